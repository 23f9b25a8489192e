package com.drareto.utils.graphics;

import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.consts.AppsConst;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Utility class which deals with graphics operation
 */
public class GraphicUtils {
	public static final int HORZ_MARGIN = 4;
	public static int CANVAS_WIDTH;
	public static int CANVAS_HEIGHT ;
	public static int CANVAS_HALF_WIDTH;
	public static int CANVAS_HALF_HEIGHT ;
	public static int CANVAS_ONE_FOURTH_WIDTH ;
	public static int CANVAS_ONE_FOURTH_HEIGHT ;

	public static String LEFT_SOFT = "";
	public static String RIGHT_SOFT = "";
	

	
	// Softkeys
	public static boolean SOFTKEY_DISABLED = false;

	public static Image createImage(String path) {
		Image img = null;
		try { img = Image.createImage(path); } catch (Exception e) {}
		return img;
	}

	
	public static Image createImage(byte imgData[]) {
		Image img = null;
		try { 
			img = Image.createImage( imgData, 0, imgData.length );
		} catch ( Exception e ) {
		}
		return img;
	}

	/**
	 * @param g -- Graphics Context
	 */
	public static void drawCommands( Graphics g ) {
		// Getting old color value
		int oldColor = g.getColor();

		if ( LEFT_SOFT.equals("") == false || RIGHT_SOFT.equals("") == false ) {
			if ( AppsConst.col_footer_bg > -1 ) {
				// Set Color as per Theme
				g.setColor( AppsConst.col_footer_bg );
				g.fillRect( 0, CANVAS_HEIGHT - AppsConst.FOOTER_HET + 1, CANVAS_WIDTH, AppsConst.FOOTER_HET );
				if ( AppsConst.Index != -1 ) {
					g.setColor( AppsConst.col_softkey_text );
					IndicFont.getFont().setEng(true);		
				}
			}
		}
		if ( LEFT_SOFT.equals("") == false ) {
			// Set Color As per Theme color
			g.setColor( AppsConst.col_softkey_text );
			IndicFont.getFont().setEng(true);
			IndicFont.drawStringASCII( g, LEFT_SOFT, 2, CANVAS_HEIGHT - (AppsConst.FOOTER_HET ) / 2, Graphics.LEFT|Graphics.VCENTER, true );
		}

		if ( RIGHT_SOFT.equals("") == false ) {
			// Set Color As per Theme color
			g.setColor( AppsConst.col_softkey_text );
			IndicFont.getFont().setEng(true);
			IndicFont.drawStringASCII(g, RIGHT_SOFT, CANVAS_WIDTH - 2 - IndicFont.getFont().getStringWidthA(RIGHT_SOFT,true), CANVAS_HEIGHT - ( AppsConst.FOOTER_HET ) / 2, Graphics.LEFT | Graphics.VCENTER, true);
		}
		g.setColor(oldColor);
	}
	
	/**
	 * Function can used for draw filled triangle.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param inverted
	 */
	public static void drawTriangle(Graphics g,int x,int y,int width,int height, boolean inverted)
	{
		int mid = x + width/2;
		if (!inverted)
        g.fillTriangle(mid, y, x, y + height, x + width, y + height);
    else
        g.fillTriangle(x, y, mid, y + height, x + width, y);
	}
	
}
