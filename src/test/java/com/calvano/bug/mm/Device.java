package com.calvano.bug.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part, for the launcher and the tests: starts GameActivity as Android would, runs
 * frames through GCanvas's own paint, taps through GCanvas.onTouch and presses keys through
 * GameActivity.onKeyDown. The game's state is static, so a start first puts back what a new
 * process would have.
 */
class Device
{
	static ActivityController<GameActivity> controller;
	static GameActivity activity;
	static Bitmap screen;
	static Canvas canvas;

	static GameActivity start()
	{
		GCanvas.gameStatus = GCanvas.ST_SP;
		GCanvas.isSkip = false;
		GCanvas.systemEvent = GCanvas.SYS_NULL;
		UI.index = 0;
		UI.canGetGift = true;
		UI.selectRankIndex = 0;
		Engine.loadCompleted = false;
		Engine.bn = null;
		Rank.status = Rank.ST_READY;
		Rank.rankID = 0;
		Rank.clearItem();
		Effect.vEffect.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		screen = Bitmap.createBitmap(GameActivity.screenWidth, GameActivity.screenHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		return activity;
	}

	static void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			GCanvas.me.paint(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Touches with pointer 0 at a point of the 533x320 game screen. */
	static void touch(int action, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * GCanvas.scaleWidthPercent, y
				* GCanvas.scaleHeightPercent, 0);
		GCanvas.me.onTouch(GCanvas.me, e);
		e.recycle();
	}

	static void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static void key(int keyCode)
	{
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	static boolean visible(int id)
	{
		Engine.Button b = Engine.getButton(id);
		return b != null && b.visible && !b.locked;
	}

	/** Taps button id at its centre. */
	static void press(int id)
	{
		Engine.Button b = Engine.getButton(id);
		tap(b.pos[1], b.pos[2]);
	}

	/** Launches and goes on to the menu, claiming the day's gift if it is offered. */
	static void toMenu()
	{
		start();
		frames(40);
		if (GCanvas.gameStatus == GCanvas.ST_PERDAY)
		{
			frames(10);
			press(58);
			frames(30);
			press(60);
		}
		frames(30);
	}

	/** From the menu to the shop of stage (0..11) of the first chapter. */
	static void toShop(int stage)
	{
		press(0);
		frames(30);
		press(4);
		frames(30);
		press(5 + stage);
		frames(30);
	}

	/** Starts the rank from the shop, through the shop's tutorials if they show. */
	static void toRank()
	{
		if (visible(65))
		{
			press(65);
			frames(20);
			press(66);
			frames(5);
			press(67);
		}
		else
		{
			if (visible(70))
				press(70);
			press(37);
		}
		frames(50);
	}

	/**
	 * Plays until the rank is won or lost or maxFrames pass: closes info cards, presses the
	 * pointed bomb, takes the recommended items, and with tapBugs taps every bug on the screen.
	 */
	static void play(boolean tapBugs, int maxFrames)
	{
		for (int i = 0; i < maxFrames && Rank.status != Rank.ST_WIN
				&& Rank.status != Rank.ST_FAIL; i++)
		{
			if (Rank.status == Rank.ST_INFO && Rank.infoType == Rank.IT_PRESSED)
				press(52);
			else if (Rank.status == Rank.ST_INFO && visible(23))
				press(23);
			else if (Rank.status == Rank.ST_ITEM)
				press(61);
			else if (tapBugs && Rank.status == Rank.ST_RUN)
			{
				for (Bug bug : new java.util.ArrayList<Bug>(Rank.vBug))
				{
					if (bug.canTouch() && bug.x > 0 && bug.x < 533 && bug.y > 0 && bug.y < 320
							&& Engine.findButton((int) bug.x, (int) bug.y) == null)
						tap(bug.x, bug.y);
				}
			}
			frames(1);
		}
	}

	/** Clicks a button of the latest dialog. */
	static void dialogButton(int which)
	{
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
