package com.drareto.core;

import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import javax.microedition.midlet.MIDlet;

public class BPMidlet extends CoreMidlet {


	public static boolean IS_PROMO = true;
		
	public static int ITEM_PER_PAGE=-1;

	
	/**
	 * to initialize the variables and all basics system variables Constructor called from the Core Midlet entry point
	 */

	public BPMidlet() {
		try {
			CoreMidlet.LANG_SECOND=this.getAppProperty("lang");
			
			//Loading Item Per Page from the application properties
		    String ipp = this.getAppProperty("ipp");
		    // A missing or empty ipp keeps ITEM_PER_PAGE at -1. A non-numeric value throws, is
		    // caught below and also leaves -1, but LANG_SECOND has already been set by then.
		    if (ipp != null && !ipp.equals("")) {
			ITEM_PER_PAGE = Integer.parseInt(ipp);
		    }
		} catch (Exception e) {
		}
		
		try {
			CoreMidlet.APP_VERSION = this.getAppProperty("MIDlet-Version");
		} catch (Exception e) {
			CoreMidlet.APP_VERSION = "1.0";
		}
		
		//Checking Promo - 1, Normal - 0
		try {
			// Promo mode is on only when the property is exactly "1". A missing or different value
			// switches off the true default.
			if((this.getAppProperty("promo") != null) && (this.getAppProperty("promo").equals("1"))) {
				IS_PROMO = true;
			}else {
				IS_PROMO = false;
			}
		}catch (Exception e) {
			IS_PROMO = false;
		}
		
		try{
			//URL to put in manifest file !
			AppsConst.url = this.getAppProperty("url");
			if (AppsConst.url == null)
				AppsConst.url = "http://store.example/wap/deeplink.do?to=details&iid=";
		} catch (Exception e) {
			AppsConst.url = "http://store.example/wap/deeplink.do?to=details&iid=";
			
		}
		
		if (AppsConst.logo == null) {
			AppsConst.logo = GraphicUtils.createImage("/drareto.png");
		}
		
		try {
			MainRenderer.MAIN_RENDERER = new MainRenderer(); // Main canvas
																// initialized
			if (MainRenderer.MAIN_RENDERER != null) {
				// sem is assigned before the animation starts. CList's scroll timer signals
				// CoreMidlet.midlet.sem on every tick, so sem has to exist before any list text
				// scrolls.
				super.sem = new MainRenderer.RepaintHandler(
						MainRenderer.MAIN_RENDERER);
				MainRenderer.MAIN_RENDERER.startAnimation(); // Repaint
																// thread have
																// drawing
																// engine
																// initialized
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * starte the application or called when application resumes
	 */
	public void startApp() {
		if (!CoreMidlet.isPaused) {
		}
		CoreMidlet.isPaused = false;
	}

	/**
	 * called when the phones send a pause state or InComeing call type message or low memory or any exception during the application
	 */
	public void pauseApp() {
		CoreMidlet.isPaused = true;
	}

	/**
	 * called when the user want to close the app from the available menu or close buttons
	 */
	public void destroyApp(boolean unconditional) {
		
	}

}
