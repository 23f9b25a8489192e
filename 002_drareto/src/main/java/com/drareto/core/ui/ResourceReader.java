package com.drareto.core.ui;

import com.tinyline.util.GZIPInputStream;
import com.drareto.core.CoreMidlet;
import com.drareto.core.ui.renderers.MainRenderer;
import com.drareto.utils.consts.AppsConst;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class ResourceReader {
	public static ResourceReader reader;

	private ResourceReader() {
		reader = this;
		lstart = -1;
	}

	public static ResourceReader getReader() {
		if (reader == null)
			new ResourceReader();
		return reader;
	}

	public void writeAppName() {
		try {
			// read the app name from file . . .
			InputStream in = getClass().getResourceAsStream("/out/appName.txt");
			AppsConst.appName = readStream(in);
			in.close();
			in = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	GZIPInputStream gzip;

	public void writeMainData() {
		try {
			// read title data . . .
			InputStream in = getClass().getResourceAsStream("/out/title.txt");

			MainRenderer.loadingCounter = 1;
			CoreMidlet.midlet.sem.up();

			String titleText = readStream(in);

			MainRenderer.loadingCounter = 2;
			CoreMidlet.midlet.sem.up();
			in.close();
			try {
				int index = 0;
				String sizeLine = titleText.substring(index,
						index = titleText.indexOf("\n", index + 1)).trim();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < sizeLine.length(); i++) {
					// digits are stored shifted by 0x0600
					sb.append((char) (sizeLine.charAt(i) - 1536));
				}

				MainRenderer.loadingCounter = 3;
				CoreMidlet.midlet.sem.up();
				int size = Integer.parseInt(sb.toString());
				MainRenderer.MAIN_RENDERER.menuMain = new String[size + 2];
				MainRenderer.MAIN_RENDERER.DETAIL_MAX_INDEX = size + 2;
				for (int i = 0; i < size; i++) {
					if (titleText.indexOf("\n", index + 1) > 0)
						MainRenderer.MAIN_RENDERER.menuMain[i] = titleText
								.substring(index + 1,
										index = titleText.indexOf("\n",
												index + 1)).trim();
					else
						MainRenderer.MAIN_RENDERER.menuMain[i] = titleText
								.substring(index + 1, titleText.length())
								.trim();

					System.gc();
					Runtime.getRuntime().gc();
				}
				if (CoreMidlet.LANG_SECOND.equals("HI")) {
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00e7\u00df\u00df\u00daD\u00e6";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";
				} else if (CoreMidlet.LANG_SECOND.equals("GU")) { // Gujarati
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00ecT<\u00c3I<";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00b1VT<\u00ed\u00c0\u00eb\u00df";
				} else if (CoreMidlet.LANG_SECOND.equals("MA")) { // Marathi
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00e7\u00df\u00e1\u00d8\u00b7";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";
				} else if (CoreMidlet.LANG_SECOND.equals("BN")) { // Bengali
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00fc\u00a5\u00a4g\u00cf\u00fb";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00f0\u00b1\u00bf\u00f5 \u00f3\u00bf\u00bb\u00ee\u00c9\u00b1\u00e1";
				} else if (CoreMidlet.LANG_SECOND.equals("PN")) { // Punjabi
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00c7\u00f2\u00f2\u00f0\u00e9";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00c1\u00c3\u00f2\u00c6\u00d5\u00f0\u00e9";
				} else if (CoreMidlet.LANG_SECOND.equals("ML")) { // Malayalam
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00d8\u00f6\u00cct\u00df\u00ba\u00ee\u00ed";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00c8\u00df\u00f8\u00de\u00b5\u00f8\u00c3\u00f6";
				} else if (CoreMidlet.LANG_SECOND.equals("KN")) { // Kannada
					MainRenderer.MAIN_RENDERER.menuMain[size] = "y\u00e5\u00e9(\u00c6\u00e5\u00e9";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u00e3\u00e5y\u00e5\u00e9@-\u00c2\u00e6y\u00e5\u00c2\u00e5\u00c5\u00f0";
				} else if (CoreMidlet.LANG_SECOND.equals("TG")) { // telugu
					MainRenderer.MAIN_RENDERER.menuMain[size] = "k\u00c9\u00e4\u00a2\u00e4\u00c5";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "i\u00a2\u00e6\u00b7\u00e4\u00a2\u00e4\u00c5";
				} else if (CoreMidlet.LANG_SECOND.equals("TM")) { // Tamil
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u00b0\u00b8\u00bc\u00b8\u00ba";
					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "x\u00dc\u00d5\u00b1 \u00b1U\u00b0\u00bce";
				} else if (CoreMidlet.LANG_SECOND.equals("EN")) { // English
					MainRenderer.MAIN_RENDERER.menuMain[size] = "\u0641\u0662\u066f\u0675\u0674";

					MainRenderer.MAIN_RENDERER.menuMain[size + 1] = "\u0644\u0669\u0673\u0663\u066c\u0661\u0669\u066d\u0665\u0672";

				}
				MainRenderer.loadingCounter = 4;
				CoreMidlet.midlet.sem.up();
			} catch (Exception e) {
				e.printStackTrace();
			}

			new Thread(new Runnable() {
				public void run() {
					//Disclaimer path
					try {
						InputStream in = getClass().getResourceAsStream("/out/discl.txt");
						AppsConst.disclaimer = readStream(in);
						in.close();
						//Abt path
						in = getClass().getResourceAsStream("/out/abt.txt");
						AppsConst.aboutUs = readStream(in);
						in.close();
						in = getClass().getResourceAsStream("/out/promo.txt");
						AppsConst.promo_disclaimer = readStream(in);
						in.close();
						System.gc();
						Runtime.getRuntime().gc();
					} catch (Exception e) {
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int lpage_size = 0;
	public int lstart = -1;
	String[] lpage_names;

	public void readPages(int start, int page_size) {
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

	private String readStream(InputStream in) {
		try {

			gzip = new GZIPInputStream(in);
			int ch;
			byte b[] = new byte[512];
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			while ((ch = gzip.read(b, 0, b.length)) != -1) { // read the zipped
				// stream ...
				tmp.write(b, 0, ch);
			}
			b = tmp.toByteArray();
			String text = new String(b, "UTF-8");
			gzip = null;
			return text;

		} catch (Throwable e) {
			return null;
		} finally {
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
}
