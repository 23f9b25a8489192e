/*
 * Works out which handset maker the device comes from, once, when the class is first loaded, and
 * picks that maker's raw key codes for soft keys, fire, clear and arrows. Detection reads the
 * microedition.platform system property first, then probes for vendor-specific classes. translate
 * then maps a raw code from that table to one of the fixed KEY_ constants, so callers compare
 * against values that are the same on every maker.
 */
package com.drareto.utils;

public class Key {
//Phone manifectures
	public static int NOKIA;
	
	public static int SONY_ERICSSON;
	
	public static int MOTOROLA ;
	
	public static int SAMSUNG;

	public static int LG;
	
	/**
	 * Stays -1 only while detection is running; by the end of the static block it always holds one
	 * of the five maker values.
	 */
	public static int PLATFORM = -1; 
	
	public static int K_SOFT_LEFT;
	public static int K_SOFT_RIGHT;
	public static int K_FIRE ;
	public static int K_CLEAR ;
	public static int K_UP ;
	public static int K_DOWN ;
  public static int K_LEFT ;
  public static int K_RIGHT ;
  
  static {
  	NOKIA = 1;
  	SONY_ERICSSON = 2;
  	MOTOROLA = 3;
  	SAMSUNG = 4;
  	LG = 5;
    PLATFORM = -1;

    NOKIA = 1;
    SONY_ERICSSON = 2;
    MOTOROLA = 3;
    SAMSUNG = 4;
    LG = 5;
    
    String sPlatform = System.getProperty("microedition.platform");
    //Looking for the most obvious in order of decrease.
    PLATFORM = -1;
    // The property can be absent, giving null; detection then relies on the class probes alone.
    // Lower-casing makes the substring match case-insensitive.
    if (sPlatform != null) {
       sPlatform = sPlatform.toLowerCase();
       if (sPlatform.indexOf("nokia") != -1) {
           PLATFORM = NOKIA;
       } else if (sPlatform.indexOf("sonyericsson") != -1) {
           PLATFORM = SONY_ERICSSON;
       }
    }
  
    //try to find Samsung-specific class
    if(PLATFORM == -1) {
	    try { 
		    Class.forName( "com.samsung.util.Vibration" );
		    PLATFORM = SAMSUNG; 
	    } catch(ClassNotFoundException ex) {
	    }
    }
    //try to find Motorola-specific classes
    if(PLATFORM == -1) {
	    // The nested catches try four class names in turn; the first one found sets MOTOROLA and
	    // skips the rest.
	    try { 
		    Class.forName( "com.motorola.multimedia.Vibrator" );
		    PLATFORM = MOTOROLA; 
	    } catch(ClassNotFoundException ex) {
		    try {
			    Class.forName("com.motorola.graphics.j3d.Effect3D" );
			    PLATFORM = MOTOROLA; 
			} catch(ClassNotFoundException ex2) {
				try {
			    Class.forName("com.motorola.multimedia.Lighting" );
			    PLATFORM = MOTOROLA; 
				} catch(ClassNotFoundException ex3) {
					try {
			    Class.forName("com.motorola.multimedia.FunLight" );
			    PLATFORM = MOTOROLA; 
				} catch(ClassNotFoundException ex4) {
				}
				}
			}
	    }
	  }
    //try to find LG-specific classes
    if(PLATFORM == -1) {
	    try { 
		    Class.forName( "mmpp.media.MediaPlayer" );
		    PLATFORM = LG; 
	    } catch(ClassNotFoundException ex) {
		    try {
		    	Class.forName( "mmpp.phone.Phone" );
		    PLATFORM = LG; 
			} catch(ClassNotFoundException ex2) {
				try {
			    Class.forName( "mmpp.lang.MathFP" );
			    PLATFORM = LG; 
				} catch(ClassNotFoundException ex3) {
					try {
			    Class.forName( "mmpp.media.BackLight" );
			    PLATFORM = LG; 
			  	} catch(ClassNotFoundException ex4) {
				}
				}
			}
	    }
	  }
    // An undetected device is reported as NOKIA and shares its layout with SONY_ERICSSON and
    // SAMSUNG.
    if((PLATFORM == -1)||(PLATFORM == NOKIA)||(PLATFORM == SONY_ERICSSON)||(PLATFORM == SAMSUNG)) {
    	if(PLATFORM == -1) { PLATFORM = NOKIA; }
      K_SOFT_LEFT = -6;
      K_SOFT_RIGHT = -7;
      K_FIRE = -5;
      K_CLEAR = -8;
      K_UP = -1;
      K_DOWN = -2;
      K_LEFT = -3;
      K_RIGHT = -4;
    } else if(PLATFORM == MOTOROLA) {
      K_SOFT_LEFT = -21;
      K_SOFT_RIGHT = -22;
      K_FIRE = -20;
      K_CLEAR = -8;
      K_UP = -1;
      K_DOWN = -6;
      K_LEFT = -2;
      K_RIGHT = -5;
    } else if(PLATFORM == LG) {
      K_SOFT_LEFT = -202;
      K_SOFT_RIGHT = -203;
      K_FIRE = -5;
      K_CLEAR = -8;
      K_UP = -1;
      K_DOWN = -2;
      K_LEFT = -3;
      K_RIGHT = -4;
    }  
  }
  
  /**
   * Compares in a fixed order and returns the first match. For example, on the first layout -6
   * gives KEY_SOFT_LEFT (1000). Any other code, such as a digit key, comes back unchanged.
   */
  public static int translate(int aKeyCodeMain) {
    if (aKeyCodeMain == K_SOFT_LEFT) {
    	return KEY_SOFT_LEFT; 
    } else if (aKeyCodeMain == K_SOFT_RIGHT) {
    	return KEY_SOFT_RIGHT;
    } else if (aKeyCodeMain == K_FIRE) {
    	return KEY_FIRE; 
    } else if (aKeyCodeMain == K_LEFT) {
    	return KEY_LEFT;
    }  else if (aKeyCodeMain == K_RIGHT) {
    	return KEY_RIGHT;
    } else if (aKeyCodeMain == K_UP) {
    	return KEY_UP;
    } else if (aKeyCodeMain == K_DOWN) {
    	return KEY_DOWN;
    } else if (aKeyCodeMain == K_CLEAR) {
    	return KEY_CLEAR;
    } else return aKeyCodeMain;
  }
  
  /**
   * These are positive, so they cannot clash with the negative raw codes assigned in the static
   * block.
   */
  public static final int KEY_SOFT_LEFT = 1000;
  public static final int KEY_SOFT_RIGHT = 2000;
  public static final int KEY_FIRE = 3000;
  public static final int KEY_CLEAR = 4000;
  public static final int KEY_UP = 5000;
  public static final int KEY_DOWN = 6000;
  public static final int KEY_LEFT = 7000;
  public static final int KEY_RIGHT = 8000;
  
  /**
   * Equal to their character codes, which translate returns unchanged, so its result can be tested
   * against these directly.
   */
  public static final int KEY_NUM_0 = '0';
  public static final int KEY_NUM_1 = '1';
  public static final int KEY_NUM_2 = '2';
  public static final int KEY_NUM_3 = '3';
  public static final int KEY_NUM_4 = '4';
  public static final int KEY_NUM_5 = '5';
  public static final int KEY_NUM_6 = '6';
  public static final int KEY_NUM_7 = '7';
  public static final int KEY_NUM_8 = '8';
  public static final int KEY_NUM_9 = '9';

  public static final int KEY_NUM_10 = '*';
  public static final int KEY_NUM_11 = '#';
}
