/*
 * Holds the application's shared, mutable settings in static fields: display strings, palette
 * colours, footer height, preloaded images and the list position shown in the footer. Several
 * fields call into IndicFont and GraphicUtils during class initialisation, so the font must be
 * obtainable when AppsConst is first used, and an image that fails to load leaves its field null.
 * GraphicUtils.drawCommands reads the footer values, colours, Index and Total from here on each
 * call.
 */
package com.drareto.utils.consts;

import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.graphics.GraphicUtils;

import javax.microedition.lcdui.Image;

public class AppsConst {

	public static String appName;

	public static String aboutUs;

	public static String disclaimer;

	public static String promo_disclaimer;

	public static String help;

	public static String moreApps_Big = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u066c\u0669\u0663\u0661\u0674\u0669\u066f\u066e\u0673\u062e\u062e\u062e";
	public static String moreApps_Small = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u0673\u062e\u062e\u062e";

	/**
	 * Each row pairs an encoded title with a string of digits, and rows are read by position.
	 */
	public static String products[][] = {

			{ "Fg\u00da\u00f0\u00dc\u00ea \u00e7\u00c5`\u00e2", "5661" }, { "\u00e3\u00f0\u00cb\u00cd \u00e7\u00c5`\u00e2", "5588" } };

	/**
	 * Font height plus 5 pixels of padding, computed once at class load; drawCommands uses
	 * FOOTER_HET as the bar height and centres text at half of it, so a 15-pixel font gives 20,
	 * with text centred 10 pixels above the bottom.
	 */
	public static int HEADER_HET = IndicFont.getFont().getHeight() + 5;
	public static int FOOTER_HET = IndicFont.getFont().getHeight() + 5;

	public static int COLOR_SCROLLBAR = 0xf7ac42;
	public static int COLOR_SCROLLBAR_FRAME = 0;
	public static int COLOR_SCROLLBAR_THUMB = 0xaa072d;

	/**************** Colour ****************/

	public static int col_softkey_text = 0xfffeff;

	/**
	 * drawCommands paints the footer bar and position only when this is zero or more, so a
	 * negative value turns them off.
	 */
	public static int col_footer_bg = 0xaa072d;

	public static final int COLOR_GREY = 0x999999;

	public static int col_form_bg = 0xf7ac42;

	public static int col_form_txt = 0;

	public static int col_form_Title_txt = 0;

	public static int col_list_bg = 0xf7ac42;

	public static int col_list_sel_bg = 0x846e1a;

	public static int col_list_sel_bg_light = 0xb0983b;

	public static int col_list_sel_bg_dark = 0x3b2f00;

	public static int col_list_text_nonsel = 0x010000;

	public static int col_list_text_sel = 0xfffeff;

	public static int col_list_title_text = 0xffffff;

	public static int col_list_num_sel = 0xffffff;

	public static int col_list_num_nonsel = 0x000000;

	public static int col_splash_appname_text = 0xffffff;

	public static int col_splash_bg = 0xffffff;

	public static int col_splash_logo_bg = 0xffffff;

	public static int col_option_seperator = 0x4;

	public static int col_option_unselected_bg = 0xfc984a;

	public static int col_option_selected_bg = 0xbc6c3a;

	public static int col_option_sel_text = 0xffffff;

	public static int col_option_nonsel_text = 0x000000;

	/**************** Images ****************/

	public static Image promoGlobe = GraphicUtils.createImage("/globe.png");

	public static Image logo;

	public static Image imgBg;

	public static Image imgSplash;

	public static Image imgAppTitle;
	
	/**
	 * GraphicUtils.createImage returns null on failure, so this and the other preloaded images can
	 * be null when drawn.
	 */
	public static Image keynum_gray = GraphicUtils
	.createImage("/keypress_back_gray.png");

	public static Image keynum = GraphicUtils
			.createImage("/keypress_back.png");

	public static final Image img_curser = GraphicUtils.createImage("/curser.png");

	public static Image horoImage[];

	/*************** Background Image for app ***********************/
	public static Image imgBackground;

	public static int displayTitle = 1;

	/*************** Commands ***************************************/

	public static int Total;

	/**
	 * Zero-based; drawCommands shows it as Index + 1 "/" Total, so 0 with a Total of 12 appears as
	 * "1/12", and -1 hides the position.
	 */
	public static int Index;

	/**************** Colour ****************/

	public static int COLOR_WHITE = 0xffffff;

	public static int COLOR_BLACK = 0x000000;

	/**************** Strings *****************/

	public static String tellAFrndMsg = "";
	public static String url;

}
