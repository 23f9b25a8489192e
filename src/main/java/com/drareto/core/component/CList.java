/*
 * Keeps a vertical, keyboard-driven menu list and paints it onto a J2ME Graphics context: rows sit
 * in a fixed-size array, and the inclusive window curStart..curEnd picks which rows fit between
 * header and footer. The append methods fill the array, doKeyPressed moves the selection and skips
 * title rows, and adjustMenu keeps the window around the selection. drawList paints each visible
 * row and the scrollbar. The selected row goes through drawScrollText, which renders over-wide
 * text into an off-screen image and starts a ScrollTimerTask that slides it left and right. The
 * cached image, the timer task and the last rendered text are static, so all CList instances share
 * them.
 */
package com.drareto.core.component;

import com.drareto.core.CoreMidlet;
import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.Key;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list holds at most maxitem (100) rows, because items is sized once when the object is built;
 * an append past that index throws.
 */
public class CList {

    /**
     * Badge images drawn behind a row's key number: the first for the selected row, the second for
     * the others.
     */
    private Image imgSel;
    private Image imgNonSel;
    /**
     * Cached marquee image of the selected row's text, built by drawScrollText; setting it to null
     * makes the next paint rebuild or redraw the text directly.
     */
    public static Image listElementImg = null;
    Graphics imgGraphics = null;

    /**
     * Painting area: width, and height above the footer; rows are clipped to this box.
     */
    public int maxx;
    public int maxy;
    public int maxitem = 100;
    public int startx;
    /**
     * Extra vertical pixels added to the font height for each row; a row is drawn FontHeight +
     * displacing - 1 pixels high and the next starts FontHeight + displacing lower, leaving a
     * one-pixel gap.
     */
    public int displacing;
    public int starty;
    public String title;
    /**
     * Number of filled slots in items; every valid index is below it.
     */
    public int count = 0;
    public int currentSelect = 0;
    public int anchor = 20;
    public  MenuItem[] items = new MenuItem[maxitem];
    /**
     * First and last visible row indices, both inclusive, kept inside 0..count-1 by adjustMenu.
     */
    public int curStart = 0;
    public int curEnd = 0;
    public int FontHeight;
    /**
     * How many rows fit vertically; recomputed by setStartY and setDisplacing.
     */
    public int MAXDISPLAYABLEITEMS;
    public static Image upArrow;
    public int popupPage = -1;
    public int localSelected = 1;
    Timer scrollTimer;
    public static Image downArrow;
    Image back = null;
    private int titleCount;

    private String titlePart = "";
    private int scrollY = -1;

    boolean isDrawScroll = false;



    public static String sPrevious = "\u063c\u063c\u063c \u0650\u0672\u0665\u0676\u0669\u066f\u0675\u0673";
    /**
     * A row whose label equals this string is drawn right-aligned instead of left-aligned.
     */
    public static String sNext = "\u064e\u0665\u0678\u0674 \u063e\u063e\u063e";
    boolean isListLabelOFF;
    
    /**
     * Shared marquee task; each new CList and each marquee start replaces it, and key presses
     * cancel it.
     */
    static ScrollTimerTask tTask;
    
    
 

   

    /**
     * One row: plain entry, section title (never selectable by the key handler) or promo entry;
     * keyNumber -1 means no number badge.
     */
    public class MenuItem {

        public String label;
        public String label2;
        public Image icon;
        public int keyNumber;
        public boolean isLine;
        public boolean isTitle;
        public boolean isSubListElement;
        public boolean isPromo;
        public boolean isDisabled;
        public String labelpart;
    }


    /**
     * Example of the row count: maxy 300, starty 40, FontHeight 20 and displacing 6 give (300 -
     * 40) / 26 = 10 visible rows.
     */
    public CList(String title) {
        this.title = title;

        maxx = GraphicUtils.CANVAS_WIDTH;
        maxy = GraphicUtils.CANVAS_HEIGHT - AppsConst.FOOTER_HET;
        starty = CoreMidlet.HEADER_HEIGHT;

        startx = maxx / 6;

        FontHeight = IndicFont.getFont().getHeight();
        displacing = 6;
        MAXDISPLAYABLEITEMS = (maxy - starty) / (FontHeight + displacing);
        // Each instance starts its own Timer, which later runs the marquee task.
        scrollTimer = new Timer();
        tTask = new ScrollTimerTask(this);
        scrollY = -1;
    }

    public void setSelectorImage(Image img_sel, Image img_nonsel) {
        imgSel = img_sel;
        imgNonSel = img_nonsel;
    }

    /**
     * Rebuilds the list from parallel arrays: labels and icons are taken by index, and when
     * isDrwaNum is set the first nine rows get key numbers 1 to 9 while the rest get -1.
     * Exceptions are caught and printed, so a failing call can leave the list partly filled.
     */
    public void update(String[] content, Image[] img, boolean isDrwaNum) {
        try {
            deleteAll();
            scrollY = -1;
            if (img == null) {
                img = new Image[content.length];
            }

            // The loop goes on while either array still has an element at i, so both arrays are
            // expected to have the same length.
            for (int i = 0; (content != null && i < content.length) || (img != null && i < img.length); i++) {
                String data = "";
                if (content != null) {
                    data = content[i];
                }
                Image image = null;
                if (img != null) {
                    image = img[i];
                }
                if (isDrwaNum && i < 9) {
                    append(data, null, image, i + 1);
                } else {
                    append(data, null, image, -1);
                }
            }
            adjustMenu();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Moves the visible window so it contains currentSelect, then clamps it to the list. Example
     * with 5 visible rows: window 0..4 and selection 5 gives curEnd 5 and curStart 1; selection 0
     * with window 3..7 gives curStart 0 and curEnd 4.
     */
    private void adjustMenu() {
        if (currentSelect < curStart) {
            curStart = currentSelect;
            curEnd = curStart + MAXDISPLAYABLEITEMS - 1;
        } else if (currentSelect > curEnd) {
            curEnd = currentSelect;
            curStart = curEnd - MAXDISPLAYABLEITEMS + 1;
        } else if ((curEnd - curStart) < (MAXDISPLAYABLEITEMS - 1)) {
            curStart--;
        }


        if (curEnd >= count) {
            curEnd = count - 1;
        }
        if (curStart < 0) {
            curStart = 0;
        }
    }

    /**
     * Up and down keys move the selection with wrap-around, cancel the marquee and drop its image
     * so the new selection is measured afresh; other keys are ignored, and so is everything when
     * the list is empty.
     */
    public void doKeyPressed(int keyCode) {
        if (count < 1) {
            return;
        }

        switch (keyCode) {
           

            case Key.KEY_UP: // move selection up
                listElementImg = null;
                tTask.cancel();
                if (currentSelect > 0) {
                    if (count > 0) {
                        // For a positive currentSelect this is just currentSelect - 1; the modulo
                        // only keeps the result within 0..count-1.
                        currentSelect = ((currentSelect - 1) % count + count) % count;
                        adjustMenu();
                    }                                        
                } else {
                    // From the first row, Up wraps to the last, e.g. count 4 gives 3.
                    currentSelect = count - 1;
                    adjustMenu();
                }
                // A title cannot be selected, so the selection steps once more upward (wrapping);
                // only one title is skipped.
                if (items[currentSelect].isTitle) {
                    currentSelect = ((currentSelect - 1) % count + count) % count;
                    adjustMenu();
                } else {
                    // When the selection sits at the top of the window and the row above is a
                    // title, the window scrolls up one row so that title stays on screen.
                    if (currentSelect > 0 && currentSelect == curStart && items[currentSelect - 1].isTitle && curStart > 0) {
                        curStart--;
                        curEnd--;
                    }
                }



                break;
            case Key.KEY_DOWN: // move selection down
                listElementImg = null;
                tTask.cancel();
                if (currentSelect < count - 1) {
                    if (count > 0) {
                        currentSelect = (currentSelect + 1) % count;
                        adjustMenu();
                    }
                } else {
                    currentSelect = 0;
                    adjustMenu();
                }
                // A title reached by moving down is skipped by one more step, without wrap-around.
                if (items[currentSelect].isTitle) {
                    currentSelect++;
                    adjustMenu();
                }
                break;
            default:
                break;
        }

    }
    ;
    /**
     * Unlike the constructor and setDisplacing, this count also subtracts
     * CoreMidlet.FOOTER_HEIGHT.
     */
    public void setStartY(int y) {
        this.starty = y;

        MAXDISPLAYABLEITEMS = (maxy - starty - CoreMidlet.FOOTER_HEIGHT) / (FontHeight + displacing);


        // Grows the window by one row if it is shorter than a page and more rows exist, then caps
        // curEnd to the new page size before re-centering on the selection.
        if ((curEnd - curStart) < (MAXDISPLAYABLEITEMS - 1)) {
            if (curEnd < (count - 1)) {
                curEnd++;
            }
        }

        if (curEnd >= MAXDISPLAYABLEITEMS) {
            curEnd = MAXDISPLAYABLEITEMS - 1;
        }
        adjustMenu();

    }
    /**
     * Changing the row spacing changes how many rows fit, so the count is recomputed and the
     * window extended and adjusted the same way as in setStartY.
     */
    public void setDisplacing(int displacing) {
        this.displacing = displacing;

        MAXDISPLAYABLEITEMS = (maxy - starty) / (FontHeight + displacing);


        if ((curEnd - curStart) < (MAXDISPLAYABLEITEMS - 1)) {
            if (curEnd < (count - 1)) {
                curEnd++;
            }
        }
        adjustMenu();

    }
    public void setScrollBarY(int y) {
        scrollY = y;

    }
    /**
     * Paints the optional title, then rows curStart..curEnd, then the scrollbar when count exceeds
     * one page; color and clip are restored at the end so the caller's Graphics state is kept.
     */
    public void drawList(Graphics g, int x, int y) {
        try {
            int yPos = y;
            int xPos = x;
                       
            int oldColor = g.getColor();

            int oldClipX = g.getClipX();
            int oldClipY = g.getClipY();
            int oldClipWidth = g.getClipWidth();
            int oldClipHeight = g.getClipHeight();
            
            g.setClip(x, y, maxx, maxy - y);

            //Draw List Title
            if (title != null && !isListLabelOFF) {
                g.setColor(AppsConst.col_list_title_text);
                IndicFont.drawStringASCII(g, title + titlePart, GraphicUtils.CANVAS_HALF_WIDTH, yPos+1, Graphics.HCENTER | Graphics.TOP, true);
                // The title takes a fixed 16 pixels above the first row.
                yPos += 16;
            }
            if (count > 0) {
                //Draw Selection and List Elements
                for (int i = curStart; i <= curEnd; i++) {
                    xPos = x;
                    g.setClip(x, y, maxx, maxy - y);
                    // With a scrollbar the row is 8 pixels narrower, leaving room for the 7-pixel
                    // bar.
                    int wid = GraphicUtils.CANVAS_WIDTH;
                    if (count > MAXDISPLAYABLEITEMS) {
                        wid = GraphicUtils.CANVAS_WIDTH - 8;
                    }
                    //Draw Selection
                    if (currentSelect == i) {
                        g.setColor(AppsConst.col_list_sel_bg);
                        g.fillRect(0, yPos, wid, displacing - 1 + FontHeight);

                    } else {
                        g.setColor(AppsConst.col_list_bg);
                        // Unselected rows are only filled when there is no background image, so an
                        // image shows through behind them.
                        if (AppsConst.imgBackground == null) {
                            g.fillRect(0, yPos, wid, displacing - 1 + FontHeight);
                        }
                    }
                    // Bevel: a light top and left edge, and a two-pixel dark bottom and right
                    // edge.
                    g.setColor(AppsConst.col_list_sel_bg_light);
                    g.drawLine(0, yPos, wid, yPos);
                    g.drawLine(0, yPos , 0, yPos + FontHeight + displacing - 1);

                    g.setColor(AppsConst.col_list_sel_bg_dark);
                    g.drawLine(0, yPos + FontHeight + displacing - 1 - 2, wid, yPos + FontHeight + displacing - 1 - 2);
                    g.drawLine(0, yPos + FontHeight + displacing - 1 - 1, wid, yPos + FontHeight + displacing - 1 - 1);
                    g.drawLine(wid - 2 , yPos, wid - 2, yPos + FontHeight + displacing - 1 - 2);
                    g.drawLine(wid - 1 , yPos, wid - 1, yPos + FontHeight + displacing - 1 - 2);
                     

                    //Draw List Arrow Image and Number

                    if (items[i].keyNumber != -1) {
                        if (i == currentSelect) {
                            //Draw Arrow Image
                            if (imgSel != null) {
                                g.setClip(0, y, GraphicUtils.CANVAS_WIDTH, maxy - y);
                                g.drawImage(imgSel, 2 + imgSel.getWidth() / 2, (yPos + (FontHeight + displacing - 1) / 2), Graphics.VCENTER | Graphics.HCENTER);
                                xPos += 1 + imgSel.getWidth() + 2;
                                //Draw Number
                                g.setColor(AppsConst.col_list_num_sel);
                                IndicFont.getFont().setEng(true);
                                IndicFont.drawStringASCII(g, "" + items[i].keyNumber, 2 + imgSel.getWidth() / 2, (yPos + (FontHeight + displacing - 1) / 2), Graphics.VCENTER | Graphics.HCENTER);
                            }
                        } else {
                            //Draw Arrow Image
                            if (imgNonSel != null) {
                                g.setClip(0, y, GraphicUtils.CANVAS_WIDTH, maxy - y);
                                g.drawImage(imgNonSel, 2 + imgNonSel.getWidth() / 2, (yPos + (FontHeight + displacing - 1) / 2), Graphics.VCENTER | Graphics.HCENTER);
                                //Draw Number
                                g.setColor(AppsConst.col_list_num_nonsel);
                                IndicFont.getFont().setEng(true);
                                IndicFont.drawStringASCII(g, "" + items[i].keyNumber, 2 + imgNonSel.getWidth() / 2, (yPos + (FontHeight + displacing - 1) / 2), Graphics.VCENTER | Graphics.HCENTER);
                                xPos += 1 + imgNonSel.getWidth() + 2;
                            }
                        }
                    }
                    //Draw List Element Image
                    g.setClip(x, y, maxx, maxy - y);

                    // The icon is drawn centered on the canvas, but xPos still moves right by its
                    // width plus 2, shifting the text.
                    if (items[i].icon != null) {
                        g.drawImage(items[i].icon, (GraphicUtils.CANVAS_WIDTH / 2), (yPos + ((IndicFont.getFont().getHeight() + displacing - 1)) / 2), Graphics.VCENTER | Graphics.HCENTER);
                        xPos += items[i].icon.getWidth() + 2;
                    }
                    //Set Clip For List Element Text
                    if (count > MAXDISPLAYABLEITEMS) {
                        g.setClip(x, y, maxx - 5 - 7, maxy - y);
                    } else {
                        g.setClip(x, y, maxx - 5, maxy - y);
                    }

                    //Draw List Element Text
                    xPos += 3;
                    // Only the selected non-promo row goes through drawScrollText, which may start
                    // the marquee.
                    if (currentSelect == i && localSelected > -1 && !items[i].isPromo) {
                        drawScrollText(g, items[i].label, items[i].label2, AppsConst.col_list_sel_bg, AppsConst.col_list_text_sel, xPos, yPos + 1, xPos, yPos, maxx - xPos, FontHeight + displacing - 1, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.setColor(AppsConst.col_list_text_nonsel);
                        // Promo rows are drawn in blue and centered on the canvas, with the globe
                        // image and a 6-pixel gap in front of the text when that image exists.
                        if (items[i].isPromo) {
                            g.setColor(0x0000ff);
                            if (AppsConst.promoGlobe != null) {
                                xPos = GraphicUtils.CANVAS_HALF_WIDTH - IndicFont.getFont().getStringWidthA(items[i].label) / 2 - AppsConst.promoGlobe.getWidth() / 2 - 6;
                                g.drawImage(AppsConst.promoGlobe, xPos, yPos + ((FontHeight + displacing - 1)) / 2, Graphics.VCENTER | Graphics.LEFT);
                                xPos += AppsConst.promoGlobe.getWidth() + 6;
                            } else {
                                xPos = GraphicUtils.CANVAS_HALF_WIDTH - IndicFont.getFont().getStringWidthA(items[i].label) / 2;
                            }
                            IndicFont.drawStringASCII(g, items[i].label, xPos, yPos + (FontHeight + displacing - 1) / 2, Graphics.VCENTER | Graphics.LEFT);
                        } else if (items[i].label.equals(sNext)) {
                            if (count > MAXDISPLAYABLEITEMS) {
                                IndicFont.drawStringASCII(g, items[i].label, maxx - xPos - 7 - xPos, yPos + ((FontHeight + displacing - 1)) / 2, Graphics.VCENTER | Graphics.RIGHT);
                            } else {
                                IndicFont.drawStringASCII(g, items[i].label, maxx - xPos - xPos, yPos + ((FontHeight + displacing - 1)) / 2, Graphics.VCENTER | Graphics.RIGHT);
                            }
                        } else {
                            IndicFont.drawStringASCII(g, items[i].label, xPos, yPos + ((FontHeight + displacing - 1)) / 2, Graphics.VCENTER | Graphics.LEFT);
                        }
                    }

                    yPos += FontHeight + displacing;
                }
            }
            g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
            if (count > MAXDISPLAYABLEITEMS) {
               // The scrollbar spans from the header to the footer and is placed at the right
               // edge, past maxx.
               drawScrollbar(g, x, AppsConst.HEADER_HET, maxx + 1, GraphicUtils.CANVAS_HEIGHT - AppsConst.FOOTER_HET -AppsConst.HEADER_HET , 7, currentSelect, count, false);

            }
            //Reset return to old Values
            g.setColor(oldColor);
            g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both calls only request a collection after every paint.
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Stops the marquee when the list is hidden; the cached image is dropped so it is rebuilt on
     * return.
     */
    public void hideNotify() {
        listElementImg = null;
        tTask.cancel();
    }

    /**
     * Resets selection and window to the top whenever the list is shown again.
     */
    public void showNotify() {
        if (count > 0) {
            setSelectedIndex(0, true);
        }
    }
    /**
     * Adds a non-selectable section title; when it is the first row, the selection is preset to
     * index 1, the row expected to follow it.
     */
    public void appendTitle(String title) {
        items[count] = new MenuItem();
        items[count].label = title;
        items[count].isTitle = true;
        items[count].keyNumber = -1;
        if(count == 0) {
            setSelectedIndex(1, false);
        }
        titleCount++;
         count++;
        // The window grows by one row per append until it fills a page.
        if ((curEnd - curStart) < (MAXDISPLAYABLEITEMS - 1)) {
            if (curEnd < (count - 1)) {
                curEnd++;
            }
        }
    }
    /**
     * Marks the last added row; at least one row must exist.
     */
    public void appendLine() {
        items[count-1].isLine = true;
    }
    public void append(String label) {
        append(label, null, null, -1);
    }
    public void append(String label, String label2, Image img, int DrawNumber) {
        append(label, label2, img, DrawNumber, -1, false);
    }
    public void append(String label, String label2, Image img, int choiceType, boolean isSelected) {
        append(label, label2, img, -1, choiceType, isSelected, 0);
    }
    public void append(String label, String label2, Image img, int DrawNumber, int choiceType, boolean isSelected) {

        append(label, label2, img, DrawNumber, choiceType, isSelected, 0);

    }
    public void append(String label, Image img, int DrawNumber, int choiceType, boolean isSelected, int groupID) {
        append(label, null, img, DrawNumber, choiceType, isSelected, groupID);
    }

    /**
     * Only label, label2, icon and key number are stored. Example with 5 visible rows on an empty
     * list: the first append leaves curEnd 0, the second makes it 1, up to curEnd 4, after which
     * the window stops growing.
     */
    public void append(String label, String label2, Image img, int DrawNumber, int choiceType, boolean isSelected, int groupID) {
        items[count] = new MenuItem();
        items[count].label = label;
        items[count].label2 = label2;
        items[count].icon = img;
        items[count].keyNumber = DrawNumber;
        items[count].labelpart = "";
        count++;

        if ((curEnd - curStart) < (MAXDISPLAYABLEITEMS - 1)) {
            if (curEnd < (count - 1)) {
                curEnd++;
            }
        }
    }
    
    /**
     * Out-of-range indices are ignored.
     */
    public void setElementDisabled(int elementIndex) {
        if (elementIndex < count) {
            items[elementIndex].isDisabled = true;
        }
    }

    public void setElementEnabled(int elementIndex) {
        items[elementIndex].isDisabled = false;
    }
    /**
     * Indices past the end count as disabled.
     */
    public boolean isElementDisabled(int elementIndex) {
        if ( elementIndex >= count) {
            return true;
        }
        return items[elementIndex].isDisabled;
    }    
    public void setListLabelOFF() {
        isListLabelOFF = true;
    }
    public void setTitle(String str) {
        title = str;
    }
    public void setTitlePart(String str) {
        titlePart = str;
    }
    public String getCurrentLabel() {
        return items[currentSelect].label;
    }
    public int getSelectedIndex() {
        return currentSelect;
    }
    /**
     * Sets the selection, optionally re-centers the window first, and then moves off a title to
     * the row after it unless the title is the last row.
     */
    public void setSelectedIndex(int i, boolean flag) {
        currentSelect = i;
        if(flag) {
            adjustMenu();
        }
        if (i < count - 1) {
            if (items[i].isTitle) {
                currentSelect = i + 1;
            }
        }

    }
    public int size() {
        return count;
    }
    /**
     * Shifts later rows down one slot and clears the old last slot; if the selection is now past
     * the end and sat at the window's bottom, it moves up one before the window is adjusted.
     */
    public void delete(int i) {
        if (i < count) {
          if(count >0) {
            for (int j= i; j < count - 1; j++) {
                items[j] = items[j+1];
            }
            items[count - 1] = null;
            count--;
            if (currentSelect >=  count && currentSelect != 0) {
                if (curEnd == currentSelect) {
                    currentSelect--;
                }
            }
            adjustMenu();
          }
        }
    }
    /**
     * Deletes from the end, so no rows need shifting, and resets the title counter.
     */
    public void deleteAll() {
        int size = count;
        titleCount =0;
        for (int i = size - 1; i >= 0; i--) {
            delete(i);       
            
        }
    }

    public String getString(int index) {
        return items[index].label;
    }
    public String getStringLabel2(int index) {
        return items[index].label2;
    }
    public void setIcon(int index, Image ICON) {
        if (index < count) {
            items[index].icon = ICON;
        }
    }
    public void setPromo(int index) {
        if (index < count) {
            items[index].isPromo = true;
        }
    }

    /**
     * Draws a vertical scrollbar at the right edge of the given area: arrow boxes at top and
     * bottom, a track between them, and a thumb placed by selected/totalCount.
     */
    public static void drawScrollbar(Graphics g, int startX, int staryY, int displayWidth, int displayHeight, int SCROLLBAR_WIDTH, int selected, int totalCount, boolean isOption) {

        // Triangle size is the bar width minus 2, e.g. 5 for a 7-pixel bar.
        int tSize = SCROLLBAR_WIDTH-2;
        //Drawing up arrow box
            g.setColor(AppsConst.COLOR_SCROLLBAR);
            g.fillRect(startX + displayWidth - SCROLLBAR_WIDTH-1, staryY, SCROLLBAR_WIDTH, SCROLLBAR_WIDTH);
        g.setColor(AppsConst.COLOR_SCROLLBAR_FRAME);
            g.drawRect(startX + displayWidth - SCROLLBAR_WIDTH - 2, staryY, SCROLLBAR_WIDTH, SCROLLBAR_WIDTH);
        //Drawing up arrow
        g.setColor(0x000000);

        GraphicUtils.drawTriangle(g, (startX + displayWidth - tSize - (SCROLLBAR_WIDTH - tSize)), staryY, tSize, tSize, false);

        // Drawing down arrow
           g.setColor(AppsConst.COLOR_SCROLLBAR);
            g.fillRect(startX + displayWidth - SCROLLBAR_WIDTH -1, staryY + displayHeight - SCROLLBAR_WIDTH - 1, SCROLLBAR_WIDTH, SCROLLBAR_WIDTH);
        g.setColor(AppsConst.COLOR_SCROLLBAR_FRAME);
            g.drawRect(startX + displayWidth - SCROLLBAR_WIDTH - 2, staryY + displayHeight - SCROLLBAR_WIDTH - 1, SCROLLBAR_WIDTH, SCROLLBAR_WIDTH);
        g.setColor(0x000000);

            GraphicUtils.drawTriangle(g, (startX + displayWidth - tSize - (SCROLLBAR_WIDTH - tSize)), staryY + displayHeight - tSize - 1, tSize, tSize, true);
        staryY = staryY + tSize + 1;
        // The track loses an arrow box at each end: with width 7 and height 200 it becomes 200 - 2
        // * 7 = 186 pixels.
        displayHeight = displayHeight - (tSize + 2) * 2;

        //Draw Scroll Bar
        int maxThumbHeight = displayHeight;
        // Integer division: 186 / 12 rows gives a 15-pixel thumb, so pixels left over from
        // rounding stay unused; totalCount must be positive.
        int thumbHeight = maxThumbHeight / ( totalCount);

        g.setColor(AppsConst.COLOR_SCROLLBAR);
        g.fillRect(displayWidth + startX-SCROLLBAR_WIDTH-1, staryY, SCROLLBAR_WIDTH, displayHeight);

        g.setColor(AppsConst.COLOR_SCROLLBAR_FRAME);
        g.drawRect(displayWidth + startX-SCROLLBAR_WIDTH -2, staryY, SCROLLBAR_WIDTH, displayHeight);
        
        // Example: selected 3 puts the thumb at 3 * 15 + 1 = 46 pixels below the track top.
        int thumbY = thumbHeight * (selected) + 1 + staryY;

        // The last row pins the thumb to the track bottom: 186 - 15 = 171 instead of 11 * 15 + 1 =
        // 166, so the thumb always reaches the end.
        if ((totalCount - 1) == (selected)) {
            thumbY = displayHeight - thumbHeight  + staryY ;
        };

        int sPoint = displayWidth + startX - SCROLLBAR_WIDTH;
        g.setColor(AppsConst.COLOR_SCROLLBAR_THUMB);
        g.fillRect(sPoint-1, thumbY, SCROLLBAR_WIDTH - 1, thumbHeight);
        g.setColor(0);
        g.drawRect(sPoint-1, thumbY - 1, SCROLLBAR_WIDTH - 1, thumbHeight + 1);
        if (thumbHeight > 5) {
            int lineW = (SCROLLBAR_WIDTH - 2) / 2;
            int middleY = thumbY +  thumbHeight / 2;
            int diff = SCROLLBAR_WIDTH - lineW - (SCROLLBAR_WIDTH - lineW) / 2;
            g.drawLine(sPoint + diff / 2, middleY - 2, sPoint + diff / 2 + lineW, middleY - 2);
            g.drawLine(sPoint + diff / 2, middleY, sPoint + diff / 2 + lineW, middleY);
            g.drawLine(sPoint + diff / 2, middleY + 2, sPoint + diff / 2 + lineW, middleY + 2);
        }

    }

    /**
     * Text last rendered into listElementImg; shared by all lists, it tells drawScrollText when
     * the cached image no longer matches.
     */
    static String localStr;
    /**
     * Marquee direction, 0 (Left) or 1 (Right), matching the cases in ScrollTimerTask.run.
     */
    int moveType;
    final int Left = 0;
    final int Right = 1;
    /**
     * Marquee state written here and read and moved by ScrollTimerTask: current image x, starting
     * text x, text width and right clip edge.
     */
    int scrollTextX;
    int TextX;
    int textWidth;
    int ClipWidth;
    int oldClipX;
    int oldClipY;
    int oldClipW;
    int oldClipH;

    


    /**
     * Draws the selected row's text. Text that fits is drawn directly and any marquee is stopped;
     * text reaching within 10 pixels of maxx is rendered once into listElementImg and then redrawn
     * each frame at the moving scrollTextX.
     */
    public void drawScrollText(Graphics g, String Text, String Text2, int color, int selColor, int textX, int textY, int clipX, int clipY, int clipW, int clipH, int anchor) {



        if (count > MAXDISPLAYABLEITEMS) {
            clipW-=3;
        }

        if (!Text.equals(localStr)) {
            listElementImg = null;
        }
        if (COptions.bOption) {
            IndicFont.getFont().setEng(true);
        }
        // With a second line, the wider of the two labels sets the image width.
        if (Text2 != null && IndicFont.getFont().getStringWidthA(Text) < IndicFont.getFont().getStringWidthA(Text2)) {
            textWidth = IndicFont.getFont().getStringWidthA(Text2);
        } else {
            textWidth = IndicFont.getFont().getStringWidthA(Text);
        }
        if (listElementImg == null && (textWidth + textX) >= (maxx - 10)) {

            TextX = textX;
            scrollTextX = textX;
            
            // The marquee starts 5 pixels right of the text origin; the timer moves it from there.
            scrollTextX += 5;
            
            oldClipX = g.getClipX();
            oldClipY = g.getClipY();
            oldClipW = g.getClipWidth();
            oldClipH = g.getClipHeight();
            // Right edge the text must scroll past, in canvas coordinates.
            ClipWidth = clipW + textX;
           
            if (count > MAXDISPLAYABLEITEMS) {
                ClipWidth -= 8;
            }

            moveType = Left;

            listElementImg = Image.createImage(textWidth + 5, IndicFont.getFont().getHeight());
            imgGraphics = listElementImg.getGraphics();
            imgGraphics.setColor(color);
            imgGraphics.fillRect(0, 0, textWidth + 5, listElementImg.getHeight());
            // The fill is repeated at each canvas-width offset until the offset passes the text
            // width, then the translation is undone so the text is drawn from the image's left
            // edge.
            int stratTransX = 0;
            do {
                imgGraphics.translate((GraphicUtils.CANVAS_WIDTH ), 0);
                imgGraphics.fillRect(0, 0, textWidth , clipH);
                stratTransX += GraphicUtils.CANVAS_WIDTH;
            } while (stratTransX < textWidth);
            imgGraphics.translate(-stratTransX, 0);
            imgGraphics.setColor(selColor);
            // Two labels are stacked: the first at the top, the second aligned to the bottom of
            // the row.
            if (Text2 != null) {
                if (COptions.bOption) {
                    IndicFont.getFont().setEng(true);
                }
            IndicFont.drawStringASCII(imgGraphics, Text, 0, 1, Graphics.LEFT | Graphics.TOP,true);
            if (COptions.bOption) {
                IndicFont.getFont().setEng(true);
            }
            IndicFont.drawStringASCII(imgGraphics, Text2, 0, clipH - 2, Graphics.LEFT | Graphics.BOTTOM,true);
            } else {
                if (COptions.bOption) {
                    IndicFont.getFont().setEng(true);
                    IndicFont.drawStringASCII(imgGraphics, Text, 0, listElementImg.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT,true);
                } else {
                IndicFont.drawStringASCII(imgGraphics, Text, 0, listElementImg.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
                }
            }
            // A cancelled TimerTask cannot be scheduled again, so a fresh task is created; it
            // first fires after 500 ms and then every 150 ms.
            tTask.cancel();
            tTask = new ScrollTimerTask(this);
             scrollTimer.schedule(tTask, 500, 150);
            localStr = Text;
            g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        } else if (listElementImg == null) {
            g.setColor(selColor);
            if (Text.equals(sNext)) {
                if (COptions.bOption) {
                    IndicFont.getFont().setEng(true);
                    if (count > MAXDISPLAYABLEITEMS) {
                        IndicFont.drawStringASCII(g, Text, clipW - 7, textY + (clipH - 2 - IndicFont.getFont().getHeight()) / 2, Graphics.TOP | Graphics.RIGHT,true);
                    } else {
                        IndicFont.drawStringASCII(g, Text, clipW - textX, textY + (clipH - 2 - IndicFont.getFont().getHeight()) / 2, Graphics.TOP | Graphics.RIGHT,true);
                    }
                } else {
                if (count > MAXDISPLAYABLEITEMS) {
                    IndicFont.drawStringASCII(g, Text, clipW - 7, textY + (clipH - 2 - IndicFont.getFont().getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
                } else {
                    IndicFont.drawStringASCII(g, Text, clipW - textX, textY + (clipH - 2 - IndicFont.getFont().getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
                }
                }

            } else {
                if (COptions.bOption) {
                    IndicFont.getFont().setEng(true);
                    IndicFont.drawStringASCII(g, Text, textX, textY + (clipH - 2 - IndicFont.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT,true);
                } else {
                IndicFont.drawStringASCII(g, Text, textX, textY + (clipH - 2 - IndicFont.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Fitting text needs no marquee, so any running task is cancelled and the cache
            // dropped.
            stopRun();
        }
        // Runs both right after the image is built and on later frames with the cached image; the
        // clip is inset by half the spacing so the moving image stays inside the row.
        if (listElementImg != null) {
            if (count > MAXDISPLAYABLEITEMS) {
                g.setClip(textX+2, textY + displacing / 2 - 1, clipW - 5 - 8, clipH - displacing - 1);
            } else {
                g.setClip(textX+2, textY + displacing / 2 - 1, clipW - 5, clipH - displacing - 1);
            }
            g.drawImage(listElementImg, scrollTextX, textY + clipH / 2 - 1, Graphics.LEFT | Graphics.VCENTER);
            g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        }
    }
    /**
     * Ends the marquee; the next paint of a long label starts a new one.
     */
    public void stopRun() {
        listElementImg = null;
        tTask.cancel();
    }
    
    /**
     * Timer task that slides the marquee 5 pixels per tick and reverses at each end, pausing 200
     * ms there; it runs on the Timer's thread and writes fields that drawScrollText reads.
     */
    private static class ScrollTimerTask extends TimerTask {

        private final CList outer;

        private ScrollTimerTask(CList list) {
            outer = list;
        }

        public void run() {
            switch (outer.moveType) {
                case 0: // left
                    outer.scrollTextX-=5;
                    break;
                case 1: // right
                    outer.scrollTextX+=5;
                    break;
            }
            // Example with TextX 30, textWidth 200 and ClipWidth 180: moving left from 35, it
            // reverses at -30 (since -30 + 200 <= 170) and turns left again on reaching 40.
            if (outer.scrollTextX >= outer.TextX+10) {
                outer.moveType = 0;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            if (outer.scrollTextX + outer.textWidth <= outer.ClipWidth-10) {
                outer.moveType = 1;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // Signals the midlet's semaphore after every tick.
            CoreMidlet.midlet.sem.up();
        }
    }
    /**
     * Counts the title rows above the current selection.
     */
    private int getPrevLabelCount() {
        int c = 0;
        for (int i =0; i < currentSelect; i++) {
            MenuItem mi = items[i];
            if (mi.isTitle) {
                c++;
            }
        }
        return c;
    }
}
