/*
 * Loads the app's gzip-compressed UTF-8 text resources from /out/ into static fields of AppsConst
 * and MainRenderer.MAIN_RENDERER. One shared instance, reached through getReader, does all the
 * reading, and every read goes through readStream. The list files (title, submenu and page lists)
 * start with an encoded item count on their first line, followed by one item per line.
 * writeMainData also reports progress through MainRenderer.loadingCounter and
 * CoreMidlet.midlet.sem. The time-based page files are chosen from the current month and from the
 * week number that getWeekOfYear computes.
 */
package com.drareto.core.ui;

import com.tinyline.util.GZIPInputStream;
import com.drareto.core.CoreMidlet;
import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

public class ResourceReader {
    
    /**
     * The single shared instance; it stays null until the first getReader call.
     */
    public static ResourceReader reader;
        
    /** Creates a new instance of ResourceReader */
    private ResourceReader() {
        // The constructor publishes itself here, so getReader only has to call new and then return
        // this field.
        reader = this;
        lstart = -1;
    }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static ResourceReader getReader() {
        if (reader == null) {
            new ResourceReader();
        }
        return reader;
    }
    
    /**
     * Stores the decompressed text of appName.txt in AppsConst.appName; any failure, including a
     * missing resource, is only printed.
     */
    public void writeAppName() {
        try {
            InputStream in = getClass().getResourceAsStream("/out/appName.txt");
            AppsConst.appName = readStream(in);
            in.close();
            in = null;
         } catch (Exception e) {
             e.printStackTrace();
         }
    }
    
    /**
     * Fills menuMain from title.txt and adds the fixed labels for the second language. It then
     * starts a background thread that loads the disclaimer, about, help and promo texts, so those
     * AppsConst fields may still be unset when this method returns.
     */
    public void writeMainData() {
        try {
            
            InputStream in = getClass().getResourceAsStream("/out/title.txt");
            // Progress runs through the steps 1 to 4, and each loadingCounter update is followed
            // by sem.up() on the midlet.
            MainRenderer.loadingCounter = 1;
            CoreMidlet.midlet.sem.up();
            String str = readStream(in);
            MainRenderer.loadingCounter = 2;
            CoreMidlet.midlet.sem.up();
            in.close();
            
            int index = 0;
            
            try {                
                // The first line, up to the first newline after position 0, holds the count; index
                // is left on that newline so each item starts at index + 1.
                String num = str.substring(index, index = str.indexOf("\n", index+1)).trim();
                StringBuffer sb = new StringBuffer();
                // Each character's code is reduced by 1536, and the result must parse as a decimal
                // integer; otherwise the inner catch ends the parse and menuMain stays partly
                // filled.
                for(int i=0; i<num.length(); i++)
                    sb.append((char)(num.charAt(i) - 1536));
                MainRenderer.loadingCounter = 3;
                CoreMidlet.midlet.sem.up();
                int size = Integer.parseInt(sb.toString());
                // Three slots are reserved after the loaded items for the language-specific labels
                // set below; DETAIL_MAX_INDEX follows the array length.
                MainRenderer.MAIN_RENDERER.menuMain = new String[size + 3];
                MainRenderer.MAIN_RENDERER.DETAIL_MAX_INDEX = size + 3;

                for (int i = 0; i < size; i++) {

                    // If a newline remains after index, the item ends there and index moves to it;
                    // otherwise the rest of the text is taken without moving index.
                    if (str.indexOf("\n", index + 1) > 0) {

                        MainRenderer.MAIN_RENDERER.menuMain[i] = str.substring(index + 1, index = str.indexOf("\n", index + 1)).trim();

                    } else {

                        MainRenderer.MAIN_RENDERER.menuMain[i] = str.substring(index + 1, str.length()).trim();

                    }
                    // Garbage collection is requested after every item to keep peak memory low
                    // while the large source string is alive.
                    System.gc();
                    Runtime.getRuntime().gc();
                }
                // The extra entries depend on CoreMidlet.LANG_SECOND; with no matching code, all
                // three extra slots remain null.
                if (CoreMidlet.LANG_SECOND.equals("HI")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00e7\u00df\u00df\u00daD\u00e6";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";

                } else if (CoreMidlet.LANG_SECOND.equals("GU")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00ecT<\u00c3I<";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00b1VT<\u00ed\u00c0\u00eb\u00df";

                } else if (CoreMidlet.LANG_SECOND.equals("MA")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00e7\u00df\u00e1\u00d8\u00b7";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";

                } else if (CoreMidlet.LANG_SECOND.equals("BN")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00fc\u00a5\u00a4g\u00cf\u00fb";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00f0\u00b1\u00bf\u00f5 \u00f3\u00bf\u00bb\u00ee\u00c9\u00b1\u00e1";

                } else if (CoreMidlet.LANG_SECOND.equals("PN")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00c7\u00f2\u00f2\u00f0\u00e9";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00c1\u00c3\u00f2\u00c6\u00d5\u00f0\u00e9";

                } else if (CoreMidlet.LANG_SECOND.equals("ML")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00d8\u00f6\u00cct\u00df\u00ba\u00ee\u00ed";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00c8\u00df\u00f8\u00de\u00b5\u00f8\u00c3\u00f6";

                } else if (CoreMidlet.LANG_SECOND.equals("KN")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "y\u00e5\u00e9(\u00c6\u00e5\u00e9";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00e3\u00e5y\u00e5\u00e9@-\u00c2\u00e6y\u00e5\u00c2\u00e5\u00c5\u00f0";

                } else if (CoreMidlet.LANG_SECOND.equals("TG")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "k\u00c9\u00e4\u00a2\u00e4\u00c5";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "i\u00a2\u00e6\u00b7\u00e4\u00a2\u00e4\u00c5";

                } else if (CoreMidlet.LANG_SECOND.equals("TM")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00b0\u00b8\u00bc\u00b8\u00ba";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "x\u00dc\u00d5\u00b1 \u00b1U\u00b0\u00bce";

                } else if (CoreMidlet.LANG_SECOND.equals("EN")) {

                    MainRenderer.MAIN_RENDERER.menuMain[size] = "\u0641\u0662\u066f\u0675\u0674";
                    MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u0644\u0669\u0673\u0663\u066c\u0661\u0669\u066d\u0665\u0672";
                    // Only the EN branch fills the third extra slot; the other branches leave
                    // menuMain[size + 2] null.
                    MainRenderer.MAIN_RENDERER.menuMain[size + 2] = "\u0648\u0665\u066c\u0670";
                }
                MainRenderer.loadingCounter = 4;
                CoreMidlet.midlet.sem.up();
            } catch (Exception e) {

                e.printStackTrace();

            }
            // This thread is started even when parsing the title list failed, because it sits
            // outside the inner try.
            new Thread(new Runnable() {
                public void run() {

                    try {
                        InputStream in = getClass().getResourceAsStream("/out/discl.txt");
                        AppsConst.disclaimer = readStream(in);
                        in.close();
                        in = getClass().getResourceAsStream("/out/abt.txt");
                        AppsConst.aboutUs = readStream(in);
                        in.close();
                        in = getClass().getResourceAsStream("/out/help.txt");
                        AppsConst.help = readStream(in);
                        in.close();
                        in = getClass().getResourceAsStream("/out/promo.txt");
                        AppsConst.promo_disclaimer = readStream(in);
                        in.close();
                        System.gc();
                        Runtime.getRuntime().gc();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
         } catch (Exception e) {
             e.printStackTrace();
         }
           
    }
    
    /**
     * Parses submenu.txt in the same count-then-lines format into subMenu, with no extra slots.
     * DETAIL_MAX_INDEX is set to size, which replaces the value writeMainData stored.
     */
    public void writeSubData() {
        try {            
            InputStream in = getClass().getResourceAsStream("/out/submenu.txt");
            String str = readStream(in);
            in.close();
            int index = 0;
            try {
                String num = str.substring(index, index = str.indexOf("\n", index+1)).trim();
                StringBuffer sb = new StringBuffer();
                for(int i=0; i<num.length(); i++)
                    sb.append((char)(num.charAt(i) - 1536));
                int size = Integer.parseInt(sb.toString());
                
                MainRenderer.MAIN_RENDERER.subMenu = new String[size];
                MainRenderer.MAIN_RENDERER.DETAIL_MAX_INDEX = size;
                    
                for(int i=0; i<size; i++) {                
                    
                    if(str.indexOf("\n", index+1) > 0) {
                        
                        MainRenderer.MAIN_RENDERER.subMenu[i] = str.substring(index+1, index = str.indexOf("\n", index+1)).trim();
                        
                    } else {
                        
                        MainRenderer.MAIN_RENDERER.subMenu[i] = str.substring(index+1, str.length()).trim();
                    
                    }
                    System.gc();
                    Runtime.getRuntime().gc();
                }    
                
            }catch(Exception e) {
                
                e.printStackTrace();
                
            }   
         } catch (Exception e) {
             e.printStackTrace();
         }
   
    }
    
     /**
      * The page_size from the last readPages call.
      */
     int lpage_size = 0;
    
     /**
      * The start from the last readPages call; it is -1 until one runs.
      */
     public int lstart = -1;
     
     String []lpage_names;
     
    /**
     * Appends the whole decompressed text of one page file to PAGES as a single element.
     */
    public void readPages(int start, int page_size) {
        // PAGES is replaced with an empty vector unless start is 1 and page_size is not 1; in that
        // case the text is appended to the existing pages.
        if (start != 1 || page_size == 1)
            MainRenderer.MAIN_RENDERER.PAGES = new Vector<String>();
        lpage_size = page_size;
        lstart = start;
        try {
            // read pages . . .
            InputStream in = getClass().getResourceAsStream(
                    new StringBuffer().append("/out/IDS_D").append(start).append("1.txt").toString());
            String pageText = readStream(in);
            in.close();
            in = null;
            MainRenderer.MAIN_RENDERER.PAGES.addElement(pageText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

     /**
      * Chooses a period file from the canvas width and start, then appends each item of its
      * count-then-lines list to PAGES as a separate element.
      */
     public void readPages(int start, int page_size, int currPosition) {
         Calendar cal = Calendar.getInstance();
         int month = cal.get(Calendar.MONTH);
         int week = getWeekOfYear();
         String data = "";
         
         // Canvases up to 176 wide have two views: month for start 0 and year for any other start.
         // Wider ones have three views: week for 0, month for 1 and year otherwise. For example,
         // width 240, start 0 and week 11 give /out/w11.txt, and start 1 in May gives /out/m5.txt.
         if(GraphicUtils.CANVAS_WIDTH <= 176) {
             if(start == 0)
                 data = "m" + (month + 1);
             else
                 data = "y1";
         }else {
             if(start == 0)
                 data = "w" + week;
             else if (start == 1)
                 data = "m" + (month + 1);
             else
                 data = "y1";
         }
         
         // This is the same reset rule as in the two-argument readPages: with start 1 and
         // page_size other than 1, the items are added after the existing entries.
         if (start != 1 || page_size == 1) {
            
            MainRenderer.MAIN_RENDERER.PAGES = new Vector();
        }
        
        lpage_size = page_size;
         
        lstart = start;
        
         try {
                             
                InputStream in = getClass().getResourceAsStream("/out/" + data + ".txt");
                String str = readStream(in);
                in.close();
                in = null;
                int index = 0;

                // The count line is decoded exactly as in writeMainData, and an unparsable count
                // skips the whole list through the catch below.
                String num = str.substring(index, index = str.indexOf("\n", index+1)).trim();
                StringBuffer sb = new StringBuffer();
                for(int i=0; i<num.length(); i++)
                    sb.append((char)(num.charAt(i) - 1536));
                int size = Integer.parseInt(sb.toString());

                for(int i=0; i<size; i++) {                

                    if(str.indexOf("\n", index+1) > 0) {

                        MainRenderer.MAIN_RENDERER.PAGES.addElement(str.substring(index+1, index = str.indexOf("\n", index+1)).trim());

                    } else {

                        MainRenderer.MAIN_RENDERER.PAGES.addElement(str.substring(index+1, str.length()).trim());

                    }
                    
                    System.gc();
                    Runtime.getRuntime().gc();
                }
         }catch(Exception e) {
             e.printStackTrace();
         }
         System.gc();
         Runtime.getRuntime().gc();
        
     }

    /**
     * Reads the raw, uncompressed stream in 4096-byte chunks and turns each chunk into text with
     * the platform's default encoding; it returns null if reading throws.
     */
    public static String slurp(InputStream in) {
        StringBuffer out = new StringBuffer();
        try {
           byte[] b = new byte[4096];
           for (int n; (n = in.read(b)) != -1;) {
              out.append(new String(b, 0, n));
           }
        }catch(Exception e) {
           e.printStackTrace();
           return null;
        }

      return out.toString();
   }
    
    /**
     * Decompresses a GZIP stream and decodes it as UTF-8; it returns null after printing the error
     * if anything is thrown, including a null stream.
     */
    private String readStream(InputStream in) {
        
         byte t[] ;
         
         try {
            
            GZIPInputStream gzip = new GZIPInputStream(in);
            t = new byte[512];
            int ch;
            ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            // read returns the number of bytes filled, or -1 at the end, so only ch bytes from
            // each 512-byte buffer are copied.
            while ((ch = gzip.read(t, 0, t.length)) != -1)
                tmp.write(t, 0, ch);
            t = tmp.toByteArray();
            // The bytes are decoded once after all of them are collected, so a multi-byte UTF-8
            // character that spans two 512-byte reads still decodes whole.
            String str = new String(t, "UTF-8");
            gzip = null;
            return str;
        }catch(Throwable e) {
            e.printStackTrace();
        }finally {
            System.gc();
            Runtime.getRuntime().gc();
        }
        t = null;
        
        return null;
         
    }
    
    /**
     * Counts the days from the start of the week that holds 1 January up to today, then divides by
     * 7 and rounds up. For example, on 10 March with 1 January a Wednesday (DAY_OF_WEEK 4): 10 + 3
     * = 13, plus 31 for January and 28 for a non-leap February gives 72, and 72 / 7 rounds up to
     * week 11.
     */
    public static int getWeekOfYear() {
        Calendar cal = Calendar.getInstance();
        Calendar calc = Calendar.getInstance();
        calc.set(Calendar.DAY_OF_MONTH, 1);
        calc.set(Calendar.MONTH, 0);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the offset added is 0 to 6 days
        // before 1 January in its week.
        int totalDays = cal.get(Calendar.DAY_OF_MONTH) + (calc.get(Calendar.DAY_OF_WEEK) - 1);
        int currentMonth = cal.get(Calendar.MONTH);
        int weekNo = 0;

        if (currentMonth != 0) 
        {
            for (int i=0;i<currentMonth;i++) 
            {
                cal.set(Calendar.MONTH,i);

                int totalDay = 0;
                // Month number taken from the loop index; the calendar may roll over on long days of month
                int m = i+1;
                int y = cal.get(Calendar.YEAR);

                // In months 1 to 7, odd months have 31 days and even ones 30, apart from February;
                // from month 8 on the pattern flips, so 8 has 31 and 9 has 30.
                if (m<8) {
                    if (m%2==0) {
                        if (m==2) {
                            // A year is a leap year if it divides by 400, or if it divides by 4
                            // but not by 100; for example 2000 is a leap year and 1900 is not.
                            if (((y%400)==0) || ((y%400)!=0 && (y%4)==0 && (y%100)!=0)) {
                                // Leap year February is 29 days
                                totalDay = 29;
                            }
                            else {
                                // February is 28 days
                                totalDay = 28;
                            }
                        } else {
                            totalDay = 30;
                        }
                    } else {
                        totalDay = 31;
                    }
                } else {
                    if (m%2==0) {
                        totalDay = 31;
                    }
                    else {
                        totalDay = 30;
                    }
                }
                totalDays += totalDay;
            }

            // This is ceiling division: 72 days gives 10 full weeks plus a remainder of 2, so
            // weekNo becomes 11.
            weekNo = totalDays/7;
            if ((totalDays%7)!=0) {
                weekNo++;
            }

            // The wrap to week 1 applies only outside January; the January branch below never
            // wraps.
            if(weekNo > 52) weekNo = 1;
        } else {
            weekNo = totalDays/7;
            if ((totalDays%7)!=0) {
                weekNo++;
            }
        }
        return (weekNo);
    }
    
}
