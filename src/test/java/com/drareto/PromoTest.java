/*
 * Checks the "More Applications..." path: the product list built from AppsConst.products, the
 * disclaimer page for a chosen product with Continue and Back soft keys, and the hand-off of the
 * store link to the host. The setup starts a fresh app and opens the list by pressing UP on the
 * first main menu entry, which wraps to the last. The link test captures standard output, where
 * MicroEmulator reports the URL the app asks the device to open.
 */
package com.drareto;

import static com.drareto.AppDriver.DOWN;
import static com.drareto.AppDriver.FIRE;
import static com.drareto.AppDriver.LEFT_SOFT;
import static com.drareto.AppDriver.RIGHT_SOFT;
import static com.drareto.AppDriver.UP;
import static com.drareto.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class PromoTest {

    @Before
    public void openTheProductList() throws Exception {
        AppDriver.start();
        press(UP);
        assertEquals("More Applications...", AppDriver.selected());
        press(FIRE);
        assertEquals(MainRenderer.SC_PROMO_LIST, MainRenderer.sc_current);
    }

    @Test
    public void theListShowsTheProductsAndAProductItsDisclaimer() throws Exception {
        // The list holds only the first column of each product row, and exactly two products are
        // expected.
        assertEquals(Arrays.asList(AppsConst.products[0][0], AppsConst.products[1][0]), AppDriver.entries());

        press(DOWN, FIRE);
        assertEquals(MainRenderer.SC_DIS_PROMO, MainRenderer.sc_current);
        assertEquals("You are leaving this application to visit the store. Data charges may apply. "
                + "Press Continue to go on or Back to return.", AppDriver.page());
        assertTrue(AppDriver.headerShowsRaw(AppsConst.products[1][0]));
        assertEquals("Continue", GraphicUtils.LEFT_SOFT);
        assertEquals("Back", GraphicUtils.RIGHT_SOFT);

        // Back steps one screen at a time: first to the product list, then to the main menu.
        press(RIGHT_SOFT);
        assertEquals(MainRenderer.SC_PROMO_LIST, MainRenderer.sc_current);
        assertEquals(AppsConst.products[0][0], AppDriver.entries().get(0));
        press(RIGHT_SOFT);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
        assertEquals("More Applications...", AppDriver.entries().get(AppDriver.entries().size() - 1));
    }

    @Test
    public void continueHandsTheStoreLinkToTheHostAndExits() throws Exception {
        // Checks that the configured store link contains no run of four numbers joined by dots.
        assertFalse(AppsConst.url, AppsConst.url.matches(".*\\d+\\.\\d+\\.\\d+\\.\\d+.*"));
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Output is redirected so the emulator's report of the requested URL can be read. The
        // autoflushing stream makes each println visible to the polling loop at once.
        System.setOut(new PrintStream(seen, true));
        try {
            press(DOWN, FIRE, LEFT_SOFT);
            // The request can arrive after the key presses return, so this polls for up to five
            // seconds (100 × 50 ms).
            for (int i = 0; i < 100 && !seen.toString().contains("iid=5588"); i++) {
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally so that a failing press does not leave later tests writing into
            // the buffer.
            System.setOut(out);
        }
        assertTrue(seen.toString(), seen.toString().contains("MIDlet requests that the device handle the following URL: "
                + "http://store.example/wap/deeplink.do?to=details&iid=5588"));
        // After handing over the link the app also asks the host to end it.
        assertTrue(AppDriver.exited());
    }
}
