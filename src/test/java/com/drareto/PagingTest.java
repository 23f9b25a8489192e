/*
 * Runs the real app in MicroEmulator with "ipp: 5" added to the JAD and checks how the main menu
 * pages: each page shows at most five signs, with "<<< Previous" and "Next >>>" entries around
 * them, and the closing entries follow the last two signs. Each test starts a fresh app in its
 * setup, then presses keys and reads the list, header or page through AppDriver.
 */
package com.drareto;

import static com.drareto.AppDriver.DOWN;
import static com.drareto.AppDriver.FIRE;
import static com.drareto.AppDriver.LEFT;
import static com.drareto.AppDriver.RIGHT;
import static com.drareto.AppDriver.RIGHT_SOFT;
import static com.drareto.AppDriver.UP;
import static com.drareto.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drareto.core.ui.renderers.MainRenderer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The main menu with "ipp: 5" in the JAD. */
public class PagingTest {

    @Before
    public void start() throws Exception {
        AppDriver.start("ipp: 5");
    }

    @Test
    public void theMainMenuPagesFiveEntriesAtATime() throws Exception {
        assertEquals(Arrays.asList("Aries (Mar 21 - Apr 19)", "Taurus (Apr 20 - May 20)", "Gemini (May 21 - Jun 20)",
                "Cancer (Jun 21 - Jul 22)", "Leo (Jul 23 - Aug 22)", "Next >>>", "More Applications..."), AppDriver.entries());
        // RIGHT turns the page. The second page opens with the back entry and still lists five
        // signs, Virgo through Capricorn.
        press(RIGHT);
        assertEquals(Arrays.asList("<<< Previous", "Virgo (Aug 23 - Sep 22)", "Libra (Sep 23 - Oct 22)",
                "Scorpio (Oct 23 - Nov 21)", "Sagittarius (Nov 22 - Dec 21)", "Capricorn (Dec 22 - Jan 19)",
                "Next >>>", "More Applications..."), AppDriver.entries());
        // After RIGHT the selection rests on the page's first sign, Virgo at index 1. Five DOWNs
        // therefore reach "Next >>>" at index 6, and FIRE on it turns the page just as RIGHT does.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(Arrays.asList("<<< Previous", "Aquarius (Jan 20 - Feb 18)", "Pisces (Feb 19 - Mar 20)",
                "About", "Disclaimer", "Help", "More Applications..."), AppDriver.entries());
        press(LEFT);
        assertEquals("Virgo (Aug 23 - Sep 22)", AppDriver.entries().get(1));
        // UP then FIRE is enough to reach the first page, so after LEFT the selection sits one
        // step below "<<< Previous".
        press(UP, FIRE);
        assertEquals("Aries (Mar 21 - Apr 19)", AppDriver.entries().get(0));
    }

    @Test
    public void aSignOnALaterPageOpensItsOwnSubMenuAndReadings() throws Exception {
        // RIGHT selects Virgo, so one DOWN picks Libra and FIRE opens its sub menu. The header
        // shows the sign's name followed by a space.
        press(RIGHT, DOWN, FIRE);
        assertEquals(MainRenderer.SC_SUB_MENU, MainRenderer.sc_current);
        assertTrue(AppDriver.headerShows("Libra "));
        assertEquals(Arrays.asList("Weekly", "Monthly", "Yearly"), AppDriver.entries());

        // Two DOWNs pick Yearly, whose text begins with a quarter label.
        press(DOWN, DOWN, FIRE);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Libra (Sep 23 - Oct 22) : Libra, quarter 1:"));
    }

    @Test
    public void optionsHomeReturnsToTheFirstPage() throws Exception {
        // Two RIGHTs reach the third page with Aquarius selected. The first FIRE opens its sub
        // menu and the second opens the sub menu's first entry.
        press(RIGHT, RIGHT, FIRE, FIRE);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Aquarius (Jan 20 - Feb 18) : Aquarius,"));
        // RIGHT_SOFT opens the options and two DOWNs choose the third one. Returning home must
        // reset both the page and the selection to Aries.
        press(RIGHT_SOFT, DOWN, DOWN, FIRE);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
        assertEquals("Aries (Mar 21 - Apr 19)", AppDriver.entries().get(0));
        assertEquals("Aries (Mar 21 - Apr 19)", AppDriver.selected());
    }
}
