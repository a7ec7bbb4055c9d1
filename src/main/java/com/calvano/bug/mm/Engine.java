/*
 * Drives screen changes and touch input. toNextStatus stores the target in SM_type, frees a
 * running rank and switches GCanvas to loading; sourceManager(type) then builds the new screen.
 * Each screen's buttons live in bn, picked from BUTTON by initButton. A button runs action only
 * when the pointer that pressed it releases inside it, and touches off buttons during a rank go to
 * Rank. screenShake writes Rank.offX and offY, which the rank's drawing adds to positions.
 */
package com.calvano.bug.mm;

/**
 * Status loading, the buttons of every screen, touch routing and the screen shake.
 */
public final class Engine
{
	/**
	 * Targets for toNextStatus and sourceManager; TO_MENU and TO_GIFTBACK build the same screen,
	 * as do TO_SELECTRANK, TO_SHOPBACK and TO_RANKBACK, the last also restarting the music.
	 */
	static final byte TO_FIRST = 0;
	static final byte TO_SELECTRANK = 1;
	static final byte TO_SHOP = 2;
	static final byte TO_MENU = 3;
	static final byte TO_RANK = 4;
	static final byte TO_RANKBACK = 5;
	static final byte TO_RETRY = 6;
	static final byte TO_SPERANK = 7;
	static final byte TO_PAY = 8;
	static final byte TO_GIFTBACK = 9;
	static final byte TO_SHOPBACK = 10;
	static boolean loadCompleted;
	static byte SM_type;
	/**
	 * The current screen's buttons; null between screens, and every loop here tests for that.
	 */
	static Button[] bn;
	static int shakePower;
	static int shakeTime;

	/**
	 * Every button: id, centre x, centre y, width, height. A button with no word has its face
	 * drawn by its screen (52 and 71 by Rank's icons, the others by UI's pictures).
	 */
	static final short[][] BUTTON = { { 0, 267, 250, 150, 46 }, { 1, 488, 132, 56, 64 },
			{ 2, 45, 132, 56, 64 }, { 3, 267, 132, 240, 150 }, { 4, 267, 279, 120, 40 },
			{ 5, 67, 95, 70, 90 }, { 6, 147, 95, 70, 90 }, { 7, 227, 95, 70, 90 },
			{ 8, 307, 95, 70, 90 }, { 9, 387, 95, 70, 90 }, { 10, 467, 95, 70, 90 },
			{ 11, 67, 185, 70, 90 }, { 12, 147, 185, 70, 90 }, { 13, 227, 185, 70, 90 },
			{ 14, 307, 185, 70, 90 }, { 15, 387, 185, 70, 90 }, { 16, 467, 185, 70, 90 },
			{ 17, 45, 290, 70, 36 }, { 18, 186, 250, 100, 40 }, { 19, 346, 250, 100, 40 },
			{ 22, 60, 290, 90, 40 }, { 23, 266, 282, 100, 36 }, { 24, 266, 250, 140, 44 },
			{ 25, 110, 28, 70, 34 }, { 26, 190, 28, 70, 34 }, { 27, 73, 114, 60, 90 },
			{ 28, 138, 114, 60, 90 }, { 29, 203, 114, 60, 90 }, { 30, 268, 114, 60, 90 },
			{ 31, 333, 114, 60, 90 }, { 32, 398, 114, 60, 90 }, { 33, 463, 114, 60, 90 },
			{ 34, 18, 114, 30, 60 }, { 35, 515, 114, 30, 60 }, { 36, 460, 282, 90, 36 },
			{ 37, 481, 28, 90, 40 }, { 38, 35, 28, 60, 34 }, { 46, 493, 28, 70, 36 },
			{ 47, 493, 110, 64, 36 }, { 48, 493, 157, 64, 36 }, { 49, 493, 204, 64, 36 },
			{ 50, 60, 28, 70, 36 }, { 51, 346, 250, 100, 40 }, { 52, 24, 286, 41, 63 },
			{ 53, 460, 77, 140, 44 }, { 54, 460, 137, 140, 44 }, { 55, 460, 197, 140, 44 },
			{ 56, 460, 257, 70, 36 }, { 57, 505, 296, 48, 36 }, { 58, 267, 290, 120, 40 },
			{ 59, 334, 250, 100, 36 }, { 60, 200, 250, 100, 36 }, { 61, 200, 250, 100, 36 },
			{ 62, 334, 250, 100, 36 }, { 63, 200, 280, 100, 40 }, { 64, 334, 280, 100, 40 },
			{ 65, 266, 276, 100, 36 }, { 66, 73, 114, 60, 90 }, { 67, 481, 28, 90, 40 },
			{ 70, 266, 276, 100, 36 }, { 71, 24, 291, 43, 51 } };
	/**
	 * The words match BUTTON by row, not by id, since the ids skip numbers: row 20 holds id 22,
	 * the exit button, and WORD[20] is its word. Both arrays have 61 rows.
	 */
	static final String[] WORD = { "开始游戏", null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, "返回", "返回", "下一关", "退出", "继续",
			"特殊关卡", "道具", "礼包", null, null, null, null, null, null, null, "<", ">", "购买",
			"开始", "返回", "设置", "音乐", "帮助", "关于", "更多", "重试", null, "继续游戏", "重新开始",
			"返回选关", "音乐", "暂停", "领取", "购买礼包", "确定", "领取", "跳过", "购买", "返回", "关闭",
			null, "开始", "关闭", null };

	static final class Button
	{
		/**
		 * Shares its BUTTON row, so changing it changes the table for every later screen.
		 */
		short[] pos;
		String word;
		boolean visible = true;
		boolean locked;
		/** The pointer holding it down, -1 for none. */
		int pressed = -1;

		boolean contains(int x, int y)
		{
			// A centred box, compared at double scale to avoid halving: id 0 at (267, 250), 150 by
			// 46, accepts x 192..342 and y 227..273.
			return Math.abs(x - pos[1]) * 2 <= pos[3] && Math.abs(y - pos[2]) * 2 <= pos[4];
		}
	}

	/** Makes the listed buttons, all visible and unlocked. */
	static void initButton(short[] ids)
	{
		// Sized for every requested id; ids missing from BUTTON are skipped and the copy below
		// trims the unused tail. BUTTON's ids are distinct, so n never exceeds ids.length.
		Button[] b = new Button[ids.length];
		int n = 0;
		for (int i = 0; i < ids.length; i++)
		{
			for (int j = 0; j < BUTTON.length; j++)
			{
				if (BUTTON[j][0] == ids[i])
				{
					b[n] = new Button();
					b[n].pos = BUTTON[j];
					b[n++].word = WORD[j];
				}
			}
		}
		bn = new Button[n];
		System.arraycopy(b, 0, bn, 0, n);
	}

	static void clearButton()
	{
		bn = null;
	}

	/**
	 * Returns the first button with that id, or null when it is not on this screen; the callers
	 * below then ignore it.
	 */
	static Button getButton(int id)
	{
		for (int i = 0; bn != null && i < bn.length; i++)
		{
			if (bn[i].pos[0] == id)
				return bn[i];
		}
		return null;
	}

	static void setButtonVisible(short[] ids, boolean visible)
	{
		for (int i = 0; i < ids.length; i++)
		{
			Button b = getButton(ids[i]);
			if (b != null)
				b.visible = visible;
		}
	}

	/** true: the buttons can't be pressed. */
	static void lockButton(short[] ids, boolean lock)
	{
		for (int i = 0; i < ids.length; i++)
		{
			Button b = getButton(ids[i]);
			if (b != null)
				b.locked = lock;
		}
	}

	static void lockAllButton(boolean lock)
	{
		for (int i = 0; bn != null && i < bn.length; i++)
		{
			bn[i].locked = lock;
		}
	}

	static void drawButton(int lev)
	{
		for (int i = 0; bn != null && i < bn.length; i++)
		{
			Button b = bn[i];
			if (!b.visible)
				continue;
			short id = b.pos[0];
			if (id == 52 || id == 71)
			{
				if (b.locked)
					Tools.setColor(0);
				if (id == 52)
					Rank.drawBombIcon(lev);
				else
					Rank.drawCutIcon(lev);
				continue;
			}
			if (b.word == null)
				continue;
			String word = b.word;
			// The two music buttons show the music state after their word.
			if (id == 47 || id == 56)
				word += Sound.isPlayBG ? "开" : "关";
			// Grey when locked, darker while a pointer holds it, otherwise the normal face; the
			// word's colour follows the same three states.
			int fill = b.locked ? 0xff888888 : (b.pressed >= 0 ? 0xffa06010 : 0xffe0a030);
			Tools.addRoundRect(b.pos[1], b.pos[2], b.pos[3], b.pos[4], 8, 8, true, 12,
					fill, lev);
			Tools.addRoundRect(b.pos[1], b.pos[2], b.pos[3], b.pos[4], 8, 8, false, 12,
					0xff402000, lev);
			Tools.addString(word, b.pos[1], b.pos[2], 12, 18, 1,
					b.locked ? 0xff444444 : (b.pressed >= 0 ? 0xffffffff : 0xff402000), lev);
		}
	}

	static Button findButton(int x, int y)
	{
		for (int i = 0; bn != null && i < bn.length; i++)
		{
			// Hidden and locked buttons take no touches; buttons 27 and 66 share one box, so the
			// one earlier in bn wins.
			if (bn[i].visible && !bn[i].locked && bn[i].contains(x, y))
				return bn[i];
		}
		return null;
	}

	static void buttonPressed(int id, int x, int y)
	{
		// While paused, any press only resumes through pauseCtrl(0); neither the buttons nor Rank
		// get it.
		if (GCanvas.gameStatus == GCanvas.ST_PAUSE)
		{
			GCanvas.me.pauseCtrl(0);
			return;
		}
		Button b = findButton(x, y);
		// Only marks the button with the pointer id; its action waits for the release.
		if (b != null)
			b.pressed = id;
		else if (GCanvas.gameStatus == GCanvas.ST_RANK)
			Rank.ctrl_pressed(id, x, y);
	}

	static void buttonMove(int id, int x, int y)
	{
		if (GCanvas.gameStatus == GCanvas.ST_RANK)
			Rank.ctrl_move(id, x, y);
	}

	/** A release on the button that the same pointer pressed runs its action. */
	static void buttonReleased(int id, int x, int y)
	{
		for (int i = 0; bn != null && i < bn.length; i++)
		{
			Button b = bn[i];
			// Finds the button this pointer pressed; a release outside it, or after it was hidden
			// or locked, only clears the mark. The return keeps Rank from also seeing a release
			// that began on a button.
			if (b.pressed == id)
			{
				b.pressed = -1;
				if (b.visible && !b.locked && b.contains(x, y))
					action(b.pos[0]);
				return;
			}
		}
		if (GCanvas.gameStatus == GCanvas.ST_RANK)
			Rank.ctrl_released(id, x, y);
	}

	/** Closes a shop tutorial opened by UI.toInfo_teach or UI.toInfo_pressed. */
	static void closeShopInfo(short id)
	{
		UI.isInfo = false;
		UI.shopStatus = 0;
		lockAllButton(false);
		// Hides the button that closed the tutorial so it can't be pressed again.
		setButtonVisible(new short[] { id }, false);
	}

	static void action(short id)
	{
		switch (id)
		{
		case 0:
			GCanvas.sound.playMusicFromSoundPool(16);
			toNextStatus(TO_SELECTRANK);
			break;
		case 22:
			GameActivity.me.exitGame();
			break;
		case 46:
			// Step 0 goes to 1 and step 2 goes to 3, which also hides the music, help and about
			// buttons; other steps ignore the press.
			if (UI.setupStep == 0)
				UI.setupStep = 1;
			else if (UI.setupStep == 2)
			{
				UI.setupStep = 3;
				setButtonVisible(new short[] { 47, 48, 49 }, false);
			}
			break;
		case 47:
		case 56:
			Sound.isPlayBG = !Sound.isPlayBG;
			// Sound effects are switched together with the music.
			Sound.isPlayEffect = Sound.isPlayBG;
			if (Sound.isPlayBG)
				Sound.playCurMusic();
			else
				Sound.pauseCurMusic();
			break;
		case 48:
			GameActivity.me.drawHelp();
			break;
		case 49:
			GameActivity.me.drawAbout();
			break;
		case 1:
			UI.selectRank_Right();
			break;
		case 2:
			UI.selectRank_left();
			break;
		case 3:
		case 4:
			UI.selectBigRank();
			break;
		case 17:
			GCanvas.sound.playMusicFromSoundPool(28);
			UI.selectRankStep = 4;
			UI.index = 0;
			clearButton();
			break;
		case 5: case 6: case 7: case 8: case 9: case 10:
		case 11: case 12: case 13: case 14: case 15: case 16:
		{
			// Twelve ranks a page: page 1, button 9 gives 12 + 9 - 5 = 16. A negative rankOpen
			// entry means the rank is still closed.
			int rank = UI.selectRankIndex * 12 + id - 5;
			if (Rank.rankOpen[rank] >= 0)
			{
				GCanvas.sound.playMusicFromSoundPool(16);
				Rank.rankID = rank;
				toNextStatus(TO_SHOP);
			}
			else
			{
				GCanvas.sound.playMusicFromSoundPool(28);
				GameActivity.me.showToast("暂未开启");
			}
		}
			break;
		case 25:
		case 26:
			GCanvas.sound.playMusicFromSoundPool(27);
			UI.changePage(id - 25);
			break;
		case 27: case 28: case 29: case 30: case 31: case 32: case 33:
			if (UI.shopItemStart + id - 27 < UI.shopPageList.length)
				UI.shopIndex = (byte) (UI.shopItemStart + id - 27);
			break;
		case 34:
			// Moving left past the first shown slot scrolls the window back one; at index 0
			// nothing changes.
			if (UI.shopIndex > 0 && --UI.shopIndex < UI.shopItemStart)
				UI.shopItemStart--;
			break;
		case 35:
			// Moving right past the last of the PAGEMAX shown slots scrolls forward one; the last
			// item stops it.
			if (UI.shopIndex < UI.shopPageList.length - 1
					&& ++UI.shopIndex >= UI.shopItemStart + UI.PAGEMAX)
				UI.shopItemStart++;
			break;
		case 36:
			if (UI.buyItem(UI.shopPageList[UI.shopIndex]))
				GCanvas.sound.playMusicFromSoundPool(11);
			break;
		case 37:
			toNextStatus(TO_RANK);
			break;
		case 38:
			GCanvas.sound.playMusicFromSoundPool(28);
			toNextStatus(TO_SHOPBACK);
			break;
		case 65:
			closeShopInfo(id);
			UI.toInfo_pressed(3);
			break;
		case 66:
			closeShopInfo(id);
			// Selects the first shown slot and buys it through case 36 before the next tutorial
			// step.
			UI.shopIndex = UI.shopItemStart;
			action((short) 36);
			UI.toInfo_pressed(4);
			break;
		case 67:
			closeShopInfo(id);
			toNextStatus(TO_RANK);
			break;
		case 70:
			closeShopInfo(id);
			break;
		case 58:
			UI.toPerday2();
			break;
		case 59:
			toNextStatus(TO_PAY);
			break;
		case 60:
		case 64:
			UI.toMenu();
			break;
		case 63:
			Message.send(7);
			break;
		case 57:
			GCanvas.sound.playMusicFromSoundPool(16);
			Rank.toMidMenu();
			break;
		case 53:
			Rank.midMenuBack();
			break;
		case 54:
		case 51:
			toNextStatus(TO_RETRY);
			break;
		case 55:
		case 18:
			toNextStatus(TO_RANKBACK);
			break;
		case 19:
			// Only normal ranks below 35 go on to the next one; rank 35 and the special ranks
			// return to rank selection.
			if (Rank.isNormalRank() && Rank.rankID < 35)
			{
				Rank.rankID++;
				toNextStatus(TO_SHOP);
			}
			else
				toNextStatus(TO_RANKBACK);
			break;
		case 24:
			toNextStatus(TO_SPERANK);
			break;
		case 52:
			if (Rank.bombNum > 0)
				Rank.useNuclear();
			break;
		case 71:
			// Sets, not adds, the knife uses: item 4's times scaled by UI.getItemTimePer().
			Rank.fingerNum_cut = Data.item[4].times * UI.getItemTimePer();
			break;
		case 23:
			Rank.infoBack();
			break;
		case 61:
			Rank.getRecommendItem();
			break;
		case 62:
			Rank.recommendItemBack();
			break;
		}
	}

	/**
	 * Shows the loading screen; GCanvas then calls sourceManager(type) to start the next screen.
	 * Leaving a rank frees its images and saves the coins that landed after its result.
	 */
	static void toNextStatus(byte type)
	{
		SM_type = type;
		loadCompleted = false;
		clearButton();
		// Only leaving a rank frees it and writes the record, and both happen before the status
		// changes.
		if (GCanvas.gameStatus == GCanvas.ST_RANK)
		{
			Rank.free();
			Record.writeDB();
		}
		GCanvas.setST(GCanvas.ST_LOADNEXT, 0);
		loadCompleted = true;
	}

	static void sourceManager(int type)
	{
		switch (type)
		{
		// The first load reads the save, checks the day, loads five image groups and returns
		// without setting a new status.
		case TO_FIRST:
			Record.readDB();
			UI.checkNextDay();
			Tools.loadImages(2);
			Tools.loadImages(5);
			Tools.loadImages(9);
			Tools.loadImages(10);
			Tools.loadImages(11);
			loadCompleted = true;
			return;
		case TO_MENU:
		case TO_GIFTBACK:
			UI.initMenu();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		// Falls through: plays bgm_rank3, then builds the same screen as TO_SELECTRANK.
		case TO_RANKBACK:
			Sound.playmusic(R.raw.bgm_rank3, true);
		case TO_SELECTRANK:
		case TO_SHOPBACK:
			UI.initSelectRank();
			GCanvas.setST(GCanvas.ST_SELECTRANK, 1);
			break;
		case TO_SHOP:
			UI.initShop();
			GCanvas.setST(GCanvas.ST_SHOP, 1);
			break;
		// Falls through twice: a special rank swaps rankID to its speRank, then clears the items
		// as a retry does, then starts the rank; TO_RANK starts it without clearing.
		case TO_SPERANK:
			Rank.rankID = Data.rf[Rank.rankID].speRank;
		case TO_RETRY:
			Rank.clearItem();
		case TO_RANK:
			Rank.initRank();
			// Rank 36 teaches the knife in place of the bomb.
			Engine.setButtonVisible(new short[] { 52 }, Rank.rankID != 36);
			Engine.setButtonVisible(new short[] { 71 }, Rank.rankID == 36);
			GCanvas.setST(GCanvas.ST_RANK, 1);
			break;
		case TO_PAY:
			UI.initPay();
			GCanvas.setST(GCanvas.ST_PAY, 1);
			break;
		}
	}

	static void drawColorScreenBG(int color, int lev)
	{
		Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, 0, color,
				lev);
	}

	static void setShake(int power, int frames)
	{
		// A new shake replaces any shake still running.
		shakePower = power;
		shakeTime = frames;
	}

	static void screenShake()
	{
		if (shakeTime > 0)
		{
			shakeTime--;
			// Each frame picks new offsets in -power..power on each axis, so power 4 gives -4..4;
			// once the time runs out they go back to 0.
			Rank.offX = GameMath.getRandom(-shakePower, shakePower);
			Rank.offY = GameMath.getRandom(-shakePower, shakePower);
		}
		else
		{
			Rank.offX = 0;
			Rank.offY = 0;
		}
	}

	/** The nuclear bomb's white flash, fading over its frames. */
	static void drawScreenFlash()
	{
		if (GCanvas.gameStatus == GCanvas.ST_RANK && Rank.isNuclear)
		{
			// Alpha drops 16 a step: nuclearIndex 0 gives 80, 3 gives 32 and 5 gives 0.
			Tools.setAlpha(80 - Rank.nuclearIndex * 16);
			drawColorScreenBG(0xffffffff, 2500);
		}
	}
}
