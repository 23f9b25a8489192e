/*
 * Popup options menu built on CList, drawn as a band of 20-pixel rows that sits just above the
 * footer. setOptionsParam fills the list from a string array and must run before hideOption, which
 * walks that array to re-enable every element. showCOptions and hideOption switch the static
 * bOption flag, which other components such as the cursor-blink task read to tell whether the menu
 * is open. drawOptionsMenu takes its row count from the list's size and the height limit computed
 * in setOptionsParam, and it recomputes the width used for later layout.
 */
package com.drareto.core.component;

import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import javax.microedition.lcdui.Graphics;

public class COptions extends CList{

    private int optionStartX;
    private int optionStartY;
    private int optionWidth;
    private int optionHeight;
    private int optionLength;
    private String[] options;
    public  static COptions OBJ_COptions;
    /**
     * True while the menu is shown; the blink task stops its timer when it sees this set.
     */
    public static boolean bOption=false;
    
    /**
     * Each construction overwrites the shared OBJ_COptions reference with the new instance.
     */
    private COptions(){
        super("");
        OBJ_COptions = this;
        
    }
    /**
     * Returns a fresh instance on every call, so OBJ_COptions always points at the most recently
     * created one.
     */
    public static COptions getMyCOption(){
        return new COptions();
    }
    public void showCOptions(){
        if (OBJ_COptions == null) {
            OBJ_COptions=new COptions();
        }
        bOption=true;
        listElementImg=null;
        super.stopRun();
    } 
   public void hideOption(){
            bOption=false;
            super.stopRun();
            listElementImg=null;
            
            // Hiding resets the highlight to the first row so the next showing starts at the top.
            setSelectedIndex(0,true);
            
             // Elements disabled while the menu was open are enabled again for the next use.
             for(int i=0;i<options.length;i++){
                 setElementEnabled(i);
              }
       }
   public void setOptionsParam(int startX, int startY, String[] optns, int Displacing,boolean isENGLISH) {
        setOptionsParam(startX, startY, optns, Displacing,-1,false,isENGLISH);
    }
    
    public void setOptionsParam(int startX, int startY, String[] optns, int Displacing) {
        setOptionsParam(startX, startY, optns, Displacing,-1, false);
    }

    public void setOptionsParam(int startX, int startY, String[] optns, int Displacing,int choiceType,boolean isSelected) {
            setOptionsParam(startX, startY, optns, Displacing,choiceType,isSelected,false);
    }
 public void setOptionsParam(int startX, int startY, String[] optns, int Displacing,int choiceType,boolean isSelected,boolean isEnglish) {    
        options = optns;
        optionLength = options.length;
        int dispMaxHeight=GraphicUtils.CANVAS_HEIGHT-(AppsConst.HEADER_HET+AppsConst.FOOTER_HET+20);
        // optionWidth is only assigned in drawOptionsMenu, so before the first paint this is zero.
        maxx = optionWidth;
        setTitle("");
        setDisplacing(Displacing);
        deleteAll();
        // One row per 20 pixels of space left after header, footer and a 20-pixel margin; for
        // example, 200 pixels of space gives 10 rows.
        MAXDISPLAYABLEITEMS = dispMaxHeight/20;
        for (int i = 0; i < optionLength; i++) {
            int isDrawNo = i + 1;
            // With more than 11 options no row number is drawn (-1); otherwise row i shows number
            // i+1.
            if (optionLength > 11) {
                isDrawNo = -1;
            }
              // A choiceType other than -1 appends choice rows that all start in the given
              // selected state.
              if(choiceType!=-1){
                  append(options[i],null, null, -1,choiceType, isSelected);
              }
              else{
                  append(options[i], null,null, isDrawNo);
              }
        }
        setSelectedIndex(0, true);
    }    
   public void doPaint(Graphics g){
        this.drawOptionsMenu(g,optionStartX,optionStartY);
        // Restores the full-canvas clip so later painting is not confined to the menu band.
        g.setClip(0,0,GraphicUtils.CANVAS_WIDTH,GraphicUtils.CANVAS_HEIGHT);
       }
       public void keyPressed(int keyCode){
         doKeyPressed(keyCode);
       }
private void drawOptionsMenu(Graphics g, int x, int y) {

        // Visible rows are capped at MAXDISPLAYABLEITEMS; for example, 15 options with a cap of 10
        // give 10 rows.
        int cn = optionLength < MAXDISPLAYABLEITEMS ? optionLength : MAXDISPLAYABLEITEMS;
        int OPTION_HT=20;
        
        // Anchors the menu so its bottom is 2 pixels above the footer; for example, 5 rows make it
        // 100 pixels high, starting FOOTER_HET+102 above the canvas bottom.
        y = GraphicUtils.CANVAS_HEIGHT-(AppsConst.FOOTER_HET+(OPTION_HT *cn )+2);
        x = 3;
        // With x fixed at 3, the menu is 6 pixels narrower than the canvas, leaving a 3-pixel
        // margin on each side.
        this.optionWidth = GraphicUtils.CANVAS_WIDTH - (3 + x);

        try {
            int i;
            int yPos = y, xPos = x;
            startx = x;
            g.setColor(AppsConst.col_option_seperator);
            // Rows are filled one pixel short of OPTION_HT, so this separator-colored backdrop
            // shows through as a line between rows.
            g.fillRect(xPos, yPos - 1, optionWidth + 1, (OPTION_HT * cn) + 1);
            g.setClip(x, y, optionWidth, (cn * OPTION_HT));
            maxx = optionWidth + x - 3;

            if (count > 0) {
                    // Only the scroll window curStart..curEnd is painted, moving down one row
                    // height per item.
                    for (i = curStart; i <= curEnd; i++) {
                        xPos = x;

                        g.setColor(AppsConst.col_option_unselected_bg);
                        g.fillRect(xPos + 1, yPos + 0, optionWidth - 2, OPTION_HT - 1);
                        if (currentSelect == i) {
                            try {
                                g.setColor(AppsConst.col_option_selected_bg);
                                g.fillRect(xPos + 1, yPos + 0, optionWidth - 2, OPTION_HT - 1);
                                int selColor=AppsConst.col_option_sel_text;
                                // Disabled items stay grey even when highlighted.
                                if(items[i].isDisabled)
                                selColor=AppsConst.COLOR_GREY;
                                drawScrollText(g,items[i].label+items[i].labelpart,items[i].label2,AppsConst.col_option_selected_bg, selColor, xPos + 2, yPos + 1, xPos, yPos, optionWidth - 2 - 3, OPTION_HT, Graphics.LEFT | Graphics.TOP);
                                // Reapplies the menu clip after the scroll-text drawing.
                                g.setClip(x, y, optionWidth, (cn * OPTION_HT));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if(items[i].isDisabled)
                                g.setColor(AppsConst.COLOR_GREY);
                            else
                            g.setColor(AppsConst.col_option_nonsel_text);
                                  // Items with a second label draw the first label top-aligned;
                                  // single-label items are centred vertically in the row.
                                  if (items[i].label2 != null) {
                                          IndicFont.getFont().setEng(true);
                                          IndicFont.drawStringASCII(g, items[i].label+items[i].labelpart,xPos + 2, yPos + 1,Graphics.TOP | Graphics.LEFT);                                    
                                          IndicFont.getFont().setEng(true);
                                          IndicFont.drawStringASCII(g, items[i].label2,xPos + 2, yPos ,Graphics.LEFT | Graphics.BOTTOM);
                                  } 
                                  else 
                                    {
                                        IndicFont.getFont().setEng(true);
                                        IndicFont.drawStringASCII(g,items[i].label+items[i].labelpart,xPos + 2, yPos + OPTION_HT/2 ,Graphics.LEFT | Graphics.VCENTER);                            
                                    }                           
                            
                        }
                        yPos += OPTION_HT;

                    }
                    //drawing scroll bar now
                    if (count > MAXDISPLAYABLEITEMS) {
                        // The scrollbar is drawn only when the list holds more items than fit in
                        // the visible rows.
                        drawScrollbar(g, 0, y, optionWidth + x, OPTION_HT * cn, 7, currentSelect, count, true);
                    }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
