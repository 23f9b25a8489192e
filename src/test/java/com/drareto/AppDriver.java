package com.drareto;

import com.drareto.core.CoreMidlet;
import com.drareto.core.component.CForm;
import com.drareto.core.component.CList;
import com.drareto.core.component.COptions;
import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Test helper: runs the real BPMidlet in MicroEmulator's Headless mode and presses its keys. */
public final class AppDriver {

    /**
     * Key codes as MainRenderer receives them. The negative numbers are the soft and arrow keys;
     * digits and '*' are pressed as their own character codes.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    private AppDriver() {
    }

    /** Starts the MIDlet with the project's JAD plus the given extra lines, and waits for the main menu. */
    public static void start(String... extraJadLines) throws Exception {
        // a phone starts each MIDlet in a new VM; here an earlier test's open options menu would stay
        COptions.bOption = false;
        // A temporary JAD, so extra lines are added without touching the project file.
        File jad = File.createTempFile("drareto", ".jad");
        jad.deleteOnExit();
        try (FileWriter w = new FileWriter(jad)) {
            // The extra lines are appended directly, so drareto.jad must end with a newline or the
            // first extra line joins its last line.
            w.write(new String(Files.readAllBytes(new File("drareto.jad").toPath()), "UTF-8"));
            for (String line : extraJadLines) {
                w.write(line + "\n");
            }
        }
        // The system class loader makes the MIDlet's static fields the same ones this driver
        // reads, such as MainRenderer.sc_current.
        Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--resizableDevice", "240", "320",
                "--usesystemclassloader", "com.drareto.core.BPMidlet"});
        waitFor(MainRenderer.SC_MAIN_MENU);
    }

    /** Waits until the given screen is shown (up to ten seconds). */
    public static void waitFor(int screen) throws InterruptedException {
        // 200 tries of 50 ms each give the ten seconds.
        for (int i = 0; i < 200 && MainRenderer.sc_current != screen; i++) {
            Thread.sleep(50);
        }
        if (MainRenderer.sc_current != screen) {
            throw new AssertionError("screen " + MainRenderer.sc_current + " instead of " + screen);
        }
    }

    /** Presses each key as a person would: MainRenderer ignores keys closer than 150 ms. */
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            // 170 ms clears the 150 ms threshold with some margin. Sleeping before each key also
            // spaces the first key from any earlier press.
            Thread.sleep(170);
            onEventThread(() -> MainRenderer.MAIN_RENDERER.keyPressed(key));
        }
    }

    /** Runs the action on MicroEmulator's event thread, where keys and painting happen one after another. */
    static void onEventThread(Runnable action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // countDown sits in finally so a throwing action still releases the wait instead of
        // costing the full ten seconds.
        CoreMidlet.MIDLET_DISPLAY.callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not run the action");
        }
    }

    /** Text as the user reads it: the data files store every character but space and newline shifted by 0x600. */
    public static String plain(String shifted) {
        StringBuilder sb = new StringBuilder();
        for (char c : shifted.toCharArray()) {
            // Only 0x600 to 0x7FF is shifted back, e.g. U+0641 becomes 'A'. Anything else, such as
            // space or U+2619, is left as it is.
            sb.append(c >= 0x600 && c < 0x800 ? (char) (c - 0x600) : c);
        }
        return sb.toString();
    }

    /** The labels of the list on the screen, in plain text. */
    public static List<String> entries() throws Exception {
        // Reads a private field by name, so renaming "list" in MainRenderer breaks every test that
        // uses this.
        CList list = (CList) field(MainRenderer.MAIN_RENDERER, "list");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.count; i++) {
            labels.add(plain(list.items[i].label));
        }
        return labels;
    }

    /** The selected list entry, in plain text. */
    public static String selected() throws Exception {
        CList list = (CList) field(MainRenderer.MAIN_RENDERER, "list");
        return plain(list.getCurrentLabel());
    }

    /** The lines of the page (reading, About, alert ...) on the screen, joined by spaces. */
    public static String page() throws Exception {
        CForm form = (CForm) field(MainRenderer.MAIN_RENDERER, "form");
        StringBuilder sb = new StringBuilder();
        // The content vector can hold non-text objects; only String lines are read.
        for (Object line : (Vector<?>) field(form, "content")) {
            if (line instanceof String) {
                sb.append(plain((String) line)).append(' ');
            }
        }
        // Whitespace is collapsed so line wrapping does not change the result.
        return sb.toString().replaceAll("\\s+", " ").trim();
    }

    /** Paints the screen as the phone would and returns it; this also sets the soft key labels. */
    public static Image paint() throws Exception {
        Image img = Image.createImage(GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
        onEventThread(() -> MainRenderer.MAIN_RENDERER.paint(img.getGraphics()));
        return img;
    }

    /** True when the painted header bar shows exactly the given plain text. */
    public static boolean headerShows(String text) throws Exception {
        StringBuilder shifted = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Only space stays unshifted, e.g. 'L' (0x4C) becomes U+064C.
            shifted.append(c == ' ' ? c : (char) (c + 0x600));
        }
        return headerShowsRaw(shifted.toString());
    }

    /** True when the painted header bar shows exactly the given text, in the app's own encoding. */
    public static boolean headerShowsRaw(String text) throws Exception {
        int w = GraphicUtils.CANVAS_WIDTH, h = AppsConst.HEADER_HET;
        Image expected = Image.createImage(w, h);
        onEventThread(() -> {
            Graphics g = expected.getGraphics();
            g.setColor(AppsConst.col_footer_bg);
            // Redraws the header by hand. Any change to the header's colours, centring or font
            // makes this comparison fail.
            g.fillRect(0, 0, w, h);
            g.setColor(AppsConst.col_list_title_text);
            IndicFont.drawStringASCII(g, text, GraphicUtils.CANVAS_HALF_WIDTH, h / 2,
                    Graphics.VCENTER | Graphics.HCENTER, true);
        });
        // Compares every pixel of the header strip, HEADER_HET rows high.
        int[] want = new int[w * h], got = new int[w * h];
        expected.getRGB(want, 0, w, 0, 0, w, h);
        paint().getRGB(got, 0, w, 0, 0, w, h);
        return Arrays.equals(want, got);
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** True once the app has asked the host to end it. */
    public static boolean exited() {
        return CoreMidlet.isExitApp;
    }
}
