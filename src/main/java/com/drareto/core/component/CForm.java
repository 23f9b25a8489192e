/*
 * Shows a titled message as word-wrapped lines that the user can scroll, with images mixed among
 * the lines, on a canvas between header and footer. showMessage wraps the text into a Vector of
 * String and Image entries and resets the scroll position. paint draws the entries from
 * mTopLineIndex downward until baseY and records the index after the last one drawn. keyPressed
 * then uses that index to limit scrolling down, so each paint must come before the next scroll
 * key. A static shared instance and a static caller let one form serve the whole app and hand the
 * display back when it is closed.
 */
package com.drareto.core.component;

import com.drareto.core.CoreMidlet;
import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.Key;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Entries in content are either wrapped text lines (String) or Images, and each takes one line
 * slot of font height minus one pixel.
 */
public class CForm {

    private final int leftMargin = 3;
    private final int rightMargin = 3;
    public static Image imgBase;
    private String title = null;
    private static String subTitle = null;
    private Image imageAbstractForm;
    /**
     * Shared instance made lazily by getOBJ_MSG_RENDERRER or initMessgRendr.
     */
    public static CForm Obj_MessgeRendere;
    /**
     * Index into content of the first entry drawn; scrolling changes only this value.
     */
    private int mTopLineIndex = 0;
    /**
     * Static, so one registered caller is shared by every CForm; it is cleared after the form is
     * closed with left soft or fire.
     */
    private static Object caller;
    /**
     * Lowest y at which a line may still start; paint stops once the next line would pass it.
     */
    private int baseY = GraphicUtils.CANVAS_HEIGHT;
    private int messageY;
    private int y;
    private int stringYPos = 0;
    private Vector content;
    /**
     * Index one past the last entry drawn by the latest paint; KEY_DOWN and the scrollbar test
     * depend on it.
     */
    private int lastLineDisplayed;
    private int topMargin;
    private int textY;
    /**
     * Extra height of a title image beyond one line, counted when deciding whether a scrollbar is
     * needed.
     */
    private int extraLocalImageSpace;
    private Vector imageAnchor;

    /**
     * Creates the form with its text area between the header and the footer.
     */
    public CForm() {
        mTopLineIndex = 0;
        content = null;
        y = messageY = MainRenderer.START_Y;
        setBaseY(GraphicUtils.CANVAS_HEIGHT - AppsConst.FOOTER_HET);
    }

    /**
     * Resets the same state as the constructor so the shared instance can be reused for a new
     * message.
     */
    public void init() {
        mTopLineIndex = 0;
        content = null;
        y = messageY = MainRenderer.START_Y;
        setBaseY(GraphicUtils.CANVAS_HEIGHT - AppsConst.FOOTER_HET);
    }

    public static CForm getOBJ_MSG_RENDERRER() {
        if (CForm.Obj_MessgeRendere == null) {
            Obj_MessgeRendere = new CForm();
        }
        // Reset on every lookup so a reused form always opens at the top of its content.
        Obj_MessgeRendere.mTopLineIndex = 0;
        return Obj_MessgeRendere;
    }

    /**
     * The value passed in is the bottom limit for text, normally the canvas height minus the
     * footer.
     */
    public void setBaseY(int y) {
        this.baseY = y;
    }

    /**
     * Method to return the shared instance, creating it when needed
     * @return CForm instance
     */
    public static CForm initMessgRendr() {
        // Unlike getOBJ_MSG_RENDERRER, this leaves the current scroll position as it is.
        if (CForm.Obj_MessgeRendere == null) {
            Obj_MessgeRendere = new CForm();
        }
        return Obj_MessgeRendere;
    }

    public void showMessage(final String title, final String msg, Object aCaller) {
        showMessage(title, null, msg, null, aCaller);
    }

    public void showMessage(final String title, final String subtitle, final String msg, Object aCaller) {
        showMessage(title, subtitle, msg, null, aCaller);
    }

    /**
     * Register the set of Messages to be rendered and the object which calls the message renderer (method to be invoked for Soft Keys and Key Events
     *
     * @param message title of the form
     * @param msg     set of Messages as 1 Long Message to be displayed as different lines
     * @param aCaller Object referrence to the caller form
     */
    public void showMessage(final String message, String subtitle, final String msg, Image titleImage, Object aCaller) {
        // Clears the image allowance first, so a message without a title image does not keep the
        // space reserved for the previous one.
        extraLocalImageSpace = 0;
        content = new Vector();

        this.title = message;
        this.subTitle = subtitle;
        this.mTopLineIndex = 0;
        caller = aCaller;
        // Makes sure the shared instance exists and resets its scroll index, which matters when
        // this form is not the shared one.
        CForm.getOBJ_MSG_RENDERRER();
        this.title = message;
        // Text is wrapped to the canvas width minus 14 pixels, leaving room for the 3 pixel left
        // margin and the scrollbar.
        content = WordWrap(msg, GraphicUtils.CANVAS_WIDTH - 14, GraphicUtils.CANVAS_HEIGHT - ((MainRenderer.START_Y + AppsConst.FOOTER_HET + AppsConst.HEADER_HET)));

        if (titleImage != null) {
            // The title image becomes entry 0, so it is drawn above the text and scrolls away with
            // it.
            content.insertElementAt(titleImage, 0);
            extraLocalImageSpace = titleImage.getHeight() + 4;
        }
    }

    /**
     * Replaces the "<imgsrc>" placeholder in the render sequence with the given image.
     *
     * @param img Image to be inserted as per the sequnce
     */
    public void insertImageOnIMGSRC(Image img, int Anchor) {
        // Only the first "<imgsrc>" entry is replaced; a wrapped line is matched only if it is
        // exactly that text.
        if (img != null && content != null)
            if (content.indexOf("<imgsrc>") != -1)
                content.setElementAt(img, content.indexOf("<imgsrc>"));

    }

    public void paint(Graphics graphics) {
        paint(graphics, subTitle);
    }

    public void paint(Graphics g, String subTitle) {
        // The subtitle passed in is stored in the static field, so the one-argument paint reuses
        // it on later frames.
        this.subTitle = subTitle;
        try {
            g.setColor(0x000000);

            if (title != null) {
                IndicFont.drawStringASCII(g, title,
                        GraphicUtils.CANVAS_WIDTH / 2, AppsConst.HEADER_HET / 2, Graphics.HCENTER | Graphics.VCENTER);
                topMargin = 2;
            }

            y = messageY;
            if (subTitle != null) topMargin += 2;

            if (subTitle != null) {
                subTitle = MainRenderer.getValidTitle(subTitle);
                
                g.setColor(AppsConst.col_form_Title_txt);
                IndicFont.drawStringASCII(g, subTitle, GraphicUtils.CANVAS_WIDTH/2, MainRenderer.START_Y + AppsConst.HEADER_HET / 2, Graphics.HCENTER | Graphics.VCENTER);
                // A subtitle takes one header height, pushing the text down.
                y += AppsConst.HEADER_HET;
            }
            
            textY = y;
            // topMargin ends up as the total height used above the text, which shouldDrawScrollbar
            // subtracts from the space available.
            topMargin = y - messageY;
            int ScrollStart = y;
            int lineIndex = mTopLineIndex;            
            
            // With no content only the title and subtitle are drawn and no scrollbar is shown.
            if (content == null || content.size() == 0) {
            	return;
                
            }
           
                        
            // Stops when there are no entries left or the next line would cross baseY; for
            // example, with a 14 pixel font a line may still start at baseY - 13.
            while (lineIndex < content.size() && y <= baseY - (IndicFont.getFont().getHeight() - 1)) {
                try {
                    if (content.elementAt(lineIndex) instanceof Image) {
                    	g.drawImage((Image) content.elementAt(lineIndex), GraphicUtils.CANVAS_HALF_WIDTH ,y,Graphics.HCENTER | Graphics.TOP);
                    	// Together with the usual step at the end of the loop, an image moves y by
                    	// its height plus 2: a 30 pixel image with a 14 pixel font gives 30 - 14 +
                    	// 3 = 19, then 13 more, making 32.
                    	y+=((Image) content.elementAt(lineIndex)).getHeight()
                        - IndicFont.getFont().getHeight() + 3;
                    } else {
                    		g.setColor(AppsConst.col_form_txt);
                            IndicFont.drawStringASCII(g, (String) content.elementAt(lineIndex), 3, y, 0);
                    }
                } catch (Exception e) {
                }
                lineIndex++;
                y += IndicFont.getFont().getHeight() - 1;
            }

            // This is the index of the first entry not drawn; it equals content.size() when the
            // end of the text is visible.
            lastLineDisplayed = lineIndex;

            if (shouldDrawScrollbar()) {
                // The bar is drawn only while the view is scrolled or while entries remain below,
                // not when all the content fits.
                if ((mTopLineIndex == 0 && lastLineDisplayed < content.size()) || mTopLineIndex > 0) {
                    //draw a scrollbar here
                    CList.drawScrollbar(g, 0, textY, GraphicUtils.CANVAS_WIDTH + 1, GraphicUtils.CANVAS_HEIGHT - AppsConst.FOOTER_HET - textY, 7, mTopLineIndex, content.size() - (lineIndex - mTopLineIndex - 1), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels are stored in GraphicUtils globals, so they apply to whatever screen is drawn next.
     */
    public static void setSoftKeys(String leftSoft, String rightSoft) {
    	GraphicUtils.LEFT_SOFT = leftSoft;
    	GraphicUtils.RIGHT_SOFT = rightSoft;
    }

    public void keyPressed(int key) {
        switch (key) {

            case Key.KEY_SOFT_LEFT:
            case Key.KEY_FIRE:
                // Closing goes back to the registered caller and drops the content; with no
                // caller, closing exits the application.
                if (caller != null) {
                    CoreMidlet.switchDisplay(caller);
                    this.content = null;	// Clear the contents
                    caller = null;
                } else {
                	CoreMidlet.midlet.exitApp();
                }
                break;
            case Key.KEY_SOFT_RIGHT:

                break;
            case Key.KEY_DOWN:
                // Scrolls only while the last paint left entries undrawn, so the view stops once
                // the final line is on screen.
                if (lastLineDisplayed < content.size()) {
                    mTopLineIndex++;
                }

                break;

            case Key.KEY_UP:
                // Moves up one entry, clamped so the first entry stays at index 0.
                mTopLineIndex--;
                if (mTopLineIndex < 0) {
                    mTopLineIndex = 0;
                }
                break;

        }
    }

    public void hideNotify() {
    }

    public void showNotify() {
    }

    public Vector WordWrap(String text, int width, int height) {
        return generateLines(text, width, height);
    }

    private Vector generateLines(String aString, int aWindowWidth, int aWindowHeight) {
        Vector mLines = new Vector();
        int startPosition;  // The position of the first char in the line
        int endPosition;    // The position of the last char of the line
        int curPosition;    // The index of the current char
        curPosition = 0;
        // Each pass of the outer loop emits exactly one line and leaves curPosition at the start
        // of the next.
        while (curPosition < aString.length()) {
        	try{
        		startPosition = curPosition; // start position of the string 
        		endPosition = curPosition;   // end position of the string
        		// walk curPostion to the end of char on that line 
        		while (curPosition < aString.length() && !isWhitespace(aString.charAt(curPosition))) {
        			curPosition++;
        		}
        		// The first word of a line is measured alone to see whether it must be split
        		// inside the word.
        		int substringWidth = IndicFont.getFont().getStringWidthA(aString.substring(startPosition, curPosition));        		
        		if (substringWidth > aWindowWidth) {
        			//it means the word is too long to fit the window
        			do {
        				// Drops characters from the end until the part fits; with 10 pixel glyphs
        				// and a 50 pixel window "abcdefg" becomes "abcde", and the next line
        				// starts at "f".
        				curPosition--;
        				substringWidth -= IndicFont.getFont().charWidthA(aString.charAt(curPosition));
        				
        			} while (substringWidth > aWindowWidth);
        			endPosition = curPosition;
        		} else {
        			boolean isLineDone = false;
        			do {
        				int wordEnd = curPosition;
        				// Skips the spaces after a word; when a line ends at a newline,
        				// endPosition is set before these spaces, so they are left out of that
        				// line.
        				while (curPosition < aString.length() && aString.charAt(curPosition) == ' ') {
        					curPosition++;
        				}

        				if (curPosition == aString.length()) {
        					endPosition = wordEnd;
        					isLineDone = true;
        				} else {
        					switch (aString.charAt(curPosition)) {
                                // A newline ends the line and is consumed, so a second newline in
                                // a row yields an empty line.
                                case '\n':
                                    endPosition = wordEnd;
                                    curPosition++;
                                    isLineDone = true;
                                    break;
                                default:
                                    // The width check includes the trailing spaces, so a run of
                                    // spaces can end the line by itself.
                                    if (IndicFont.getFont().getStringWidthA(aString.substring(startPosition, curPosition)) > aWindowWidth) {
                                        endPosition = wordEnd;
                                        isLineDone = true;
                                    }
                            }
        				}
        				if (!isLineDone) {
        					wordEnd = curPosition;
        					do {
        						curPosition++;
        					} while (curPosition < aString.length() && !isWhitespace(aString.charAt(curPosition)));

        					// Adding the next word made the line too wide, so the line ends just
        					// before that word and the word starts the next line; with 10 pixel
        					// glyphs and width 50, "aaa bbb" yields "aaa " and "bbb".
        					if (IndicFont.getFont().getStringWidthA(aString.substring(startPosition, curPosition)) > aWindowWidth) {
        						endPosition = wordEnd;
        						curPosition = wordEnd;
        						isLineDone = true;
        					}
        				}
        			} while (!isLineDone);
        		}
        		mLines.addElement(aString.substring(startPosition, endPosition));
        	}catch(Exception e){e.printStackTrace();}
        }
        return mLines;
    }
    
    /**
     * Only a space and '\n' count as word breaks here; tabs and other whitespace stay inside
     * words.
     */
    boolean isWhitespace(char aChar) {
    	return (aChar == ' ' || aChar == '\n') ;
    }
    
    
    private void drawScrollbar(Graphics aGL, int staryY, int displayWidth, int displayHeight, int SCROLLBAR_WIDTH) {
        int miniStepSize = displayHeight - staryY;
        int numScreenLines = (miniStepSize / (IndicFont.getFont().getHeight() - 1));

        int thumbHeight = miniStepSize / 2;
        int Y;
        if (this.extraLocalImageSpace > 0) {
            //count extra space for the image
            if (content.size() > numScreenLines) {
                thumbHeight = miniStepSize / ((content.size() - numScreenLines + 1) + ((extraLocalImageSpace - (IndicFont.getFont().getHeight() - 1)) / (IndicFont.getFont().getHeight() - 1)));
            }
        } else {
            numScreenLines = (lastLineDisplayed - mTopLineIndex);
            thumbHeight = miniStepSize / (content.size() - numScreenLines + 1);
        }
        int xtra = 0;
        if (thumbHeight < 2) {
            thumbHeight = 2;
            miniStepSize -= 2;
            xtra = 1;
        }
        try {
            if (lastLineDisplayed == content.size()) {
                Y = staryY + miniStepSize - (thumbHeight);
            } else {
                if (this.extraLocalImageSpace > 0) {
                    Y = staryY + (mTopLineIndex*thumbHeight);
                } else {
                    Y = staryY + ((mTopLineIndex * miniStepSize) / (content.size() - numScreenLines + 1));
                }
            }
        } catch (Exception e) {
            Y = 0;
        }

        aGL.setColor(AppsConst.COLOR_SCROLLBAR);
        aGL.fillRect(displayWidth - SCROLLBAR_WIDTH, staryY - xtra, SCROLLBAR_WIDTH, displayHeight - staryY);
        aGL.setColor(AppsConst.COLOR_SCROLLBAR_FRAME);
        aGL.drawRect(displayWidth - SCROLLBAR_WIDTH - 1, staryY - xtra - 1, SCROLLBAR_WIDTH + 1, displayHeight - staryY + 1);
        aGL.setColor(AppsConst.COLOR_SCROLLBAR_THUMB);
        aGL.fillRect(displayWidth - SCROLLBAR_WIDTH, staryY - xtra, SCROLLBAR_WIDTH, Y - staryY + thumbHeight + xtra);
    }

    /**
     * Compares the entry count, plus the title image's extra height in line slots, against the
     * lines that fit below topMargin; it relies on topMargin from the current paint. For example,
     * (298 - 30 - 27) / 13 gives 18 slots, and 15 entries plus 44 / 13 = 3 make 18, so no bar is
     * drawn.
     */
    public boolean shouldDrawScrollbar() {
        int numScreenLines = ((baseY - messageY - topMargin) / (IndicFont.getFont().getHeight() - 1));
        return (((content.size() + (extraLocalImageSpace) / (IndicFont.getFont().getHeight() - 1)) > numScreenLines));
    }

    /**
     * Moves the top of the text area; the new value takes effect on the next paint.
     */
    public void setStartY(int Y) {
        this.stringYPos = Y;
        this.messageY = Y;
    }

    private Image getBaseImg(Graphics imgGr) {
        int imgWdth = GraphicUtils.CANVAS_WIDTH - 6;
        int imgHt = GraphicUtils.CANVAS_HEIGHT - ((MainRenderer.START_Y) + AppsConst.FOOTER_HET);
        int Y = MainRenderer.START_Y + AppsConst.HEADER_HET;
        if (MainRenderer.sc_current == MainRenderer.SC_INTRODUCTION) {
            Y = Y - (AppsConst.HEADER_HET);
        }

        // Clips drawing to the area above the footer before the base image is returned.
        imgGr.setClip(0 , 0 ,GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT - AppsConst.FOOTER_HET);
        return imgBase;
    }

}
