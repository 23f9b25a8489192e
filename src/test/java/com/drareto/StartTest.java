/*
 * Checks that a fresh app started with the project's JAD alone opens on the main menu. The menu
 * must list the twelve signs in order, followed by About, Disclaimer, Help and "More
 * Applications...", all on one page with no paging entries.
 */
package com.drareto;

import static org.junit.Assert.assertEquals;

import com.drareto.core.ui.renderers.MainRenderer;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsAtTheMainMenuWithTheSignsThenTheClosingEntries() throws Exception {
        AppDriver.start();
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
        assertEquals(Arrays.asList("Aries (Mar 21 - Apr 19)", "Taurus (Apr 20 - May 20)", "Gemini (May 21 - Jun 20)",
                "Cancer (Jun 21 - Jul 22)", "Leo (Jul 23 - Aug 22)", "Virgo (Aug 23 - Sep 22)",
                "Libra (Sep 23 - Oct 22)", "Scorpio (Oct 23 - Nov 21)", "Sagittarius (Nov 22 - Dec 21)",
                "Capricorn (Dec 22 - Jan 19)", "Aquarius (Jan 20 - Feb 18)", "Pisces (Feb 19 - Mar 20)",
                "About", "Disclaimer", "Help", "More Applications..."), AppDriver.entries());
    }
}
