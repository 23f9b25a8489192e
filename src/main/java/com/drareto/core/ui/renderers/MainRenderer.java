/*
 * Full-screen MIDP canvas that shows every screen of the app, picking one by the integer id in
 * sc_current. setScreen builds what a screen needs, such as the shared CList's entries, the
 * CForm's text or the SMS number field, and only then sets sc_current. doPaint draws whatever
 * sc_current names, and keyPressed translates keys and either feeds the list, form or options
 * widgets or calls setScreen. Paging state (LIST_OFFSET, SUB_LIST_OFFSET, OLD_LIST_OFFSET) picks
 * which slice of menuMain or subMenu the list shows, and DETAIL_PREV_INDEX and DETAIL_CURR_INDEX
 * track the chosen main and sub entry. Redraws are requested through CoreMidlet.midlet.sem.up(),
 * from the UI thread, the splash TimerTask and the SMS worker thread run.
 */
package com.drareto.core.ui.renderers;

import com.drareto.core.BPMidlet;
import com.drareto.core.CoreMidlet;
import com.drareto.core.component.CForm;
import com.drareto.core.component.CList;
import com.drareto.core.component.COptions;
import com.drareto.core.component.CTextField;
import com.drareto.core.ui.ResourceReader;
import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.Key;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/*
 * This renderer draws all the screens.
 * Every screen is identified by an integer constant.
 * 
 * */
 public final class MainRenderer extends Canvas implements Runnable {

	/**
	 * Graphics of the off-screen tiled background that drawBase builds on its first call with a
	 * background tile.
	 */
	private Graphics imgGr;

	/*
	 * DETAIL_CURR_INDEX is the menu entry whose details are currently shown.
	 * DETAIL_MAX_INDEX is the limit used for detail navigation.
	 * */
	private int DETAIL_CURR_INDEX = 0;//keep this to 0
	/**
	 * Index into menuMain of the main entry last chosen (keyNumber - 1). It picks the sub-menu
	 * icon, the SC_SUB_MENU header and the PAGES element and title shown on SC_STORY_PAGE.
	 */
	private int DETAIL_PREV_INDEX = 0;
	/**
	 * isNextD allows moving forward while DETAIL_CURR_INDEX < DETAIL_MAX_INDEX - 1, so with 22 the
	 * last index reachable by Next is 21.
	 */
	public int DETAIL_MAX_INDEX = 22;
	/*
	 * Offsets used to read the pages of each menu entry
	 * */
	public int[] PAGE_OFFSET;
	
	/**
	 * INDEX_INTRO is reset to 0 by the list screens' setup.
	 */
	private int INDEX_INTRO = 0,INDEX_MAX_INTRO = 4;
	
	private Graphics imG;
	private String title = "";
	/**
	 * Recipient field of the forward screen. It is made anew on each setScreen(SC_FORWARD_SMS), is
	 * capped at 13 characters and is read by the send thread.
	 */
	private static CTextField Obj_to ;
	private CList list;
	private COptions options;
	private CForm form;
	/**
	 * Top y of list or form content. It is the title image height plus 2 for lists or plus 5 for
	 * forms, else HEADER_HET + 2. A 30-pixel title image gives 32 on a list.
	 */
	public static int START_Y;

	/**
	 * Renderer Instance: Singleton
	 */
	public static MainRenderer MAIN_RENDERER;
	/*
	 * stores the current Active screenID
	 * */
	public static int sc_current;
	/*
	 * Various screen ID for the whole application
	 * */
	public static final int SC_SPLASH_LOGO= 10; // splash/welcome screen 
	/**
	 * Ids step by 10 from 10, so SC_SUB_MENU is 120. The order matters, because keyPressed drops
	 * every key while sc_current < SC_INTRODUCTION, which covers both splash screens.
	 */
	public static final int SC_SPLASH_APP= SC_SPLASH_LOGO + 10; // splash/welcome screen 
	public static final int SC_INTRODUCTION= SC_SPLASH_APP + 10;
	public static final int SC_MAIN_MENU= SC_INTRODUCTION + 10; // list Screen
	public static final int SC_STORY_PAGE= SC_MAIN_MENU + 10; // Screen Form
	public static final int SC_DIS_ABT_PAGE= SC_STORY_PAGE + 10;
	public static final int SC_PROMO_LIST= SC_DIS_ABT_PAGE + 10;
	public static final int SC_DIS_PROMO= SC_PROMO_LIST + 10;
	public static final int SC_FORWARD_SMS= SC_DIS_PROMO + 10;
	public static final int SC_SMS_CONFIRMATION= SC_FORWARD_SMS + 10;
	public static final int SC_SMS_INFO= SC_SMS_CONFIRMATION + 10;
	public static final int SC_SUB_MENU= SC_SMS_INFO + 10;

	public int page;
	/**
	 * Step counter for the splash task's loading loop; reset to 0 when that loop ends.
	 */
	static int runCounter = 0;

	/*
	 * Entries of the main menu
	 * */
	public String[] menuMain;
	/**
	 * Second-level entries for the chosen main entry; loaded through writeSubData the first time a
	 * sub menu opens while it is null.
	 */
	public String[] subMenu;
	
	/*
	 * Page contents of the currently shown details.
	 * */
	public Vector PAGES;

	/**
	 * Page counter within the current detail. getPages resets it to 0 and the navigation keys step
	 * it by one.
	 */
	private int CURR_PAGE;
	/**
	 * Cleared once the splash loading loop finishes.
	 */
	private static boolean WAIT;

	/**
	 * Index in menuMain of the first entry on the shown main-menu page. It moves in steps of
	 * ITEM_PER_PAGE, and setHome and setPromoList set it back to 0.
	 */
	private int LIST_OFFSET = 0;
	/**
	 * Same as LIST_OFFSET but for subMenu. It is reset to 0 each time a main entry opens its sub
	 * menu.
	 */
	private int SUB_LIST_OFFSET = 0;
	/*
	 * Last list offset the list entries were built for;
	 * a difference means the list has to be rebuilt
	 * */
	private int OLD_LIST_OFFSET = -1;
	
	/**
	 * Progress from 0 to MAX_loadingCounter. Bar width is loadingCounter*wdth/6: on a 176-pixel
	 * canvas wdth = 176 - 35 = 141, so at 3 the bar is 423/6 = 70 pixels.
	 */
	public static int loadingCounter;
	private final int MAX_loadingCounter=6;
	
	
	/**
	 * Time of the last handled key press. Presses less than 150 ms after it are dropped, and -1
	 * lets the first press through.
	 */
	private static long lastTimeKeyPressed = -1;
	
	/**
	 * Only getRandom reads this generator.
	 */
	Random rgen;






	/**
	 * Sets up the canvas in full-screen mode, has ResourceReader load the app name, and takes the
	 * shared COptions popup used on story pages.
	 */
	public MainRenderer() {
		super();
		rgen=new Random();
		setFullScreenMode(true);
		loadingCounter=0;
		ResourceReader.getReader().writeAppName();
		options = COptions.getMyCOption();
		// LIST_OFFSET is never below 0, so -1 makes the first main-menu build see a changed offset
		// and fill the list.
		OLD_LIST_OFFSET = -1;
	}
	






	/**
	 * Changes the current screen.
	 * 
	 * @param aPage
	 *            screen to be displayed next
	 */
	public void setScreen(int aPage) {
		// Any Throwable is printed and swallowed. sc_current is set only after the case's setup
		// ends without throwing, so a failed setup leaves the old screen in place.
		try{
			switch (aPage) {


			case SC_MAIN_MENU:

					// Leaving the detail screens drops the form and the page text; a form screen
					// makes or re-inits a form when it is next set up.
					form=null;PAGES=null;
					form=null;
					if (AppsConst.imgAppTitle == null){
						AppsConst.imgAppTitle=GraphicUtils.createImage("/apptitle.png");
					}
					START_Y = 0;
					if(AppsConst.imgAppTitle!=null){
						START_Y += AppsConst.imgAppTitle.getHeight() + 2;
					}else{
						START_Y=AppsConst.HEADER_HET+2;
					}
					INDEX_INTRO =0;
					// The list is built once. One icon per menu entry, except the last three, is
					// loaded from "/1.png", "/2.png" and so on; 15 entries give 12 icons, /1.png
					// to /12.png.
					if (list == null) {
						list = new CList(null);
						// the last three entries are About, Disclaimer and Help and have no icon
						AppsConst.horoImage = new Image[menuMain.length - 3];
						for (int i = 0; i < menuMain.length - 3; i++) {
							AppsConst.horoImage[i] = GraphicUtils.createImage("/" + (i + 1) + ".png");
						}
						list.setSelectorImage(AppsConst.keynum, AppsConst.keynum_gray);
						list.setStartY(START_Y);
						// Row spacing is 6 on canvases under 200 pixels high, else half the first
						// icon's height, or half the keynum image's height when that icon failed
						// to load.
						if(GraphicUtils.CANVAS_HEIGHT<200)
							list.setDisplacing(6);
						else if(AppsConst.horoImage[0]!=null)
							list.setDisplacing(AppsConst.horoImage[0].getHeight()/2);
						else
						list.setDisplacing(AppsConst.keynum.getHeight()/2);
					}
					// ITEM_PER_PAGE of -1 turns paging off by putting all of menuMain on one page.
					if (BPMidlet.ITEM_PER_PAGE==-1) {
						BPMidlet.ITEM_PER_PAGE = menuMain.length;
					}
					// The rows are rebuilt only when the list is empty, the page offset moved or
					// another screen was shown. Otherwise the list and its selection are kept.
					if (list.count==0 || LIST_OFFSET != OLD_LIST_OFFSET || sc_current != SC_MAIN_MENU) {
						list.deleteAll();

						
						if (isPrve()) {
							list.append(CList.sPrevious, null,null,-1);
						}
						
						 // Remembering the offset lets a return to the same page skip the rebuild.
						 OLD_LIST_OFFSET =LIST_OFFSET;
						 for(int i=LIST_OFFSET;i<LIST_OFFSET+BPMidlet.ITEM_PER_PAGE && i<menuMain.length;i++){
							 // The slice [LIST_OFFSET, LIST_OFFSET+ITEM_PER_PAGE), cut at the
							 // array end, gets icons and keyNumber i+1, while the last three
							 // entries get no icon and keyNumber -1. With 15 entries, 6 per page
							 // and offset 12, rows 12 to 14 all get -1.
							 if(i!=(menuMain.length-1) && i!=menuMain.length-2 && i!=menuMain.length-3){
								 list.append(menuMain[i], null, AppsConst.horoImage[i], i+1);
							 }else{
								 list.append(menuMain[i],null,null,-1);
							 }
						 }
						if (isNext()) {
							list.append(CList.sNext, null,null, -1);
						}
						// The promo row is always appended last and flagged with setPromo.
						// keyPressed relies on it being row count-1, with Next, when present, at
						// count-2.
						if(BPMidlet.IS_PROMO){
							if(GraphicUtils.CANVAS_WIDTH>150)
								list.append(AppsConst.moreApps_Big, null, null,-1);
							else
								list.append(AppsConst.moreApps_Small, null, null,-1);
							list.setPromo(list.count-1);
						}
					}
					// When a Previous row sits at row 0, row 1 is selected so the cursor starts on
					// the first real entry. Row 0 is selected when paging is on, and nothing is
					// set when every entry fits on one page.
					if (isPrve()){
						list.setSelectedIndex(1, true);
					}else if(BPMidlet.ITEM_PER_PAGE != menuMain.length)
						list.setSelectedIndex(0, true);
				break;
			case SC_SUB_MENU: {
				form = null;
				PAGES = null;
				if (AppsConst.imgAppTitle == null) {
					AppsConst.imgAppTitle = GraphicUtils.createImage("/apptitle.png");
				}
				START_Y = 0;
				if (AppsConst.imgAppTitle != null) {
					START_Y += AppsConst.imgAppTitle.getHeight() + 2;
				} else {
					START_Y = AppsConst.HEADER_HET + 2;
				}

				INDEX_INTRO = 0;
				//setList
				if (list == null) {
					list = new CList(null);
					list.setSelectorImage(AppsConst.keynum, AppsConst.keynum_gray);
					list.setStartY(START_Y);
					if (GraphicUtils.CANVAS_HEIGHT < 200) {
						list.setDisplacing(6);
					} else if (AppsConst.horoImage[0] != null) {
						list.setDisplacing(AppsConst.horoImage[0].getHeight() / 2);
					} else {
						list.setDisplacing(12);
					}
				}

				// OLD_LIST_OFFSET is shared with the main menu, and the sc_current test forces a
				// rebuild when switching between the two lists.
				if (list.count == 0 || SUB_LIST_OFFSET != OLD_LIST_OFFSET || sc_current != SC_SUB_MENU) {
					list.deleteAll();
					if (isPrveSub()) {
						list.append(CList.sPrevious, null, null, -1);
					}
					OLD_LIST_OFFSET = SUB_LIST_OFFSET;
					for (int i = SUB_LIST_OFFSET; i < SUB_LIST_OFFSET + BPMidlet.ITEM_PER_PAGE && i < subMenu.length; i++) {
						// Every sub row shows the chosen main entry's icon. keyNumber i+1 maps
						// back to the subMenu index through keyNumber - 1 in keyPressed.
						list.append(subMenu[i], null, AppsConst.horoImage[DETAIL_PREV_INDEX], i + 1);
					}
					if (isNextSub()) {
						list.append(CList.sNext, null, null, -1);
					}
				}

				if (isPrveSub()) {
					list.setSelectedIndex(1, true);
				} else {
					if (BPMidlet.ITEM_PER_PAGE != subMenu.length) {
						list.setSelectedIndex(0, true);
					}
				}
				break;
			}
			// Story and about pages share one form setup, and an existing form is reset with
			// init() rather than made again.
			case SC_STORY_PAGE:
			case SC_DIS_ABT_PAGE:{		
				title = null;
				START_Y = 0;
				if (AppsConst.imgAppTitle == null){
					AppsConst.imgAppTitle=GraphicUtils.createImage("/apptitle.png");
				}
				START_Y = 0;
				if(AppsConst.imgAppTitle!=null){
					START_Y += AppsConst.imgAppTitle.getHeight() + 5;
				}else{
					START_Y=AppsConst.HEADER_HET+2;
				}
				if (form == null){
					form = new CForm();
				}else{
					form.init();
				}
				
				form.setStartY(START_Y);
				
				String textData="";
				Image logos=null;
				if(aPage==SC_STORY_PAGE){
				// PAGES is indexed with DETAIL_PREV_INDEX. When PAGES is null or too short, the
				// text stays empty.
				if(PAGES!=null && DETAIL_PREV_INDEX<PAGES.size()){
					textData=(String)PAGES.elementAt(DETAIL_PREV_INDEX);
				}				
				}else{
					// The page is picked by comparing the selected row's label with the third-last
					// and second-last menu entries. Any other row, in practice the last entry,
					// gets the help text.
					if(list.getString(list.getSelectedIndex()).equals(menuMain[menuMain.length-3])){
						textData = AppsConst.appName+"\n"+AppsConst.aboutUs;
						if(Key.PLATFORM!=Key.LG)
							logos=GraphicUtils.createImage("/drareto.png");
					}else if(list.getString(list.getSelectedIndex()).equals(menuMain[menuMain.length-2])){
						textData = AppsConst.disclaimer;
					}else{
						textData = AppsConst.help;
					}
				}				
				if (textData != null){
					if(aPage==SC_STORY_PAGE){
						// When displayTitle is 1, the menu entry name, a fixed character and a
						// blank line are put before the page text.
						if(AppsConst.displayTitle==1)
							form.showMessage(null,title,menuMain[DETAIL_PREV_INDEX]+" \u063A\n\n"+textData,logos, null);
						else
					    	form.showMessage(null,title,textData,logos, null);						
					}else{
						form.showMessage(null,title,textData,logos, null);
					}
				}		
				}
					break;	
			case SC_PROMO_LIST:

				form=null;PAGES=null;
				form=null;
				// The title image is cleared and loaded again from the resource before START_Y is
				// measured.
				AppsConst.imgAppTitle=null;
				if (AppsConst.imgAppTitle == null){
					AppsConst.imgAppTitle=GraphicUtils.createImage("/apptitle.png");
				}
				START_Y = 0;
				if(AppsConst.imgAppTitle!=null){
					START_Y += AppsConst.imgAppTitle.getHeight() + 2;
				}else{
					START_Y=AppsConst.HEADER_HET+2;
				}
				INDEX_INTRO =0;
		
				// This reuses the list built for the main menu. Row i gets column 0 of product i
				// and keyNumber i+1, and column 1 is the key platfromReq opens.
				list.deleteAll();
					for(int i=0;i<AppsConst.products.length;i++){
						 list.append(AppsConst.products[i][0],null,null,i+1);
					}
			break;
			case SC_DIS_PROMO:
				title = null;
				START_Y = 0;
				if (AppsConst.imgAppTitle == null){
					AppsConst.imgAppTitle=GraphicUtils.createImage("/apptitle.png");
				}
				START_Y = 0;
				// The selected product's label is kept in localTitle so drawBase can show it in
				// the header. START_Y here uses HEADER_HET even when a title image exists.
				localTitle=list.items[list.getSelectedIndex()].label;
				START_Y += AppsConst.HEADER_HET + 2;
				if (form == null){
					form = new CForm();
				}else{
					form.init();
				}
				form.setStartY(START_Y);
				if (AppsConst.promo_disclaimer != null){
					form.showMessage(null,title,AppsConst.promo_disclaimer,null, null);
				}
			break;

			case SC_FORWARD_SMS:{		
				title = null;
				START_Y = 0;
				if (AppsConst.imgAppTitle == null){
					AppsConst.imgAppTitle=GraphicUtils.createImage("/apptitle.png");
				}
				START_Y = 0;
			
				if(AppsConst.imgAppTitle!=null){
					START_Y += AppsConst.imgAppTitle.getHeight() + 5;
				}else{
					START_Y=AppsConst.HEADER_HET+2;
				}
				// A fresh field each time means that coming back from an alert, for example the
				// invalid-number alert, starts with an empty number.
				Obj_to=new CTextField();					
				Obj_to.setMaxLength(13);
				}break;
			}
			sc_current = aPage;
		}catch(Throwable e){
			e.printStackTrace();
		}
		// While platfromReq is running, no redraw is requested, because platfromOn is set.
		if(!platfromOn){
			CoreMidlet.midlet.sem.up();
		}
	}

	/**
	 * paint method of the Screens which is called by native MIDP implementation
	 * is called when repaint is called
	 */
	public void paint(Graphics g) {
		// While the app is exiting, only garbage collection runs and nothing is drawn. Any
		// Throwable from doPaint is dropped so the soft keys are still drawn.
		try {
			
			if (CoreMidlet.isExitApp) {
				System.gc();
				Runtime.getRuntime().gc();
				return;
			}
			doPaint(g);
		} catch (Throwable t) {
			// ignore exception whatever it is and try to loose nothing
			
		}
		System.gc();
		Runtime.getRuntime().gc();
		// The clip is reset to the full canvas before drawCommands runs, after doPaint has set
		// LEFT_SOFT and RIGHT_SOFT.
		g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
		GraphicUtils.drawCommands(g);
	}

	public final void doPaint(Graphics g) {
		try {

		// Index and Total go back to -1 on each paint, so only the screens that set them show
		// them.
		AppsConst.Index=-1;
		AppsConst.Total=-1;
		switch (sc_current) {
		
			case SC_SPLASH_LOGO:
				// The splash draws the centred logo, then the app name and version below it when
				// there is no splash image, then a progress bar starting 10% from the left and
				// spanning 80% of the width.
				int margin = 0;
				initWH();
				g.setColor(AppsConst.col_list_bg);
				g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
				g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
				if(AppsConst.logo!=null){
					g.drawImage(AppsConst.logo,GraphicUtils.CANVAS_HALF_WIDTH,GraphicUtils.CANVAS_HALF_HEIGHT, Graphics.HCENTER |Graphics.VCENTER);
					margin = AppsConst.logo.getHeight();
				}
				if(AppsConst.imgSplash==null && AppsConst.appName!=null){
					g.setColor(0x000000);
					IndicFont.drawStringASCII(g,AppsConst.appName, GraphicUtils.CANVAS_HALF_WIDTH,GraphicUtils.CANVAS_HALF_HEIGHT + margin,  Graphics.HCENTER |Graphics.VCENTER, true); 
					IndicFont.getFont().setEng(true);
					IndicFont.drawStringASCII(g,"Version "+CoreMidlet.APP_VERSION, GraphicUtils.CANVAS_HALF_WIDTH ,(GraphicUtils.CANVAS_HALF_HEIGHT + margin + IndicFont.getFont().getHeight() + 2 ),  Graphics.HCENTER |Graphics.VCENTER, true);
				}
				int wdth=GraphicUtils.CANVAS_WIDTH-(20*GraphicUtils.CANVAS_WIDTH)/100;
				// Below 160 pixels of height the bar goes just under the text, otherwise one font
				// height above the bottom edge.
				if(GraphicUtils.CANVAS_HEIGHT<160){
					g.setColor(0x00000000);
					g.drawRect((10*GraphicUtils.CANVAS_WIDTH)/100-2,GraphicUtils.CANVAS_HALF_HEIGHT + margin +(3*(IndicFont.getFont().getHeight() + 3))/2-2, GraphicUtils.CANVAS_WIDTH-(20*GraphicUtils.CANVAS_WIDTH)/100+4, 6);
					g.setColor(0);
					g.fillRect((10*GraphicUtils.CANVAS_WIDTH)/100,GraphicUtils.CANVAS_HALF_HEIGHT+ margin + (3*(IndicFont.getFont().getHeight() + 3))/2,loadingCounter*wdth/MAX_loadingCounter,3);
				}else{
					g.setColor(0x00000000);
					g.drawRect((10*GraphicUtils.CANVAS_WIDTH)/100-2,GraphicUtils.CANVAS_HEIGHT-IndicFont.getFont().getHeight()-2, GraphicUtils.CANVAS_WIDTH-(20*GraphicUtils.CANVAS_WIDTH)/100+4, 6);
					g.setColor(0);
					g.fillRect((10*GraphicUtils.CANVAS_WIDTH)/100,GraphicUtils.CANVAS_HEIGHT-IndicFont.getFont().getHeight(),loadingCounter*wdth/MAX_loadingCounter,3);
				}
				GraphicUtils.LEFT_SOFT = "";
				GraphicUtils.RIGHT_SOFT = "";
				break;
			case SC_SPLASH_APP:
				g.setColor(AppsConst.col_splash_bg);
				g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
				g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
				if(AppsConst.imgSplash!=null)
					g.drawImage(AppsConst.imgSplash, GraphicUtils.CANVAS_WIDTH/2, GraphicUtils.CANVAS_HEIGHT/2,  Graphics.HCENTER |Graphics.VCENTER);
				g.setColor(AppsConst.col_splash_appname_text);
				IndicFont.drawStringASCII(g,AppsConst.appName, GraphicUtils.CANVAS_HALF_WIDTH,GraphicUtils.CANVAS_HALF_HEIGHT,  Graphics.HCENTER |Graphics.VCENTER, true);
				GraphicUtils.LEFT_SOFT = "";
				GraphicUtils.RIGHT_SOFT = "";
				break;
			case SC_INTRODUCTION:
			case SC_STORY_PAGE:
			case SC_DIS_ABT_PAGE:
			case SC_DIS_PROMO:
				drawBase(g);
				form.paint(g);
				if (sc_current == SC_DIS_ABT_PAGE) {
					GraphicUtils.LEFT_SOFT = "Ok";
					GraphicUtils.RIGHT_SOFT = "";
				} else if(sc_current== SC_DIS_PROMO){
					GraphicUtils.LEFT_SOFT = "Continue";
					GraphicUtils.RIGHT_SOFT = "Back";
				}else {
					// Story and intro pages report the chosen main entry and a total of menu
					// entries minus the three extra ones.
					AppsConst.Index=DETAIL_PREV_INDEX;
					AppsConst.Total=menuMain.length-3;
					if (GraphicUtils.CANVAS_WIDTH <= 128) {
						GraphicUtils.LEFT_SOFT = "Fwd";
					} else {
						GraphicUtils.LEFT_SOFT = "Forward";
					}
					if(sc_current == SC_STORY_PAGE)
						GraphicUtils.RIGHT_SOFT = "Options";
					else
						GraphicUtils.RIGHT_SOFT="Home";
				}
				// The options popup is drawn over the form, and its Select/Cancel labels replace
				// the page's labels.
				if (options.bOption) {
					options.doPaint(g);
					GraphicUtils.LEFT_SOFT = "Select";
					GraphicUtils.RIGHT_SOFT = "Cancel";
				}
				break;
				
			case SC_MAIN_MENU:
			case SC_PROMO_LIST:
				drawBase(g);
				if (list != null ) {
					try{
					int listX=0;
					list.drawList(g, listX, START_Y);
					// Index is keyNumber - 1, so keyNumber 4 shows 3. Rows with keyNumber -1
					// (Previous, Next, extra or promo) also pass the test and yield -1.
					if(list.items[list.currentSelect].keyNumber<=menuMain.length-3){
					AppsConst.Index=list.items[list.currentSelect].keyNumber-1>=0?list.items[list.currentSelect].keyNumber-1:-1;
					}
					if(sc_current == SC_MAIN_MENU)
						AppsConst.Total=menuMain.length-3;
					else
						AppsConst.Total=list.count;	
					}catch(Exception e){e.printStackTrace();}
				}
				GraphicUtils.LEFT_SOFT = "Select";
				GraphicUtils.RIGHT_SOFT = "Home";
				// The right soft key reads Exit on the main menu and Home on the promo list.
				if(sc_current == SC_MAIN_MENU)
					GraphicUtils.RIGHT_SOFT = "Exit";
				break;
			case SC_SUB_MENU: {
				drawBase(g);
				//Draw list
				if (list != null) {
					try {
						int listX = 0;
						list.drawList(g, listX, START_Y);
						if (list.items[list.currentSelect].keyNumber <= subMenu.length) {
							AppsConst.Index = list.items[list.currentSelect].keyNumber - 1 >= 0 ? list.items[list.currentSelect].keyNumber - 1 : -1;
						}
						AppsConst.Total = subMenu.length;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				GraphicUtils.LEFT_SOFT = "Select";
				GraphicUtils.RIGHT_SOFT = "Back";
				break;
			}
				
			case SC_FORWARD_SMS:
				drawBase(g);
				// ALERT_TYPE -1 means the number-entry form is shown; any other value means the
				// form holds the text of that alert.
				if(ALERT_TYPE==-1)
				{
					g.setColor(AppsConst.col_form_txt);
					IndicFont.getFont().setEng(true);
					int width=IndicFont.getFont().getStringWidth("To");
					IndicFont.drawStringASCII(g,"To", 5,AppsConst.HEADER_HET+5, Graphics.TOP | Graphics.LEFT, false);
					// The field sits right of the "To" label with 5-pixel gaps. With a 15-pixel
					// label on a 176-pixel canvas it starts at x 25 and is 146 pixels wide.
					Obj_to.setTextFieldParam(width+5+5, AppsConst.HEADER_HET+5, GraphicUtils.CANVAS_WIDTH-(width+5+5)-5, CTextField.TF_HEIGHT_DEFAULT,CTextField.NUMERIC);			
					Obj_to.doPaint(g);
					IndicFont.getFont().setEng(true);
					IndicFont.drawStringASCII(g,"(Press * to clear)", 5,AppsConst.HEADER_HET+5+Obj_to.getTextFieldHeight()+5, Graphics.TOP | Graphics.LEFT, false);
					// Both soft labels are blank while a message is being sent.
					if(!isSending){
					GraphicUtils.LEFT_SOFT = "Send";
					GraphicUtils.RIGHT_SOFT = "Back";
					}else{
						GraphicUtils.LEFT_SOFT = "";
						GraphicUtils.RIGHT_SOFT = "";
					}
				}else{
					drawBase(g);
					form.paint(g);	
					if(ALERT_TYPE==ALERT_SMS_CONFIRMATION){
						GraphicUtils.LEFT_SOFT = "Yes";
						GraphicUtils.RIGHT_SOFT = "No";
					}else{
						GraphicUtils.LEFT_SOFT = "Ok";
						GraphicUtils.RIGHT_SOFT = "";
					}
				}
				// The send progress bar reuses the splash bar layout, driven by the loadingCounter
				// steps set in run.
				if(isSending){
					int wdth1=GraphicUtils.CANVAS_WIDTH-(20*GraphicUtils.CANVAS_WIDTH)/100;	
			
						g.setColor(0x00000000);
						g.drawRect((10*GraphicUtils.CANVAS_WIDTH)/100-2,GraphicUtils.CANVAS_HEIGHT-IndicFont.getFont().getHeight()-2, GraphicUtils.CANVAS_WIDTH-(20*GraphicUtils.CANVAS_WIDTH)/100+4, 6);
						g.setColor(0);
						g.fillRect((10*GraphicUtils.CANVAS_WIDTH)/100,GraphicUtils.CANVAS_HEIGHT-IndicFont.getFont().getHeight(),loadingCounter*wdth1/MAX_loadingCounter,3);
					
				}
				break;
				
		}

		} catch (Throwable e) {
		}
	}


	/**
	 * invokes the splash screen first
	 * 
	 * 
	 * @param page
	 *            ID of the SC_ type screen to be launched first
	 */
	public static void switchPage(int page) {

		// sc_current is set directly, with none of setScreen's setup. For the logo splash this
		// loads the logo and splash images and starts Splash_Task 1000 ms later, then every 500
		// ms.
		sc_current = page;
		if (sc_current == SC_SPLASH_LOGO) {
			try{
				 lastTimeKeyPressed = -1;
				 if(AppsConst.logo==null){
					 AppsConst.logo=GraphicUtils.createImage("/drareto.png");
				 }
			}catch(Throwable t){
				t.printStackTrace();	
			}
				
				runCounter = 0;
				 AppsConst.imgSplash=GraphicUtils.createImage("/splash.png");
				 Timer Splash_Timer = new Timer();
				 Splash_Task sTask = new Splash_Task();
				 Splash_Timer.schedule(sTask, 1000, 500);
		}
	}

	
	
	/**
	 * The main menu is built before a redraw is requested, so the first frame after the splash is
	 * already filled.
	 */
	private void navigateFromSplash() {
		System.gc();Runtime.getRuntime().gc();
		setScreen(SC_MAIN_MENU);
		CoreMidlet.midlet.sem.up();
	}

	/**
	 * Only the length is checked: 10 to 13 characters pass, so "9876543210" passes and a 9-digit
	 * number fails. 13 matches the field's maxLength.
	 */
	public static boolean isValidNumber(String number){
		if(number!=null && number.length()>9 && number.length()<14){	
			return true;
		}
		return false;			
	}
	
	/**
	 * run is started on its own thread so the messaging calls do not block key handling.
	 * loadingCounter is zeroed first so the bar starts empty.
	 */
	public void sendSMS(){
		try {
			loadingCounter=0;
				new Thread(this).start();
			
		}
		catch(Exception exp) { }	
	}
	
	
	public void keyPressed(int aKeyCodeMain) {
		// Presses within 150 ms of the last one, and any press on the splash screens, are ignored.
		// The early return skips the finally block, so lastTimeKeyPressed is not updated either.
		if (System.currentTimeMillis() - lastTimeKeyPressed < 150 || sc_current<SC_INTRODUCTION) {
			return;
		}
		// codes from Key.translate: 1000 left soft, 2000 right soft, 3000 select,
		// 5000/6000 scroll, 7000/8000 previous/next
		int aKeyCode=Key.translate(aKeyCodeMain);
		try {
			
			// While the options popup is open, only SC_STORY_PAGE reacts, and every key goes to
			// the popup.
			if (options.bOption) {
				switch (sc_current) {
				
				case SC_STORY_PAGE:{
					switch (aKeyCode) {
		
					case Key.KEY_SOFT_LEFT:
					case Key.KEY_FIRE: {
						handleOptionEvent(options.getSelectedIndex());
						break;
					}
					case Key.KEY_SOFT_RIGHT: {
						options.hideOption();
						break;
					}
					case Key.KEY_UP:
					case Key.KEY_DOWN: {
						options.keyPressed(aKeyCode);
						break;
					}
					}
					break;
				}				
				}
			
			} else {
				// The forward screen handles all its own keys and returns early; the finally block
				// still requests a redraw and stamps the key time.
				if(sc_current == SC_FORWARD_SMS)
				{
					if(ALERT_TYPE == -1)
					{
					switch (aKeyCode) {
					case Canvas.KEY_STAR:
					case Canvas.KEY_NUM0:
					case Canvas.KEY_NUM1:
					case Canvas.KEY_NUM2:
					case Canvas.KEY_NUM3:
					case Canvas.KEY_NUM4:
					case Canvas.KEY_NUM5:
					case Canvas.KEY_NUM6:
					case Canvas.KEY_NUM7:
					case Canvas.KEY_NUM8:
					case Canvas.KEY_NUM9:
					case Key.KEY_CLEAR:
					case Key.KEY_LEFT:
					case Key.KEY_RIGHT:
					{
						// Digits, star, clear and left/right go to the number field.
						Obj_to.doKeyPressed(aKeyCode);
						break;
					}				
					case Key.KEY_SOFT_LEFT: {	
						// Soft left while sending is ignored. An invalid number shows an alert,
						// and a valid one asks for confirmation; sending starts only from the
						// confirmation's Yes.
						if (isSending)
							break;
						if (!isValidNumber(Obj_to.getTextFieldString()))
						{
							displayAlert(ALERT_INVALID_NUM);
						}else{
							displayAlert(ALERT_SMS_CONFIRMATION);
						}
						break;
					}
					case Key.KEY_SOFT_RIGHT: {
						
						setScreen(SC_STORY_PAGE);
						break;
					}
					}
					}
					else
					{		
						
						// In each alert, soft left closes it: invalid-number and error alerts
						// return to a fresh entry form, and the sent alert returns to the story
						// page. Up and down scroll the alert text.
						switch(ALERT_TYPE)
						{
						case ALERT_INVALID_NUM:
							switch (aKeyCode) {
							case Key.KEY_SOFT_LEFT: {
								ALERT_TYPE =-1;
								setScreen(SC_FORWARD_SMS);
								break;
							}
							case Key.KEY_UP:
							case Key.KEY_DOWN:
							{
								this.form.keyPressed(aKeyCode);
								break;
							}
							}
							break;
						case ALERT_SMS_SENT:
							switch (aKeyCode) {
							case Key.KEY_SOFT_LEFT: {
								
								ALERT_TYPE =-1;
								setScreen(SC_STORY_PAGE);
								break;
								}
								case Key.KEY_UP:
								case Key.KEY_DOWN:
								{
									this.form.keyPressed(aKeyCode);
									break;
								}
							}
							break;
						case ALERT_SMS_ERROR:
							switch (aKeyCode) {
							case Key.KEY_SOFT_LEFT: {
								ALERT_TYPE =-1;
								setScreen(SC_FORWARD_SMS);
								break;
								}
								case Key.KEY_UP:
								case Key.KEY_DOWN:
								{
									this.form.keyPressed(aKeyCode);
									break;
								}
							}
							break;
						case ALERT_SMS_CONFIRMATION:
							switch (aKeyCode) {
							case Key.KEY_SOFT_LEFT: {	
								
								
									// ALERT_TYPE is cleared before sending, so the entry form with
									// its progress bar is drawn while run works.
									ALERT_TYPE = -1;
									sendSMS();
									break;
								
								}
							case Key.KEY_SOFT_RIGHT: {
								
								ALERT_TYPE =-1;
								setScreen(SC_STORY_PAGE);
								break;
								
								}
							case Key.KEY_UP:
							case Key.KEY_DOWN:
							{
								this.form.keyPressed(aKeyCode);
								break;
							}
							}
							break;
						}
						
					}
					return;
				}
				switch (aKeyCode) {
				case Key.KEY_SOFT_LEFT:
				case Key.KEY_FIRE: {
					switch(sc_current){
						case SC_STORY_PAGE:
							// The forwarded text is the current page string with every character
							// except space and newline lowered by 0x600. run sends the result from
							// tellAFrndMsg.
							AppsConst.tellAFrndMsg = (String)PAGES.elementAt(DETAIL_PREV_INDEX);
							StringBuffer sb=new StringBuffer();
							for(int i=0;i<AppsConst.tellAFrndMsg.length();i++){
								if(AppsConst.tellAFrndMsg.charAt(i)==' ' || AppsConst.tellAFrndMsg.charAt(i)=='\n')
									sb.append(AppsConst.tellAFrndMsg.charAt(i));
								else
									sb.append((char)(AppsConst.tellAFrndMsg.charAt(i)-0x600));
							}
								
							AppsConst.tellAFrndMsg=sb.toString();
							CForm.imgBase=null;
							setScreen(SC_FORWARD_SMS);
							break;
						case SC_MAIN_MENU:{
							// A Previous row at index 0 goes back one page. The Next row (count-1,
							// or count-2 when the promo row follows it) goes forward, and the
							// promo row opens the product list.
							int i=list.getSelectedIndex();
							if(isPrve())
							{
								if(i==0){
									LIST_OFFSET-=BPMidlet.ITEM_PER_PAGE;
									setScreen(sc_current);
									return;
								}else
									i++;
							}
							
							if(isNext()){
								if((list.getSelectedIndex()==list.count-1 && !BPMidlet.IS_PROMO)||(list.getSelectedIndex()==list.count-2 && BPMidlet.IS_PROMO)){
									LIST_OFFSET+=BPMidlet.ITEM_PER_PAGE;
									setScreen(sc_current);			
									return;
								}else if(list.getSelectedIndex()==list.count-1 && BPMidlet.IS_PROMO){
									this.setPromoList();
									return;
								}
							}else if(BPMidlet.IS_PROMO && list.getSelectedIndex()==list.count-1){
									this.setPromoList();	
									break;
							}
							// Any other row sets DETAIL_PREV_INDEX from its keyNumber. Icon rows
							// open the sub menu, and the three extra rows (keyNumber -1) open the
							// about, disclaimer or help page.
							DETAIL_PREV_INDEX=list.items[list.getSelectedIndex()].keyNumber-1;
							SUB_LIST_OFFSET=0;
							if(list.items[list.getSelectedIndex()].keyNumber-1 < menuMain.length-3 && list.items[list.getSelectedIndex()].keyNumber!=-1){
								if(subMenu==null)
									ResourceReader.getReader().writeSubData();
								setScreen(SC_SUB_MENU);
							}else{
								setScreen(SC_DIS_ABT_PAGE);
							}
							break;
							}
						case SC_SUB_MENU: {
							int i = list.getSelectedIndex();
							if (isPrveSub()) {
								if (i == 0) {
									SUB_LIST_OFFSET -= BPMidlet.ITEM_PER_PAGE;
									setScreen(SC_SUB_MENU);
									break;
								} else {
									i++;
								}
							}
							if (isNextSub()) {
								if (list.getSelectedIndex() == list.count - 1) {
									SUB_LIST_OFFSET += BPMidlet.ITEM_PER_PAGE;
									setScreen(SC_SUB_MENU);
									break;
								}
							}
							// The sub row's keyNumber - 1 is its subMenu index. getPages loads
							// that entry before the story page is set up.
							getPages(list.items[list.getSelectedIndex()].keyNumber - 1);
							setScreen(SC_STORY_PAGE);
							break;
						}
							
						case SC_DIS_ABT_PAGE:
						{
							this.setScreen(SC_MAIN_MENU);
							break;
						}case SC_PROMO_LIST:
						{
							this.setScreen(SC_DIS_PROMO);
						}
						break;
						case SC_DIS_PROMO:{
							int selectedIndex=list.getSelectedIndex();
							// The list still holds the promo rows, which have no Previous row, so
							// the selected row index equals the product index.
							this.platfromReq(selectedIndex);
						}
						break;
					}
					break;
				}
				case Key.KEY_SOFT_RIGHT:{
					switch(sc_current){
					case SC_INTRODUCTION:
						this.setHome();
						CForm.imgBase=null;
						break;
					case SC_MAIN_MENU:
						CoreMidlet.midlet.exitApp();
						break;
					case SC_STORY_PAGE:
						// Next is disabled when isNextD is false, and Previous is disabled at the
						// first detail index.
						String[] optionLabels = { " Next", " Previous",
								" Home", " Exit" };
						options.setOptionsParam(GraphicUtils.CANVAS_WIDTH / 20,
								GraphicUtils.CANVAS_HEIGHT / 20, optionLabels,
								1);
					
						if (!isNextD()) {
							options.setElementDisabled(0);
						}
						if (DETAIL_CURR_INDEX<= 0) {
							options.setElementDisabled(1);
						}
						options.showCOptions();
						break;
						case SC_PROMO_LIST:{
							this.setHome();
						}
						break;
						case SC_DIS_PROMO:{
							this.setPromoList();
						}
						break;
						case SC_SUB_MENU: {
							setScreen(SC_MAIN_MENU);
							break;
						}
					}
					break;
				}
				case Key.KEY_UP:
				case Key.KEY_DOWN:
				{
					switch(sc_current){
					case SC_INTRODUCTION:
					case SC_STORY_PAGE:
					case SC_DIS_ABT_PAGE:
					case SC_DIS_PROMO:{
						form.keyPressed(aKeyCode);
						break;
						}
					case SC_MAIN_MENU:
					case SC_SUB_MENU:
					case SC_PROMO_LIST:{
						list.doKeyPressed(aKeyCode);
					break;
					}
					}
					break;
				}
				
				case Key.KEY_LEFT:
					switch(sc_current){
					case SC_INTRODUCTION:
						if (DETAIL_CURR_INDEX> 0) {
							CURR_PAGE--;
							setScreen(SC_INTRODUCTION);
						}
						break;
					case SC_MAIN_MENU:
						if (isPrve()) {
							LIST_OFFSET-=BPMidlet.ITEM_PER_PAGE;
							setScreen(sc_current);
						}
						break;
					case SC_STORY_PAGE:
						if (DETAIL_CURR_INDEX> 0) {
							CURR_PAGE--;
							getPages(DETAIL_CURR_INDEX - 1);
							setScreen(SC_STORY_PAGE);
						}
						break;
					case SC_SUB_MENU: {
						if (isPrveSub()) {
							SUB_LIST_OFFSET -= BPMidlet.ITEM_PER_PAGE;
							setScreen(SC_SUB_MENU);
						}
						break;
					}
					}
					break;
					
				case Key.KEY_RIGHT:
					
					switch(sc_current){
					case SC_INTRODUCTION:
						if (isNextD()) {
							CURR_PAGE++;
							// On the intro screen, moving right also moves the list selection and
							// loads that row's pages.
							list.setSelectedIndex(list.getSelectedIndex()+1,true);
							getPages(list.items[list.getSelectedIndex()].keyNumber-1);
							setScreen(SC_INTRODUCTION);
						}else{
							this.setScreen(SC_MAIN_MENU);
							CForm.imgBase=null;
						}
					break;
					case SC_MAIN_MENU:
						if (isNext()) {
							LIST_OFFSET+=BPMidlet.ITEM_PER_PAGE;
							setScreen(sc_current);
						}
						break;
					case SC_STORY_PAGE:
						if (isNextD()) {
							CURR_PAGE++;
							getPages(DETAIL_CURR_INDEX + 1);
							setScreen(SC_STORY_PAGE);
						}
						break;
					case SC_SUB_MENU: {
						if (isNextSub()) {
							SUB_LIST_OFFSET += BPMidlet.ITEM_PER_PAGE;
							setScreen(SC_SUB_MENU);
						}
						break;
					}
					}
				break;
				}
			}
		}catch (Throwable t) {
			
			t.printStackTrace();
		}finally{
			CoreMidlet.midlet.sem.up();
			System.gc();
			Runtime.getRuntime().gc();
			lastTimeKeyPressed = System.currentTimeMillis();
		}
	}

	private void handleOptionEvent(int selectedIdx) {
		// A disabled option does nothing and leaves the popup open. Otherwise the indices follow
		// the labels Next, Previous, Home and Exit, and the popup is hidden afterwards.
		if (options.isElementDisabled(selectedIdx))
			return;

		switch (selectedIdx) {
		case 0: {
			if (isNextD()) {
				CURR_PAGE++;
				getPages(DETAIL_CURR_INDEX + 1);
				setScreen(SC_STORY_PAGE);
			}
			break;
		}
		case 1: {
			if (DETAIL_CURR_INDEX> 0) {
				CURR_PAGE--;
				getPages(DETAIL_CURR_INDEX - 1);
				setScreen(SC_STORY_PAGE);
			}
			break;
		}
			
		case 2:
		{
			this.setHome();
			CForm.imgBase=null;
			break;
		}case 3: {
			CForm.imgBase=null;
			CoreMidlet.midlet.exitApp();
			break;
		}
		}
		this.options.hideOption();
	}

private final static int ALERT_INVALID_NUM=500;
private final static int ALERT_SMS_SENT=600;
private final static int ALERT_SMS_CONFIRMATION=700;
private final static int ALERT_SMS_ERROR=800;
/**
 * -1 means no alert; the alert ids 500 to 800 are distinct from it and from the screen ids.
 */
private int ALERT_TYPE=-1;
private boolean isSending;
	/**
	 * Sets ALERT_TYPE and fills the form with a fixed title, cut to fit by getValidTitle, and the
	 * message for TYPE. The title goes in the text rather than the title slot, with START_Y
	 * measured as on the form screens.
	 */
	private void displayAlert(int TYPE )
	{	
		ALERT_TYPE=TYPE;
		title = null;
		START_Y = 0;
		if (AppsConst.imgAppTitle == null){
			AppsConst.imgAppTitle=GraphicUtils.createImage("/apptitle.png");
		}
		START_Y = 0;
		if(AppsConst.imgAppTitle!=null){
			START_Y += AppsConst.imgAppTitle.getHeight() + 5;
		}else{
			START_Y=AppsConst.HEADER_HET+2;
		}
		if (form == null){
			form = new CForm();
		}else{
			form.init();
		}
		
		form.setStartY(START_Y);
		
		String textData="";
		Image logos=null;
		title="\u0641\u066c\u0665\u0672\u0674";
		switch(TYPE){
		case ALERT_INVALID_NUM:
			textData="\u0649\u066e\u0676\u0661\u066c\u0669\u0664 \u064d\u066f\u0662\u0669\u066c\u0665 \u064e\u0675\u066d\u0662\u0665\u0672";
		break;
		case ALERT_SMS_SENT:
			textData="\u0653\u064d\u0653 \u0668\u0661\u0673 \u0662\u0665\u0665\u066e \u0673\u0665\u066e\u0674\u062e";
		break;
		case ALERT_SMS_CONFIRMATION:
			textData="\u0644\u066f \u0679\u066f\u0675 \u0677\u0661\u066e\u0674 \u0674\u066f \u0673\u0665\u066e\u0664 \u0674\u0668\u0665 \u0653\u064d\u0653\u063f";
		break;
		case ALERT_SMS_ERROR:
			textData="\u064d\u0665\u0673\u0673\u0661\u0667\u0665 \u0663\u066f\u0675\u066c\u0664 \u066e\u066f\u0674 \u0662\u0665 \u0673\u0665\u066e\u0674\u062e";
		break;
		}
						
		if (title != null && textData != null){
			form.showMessage(null,null,getValidTitle(title)+" \u063A\n\n"+textData,logos, null);
		}
	}
	
	/**
	 * Goes back to the first main-menu page.
	 */
	void setHome(){
		LIST_OFFSET = 0;
		setScreen(SC_MAIN_MENU);
	}
	
	void setPromoList(){
		LIST_OFFSET = 0;
		setScreen(SC_PROMO_LIST);
	}
	
	/**
	 * True while a later detail index is still reachable.
	 */
	private boolean isNextD() {
		return (DETAIL_CURR_INDEX < DETAIL_MAX_INDEX - 1)?true:false;
	}
	
	/**
	 * Size changes only reach initWH, which never shrinks the stored canvas size.
	 */
	protected void sizeChanged(int w, int h) {
		initWH();
	}
	
	/**
	 * The menu is built before the display is switched so the first paint shows it.
	 */
	public void showMainMenu(){
		setScreen(SC_MAIN_MENU);
		CoreMidlet.switchDisplay(MAIN_RENDERER);
	}

	static class Splash_Task extends TimerTask {
		/**
		 * Loading path depends on the splash image. With one, the first tick moves to
		 * SC_SPLASH_APP and the next tick runs the loading loop. Without one, the same tick
		 * cancels the timer, loads the main data and page offsets, steps the bar to 5 and 6 at 500
		 * ms gaps, then opens the main menu.
		 */
		public void run() {
			if (CoreMidlet.isExitApp) {
				return;
			}
			if(!CoreMidlet.isPaused){
			if (sc_current == SC_SPLASH_LOGO) {
				try {

					AppsConst.imgBg=GraphicUtils.createImage("/bg.png");
					if (AppsConst.imgSplash != null) {
						sc_current = SC_SPLASH_APP;
					}else{
						// Cancelling first stops the 500 ms timer from entering this slow path
						// again.
						cancel();
						ResourceReader.getReader().writeMainData();
						initPageOffset();
						Thread.sleep(500);
						loadingCounter=5;
						CoreMidlet.midlet.sem.up();
						runCounter=1;
						Thread.sleep(500);
						loadingCounter=6;
						CoreMidlet.midlet.sem.up();
						MAIN_RENDERER.navigateFromSplash();
						Thread.yield();
						runCounter=0;
					}
					AppsConst.logo=null;
				} catch (Throwable re) {
				}
				CoreMidlet.midlet.sem.up();
				Thread.yield();
			}else if(sc_current == SC_SPLASH_APP){
				runCounter=0;
				cancel();
				// Five passes, runCounter 0 to 4, each asking for a redraw. Pass 2 builds the page
				// offsets and the others sleep 500 ms, so the loop takes about 2 seconds.
				while(runCounter<5){
					CoreMidlet.midlet.sem.up();
								
								if(runCounter==2)
									initPageOffset();
								else{
									try{
										Thread.sleep(500);								
									}catch(InterruptedException ex){ex.printStackTrace();}
								}
								
								runCounter++;
				}
				runCounter=0;
				WAIT=false;
				MAIN_RENDERER.navigateFromSplash();
				Thread.yield();
			}
			System.gc();
			Runtime.getRuntime().gc();
			}
		}

		/**
		 * Gives each menu entry consecutive offsets from 0, so 4 entries give {0,1,2,3}. menuMain
		 * must be set before this runs.
		 */
		private void initPageOffset() {
			MainRenderer.MAIN_RENDERER.PAGE_OFFSET=new int[MainRenderer.MAIN_RENDERER.menuMain.length];
			for(int i=1;i<MainRenderer.MAIN_RENDERER.PAGE_OFFSET.length;i++)
				MainRenderer.MAIN_RENDERER.PAGE_OFFSET[i]=MainRenderer.MAIN_RENDERER.PAGE_OFFSET[i-1]+1;
		}
	}


	private void initWH(){
		  // A header height of 22 or less sets both header and footer to 22.
		  if(AppsConst.HEADER_HET <=22){
		   AppsConst.FOOTER_HET=22;
		   AppsConst.HEADER_HET=22;
		  }
		  int tempH=getHeight();
		  // The stored size is updated only when the canvas grew taller. Widths from 171 to 179
		  // with a height under 208 are forced to 208, so 176x200 becomes 176x208 with a half
		  // height of 104.
		  if(GraphicUtils.CANVAS_HEIGHT<tempH){
			  GraphicUtils.CANVAS_WIDTH= getWidth();
			  if((GraphicUtils.CANVAS_WIDTH>170) && (GraphicUtils.CANVAS_WIDTH<180) && tempH<208)
				  GraphicUtils.CANVAS_HEIGHT=208;
			  else
				  GraphicUtils.CANVAS_HEIGHT= tempH;
			  // The half and quarter sizes are recomputed only when the width changed.
			  if(GraphicUtils.CANVAS_HALF_WIDTH!=GraphicUtils.CANVAS_WIDTH/2){
				  GraphicUtils.CANVAS_HALF_WIDTH=GraphicUtils.CANVAS_WIDTH/2;
				  GraphicUtils.CANVAS_HALF_HEIGHT=GraphicUtils.CANVAS_HEIGHT/2;
				  GraphicUtils.CANVAS_ONE_FOURTH_WIDTH=GraphicUtils.CANVAS_WIDTH/4;
				  GraphicUtils.CANVAS_ONE_FOURTH_HEIGHT=GraphicUtils.CANVAS_HEIGHT/4;
			  }
		  }
		 }

	private int getRandom(int max) {
		// The result is from 0 to max-1, and max must not be 0.
		int randomPos = Math.abs(rgen.nextInt()) % max;
		return randomPos;
	}
	
	
	/**
	 * Sends tellAFrndMsg to the typed number on the worker thread. loadingCounter steps through 1
	 * to 4, then 6, with a redraw request at each step. Success shows the sent alert, and any
	 * exception shows the error alert. The finally block closes the connection and zeroes the
	 * flags.
	 */
	public void run(){
		MessageConnection conn=null;
		try{
			isSending=true;
			String smsUrl = "sms://" +Obj_to.getTextFieldString().trim();			
			loadingCounter=1;
			CoreMidlet.midlet.sem.up();
			conn = (MessageConnection) Connector.open(smsUrl);
			loadingCounter=2;
			CoreMidlet.midlet.sem.up();
			TextMessage msgT = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			loadingCounter=3;
			CoreMidlet.midlet.sem.up();			
			msgT.setPayloadText(AppsConst.tellAFrndMsg);	
			loadingCounter=4;
			CoreMidlet.midlet.sem.up();
			conn.send(msgT);
			loadingCounter=6;
			CoreMidlet.midlet.sem.up();	
			Thread.sleep(100);
			displayAlert(ALERT_SMS_SENT);
			isSending=false;
		}catch(Exception e){
			displayAlert(ALERT_SMS_ERROR);
		}finally{
			try{
			if(conn!=null){
				conn.close();	
			}
			}catch(IOException ex){}
			isSending=false;
			loadingCounter=0;
		}
	}

	/**
	 * Fills the screen's background colour, draws the cached tiled background, then the header.
	 * The header is the title image centred at y 1, or a coloured bar with text that depends on
	 * the screen.
	 */
	public void drawBase(Graphics g) {
		try {
			if (sc_current == SC_MAIN_MENU) {
				g.setColor(AppsConst.col_list_bg);
			} else {
				g.setColor(AppsConst.col_form_bg);
			}
			g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
			g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
			// tile the background image once into an off-screen image
			if (AppsConst.imgBackground == null && AppsConst.imgBg != null) {
				AppsConst.imgBackground = Image.createImage(GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
				imgGr = AppsConst.imgBackground.getGraphics();
				// The <= bounds add one extra tile past each edge so partial tiles cover it. A
				// 50-pixel tile on a 176-pixel width is drawn at x 0, 50, 100 and 150.
				for (int xPos = 0; xPos <= GraphicUtils.CANVAS_WIDTH; xPos += AppsConst.imgBg.getWidth()) {
					for (int yPos = 0; yPos <= GraphicUtils.CANVAS_HEIGHT; yPos += AppsConst.imgBg.getHeight()) {
						imgGr.drawImage(AppsConst.imgBg, xPos, yPos, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			if (AppsConst.imgBackground != null) {
				g.drawImage(AppsConst.imgBackground, 0, 0, 0);
			}
			if (AppsConst.imgAppTitle != null) {
				g.drawImage(AppsConst.imgAppTitle, GraphicUtils.CANVAS_WIDTH / 2, 1, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.setColor(AppsConst.col_footer_bg);
				g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, AppsConst.HEADER_HET);
				g.setColor(AppsConst.col_list_title_text);
				if (sc_current == SC_DIS_PROMO && localTitle != null) {
					IndicFont.drawStringASCII(g, localTitle, GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2,
							Graphics.HCENTER | Graphics.VCENTER, true);
				} else if (sc_current == SC_SUB_MENU) {
					// The sub-menu header is the chosen main entry cut before the last character
					// with code 1576.
					IndicFont.drawStringASCII(g, menuMain[DETAIL_PREV_INDEX].substring(0, menuMain[DETAIL_PREV_INDEX].lastIndexOf((char) 1576)), GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2, Graphics.VCENTER | Graphics.HCENTER, true);
				} else if (sc_current == SC_STORY_PAGE) {
					IndicFont.drawStringASCII(g, subMenu[DETAIL_CURR_INDEX], GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2, Graphics.VCENTER | Graphics.HCENTER, true);
				} else {
					IndicFont.drawStringASCII(g, AppsConst.appName, GraphicUtils.CANVAS_HALF_WIDTH,
							AppsConst.HEADER_HET / 2, Graphics.HCENTER | Graphics.VCENTER, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both up and down only request a repaint of the wrapped canvas.
	 */
	public static class RepaintHandler{
		private Canvas m_c;
		
		public RepaintHandler(Canvas c){
			m_c=c;
		}
		public void down(int waitTime) {
			m_c.repaint();
		}
		public void up() {
			m_c.repaint();
		}

		
	}




	/**
	 * With 15 entries and 6 per page, offsets 0 and 6 have a next page but 12 does not, since 18
	 * is not below 15. Previous exists at any offset above 0.
	 */
	private boolean isPrve() {
		return (LIST_OFFSET>0)?true:false;
	}




	private boolean isNext() {
		return (LIST_OFFSET+BPMidlet.ITEM_PER_PAGE<menuMain.length)?true:false;
	}

	private boolean isPrveSub() {
		return (SUB_LIST_OFFSET>0)?true:false;
	}

	private boolean isNextSub() {
		return (SUB_LIST_OFFSET+BPMidlet.ITEM_PER_PAGE<subMenu.length)?true:false;
	}

	
	/**
	 * Starts the splash, shows this canvas, and flushes pending paints twice.
	 */
	public void startAnimation(){
		switchPage(SC_SPLASH_LOGO);
		CoreMidlet.switchDisplay(MAIN_RENDERER);
		serviceRepaints();
		serviceRepaints();
	}




	/**
	 * Opens AppsConst.url plus the product's key, waits 500 ms, then exits the app. platfromOn
	 * keeps setScreen from requesting redraws meanwhile. On any exception it returns to the
	 * product list.
	 */
	private void platfromReq(int idx) {
		String key=null;
		platfromOn=true;
		try{
		 key=AppsConst.products[idx][1];
		if(key!=null && AppsConst.url!=null){
				CoreMidlet.midlet.platformRequest(AppsConst.url+key);
				Thread.sleep(500);
				CoreMidlet.midlet.exitApp();
			}
		}catch(Exception e){
			platfromOn=false;
			setPromoList();
		}
		platfromOn=false;
	}


	/**
	 * Truncation marker, drawn three times at the end of a cut title.
	 */
	static char ellipsis = '\u062E';
	
	String localTitle;




	boolean platfromOn;
	/**
	 * Titles wider than the canvas minus 15 are rebuilt one character at a time, starting from the
	 * marker's width, and stop with the marker before going over. With a 161 limit, a 12-pixel
	 * marker and 10-pixel characters, 14 characters fit and the 15th would reach 162.
	 */
	public static String getValidTitle(String title) {
		if(title!=null && !title.trim().equals("") && IndicFont.getFont().getStringWidthA(title,false)>GraphicUtils.CANVAS_WIDTH-15){
		   String dots = ""+ellipsis+ellipsis+ellipsis;
		   int charWidth = IndicFont.getFont().getStringWidthA(dots,false);
		   StringBuffer label = new StringBuffer();
		   for(int i = 0; i < title.length(); i++){
		    charWidth += IndicFont.getFont().getStringWidthA(""+title.charAt(i)+"",false);
		    if(charWidth > GraphicUtils.CANVAS_WIDTH - 15){
		     label.append(dots);
		     break;
		    }else{
		     label.append(title.charAt(i));
		    }
		   }
		   title = label.toString();
		  }	
		return title;
	}




	/**
	 * Makes index i the current detail, restarts at page 0, and has ResourceReader read one page
	 * from PAGE_OFFSET[i] for the chosen main entry. i must be within PAGE_OFFSET, which has one
	 * slot per menu entry.
	 */
	private void getPages(int i) {
		this.DETAIL_CURR_INDEX=i;
		this.CURR_PAGE=0;
		if(DETAIL_CURR_INDEX==0){
			ResourceReader.getReader().readPages(PAGE_OFFSET[DETAIL_CURR_INDEX],1,DETAIL_PREV_INDEX);	
		}else{
			ResourceReader.getReader().readPages(PAGE_OFFSET[DETAIL_CURR_INDEX],1,DETAIL_PREV_INDEX);
		}
	}
}
