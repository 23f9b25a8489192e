/*
 * Exercises the reading screens end to end: opening a sign's sub menu, the weekly, monthly and
 * yearly texts, scrolling, stepping between periods with the arrow keys or the options menu, the
 * About, Disclaimer and Help pages, and the ways out of the app. The expected opening words are
 * built when the class loads, from the current week number and English month name, so they follow
 * the same clock as the app. SmsForwardTest also uses openReading to reach a reading.
 */
package com.drareto;

import static com.drareto.AppDriver.DOWN;
import static com.drareto.AppDriver.FIRE;
import static com.drareto.AppDriver.LEFT;
import static com.drareto.AppDriver.LEFT_SOFT;
import static com.drareto.AppDriver.RIGHT;
import static com.drareto.AppDriver.RIGHT_SOFT;
import static com.drareto.AppDriver.UP;
import static com.drareto.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drareto.core.component.COptions;
import com.drareto.core.component.CForm;
import com.drareto.core.ui.ResourceReader;
import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class ReadingsTest {

    /**
     * Takes the week number from the app's own ResourceReader, so the expected text matches
     * however the app counts weeks.
     */
    static final String WEEK = "week " + ResourceReader.getWeekOfYear() + ":";
    /**
     * Today's month in English plus a colon; for example "March:" when Calendar.MONTH is 2.
     */
    static final String MONTH = new DateFormatSymbols(Locale.ENGLISH).getMonths()[Calendar.getInstance().get(Calendar.MONTH)] + ":";

    @Before
    public void start() throws Exception {
        AppDriver.start();
    }

    /** Opens the reading of the sign at the given main menu position and period (0 weekly, 1 monthly, 2 yearly). */
    static void openReading(int sign, int period) throws Exception {
        // The main menu selection starts on Aries at index 0, so `sign` DOWNs select the sign at
        // that position; 11 reaches Pisces.
        for (int i = 0; i < sign; i++) {
            press(DOWN);
        }
        press(FIRE);
        // The sub menu opens on Weekly, so 0, 1 or 2 DOWNs pick Weekly, Monthly or Yearly.
        for (int i = 0; i < period; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertEquals(MainRenderer.SC_STORY_PAGE, MainRenderer.sc_current);
    }

    /**
     * Reads each option's isDisabled flag from the renderer's private options field, with one
     * array slot per option in count.
     */
    static boolean[] disabledOptions() throws Exception {
        COptions options = (COptions) AppDriver.field(MainRenderer.MAIN_RENDERER, "options");
        boolean[] disabled = new boolean[options.count];
        for (int i = 0; i < options.count; i++) {
            disabled[i] = options.items[i].isDisabled;
        }
        return disabled;
    }

    @Test
    public void aSignOpensItsSubMenuAndThisWeeksReading() throws Exception {
        press(DOWN, FIRE);
        assertEquals(MainRenderer.SC_SUB_MENU, MainRenderer.sc_current);
        assertEquals(Arrays.asList("Weekly", "Monthly", "Yearly"), AppDriver.entries());
        assertTrue(AppDriver.headerShows("Taurus "));

        press(FIRE);
        assertEquals(MainRenderer.SC_STORY_PAGE, MainRenderer.sc_current);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Taurus (Apr 20 - May 20) : Taurus, " + WEEK));
        assertTrue(AppDriver.headerShows("Weekly"));
        // Index is zero-based, so Taurus, the second of twelve signs, is shown as 2/12.
        assertEquals("2/12", (AppsConst.Index + 1) + "/" + AppsConst.Total);
        assertEquals("Forward", GraphicUtils.LEFT_SOFT);
        assertEquals("Options", GraphicUtils.RIGHT_SOFT);
    }

    @Test
    public void monthlyAndYearlyReadingsComeFromTheirFilesAndScroll() throws Exception {
        openReading(4, 1);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Leo (Jul 23 - Aug 22) : Leo, " + MONTH));
        assertTrue(AppDriver.headerShows("Monthly"));

        // Options open on the first entry. Two UPs wrap past the fourth to the third, which
        // returns to the main menu.
        press(RIGHT_SOFT, UP, UP, FIRE);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
        openReading(4, 2);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Leo (Jul 23 - Aug 22) : Leo, quarter 1:"));
        assertTrue(AppDriver.headerShows("Yearly"));
        CForm form = (CForm) AppDriver.field(MainRenderer.MAIN_RENDERER, "form");
        AppDriver.paint();
        // Each DOWN moves the top visible line down by one and UP moves it back: 2 after two
        // DOWNs, then 1.
        press(DOWN, DOWN);
        assertEquals(2, AppDriver.field(form, "mTopLineIndex"));
        press(UP);
        assertEquals(1, AppDriver.field(form, "mTopLineIndex"));
    }

    @Test
    public void rightSoftInTheSubMenuReturnsToTheMainMenu() throws Exception {
        // FIRE on the default Aries entry opens its sub menu, and RIGHT_SOFT leaves it straight
        // away.
        press(FIRE, RIGHT_SOFT);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
        assertEquals("Aries (Mar 21 - Apr 19)", AppDriver.entries().get(0));
    }

    @Test
    public void optionsStepToTheNextAndPreviousPeriodAndAreDisabledAtTheEnds() throws Exception {
        openReading(2, 0);
        press(RIGHT_SOFT);
        assertTrue(COptions.bOption);
        // On Weekly only the second option is disabled, and on Yearly only the first. So the first
        // option steps to the next period and the second to the previous one.
        assertTrue(Arrays.equals(new boolean[] {false, true, false, false}, disabledOptions()));

        press(FIRE);
        assertFalse(COptions.bOption);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Gemini (May 21 - Jun 20) : Gemini, " + MONTH));
        assertTrue(AppDriver.headerShows("Monthly"));

        // The second forward step reaches Yearly, the last period.
        press(RIGHT_SOFT, FIRE, RIGHT_SOFT);
        assertTrue(AppDriver.headerShows("Yearly"));
        assertTrue(Arrays.equals(new boolean[] {true, false, false, false}, disabledOptions()));
        // FIRE on the disabled option changes nothing, and the menu stays open.
        press(FIRE);
        assertTrue(AppDriver.headerShows("Yearly"));
        assertTrue(COptions.bOption);

        // DOWN selects the previous-period option, which goes back from Yearly to Monthly.
        press(DOWN, FIRE);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Gemini (May 21 - Jun 20) : Gemini, " + MONTH));
        assertTrue(AppDriver.headerShows("Monthly"));
    }

    @Test
    public void rightAndLeftKeysStepThroughThePeriods() throws Exception {
        openReading(11, 0);
        press(RIGHT);
        assertTrue(AppDriver.page().startsWith("Pisces (Feb 19 - Mar 20) : Pisces, " + MONTH));
        // The arrows stop at the ends: the third RIGHT leaves Yearly in place, and three LEFTs
        // from there end on Weekly.
        press(RIGHT, RIGHT);
        assertTrue(AppDriver.headerShows("Yearly"));
        assertTrue(AppDriver.page().startsWith("Pisces (Feb 19 - Mar 20) : Pisces, quarter 1:"));
        press(LEFT, LEFT, LEFT);
        assertTrue(AppDriver.headerShows("Weekly"));
        assertTrue(AppDriver.page().startsWith("Pisces (Feb 19 - Mar 20) : Pisces, " + WEEK));
    }

    @Test
    public void optionsExitEndsTheApp() throws Exception {
        openReading(0, 0);
        // UP from the first option wraps to the fourth, which ends the app.
        press(RIGHT_SOFT, UP, FIRE);
        assertTrue(AppDriver.exited());
    }

    @Test
    public void aboutDisclaimerAndHelpShowTheirTextsAndOkReturns() throws Exception {
        // Two UPs from Aries wrap to "More Applications..." and then to Help.
        press(UP, UP, FIRE);
        assertEquals(MainRenderer.SC_DIS_ABT_PAGE, MainRenderer.sc_current);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Pick your sign with up and down"));
        press(LEFT_SOFT);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);

        // Back on the main menu the selection is on Aries again, so three UPs select Disclaimer.
        press(UP, UP, UP, FIRE);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("The readings are for entertainment only."));
        // FIRE also leaves the Disclaimer page. Four UPs from Aries then select About.
        press(FIRE, UP, UP, UP, UP, FIRE);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Drareto Horoscope Your weekly, monthly and yearly horoscope"));
        press(LEFT_SOFT);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
    }

    @Test
    public void aPageWithACharacterTheFontLacksStillShowsAndReturns() throws Exception {
        // "Don’t panic." as help.txt stores it: the typographic apostrophe U+2019 shifted up by 0x600
        AppsConst.help = "\u0644\u066f\u066e\u2619\u0674 \u0670\u0661\u066e\u0669\u0663\u062e";
        // Only the text before the replaced character is checked. Painting must still finish and
        // set the Ok soft key, and Ok must still return.
        press(UP, UP, FIRE);
        assertTrue(AppDriver.page(), AppDriver.page().startsWith("Don"));
        AppDriver.paint();
        assertEquals("Ok", GraphicUtils.LEFT_SOFT);
        press(LEFT_SOFT);
        assertEquals(MainRenderer.SC_MAIN_MENU, MainRenderer.sc_current);
    }

    @Test
    public void rightSoftOnTheMainMenuEndsTheApp() throws Exception {
        // RIGHT_SOFT on the main menu ends the app without any confirmation.
        press(RIGHT_SOFT);
        assertTrue(AppDriver.exited());
    }
}
