/*
 * Draws text on a J2ME Graphics from two bitmap fonts, each read from a .fnt resource that holds
 * glyph widths, optional per-glyph shift and advance tables, and a monochrome BMP strip.
 * Constructing the object, or calling getFont for the shared instance, runs init once per
 * CFontData to split the resource into those tables. drawString turns an anchor into a top-left
 * origin using getStringWidthA and getHeight, sets the colour and passes control to
 * drawStringASCII, which plots each set bit as a one-pixel line. BOLD and ENG_ONLY are shared
 * flags set before a draw and cleared after it.
 */
package com.drareto.indiscribe;

import com.drareto.core.CoreMidlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class IndicFont {
	byte BMP_HEADER_SIZE = 54;
	byte BMP_MONOCROME_PALATE_SIZE = 8;
	/**
	 * init rewrites BMP_OFFSET for every font, so after construction it holds the value of the
	 * last font loaded.
	 */
	int BMP_OFFSET = 0;
	int DATA_OFFSET = 0;
	static IndicFont indicFont;

	/**
	 * OFFSET[i] is the first raster column of glyph i, where i is the character code minus 32, so
	 * a glyph's width is OFFSET[i+1]-OFFSET[i]. SHIFT_X and X_INCR have zero length for a font
	 * whose name contains EN. The arrays stay null if the resource is missing.
	 */
	class CFontData {
		String Name;
		int[] OFFSET;
		byte[] SHIFT_X, X_INCR, RASTER;
		int ROWS, COLS;
		int BYTES_PER_LINE;
		int BASE_LINE;

		CFontData(String name) {
			Name = name;
			init(this);
		}
	};

	CFontData IndicFontData;

	private int FONT_HT;
	private static boolean BOLD = false;

	CFontData EnglishFontData;

	public void setBold(boolean isBold) {
		BOLD = isBold;
	}

	public static boolean getBOLD() {
		return BOLD;
	}

	/**
	 * The constructor also stores this, so building another IndicFont changes what getFont
	 * returns.
	 */
	public static IndicFont getFont() {
		if (indicFont == null)
			indicFont = new IndicFont();
		return indicFont;
	}

	public IndicFont() {
		indicFont = this;

		// With English as the second language, the Indic slot still loads the Hindi font.
		if (CoreMidlet.LANG_SECOND.equals("EN"))
			IndicFontData = new CFontData("/HI.fnt");
		else
			IndicFontData = new CFontData("/" + CoreMidlet.LANG_SECOND + ".fnt");
		EnglishFontData = new CFontData("/EN.fnt");
	}

	private void init(CFontData cFontData) {
		InputStream is = null;
		int ARRAY_SIZE_OFFSET = 0, ARRAY_SIZE_INCR = 0, ARRAY_SIZE_SHIFT = 0;
		try {
			try {
				is = getClass().getResourceAsStream(cFontData.Name);
				if (is == null) {
					System.out.println("Font Not Found " + cFontData.Name);
					return;
				}
				// Read the whole fontData ...
				int l = 0;
				byte[] chunk = new byte[512];
				ByteArrayOutputStream fontStream = new ByteArrayOutputStream();
				while ((l = is.read(chunk)) != -1) {
					fontStream.write(chunk, 0, l);
				}
				byte FontData[] = fontStream.toByteArray();
				fontStream.close();
				fontStream = null;
				chunk = null;
				if (FontData != null) {
					// The first bytes are glyph widths, summed into starting columns. Example:
					// widths 5 and 6 give OFFSET 0, 5, 11. Slot 224 is later set to the bitmap
					// width, so the last glyph ends at the strip's right edge.
					ARRAY_SIZE_OFFSET = 224;
					cFontData.OFFSET = new int[ARRAY_SIZE_OFFSET + 1];
					// Keep Offset Len = 224 ; Total Size = 225;
					cFontData.OFFSET[0] = 0;
					for (int i = 1; i < ARRAY_SIZE_OFFSET; i++) {
						cFontData.OFFSET[i] = cFontData.OFFSET[i - 1] + FontData[i - 1];
					}

					// Fonts named with EN carry no shift or advance tables, so their bitmap starts
					// at byte 225. Other fonts carry 225 bytes of each table, which puts their
					// bitmap at byte 675.
					if (cFontData.Name.indexOf("EN") > -1)
						ARRAY_SIZE_SHIFT = 0;
					else
						ARRAY_SIZE_SHIFT = 225;
					cFontData.SHIFT_X = new byte[ARRAY_SIZE_SHIFT];
					System.arraycopy(FontData, ARRAY_SIZE_OFFSET + 1, cFontData.SHIFT_X, 0, ARRAY_SIZE_SHIFT);

					if (cFontData.Name.indexOf("EN") > -1)
						ARRAY_SIZE_INCR = 0;
					else
						ARRAY_SIZE_INCR = 225;
					cFontData.X_INCR = new byte[ARRAY_SIZE_INCR];
					System.arraycopy(FontData, ARRAY_SIZE_OFFSET + 1 + ARRAY_SIZE_SHIFT, cFontData.X_INCR, 0, ARRAY_SIZE_INCR);
					// --------------------------------------------------
					BMP_OFFSET = ARRAY_SIZE_OFFSET + 1 + ARRAY_SIZE_INCR + ARRAY_SIZE_SHIFT;
					cFontData.RASTER = new byte[FontData.length - BMP_OFFSET];

					System.arraycopy(FontData, BMP_OFFSET, cFontData.RASTER, 0, cFontData.RASTER.length);
					// The BMP header stores width and height little-endian at bytes 18 and 22, and
					// only the low two bytes of each are read.
					cFontData.COLS = (cFontData.RASTER[18] & 0xFF) + 256 * (cFontData.RASTER[19] & 0xFF);
					cFontData.ROWS = (cFontData.RASTER[22] & 0xFF) + 256 * (cFontData.RASTER[23] & 0xFF);

					DATA_OFFSET = BMP_HEADER_SIZE + BMP_MONOCROME_PALATE_SIZE;// 62;
					// BMP rows are padded to a multiple of 4 bytes. Example: 1001 columns give 125
					// bytes, plus 1 for the partial byte makes 126, padded to 128.
					int nBytesPerLine = cFontData.COLS / 8;

					if (nBytesPerLine * 8 < cFontData.COLS)
						nBytesPerLine += 1;
					while ((nBytesPerLine % 4) != 0)
						nBytesPerLine++;
					cFontData.BYTES_PER_LINE = nBytesPerLine;
					cFontData.BASE_LINE = cFontData.ROWS - FontData[ARRAY_SIZE_OFFSET];
					cFontData.OFFSET[ARRAY_SIZE_OFFSET] = cFontData.COLS;
					FontData = null;
				}
			} catch (Exception ioe) {
				ioe.printStackTrace();
				System.out.println(" IOException in  " + ioe);
			}
		} finally {
			try {
				if (is != null)
					is.close();
				is = null;
			} catch (Exception ie) {
			}
		}
		FONT_HT = 15;
	}

	/**
	 * Advances X itself glyph by glyph and stops once X reaches the clip width. On normal exit it
	 * clears ENG_ONLY and BOLD, so each flag lasts for one call only.
	 */
	public void drawStringASCII(String strLoc, int X, int Y, int anchor, Graphics g) {

		if (strLoc == null) {
			ENG_ONLY = false;
			return;
		}
		int curChar = 0; // current char index ...

		while (curChar < strLoc.length()) {

			try {
				// Characters in 0x0600-0x07FF, or any character while ENG_ONLY is set, use the
				// English font, and in the first case 1536 is removed as well: U+0641 maps to
				// index 0x41-32 = 33. Every other character indexes the Indic font and is first
				// shifted by SHIFT_X.
				int index = strLoc.charAt(curChar) - 32;
				CFontData currentFont;
				if (isEng(strLoc.charAt(curChar)) || ENG_ONLY) {
					currentFont = EnglishFontData;
					// Convert from Unicode ...
					if (strLoc.charAt(curChar) > 1536 && strLoc.charAt(curChar) < 1792
							 && !ENG_ONLY) {
						index = strLoc.charAt(curChar) - 1536 - 32; // Convert to
						// ASCII ..
					}
				} else {
					currentFont = IndicFontData;
					X += IndicFontData.SHIFT_X[index];
				}
				int nWidth = currentFont.OFFSET[index + 1] - currentFont.OFFSET[index];
				int ByteVal = 0, BitPos = 0;
				try {
					for (int y = 0; y < currentFont.ROWS; y++) {
						for (int x = 0; x < nWidth; x++) {
							// The raster is stored bottom-up, hence row ROWS-y-1. The column term
							// reduces to col/8 for col = OFFSET[index]+x; for example, col 13
							// gives (8+13-5)/8-1 = 1. Bits are read most significant first.
							int nPos = DATA_OFFSET + (currentFont.BYTES_PER_LINE * (currentFont.ROWS - y - 1) + (8 + x + currentFont.OFFSET[index] - (x + currentFont.OFFSET[index]) % 8) / 8 - 1);
							ByteVal = currentFont.RASTER[nPos];
							BitPos = 7 - ((x + currentFont.OFFSET[index]) % 8);
							// An all-zero byte is skipped: adding BitPos and then the loop's x++
							// lands on the next byte boundary, so col%8 = 2 jumps 6 columns.
							if (ByteVal == 0) {
								x += BitPos;
							} else {
								if ((ByteVal & getBinary(BitPos)) != 0) {
									g.drawLine(X + x, Y + y, X + x, Y + y);
									if (BOLD) {
										g.drawLine(X + x + 1, Y + y, X + x + 1, Y + y);
									}
								}
							}
						}
					}
					// English glyphs add a one-pixel gap except for the space, and bold adds one
					// more column for non-space characters to cover the doubled pixels.
					if (currentFont == IndicFontData) {

						X += IndicFontData.X_INCR[index];
					} else {
						X += nWidth;
						if (strLoc.charAt(curChar) != 32) {

							X += 1;
						}
					}
					if (BOLD && strLoc.charAt(curChar) != 32) {
						X += 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				curChar++;
				if(X>=g.getClipWidth()) break; // Char_out_of_bound of Screen ;
			} catch (Exception e) {
				e.printStackTrace();
				curChar++;
			}
		}

		ENG_ONLY = false;
		setBold(false);
	}

	public void drawString(String str, int X, int Y, int anchor, Graphics g) {

	}

	/**
	 * Returns 2 to the power n, which is the mask for BitPos 0-7.
	 */
	int getBinary(int n) {
		int num = 1;
		for (int i = 0; i < n; i++)
			num *= 2;
		return num;
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}

	public int charWidthA(char c) {
		return getStringWidthA(String.valueOf(c));
	}

	public int stringWidth(String str) {
		return stringWidth(str, false);
	}

	public int stringWidth(String str, boolean bold) {
		return getStringWidthA(str, bold);
	}

	private boolean isIndic(char c) {
		return ((c >= 0x900 && c <= 0x0d7F) || c == ZWJ || c == ZWNJ);
	}

	private boolean ENG_ONLY = false;

	private boolean isEng(char c) {
		return ((c >= 0x0600 && c <= 0x07FF));
	}

	public int getHeight() {
		return (IndicFontData.ROWS > EnglishFontData.ROWS ? IndicFontData.ROWS : EnglishFontData.ROWS);
	}

	public int getStringWidth(String str) {
		return stringWidth(str);
	}

	public int getStringWidthA(String str) {
		return getStringWidthA(str, false);
	}

	/**
	 * Indic glyphs count X_INCR plus SHIFT_X. English glyphs count their OFFSET width plus one,
	 * except index 0. The English range test here applies to the code already reduced by 32. A
	 * character whose lookup throws adds nothing. Bold adds one column per character.
	 */
	public int getStringWidthA(String str, boolean bold) {
		if (str == null)
			return 0;
		int width = 0;
		String indicStr = str;
		int indicStrLen = indicStr.length();
		for (int i = 0; i < indicStrLen; i++) {
			int w = 0;
			try {
				char ch = (char) (indicStr.charAt(i) - 32);
				if (!isEng(ch) && !ENG_ONLY) {
					w = IndicFontData.X_INCR[ch] + IndicFontData.SHIFT_X[ch];
				} else {
					if (!ENG_ONLY)
						ch = (char) (indicStr.charAt(i) - 1536 - 32);
					w = EnglishFontData.OFFSET[ch + 1] - EnglishFontData.OFFSET[ch];
					if (ch != 0)
						w = w + 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			width += w;
		}
		// Extra Column for BOLD ...
		if (bold)
			width += str.length();
		return width;
	}

	public int getStringWidth(String str, boolean b) {
		return stringWidth(str, b);
	}

	public void drawString(Graphics g, String str, int x, int y, int col) {
		drawString(g, str, x, y, col, Graphics.TOP | Graphics.LEFT);
	}

	public void drawString(Graphics g, String str, int x, int y, int col, int anchor) {

		drawString(g, str, x, y, col, anchor, false);
	}

	public void drawString(Graphics g, String str, int x, int y, int col, int anchor, boolean isASCII) {

		// Only these exact anchor combinations are handled, and any other value returns without
		// drawing. Centred anchors subtract half the string length when BOLD is set, because this
		// width is measured without bold.
		switch (anchor) {
		case 0:
			break;
		case Graphics.HCENTER | Graphics.VCENTER:
			x -= (getStringWidthA(str) / 2);
			if (BOLD)
				x -= str.length() / 2;
			y -= getHeight() / 2;
			break;
		case Graphics.LEFT | Graphics.VCENTER:
			y -= (getHeight() / 2);
			break;
		case Graphics.RIGHT | Graphics.VCENTER:
			x -= getStringWidthA(str);
			y -= getHeight() / 2;
			break;
		case Graphics.HCENTER | Graphics.TOP:
			x -= (getStringWidthA(str) / 2);
			if (BOLD)
				x -= str.length() / 2;
			break;
		case Graphics.TOP | Graphics.LEFT:
			break;
		case Graphics.TOP | Graphics.RIGHT:
			x -= getStringWidthA(str);
			break;
		case Graphics.HCENTER | Graphics.BOTTOM:
			x -= (getStringWidthA(str) / 2);
			if (BOLD)
				x -= str.length() / 2;
			y -= getHeight();
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			y -= getHeight();
			break;
		case Graphics.BOTTOM | Graphics.RIGHT:
			x -= getStringWidthA(str);
			y -= getHeight();
			break;
		default:
			return;
		}

		// BOLD is cleared after drawing, so setBold must precede each bold draw.
		g.setColor(col);
		drawStringASCII(str, x, y, anchor, g);
		BOLD = false;
	}

	public void drawStringASCII(Graphics g, String str, int x, int y, int col, int anchor) {
		drawString(g, str, x, y, col, anchor, true);
	}

	public void setEng(boolean b) {
		ENG_ONLY = b;
	}

	public static final char ZWJ = 0x200D, ZWNJ = 0x200C;

	/**
	 * Sets bold on the shared instance, then draws in the Graphics' current colour.
	 */
	public static void drawStringASCII(Graphics g, String str, int x, int y, int anchor, boolean bold) {
		getFont().setBold(bold);
		getFont().drawString(g, str, x, y, g.getColor(), anchor, true);
	}

	public static void drawStringASCII(Graphics g, String str, int x, int y, int anchor) {
		getFont().drawString(g, str, x, y, g.getColor(), anchor, true);
	}
}
