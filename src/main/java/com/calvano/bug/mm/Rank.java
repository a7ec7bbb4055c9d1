/*
 * Runs one level of a touch game in which waves of bugs are fought away from a piece of food. All
 * state is static and shared by every method. initRank loads the assets and resets the counters.
 * After that, run advances waves, mines and tutorials while status is ST_RUN. draw renders the
 * frame and also steps every entity list, so it must be called exactly once per frame. status
 * moves from READY to GO to RUN and ends in WIN or FAIL, with INFO, MIDMENU, ITEM and TOSPERANK
 * overlays in between. Touch input reaches gameplay through ctrl_pressed, ctrl_move and
 * ctrl_released.
 */
package com.calvano.bug.mm;

import java.util.Vector;

public class Rank {
	/**
	 * Values held in status; setStatus also rewinds the shared frame counter index, so each
	 * state's animation starts from frame 0.
	 */
	static final byte ST_READY = 0;
	static final byte ST_GO = 1;
	static final byte ST_RUN = 2;
	static final byte ST_WIN = 3;
	static final byte ST_MIDMENU = 4;
	static final byte ST_INFO=5;
	static final byte ST_HELP=6;
	static final byte ST_TOSPERANK=7;
	static final byte ST_FAIL=8;
	static final byte ST_REWARD=9;
	static final byte ST_ITEM=10;
	/**
	 * Degrees per radian (180/π), used to convert angles for the flying score numbers and the
	 * mini-star particles.
	 */
	static final double DEGREES_PER_RADIAN = 57.2957795131;
	/**
	 * Set together with pathIndex by sender; finish hands pathIndex back to this event once and
	 * then clears it.
	 */
	static Event event;
	/**
	 * Running money total; initRank copies it into baseMoney so drawRewardMoney can show only what
	 * this rank earned.
	 */
	static int money = 0;
	static int[] recommendItemList;
	/**
	 * Not final: initRank puts it back to 42 at the start of every rank.
	 */
	static byte FOODRANGE = 42;
	static final byte FOODRANGE_SHOW = 90;
	static final byte BOMBFINGERRANGE = 60;
	static final int COVERRANGE = 80;
	static final int FOODHPMAX = 12;
	/**
	 * Counts down as eatFood is called; drawFood starts the fail sequence when it reaches 0, and
	 * getPingjia rates the win from what is left.
	 */
	static int foodHp = FOODHPMAX;
	/**
	 * Second food layer: while positive, eatFood drains it before foodHp and drawFood2 draws its
	 * sheet in place of the main food.
	 */
	static int foodHp2;
	static int score;
	static int combo;
	static boolean isCombo;
	/**
	 * Frame counters for the star, banner, score and money animations; scoreIndex and moneyIndex
	 * are 0 when idle and set to 1 to start a pop.
	 */
	static int starIndex;
	static int winIndex;
	static int scoreIndex;
	static int moneyIndex;
	/**
	 * Remaining charges of the finger items: a cut charge is spent per bug cut, a bomb charge per
	 * bombed tap, a poison charge per fog; clearItem zeroes them all.
	 */
	static int fingerNum_cut = 0;
	static int fingerNum_bomb = 0;
	static int fingerNum_poison = 0;
	static int fingerNum_gold = 0;
	static int fingerType = -1;
	private static int rewardMoneyIndex;
	static int baseMoney;
	static short pathIndex;
	/**
	 * Image group loaded for each rankBGIndex; drawBG draws from the same groups 7, 13 and 14.
	 */
	static final int[] BGFOLDER = { 7, 13, 14 };
	static int infoImage;
	static String[] infoString;
	/**
	 * Pointer id that owns the current cut stroke, or -1 when no stroke is being drawn.
	 */
	static int pressedId = -1;
	static int rankID;
	/**
	 * Frame of the result panel's grow-in through scaleOut; toPassRank resets it, and it stops at
	 * the last index once done.
	 */
	static int fromIndex;
	/**
	 * Frame of the info panel's grow-in, reset to 0 by each toInfo_* call that opens a panel.
	 */
	static int infoFromIndex;
	/**
	 * Percent scales for the pop animation of a counter. Counters step from index 1, since 0 means
	 * idle. Only drawRewardMoney starts at 250.
	 */
	static int[] scaleIn = { 250, 200, 160, 130, 110, 90, 105, 95, 100 };
	/**
	 * Scale percents for panels growing in: they overshoot to 110, then settle at 100; callers
	 * clamp at the last entry and report completion.
	 */
	static int[] scaleOut = { 20, 30, 40, 60, 80, 110, 85, 100 };
	static Model m;
	static boolean isSnail;
	/**
	 * One of the IT_* values; drawBugInfo uses it to pick which panel to draw.
	 */
	static int infoType;
	static final byte IT_BUG = 0;
	static final byte IT_ITEM = 1;
	static final byte IT_TEACH = 2;
	static final byte IT_PRESSED = 3;

	/**
	 * Indexes into teachEvent, where 0 means the tutorial has not been shown yet and 1 means it
	 * has.
	 */
	static final int TEACH_PRESSBUG = 0;
	static final int TEACH_USECUT = 1;
	static final int TEACH_BUYITEM = 2;
	static final int TEACH_ITEM1 = 3;
	static final int TEACH_GO = 4;
	static final int TEACH_USEBOMB = 5;
	static final int TEACH_PRESSEDBOMB = 6;
	static final int TEACH_RMBSHOP = 7;
	static byte status;
	/**
	 * Offset added to most draw positions; the play field's centre is drawn at (offX + 266, offY +
	 * 160).
	 */
	static int offX;
	static int offY;
	static int foodX;
	static int foodY;
	/**
	 * Last point recorded for the cut stroke; cut_move measures the next point's distance from
	 * here.
	 */
	static int curX, curY;
	/**
	 * Touch slots holding pointer ids, -1 when free: slot 0 is taken by a press on the pause area,
	 * and slots 2 to 6 by taps on the field.
	 */
	static int[] pointId;
	static int rankBGIndex;
	/**
	 * Remaining cover strength; drawCover draws the plain cover when coverHP is positive,
	 * otherwise the electric one when coverEleHP is positive.
	 */
	static int coverHP = 0;
	static int coverEleHP = 0;
	/**
	 * Countdowns for the blizzard item and the nuclear blast, stepped in drawBlizzard and
	 * drawNuclear.
	 */
	static int blizzardIndex = 0;
	static int nuclearIndex = 0;
	static int teach_bombIndex = 0;
	static boolean moreGoldBug;
	/**
	 * Frame counter shared by whichever state is active: ready and go animations, the win delay,
	 * the star steps of the pass screen, and the mid-menu slide.
	 */
	static int index;
	static boolean isNuclear;
	static boolean isMidMenuAct;
	/**
	 * Item intervals, multiplied by 24 and divided by UI.getItemTimePer() to give frame countdowns
	 * for mines and blizzards.
	 */
	static final byte MINETIME = 5;
	static final byte BLZTIME = 15;
	static int mineIndex = 0;
	/**
	 * Wave icon type per wave, filled by initWave from each wave's infoType.
	 */
	static int[] waveIcon;
	static int waveIndex;
	static int waveInfoIndex;
	static int waveLineIndex;
	static boolean isMine;
	/**
	 * Length of the wave progress track onto which the enemy counts are mapped by initWave and
	 * drawWave.
	 */
	static final int WAVETIMEMAX = 180;
	static int waveWaitTime;
	/**
	 * Coin values addDropMoney uses to split a small payout into gold and silver coins.
	 */
	static final byte GOLD = 40;
	static boolean tempSuperItem;
	static final byte SILVER = 10;
	/**
	 * Best rating per rank, from 0 to 3, with -1 meaning locked; toPassRank raises it and unlocks
	 * the next normal rank.
	 */
	static int[] rankOpen = new int[50];
	/**
	 * Per bug id, whether that bug's intro panel has been shown; toInfo_bug sets it so each intro
	 * appears only once.
	 */
	static boolean[] bugInfo = new boolean[31];
	static int[] teachEvent = new int[20];
	static boolean[] itemInfo = new boolean[20];
	/**
	 * Defeated enemy count that drives the progress bar; drawHole adds one when a hole closes.
	 * enemyNum is the total across all waves.
	 */
	static int killEnemy;
	static int enemyNum;
	static final byte FROGMAX = 4;
	static boolean isBlizzard;
	/**
	 * Indexes that getTouchArea can return; rankTouchArea has only two entries, so only 0 and 1
	 * can come back.
	 */
	static final byte ID_MAX = 7;
	static final byte ID_PAUSE = 0;
	static final byte ID_MENU = 1;

	static {
		// -1 marks a locked rank; only the first rank is open at start
		for (int i = 0; i < rankOpen.length; i++) {
			rankOpen[i] = -1;
		}
		rankOpen[0] = 0;
	}

	/**
	 * Releases image groups 4, 7, 8 and 0, which initRank and loadEffectImage fill.
	 */
	static void free() {
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(7);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(0);
	}

	/**
	 * Empties every entity list; clearItem calls it when a rank ends.
	 */
	static void clearVector() {
		vBug.clear();
		vCut.clear();
		vDropItems.clear();
		vHole.clear();
		vItem.clear();
		vMine.clear();
		vScore.clear();
		vFog.clear();
		vFrog.clear();
		vMiniStar.clear();
	}

	/**
	 * Loads 25 effect images, named "40" through "64", into image group 0.
	 */
	static void loadEffectImage() {
		String[] eff = new String[25];
		for (int i = 0; i < eff.length; i++) {
			eff[i] = (i + 40) + "";
		}
		Tools.loadImages(0, eff);
	}

	/**
	 * Rewinding index here is what restarts the per-state animations; callers that need index
	 * preserved must not go through this method.
	 */
	static void setStatus(byte st) {
		status = st;
		index = 0;
	}

	/**
	 * rankID and foodHp2 must be set before this runs, since the background, the food sheets, the
	 * waves and the music are all chosen from them.
	 */
	static void initRank() {
		vBug.clear();
		vHole.clear();
		vItem.clear();
		vMine.clear();
		vCut.clear();
		// Must come before the loads below, which pick the background folder and the food sheet
		// from rankBGIndex.
		rankBGIndex = getRankBG();

		Tools.loadImages(4);
		Tools.loadImages(BGFOLDER[rankBGIndex]);
		Tools.loadImages(8, new String[] { "" + rankBGIndex });
		// The sheet named "2" is drawn by drawFood2, so it is loaded only when a second food layer
		// is active.
		if (foodHp2 > 0) {
			Tools.loadImages(8, new String[] { "2" });
		}

		FOODRANGE = 42;
		Data.loadBugImage();
		loadEffectImage();
		status = ST_READY;
		index = 0;
		score = 0;
		scoreIndex = 0;

		teach_bombIndex = 0;

		// Seven touch slots, all free; the number must match the slot ranges used by getEmptyPoint
		// and ctrl_pressed.
		pointId = new int[7];
		for (int i = 0; i < pointId.length; i++) {
			pointId[i] = -1;
		}
		foodX = 266;
		foodY = 160;
		// Starting above runWave's threshold of 24 lets the first wave start without a waiting
		// period.
		waveWaitTime = 72;
		waveIndex = 0;
		// Random delay before the first mine; clearItem later sets it to 72.
		mineIndex = GameMath.getRandom(240, 288);
		resetPos();
		initRankButton();
		initWave();
		foodHp = FOODHPMAX;
		// Snapshot used by drawRewardMoney to show only the money earned in this rank.
		baseMoney = money;

		// The rank's BGM field picks a looping track; any value without a case leaves music at 0.
		int music = 0;
		switch (Data.rf[rankID].BGM) {
		case 0:
			music = R.raw.bgm_rank1;
			break;
		case 1:
			music = R.raw.bgm_rank2;
			break;
		case 2:
			music = R.raw.bgm_rank3;
			break;
		case 3:
			music = R.raw.bgm_reward;
			break;
		}
		Sound.playmusic(music, true);
	}

	/**
	 * Creates the in-rank buttons, then hides every one except 52 and 57, which are the only ones
	 * visible during play.
	 */
	static void initRankButton() {
		Engine.initButton(new short[] { 23, 52, 53, 54, 55, 56, 57, 61, 62, 71 });
		Engine.setButtonVisible(new short[] { 23, 53, 54, 55, 56, 61, 62, 71 },
				false);
	}

	/**
	 * Waves, mines and the bomb tutorial advance only in ST_RUN, while entity motion happens
	 * inside draw; screen shake is stepped in every state.
	 */
	static void run() {
		switch (status) {
		case ST_RUN:

			runWave();
			addMine();
			runTeach_bomb();
			break;

		}
		Engine.screenShake();
	}

	/**
	 * Rank 1 only: once two waves have been spawned, this counts 200 running frames and then shows
	 * the bomb tutorial. Because run calls it only in ST_RUN, the second block fires once play
	 * resumes, showing the press hint and granting one bomb.
	 */
	static void runTeach_bomb() {
		if (teachEvent[TEACH_USEBOMB] == 0 && rankID == 1 && waveIndex == 2) {
			teach_bombIndex++;
			if (teach_bombIndex >= 200) {
				toInfo_teach(TEACH_USEBOMB);
				teachEvent[TEACH_USEBOMB] = 1;
				return;
			}
		}

		if (teachEvent[TEACH_USEBOMB] == 1
				&& teachEvent[TEACH_PRESSEDBOMB] == 0 && rankID == 1) {
			toinfo_press(TEACH_PRESSEDBOMB);
			teachEvent[TEACH_PRESSEDBOMB] = 1;
			bombNum += 1;
		}

	}

	/**
	 * True both for a null list and for an empty one.
	 */
	static boolean isNoBug() {
		return vBug == null || vBug.size() == 0;
	}

	/**
	 * Each bug moves only while running but is painted in every state; finished bugs are removed
	 * and i is stepped back so the next bug is not skipped.
	 */
	static void drawBug() {
		if (!isNoBug()) {
			for (int i = 0; i < vBug.size(); i++) {
				Bug bug = vBug.elementAt(i);
				if (!pauseStatus()) {
					bug.run();
				}
				bug.paint();
				if (bug.canRemove()) {
					vBug.removeElementAt(i);
					i--;
					continue;
				}
			}
			Bug.drawFootSign(0);
		}
	}

	/**
	 * Layer numbers passed to each call set the stacking. The entity draws after the switch also
	 * advance those entities when not paused, so this method drives gameplay motion, not just
	 * rendering.
	 */
	static void draw() {
		Engine.drawColorScreenBG(0xff000000, 0);
		drawRankBG(0);
		drawScore(1500);
		drawMoney(1500);
		drawWave(1500);
		drawFood(0);
		Effect.drawEffect();
		switch (status) {
		case ST_READY:
			drawReady(2000);
			break;
		case ST_GO:
			drawGo(2000);
			break;
		case ST_INFO:
			drawBugInfo(3000);
			Engine.drawButton(1500);
			break;
		case ST_RUN:

			drawNuclear(2000);
			drawBlizzard(2000);
			drawCutLine(2000);

			Engine.drawButton(1500);
			break;
		case ST_WIN:
			drawPassRank(offX + 266, offY + 160, 3000);
			break;
		case ST_FAIL:
			drawFailRank(offX + 266, offY + 160, 3000);
			break;
		case ST_MIDMENU:
			drawMidMenu(2000);
			break;

		case ST_ITEM:
			drawRecommendItem(3000);
			break;

		case ST_TOSPERANK:
			drawToSpeRank(3000);
			break;

		}
		drawFog();
		drawCover(0);
		drawMine();
		drawItem(2000);
		drawFrog();
		drawBug();

		drawHole(0);

		drawMoneyFly(2000);
		drawDropAnimation(3000);
		drawCombo(offX + 266, offY + 160, 2000);
	}

	/**
	 * Every state except ST_RUN counts as paused, which freezes bugs, holes, frogs, mines and fog.
	 */
	static boolean pauseStatus() {
		return status != ST_RUN;
	}

	/**
	 * Falls back to background 0 when rankID is past the table or its entry is null.
	 */
	static int getRankBG() {
		return rankID <= Data.rf.length - 1 && Data.rf[rankID] != null ? Data.rf[rankID].BG
				: 0;
	}

	static final int TRACK_X = 448;
	static final int TRACK_Y = 14;
	static int[] teachArea;

	/**
	 * Two rectangles, both all zeros here; getTouchArea returns the index of the first one that
	 * contains the point, or -1.
	 */
	static int[][] rankTouchArea = { new int[4], new int[4] };

	static int getTouchArea(int[] pos) {
		for (int i = 0; i < rankTouchArea.length; i++) {
			if (GameMath.inArea(rankTouchArea[i], pos)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches only slots 2 to 6, so slots 0 and 1 are never handed out for taps.
	 */
	static byte getEmptyPoint() {
		for (int i = 2; i < pointId.length; i++) {
			if (pointId[i] == -1) {
				return (byte) i;
			}
		}
		return -1;
	}

	/**
	 * Unlike move and release, this does not check Script.isUserCtrl or teachArea. A tap outside
	 * the control areas needs a free slot before it can hit anything, so extra simultaneous taps
	 * are ignored. A cut stroke starts regardless of where the press lands.
	 */
	static void ctrl_pressed(int id, int x, int y) {
		if (status == ST_RUN) {
			int touchID = getTouchArea(new int[] { x, y });

			switch (touchID) {
			case -1:
				byte tempid = getEmptyPoint();
				if (tempid != -1) {
					pointId[tempid] = id;
					hitObject(x, y);
				}
				break;

			// The pause pointer is recorded only if slot 0 is still free, so a second finger
			// cannot take it over.
			case ID_PAUSE:
				if (pointId[0] == -1) {
					pointId[0] = id;
				}
				break;

			default:
				break;
			}
			cut_pressed(x, y, id);
		}
	}

	/**
	 * Moves are ignored while user control is off, while a teach area is set, and outside ST_RUN.
	 */
	static void ctrl_move(int id, int x, int y) {
		if (!Script.isUserCtrl || teachArea != null) {
			return;
		}
		if (status != ST_RUN)
			return;

		cut_move(x, y, id);
	}

	/**
	 * Ends the cut stroke and then frees every slot this pointer held, so its slot can be reused
	 * by the next tap.
	 */
	static void ctrl_released(int id, int x, int y) {
		if (!Script.isUserCtrl || teachArea != null) {
			return;
		}
		if (status != ST_RUN)
			return;

		cut_released(x, y, id);
		resetKey(id);
	}

	static void resetKey(int id) {
		for (int i = 0; i < pointId.length; i++) {
			if (pointId[i] == id) {
				pointId[i] = -1;
			}
		}
	}

	static void resetAllKey() {
		for (int i = 0; i < pointId.length; i++) {
			pointId[i] = -1;
		}
	}

	/**
	 * Stores the event and path that finish will complete later.
	 */
	public static void sender(Event e, short p) {
		event = e;
		pathIndex = p;
	}

	/**
	 * Clearing event makes a repeated call do nothing, so setEnd runs at most once per sender.
	 */
	public static void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	/**
	 * A non-null teach area blocks move and release handling until removeTeachArea is called.
	 */
	static void setTeachArea(int x, int y, int w, int h) {
		teachArea = new int[] { x, y, w, h };
	}

	static void removeTeachArea() {
		teachArea = null;
	}

	/**
	 * Maps draw level 0, 1 and 2 to layers 0, 1000 and 2000; any other value gives 8000.
	 */
	public static short getLayer(int dl) {
		int i;
		switch (dl) {
		case 0:
			i = 0;
			break;
		case 1:
			i = 1000;
			break;
		case 2:
			i = 2000;
			break;

		default:
			i = 8000;
			break;
		}
		return (short) i;
	}

	/**
	 * Normal ranks add image 0 of group 4 at the play-field centre on top of the background.
	 */
	static void drawRankBG(int lev) {
		drawBG(lev);
		if (isNormalRank()) {
			Tools.addImage(4, 0, offX + 266, offY + 160, 12, 0,
					lev);
		}
	}

	/**
	 * Backgrounds 0 and 1 draw a base image at lev plus four corner pieces at layer 1500, each
	 * anchored to its own screen corner; any other background is a single image.
	 */
	static void drawBG(int lev) {
		switch (rankBGIndex) {
		case 0:
			Tools.addImage(7, 0, offX, offY, 0, 0, lev);
			Tools.addImage(7, 1, offX, offY, 0, 0, 1500);
			Tools.addImage(7, 2, offX + GCanvas.SCREEN_WIDTH, offY, 6, 0, 1500);
			Tools.addImage(7, 3, offX, offY + GCanvas.SCREEN_HEIGHT, 2, 0, 1500);
			Tools.addImage(7, 4, offX + GCanvas.SCREEN_WIDTH, offY + GCanvas.SCREEN_HEIGHT, 8, 0,
					1500);
			break;

		case 1:
			Tools.addImage(13, 0, offX, offY, 0, 0, lev);
			Tools.addImage(13, 1, offX, offY, 0, 0, 1500);
			Tools.addImage(13, 2, offX + GCanvas.SCREEN_WIDTH, offY, 6, 0, 1500);
			Tools.addImage(13, 3, offX, offY + GCanvas.SCREEN_HEIGHT, 2, 0, 1500);
			Tools.addImage(13, 4, offX + GCanvas.SCREEN_WIDTH, offY + GCanvas.SCREEN_HEIGHT, 8, 0,
					1500);
			break;

		default:
			Tools.addImage(14, 0, offX, offY, 0, 0, lev);
			break;
		}
	}

	/**
	 * Pop animation: once scoreIndex is set to 1, the number is drawn at 200%, 160% and so on,
	 * down to 100% at index 8; the next increment reaches 9 and returns it to idle.
	 */
	private static void drawScore(int lev) {
		Tools.addImage(4, 10, offX + 4, offY, 13, 0, lev);
		if (scoreIndex != 0) {
			Tools.setScale(offX + 67, offY + 14, scaleIn[scoreIndex],
					scaleIn[scoreIndex]);
		}
		Tools.addNum(score, 4, 12, offX + 67, offY + 14, 10, 0, 12, lev);
		if (scoreIndex > 0) {
			scoreIndex++;
			if (scoreIndex >= scaleIn.length) {
				scoreIndex = 0;
			}
		}
	}

	/**
	 * Same pop scheme as drawScore, driven by moneyIndex and anchored near the top right.
	 */
	private static void drawMoney(int lev) {
		Tools.addImage(4, 11, offX + 431 - 44, offY + 4, 13, 0,
				lev);
		if (moneyIndex != 0) {
			Tools.setScale(offX + 492 - 44, offY + 14, scaleIn[moneyIndex],
					scaleIn[moneyIndex]);
		}
		Tools.addNum(money, 4, 13, offX + 492 - 44, offY + 14, 10, 0,
				12, lev);
		if (moneyIndex > 0) {
			moneyIndex++;
			if (moneyIndex >= scaleIn.length) {
				moneyIndex = 0;
			}
		}
	}

	/**
	 * The second food layer is drawn first when present. Otherwise the main food frame comes from
	 * lost HP on a sheet of 105-pixel cells, four to a row. For example, foodHp 5 means 7 lost,
	 * which gives column 3, row 1, a source at (315, 105).
	 */
	static void drawFood(int lev) {
		if (!drawFood2(lev)) {
			if (foodHp <= 0) {

				// The status check makes sure toPassRank(false) runs only once, even though this
				// method is called every frame.
				if (status != ST_FAIL) {
					toPassRank(false);
					setStatus(ST_FAIL);
				}
			} else {
				if (isNormalRank()) {
					int curHPframe = (FOODHPMAX - foodHp);
					Tools.addImage(8, rankBGIndex, offX + foodX, offY + foodY,
							(curHPframe % 4) * 105, (curHPframe / 4) * 105,
							105, 105, 12, 0, lev);
				}
			}
		}
	}

	/**
	 * Returns false when there is no second layer or the rank is not normal, which lets drawFood
	 * fall back to the main food.
	 */
	static boolean drawFood2(int lev) {
		if (foodHp2 <= 0) {
			return false;
		} else {

			if (!isNormalRank()) {
				return false;
			}
			int curHPframe = (FOODHPMAX - foodHp2);
			Tools.addImage(8, 2, offX + foodX, offY + foodY,
					(curHPframe % 4) * 105, (curHPframe / 4) * 105, 105,
					105, 12, 0, lev);

			return true;
		}
	}

	/**
	 * Damage goes to the second layer while it lasts, and only then to foodHp.
	 */
	static void eatFood() {
		if (foodHp2 > 0) {
			foodHp2--;
		} else {
			foodHp--;
		}

	}

	/**
	 * Live bugs; drawBug removes those that report canRemove.
	 */
	static Vector<Bug> vBug = new Vector<Bug>();
	/**
	 * Occupancy flags parallel to bugInitPos1, 2 and 3, where 1 means the point was already used;
	 * resetPos clears all three before each wave.
	 */
	static int[] bugPos1;
	static int[] bugPos2;
	static int[] bugPos3;

	static void resetPos() {
		bugPos1 = new int[bugInitPos1.length];
		bugPos2 = new int[bugInitPos2.length];
		bugPos3 = new int[bugInitPos3.length];
	}

	/**
	 * Thirty spawn points ringing the screen edges at 64-pixel steps, used for bugs whose pos is
	 * 0.
	 */
	static final int[][] bugInitPos1 = { { -32, -32 }, { 32, -32 },
			{ 96, -32 }, { 160, -32 }, { 224, -32 },
			{ 288, -32 }, { 352, -32 }, { 416, -32 },
			{ 480, -32 }, { 544, -32 }, { -32, 32 },
			{ 576, 32 }, { -32, 96 }, { 576, 96 },
			{ -32, 160 }, { 576, 160 }, { -32, 224 },
			{ 576, 224 }, { -32, 288 }, { 576, 288 },
			{ 0, 352 }, { 64, 352 }, { 128, 352 },
			{ 192, 352 }, { 256, 352 }, { 320, 352 },
			{ 384, 352 }, { 448, 352 }, { 512, 352 },
			{ 576, 352 } };
	/**
	 * Fourteen interior points, used for holes and, with some jitter, for mines.
	 */
	static final int[][] bugInitPos2 = { { 64, 160 }, { 480, 160 },
			{ 96, 96 }, { 448, 96 }, { 96, 224 }, { 448, 224 }, { 160, 64 },
			{ 384, 64 }, { 160, 256 }, { 384, 256 }, { 224, 32 },
			{ 320, 32 }, { 224, 288 }, { 320, 288 } };
	/**
	 * Two spawn points, above and below the screen, used for bugs whose pos is 2.
	 */
	static final int[][] bugInitPos3 = { { 226, -40 }, { 226, GCanvas.SCREEN_HEIGHT + 40 } };

	/**
	 * A baseBug of -1 leaves the Bug's own baseBug value unchanged.
	 */
	static void addBug(int id, float x, float y, int wait, float angle,
			int st, int baseBug) {
		Bug bug = new Bug((byte) id, wait);
		bug.init(x, y);

		if (baseBug != -1) {
			bug.baseBug = (byte) baseBug;
		}
		bug.setStatus((byte) st);

		vBug.add(bug);
	}

	/**
	 * Bugs are checked in list order and only the first touchable bug under the tap takes 1
	 * damage, so one tap hurts at most one bug.
	 */
	static boolean hitBug(int x, int y) {
		if (isNoBug()) {
			return false;
		}

		for (int i = 0; i < vBug.size(); i++) {
			Bug bug = vBug.elementAt(i);
			if (!bug.canTouch()) {
				continue;
			}
			if (bug.hit(x, y)) {
				bug.hurt(1, x, y, 0);
				return true;
			}
		}

		return false;
	}

	// 虫洞系统
	private static Vector<int[]> vHole = new Vector<int[]>();

	/**
	 * Hole entries are {x, y, wait, life}, and every hole starts with 250 frames of life.
	 */
	private static void addHole(int x, int y, int wait) {
		vHole.addElement(new int[] { x, y, wait, 250 });
	}

	/**
	 * Wait counts down to -1 first, then life drops by one each running frame, and a type-8 bug
	 * spawns whenever life is a multiple of 50. From 250 that happens at 200, 150, 100, 50 and 0,
	 * five bugs, and at 0 the hole is also removed and counts as a kill.
	 */
	private static void drawHole(int lev) {
		if (vHole == null || vHole.size() == 0) {
			return;
		}
		for (int i = 0; i < vHole.size(); i++) {
			int[] temp = vHole.elementAt(i);
			Tools.addImage(4, 1, temp[0], temp[1], 12, 0, lev);

			if (!pauseStatus()) {
				if (temp[2] >= 0) {
					temp[2] -= 1;
				} else {
					temp[3] -= 1;
					if (temp[3] % 50 == 0) {
						int angle = GameMath.getRandom(360);
						addBug(8, temp[0], temp[1], 1, angle, 1, -1);
					}
					if (temp[3] <= 0) {
						vHole.removeElementAt(i);
						i--;
						killEnemy++;
					}
				}
			}
		}
	}

	// 创建波次

	// 开始展示波次;将波次信息填充
	private static void runWave() {

		// 如果场景无虫子了，则开始波次
		if (!isNoBug() || vHole.size() > 0) {
			// A new wave is considered only when no bugs and no holes remain on the field.
			return;
		}

		// 如果波次信息均被刷出，则延迟后进入积分界面

		if (waveIndex >= Data.rf[rankID].wave.length && rankID == 0
				&& vItem.size() > 0) {
			// Rank 0 keeps waiting after its last wave for as long as items are still on the
			// field.
			return;
		}

		// With all waves spawned, index counts 36 frames before the win is recorded and the pass
		// screen starts.
		if (waveIndex >= Data.rf[rankID].wave.length) {

			if (++index >= 36) {
				toPassRank(true);
				setStatus(ST_WIN);
			}
			return;
		}
		// Pools are cleared every idle frame, so each wave picks from fresh spawn points.
		resetPos();
		// After the 24-frame gap, the wave banner plays across several frames; the enemies spawn
		// only on the frame drawWaveInfo reports that it has finished.
		if (++waveWaitTime >= 24) {
			int curWave = Data.rf[rankID].wave[waveIndex];
			Wave wave = Data.wave[curWave];
			if (drawWaveInfo(wave.infoType, 1500)) {

				createEnemyWave();
				waveWaitTime = 0;
				waveIndex++;

				// On ranks above 1, boss-type waves (infoType 2), and type 1 waves when
				// GameMath.percent(100) passes, open the item offer.
				if ((wave.infoType == 2 || wave.infoType == 1
						&& GameMath.percent(100))
						&& rankID > 1) {
					// 进入推荐道具界面
					toRecommendItem();
				}

			}

		}

	}

	/**
	 * Expands the wave's parallel count and id arrays into a flat list of enemy ids. For example,
	 * enemyNum {2, 1} with enemy {5, 9} gives {5, 5, 9}. Returns null when the total is 0, and
	 * shuffles the list when isRandom is set.
	 */
	private static int[] getEnemyTeam() {
		int[] enemy = null;
		// 创建虫群
		int curWave = Data.rf[rankID].wave[waveIndex];
		Wave wave = Data.wave[curWave];

		// 首先计算怪物团体数量
		int enemyNum = 0;
		int i;
		for (i = 0; i < wave.enemyNum.length; i++) {
			enemyNum += wave.enemyNum[i];
		}

		// 创建数组
		if (enemyNum != 0) {
			enemy = new int[enemyNum];
		} else {
			return enemy;
		}

		int s;
		int start = 0;
		int end = 0;
		// start trails end by one group, so the inner loop fills exactly the slots belonging to
		// group s.
		for (s = 0; s < wave.enemyNum.length; start += wave.enemyNum[s], s++) {
			end += wave.enemyNum[s];
			for (i = start; i < end; i++) {
				enemy[i] = wave.enemy[s];
			}

		}
		if (wave.isRandom) {
			enemy = GameMath.randomSort(enemy);
		}

		return enemy;
	}

	/**
	 * True only when every slot is used, which tells the caller to clear the pool before drawing
	 * from it.
	 */
	private static boolean checkPos(int[] pos) {
		for (int i = 0; i < pos.length; i++) {
			if (pos[i] == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Retries random indexes until it finds a free slot; this relies on the caller having cleared
	 * a full pool first, so that a free slot exists.
	 */
	private static int getRndPos(int[] pos) {
		int id = GameMath.getRandom(pos.length - 1);
		while (pos[id] == 1) {
			id = GameMath.getRandom(pos.length - 1);
		}
		return id;
	}

	/**
	 * The i-th enemy waits gap * (i + 1) frames, so with gap 10 the enemies appear at 10, 20, 30
	 * and so on. Id 13 becomes a hole at an interior point. Other ids become bugs placed by their
	 * pos field, and a bug with an unknown pos is dropped.
	 */
	private static void createEnemyWave() {

		int[] enemy = getEnemyTeam();

		if (enemy != null) {

			System.out.print("enemy: ");
			for (int i = 0; i < enemy.length; i++) {
				System.out.print(enemy[i] + ",");
			}
			System.out.println("");

			// 获取当前波次
			int curWave = Data.rf[rankID].wave[waveIndex];
			Wave wave = Data.wave[curWave];

			for (int i = 0; i < enemy.length; i++) {

				int id = enemy[i];
				int times = (wave.gap * (i + 1));

				if (id == 13) {
					// 虫洞
					if (checkPos(bugPos2)) {
						bugPos2 = new int[bugInitPos2.length];
					}
					// This local index shadows the shared frame counter, so spawning leaves the
					// state animation untouched.
					int index = getRndPos(bugPos2);
					bugPos2[index] = 1;
					addHole(bugInitPos2[index][0], bugInitPos2[index][1], times);
					continue;
				}

				Bug bug = new Bug((byte) id, times);
				switch (bug.pos) {
				case 0: {
					if (checkPos(bugPos1)) {
						bugPos1 = new int[bugInitPos1.length];
					}
					int index = getRndPos(bugPos1);
					bugPos1[index] = 1;
					bug.init(bugInitPos1[index][0], bugInitPos1[index][1]);
					break;
				}

				case 2: {
					if (checkPos(bugPos3)) {
						bugPos3 = new int[bugInitPos3.length];
					}
					int index = getRndPos(bugPos3);
					bugPos3[index] = 1;
					bug.init(bugInitPos3[index][0], bugInitPos3[index][1]);
					break;
				}

				default:
					System.out.println("有未知轨迹的虫子进入！！");
					continue;
				}
				vBug.add(bug);
			}
		}

	}

	/**
	 * Draws the level banner over 24 frames: a faint copy at zoomData2 scale and a full copy at
	 * zoomData scale. Normal ranks add chapter and stage numbers, rankID / 12 + 1 and rankID % 12
	 * + 1, so rankID 14 shows 2 and 3.
	 */
	static void drawReady(int lev) {
		Tools.addRect(0, 100, GCanvas.SCREEN_WIDTH, 120, true, 0,
				0xaa000000, lev);
		int x = offX + 266;
		int y = offY + 160;

		if (!isNormalRank()) {
			Tools.setAlpha(40);
			Tools.setScale(x, y, zoomData2[Math.min(index, zoomData.length - 1)],
					zoomData2[Math.min(index, zoomData.length - 1)]);
			Tools.addImage(4, 33, x, y, 12, 0, lev);
			Tools.setScale(x, y, zoomData[Math.min(index, zoomData.length - 1)],
					zoomData[Math.min(index, zoomData.length - 1)]);
			Tools.addImage(4, 33, x, y, 12, 0, lev);
		} else {
			Tools.setAlpha(40);
			Tools.setScale(x, y, zoomData2[Math.min(index, zoomData.length - 1)],
					zoomData2[Math.min(index, zoomData.length - 1)]);
			Tools.addImage(4, 19, x, y, 12, 0, lev);
			Tools.setScale(x, y, zoomData[Math.min(index, zoomData.length - 1)],
					zoomData[Math.min(index, zoomData.length - 1)]);
			Tools.addImage(4, 19, x, y, 12, 0, lev);
			// 显示关卡

			Tools.setAlpha(40);
			Tools.setScale(x - 48, y, zoomData2[Math.min(index, zoomData.length - 1)],
					zoomData2[Math.min(index, zoomData.length - 1)]);
			Tools.addNum(rankID / 12 + 1, 4, 18, x - 48, y, 10, 2,
					12, lev);
			Tools.setScale(x - 48, y, zoomData[Math.min(index, zoomData.length - 1)],
					zoomData[Math.min(index, zoomData.length - 1)]);
			Tools.addNum(rankID / 12 + 1, 4, 18, x - 48, y, 10, 2,
					12, lev);

			Tools.setAlpha(40);
			Tools.setScale(x + 48, y, zoomData2[Math.min(index, zoomData.length - 1)],
					zoomData2[Math.min(index, zoomData.length - 1)]);
			Tools.addNum(rankID % 12 + 1, 4, 18, x + 48, y, 10, 2,
					12, lev);
			Tools.setScale(x + 48, y, zoomData[Math.min(index, zoomData.length - 1)],
					zoomData[Math.min(index, zoomData.length - 1)]);
			Tools.addNum(rankID % 12 + 1, 4, 18, x + 48, y, 10, 2,
					12, lev);
		}

		// After 24 frames the state moves to ST_GO.
		index++;
		if (index >= 24) {
			setStatus(ST_GO);
		}
	}

	/**
	 * Fades the same banner out by 5 alpha points per frame for 24 frames, then starts play.
	 */
	static void drawGo(int lev) {
		Tools.addRect(0, 100, GCanvas.SCREEN_WIDTH, 120, true, 0,
				0xaa000000, lev);
		int x = offX + 266;
		int y = offY + 160;

		if (!isNormalRank()) {
			Tools.setAlpha(100 - index * 5);
			Tools.addImage(4, 33, x, y, 12, 0, lev);
		} else {
			Tools.setAlpha(100 - index * 5);
			Tools.addImage(4, 19, x, y, 12, 0, lev);
			Tools.setAlpha(100 - index * 5);
			Tools.addNum(rankID / 12 + 1, 4, 18, x - 48, y, 10, 2,
					12, lev);
			Tools.setAlpha(100 - index * 5);
			Tools.addNum(rankID % 12 + 1, 4, 18, x + 48, y, 10, 2,
					12, lev);
		}
		index++;
		// Entering play shows the first-time tutorials: tapping bugs on rank 0, and the cut item
		// on rank 36.
		if (index >= 24) {
			setStatus(ST_RUN);

			// 增加教学

			if (rankID == 0) {
				if (teachEvent[TEACH_PRESSBUG] == 0) {
					teachEvent[TEACH_PRESSBUG] = 1;
					toInfo_teach(TEACH_PRESSBUG);
				}
			}

			if (rankID == 36) {
				if (teachEvent[TEACH_USECUT] == 0) {
					teachEvent[TEACH_USECUT] = 1;
					toInfo_teach(TEACH_USECUT);
				}
			}
		}
	}

	/**
	 * Flying score numbers, one double array per entry, laid out as in the comment in addScore,
	 * with index 10 holding the distance travelled.
	 */
	static Vector<double[]> vScore = new Vector<double[]>();

	/**
	 * Each number first rises for six frames by a total of 41 pixels, then on the seventh frame
	 * aims at its target. After that it accelerates along that line, shrinking and fading. It
	 * lands once its y equals the target y, which adds its value to score and starts the score
	 * pop.
	 */
	private static void drawMoneyFly(int lev) {
		if (vScore == null || vScore.size() == 0) {
			return;
		}
		int[] addY = new int[] { -20, -10, -5, -3, -2, -1 };
		for (int i = 0; i < vScore.size(); i++) {
			double[] tmp = vScore.elementAt(i);

			if (tmp[3] < addY.length) {
				tmp[1] += addY[(int) tmp[3]];
			} else if (tmp[3] == addY.length) {
				// Angle from the slope; atan only covers ±90°, so 180 is added when the target is
				// at or to the left of the number.
				tmp[4] = Math.atan((tmp[9] - tmp[1]) / (tmp[8] - tmp[0]))
						* DEGREES_PER_RADIAN;
				if (tmp[0] >= tmp[8]) {
					tmp[4] += 180;
				}
				tmp[6] = tmp[0];
				tmp[7] = tmp[1];
				tmp[10] = tmp[5];
			} else {
				// Speed grows by 2 each frame, so the distance runs 2, 6, 12, 20 and so on.
				tmp[5] += 2;
				tmp[10] += tmp[5];
				tmp[0] = tmp[6] + tmp[10] * Math.cos(tmp[4] / DEGREES_PER_RADIAN);
				tmp[1] = tmp[7] + tmp[10] * Math.sin(tmp[4] / DEGREES_PER_RADIAN);
				// y is clamped at the target y from whichever side it approaches, which guarantees
				// the exact equality check below is eventually met.
				if (tmp[9] < tmp[7]) {
					if (tmp[1] <= tmp[9]) {
						tmp[1] = tmp[9];
					}
				} else if (tmp[9] >= tmp[7]) {
					if (tmp[1] >= tmp[9]) {
						tmp[1] = tmp[9];
					}
				}
				// Scale drops 2 points per frame to a floor of 50, and alpha drops 3 per frame to
				// a floor of 30.
				int p1 = (int) Math.max(50, 100 - (tmp[3] - addY.length) * 2);
				int p2 = (int) Math.max(30, 100 - (tmp[3] - addY.length) * 3);
				Tools.setScale((int) tmp[0], (int) tmp[1], p1, p1);
				Tools.setAlpha(p2);
			}

			Tools.addNum((int) tmp[2], 4, 14, (int) tmp[0], (int) tmp[1], 10,
					0, 12, lev);

			tmp[3]++;
			if (tmp[1] == tmp[9]) {
				score += tmp[2];
				scoreIndex = 1;
				vScore.removeElementAt(i);
				i--;
			}

		}
	}

	/**
	 * Zero values add no entry; every other counter in a new entry starts at 0.
	 */
	static void addScore(int x, int y, int v, int aimX, int aimY) {
		if (v == 0) {
			return;
		}
		vScore.addElement(new double[] { x, y, v, 0, 0, 0, 0, 0, aimX, aimY,
				0, })// 0x,1y,2v,3l1,4angle,5speed,6x,7y,8aimX,9aimY
		;
	}

	/**
	 * Waits 24 frames, grows the panel in, runs the fail banner (image 21), and then creates
	 * buttons 18 and 51 once, when no button set exists.
	 */
	private static void drawFailRank(int x, int y, int lev) {
		if (++index >= 24) {
			if (drawPassRank_from(x, y, lev, false)) {
				if (drawWin(x, y - 35, 21, lev)) {
					if (Engine.bn == null) {
						Engine.initButton(new short[] { 18, 51 });
					}
					Engine.drawButton(lev);
				}
			}
		}
	}

	/**
	 * Star rating from 1 to 3, fixed by toPassRank when the rank ends.
	 */
	static int pingjia = 0;

	/**
	 * foodHp of 10 to 12 gives 3 stars, 6 to 9 gives 2, and anything lower gives 1; for example,
	 * foodHp 7 rates 2.
	 */
	static int getPingjia() {
		return foodHp >= 10 ? 3
				: (foodHp >= 6 ? 2 : 1);
	}

	/**
	 * After the panel and banner, index steps through the stars: drawStar advances index when a
	 * star's animation ends, and a rating too low for the next star jumps index to 3. For example,
	 * with pingjia 2, index 0 animates star one, index 1 animates star two, and index 2 jumps to
	 * 3. From 3 on, the stars, score and coins stay on screen.
	 */
	private static void drawPassRank(int x, int y, int lev) {
		if (drawPassRank_from(x, y, lev, true)) {

			if (isNormalRank()) {
				Tools.addImage(4, 19, x, y - 70, 12, 0, lev);

				// 显示关卡

				Tools.addNum(rankID / 12 + 1, 4, 18, x - 40, y - 70, 10,
						0, 12, lev);

				Tools.addNum(rankID % 12 + 1, 4, 18, x + 40, y - 70, 10,
						0, 12, lev);

				if (drawWin(x - 110, y - 70, 16, lev)) {
					switch (index) {
					case 0:
						drawStar(x - 67, y - 20, lev);
						break;

					case 1:
						Tools.addImage(4, 17, x - 67, y - 20, 12,
								0, lev);
						if (pingjia > 1) {
							drawStar(x, y - 20, lev);
						} else {
							// Jumping to 3 skips the remaining star animations when the rating
							// does not earn them.
							index = 3;
						}
						break;
					case 2:
						Tools.addImage(4, 17, x - 67, y - 20, 12,
								0, lev);
						Tools.addImage(4, 17, x, y - 20, 12, 0,
								lev);
						if (pingjia > 2) {
							drawStar(x + 67, y - 20, lev);
						} else {
							index = 3;
						}
						break;

					}
					if (index >= 3) {
						if (Engine.bn == null) {
							Engine.initButton(new short[] { 18, 19 });
						}
						for (int i = 0; i < pingjia; i++) {
							Tools.addImage(4, 17, x - 67 + i * 67, y - 20,
									12, 0, lev);
						}

						Tools.addImage(4, 15, x - 110, y + 40 - 21, 13,
								0, lev);

						Tools.addNum(score, 4, 22, x + 51, y + 31, 10,
								0, 12, lev);

						// 金币
						Tools.addNum(score / 100, 4, 23, x + 51, y + 58, 11,
								0, 12, lev);

						// index equals 3 for only one frame, so the coin drop and its sound fire
						// once.
						if (index == 3) {
							// 显示掉金币
							addDropEffect(x + 51, y + 58, score / 100);
							GCanvas.sound
									.playMusicFromSoundPool(12);
						}
						// index goes on counting to 36 before the buttons appear.
						if (++index >= 36) {
							// If this rank links to a special rank that is not yet cleared, the
							// pass screen is replaced by the special-rank prompt with its single
							// button.
							if (Data.rf[rankID].speRank != 0
									&& !Data.rf[Data.rf[rankID].speRank].isClear) {
								Engine.initButton(new short[] { 24 });
								setStatus(ST_TOSPERANK);
								return;
							}

							Engine.drawButton(lev);
						}

					}
				}
			} else {
				if (drawRewardMoney(x, y + 35, lev)) {
					// 显示继续
					if (Engine.bn == null) {
						Engine.initButton(new short[] { 18, 19 });
					}
					Engine.drawButton(lev);
				}
			}

		}

	}

	/**
	 * Banner zoom percents: the main copy shrinks from 510 to 90, then bounces to 100, while the
	 * shadow copy in zoomData2 shrinks more slowly. Both tables have 20 entries, so clamping by
	 * zoomData.length fits both.
	 */
	static int[] zoomData = new int[] { 510, 430, 360, 300, 250, 200, 160, 130,
			110, 90, 100, 95, 100, 100, 100, 100, 100, 100, 100, 100 };

	static int[] zoomData2 = new int[] { 520, 480, 440, 400, 360, 320, 280,
			240, 200, 160, 130, 100, 100, 100, 100, 100, 100, 100, 100, 100 };

	/**
	 * Starts at 250% and shows the money earned since initRank; once all nine scales have been
	 * drawn, it holds the last one and returns true on every later frame.
	 */
	private static boolean drawRewardMoney(int x, int y, int lev) {
		Tools.setScale(x, y, scaleIn[rewardMoneyIndex], scaleIn[rewardMoneyIndex]);
		Tools.addNum(money - baseMoney, 4, 36, x, y, 10, 0, 12, lev);
		if (++rewardMoneyIndex >= scaleIn.length) {
			rewardMoneyIndex = scaleIn.length - 1;
			return true;
		}
		return false;
	}

	/**
	 * The win or fail sound plays only on frame 0, and fromIndex does not return to 0 until
	 * toPassRank runs again. The first seven calls return false and the eighth and later ones
	 * return true, with the panel held at its final scale.
	 */
	private static boolean drawPassRank_from(int x, int y, int lev,
			boolean isWin) {
		if (fromIndex == 0) {
			GCanvas.sound
					.playMusicFromSoundPool(isWin ? 32 : 33);
		}
		Tools.setScale(x, y, scaleOut[fromIndex], scaleOut[fromIndex]);
		Tools.addImage(4, 48, x, y, 12, 0, lev);
		if (!isNormalRank()) {
			Tools.setScale(x, y - 40, scaleOut[fromIndex],
					scaleOut[fromIndex]);
			Tools.addImage(4, 47, x, y - 40, 12, 0, lev);
		}

		if (++fromIndex >= scaleOut.length) {
			fromIndex = scaleOut.length - 1;
			return true;
		}
		return false;
	}

	/**
	 * Draws the banner twice, a faint oversized shadow at alpha 25 and the main copy, both
	 * rotating through the angle table. Frame 7 plays a sound and shakes the screen; after 15
	 * frames it holds and returns true.
	 */
	private static boolean drawWin(int x, int y, int image, int lev) {
		int[] per1 = new int[] { 235, 230, 220, 205, 185, 160, 130, 100, 100,
				100, 100, 100, 100, 100, 100 };
		int[] per2 = new int[] { 650, 630, 600, 540, 450, 330, 180, 100, 100,
				100, 100, 100, 100, 100, 100 };
		int[] angle = new int[] { 0, 10, 30, 60, 100, 150, 210, 275, 0, 0, 0,
				0, 0, 0, 0, 0 };
		Tools.setScale(x, y, per2[Math.min(winIndex, per2.length - 1)],
				per2[Math.min(winIndex, per2.length - 1)]);
		Tools.setRotate(x, y, angle[Math.min(winIndex, angle.length - 1)]);
		Tools.setAlpha(25);
		Tools.addImage(4, image, x, y, 12, 0, lev);

		Tools.setScale(x, y, per1[Math.min(winIndex, per1.length - 1)],
				per1[Math.min(winIndex, per1.length - 1)]);
		Tools.setRotate(x, y, angle[Math.min(winIndex, angle.length - 1)]);
		Tools.addImage(4, image, x, y, 12, 0, lev);
		if (winIndex == 7) {
			GCanvas.sound.playMusicFromSoundPool(29);
			Engine.setShake(5, 3);
		}
		if (++winIndex >= per2.length) {
			winIndex = per2.length - 1;
			return true;
		}
		return false;

	}

	/**
	 * Zooms one star over 15 frames with a sound and shake at frame 7, then clears starIndex and
	 * advances the shared index so drawPassRank moves on to the next star.
	 */
	private static void drawStar(int x, int y, int lev) {
		int[] per1 = new int[] { 235, 230, 220, 205, 185, 160, 130, 100, 100,
				100, 100, 100, 100, 100, 100 };
		int index0 = Math.min(starIndex, per1.length - 1);
		Tools.setScale(x, y, per1[index0], per1[index0]);
		Tools.addImage(4, 17, x, y, 12, 0, lev);
		if (starIndex == 7) {
			GCanvas.sound.playMusicFromSoundPool(9);
			Engine.setShake(5, 3);
		}
		if (++starIndex >= per1.length) {
			starIndex = 0;
			index++;
		}
	}

	/**
	 * Resets every result animation counter and clears buttons and items, which also ends the
	 * combo and empties the entity lists. It then rates the run from the remaining foodHp and
	 * saves the record.
	 */
	private static void toPassRank(boolean isWin) {
		fromIndex = 0;
		rewardMoneyIndex = 0;
		winIndex = 0;
		starIndex = 0;
		tempSuperItem = false;
		Engine.clearButton();
		clearItem();
		pingjia = getPingjia();

		// A win keeps the better of the old and new rating. Special ranks are only marked clear,
		// while normal ranks also unlock rankID + 1 if it is still locked.
		if (isWin) {

			if (rankOpen[rankID] < pingjia) {
				rankOpen[rankID] = pingjia;
			}
			if (!isNormalRank()) {
				Data.rf[rankID].isClear = true;
				Record.writeDB();
				return;
			}
			if (rankOpen[rankID + 1] == -1) {
				rankOpen[rankID + 1] = 0;
			}
			Data.rf[rankID].isClear = true;
		}

		Record.writeDB();
	}

	/**
	 * A hint image with no panel; the bomb tutorial unlocks button 52 so the bomb can be pressed.
	 * Nothing happens while an info overlay is already open.
	 */
	static void toinfo_press(int teachId) {
		if (status == ST_INFO) {
			return;
		}
		infoType = IT_PRESSED;
		infoString = null;
		infoImage = 54;

		switch (teachId) {
		case TEACH_PRESSEDBOMB:
			Engine.lockButton(new short[] { 52 }, false);
			break;
		}

		setStatus(ST_INFO);
	}

	/**
	 * Shows each bug type's intro at most once, marking it seen before showing it, and skips bugs
	 * whose name is -1. The text comes from Data.bugInfo split on "/", and a Model of the bug is
	 * placed at (266, 140) for the panel.
	 */
	static void toInfo_bug(Bug bug) {
		if (status == ST_INFO) {
			return;
		}
		infoType = IT_BUG;
		if (bugInfo[bug.id] || bug.name == -1) {
			return;
		}
		bugInfo[bug.id] = true;
		infoImage = bug.name;
		infoString = Variable.splitString(Data.bugInfo[bug.id], "/");
		infoFromIndex = 0;

		m = new Model();
		m.reset(bug.model, 266.0F, 140.0F, 0,
				false);
		m.visible = true;
		setStatus(ST_INFO);
		GCanvas.sound.playMusicFromSoundPool(10);
	}

	/**
	 * Item intros are never shown on ranks 0 and 1.
	 */
	static void toInfo_item(Item item) {
		if (status == ST_INFO) {
			return;
		}
		if (rankID <= 1) {
			return;
		}
		infoType = IT_ITEM;
		infoImage = item.id;
		infoString = Variable.splitString(item.info, "/");
		infoFromIndex = 0;
		setStatus(ST_INFO);
		GCanvas.sound.playMusicFromSoundPool(10);
	}

	/**
	 * Sets the picture and two lines of text for the given tutorial, then opens the info overlay.
	 */
	static void toInfo_teach(int teachId) {
		if (status == ST_INFO) {
			return;
		}
		infoType = IT_TEACH;
		infoFromIndex = 0;

		switch (teachId) {
		case TEACH_PRESSBUG:

			infoImage = 7;
			infoString = new String[] { "消灭所有的虫子",
					"阻止他们靠近你的午餐" };
			break;

		case TEACH_USECUT:

			infoImage = 52;
			infoString = new String[] { "点击左下的小刀图标",
					"就可以滑动屏幕切虫了" };
			break;

		case TEACH_USEBOMB:
			infoImage = 53;
			infoString = new String[] { "虫群太多了！", "来试试核弹的威力吧！" };
			break;

		}

		setStatus(ST_INFO);
		GCanvas.sound.playMusicFromSoundPool(10);

	}

	/**
	 * Undoes what drawBugInfo sets up: it hides close button 23, unlocks 52 and 57, and resumes
	 * play.
	 */
	static void infoBack() {
		Engine.setButtonVisible(new short[] { 23 }, false);
		Engine.lockButton(new short[] { 52, 57 }, false);
		setStatus(ST_RUN);
	}

	/**
	 * Press-hint mode draws no panel; it pulses an effect every 10 frames and bobs the hint image
	 * using moveY. Other modes dim the screen and grow the panel in, then show the close button,
	 * lock 52 and 57, and draw the content on every frame after that.
	 */
	private static void drawBugInfo(int lev) {
		if (infoType == IT_PRESSED) {

			int[] moveY = { 0, 1, 2, 3, 3, 3, 3, 3, 3, 3 };
			if (GCanvas.gameTime % moveY.length == 0) {

				Effect.addEffect(24, 291, 63, 0, false, lev);
			}
			Tools.addImage(4, infoImage, 14, 166 + moveY[GCanvas.gameTime
					% moveY.length], 13, 0, lev);
			return;
		}

		Engine.drawColorScreenBG(0xaa000000, lev);
		int x = offX + 266;
		int y = offY + 160;
		if (drawInfoFrom(x, y, lev)) {
			Engine.setButtonVisible(new short[] { 23 }, true);
			Engine.lockButton(new short[] { 52, 57 }, true);
			switch (infoType) {
			case IT_BUG:
				drawInfo_bug(x, y, lev);
				break;
			case IT_ITEM:
				drawInfo_item(x, y, lev);
				break;
			case IT_TEACH:
				drawInfo_teach(x, y, lev);
				break;
			}
			drawInfoString(x, y, lev);
		}
	}

	/**
	 * Icons sit side by side in 43 × 51 cells and names are stacked in 84 × 26 strips, both
	 * indexed by item id; item 3, for example, uses icon x 129 and name y 78.
	 */
	private static void drawInfo_item(int x, int y, int lev) {

		Tools.addImage(4, 29, x - 120, y - 92, 13, 0, lev);
		Tools.addImage(5, 2, x, y - 10, infoImage * 43, 0, 43, 51,
				12, 0, lev);
		Tools.addImage(5, 4, x, y - 48, 0, infoImage * 26, 84, 26,
				12, 0, lev);

	}

	private static void drawInfo_teach(int x, int y, int lev) {

		Tools.addImage(5, 10, x - 120, y - 92, 13, 0, lev);
		Tools.addImage(4, infoImage, x + 12, y - 27, 12, 0, lev);
	}

	/**
	 * The bug model is advanced and painted on every frame, and the name comes from a 103 × 26
	 * strip at row infoImage.
	 */
	private static void drawInfo_bug(int x, int y, int lev) {

		Tools.addImage(4, 29, x - 120, y - 92, 13, 0, lev);

		m.run();
		m.setDrawLevel(lev);
		m.paint();

		Tools.addImage(4, 27, x + 19, y + 3, 0, infoImage * 26, 103, 26,
				13, 0, lev);

	}

	private static void drawInfoString(int x, int y, int lev) {
		if (infoString != null) {
			for (int i = 0; i < infoString.length; i++) {
				Tools.addString(infoString[i], x - 117 + 1, y + 32 + i * 20 + 1,
						13, 0xff000000, lev);
				Tools.addString(infoString[i], x - 117, y + 32 + i * 20,
						13, 0xffffffff, lev);
			}

		}
	}

	/**
	 * Same grow-in as drawPassRank_from, using infoFromIndex, and it returns true from the eighth
	 * call on.
	 */
	private static boolean drawInfoFrom(int x, int y, int lev) {
		Tools.setScale(x, y, scaleOut[infoFromIndex], scaleOut[infoFromIndex]);
		Tools.addImage(5, 9, x, y, 12, 0, lev);

		if (++infoFromIndex >= scaleOut.length) {
			infoFromIndex = scaleOut.length - 1;
			return true;
		}
		return false;
	}

	static Vector<Item> vItem = new Vector<Item>();

	static void addItem(Item item) {
		vItem.addElement(item);
	}

	/**
	 * Items are painted in every state, and each removes itself from the list once canRemove is
	 * true.
	 */
	static void drawItem(int lev) {
		if (vItem == null || vItem.size() == 0) {
			return;
		}

		for (int i = 0; i < vItem.size(); i++) {
			Item item = vItem.elementAt(i);
			item.paint(lev);
			if (item.canRemove()) {
				vItem.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * A tap is offered in turn to an item pickup, a bomb charge, a poison charge and finally a
	 * bug, and the first that takes it ends the chain. While bomb charges remain, a tap on a bug
	 * uses a bomb rather than a direct hit. The combo breaks only when nothing took the tap.
	 */
	static void hitObject(int x, int y) {
		if (!hitItem(x, y) && !bombFinger(x, y) && !addFog(x, y)
				&& !hitBug(x, y)) {
			missCombo();
		}
	}

	static boolean hitItem(int x, int y) {
		if (vItem == null || vItem.size() == 0) {
			return false;
		}

		for (int i = 0; i < vItem.size(); i++) {
			Item item = vItem.elementAt(i);
			// Only items in state 1 can be collected, with a hit box centred on the item; the
			// first item hit is collected.
			if (item.st != 1) {
				continue;
			}
			if (GameMath.inArea(item.x - item.w / 2, item.y - item.h / 2,
					item.w, item.h, x, y)) {
				item.get();
				return true;
			}
		}

		return false;
	}

	static void drawToSpeRank(int lev) {
		Engine.drawColorScreenBG(0xaa000000, lev);
		Tools.addImage(4, 30, 267.0F, 85.0F, 12, 0, lev);
		Engine.drawButton(lev);
	}

	// 道具切数
	static Vector<int[]> vCut = new Vector<int[]>();

	/**
	 * A stroke can start only while cut charges remain. It drops old points and records the owning
	 * pointer and start position, but the start point itself is not added to vCut.
	 */
	static void cut_pressed(int x, int y, int id) {
		if (fingerNum_cut > 0) {
			vCut.clear();
			pressedId = id;
			curX = x;
			curY = y;
		}
	}

	/**
	 * Only the owning pointer extends the stroke. The threshold is compared with GameMath.distance
	 * directly, whereas drawCutLine takes the square root of that same call to get a segment
	 * length.
	 */
	static void cut_move(int x, int y, int id) {
		if (fingerNum_cut > 0 && pressedId == id
				&& GameMath.distance(x, y, curX, curY) >= 100) {
			addCutPoint(x, y);
			curX = x;
			curY = y;
		}
	}

	/**
	 * Only releases ownership; the points already recorded stay until they age out in drawCutLine.
	 */
	static void cut_released(int x, int y, int id) {
		if (fingerNum_cut > 0) {
			pressedId = -1;
		}
	}

	/**
	 * New points start at age 0 in slot 2.
	 */
	static void addCutPoint(int x, int y) {
		vCut.addElement(new int[] { x, y, 0 });
	}

	/**
	 * Nothing is drawn or tested until the stroke has more than three points.
	 */
	static void drawCutLine(int lev) {

		if (vCut == null || vCut.size() <= 3) {
			return;
		}
		int len = vCut.size();

		// The first half holds one edge, offset 12 pixels at +90° from each segment's direction,
		// and the second half holds the other edge at -90°; the end points put both edges on the
		// point itself.
		float[] vert = new float[len * 4];
		int w = 12;
		for (int i = 0; i < vCut.size(); i++) {

			int[] curPoint = vCut.elementAt(i);

			if (i == 0 || i == vCut.size() - 1) {

				vert[i * 2] = vert[Math.min(len * 2 + i * 2, vert.length - 2)] = curPoint[0];
				vert[i * 2 + 1] = vert[Math.min(len * 2 + i * 2 + 1,
						vert.length - 1)] = curPoint[1];
			} else {
				int[] prevPoint = vCut.elementAt(i - 1);
				double angle = GameMath.getLineAngle(prevPoint[0],
						prevPoint[1], curPoint[0], curPoint[1]);
				double dis = Math.sqrt(GameMath.distance(prevPoint[0],
						prevPoint[1], curPoint[0], curPoint[1]));

				vert[i * 2] = (float) (curPoint[0] + w
						* Math.cos(Math.toRadians(90 + angle)));
				vert[i * 2 + 1] = (float) (curPoint[1] + w
						* Math.sin(Math.toRadians(90 + angle)));

				vert[len * 2 + i * 2] = (float) (curPoint[0] + w
						* Math.cos(Math.toRadians(angle - 90)));
				vert[len * 2 + i * 2 + 1] = (float) (curPoint[1] + w
						* Math.sin(Math.toRadians(angle - 90)));

				// Each segment from the previous point is tested against every touchable bug, and
				// every hit deals 1 damage of type 1 and spends one cut charge.
				if (!isNoBug()) {
					for (int j = 0; j < vBug.size(); j++) {
						Bug bug = vBug.elementAt(j);
						if (!bug.canTouch()) {
							continue;
						}
						if (checkCut(prevPoint[0], prevPoint[1],
								(float) angle, (float) dis, bug)) {
							bug.hurt(1, 0, 0, 1);

							if (fingerNum_cut > 0) {
								fingerNum_cut--;
							}
						}
					}
				}
			}
			// Each draw ages a point by one, so with the removal at 4 a point stays for four
			// frames.
			++curPoint[2];

		}
		// Aged points go only once the mesh is filled, so no index shifts during the fill.
		for (int i = vCut.size() - 1; i >= 0; i--) {
			if (vCut.elementAt(i)[2] >= 4) {
				vCut.removeElementAt(i);
			}
		}

		// Uses len from before the removal, so the mesh matches the vertices filled above.
		Tools.addMeshImage(4, 8, len - 1, 1, vert, lev);
	}

	static boolean checkCut(float x, float y, float angle, float dis, Bug bug) {
		// 以斩线最后顶点为基点做一个 三角形，判断bug中心的夹角
		float ca = 360 - angle;
		// Takes a bug-box corner half the box diagonal from the bug's centre and rotates it about
		// the stroke start by the stroke's negative angle, which lays the stroke along +x.
		// GameMath.hit then compares a 10-pixel-thick band of length dis with a box of side
		// area[0][2] at the rotated point.
		float ba = GameMath.toAngle(angle + 180) + 45;

		float bd = (float) (bug.area[0][2] * Math.sqrt(2) / 2); // BD
		float nx = (float) (bug.x + bd * Math.cos(Math.toRadians(ba)));
		float ny = (float) (bug.y + bd * Math.sin(Math.toRadians(ba)));

		float nd = (float) Math.sqrt(GameMath.distance(nx, ny, x, y)); // DC

		float na = GameMath.getLineAngle(x, y, nx, ny) + ca; // DCX
		float newX = (float) (x + nd * Math.cos(Math.toRadians(na)));
		float newY = (float) (y + nd * Math.sin(Math.toRadians(na)));

		// 以原点坐标在上下卦创建判断的矩形
		na = 5; // 厚度
		float areaW = bug.area[0][2];
		float areaH = bug.area[0][2];

		return GameMath.hit(x, y - na, dis, 2 * na, newX, newY, areaW, areaH);
	}

	/**
	 * Spends one charge per tap and deals 5 damage through Bug.bomb within BOMBFINGERRANGE of the
	 * tap, and returning true stops the tap from also hitting a bug.
	 */
	static boolean bombFinger(int x, int y) {
		if (fingerNum_bomb > 0) {
			fingerNum_bomb--;

			Effect.addEffect(x, y, 44, 0, false, 0);
			Bug.bomb(5, new float[] { x, y, BOMBFINGERRANGE });
			return true;
		}

		return false;
	}

	static Vector<Frog> vFrog = new Vector<Frog>();
	/**
	 * Occupied direction slots, one for each of the FROGMAX frogs; drawFrog frees a slot when its
	 * frog is removed.
	 */
	static boolean[] isFrog = new boolean[4];

	static byte canAddFrog() {
		for (int i = 0; i < isFrog.length; i++) {
			if (!isFrog[i]) {
				return (byte) i;
			}
		}
		return -1;
	}

	/**
	 * Does nothing when all four slots are taken; otherwise the new frog takes the lowest free
	 * slot.
	 */
	static void addFrog(int id) {
		int dir = canAddFrog();
		if (dir == -1) {
			return;
		}

		isFrog[dir] = true;
		Frog frog = new Frog(id, dir);
		vFrog.addElement(frog);
		GCanvas.sound.playMusicFromSoundPool(25);
	}

	static void drawFrog() {
		if (vFrog == null || vFrog.size() == 0) {
			return;
		}

		if (!pauseStatus()) {
			// Croak sound every 36 frames while play is running.
			if (GCanvas.gameTime % 36 == 0) {
				GCanvas.sound.playMusicFromSoundPool(26);
			}
		}

		for (int i = 0; i < vFrog.size(); i++) {
			Frog frog = vFrog.elementAt(i);
			if (!pauseStatus()) {
				frog.run();
			}

			frog.paint();
			if (frog.canRemove()) {
				isFrog[frog.dir] = false;
				vFrog.removeElementAt(i);
				i--;
			}
		}
	}

	static Vector<int[]> vMiniStar = new Vector<int[]>();

	/**
	 * Particle layout: 0,1 origin; 2,3 position; 4 angle in degrees; 5 speed; 6 lifetime; 7 age; 8
	 * distance; 9 image. Speed drops by 1 per frame so particles slow down. Fade steps are 100 /
	 * lifetime, using integer division: a lifetime of 15 fades 6 per frame and draws at alpha 16
	 * at age 14.
	 */
	static void drawMiniStar(int lev) {

		if (vMiniStar == null || vMiniStar.size() == 0) {
			return;
		}

		for (int i = 0; i < vMiniStar.size(); i++) {
			int[] tmp = vMiniStar.elementAt(i);
			tmp[8] += tmp[5];
			tmp[2] = (int) (tmp[8] * Math.cos(tmp[4] / DEGREES_PER_RADIAN) + tmp[0]);
			tmp[3] = (int) (tmp[8] * Math.sin(tmp[4] / DEGREES_PER_RADIAN) + tmp[1]);
			int alpha = 100 / tmp[6];
			alpha *= tmp[7];
			Tools.setAlpha(100 - alpha);

			// The frame comes from position and time; 0 is replaced by 1, so only frames 1 to 4
			// are shown.
			int frame = (tmp[2] + tmp[3] + GCanvas.gameTime) % 5;
			if (frame == 0) {
				frame = 1;
			}
			Tools.addImage(5, tmp[9], tmp[2], tmp[3], frame * 45, 0, 45,
					45, 12, 0, lev);
			if (tmp[5] > 0) {
				tmp[5]--;
			}

			if (++tmp[7] >= tmp[6]) {
				vMiniStar.removeElementAt(i);
				i--;
			}

		}
	}

	/**
	 * Spawns a burst of 25 particles at one point, each with a random direction, a random speed
	 * that also serves as its lifetime, and a random image.
	 */
	static void addMiniStar(int x, int y) {
		int[][] tmp = new int[25][10];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i][0] = x;
			tmp[i][1] = y;
			tmp[i][2] = x;
			tmp[i][3] = y;
			tmp[i][4] = GameMath.getRandom(0, 359);
			tmp[i][5] = GameMath.getRandom(10, 20);
			tmp[i][6] = tmp[i][5];
			tmp[i][7] = 0;
			tmp[i][8] = 0;
			tmp[i][9] = GameMath.getRandom(6, 8);

			vMiniStar.addElement(tmp[i]);
		}
	}

	static Vector<Mine> vMine = new Vector<Mine>();
	static int bombNum=0;

	/**
	 * Runs only while the mine item is active. It counts down each running frame, and at 0 places
	 * a mine within 20 pixels of a random interior point and restarts the count. For example, 5 *
	 * 24 / 1 gives 120 frames.
	 */
	static void addMine() {
		if (!isMine) {
			return;
		}

		if (mineIndex > 0) {
			mineIndex--;
		}

		if (mineIndex == 0) {
			int rnd = GameMath.getRandom(bugInitPos2.length - 1);
			int x = GameMath.getRandom(bugInitPos2[rnd][0] - 20,
					bugInitPos2[rnd][0] + 20);
			int y = GameMath.getRandom(bugInitPos2[rnd][1] - 20,
					bugInitPos2[rnd][1] + 20);
			Mine mine = new Mine(x, y);
			vMine.addElement(mine);
			mineIndex = MINETIME * 24 / UI.getItemTimePer();
		}
	}

	static void drawMine() {
		if (!isMine) {
			return;
		}

		if (vMine == null || vMine.size() == 0) {
			return;
		}

		for (int i = 0; i < vMine.size(); i++) {
			Mine mine = vMine.elementAt(i);
			if (!pauseStatus()) {
				mine.run();
			}

			mine.paint();
			if (mine.canRemove()) {
				vMine.removeElementAt(i);
				i--;
			}
		}
	}

	static int comboIndex;

	/**
	 * The plain cover takes precedence: the electric cover is drawn only when coverHP is used up.
	 */
	static void drawCover(int lev) {
		if (coverHP > 0) {
			Tools.addImage(4, 44, offX + 266, offY + 160, 12, 0,
					lev);
		} else if (coverEleHP > 0) {
			// 电击柜子效果
			Tools.addImage(4, 45, offX + 266, offY + 160, 12, 0,
					lev);
		}
	}

	/**
	 * The countdown runs only while the item is active and bugs exist. At 5 it plays the effect,
	 * and at 0 it freezes, with status 5, every touchable idle bug inside the screen, then
	 * restarts at BLZTIME * 24 / UI.getItemTimePer(), for example 360 frames.
	 */
	static void drawBlizzard(int lev) {
		if (!isBlizzard) {
			return;
		}
		if (isNoBug()) {
			return;
		}

		if (blizzardIndex > 0) {
			blizzardIndex--;
		}
		if (blizzardIndex == 5) {
			Effect.addEffect(266, 160, 49, 0, false, lev);
		}
		if (blizzardIndex == 0) {
			blizzardIndex = BLZTIME * 24 / UI.getItemTimePer();
			for (int i = 0; i < vBug.size(); i++) {
				Bug bug = vBug.elementAt(i);
				if (!bug.canTouch()) {
					continue;
				}
				if (bug.curStatus != 0) {
					continue;
				}

				// 视角外的虫子，不冻结
				if (bug.x <= 0 || bug.x >= GCanvas.SCREEN_WIDTH || bug.y <= 0
						|| bug.y >= GCanvas.SCREEN_HEIGHT) {
					continue;
				}
				bug.setStatus((byte) 5);
			}
		}
	}

	/**
	 * The icon flips between two 41-pixel frames every four frames, with the bomb count drawn over
	 * it.
	 */
	static void drawBombIcon(int lev) {
		int frame = (GCanvas.gameTime % 8) < 4 ? 0 : 1;
		Tools.addImage(4, 46, offX + 24, offY + 286, frame * 41, 0, 41, 63,
				12, 0, lev);

		Tools.addNum(bombNum, 4, 40, offX + 24 + 5, offY + 286 + 25, 10,
				0, 12, lev);
	}

	/**
	 * Ignored while a blast is already running. It takes one bomb and starts the blast; if the
	 * bomb tutorial overlay is open, it also closes it and resumes play.
	 */
	static void useNuclear() {
		if(isNuclear){
			return;
		}
			bombNum--;
			isNuclear = true;
			nuclearIndex = 0;
			if (status == ST_INFO) {
				Engine.lockButton(new short[] { 52, 57 }, false);
				setStatus(ST_RUN);
			}
	}

	/**
	 * Plays the effect on the first frame and, on the fifth call, deals 5 damage of type 2 to
	 * every touchable bug inside the screen and ends the blast.
	 */
	static void drawNuclear(int lev) {
		if (!isNuclear) {
			return;
		}

		if (nuclearIndex == 0) {
			Effect.addEffect(266, 160, 50, 0, false, lev);
		}
		if (++nuclearIndex == 5) {
			isNuclear = false;
			nuclearIndex = 0;
			if (isNoBug()) {
				return;
			}
			for (int i = 0; i < vBug.size(); i++) {
				Bug bug = vBug.elementAt(i);
				if (!bug.canTouch()) {
					continue;
				}
				// 视角外的虫子，不受伤害
				if (bug.x <= 0 || bug.x >= GCanvas.SCREEN_WIDTH || bug.y <= 0
						|| bug.y >= GCanvas.SCREEN_HEIGHT) {
					continue;
				}

				bug.hurt(5, 0, 0, 2);
			}

		}

	}

	/**
	 * Spends one poison charge per tap and places a fog of a random kind from
	 * GameMath.getRandom(1).
	 */
	static boolean addFog(float x, float y) {
		if (fingerNum_poison <= 0) {
			return false;
		}
		Fog fog = new Fog(x, y, GameMath.getRandom(1));
		vFog.addElement(fog);
		GCanvas.sound.playMusicFromSoundPool(25);
		fingerNum_poison--;
		return true;
	}

	static Vector<Fog> vFog = new Vector<Fog>();

	static void drawFog() {
		if (vFog == null || vFog.size() == 0) {
			return;
		}

		for (int i = 0; i < vFog.size(); i++) {
			Fog fog = vFog.elementAt(i);
			if (!pauseStatus()) {
				fog.run();
			}

			fog.paint();
			if (fog.canRemove()) {
				vFog.removeElementAt(i);
				i--;
			}
		}
	}

	static void drawSnail() {

	}

	/**
	 * Horizontal offset of each wave icon along the progress track.
	 */
	static double[] waveTime;
	/**
	 * Track length per defeated enemy, so killEnemy * perEnemyTime gives the bar target.
	 */
	static double perEnemyTime;

	/**
	 * Counts every enemy across all waves, holes included, and places icon i at the share of
	 * enemies in the earlier waves. For example, waves of 10 and 20 give a total of 30,
	 * perEnemyTime 6, and waveTime {0, 60}.
	 */
	static void initWave() {
		RankInfo rf = Data.rf[rankID];
		enemyNum = 0;
		killEnemy = 0;
		waveLineIndex = 0;
		waveIcon = new int[rf.wave.length];
		waveTime = new double[rf.wave.length];
		for (int i = 0; i < rf.wave.length; i++) {
			waveIcon[i] = Data.wave[rf.wave[i]].infoType;
			for (int j = 0; j < Data.wave[rf.wave[i]].enemyNum.length; j++) {
				enemyNum += Data.wave[rf.wave[i]].enemyNum[j];
			}
		}
		perEnemyTime = WAVETIMEMAX / (double) enemyNum;
		int num = 0;
		waveTime[0] = 0;

		for (int i = 0; i < rf.wave.length - 1; i++) {

			for (int j = 0; j < Data.wave[rf.wave[i]].enemyNum.length; j++) {
				num += Data.wave[rf.wave[i]].enemyNum[j];
			}
			waveTime[i + 1] = (num * WAVETIMEMAX / 1.0F / enemyNum);
		}
	}

	static void drawWave(int lev) {
		Tools.addImage(4, 25, offX + 173, offY + 5, 0, 0, 188, 16, 13,
				0, lev);

		// The bar grows by one pixel per frame toward its target, so progress slides rather than
		// jumps.
		if (waveLineIndex < killEnemy * perEnemyTime) {
			waveLineIndex++;
		}

		Tools.addImage(4, 25, offX + 177, offY + 8, 0, 16, waveLineIndex, 10,
				13, 0, lev);

		for (int i = 0; i < waveIcon.length; i++) {
			Tools.addImage(4, 42, (int) (offX + 177 + waveTime[i]), offY + 13,
					waveIcon[i] * 18, 0, 18, 18, 12, 0, lev);
		}
	}

	/**
	 * Type 0 has no banner and finishes at once. Types 1 and 2 play a sound on frame 0, and type 2
	 * also switches to the boss music. The banner zooms in with a shadow over frames 0 to 24,
	 * holds until 47, fades 5 alpha per frame from 48, and returns true on the 64th call,
	 * resetting for the next wave.
	 */
	static boolean drawWaveInfo(int type, int lev) {
		if (type == 0) {
			return true;
		} else {
			int x = 266;
			int y = 160;
			int image = 0;
			switch (type) {
			case 1:
				image = 43;
				if (waveInfoIndex == 0) {
					GCanvas.sound
							.playMusicFromSoundPool(30);
				}
				break;

			case 2:
				image = 9;
				if (waveInfoIndex == 0) {
					GCanvas.sound
							.playMusicFromSoundPool(30);
					Sound.playmusic(R.raw.bgm_boss, true);
				}
				break;
			}

			if (waveInfoIndex <= 24) {
				Tools.setAlpha(40);
				Tools.setScale(x, y, zoomData2[Math.min(waveInfoIndex, zoomData.length - 1)],
						zoomData2[Math.min(waveInfoIndex, zoomData.length - 1)]);
				Tools.addImage(4, image, x, y, 12, 0, lev);
				Tools.setScale(x, y, zoomData[Math.min(waveInfoIndex, zoomData.length - 1)],
						zoomData[Math.min(waveInfoIndex, zoomData.length - 1)]);
				Tools.addImage(4, image, x, y, 12, 0, lev);
			} else if (waveInfoIndex > 24 && waveInfoIndex < 48) {
				Tools.addImage(4, image, x, y, 12, 0, lev);
			} else {
				Tools.setAlpha(100 - (waveInfoIndex - 48) * 5);
				Tools.addImage(4, image, x, y, 12, 0, lev);
			}

			waveInfoIndex++;
			if (waveInfoIndex >= 64) {
				waveInfoIndex = 0;
				return true;
			}
			return false;
		}
	}

	/**
	 * Ends every item effect, breaks the combo, frees the frog slots and empties the entity lists.
	 */
	static void clearItem() {
		fingerNum_bomb = 0;
		fingerNum_cut = 0;
		fingerNum_poison = 0;
		fingerNum_gold = 0;
		coverHP = 0;
		coverEleHP = 0;
		isMine = false;
		moreGoldBug = false;
		isBlizzard = false;
		isSnail = false;
		// Mine and blizzard countdowns are primed at 72 so a newly granted item does not fire at
		// once.
		mineIndex = 72;
		blizzardIndex = 72;
		isNuclear = false;
		nuclearIndex = 0;
		foodHp2 = 0;
		missCombo();

		isFrog = new boolean[FROGMAX];
		clearVector();
	}

	static Vector<DropItem> vDropItems = new Vector<DropItem>();

	/**
	 * Amounts under 100 drop as 40-value gold coins plus 10-value silver coins and one remainder
	 * coin; for example, 95 gives two gold, one silver of 10 and one of 5. Larger amounts use the
	 * single coin effect instead.
	 */
	static void addDropMoney(int x, int y, int money) {
		if (money < 100) {
			int gold = money / GOLD;
			for (int i = 0; i < gold; i++) {
				DropItem d = new DropItem(x, y, 56, GOLD, 0);
				vDropItems.addElement(d);
			}
			int silver = money - gold * GOLD;
			while (silver > 0) {
				if (silver >= SILVER) {
					DropItem d = new DropItem(x, y, 55, SILVER, 0);
					vDropItems.addElement(d);
					silver -= SILVER;
				} else {
					DropItem d = new DropItem(x, y, 55, silver, 0);
					vDropItems.addElement(d);
					silver = 0;
				}
			}

			GCanvas.sound.playMusicFromSoundPool(13);
			return;
		}
		addDropEffect(x, y, money);
		GCanvas.sound.playMusicFromSoundPool(12);

	}

	/**
	 * One coin carries the whole amount with isAdd set, joined by 24 value-less decorative drops
	 * with random images from 55 to 60.
	 */
	static void addDropEffect(int x, int y, int money) {
		DropItem di = new DropItem(x, y, 56, money, 1);
		di.isAdd = true;
		di.speed = 3.0f;
		vDropItems.addElement(di);

		for (int i = 0; i < 24; i++) {
			int rnd = GameMath.getRandom(55, 60);
			DropItem d = new DropItem(x, y, rnd, 0, 1);
			vDropItems.addElement(d);
		}
	}

	/**
	 * Drops are run without a pause check, so they keep animating on the result screens that
	 * create them.
	 */
	static void drawDropAnimation(int lev) {
		if (vDropItems == null || vDropItems.size() == 0) {
			return;
		}

		for (int i = 0; i < vDropItems.size(); i++) {
			DropItem d = vDropItems.elementAt(i);
			d.run();
			d.paint(lev);
			if (d.canRemove()) {
				vDropItems.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Each hit extends the combo and restarts its 48-frame display.
	 */
	static void combo() {
		combo++;
		comboIndex = 0;
		isCombo = true;
	}

	static void missCombo() {
		combo = 0;
		comboIndex = 0;
		isCombo = false;
	}

	/**
	 * Shown only for combos of 2 or more, while active and in play; every tenth combo uses the
	 * larger image 35 with its own number layout. Alpha starts at (48 - comboIndex) * 100 / 24,
	 * which is 200 at frame 0, passes 100 at frame 24 and reaches 50 at frame 36.
	 */
	static void drawCombo(int x, int y, int lev) {
		if (combo < 2 || !isCombo || pauseStatus()) {
			return;
		}

		if (combo % 10 == 0) {
			Tools.setAlpha((48 - comboIndex) * 100 / 24);
			Tools.setScale(x + 70, y, scaleIn[Math.min(comboIndex,
					scaleIn.length - 1)],
					scaleIn[Math.min(comboIndex, scaleIn.length - 1)]);
			Tools.addImage(4, 35, x + 70, y, 12, 0, lev);
			Tools.setAlpha((48 - comboIndex) * 100 / 24);
			Tools.setScale(x - 60, y, scaleIn[Math.min(comboIndex,
					scaleIn.length - 1)],
					scaleIn[Math.min(comboIndex, scaleIn.length - 1)]);
			Tools.addNum(combo, 4, 36, x - 60, y, 10, 0, 12, lev);
		} else {
			Tools.setAlpha((48 - comboIndex) * 100 / 24);
			Tools.setScale(x + 50, y, scaleIn[Math.min(comboIndex,
					scaleIn.length - 1)],
					scaleIn[Math.min(comboIndex, scaleIn.length - 1)]);
			Tools.addImage(4, 34, x + 50, y, 12, 0, lev);
			Tools.setAlpha((48 - comboIndex) * 100 / 24);
			Tools.setScale(x - 48, y, scaleIn[Math.min(comboIndex,
					scaleIn.length - 1)],
					scaleIn[Math.min(comboIndex, scaleIn.length - 1)]);
			Tools.addNum(combo, 4, 37, x - 48, y, 10, 0, 12, lev);
		}

		// After 48 frames the display switches off, while combo keeps its value until the next hit
		// or miss.
		comboIndex++;
		if (comboIndex >= 24 * 2) {
			comboIndex = 0;
			isCombo = false;
		}

	}

	/**
	 * The cut icon pulses between 90% and 110% only while there are no cut charges.
	 */
	static void drawCutIcon(int lev) {
		if (fingerNum_cut <= 0) {
			int[] scale = new int[] { 100, 105, 110, 105, 100, 95, 90, 95 };
			Tools.setScale(offX + 24, offY + 291, scale[GCanvas.gameTime
					% scale.length], scale[GCanvas.gameTime % scale.length]);
			Tools.addImage(5, 2, offX + 24, offY + 291, 172, 0, 43, 51,
					12, 0, lev);
		}
	}

	/**
	 * The menu panel slides in through drawMidMenuAct before its buttons become usable.
	 */
	static void toMidMenu() {
		isMidMenuAct=true;
		setStatus(ST_MIDMENU);
	}

	/**
	 * Hides the menu buttons and unlocks 23 and 57, undoing the end of drawMidMenuAct.
	 */
	static void midMenuBack() {
		isMidMenuAct=false;
		setStatus(ST_RUN);
		Engine.setButtonVisible(new short[] { 53, 54, 55, 56 }, false);
		Engine.lockButton(new short[] { 23, 57 }, false);
	}

	/**
	 * Once the slide has finished, only the buttons are drawn.
	 */
	static void drawMidMenu(int lev) {
		Engine.drawColorScreenBG(0xaa000000, lev);
		if (!isMidMenuAct) {
			Engine.drawButton(2000);
		} else {
			drawMidMenuAct(lev);
		}
	}

	/**
	 * Four rows slide in from the right using moveX, each lagging one frame behind the row above,
	 * while the last two rows share the same lag. The sound row picks its 32-pixel strip from
	 * Sound.isPlayBG. After 12 frames the menu buttons appear, 23 and 57 are locked, and the slide
	 * stops.
	 */
	static void drawMidMenuAct(int lev) {
		int[] moveX = new int[] { 533, 523, 503, 473, 433, 387, 392, 390 };

		Tools.addImage(4, 39, moveX[Math.min(Math.max(0, index), moveX.length - 1)], 55, 0, 0, 140, 44, 13, 0, lev);
		Tools.addImage(4, 39, moveX[Math.min(Math.max(0, index - 1), moveX.length - 1)], 115, 0, 44, 140, 44, 13, 0,
					lev);
		
		Tools.addImage(4, 39, moveX[Math.min(Math.max(0, index-2), moveX.length-1)], 175, 0, 88, 140, 44, 13, 0,
				lev);

		Tools.addImage(4, 32, moveX[Math.min(Math.max(0, index-3), moveX.length-1)], 235, 13, 0,
				lev);
		Tools.addImage(4, 24, moveX[Math.min(Math.max(0, index-3), moveX.length-1)] + 70, 257, 0, Sound.isPlayBG ? 0 : 32, 52, 32, 12, 0,
				lev);
		index++;
		if (index >= 12) {
			index = 0;
			Engine.setButtonVisible(new short[] { 53, 54, 55, 56 }, true);
			Engine.lockButton(new short[] { 23, 57 }, true);
			isMidMenuAct = false;
		}
	}

	/**
	 * Rank ids 0 to 35 are normal; higher ids are special ranks with their own banners and
	 * rewards.
	 */
	static boolean isNormalRank() {
		return rankID <= 35;
	}

	/**
	 * Offers three items: one from {1, 5}, always item 4, and one from {8, 8, 12, 12, 6}, where
	 * the repeated entries make 8 and 12 twice as likely as 6. Buttons 61 and 62 are shown and 23,
	 * 52 and 57 are locked.
	 */
	static void toRecommendItem() {
		Engine.setButtonVisible(new short[] { 61, 62 }, true);
		Engine.lockButton(new short[] { 23, 52, 57 }, true);
		setStatus(ST_ITEM);

		int[] ran1 = new int[] { 1, 5 };
		int[] ran2 = new int[] { 8, 8, 12, 12, 6 };
		int item1 = GameMath.getRandom(ran1.length - 1);
		int item2 = GameMath.getRandom(ran2.length - 1);
		recommendItemList = new int[] { ran1[item1], 4,
				ran2[item2] };
	}

	/**
	 * Resumes play and restores the buttons that toRecommendItem changed.
	 */
	static void recommendItemBack() {
		setStatus(ST_RUN);
		Engine.setButtonVisible(new short[] { 61, 62 }, false);
		Engine.lockButton(new short[] { 23, 52, 57 }, false);
	}

	/**
	 * Charge-based items get Data.item[id].times * UI.getItemTimePer() charges, while flag items
	 * switch on and frogs are added to free slots; ids without a case grant nothing.
	 */
	static void getRecommendItem() {
		for (int i = 0; i < recommendItemList.length; i++) {
			int id = recommendItemList[i];
			switch (id) {
			case 8:
				isMine = true;
				break;
			case 4:
				fingerNum_cut = Data.item[id].times * UI.getItemTimePer();
				break;
			case 5:
				coverEleHP = (Data.item[id].times * UI.getItemTimePer());
				break;
			case 0:
				fingerNum_bomb = (Data.item[id].times * UI.getItemTimePer());
				break;
			case 12:
				isBlizzard = true;
				break;
			case 6:
				addFrog(1);
				break;
			case 1:
				addFrog(0);
				break;
			}
		}

		GCanvas.sound.playMusicFromSoundPool(11);
		recommendItemBack();
	}

	/**
	 * Three slots 81 pixels apart starting at x 187, with ring backgrounds turning 30° per frame
	 * in a 12-frame cycle.
	 */
	static void drawRecommendItem(int lev) {
		Engine.drawColorScreenBG(0xaa000000, lev);
		Tools.addImage(4, 49, 128, 46, 13, 0, lev);
		for (int i = 0; i < recommendItemList.length; i++) {
			int angle = (GCanvas.gameTime % 12) * 30;
			Tools.setRotate(187 + i * 81, 160, angle);
			Tools.addImage(4, 51, 187 + i * 81, 160, 12, 0, lev);
			Tools.addImage(5, 2, 187 + i * 81, 160, recommendItemList[i] * 43, 0,
					43, 51, 12, 0, lev);
		}
		Engine.drawButton(lev);
	}

}
