package com.drareto.core.ui.renderers;

import com.drareto.core.BPMidlet;
import com.drareto.core.CoreMidlet;
import com.drareto.core.component.CForm;
import com.drareto.core.component.CList;
import com.drareto.core.ui.ResourceReader;
import com.drareto.indiscribe.IndicFont;
import com.drareto.utils.Key;
import com.drareto.utils.consts.AppsConst;
import com.drareto.utils.graphics.GraphicUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainRenderer extends Canvas {

    // Detail page index
    private int DETAIL_CURR_INDEX = 0;
    private int DETAIL_PREV_INDEX = 0;

    private Graphics imgGr;
    public int DETAIL_MAX_INDEX = 22;
    public int PAGE_OFFSET[];
    private int INDEX_INTRO = 0;
    private int INDEX_MAX_INTRO = 4;
    private Graphics imG;
    private String title = "";
    private CList list;
    private CForm form;
    public static int START_Y;
    String localTitle;
    private static long lastTimeKeyPressed = -1L;
    public static MainRenderer MAIN_RENDERER;
    //Variable
    public static int sc_current;
    //final
    public static final int SC_SPLASH_LOGO = 10;
    public static final int SC_SPLASH_APP = 20;
    public static final int SC_INTRODUCTION = 30;
    public static final int SC_MAIN_MENU = 40;
    public static final int SC_SUB_MENU = 90;
    public static final int SC_STORY_PAGE = 50;
    public static final int SC_DIS_ABT_PAGE = 60;
    public static final int SC_PROMO_LIST = 70;
    public static final int SC_DIS_PROMO = 80;
    //int
    public int page;
    static int runCounter = 0;
    //String
    public String[] menuMain;
    public String[] subMenu;
    //Vector
    public Vector PAGES;
    private int CURR_PAGE = 0;
    //boolean
    private static boolean WAIT = false;
    private int LIST_OFFSET = 0;
    private int OLD_LIST_OFFSET = -1;
    public static int loadingCounter = 0;
    private final int MAX_loadingCounter = 6;
    //Random
    Random rgen = new Random();

    public MainRenderer() {
        setFullScreenMode(true);
        ResourceReader.getReader().writeAppName();
        OLD_LIST_OFFSET = -1;
    }

    public void setScreen(int aPage) {

        try {
            switch (aPage) {
                case SC_MAIN_MENU: {
                    form = null;
                    PAGES = null;
                    form = null;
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
                        // the last three entries are About, Disclaimer and Help and have no icon
                        AppsConst.horoImage = new Image[menuMain.length - 3];
                        for (int i = 0; i < menuMain.length - 3; i++) {
                            AppsConst.horoImage[i] = GraphicUtils.createImage("/" + (i + 1) + ".png");
                        }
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

                    if (BPMidlet.ITEM_PER_PAGE == -1) {
                        BPMidlet.ITEM_PER_PAGE = menuMain.length;
                    }

                    if (list.count == 0 || LIST_OFFSET != OLD_LIST_OFFSET || sc_current != SC_MAIN_MENU) {
                        list.deleteAll();
                        if (isPrve()) {
                            list.append(CList.sPrevious, null, null, -1);
                        }
                        OLD_LIST_OFFSET = LIST_OFFSET;

                        for (int i = LIST_OFFSET; i < LIST_OFFSET + BPMidlet.ITEM_PER_PAGE && i < menuMain.length; i++) {
                            if (i != menuMain.length - 1 && i != menuMain.length - 2 && i != menuMain.length - 3) {
                                list.append(menuMain[i], null, AppsConst.horoImage[i], i + 1);
                            } else {
                                list.append(menuMain[i], null, null, -1);
                            }
                        }

                        if (isNext()) {
                            list.append(CList.sNext, null, null, -1);
                        }
                        //if promo then add more apps option also.
                        if (BPMidlet.IS_PROMO) {
                            if (GraphicUtils.CANVAS_WIDTH > 150) {
                                list.append(AppsConst.moreApps_Big, null, null, -1);
                            } else {
                                list.append(AppsConst.moreApps_Small, null, null, -1);
                            }
                            list.setPromo(list.count - 1);
                        }
                    }
                    if (isPrve()) {
                        list.setSelectedIndex(1, true);
                    } else {
                        if (BPMidlet.ITEM_PER_PAGE != menuMain.length) {
                            list.setSelectedIndex(0, true);
                        }
                    }
                    break;
                }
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

                    if (list.count == 0 || LIST_OFFSET != OLD_LIST_OFFSET || sc_current != SC_SUB_MENU) {
                        list.deleteAll();
                        if (isPrve()) {
                            list.append(CList.sPrevious, null, null, -1);
                        }
                        OLD_LIST_OFFSET = LIST_OFFSET;
                        for (int i = LIST_OFFSET; i < LIST_OFFSET + BPMidlet.ITEM_PER_PAGE && i < subMenu.length; i++) {
                            list.append(subMenu[i], null, AppsConst.horoImage[DETAIL_PREV_INDEX], i + 1);
                        }
                        if (isNext()) {
                            list.append(CList.sNext, null, null, -1);
                        }
                    }

                    if (isPrve()) {
                        list.setSelectedIndex(1, true);
                    } else {
                        if (BPMidlet.ITEM_PER_PAGE != subMenu.length) {
                            list.setSelectedIndex(0, true);
                        }
                    }
                    break;
                }
                case SC_STORY_PAGE:
                case SC_DIS_ABT_PAGE: {
                    title = null;
                    START_Y = 0;
                    if (AppsConst.imgAppTitle == null) {
                        AppsConst.imgAppTitle = GraphicUtils.createImage("/apptitle.png");
                    }
                    START_Y = 0;
                    if (AppsConst.imgAppTitle != null) {
                        START_Y += AppsConst.imgAppTitle.getHeight() + 5;
                    } else {
                        START_Y = AppsConst.HEADER_HET + 2;
                    }

                    if (form == null) {
                        form = new CForm();
                    } else {
                        form.init();
                    }

                    form.setStartY(START_Y);
                    String textData = "";

                    Image logos = null;
                    if (aPage == SC_STORY_PAGE) {
                        if (PAGES != null && DETAIL_PREV_INDEX < PAGES.size()) {
                            textData = (String) PAGES.elementAt(DETAIL_PREV_INDEX);
                        }
                    } else {
                        if (list.getString(list.getSelectedIndex()).equals(menuMain[menuMain.length - 3])) {
                            textData = AppsConst.appName + "\n" + AppsConst.aboutUs;
                            if (Key.PLATFORM != Key.LG) {
                                logos = GraphicUtils.createImage("/drareto.png");
                            }
                        } else if (list.getString(list.getSelectedIndex()).equals(menuMain[menuMain.length - 2])) {
                            textData = AppsConst.disclaimer;
                        } else {

                            textData = AppsConst.help;
                        }
                    }

                    if (textData != null) {
                        if (aPage == SC_STORY_PAGE) {
                            form.showMessage(null, title, menuMain[DETAIL_PREV_INDEX] + " \u063a\n\n" + textData, logos, null);
                        } else {
                            form.showMessage(null, title, textData, logos, null);
                        }
                    }
                }
                break;
                case SC_PROMO_LIST: {
                    form = null;
                    PAGES = null;
                    form = null;
                    AppsConst.imgAppTitle = null;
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
                    list.deleteAll();
                    for (int i = 0; i < AppsConst.products.length; i++) {
                        list.append(AppsConst.products[i][0], null, null, i+1);
                    }
                    break;
                }
                case SC_DIS_PROMO: {
                    title = null;
                    START_Y = 0;
                    if (AppsConst.imgAppTitle == null) {
                        AppsConst.imgAppTitle = GraphicUtils.createImage("/apptitle.png");
                    }
                    START_Y = 0;
                    localTitle = list.items[list.getSelectedIndex()].label;
                    START_Y = AppsConst.HEADER_HET + 2;

                    if (form == null) {
                        form = new CForm();
                    } else {
                        form.init();
                    }

                    form.setStartY(START_Y);
                    if (AppsConst.promo_disclaimer != null) {
                        form.showMessage(null, title, AppsConst.promo_disclaimer, null, null);
                    }
                }
                break;
            }
            sc_current = aPage;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (platfromOn) {//Don't do anything when platform request is on.
            } else {
                CoreMidlet.midlet.sem.up();
            }
        }
    }

    public void paint(Graphics g) {

        try {
            if (CoreMidlet.isExitApp) {
                System.gc();
                Runtime.getRuntime().gc();
                return;
            }

            doPaint(g);
        } catch (Throwable t) {
            System.gc();
            Runtime.getRuntime().gc();
            g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
            GraphicUtils.drawCommands(g);
            return;
        }
        System.gc();
        Runtime.getRuntime().gc();
        g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
        GraphicUtils.drawCommands(g);
    }

    public final void doPaint(Graphics g) {
        try {
            AppsConst.Index = -1;
            AppsConst.Total = -1;
            switch (sc_current) {
                case SC_SPLASH_LOGO: {

                    int margin = 0;
                    initWH();
                    g.setColor(AppsConst.col_splash_bg);
                    g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
                    g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
                    if (AppsConst.logo != null) {
                        g.drawImage(AppsConst.logo, GraphicUtils.CANVAS_HALF_WIDTH, GraphicUtils.CANVAS_HALF_HEIGHT, Graphics.VCENTER | Graphics.HCENTER);
                        margin = AppsConst.logo.getHeight();
                    }


                    //Draw text
                    if (AppsConst.imgSplash == null && AppsConst.appName != null) {
                        g.setColor(0x0000);
                        IndicFont.drawStringASCII(g, AppsConst.appName, GraphicUtils.CANVAS_HALF_WIDTH, GraphicUtils.CANVAS_HALF_HEIGHT + margin, Graphics.VCENTER | Graphics.HCENTER, true);

                        IndicFont.getFont().setEng(true);// for english text
                        IndicFont.drawStringASCII(g, "Version " + CoreMidlet.APP_VERSION, GraphicUtils.CANVAS_HALF_WIDTH, GraphicUtils.CANVAS_HALF_HEIGHT + margin + IndicFont.getFont().getHeight() + 2, Graphics.VCENTER | Graphics.HCENTER, true);
                    }
                    int wdth = GraphicUtils.CANVAS_WIDTH - (20 * GraphicUtils.CANVAS_WIDTH) / 100;
                    //Draw progress bar
                    if (GraphicUtils.CANVAS_HEIGHT < 160) {
                        g.setColor(0x0);
                        g.drawRect(10 * GraphicUtils.CANVAS_WIDTH / 100 - 2, GraphicUtils.CANVAS_HALF_HEIGHT + margin + 3 * (IndicFont.getFont().getHeight() + 3) / 2 - 2, GraphicUtils.CANVAS_WIDTH - (20 * GraphicUtils.CANVAS_WIDTH) / 100 + 4, 6);
                        g.setColor(0x0);
                        g.fillRect(10 * GraphicUtils.CANVAS_WIDTH / 100, GraphicUtils.CANVAS_HALF_HEIGHT + margin + 3 * (IndicFont.getFont().getHeight() + 3) / 2, loadingCounter * wdth / MAX_loadingCounter, 3);
                    } else {
                        g.setColor(0x0);
                        g.drawRect(10 * GraphicUtils.CANVAS_WIDTH / 100 - 2, GraphicUtils.CANVAS_HEIGHT - IndicFont.getFont().getHeight() - 2, GraphicUtils.CANVAS_WIDTH - (20 * GraphicUtils.CANVAS_WIDTH) / 100 + 4, 6);
                        g.setColor(0x0);
                        g.fillRect(10 * GraphicUtils.CANVAS_WIDTH / 100, GraphicUtils.CANVAS_HEIGHT - IndicFont.getFont().getHeight(), loadingCounter * wdth / MAX_loadingCounter, 3);
                    }
                    GraphicUtils.LEFT_SOFT = "";
                    GraphicUtils.RIGHT_SOFT = "";
                    break;
                }
                case SC_SPLASH_APP: {

                    g.setColor(AppsConst.col_splash_bg);
                    g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
                    g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);

                    //Draw splash.
                    if (AppsConst.imgSplash != null) {
                        g.drawImage(AppsConst.imgSplash, GraphicUtils.CANVAS_WIDTH / 2, GraphicUtils.CANVAS_HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
                    }

                    //Draw text
                    g.setColor(AppsConst.col_splash_appname_text);
                    IndicFont.drawStringASCII(g, AppsConst.appName, GraphicUtils.CANVAS_HALF_WIDTH, GraphicUtils.CANVAS_HALF_HEIGHT, Graphics.VCENTER | Graphics.HCENTER, true);

                    GraphicUtils.LEFT_SOFT = "";
                    GraphicUtils.RIGHT_SOFT = "";
                    break;
                }

                case SC_STORY_PAGE:
                case SC_DIS_ABT_PAGE:
                case SC_DIS_PROMO:
                case SC_INTRODUCTION: {

                    drawBase(g);

                    form.paint(g);
                    if (sc_current == SC_DIS_ABT_PAGE) {
                        GraphicUtils.LEFT_SOFT = "Ok";
                        GraphicUtils.RIGHT_SOFT = "";
                    } else if (sc_current == SC_DIS_PROMO) {
                        GraphicUtils.LEFT_SOFT = "Continue";
                        GraphicUtils.RIGHT_SOFT = "Back";
                    } else {
                        AppsConst.Index = DETAIL_PREV_INDEX;
                        AppsConst.Total = menuMain.length - 3;
                        if (isNextD()) {
                            GraphicUtils.LEFT_SOFT = "Next";
                        } else {
                            GraphicUtils.LEFT_SOFT = "";
                        }
                        GraphicUtils.LEFT_SOFT = "Back";
                        GraphicUtils.RIGHT_SOFT = "Home";
                    }

                    break;
                }
                case SC_MAIN_MENU: {
                    drawBase(g);
                    //Draw list
                    if (list != null) {
                        try {
                            int listX = 0;
                            list.drawList(g, listX, START_Y);
                            if (list.items[list.currentSelect].keyNumber <= menuMain.length - 3) {
                                AppsConst.Index = list.items[list.currentSelect].keyNumber - 1 >= 0 ? list.items[list.currentSelect].keyNumber - 1 : -1;
                            }
                            if (sc_current == SC_MAIN_MENU) {
                                AppsConst.Total = menuMain.length - 3;
                            } else if (sc_current == SC_MAIN_MENU) {
                                AppsConst.Total = menuMain.length;
                            } else {
                                AppsConst.Total = list.count;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GraphicUtils.LEFT_SOFT = "Select";
                    GraphicUtils.RIGHT_SOFT = "Home";
                    if (sc_current == SC_MAIN_MENU) {
                        GraphicUtils.RIGHT_SOFT = "Exit";
                    }
                    break;
                }
                case SC_SUB_MENU:
                case SC_PROMO_LIST: {
                    drawBase(g);
                    //Draw list
                    if (list != null) {
                        try {
                            int listX = 0;
                            list.drawList(g, listX, START_Y);
                            if (list.items[list.currentSelect].keyNumber <= subMenu.length) {
                                AppsConst.Index = list.items[list.currentSelect].keyNumber - 1 >= 0 ? list.items[list.currentSelect].keyNumber - 1 : -1;
                            }
                            if (sc_current == SC_SUB_MENU) {
                                AppsConst.Total = subMenu.length;
                            } else {
                                AppsConst.Total = list.count;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GraphicUtils.LEFT_SOFT = "Select";
                    GraphicUtils.RIGHT_SOFT = "Back";
                    break;
                }
            }
        } catch (Throwable e) {
            // painting errors are ignored
        }
    }

    public static void switchPage(int page) {

        sc_current = page;

        if (sc_current == SC_SPLASH_LOGO) {
            //Create timer.
            try {
                lastTimeKeyPressed = -1;
                if (AppsConst.logo == null) {
                    AppsConst.logo = GraphicUtils.createImage("/drareto.png");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            runCounter = 0;

            AppsConst.imgSplash = GraphicUtils.createImage("/splash.png");
            Timer Splash_Timer = new Timer();
            Splash_Task sTask = new Splash_Task();
            Splash_Timer.schedule(sTask, 1000, 500);
        }
    }

    public void keyPressed(int aKeyCodeMain) {
        if ((System.currentTimeMillis() - lastTimeKeyPressed >= 150) && sc_current >= SC_INTRODUCTION) {
            int aKeyCode = Key.translate(aKeyCodeMain);
            try {
                switch (aKeyCode) {
                    case 1000:
                    case 3000: {
                        switch (sc_current) {

                            case SC_STORY_PAGE: {
                                setScreen(SC_SUB_MENU);
                                break;
                            }
                            case SC_DIS_ABT_PAGE: {
                                setScreen(SC_MAIN_MENU);
                                break;
                            }
                            case SC_PROMO_LIST: {
                                setScreen(SC_DIS_PROMO);
                                break;
                            }
                            case SC_DIS_PROMO: {
                                platfromReq(list.getSelectedIndex());
                                break;
                            }
                            case SC_MAIN_MENU: {

                                int i = list.getSelectedIndex();
                                if (isPrve()) {
                                    if (i == 0) {
                                        LIST_OFFSET -= BPMidlet.ITEM_PER_PAGE;
                                        setScreen(SC_MAIN_MENU);
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                                if (isNext()) {
                                    if ((list.getSelectedIndex() == list.count - 1 && !BPMidlet.IS_PROMO) || (list.getSelectedIndex() == list.count - 2 && BPMidlet.IS_PROMO)) {
                                        LIST_OFFSET += BPMidlet.ITEM_PER_PAGE;
                                        setScreen(SC_MAIN_MENU);
                                        break;
                                    } else if ((list.getSelectedIndex() == list.count - 1 && BPMidlet.IS_PROMO)) {
                                        setPromoList();
                                        break;
                                    }
                                } else if (BPMidlet.IS_PROMO) {
                                    if (list.getSelectedIndex() == list.count - 1) {
                                        setPromoList();
                                        break;
                                    }
                                }

                                DETAIL_PREV_INDEX = list.getSelectedIndex();
                                if (list.items[list.getSelectedIndex()].keyNumber - 1 < menuMain.length - 3 && list.items[list.getSelectedIndex()].keyNumber != -1) {
                                    if (subMenu == null) {
                                        ResourceReader.getReader().writeSubData();
                                    }
                                    setScreen(SC_SUB_MENU);
                                    break;
                                } else {
                                    setScreen(SC_DIS_ABT_PAGE);
                                    break;
                                }
                            }
                            case SC_SUB_MENU: {

                                int i = list.getSelectedIndex();
                                if (isPrve()) {
                                    if (i == 0) {
                                        LIST_OFFSET -= BPMidlet.ITEM_PER_PAGE;
                                        setScreen(SC_MAIN_MENU);
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                                if (isNext()) {
                                    if ((list.getSelectedIndex() == list.count - 1 && !BPMidlet.IS_PROMO) || (list.getSelectedIndex() == list.count - 2 && BPMidlet.IS_PROMO)) {
                                        LIST_OFFSET += BPMidlet.ITEM_PER_PAGE;
                                        setScreen(SC_MAIN_MENU);
                                        break;
                                    } else if ((list.getSelectedIndex() == list.count - 1 && BPMidlet.IS_PROMO)) {
                                        setPromoList();
                                        break;
                                    }
                                } else if (BPMidlet.IS_PROMO) {
                                    if (list.getSelectedIndex() == list.count - 1) {
                                        setPromoList();
                                        break;
                                    }
                                }
                                getPages(list.items[list.getSelectedIndex()].keyNumber - 1);
                                setScreen(SC_STORY_PAGE);
                                break;
                            }
                        }
                        break;
                    }
                    case 2000: {
                        switch (sc_current) {
                            case SC_INTRODUCTION:
                            case SC_STORY_PAGE: {
                                setHome();
                                CForm.Obj_MessgeRendere.imgBase = null;
                                break;
                            }
                            case SC_PROMO_LIST: {
                                setHome();
                                break;
                            }
                            case SC_DIS_PROMO: {
                                setPromoList();
                                break;
                            }
                            case SC_MAIN_MENU: {
                                CoreMidlet.midlet.exitApp();
                                break;
                            }
                            case SC_SUB_MENU: {
                                setScreen(SC_MAIN_MENU);
                                break;
                            }
                        }
                        break;
                    }

                    case 5000: {
                        switch (sc_current) {
                            case SC_INTRODUCTION:
                            case SC_STORY_PAGE:
                            case SC_DIS_ABT_PAGE:
                            case SC_DIS_PROMO: {
                                form.keyPressed(aKeyCode);
                                break;
                            }
                            case SC_MAIN_MENU:
                            case SC_SUB_MENU:
                            case SC_PROMO_LIST: {
                                list.doKeyPressed(aKeyCode);
                                break;
                            }
                        }
                        break;
                    }
                    case 6000: {
                        switch (sc_current) {
                            case SC_INTRODUCTION:
                            case SC_STORY_PAGE:
                            case SC_DIS_ABT_PAGE:
                            case SC_DIS_PROMO: {
                                form.keyPressed(aKeyCode);
                                break;
                            }
                            case SC_MAIN_MENU:
                            case SC_SUB_MENU:
                            case SC_PROMO_LIST: {
                                list.doKeyPressed(aKeyCode);
                                break;
                            }
                        }
                        break;
                    }

                    case 7000: {
                        switch (sc_current) {
                            case SC_INTRODUCTION: {
                                if (DETAIL_CURR_INDEX > 0) {
                                    CURR_PAGE--;
                                    setScreen(SC_INTRODUCTION);
                                }
                                break;
                            }
                            case SC_MAIN_MENU: {
                                if (isPrve()) {
                                    LIST_OFFSET -= BPMidlet.ITEM_PER_PAGE;
                                    setScreen(SC_MAIN_MENU);
                                }
                                break;
                            }
                            case SC_SUB_MENU: {
                                if (isPrve()) {
                                    LIST_OFFSET -= BPMidlet.ITEM_PER_PAGE;
                                    setScreen(SC_SUB_MENU);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 8000: {
                        switch (sc_current) {
                            case SC_INTRODUCTION: {
                                if (isNextD()) {
                                    CURR_PAGE++;
                                    list.setSelectedIndex(list.getSelectedIndex() + 1, true);
                                    getPages(list.items[list.getSelectedIndex()].keyNumber - 1);
                                    setScreen(SC_INTRODUCTION);
                                    break;
                                } else {
                                    setScreen(SC_MAIN_MENU);
                                    CForm.Obj_MessgeRendere.imgBase = null;
                                }
                                break;
                            }

                            case SC_MAIN_MENU: {
                                if (isNext()) {
                                    LIST_OFFSET += BPMidlet.ITEM_PER_PAGE;
                                    setScreen(SC_MAIN_MENU);
                                }
                                break;
                            }
                            case SC_SUB_MENU: {
                                if (isNext()) {
                                    LIST_OFFSET += BPMidlet.ITEM_PER_PAGE;
                                    setScreen(SC_SUB_MENU);
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                CoreMidlet.midlet.sem.up();
                System.gc();
                Runtime.getRuntime().gc();
                lastTimeKeyPressed = System.currentTimeMillis();
            }
        }
    }

    void setHome() {
        LIST_OFFSET = 0;
        setScreen(SC_MAIN_MENU);
    }

    void setPromoList() {
        LIST_OFFSET = 0;
        setScreen(SC_PROMO_LIST);
    }

    private boolean isNextD() {

        return DETAIL_CURR_INDEX < DETAIL_MAX_INDEX - 2 - 1;
    }

    private void navigateFromSplash() {
        System.gc();
        Runtime.getRuntime().gc();
        setScreen(SC_MAIN_MENU);
        CoreMidlet.midlet.sem.up();
    }

    static class Splash_Task extends TimerTask {

        public void run() {
            if (CoreMidlet.isExitApp) {
                return;
            }
            if (!CoreMidlet.isPaused) {
                if (sc_current == SC_SPLASH_LOGO) {
                    try {
                        AppsConst.imgBg = GraphicUtils.createImage("/bg.png");
                        if (AppsConst.imgSplash != null) {
                            sc_current = SC_SPLASH_APP;
                        } else {
                            cancel();
                            ResourceReader.getReader().writeMainData();
                            //initialize the Page offsets.
                            initPageOffset();
                            Thread.sleep(500);
                            loadingCounter = 5;
                            CoreMidlet.midlet.sem.up();
                            runCounter = 1;
                            Thread.sleep(500);
                            loadingCounter = 6;
                            CoreMidlet.midlet.sem.up();
                            MAIN_RENDERER.navigateFromSplash();
                            Thread.yield();
                            runCounter = 0;
                        }
                        AppsConst.logo = null;

                    } catch (Throwable e) {
                    }
                    CoreMidlet.midlet.sem.up();
                    Thread.yield();
                } else if (sc_current == SC_SPLASH_APP) {
                    runCounter = 0;
                    cancel();

                    //wait for few seconds to show the splash.
                    while (runCounter < 5) {
                        CoreMidlet.midlet.sem.up();
                        if (runCounter == 2) {
                            initPageOffset();
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                        runCounter++;
                    }

                    runCounter = 0;
                    WAIT = false;
                    MAIN_RENDERER.navigateFromSplash();
                    Thread.yield();
                }
                System.gc();
                Runtime.getRuntime().gc();
            }
        }

        private void initPageOffset() {
            // each menu entry's page offset is one more than the previous one
            MAIN_RENDERER.PAGE_OFFSET = new int[MAIN_RENDERER.menuMain.length];
            for (int i = 1; i < MAIN_RENDERER.PAGE_OFFSET.length; i++) {
                MAIN_RENDERER.PAGE_OFFSET[i] = 1 + MAIN_RENDERER.PAGE_OFFSET[i - 1];
            }
        }
    }

    protected void sizeChanged(int arg0, int arg1) {
        initWH();

    }

    public void showMainMenu() {
        setScreen(SC_MAIN_MENU);
        CoreMidlet.switchDisplay(MAIN_RENDERER);
    }
    // Util Methods

    private void initWH() {

        if (AppsConst.HEADER_HET <= 22) {
            AppsConst.FOOTER_HET = 22;
            AppsConst.HEADER_HET = 22;
        }

        GraphicUtils.CANVAS_HEIGHT = getHeight();
        GraphicUtils.CANVAS_WIDTH = getWidth();

        if (GraphicUtils.CANVAS_HALF_WIDTH != GraphicUtils.CANVAS_WIDTH / 2) {
            GraphicUtils.CANVAS_HALF_WIDTH = GraphicUtils.CANVAS_WIDTH / 2;
            GraphicUtils.CANVAS_HALF_HEIGHT = GraphicUtils.CANVAS_HEIGHT / 2;
            GraphicUtils.CANVAS_ONE_FOURTH_WIDTH = GraphicUtils.CANVAS_WIDTH / 4;
            GraphicUtils.CANVAS_ONE_FOURTH_HEIGHT = GraphicUtils.CANVAS_HEIGHT / 4;
        }
    }

    private int getRandom(int max) {
        int randomPos = (Math.abs(rgen.nextInt()) % max);
        return randomPos;
    }

    public void drawBase(Graphics g) {
        //Base fill

        if (sc_current == SC_MAIN_MENU) {
            g.setColor(AppsConst.col_list_bg);
        } else {
            g.setColor(AppsConst.col_form_bg);//list/message page background color.
        }
        g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
        g.setClip(0, 0, GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);

        //Draw bg icon
        if (AppsConst.imgBackground == null && AppsConst.imgBg != null) {
            AppsConst.imgBackground = Image.createImage(GraphicUtils.CANVAS_WIDTH, GraphicUtils.CANVAS_HEIGHT);
            imgGr = AppsConst.imgBackground.getGraphics();

            for (int xPos = 0; xPos <= GraphicUtils.CANVAS_WIDTH; xPos += AppsConst.imgBg.getWidth()) {
                for (int yPos = 0; yPos <= GraphicUtils.CANVAS_HEIGHT; yPos += AppsConst.imgBg.getHeight()) {
                    imgGr.drawImage(AppsConst.imgBg, xPos, yPos, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        if (AppsConst.imgBackground != null) {
            g.drawImage(AppsConst.imgBackground, 0, 0, 0);
        }
        int nameH = 0;
        if (AppsConst.imgAppTitle != null) {
            g.drawImage(AppsConst.imgAppTitle, GraphicUtils.CANVAS_WIDTH / 2, 1, Graphics.TOP | Graphics.HCENTER);
            nameH = AppsConst.imgAppTitle.getHeight() + 2;
        } else {
            //Draw top stirup.
            g.setColor(AppsConst.col_footer_bg);
            g.fillRect(0, 0, GraphicUtils.CANVAS_WIDTH, AppsConst.HEADER_HET);

            //Draw application title.
            g.setColor(AppsConst.col_list_title_text);
            if (sc_current == SC_DIS_PROMO && localTitle != null) {
                IndicFont.drawStringASCII(g, localTitle, GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2, Graphics.VCENTER | Graphics.HCENTER, true);
            } else if (sc_current == SC_SUB_MENU) {
                IndicFont.drawStringASCII(g, menuMain[DETAIL_PREV_INDEX].substring(0, menuMain[DETAIL_PREV_INDEX].lastIndexOf((char) 1576)), GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2, Graphics.VCENTER | Graphics.HCENTER, true);
            } else if (sc_current == SC_STORY_PAGE) {
                IndicFont.drawStringASCII(g, subMenu[list.getSelectedIndex()], GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2, Graphics.VCENTER | Graphics.HCENTER, true);
            } else {
                IndicFont.drawStringASCII(g, AppsConst.appName, GraphicUtils.CANVAS_HALF_WIDTH, AppsConst.HEADER_HET / 2, Graphics.VCENTER | Graphics.HCENTER, true);
            }
        }
    }
    static char ck = 0x062e;
    boolean platfromOn;

    public static String getValidTitle(String title) {

        if (title != null && !title.trim().equals("") && IndicFont.getFont().getStringWidthA(title, false) > GraphicUtils.CANVAS_WIDTH - 15) {
            String dots = "" + ck + ck + ck;
            int charWidth = IndicFont.getFont().getStringWidthA(dots, false);
            StringBuffer label = new StringBuffer();
            for (int i = 0; i < title.length(); i++) {
                charWidth = charWidth + IndicFont.getFont().getStringWidthA("" + title.charAt(i), false);
                if (charWidth > GraphicUtils.CANVAS_WIDTH - 15) {
                    label.append(dots);
                    break;
                } else {
                    label.append(title.charAt(i));
                }
            }
            return label.toString();
        } else {
            return title;
        }
    }

    private void getPages(int i) {
        DETAIL_CURR_INDEX = i;
        CURR_PAGE = 0;
        if (DETAIL_CURR_INDEX == 0) {
            ResourceReader.getReader().readPages(PAGE_OFFSET[DETAIL_CURR_INDEX], 1, DETAIL_PREV_INDEX);
        } else {
            ResourceReader.getReader().readPages(PAGE_OFFSET[DETAIL_CURR_INDEX], 1, DETAIL_PREV_INDEX);
        }
    }

    public void startAnimation() {
        switchPage(SC_SPLASH_LOGO);
        CoreMidlet.switchDisplay(MAIN_RENDERER);
        serviceRepaints();
        serviceRepaints();
    }

    private boolean isPrve() {
        return LIST_OFFSET > 0;
    }

    private boolean isNext() {
        return LIST_OFFSET + BPMidlet.ITEM_PER_PAGE < menuMain.length;
    }

    /**
     * Opens the selected product's link through a platform request and exits.
     * @param i
     */
    private void platfromReq(int i) {
        String key = null;
        platfromOn = true;
        try {
            key = AppsConst.products[i][1];
            if (key != null && AppsConst.url != null) {
                CoreMidlet.midlet.platformRequest(AppsConst.url + key);
                Thread.sleep(500);
                CoreMidlet.midlet.exitApp();
            }
        } catch (Exception e) {
            platfromOn = false;
            setPromoList();
        }
        platfromOn = false;
    }

    public static class RepaintHandler {

        private Canvas m_c;

        public RepaintHandler(Canvas c) {
            //Initialization
            m_c = c;
        }

        public void down(int waitTime) {
            m_c.repaint();
        }

        public void up() {
            m_c.repaint();
        }
    }
}
