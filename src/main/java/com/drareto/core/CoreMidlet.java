package com.drareto.core;

import com.drareto.core.ui.ResourceReader;
import com.drareto.core.ui.renderers.MainRenderer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public abstract class CoreMidlet extends MIDlet {

	// the running midlet instance
	public static CoreMidlet midlet = null;

	// Refrence of display object
	public static Display MIDLET_DISPLAY = null;

	// state of the application
	public static boolean isPaused = false;

	// semaphore for sequencing the shared resources
	public MainRenderer.RepaintHandler sem = null;

	//For Application Pause/Resume 
	public static boolean isExitApp;

	// constant for second language
	
	public static String LANG_SECOND ="HI";

	// contains the language selected
	public static String SEL_LANGUAGE = "EN";

	// application version
	public static String APP_VERSION = "";


	public static int HEADER_HEIGHT = 27;

	public static int FOOTER_HEIGHT = 22;

	public CoreMidlet() {
		// Stored first so switchDisplay can reach this instance.
		midlet = this;
		MIDLET_DISPLAY = Display.getDisplay(this);

		loadText();
		
		//for APplication Pause / Resume
		isExitApp = false;

	}
	
	public abstract void startApp();

	private final void loadText() {

	}


	public static final void switchDisplay(Object aNext) {
		// Only the main renderer is ever set here, and only when it is not already current; any
		// other object leaves the display unchanged.
		if (aNext != null
				&& aNext == MainRenderer.MAIN_RENDERER
				&& midlet.MIDLET_DISPLAY.getCurrent() != MainRenderer.MAIN_RENDERER) {
			midlet.MIDLET_DISPLAY.setCurrent((Displayable) aNext);
		}

		// Released on every call, whether or not the display changed.
		midlet.sem.up();
		System.gc();
		Runtime.getRuntime().gc();

	}

	// Method to exit application
	public void exitApp() {
		
		// Set before destroyApp so the subclass already sees the exit flag.
		isExitApp = true;
		
		ResourceReader.reader = null; // Release memory to garbage collector
		destroyApp(true);// Destroy the application
		notifyDestroyed(); // Notify application is destroyed

	}

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

}
