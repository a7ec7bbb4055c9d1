/*
 * Runs the game's non-gameplay screens as static routines: the loading and logo splashes, the
 * animated title menu with a sliding settings panel, chapter and level selection, the item shop
 * with its info popups, a daily login reward and a pay page. Each draw call renders one frame
 * through Tools and Engine at layer lev and advances that screen's counters. Progress is held in
 * static fields and small step numbers (setupStep, selectRankStep, shopStatus, perDaySt), so a
 * screen's init method has to run before its draw calls. The counter index is shared by the
 * splashes, the rank slides and the daily gift, and several transitions set it back to 0 before
 * the next animation reads it. Purchases write straight into Rank's fields, and itemBuy mirrors
 * them so the shop can mark items as bought or blocked.
 */
package com.calvano.bug.mm;

import android.graphics.Canvas;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every member is static, so the class acts as one global holder of screen state; values persist
 * between visits to a screen unless its init method resets them.
 */
public final class UI {
    /**
     * Logical screen size used for centring and layout; for example, SCREEN_WIDTH/2 = 266 and
     * SCREEN_HEIGHT/2 = 160 place the splash text at the screen centre.
     */
    public static final int 	SCREEN_WIDTH = 533;
    public static final int		SCREEN_HEIGHT = 320;
    /**
     * Frame counter shared by several screens. A caller that starts an animation reading it must
     * reset it, as selectBigRank and drawMenu_background do.
     */
    static int index= 0;
    
    public static void draw_SP(){
        // Resource loading starts only on the first frame; index rises afterwards, so this branch
        // does not run again while the splash stays up.
        if (index == 0) {
            Engine.sourceManager(Engine.TO_FIRST);
        }
    	Engine.drawColorScreenBG( 0xff000000, 0);
        Tools.addString("加载中", SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 12,
                -1, 0);
    	
    	// The splash stays at least 10 frames and until loading completes. canGetGift decides
    	// between the daily gift screen and the menu.
    	if (++index >= 10 && Engine.loadCompleted ) {
            if (canGetGift) {
                UI.initPerDay();
                GCanvas.setST(GCanvas.ST_PERDAY, 1);
            }
            else {
                UI.initMenu();
                GCanvas.setST(GCanvas.ST_MENU, 1);
            }
    	}
    }
    
    /**
     * Logo screen with the same hand-off as draw_SP, but on a white background, showing an image
     * instead of text and lasting at least 30 frames.
     */
    public static void draw_CP(Canvas g){
    	Engine.drawColorScreenBG( 0xffffffff, 0);
    	Tools.addImage(3, 1, SCREEN_WIDTH/2, SCREEN_HEIGHT/2, 12, 0, 0);
    	if (++index >= 30 && Engine.loadCompleted ) {
            if (canGetGift) {
                UI.initPerDay();
                GCanvas.setST(GCanvas.ST_PERDAY, 1);
            }
            else {
                UI.initMenu();
                GCanvas.setST(GCanvas.ST_MENU, 1);
            }
        }
    }
    

   /**
    * Menu frame: background first, then the zooming title. The settings panel animation and the
    * buttons are drawn only once draw_menu_word reports that its intro has finished.
    */
   public static void draw_menu(int lev) {
	   Engine.drawColorScreenBG( 0xff000000, 0);
	   
       Tools.addImage(2, 0, 0, 0, 13,
               0, lev);

       if (draw_menu_word(267, 108, lev)) {
           draw_menu_setupAct(lev);
           Engine.drawButton(lev);
       }
   }

    /**
     * Resets every menu counter so the title zoom and settings panel restart on each return to the
     * menu. Buttons 47 to 50 are registered but hidden; draw_menu_setup shows 47 to 49 when the
     * panel reaches step 2.
     */
    static void initMenu(){
        setupStep = 0;
        setupIndex = 0;
        menuJumpIndex  = 0;
        menuIndex = 0;
        Engine.initButton(new short[] {
        		0, 22, 46, 47,
                48, 49, 50});
        Engine.setButtonVisible(new short[] { 47, 48, 
        		49, 50}, false);
        
        Sound.isPlayBG = true;
        Sound.isPlayEffect = true;
        Sound.playmusic(R.raw.bgm_rank3, true);
    }
    
    /**
     * setupStep runs 0, 1, 2, 3 and wraps back to 0. draw_menu_setup advances it by one after each
     * full slide, and the panel is drawn only during steps 1 and 3. setupIndex is the frame within
     * the current slide.
     */
    static byte setupStep;
    static int setupIndex;
    public static void draw_menu_setup(int lev, boolean isDown) {
        // y holds the panel's vertical offset for each frame and sx its horizontal scale; each
        // table has nine entries, one per frame. The opening slide reads them forward and the
        // closing slide reads them from the end, so setupIndex 2 gives sIndex 2 when opening and 6
        // when closing.
        int y[] = {-45, -40, -30, -15, 5, 30, 58, 51, 53};
        int sx[] = {80, 80, 80, 80,		80, 80, 120, 80, 110};
        int sIndex = 0;
        if (isDown)
            sIndex = setupIndex;
        else
            sIndex = y.length - 1 - setupIndex;
        // Clips drawing to the panel's column at the right edge so the sliding image is cut off at
        // its top; restore resets the clip for later draws.
        Tools.addClip(SCREEN_WIDTH - 83, 53, 85, 260, lev);
        Tools.setScale(SCREEN_WIDTH - 40, y[setupIndex] + 104, sx[sIndex], 100);
        Tools.addImage(2, 7,
        		SCREEN_WIDTH - 40, y[sIndex] + 104, 0, 0,
                52, 152,
                12,
                0, lev);
        Tools.restore(0, 0, SCREEN_WIDTH, SCREEN_WIDTH, lev);
        // The slide ends after its ninth frame. In step 1, the call with setupIndex 8 raises it to
        // 9, which resets it to 0 and moves to step 2, where buttons 47 to 49 become visible.
        if (++setupIndex >= y.length) {
            setupIndex = 0;
            setupStep = (byte) (setupStep == 3 ? 0
                    : setupStep + 1);
            if (setupStep == 2) {
                Engine.setButtonVisible(new short[] { 47, 48, 
                		49, }, true);
            }
        }
    }

    /**
     * Steps 0 and 2 draw nothing here. Only the two moving steps call draw_menu_setup, and that
     * call is also what moves the step on.
     */
    public static void draw_menu_setupAct(int lev) {
        switch (setupStep) {
        case 1:
            draw_menu_setup(lev, true);
            break;
        case 2:
            break;
        case 3:
            draw_menu_setup(lev, false);
            break;
        }
    }
    
    static int menuIndex;
    static int menuJumpIndex;

    /**
     * Zoom-in of the title image. menuJumpIndex and menuIndex rise together, so the title steps
     * through Rank.scaleOut one entry per frame, then holds the last scale and returns true on
     * every later call. On every 50th frame menuJumpIndex is set back to 5, so the next frame
     * draws that scale once before it is clamped again, giving a short pulse.
     */
    private static boolean draw_menu_word(int x, int y, int lev) {
        Tools.setScale(x, y, Rank.scaleOut[menuJumpIndex],
                Rank.scaleOut[menuJumpIndex]);
        Tools.addImage(2, 2, x, y,
        		12,
                0, lev);
        menuJumpIndex++;
        if (++menuIndex >= Rank.scaleOut.length) {
            menuJumpIndex = Rank.scaleOut.length - 1;
            if (menuIndex % 50 == 0)
                menuJumpIndex = 5;
            return true;
        }
        return false;
    }
    
    /**
     * selectRankIndex is the chapter on show; the right arrow is drawn only below 2. Each chapter
     * owns 12 consecutive entries of Rank.rankOpen, starting at selectRankIndex*12.
     */
    static int selectRankStep;
    static int selectRankIndex;
    /**
     * moveX1 slides a view in from the right, from 540 down to 0 in steps of 60 over ten frames;
     * moveX2 slides a view out to the left, from 0 to -540.
     */
    static int moveX1[] = { 540, 480, 420, 360, 300,
        240, 180, 120, 60, 0 };
    static int moveX2[] = { 0, -60, -120, -180, -240, -300, -360, -420, -480, -540 };

    /**
     * Clears the buttons and restarts the chapter slide-in at step 0; the slide counts its frames
     * with the shared index.
     */
    static void initSelectRank() {
        Engine.clearButton();
        selectRankStep = 0;
    }

    /**
     * A chapter opens only if its first level has rankOpen >= 0. Step 2 starts the move to the
     * level grid, and index is reset because that move counts frames with it. The buttons are
     * cleared for the slide, and drawSelectRank_move2 registers new ones when it ends.
     */
    static void selectBigRank() {
        if (Rank.rankOpen[selectRankIndex * 12] >= 0) {
            selectRankStep = 2;
            index = 0;
            Engine.clearButton();
            GCanvas.sound.playMusicFromSoundPool(16);
        }
        else {
            GameActivity.me.showToast("暂未开启");
            GCanvas.sound.playMusicFromSoundPool(28);
        }
    }

    /**
     * Step machine: 0 the chapter slides in; 1 the chapter is idle with buttons 1 to 4; 2 the
     * chapter slides out as the level grid slides in; 3 the grid is idle with buttons 5 to 17; 4
     * reverses step 2 and ends back at step 1. Steps 2 to 4 also draw the grid's backdrop image at
     * the screen centre.
     */
    public static void draw_selectRank(int lev) {
        Tools.addImage(5, 5, 0, 0, 13, 0, lev);

        switch (selectRankStep) {
        case 0:
            drawSelectRank_move1(lev);
            break;
        case 1:
            drawSelectRank1(0, lev);
            Engine.drawButton(lev);
            break;
        case 2:
            Tools.addImage(9, 1, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
                    12, 0, lev);
            drawSelectRank_move2(lev);
            break;
        case 3:
            Tools.addImage(9, 1, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
                    12, 0, lev);
            drawSelectRank2(0, lev);
            Engine.drawButton(lev);
            break;
        case 4:
            Tools.addImage(9, 1, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
                    12, 0, lev);
            drawSelectRank_move3(lev);
            break;
        default:
            break;
        }
    }

    /**
     * Each call draws the chapter at moveX1[index] and then advances. The call that draws x 0
     * (index 9) also switches to step 1, resets index and registers buttons 1 to 4.
     */
    private static void drawSelectRank_move1(int lev) {
        if (index < moveX1.length) {
            drawSelectRank1(moveX1[index], lev);
        }
        if (++index >= moveX1.length) {
            selectRankStep = 1;
            index = 0;
            Engine.initButton(new short[] { 1, 2, 3, 4 });
        }
    }

    /**
     * Both views move 60 px per frame. At index 3 the chapter is drawn at -180 and the grid at
     * 360, so the grid arrives as the chapter leaves.
     */
    private static void drawSelectRank_move2(int lev) {
        if (index < moveX1.length) {
            drawSelectRank1(moveX2[index], lev);
            drawSelectRank2(moveX1[index], lev);
        }
        if (++index >= moveX1.length) {
            selectRankStep = 3;
            index = 0;
            Engine.initButton(new short[] { 5, 6, 7, 8,
                    9, 10, 11, 12, 13, 14, 15,
                    16, 17, });
        }
    }

    /**
     * Plays move2 backwards by reading both tables from the end: index 0 draws the chapter at -540
     * and the grid at 0, and index 9 draws them at 0 and 540.
     */
    private static void drawSelectRank_move3(int lev) {
        if (index < moveX1.length) {
            drawSelectRank1(moveX2[moveX2.length - 1 - index], lev);
            drawSelectRank2(moveX1[moveX1.length - 1 - index], lev);
        }
        if (++index >= moveX1.length) {
            selectRankStep = 1;
            index = 0;
            Engine.initButton(new short[] { 1, 2, 3, 4 });
        }
    }

    /**
     * Frame of the chapter map's zoom; it is reset whenever the chapter changes so the new map
     * zooms in again.
     */
    private static int mapShowIndex;

    /**
     * On the first chapter the left action returns to the menu. Otherwise it steps back one
     * chapter and shows button 1 again, which selectRank_Right hides.
     */
    public static void selectRank_left() {
        if (selectRankIndex == 0) {
            GCanvas.sound.playMusicFromSoundPool(28);
            Engine.toNextStatus(Engine.TO_MENU);
        }
        else {
            mapShowIndex = 0;
            selectRankIndex--;
            Engine.setButtonVisible(new short[] { 1 }, true);
        }
    }

    /**
     * Button 1 is hidden when moving from chapter 1 to chapter 2, in line with drawSelectRank1,
     * which stops drawing the right arrow at index 2.
     */
    public static void selectRank_Right() {
        GCanvas.sound.playMusicFromSoundPool(27);
        mapShowIndex = 0;
        if (selectRankIndex >= 1)
            Engine.setButtonVisible(new short[] { 1 }, false);
        selectRankIndex++;
    }

    /**
     * Zooms the chapter map through UI.scaleOut (30, 60, 90, 120, 95, 100), overshooting to 120
     * before settling at 100; the map image is selectRankIndex + 3. A locked chapter is drawn
     * after setColor(0). After the sixth frame mapShowIndex stays at 5, so the map holds at 100.
     */
    private static boolean mapShowAction(int x, int lev) {
        Tools.setScale(x + 267, SCREEN_HEIGHT / 2 - 28, scaleOut[mapShowIndex],
                scaleOut[mapShowIndex]);
        if (Rank.rankOpen[selectRankIndex * 12] < 0) {
            Tools.setColor(0);
        }
        Tools.addImage(9, selectRankIndex + 3,
                x + 267, SCREEN_HEIGHT / 2 - 28, 12,
                0, lev);
        if (++mapShowIndex >= scaleOut.length) {
            mapShowIndex = scaleOut.length - 1;
            return true;
        }
        return false;
    }

    /**
     * Chapter view, shifted by x during slides. The left side shows a fixed image on chapter 0 and
     * a wobbling arrow on the others; the wobble adds {0,-1,0,1}[gameTime % 4], so gameTime 7
     * gives +1 px. The right arrow uses the mirrored table, so both arrows move outward and inward
     * together.
     */
    private static void drawSelectRank1(int x, int lev) {
        mapShowAction(x, lev);
        if (selectRankIndex == 0) {
            Tools.addImage(5, 1, 45 + x, SCREEN_HEIGHT
                    / 2 - 28, 0, 0, 52, 54, 12, 0, lev);
        }
        else {
            int moveX[] = { 0, -1, 0, 1 };
            Tools.addImage(9, 10, 45
                    + moveX[GCanvas.gameTime % moveX.length] + x, SCREEN_HEIGHT / 2 - 28, 12,
                    1, lev);
        }

        if (selectRankIndex != 2) {
            int moveX[] = { 0, 1, 0, -1 };
            Tools.addImage(9, 10, 488
                    + moveX[GCanvas.gameTime % moveX.length] + x, SCREEN_HEIGHT / 2 - 28, 12,
                    0, lev);
        }

        Tools.addImage(9, 11, x + 267,
                SCREEN_HEIGHT - 41, 12, 0, lev);
    }

    /**
     * Draws the chapter's 12 level cells in two rows of six, 80 px apart across and 90 px down,
     * starting from (67+x, 95); cell j 7 lands in column 1 of row 1 at (147+x, 185). Under each
     * cell, a 56x23 lock frame is cut at source y max(rankOpen,0)*23, so negative values and 0
     * share the first frame and a value of 2 uses y 46.
     */
    private static void drawSelectRank2(int x, int lev) {
        for (int j = 0; j < 12; j++) {

            if (j == 12 - 1) {
                if (Rank.rankOpen[selectRankIndex * 12 + j] < 0)
                    Tools.setColor(0);
                // The last cell takes a 50x50 icon specific to the chapter, cut from a strip at
                // source x selectRankIndex*50.
                Tools.addImage(9, 8, j % 6 * 80 + 67 + x,
                        j / 6 * 90 + 95, 0, selectRankIndex * 50, 50, 50,
                        12, 0, lev);
            }
            else {
                // 图
                if ((j < 6 && j % 2 == 0) || (j >= 6 && j % 2 == 1))
                    Tools.setRotate(j % 6 * 80 + 67 + x, j / 6 * 90 + 95, 352);

                // setColor(0) is issued again before each piece of a locked cell: tile, number and
                // marker.
                if (Rank.rankOpen[selectRankIndex * 12 + j] < 0)
                    Tools.setColor(0);
                Tools.addImage(9, 7, j % 6 * 80 + 67 + x,
                        j / 6 * 90 + 95, 12, 0, lev);

                // The same checkerboard rotation of 352 (even j on the top row, odd j on the
                // bottom row) is set again here, before the number is drawn.
                if ((j < 6 && j % 2 == 0) || (j >= 6 && j % 2 == 1))
                    Tools.setRotate(j % 6 * 80 + 67 + x, j / 6 * 90 + 95, 352);

                // 数字
                if (Rank.rankOpen[selectRankIndex * 12 + j] < 0)
                    Tools.setColor(0);
                // Levels are numbered from 1 within their chapter, as j + 1.
                Tools.addNum(j + 1, 9, 2, j % 6 * 80 + 67 + x, j / 6 * 90 + 95, 10, -3,
                        12, lev);

                // 特殊关
                int spe = Data.rf[selectRankIndex * 12 + j].speRank;
                // speRank points to a linked special level in Data.rf, where 0 means none. The
                // marker is drawn only while that special level is not cleared, 15 px up and to
                // the left of the cell centre.
                if (spe != 0 && !Data.rf[spe].isClear) {
                    if (Rank.rankOpen[selectRankIndex * 12 + j] < 0) {
                        Tools.setColor(0);
                    }
                    Tools.addImage(9, 9, j % 6 * 80 + 67 + x
                            - 15, j / 6 * 90 + 95 - 15, 12,
                            0, lev);
                }
            }
            // 锁
            Tools.addImage(9, 6, j % 6 * 80 + 67 + x, j / 6 * 90 + 138,
                    0, Math.max(Rank.rankOpen[selectRankIndex * 12 + j], 0) * 23, 56, 23,
                    12, 0, lev);
        }
    }

    /**
     * PAGEMAX is the number of item slots visible at once. shopPageList holds the item ids of the
     * current page, shopIndex is the selected position in that list and shopItemStart is the first
     * visible position.
     */
    static final byte PAGEMAX = 7;
    static byte shopIndex;
    static byte shopPage;
    static byte shopItemStart;
    static byte shopPageList[];
    /**
     * itemBuy is indexed by item id: 0 means buyable, 1 already active, and -1 blocked because a
     * rival item in the same group is active.
     */
    static byte itemBuy[];
    /**
     * shopStatus 1 means an info popup is drawn over the shop; isInfo stops a second popup from
     * replacing the first.
     */
    static int shopStatus;
    static int shopInfoType;
    static int infoIndex;
    static int infoType;
    static boolean isInfo;
    /**
     * 0 when idle; from 1 upward it counts the frames of the money pulse after a failed purchase.
     */
    static int moneyIndex;
    static int infoFromIndex;
    static final byte IT_PRESSED = 0;
    static final byte IT_TEACH = 1;
    static String[] infoString;
    static int infoImage;

    /**
     * Builds page 0's item list and runs canBuyItem on each entry, so items already active show as
     * bought or blocked. Buttons 65 to 68 and 70 start hidden; drawInfo shows 65, 66, 67 or 70 for
     * the popup in use.
     */
    static void initShop() {
    	isInfo = false;
        shopPage = 0;
        shopIndex = 0;
        shopItemStart = 0;
        moneyIndex = 0;
        shopStatus = 0;
        shopPageList = new byte[] { 0, 1, 2,
                4, 5, 6, 7, 8, 11, 12, };

        itemBuy = new byte[20];

        for (int i = 0; i < shopPageList.length; i++) {
            canBuyItem(shopPageList[i]);
        }
        Engine.initButton(new short[] {25, 26, 27, 28,
                29, 30, 31, 32, 33,
                34, 35, 36, 37, 38,
                39, 40, 41, 42,
                43, 65, 66, 67, 68, 70
        });
        Engine.setButtonVisible(new short[] { 65, 66, 67,
                68, 70 }, false);
        // Button 26 is hidden while rankOpen[1] is 0 or below.
        if (Rank.rankOpen[1] <= 0) {
            Engine.setButtonVisible(new short[] { 26 }, false);
        }

        // Both lessons can be due at once, but toInfo_teach returns immediately while a popup is
        // up. Lesson 2 therefore shows first, and teachEvent[7] stays 0 for a later visit.
        if (Rank.teachEvent[2] == 0) {
            toInfo_teach(2);
        }
        if (Rank.teachEvent[7] == 0 && Rank.rankID >= 2) {
            toInfo_teach(7);
        }
        
        Tools.loadImages(0, new String[] {"63"});        

    }

    /**
     * Switches between page 0 and the other page, with selection and scrolling restarting at the
     * first entry; itemBuy is left unchanged.
     */
    static void changePage(int page) {
        shopPage = (byte) page;
        shopIndex = 0;
        shopItemStart = 0;
        if (shopPage == 0) {
            shopPageList = new byte[] { 0, 1, 2,
                    4, 5, 6, 7, 8, 11, 12, };
        }
        else {
            shopPageList = new byte[] { 14, 15, 16, 17, 18, 13,
                    19, };
        }        

    }

    /**
     * Opens the pointing hint for id. Every button is locked, and drawInfo then unlocks only the
     * one the hint refers to; teachEvent[id] records the hint as shown.
     */
    static void toInfo_pressed(int id) {
       
    	if (!isInfo) {
        	isInfo = true;
        	
            infoIndex = id;
            infoType = IT_PRESSED;
            shopStatus = 1;
            Engine.lockAllButton(true);
            Rank.teachEvent[id] = 1;
        }
        
    }

    /**
     * Opens a tutorial popup, with infoFromIndex 0 restarting its zoom-in. Only ids 2 and 7 set
     * the text and image here.
     */
    static void toInfo_teach(int teachId) {
    	if (!isInfo) {
    		isInfo = true;
    		
		  	infoIndex = teachId;
		    infoType = IT_TEACH;
		    infoFromIndex = 0;
		    shopStatus = 1;
		    Engine.lockAllButton(true);
		    switch (teachId) {
		    case 2:
		        infoImage = 27;
		        infoString = new String[] { "购买道具将使下一关", "变的非常轻松，试一试吧" };
		        break;
		    case 7:
		        infoImage = 28;
		        infoString = new String[] { "进入金币商店", "里面有更丰富的道具！" };
		        break;
		    }
		    Rank.teachEvent[teachId] = 1;
		    
		    GCanvas.sound.playMusicFromSoundPool(10);
        }

    }

    /**
     * For a hint, an image bobs down by a[gameTime % 10] (0, 1, 2, then 3 held for seven frames),
     * and a new effect is added each time the cycle restarts. For a lesson, the screen is dimmed
     * and its button is shown and unlocked; the picture and text appear only after the popup
     * finishes zooming.
     */
    private static void drawInfo(int lev) {
        if (isInfo) {
        	
        	int infoX = SCREEN_WIDTH / 2;
            int infoY = SCREEN_HEIGHT / 2;
            
        	switch (infoType) {
            case IT_PRESSED:
                int a[] = { 0, 1, 2, 3, 3, 3, 3, 3, 3, 3 };
                switch (infoIndex) {
                case 3:
                    Engine.setButtonVisible(new short[] { 66 }, true);
                    Engine.lockButton(new short[] { 66 }, false);

                    if (GCanvas.gameTime % a.length == 0) {
                        Effect.addEffect(69, 144, 63, 0, false, lev);
                    }
                    Tools.addImage(10, 29, 59, a[GCanvas.gameTime
                            % a.length]
                            + 129, 13, 0, lev);
                    break;
                case 4:
                    Engine.setButtonVisible(new short[] { 67 }, true);
                    Engine.lockButton(new short[] { 67 }, false);

                    if (GCanvas.gameTime % a.length == 0) {
                        Effect.addEffect(481, 30, 63, 0, false, lev);
                    }
                    Tools.addImage(10, 30, 379,
                            a[GCanvas.gameTime % a.length] + 15,
                            13, 0, lev);
                    break;
                }
                break;

            case IT_TEACH:
                Engine.drawColorScreenBG( 0x88000000, lev);
                switch (infoIndex) {
                case 2:
                    Engine.setButtonVisible(new short[] { 65 }, true);
                    Engine.lockButton(new short[] { 65 }, false);
                    break;
                case 7:
                    Engine.setButtonVisible(new short[] { 70 }, true);
                    Engine.lockButton(new short[] { 70 }, false);
                    break;
                }

                if (drawInfoFrom(infoX, infoY, lev)) {
                    drawInfo_teach(infoX, infoY, lev);
                    drawInfoString(infoX, infoY, lev);
                }
                break;
            }
            Effect.drawEffect();
        }
    }
	
    private static void drawInfo_teach(int x, int y, int lev) {
        Tools.addImage(5, 10, x - 120, y - 92,
                13, 0, lev);
        Tools.addImage(10, infoImage, x + 12, y - 27, 12,
                0, lev);
    }

    /**
     * Each line is drawn twice, a black copy 1 px down and right, then a white copy on top. Lines
     * are 20 px apart, starting 32 px below the centre.
     */
    private static void drawInfoString(int x, int y, int lev) {
        for (int i = 0; i < infoString.length; i++) {
            Tools.addString(infoString[i], x - 117 + 1 , y + 32 + i * 20 + 1, 
                    13, 0xff000000, lev);
            Tools.addString(infoString[i], x - 117, y + 32 + i * 20, 
                    13, 0xffffffff, lev);
        }
    }

    /**
     * Popup zoom along Rank.scaleOut. It returns true from the frame the last scale is reached,
     * after which infoFromIndex stays on that final entry.
     */
    private static boolean drawInfoFrom(int x, int y, int lev) {
        Tools.setScale(x, y, Rank.scaleOut[infoFromIndex], Rank.scaleOut[infoFromIndex]);
        Tools.addImage(5, 9, x, y, 12,
                0, lev);
        if (++infoFromIndex >= Rank.scaleOut.length) {
            infoFromIndex = Rank.scaleOut.length - 1;
            return true;
        }
        return false;
    }
    
    /**
     * The popup is drawn after the shop so it sits on top.
     */
    static void drawShopAll(int lev) {
        drawShop(lev);
        if(shopStatus == 1)
        	drawInfo(lev);       
    }

    /**
     * Draw order: backdrop and panels, money, the item row with its cursor, the selected item's
     * details, then buttons and stars.
     */
    static void drawShop(int lev) {
        Tools.addImage(5, 5, 0, 0, 13, 0, lev);
        Tools.addRoundRect(10, 56, 513, SCREEN_HEIGHT-60, 8, 8, true,
                13,
                0xcc000000, lev);
        Tools.addRoundRect(10, 56, 513, SCREEN_HEIGHT-60, 8, 8, false,
                13,
                0xccffffff, lev);

        Tools.addRoundRect(28, 64, 476, 95, 8, 8, true,
                13,
                0x99736853, lev);
        Tools.addRoundRect(28, 64, 476, 95, 8, 8, false,
                13,
                0x99000000, lev);

        Tools.addRoundRect(28, 172, 476, 132, 8, 8, true,
                13,
                0x99736853, lev);
        Tools.addRoundRect(28, 172, 476, 132, 8, 8, false,
                13,
                0x99000000, lev);

        // The coin icon sits left of the amount by half its width, at 20 px per digit. Money 1234
        // has 4 digits, so counter is 4*20/2 = 40 and the icon goes at x 372-40-15 = 317.
        int counter = GameMath.getDigitCounter(Rank.money);
        counter = counter * 20 / 2;
        Tools.addImage(10, 20, 372 - counter - 15, 40,
                12, 0, lev);
        // After a failed purchase moneyIndex steps through Rank.scaleIn to pulse the amount, then
        // returns to 0. The moneyIndex > 0 test keeps the idle value from advancing.
        if (moneyIndex != 0) {
            Tools.setScale(372, 40, Rank.scaleIn[moneyIndex], Rank.scaleIn[moneyIndex]);
        }
        Tools.addNum(Rank.money, 10, 19, 372, 40, 11, 0,
                12, lev);
        if (moneyIndex > 0 && ++moneyIndex >= Rank.scaleIn.length) {
            moneyIndex = 0;
        }
        // Cursor under the selected slot, 65 px per slot from x 73, counted from the first visible
        // entry.
        Tools.addImage(10, 8, (shopIndex - shopItemStart) * 65 + 73,
                111, 12, 0, lev);
        // Only the visible window is drawn: from shopItemStart up to PAGEMAX entries later, or to
        // the end of the list if that comes first.
        for (int i = shopItemStart; i < Math.min(shopPageList.length, shopItemStart + PAGEMAX); i++) {
            int px = (i - shopItemStart) * 65 + 73;
            int py = 114;
            Item item = Data.item[shopPageList[i]];
            switch (shopPage) {
            case 0:
                // A locked item is drawn after setColor(0) with a lock label. An open item takes
                // its mark from itemBuy: source x 31 when blocked, 0 when bought, and label 5 when
                // still buyable.
                if (!itemOpen(item)) {
                    Tools.setColor(0);
                    Tools.addImage(5, 2, px, py - 18, item.w * item.id, 0, item.w,
                            item.h, 12, 0, lev);
                    Tools.setColor(0);
                    Tools.addImage(10, 24, px, py + 26,
                            12, 0, lev);
                }
                else {
                    Tools.addImage(5, 2, px, py - 18, item.w * item.id, 0, item.w,
                            item.h, 12, 0, lev);
                    if (itemBuy[shopPageList[i]] == -1) {
                        Tools.addImage(10, 6, px, py - 18, 31, 0, 31, 30,
                                12, 0, lev);
                        Tools.addImage(10, 7, px, py + 26,
                                12, 0, lev);
                    }
                    else if (itemBuy[shopPageList[i]] == 1) {
                        Tools.addImage(10, 6, px, py - 18, 0, 0, 31, 30,
                                12, 0, lev);
                        Tools.addImage(10, 7, px, py + 26,
                                12, 0, lev);
                    }
                    else {
                        Tools.addImage(10, 5, px, py + 26,
                                12, 0, lev);
                    }
                }
                break;
            case 1:
                Tools.addImage(5, 2, px, py - 18, item.w * item.id, 0, item.w,
                        item.h, 12, 0, lev);
                
                // On page 1, items 18 and 19 count as already owned when Message.canSendAgian
                // returns false for 5 and 7 respectively.
                if (shopPageList[i] == 18 && !Message.canSendAgian(5)) {
                    Tools.addImage(10, 6, px, py - 18, 0, 0, 31, 30,
                            12, 0, lev);
                    Tools.addImage(10, 7, px, py + 26,
                            12, 0, lev);
                }
                else if (shopPageList[i] == 19 && !Message.canSendAgian(7)) {
                    Tools.addImage(10, 6, px, py - 18, 0, 0, 31, 30,
                            12, 0, lev);
                    Tools.addImage(10, 7, px, py + 26,
                            12, 0, lev);
                }
                else {
                    Tools.addImage(10, 5, px, py + 26,
                            12, 0, lev);
                }
                break;
            }
        }

        // Details of the selected entry. Without a picture (imageId 0), the text block moves from
        // x 208 to x 40.
        Item item = Data.item[shopPageList[shopIndex]];
        if(item.imageId != 0){
            Tools.addImage(10, item.imageId, 40, 179, 13,
                    0, lev);
        }
        String str[] = Variable.splitString(item.info, "/");
        int givX = 208;
        if(item.imageId == 0){
        	givX = 40;
        }
        
        Tools.addImage(5, 4, givX + 40, 192, 0, item.id*26, 84, 26,
                12, 0, lev);
        Tools.addImage(10, 0, givX + 178, 192, 12,
                0, lev);
        Tools.addImage(10, item.price > 20 ? 20 : 21,
                givX + 216, 192, 12, 0, lev);
        Tools.addNum(item.price, 10, 19, givX + 259, 192, 11, 0, 
        		12, lev);

        // On the item page only, shows the unlock requirement as chapter and level, both counted
        // from 1; openRank 14 shows chapter 2, level 3.
        if (shopPage == 0) {
            Tools.addImage(10, 9, givX + 40, 222,
                    12, 0, lev);
            Tools.addImage(10, 19, givX + 127, 222, 200, 0, 20, 23, 
            		12, 0, lev);

            Tools.addNum(item.openRank / 12 + 1, 10, 19, givX + 127 - 32, 222, 11, 0,
            		12, lev);
            Tools.addNum(item.openRank % 12 + 1, 10, 19, givX + 127 + 32 , 222, 11, 0,
                    12, lev);
        }
        for (int i = 0; i < str.length; i++) {
        	Tools.addString(str[i], givX, i*22+SCREEN_HEIGHT*3/4+1, 13
        			, 20, 0, 0xff000000, lev);
            Tools.addString(str[i], givX+1, i*22+SCREEN_HEIGHT*3/4, 13
        			, 20, 0, 0xffffffff, lev);
        }

        // Slots 1 and 5 of page 0 hold items 1 and 6, which share a cap of four in Rank.vFrog; the
        // badge shows the places left, 4 minus the current size.
        if (shopPage == 0 && (shopIndex == 1 || shopIndex == 5)) {
            Tools.addImage(10, 22, 328, 192,
            		12, 0, lev);
            Tools.addNum(4 - Rank.vFrog.size(), 10, 23, 335, 192, 10, 0,
                    12, lev);
        }
        Engine.drawButton(lev);
        Rank.drawMiniStar(lev);
    }

    /**
     * An item is open when its unlock level has rankOpen >= 0; when Message.PPData[5] is 1, every
     * item is open.
     */
    static boolean itemOpen(Item item) {
        return Rank.rankOpen[item.openRank] >= 0 || Message.PPData[5] == 1;
    }

    /**
     * Returns false and changes nothing when the item is marked bought or blocked, is still
     * locked, or costs more coins than the player has. Only ids below 13 cost coins; the others go
     * to Message.send and return true with no deduction. On success the effect is written into
     * Rank and canBuyItem refreshes the marks.
     */
    static boolean buyItem(int id) {
        if (itemBuy[id] != 0) {
            return false;
        }
        Item item = Data.item[id];

        if (!itemOpen(item)) {
            return false;
        }
        if (Rank.money < item.price && item.id < 13) {
        	GameActivity.me.showToast("金币不足");
            moneyIndex = 1;
            GCanvas.sound.playMusicFromSoundPool(28);
            
            if (Rank.teachEvent[7] == 1) {
                Message.send(4);
            }
            return false;
        }

        switch (item.id) {
        case 0:
            // Counted items grant item.times uses, tripled when getItemTimePer returns 3; times 2
            // becomes 6.
            Rank.fingerNum_bomb = item.times * getItemTimePer();
            break;
        case 1:
            // The two frog items add to Rank.vFrog instead, and canBuyItem marks both sold out at
            // four.
            Rank.addFrog(0);
            break;
        case 6:
            Rank.addFrog(1);
            break;
        case 2:
            Rank.coverHP = item.times * getItemTimePer();
            break;
        case 4:
            Rank.fingerNum_cut = item.times * getItemTimePer();
            break;
        case 5:
            Rank.coverEleHP = item.times * getItemTimePer();
            break;
        case 7:
            Rank.fingerNum_poison = item.times * getItemTimePer();
            break;
        case 8:
            Rank.isMine = true;
            break;
        case 11:
            Rank.foodHp2 = 12;
            break;
        case 12:
            Rank.isBlizzard = true;
            break;
        case 13:
            Message.send(6);
            break;
        case 14:
        	Message.send(1);
        	break;
        case 15:
        	Message.send(2);
        	break;
        case 16:
        	Message.send(3);
        	break;
        case 17:
        	Message.send(4);
        	break;
        case 18:
        	Message.send(5);
        	break;
        case 19:
        	Message.send(7);
        	break;
        }

        // Coins are deducted after the effect is applied, and only for ids below 13, matching the
        // price check above.
        if (item.id < 13) {
            Rank.money -= item.price;
        }

        canBuyItem(id);

        return true;
    }

    /**
     * Marks are only ever set here, never cleared, and only when Rank shows the effect as active.
     * Items form exclusive groups: 0, 4 and 7 block one another, as do 2 and 5, while 1 and 6
     * share the four-frog cap.
     */
    static void canBuyItem(int id) {
        Item item = Data.item[id];

        switch (item.id) {
        case 0:
            if (Rank.fingerNum_bomb > 0) {
                itemBuy[0] = 1;
                itemBuy[4] = -1;
                itemBuy[7] = -1;
            }
            break;
        case 1:
        case 6:
            if (Rank.vFrog.size() >= 4) {
                itemBuy[1] = 1;
                itemBuy[6] = 1;
            }
            break;
        case 2:
            if (Rank.coverHP > 0) {
                itemBuy[2] = 1;
                itemBuy[5] = -1;
            }
            break;
        case 4:
            if (Rank.fingerNum_cut > 0) {
                itemBuy[4] = 1;
                itemBuy[0] = -1;
                itemBuy[7] = -1;
            }
            break;
        case 5:
            if (Rank.coverEleHP > 0) {
                itemBuy[5] = 1;
                itemBuy[2] = -1;
            }
            break;
        case 7:
            if (Rank.fingerNum_poison > 0) {
                itemBuy[7] = 1;
                itemBuy[4] = -1;
                itemBuy[0] = -1;
            }
            break;
        case 8:
            if (Rank.isMine) {
                itemBuy[8] = 1;
            }
            break;
        case 11:
            if (Rank.foodHp2 > 0) {
                itemBuy[11] = 1;
            }
            break;
        case 12:
            if (Rank.isBlizzard) {
                itemBuy[12] = 1;
            }
            break;
        }
    }
    
    //每日登陆

    static int perDaySt;
    /**
     * day is the length of the login streak; getGiftDay is the last date accepted by checkNextDay,
     * formatted as yyyy-MM-dd.
     */
    static int day;
    static String getGiftDay;
    static int giftInfoIndex;
    /**
     * Zoom table shared by the chapter map and the daily stamp: it grows past 100 to 120, then
     * settles back.
     */
    static int[] scaleOut= new int[]{30,60,90,120,95,100};
    static boolean canGetGift = true;
    
    private static int arrowIndex;

    /**
     * Only button 58 is visible at first; toPerday2 locks it, and toPerday3 reveals 59 and/or 60.
     */
    static void initPerDay() {
    	perDaySt = 0;
    	
    	Engine.initButton(new short[] { 58, 59, 60 });
		Engine.setButtonVisible(new short[] { 59, 60 }, false);
		arrowIndex = 0;
		Sound.isPlayBG = true;
        Sound.isPlayEffect = true;
        Sound.playmusic(R.raw.bgm_rank3, true);
    }
    
    /**
     * Streak board: arrowNum = min(day, 4) slots are filled, and the next slot blinks with alpha
     * going from 100 to 40 and back. Slots are 95 px apart from x 33 (533/16), so day 2 fills two
     * slots and blinks the third at x 223.
     */
    static void drawPerDay1(int lev){
		Engine.drawColorScreenBG( 0xaa000000, lev);
		Tools.addImage(11, 2, SCREEN_WIDTH/16, 52, 0, 0, lev);
		
    	if (!Message.canSendAgian(7)) {
    		Tools.addImage(11, 5, 425, 100, 0, 0, lev);
		}
		
		int arrowNum = Math.min(UI.day, 4);
		
		int a[] = { 100, 80, 60, 40, 60, 80 };
        Tools.setAlpha(a[GCanvas.gameTime % a.length]);
		Tools.addImage(11, 7, arrowNum* 95 + SCREEN_WIDTH/16, 52, 0,
                0, lev);
		
		for (int i = 0; i < arrowNum; i++) {
			Tools.addImage(11, 4, i* 95 +24+SCREEN_WIDTH/16, 183, 0,
	                0, lev);
		}
		
	    Tools.addImage(11, 1, 152, 0, 0,
                0, 100);
    } 
    
    /**
     * Menu backdrop behind the daily board. Once the title zoom is done and index reaches 10, the
     * board opens once (perDaySt 1), and index returns to 0 for the wait in step 2.
     */
    static void drawMenu_background(int lev){
    	Engine.drawColorScreenBG( 0xff000000, 0);
        Tools.addImage(2, 0, 0, 0, 13,
               0, lev);

       if (draw_menu_word(267, 108, lev)) {   
    	   if(++index >= 10){
    		   if (perDaySt == 0) {
 			      perDaySt = 1;
 		          Engine.initButton(new short[] { 58, 59, 60 });
 		          Engine.setButtonVisible(new short[] { 59, 60 }, false);
 		          arrowIndex = 0;
 		          GCanvas.sound.playMusicFromSoundPool(32);
 		          
 		          index = 0;
	           }
    	   }
        }
    }
    
    /**
     * Steps: 0 shows only the backdrop; 1 shows the board and its button; in 2 the stamp zooms
     * into today's slot and the popup opens 5 frames after it settles; 3 shows the reward popup
     * over a darker veil. The stamp's x is arrowNum*95+81, so day 2 gives 271.
     */
    static void drawPerDay(int lev) {
    	int arrowNum = Math.min(UI.day, 4);
    	switch (perDaySt) {
    	case 0:
    		drawMenu_background(lev);
    		break;
    	case 1:
    		drawMenu_background(lev);
    		drawPerDay1(lev);
    		Engine.drawButton(lev);
    		break;
    	case 2:		
    		drawMenu_background(lev);
    		drawPerDay1(lev);
    		Engine.drawButton(lev);
    		if (drawArrow(arrowNum* 95 + 81, 202, lev)) {
   			 if(++index >= 5){
   				index = 0;
   				toPerday3();
   			 }
		   } 
		   break;
    	case 3:
    		drawMenu_background(lev);
    		drawPerDay1(lev);
    		drawArrow(arrowNum* 95 + 81, 202, lev);
    		Engine.drawColorScreenBG( 0x55000000, lev);
    		Tools.addImage(11, 0, 127, 52, 0, 0, lev);
    		
    		Tools.addImage(11, giftInfoIndex, 267, SCREEN_HEIGHT/2-30, 12,
                    0, lev);
		    Engine.drawButton(lev);
    		break;
    	}
    	Rank.drawMiniStar(lev);
    }
    /**
     * Stamp zoom along scaleOut. At frame 3, the 120 peak, it adds a mini star and a sound; these
     * fire once, because arrowIndex then stays at 5 until it is reset.
     */
    private static boolean drawArrow(int x, int y, int lev) {
        Tools.setScale(x, y, scaleOut[arrowIndex], scaleOut[arrowIndex]);
        Tools.addImage(11, 4, x, y, 12,
                0, lev);
        if (arrowIndex == 3) {
        	Rank.addMiniStar(x, y);
        	GCanvas.sound.playMusicFromSoundPool(12);
        }
        if (++arrowIndex >= scaleOut.length) {
            arrowIndex = scaleOut.length - 1;
            return true;
        }
        return false;
    }
    
    /**
     * Button 59 appears only after lesson 7 has been seen; button 60 always appears.
     */
    static void toPerday3(){
    	perDaySt= 3;
  	  
    	if (Rank.teachEvent[7] == 1) {
         	 Engine.setButtonVisible(new short[] { 59, 60}, true);
	      }
	      else{
	    	  Engine.setButtonVisible(new short[] { 60}, true); 
	      }
    }

	/**
	 * The reward is granted here, at the start of the stamp animation, after button 58 has been
	 * locked.
	 */
	static void toPerday2() {
		 perDaySt = 2;
		 
		 Engine.lockButton(new short[] { 58 }, true);
		 GCanvas.sound.playMusicFromSoundPool(16);
		 
		 getGift();
	}

    /**
     * day is advanced and saved only on leaving, after getGift has used the old value.
     */
    public static void toMenu() {
    	day++;
    	
    	Record.writeDB();
    	
    	Engine.toNextStatus(Engine.TO_GIFTBACK);
  	    GCanvas.sound.playMusicFromSoundPool(28);
    }
	 
	 
    /**
     * The reward is chosen by the current streak length. Days 0 to 3 are fixed, and every day from
     * 4 on gives the same reward. That late reward depends on Message.canSendAgian(7).
     * giftInfoIndex is the image drawn by the day-3 popup.
     */
    static void getGift(){
		 // day still holds the streak before this claim, so a first claim with day 0 gives 100
		 // coins.
		 switch (day) {
		 case 0:
			 Rank.money += 100;
			 giftInfoIndex = 10;
			 break;		
		 case 1:
			 Rank.money += 300;
			 giftInfoIndex = 11;
			 break;
		 case 2:
			 Rank.bombNum ++;
			 giftInfoIndex = 12;
			 break;
		 case 3:
			 Rank.money+= 500;
			 giftInfoIndex = 13;
			 break;
		 default:
			 if (!Message.canSendAgian(7) ) {
				 Rank.tempSuperItem = true;
				 giftInfoIndex = 14;
			 }
			 else{
		     	 Rank.money += 999;
				 giftInfoIndex = 15;
			 }
			 break;
		 }
		 
	 }
	   
	/**
	 * Sets canGetGift by comparing today's date with getGiftDay. With no streak or no record, it
	 * starts fresh; the same date refuses; yesterday's date continues the streak; any other date
	 * resets day to 0. getGiftDay moves to today whenever a claim is allowed, at check time rather
	 * than at claim time.
	 */
	static void checkNextDay() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    String date = sdf.format(new Date());
	    
	    if(day == 0 || getGiftDay == null){
	    	getGiftDay = date;
	    	canGetGift = true;
	    }
	    else{
	    	//Each day only receive a gift
	    	if(date.equals(getGiftDay)){
		    	canGetGift = false;
		    }
		    else{			    	
		    	// Yesterday is built by stepping a Calendar back one day and formatting it the
		    	// same way, so the comparison holds across month and year boundaries.
		    	Calendar ca = Calendar.getInstance();//得到一个Calendar的实例  
	            ca.setTime(new Date());          //设置时间为当前时间  
	            ca.add(Calendar.DATE, -1);       //日期减1 为昨天
	            
	            sdf = new SimpleDateFormat("yyyy-MM-dd");
	            String dateLast = sdf.format(ca.getTime());
		    	
		    	if (dateLast.equals(getGiftDay)) {
		    		getGiftDay = date;
		    		canGetGift = true;
				}
		    	else{
		    		//day skip
		    	    //Restart
		    	    day = 0;
		    	    getGiftDay = date;
		    	    canGetGift = true;
		    	}
		    }
	    }
	    
	}
    
	/**
	 * Multiplier for counted items: 3 while the daily super item is active or while
	 * Message.canSendAgian(7) is false, otherwise 1.
	 */
	static int getItemTimePer(){
		return (Rank.tempSuperItem || !Message.canSendAgian(7)) ? 3 : 1;
	}
	
	/**
	 * Loads image group 12 and registers buttons 63 and 64, which drawPay then draws over the
	 * full-screen image.
	 */
	static void initPay(){
    	Tools.loadImages(12);
    	
    	Engine.initButton(new short[] { 63, 64 });		
	}
	
	
	static void drawPay(int lev){
		Tools.addImage(12, 0, 0, 0, 13, 0, lev);
    	
		Engine.drawButton(lev);
	}

}
