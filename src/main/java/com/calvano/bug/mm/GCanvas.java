/*
 * Runs the game's drawing surface. Each frame is drawn into a fixed 533×320 offscreen bitmap,
 * chosen by the static gameStatus state machine, and that bitmap is then scaled onto the real
 * screen. State changes go through setST, which can stage a black fade; paintAll draws that fade
 * at the top of each frame and then moves to nextStatus. Touches reach onTouch, are scaled into
 * the same 533×320 space, and are stored in a fixed pool of TouchEvent slots keyed by pointer id;
 * touchEvents then passes them to Engine. A sliding info banner and the pause screen share static
 * state with the rest of the game through the singleton me, and surfaceCreated starts a DrawThread
 * whose isViewOn flag surfaceDestroyed clears.
 */
package com.calvano.bug.mm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public final class GCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener
{
	static int MaxVol;
	static boolean isFree = true;
	/**
	 * Logical resolution used by all game drawing and touch coordinates; the constructor's scale
	 * factors map it to the real screen.
	 */
	public static final int SCREEN_WIDTH = 533;
	public static final int SCREEN_HEIGHT = 320;
	public static int strHeight = 30; // 文字高度
	private SurfaceHolder sfh;
	public static Resources res;
	private GestureDetector detector;

	static GCanvas me;
	static final byte SYS_NULL = 0;
	static final byte SYS_INFO = 1;
	/**
	 * infoTime indexes addX. INFO_MAX - 10 (3) is the centred hold step, and reaching addX.length
	 * (8) ends the banner.
	 */
	public static final int INFO_MAX = 13;
	public static byte infoTime;
	static byte systemEvent = SYS_NULL;
	private Paint paint;
	private DrawThread dt;
	/**
	 * toPause only pauses states above 0, so ST_OPEN and the negative states below are never
	 * paused.
	 */
	static protected final byte ST_OPEN = 0;
	static protected final byte ST_LOADING = 1;
	static protected final byte ST_MENU = 2;
	static protected final byte ST_MIDMENU = 3;
	static protected final byte ST_SETUP = 4;
	static protected final byte ST_HELP = 5;
	static protected final byte ST_ABOUT = 6;
	static protected final byte ST_PLAY = 7;
	static protected final byte ST_OVER = 8;
	static protected final byte ST_PAUSE = 9;
	static protected final byte ST_PAY = 18;
	static protected final byte ST_PERDAY = 17;
	static protected final byte ST_SHOP = 16;
	static protected final byte ST_SELECTRANK = 15;
	static protected final byte ST_RANK = 14;
	static protected final byte ST_LOADNEXT = 13;
	static protected final byte ST_SAVE = 12;
	static protected final byte ST_LOADOPEN = -1;
	static protected final byte ST_ISSOUND = -2;
	static protected final byte ST_CP = -3;
	static protected final byte ST_SP = -4;
	static byte alfIndex;
	/**
	 * Ratio of real screen size to logical size, e.g. a 1066 px wide screen gives 2.0. paint
	 * multiplies by it and onTouch divides by it.
	 */
	static float scaleWidthPercent;
	static float scaleHeightPercent;
	/**
	 * State saved by toPause and restored by pauseCtrl.
	 */
	static byte pauseSt;
	static Message msg;
	Engine engine;
	static Sound sound;
	static byte gameStatus = ST_SP;	// 现在的状态
	static byte lastStatus = ST_SP;
	static boolean isSkip = false;
	/**
	 * Target of a staged change from setST; paintAll switches to it once the fade finishes.
	 */
	static byte nextStatus = ST_SP;
	/**
	 * Transition mode from the last setST call: 1 fades in from black, other values fade to black.
	 */
	static byte withStatus = ST_OPEN;
	static int index = 0;
	static int gameTime = 0;
	static int ScreenW = 0;
	static int ScreenH = 0;
	static int currentVol = 8;
	static int CurVol = 8; // 现在的音量
	/**
	 * Offscreen frame at logical resolution; RGB_565 has no alpha, so the finished frame is
	 * opaque.
	 */
	Bitmap buffBitmap;
	Canvas buffCanvas;
	static PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);
	public static final int TOUCH_MAX = 5;
	static char[][][] infoStr;
	/**
	 * Horizontal banner offset per infoTime step. Steps 0 to 2 slide in from the right, 3 is
	 * centred, and 4 to 7 slide out to the left; -533 is one full screen width.
	 */
	int[] addX = { 266, 133, 66, 0, -66, -133, -266, -533 };
	/**
	 * Fifteen black overlays of rising opacity, one used per frame by drawChangeStatusEffect.
	 */
	static int[] alfCol = { 0x11000000, 0x22000000, 0x33000000, 0x44000000, 0x55000000,
			0x66000000, 0x77000000, 0x88000000, 0x99000000, 0xaa000000, 0xbb000000, 0xcc000000,
			0xdd000000, 0xee000000, 0xff000000 };
	static byte tempKey = -1;
	static String[] tempStr = { "" };
	static boolean isRest = false;
	static byte keylate = 0;
	static boolean canResetPause = true;
	/**
	 * One slot for each pointer id below TOUCH_MAX, reused for the life of the view.
	 */
	private TouchEvent[] events;

	public GCanvas(Context context) throws IOException
	{
		super(context);
		// Set first so static callers such as GameActivity can reach this view.
		me = this;
		engine = new Engine();
		res = this.getResources();
		this.sfh = this.getHolder();// 获得SurfaceHolder对象
		this.sfh.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		detector = new GestureDetector(this);
		sound = new Sound(context);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
		this.setLongClickable(true);// 设置能够长按
		this.setOnTouchListener(this);
		detector.setIsLongpressEnabled(true);// 打开长按识别
		// Reads GameActivity.screenWidth and screenHeight, so the activity must set them before it
		// constructs this view.
		scaleWidthPercent = (float) GameActivity.screenWidth / SCREEN_WIDTH;
		scaleHeightPercent = (float) GameActivity.screenHeight / SCREEN_HEIGHT;
		buffBitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.RGB_565);
		buffCanvas = new Canvas(buffBitmap);
		msg = new Message();
		// The touch slots must exist before onTouch can fire.
		initTouchEvent();
		Tools.loadImages(3);
	}

	public void paint(Canvas canvas)
	{

		// At exactly 1:1 the canvas is left unscaled and unfiltered.
		if (scaleWidthPercent != 1 || scaleHeightPercent != 1)
		{
			canvas.scale(scaleWidthPercent, scaleHeightPercent);
			canvas.setDrawFilter(pfdf);
		}

		// The whole frame goes to the buffer first and is then copied in one blit, so the scale
		// above applies only to the finished frame.
		paintAll(buffCanvas);
		canvas.drawBitmap(buffBitmap, 0, 0, null);
	}

	int curFps;
	long curTime;

	protected void paintAll(Canvas canvas)
	{
		canvas.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		// gameTime counts frames; the blinking and rotation below depend on it.
		gameTime++;

		Engine.drawScreenFlash();

		// A staged transition draws one overlay step per frame. After the 15th step the state
		// switches and alfIndex resets.
		if (isSkip)
		{
			if (drawChangeStatusEffect())
			{
				gameStatus = nextStatus;
				isSkip = false;
				alfIndex = 0;
			}
		}

		// States with no case here, such as ST_OPEN or ST_PLAY, draw nothing from this switch.
		switch (gameStatus)
		{
		case ST_SP:
		{
			UI.draw_SP();
		}
			break;
		case ST_CP:
		{
			UI.draw_CP(canvas);
		}
			break;

		case ST_MENU:
		{
			UI.draw_menu(0);
			break;
		}
		case ST_SHOP:
		{
			UI.drawShopAll(0);
		}
			break;
		case ST_PAY:
			UI.drawPay(0);
			break;
		case ST_PERDAY: // 每日礼包
			UI.drawPerDay(0);
			break;
		case ST_SELECTRANK: // 选择关卡
		{
			UI.draw_selectRank(0);
		}
			break;
		case ST_RANK: // 关卡
		{
			Rank.run();
			Rank.draw();
		}
			break;
		case ST_LOADNEXT:
		{
			drawLoad();
			// The spinner shows each frame until Engine reports loading done, and then
			// sourceManager takes over.
			if (Engine.loadCompleted)
			{
				Engine.sourceManager(Engine.SM_type);
			}
		}

			break;
		case ST_PAUSE:
		{
			drawPause();
		}
			break;
		}

		// The banner is frozen while paused, because drawInfo also advances its timer.
		if (gameStatus != GCanvas.ST_PAUSE)
		{

			systemEventDraw();
		}

		// Once a second or more has passed, fps = repaints × 1000 / elapsed ms, e.g. 45 repaints
		// in 1500 ms gives 30.
		long time = System.currentTimeMillis() - curTime;
		if (time >= 1000)
		{
			curFps = (int) ((DrawThread.repaintTimes * 1000) / time);
			DrawThread.repaintTimes = 0;
			curTime = System.currentTimeMillis();
		}

		Sound.playSoundEffect(); 

		// Called last, so it follows every Tools.add* call made for this frame.
		Tools.drawAll(canvas, paint);
	}

	/**
	 * 绘制暂停界面
	 */
	void drawPause()
	{
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, 0,
				0xff000000, 0);
		Tools.addString("暂停", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 20, 12, 0xffffffff, 7000);

		// The hint shows on 7 of every 10 frames (remainders 3 to 9), which makes it blink.
		if (gameTime % 10 > 2)
		{
			Tools.addString("按任意键返回", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 20, 12,
					0xffffffff, 7000);
		}

	}

	private void drawLoad()
	{
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, 0,
				0xff000000, 0);
		// (gameTime % 12) * 30 steps from 0 to 330 degrees, one full turn every 12 frames.
		Tools.setRotate(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, (gameTime % 12) * 30);
		Tools.addImage(5, 0, SCREEN_WIDTH / 2,
				SCREEN_HEIGHT / 2, 12, 0, 0);
		Tools.addString("加载中", SCREEN_WIDTH / 2, SCREEN_HEIGHT/2+80, 12,
				20, 0, 0xffffffff, 0);
		index++;
	}

	/**
	 * Resets the index counters and records lastStatus. with 0 switches at once. with 1 switches
	 * now and fades in from black over 15 frames. with 2 keeps drawing the current state while
	 * fading to black, then switches. Any other value only updates lastStatus and withStatus.
	 */
	public static void setST(byte st, int with)
	{
		index = 0;
		UI.index = 0;
		lastStatus = gameStatus;
		withStatus = (byte) with;
		switch (withStatus)
		{
		case 0:
			gameStatus = st;
			isSkip = false;
			break;
		case 1:
		{
			gameStatus = st;
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
		}
			break;
		case 2:
		{
			nextStatus = st;
			alfIndex = 0;
			isSkip = true;
		}
		}

	}

	/**
	 * 绘制切换场景的效果
	 * 
	 * @return 效果是否结束
	 */
	public static boolean drawChangeStatusEffect()
	{

		// Mode 1 walks alfCol backwards, from opaque to clear; other modes walk it forwards. For
		// example, alfIndex 0 in mode 1 picks index 14, 0xff000000.
		int index = withStatus == 1 ? (alfCol.length - 1 - alfIndex)
				: alfIndex;
		Tools.addRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, true, 13,
				alfCol[index], 8000);
		boolean isOver = false;
		// Returns true on the 15th call, when alfIndex would step past the last colour, and
		// rewinds alfIndex for the next transition.
		if (++alfIndex >= alfCol.length)
		{
			alfIndex = 0;
			isOver = true;
		}
		return isOver;
	}

	public void drawMenuBG()
	{
		Engine.drawColorScreenBG(0xffff0000, 0);
	}

	/**
	 * Splits str into chunks of len characters, the last one shorter: "abcdefg" with len 3 gives
	 * "abc", "def", "g". len must be positive; an empty string yields an empty array.
	 */
	static public String[] changeString(String str, int len)
	{
		byte row = (byte) ((str.length() + len - 1) / len);
		String[] tempStr = new String[row];
		for (int i = 0; i < row; i++)
			tempStr[i] = str.substring(i * len, Math.min(i * len + len,
					str.length()));
		return tempStr;
	}

	private void systemEventDraw()
	{
		switch (systemEvent)
		{
		case SYS_INFO:
		{
			drawInfo(Rank.offX, Rank.offY, 7000);
		}
			break;
		}
	}

	/**
	 * Returns false only when no system event is active, which leaves the key to the game. While
	 * the banner holds centred at step 3, a key moves it on so it slides out.
	 */
	private boolean systemEventCtrl(int key)
	{
		boolean isSystemCtrl = true;
		switch (systemEvent)
		{
		case SYS_NULL:
			isSystemCtrl = false;
			break;
		case SYS_INFO:
		{
			if (infoTime == INFO_MAX - 10)
			{
				infoTime = INFO_MAX - 9;
			}
		}
		}
		return isSystemCtrl;
	}

	/**
	 * 设置提示
	 * 
	 * @param str
	 *            提示文字
	 */
	public static void setInfo(String[] str)
	{
		// If a banner is holding centred, this call only releases it (step 4) and the new text is
		// dropped. Otherwise the banner restarts from step 0 with the new lines.
		if (infoTime != (INFO_MAX - 10))
		{
			infoTime = 0;
			tempStr = str;
			infoStr = new char[str.length][2][];
			for (int i = 0; i < infoStr.length; i++)
			{
				// GameMath.changeString fills the two slots held for each line.
				GameMath.changeString(str[i], infoStr[i]);
			}
			systemEvent = SYS_INFO;
		}
		else
		{
			infoTime = INFO_MAX - 9;
		}
	}

	/**
	 * Draws the banner at its current step and then advances infoTime, except at step 3, where it
	 * waits for setInfo or systemEventCtrl. Reaching step 8 clears the event and the text.
	 */
	public void drawInfo(int offX, int offY, int layer)
	{
		if (infoStr == null)
		{
			return;
		}
		int x = offX;
		int y = offY + SCREEN_HEIGHT / 2;
		// For example, step 0 puts the banner at centre + 266, just off the right edge of the
		// 533-wide screen.
		x += SCREEN_WIDTH / 2 + addX[infoTime];
		y -= strHeight / 2;

		for (int i = 0; i < infoStr.length; i++)
		{

			// Lines are strHeight apart and raised 40 px. A single line passes INFO_MAX here and
			// several lines pass 99.
			Tools.addChars(infoStr[i], x, y + i * strHeight + 1 - 40, strHeight,
					strHeight, infoStr.length == 1 ? INFO_MAX : 99, 3, layer);
		}

		if (infoTime != GCanvas.INFO_MAX - 10)
			infoTime++;
		if (infoTime == addX.length)
		{
			systemEvent = SYS_NULL;
			infoStr = null;
		}
	}

	/**
	 * An already paused game keeps its saved state, so repeated calls never overwrite pauseSt with
	 * ST_PAUSE.
	 */
	static void toPause()
	{
		if (gameStatus != ST_PAUSE)
		{
			if(gameStatus>0)
			{
				pauseSt = gameStatus;
				gameStatus = ST_PAUSE;
				Sound.pauseCurMusic();
			}
		}
	}

	public void showNotify()
	{
		toPause();
	}

	public void hideNotify()
	{
		toPause();
	}

	/**
	 * Draws straight onto the given canvas rather than through Tools; the text is red on every
	 * third frame.
	 */
	void pauseDraw(Canvas canvas, Paint p)
	{
		p.setColor(Color.BLACK);
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);
		p.setColor((gameTime % 3) == 0 ? Color.RED : Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(28.0f);
		canvas.drawText("暂 停", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, p);
		canvas.drawText("按屏幕返回", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 40, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * The key value is ignored; any key resumes the saved state.
	 */
	void pauseCtrl(int key)
	{
		gameStatus = pauseSt;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		ScreenW = this.getWidth();
		ScreenH = this.getHeight();
		dt = new DrawThread(this, this.getHolder());
		dt.isViewOn = true;

		if (!dt.isAlive())
			dt.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Only lowers the flag; the thread is not joined here.
		dt.isViewOn = false;
	}

	// ------------------- 以下为触屏事件 ---------------------------------
	static int pressX;
	static int pressY;

	/**
	 * Dispatches each slot by state: 0 press, 1 move, 2 release. Any other state is ignored.
	 */
	public void touch(TouchEvent[] event)
	{
		for (int i = 0; i < event.length; i++)
		{
			int x = event[i].getX();
			int y = event[i].getY();
			int id = event[i].getId();

			switch (event[i].getState())
			{
			case 0: // 按下
				Engine.buttonPressed(id, x, y);
				break;

			case 2: // 抬起
				Engine.buttonReleased(id, x, y);
				break;

			case 1: // 移动
				Engine.buttonMove(id, x, y);
				break;
			}
		}
	}

	/**
	 * 获得多点触屏的指针索引
	 */
	public static int getActionIndex(int action)
	{
		// Takes the pointer bits of the action word; for ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// this is the index of the pointer that changed.
		return (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}

	public void initTouchEvent()
	{
		events = new TouchEvent[TOUCH_MAX];
		for (int i = 0; i < events.length; i++)
		{
			events[i] = new TouchEvent();
		}
	}

	/**
	 * executed() runs on every slot after dispatch, whether or not that slot changed.
	 */
	public void touchEvents()
	{
		touch(events);
		for (int i = 0; i < events.length; i++)
		{
			events[i].executed();
		}
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean isOk = false;
		// index is the pointer that changed; id is its stable pointer id, which picks the slot.
		int index = GCanvas.getActionIndex(event.getAction());
		int id = event.getPointerId(index);
		switch (event.getAction() & 0xff)
		{
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN: // 按下
		{
			// Screen pixels divided by the scale give logical coordinates, e.g. x 800 at scale 2.0
			// becomes 400.
			int x = (int) (event.getX(index) / scaleWidthPercent);
			int y = (int) (event.getY(index) / scaleHeightPercent);
			pressX = x;
			pressY = y;
			// Pointer ids of 5 or more are dropped, but the event still counts as handled.
			if(id<TOUCH_MAX)
			{
				events[id].press(id, x, y);
			}
			isOk = true;
		}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:// 放开
		{
			int x = (int) (event.getX(index) / scaleWidthPercent);
			int y = (int) (event.getY(index) / scaleHeightPercent);
			if(id<TOUCH_MAX)
			{
			events[id].release(x,y);
			}
			isOk = true;
		}
			break;
		case MotionEvent.ACTION_MOVE:// 移动
		{
			// Move events report every active pointer, so all of them are updated.
			for (int i = 0; i < event.getPointerCount(); i++)
			{
				int x = (int) (event.getX(i) / scaleWidthPercent);
				int y = (int) (event.getY(i) / scaleHeightPercent);
				int ID = event.getPointerId(i);
				if(ID<TOUCH_MAX)
				{
					events[ID].move(x, y);
				}
			}
			isOk = true;
		}
			break;
		}
		// Runs after every event, including unmatched actions, so Engine sees each slot's state.
		touchEvents();
		return isOk;
	}
}
