/*
 * Loads images without throwing, and paints the footer soft-key bar and triangle markers on a
 * javax.microedition.lcdui Graphics context. drawCommands combines the canvas size and the label
 * strings LEFT_SOFT and RIGHT_SOFT stored here with colours, footer height and list position from
 * AppsConst. It draws every label through the shared IndicFont instance. The CANVAS fields must
 * hold the screen size before drawCommands is called.
 */
package com.drareto.utils.graphics;

import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.consts.AppsConst;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicUtils {

	public static final int HORZ_MARGIN = 4;

	public static int CANVAS_WIDTH;

	public static int CANVAS_HEIGHT;

	public static int CANVAS_HALF_WIDTH;

	public static int CANVAS_HALF_HEIGHT;

	public static int CANVAS_ONE_FOURTH_WIDTH;

	public static int CANVAS_ONE_FOURTH_HEIGHT;

	/* soft keys */
	public static String LEFT_SOFT = "";

	/**
	 * An empty string means no label; drawCommands calls equals on both labels, so a null label
	 * throws a NullPointerException.
	 */
	public static String RIGHT_SOFT = "";

	public static boolean SOFTKEY_DISABLED = false;

	/** Method to create image */
	public static Image createImage(String imgName) {

		// Any exception from loading, such as a missing resource, is swallowed, leaving null as
		// the result.
		Image img = null;

		try {
			img = Image.createImage(imgName);
		} catch (Exception e) {

		}

		return img;
	}

	/** Method to create image */
	public static Image createImage(byte[] imageData) {

		try {
			// The length is read inside the try, so a null array also ends in a null result.
			return Image.createImage(imageData, 0, imageData.length);
		} catch (Exception e) {

		}

		return null;

	}

	public static void drawCommands(Graphics g) {

		// Saved so the caller's colour is restored at the end; the font's English mode set below
		// stays on afterwards.
		final int oldColor = g.getColor();

		// Footer bar with the item position
		if ((!LEFT_SOFT.equals("") || !RIGHT_SOFT.equals(""))
				&& AppsConst.col_footer_bg > -1) {

			g.setColor(AppsConst.col_footer_bg);

			// The bar's top is CANVAS_HEIGHT - FOOTER_HET + 1, so with a 320-pixel canvas and a
			// FOOTER_HET of 20 it starts at 301.
			g.fillRect(0, CANVAS_HEIGHT - AppsConst.FOOTER_HET + 1,
					CANVAS_WIDTH, AppsConst.FOOTER_HET);

			if (AppsConst.Index != -1) {

				g.setColor(AppsConst.col_softkey_text);

				IndicFont.getFont().setEng(true);

				if (CANVAS_WIDTH <= 128) {
					IndicFont.drawStringASCII(g, AppsConst.Index + 1 + "/"
							+ AppsConst.Total, CANVAS_HALF_WIDTH, CANVAS_HEIGHT
							- AppsConst.FOOTER_HET / 2,
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					IndicFont.drawStringASCII(g, AppsConst.Index + 1 + "/"
							+ AppsConst.Total, CANVAS_HALF_WIDTH, CANVAS_HEIGHT
							- AppsConst.FOOTER_HET / 2,
							Graphics.HCENTER | Graphics.VCENTER, true);
				}
			}

		}

		if (!LEFT_SOFT.equals("")) {

			g.setColor(AppsConst.col_softkey_text);

			IndicFont.getFont().setEng(true);

			if (CANVAS_WIDTH <= 128) {
				IndicFont.drawStringASCII(g, LEFT_SOFT, 2, CANVAS_HEIGHT
						- AppsConst.FOOTER_HET / 2, Graphics.LEFT
						| Graphics.VCENTER);
			} else {
				IndicFont.drawStringASCII(g, LEFT_SOFT, 2, CANVAS_HEIGHT
						- AppsConst.FOOTER_HET / 2, Graphics.LEFT
						| Graphics.VCENTER, true);
			}

		}

		if (!RIGHT_SOFT.equals("")) {

			g.setColor(AppsConst.col_softkey_text);

			IndicFont.getFont().setEng(true);

			if (CANVAS_WIDTH <= 128) {
				// Anchored LEFT at the canvas width minus 2 minus the label width, which puts the
				// right edge 2 pixels from the screen edge: a 30-pixel label on a 240-pixel canvas
				// starts at 208.
				IndicFont.drawStringASCII(g, RIGHT_SOFT, CANVAS_WIDTH - 2
						- IndicFont.
						getFont().getStringWidthA(RIGHT_SOFT, false),
						CANVAS_HEIGHT - AppsConst.FOOTER_HET / 2,
						Graphics.LEFT | Graphics.VCENTER);
			} else {
				IndicFont.drawStringASCII(g, RIGHT_SOFT, CANVAS_WIDTH - 2
						- IndicFont.
						getFont().getStringWidthA(RIGHT_SOFT, true),
						CANVAS_HEIGHT - AppsConst.FOOTER_HET / 2,
						Graphics.LEFT | Graphics.VCENTER, true);
			}

		}

		g.setColor(oldColor);
	}

	public static void drawTriangle(Graphics gc, int startX, int startY,
			int largeBaseLen, int height, boolean polarityFlag) {

		int offset = largeBaseLen / 2;
		int centerX;
		centerX = startX + offset;
		final int centerY = startY;
		int rightX;
		rightX = startX + largeBaseLen;
		// With false the apex sits at the top midpoint and the base lies height pixels lower; with
		// true the base lies along startY and the apex points down. For example, startX 10, startY
		// 50, largeBaseLen 8 and height 4 give (14,50), (10,54), (18,54) for false.
		if (polarityFlag == false) {
			gc.fillTriangle(centerX, centerY, startX, startY + height, rightX,
					startY + height);
		} else {
			gc.fillTriangle(startX, startY, centerX, startY + height, rightX,
					centerY);
		}
	}

}
