/*
 * Covers forwarding a reading by SMS. The setup opens Taurus's weekly reading and presses
 * LEFT_SOFT (Forward) to reach the number field. Tests type digits as key codes, read the field by
 * reflection, and check the alert pages and the messages recorded in Connection.SENT. SENT keeps
 * every send from earlier tests in the same VM, so counts are compared against the size taken when
 * a test begins.
 */
package com.drareto;

import static com.drareto.AppDriver.LEFT;
import static com.drareto.AppDriver.LEFT_SOFT;
import static com.drareto.AppDriver.RIGHT;
import static com.drareto.AppDriver.RIGHT_SOFT;
import static com.drareto.AppDriver.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drareto.core.component.CTextField;
import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.utils.graphics.GraphicUtils;

import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SmsForwardTest {

    /**
     * Header the page puts before the reading text. It is removed before the page is compared with
     * the sent message.
     */
    static final String TAURUS = "Taurus (Apr 20 - May 20) : ";

    @Before
    public void openTheFieldOnTaurusWeeklyReading() throws Exception {
        AppDriver.start();
        ReadingsTest.openReading(1, 0);
        press(LEFT_SOFT);
        assertEquals(MainRenderer.SC_FORWARD_SMS, MainRenderer.sc_current);
    }

    /**
     * Each character is pressed as its own key code; for example '1' is key 49, the code a MIDP
     * canvas gets for that digit.
     */
    static void type(String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            press(c);
        }
    }

    /**
     * Reads the renderer's private Obj_to text field.
     */
    static String field() throws Exception {
        return ((CTextField) AppDriver.field(MainRenderer.MAIN_RENDERER, "Obj_to")).getTextFieldString();
    }

    static void showsFieldWithSendAndBack() throws Exception {
        assertEquals(MainRenderer.SC_FORWARD_SMS, MainRenderer.sc_current);
        // Painting is what sets the soft key labels checked next.
        AppDriver.paint();
        assertEquals("Send", GraphicUtils.LEFT_SOFT);
        assertEquals("Back", GraphicUtils.RIGHT_SOFT);
    }

    @Test
    public void theToFieldTakesDigitsStarDeletesArrowsMoveTheCursorAtMost13() throws Exception {
        showsFieldWithSendAndBack();
        type("123");
        assertEquals("123", field());
        // The star key removes the character before the cursor, so "123" becomes "12".
        press('*');
        assertEquals("12", field());
        // LEFT puts the cursor between 1 and 2, so the 9 goes in there: "12" becomes "192".
        press(LEFT);
        type("9");
        assertEquals("192", field());
        press(RIGHT);
        // After RIGHT the cursor is at the end again. Of the fourteen digits typed, only the first
        // ten fit before the field reaches thirteen characters: "192" + "3456789012".
        type("34567890123456");
        assertEquals("1923456789012", field());
    }

    @Test
    public void nineDigitsAreAnInvalidNumberAndOkReturnsToTheField() throws Exception {
        // Nine digits fail the number check. The alert text closes the page, and LEFT_SOFT (Ok)
        // returns to the field.
        type("987654321");
        press(LEFT_SOFT);
        assertTrue(AppDriver.page(), AppDriver.page().endsWith("Invalid Mobile Number"));
        press(LEFT_SOFT);
        showsFieldWithSendAndBack();
    }

    @Test
    public void noOnTheConfirmationReturnsToTheReadingAndSendsNothing() throws Exception {
        int sent = Connection.SENT.size();
        // Ten digits pass the check and lead to a confirmation where RIGHT_SOFT means No.
        type("9876543210");
        press(LEFT_SOFT);
        assertTrue(AppDriver.page(), AppDriver.page().endsWith("Do you want to send the SMS?"));
        press(RIGHT_SOFT);
        assertEquals(MainRenderer.SC_STORY_PAGE, MainRenderer.sc_current);
        assertTrue(AppDriver.page().startsWith(TAURUS + "Taurus, " + ReadingsTest.WEEK));
        assertEquals(sent, Connection.SENT.size());
    }

    @Test
    public void yesSendsTheReadingInPlainTextAndOkReturnsToTheReading() throws Exception {
        type("9876543210");
        // The second LEFT_SOFT answers Yes. The send finishes later, so the loop waits up to five
        // seconds for the success alert.
        press(LEFT_SOFT, LEFT_SOFT);
        for (int i = 0; i < 100 && !AppDriver.page().endsWith("SMS has been sent."); i++) {
            Thread.sleep(50);
        }
        assertTrue(AppDriver.page(), AppDriver.page().endsWith("SMS has been sent."));
        String[] last = Connection.SENT.get(Connection.SENT.size() - 1);
        assertEquals("9876543210", last[0]);
        assertTrue(last[1], last[1].startsWith("Taurus, " + ReadingsTest.WEEK));

        press(LEFT_SOFT);
        assertEquals(MainRenderer.SC_STORY_PAGE, MainRenderer.sc_current);
        // The sent text equals the reading page with its header removed.
        assertArrayEquals(new String[] {"9876543210", AppDriver.page().substring(TAURUS.length())}, last);
    }

    @Test
    public void sendDoesNothingWhileTheMessageIsStillOnItsWay() throws Exception {
        int sent = Connection.SENT.size();
        type("9876543210");
        // SENT is a synchronized list, so holding its lock blocks Connection.send inside SENT.add.
        // The second Send and Yes therefore arrive while the first message is still in progress,
        // and they must not add another.
        synchronized (Connection.SENT) { // a slow network: the first message waits here until the block ends
            press(LEFT_SOFT, LEFT_SOFT);
            press(LEFT_SOFT, LEFT_SOFT);
        }
        for (int i = 0; i < 100 && !AppDriver.page().endsWith("SMS has been sent."); i++) {
            Thread.sleep(50);
        }
        // The extra half second gives any second send time to be recorded before the count is
        // checked.
        Thread.sleep(500);
        assertTrue(AppDriver.page(), AppDriver.page().endsWith("SMS has been sent."));
        assertEquals(sent + 1, Connection.SENT.size());
    }

    @Test
    public void backOnTheFieldReturnsToTheReading() throws Exception {
        // RIGHT_SOFT (Back) leaves the field and shows the same weekly reading again.
        press(RIGHT_SOFT);
        assertEquals(MainRenderer.SC_STORY_PAGE, MainRenderer.sc_current);
        assertTrue(AppDriver.page().startsWith(TAURUS + "Taurus, " + ReadingsTest.WEEK));
    }
}
