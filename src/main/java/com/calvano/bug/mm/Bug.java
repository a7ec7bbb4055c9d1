package com.calvano.bug.mm;

import java.util.Vector;

/**
 * A bug: it waits its turn, walks to the food (stopping at a cover while one is up) and bites
 * every BITETIME frames. curStatus 0 walking, 1 coming out of a hole, 3 dying, 5 frozen.
 */
public final class Bug
{
	static final byte ST_WALK = 0;
	static final byte ST_HOLE = 1;
	static final byte ST_DIE = 3;
	static final byte ST_FROZEN = 5;
	static final int BITETIME = 36;
	static final int FROZENTIME = 96;
	static final int DROPITEM = 5;
	/** The bug that holes let out. */
	static final byte HOLEBUG = 8;
	/**
	 * Per bug id: hp, speed (tenths of a px a frame), size, score, coins, pos (0 screen edge, 2
	 * above or below), name (row in the name sheet, -1: no card).
	 */
	static final int[][] TYPE = { { 1, 12, 32, 100, 5, 0, 0 }, { 1, 18, 40, 150, 5, 0, 1 },
			{ 3, 8, 44, 300, 10, 0, 2 }, { 1, 20, 36, 200, 10, 2, 3 },
			{ 2, 12, 44, 250, 10, 0, 4 }, { 2, 14, 36, 200, 10, 0, 5 },
			{ 5, 7, 48, 500, 20, 0, 6 }, { 1, 22, 40, 300, 40, 0, 7 },
			{ 1, 15, 32, 100, 5, 0, 8 }, { 20, 5, 80, 3000, 100, 0, 9 } };
	/** Footprints {x, y, life}. */
	static Vector<int[]> vFoot = new Vector<int[]>();
	byte id;
	int name;
	int model;
	int pos;
	/** area[0][2] is the size of its square hit box. */
	int[][] area;
	float x, y;
	byte baseBug = -1;
	byte curStatus;
	int hp;
	float speed;
	int wait;
	int time;
	float angle;
	boolean isShown;
	Model sprite = new Model();

	Bug(byte id, int wait)
	{
		this.id = id;
		this.wait = wait;
		int[] t = TYPE[id];
		hp = t[0];
		speed = t[1] / 10f;
		area = new int[][] { { 0, 0, t[2] } };
		pos = t[5];
		name = t[6];
		model = id;
	}

	void init(float _x, float _y)
	{
		x = _x;
		y = _y;
		sprite.reset(model, x, y, 0, false);
		sprite.setVisible(true);
		sprite.setDrawLevel(1000);
	}

	void setStatus(byte st)
	{
		curStatus = st;
		time = 0;
	}

	boolean canTouch()
	{
		return wait <= 0 && curStatus != ST_DIE;
	}

	boolean hit(int px, int py)
	{
		int r = area[0][2] / 2 + 6;
		return Math.abs(px - x) <= r && Math.abs(py - y) <= r;
	}

	/** Type 0 tap, 1 cut, 2 blast. A killed bug scores, drops its coins and may drop an item. */
	void hurt(int damage, int hx, int hy, int type)
	{
		if (!canTouch())
			return;
		hp -= damage;
		Effect.addEffect(x, y, 41, 0, false, 2000);
		if (hp > 0)
			return;
		setStatus(ST_DIE);
		Effect.addEffect(x, y, 40, 0, false, 0);
		// A hole counts as one enemy when it closes, so the bugs it lets out are not counted.
		if (id != HOLEBUG)
			Rank.killEnemy++;
		Rank.combo();
		Rank.addScore((int) x, (int) y, TYPE[id][3], 67, 14);
		Rank.addDropMoney((int) x, (int) y, TYPE[id][4]);
		if (GameMath.percent(DROPITEM))
		{
			Rank.addItem(new Item(Item.DROP[GameMath.getRandom(Item.DROP.length - 1)], x, y));
		}
	}

	void run()
	{
		if (wait > 0)
		{
			wait--;
			return;
		}
		time++;
		sprite.run();
		switch (curStatus)
		{
		case ST_DIE:
			return;
		case ST_HOLE:
			if (time >= 24)
				setStatus(ST_WALK);
			return;
		case ST_FROZEN:
			if (time >= FROZENTIME)
				setStatus(ST_WALK);
			return;
		}
		float dx = Rank.foodX - x;
		float dy = Rank.foodY - y;
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		boolean isCover = Rank.coverHP > 0 || Rank.coverEleHP > 0;
		if (d > (isCover ? Rank.COVERRANGE : Rank.FOODRANGE))
		{
			angle = GameMath.getLineAngle(x, y, Rank.foodX, Rank.foodY);
			x += dx / d * speed;
			y += dy / d * speed;
			if (time % 8 == 0)
				vFoot.addElement(new int[] { (int) x, (int) y, 48 });
		}
		else if (time % BITETIME == 0)
		{
			if (Rank.coverHP > 0)
				Rank.coverHP--;
			else if (Rank.coverEleHP > 0)
			{
				Rank.coverEleHP--;
				Effect.addEffect(x, y, 52, 0, false, 2000);
				hurt(1, (int) x, (int) y, 0);
			}
			else
				Rank.eatFood();
		}
		if (!isShown && x > 0 && x < 533 && y > 0 && y < 320)
		{
			isShown = true;
			Rank.toInfo_bug(this);
		}
	}

	void paint()
	{
		if (wait > 0)
			return;
		sprite.x = x + Rank.offX;
		sprite.y = y + Rank.offY;
		Tools.setRotate(sprite.x, sprite.y, angle + 90);
		if (curStatus == ST_FROZEN)
			Tools.setColor(0xff88ccff);
		if (curStatus == ST_DIE)
			Tools.setAlpha(100 - time * 8);
		sprite.paint();
	}

	boolean canRemove()
	{
		return curStatus == ST_DIE && time >= 12;
	}

	/** Hurts every bug within range of (x, y); blast is {x, y, range}. */
	static void bomb(int damage, float[] blast)
	{
		for (int i = 0; i < Rank.vBug.size(); i++)
		{
			Bug bug = Rank.vBug.elementAt(i);
			if (bug.canTouch()
					&& GameMath.distance(bug.x, bug.y, blast[0], blast[1]) <= blast[2] * blast[2])
			{
				bug.hurt(damage, (int) blast[0], (int) blast[1], 2);
			}
		}
	}

	static void drawFootSign(int lev)
	{
		for (int i = 0; i < vFoot.size(); i++)
		{
			int[] f = vFoot.elementAt(i);
			Tools.setAlpha(f[2] * 2);
			Tools.addRoundRect(f[0] + Rank.offX, f[1] + Rank.offY, 4, 4, 2, 2, true, 12,
					0xff332211, lev);
			if (!Rank.pauseStatus() && --f[2] <= 0)
			{
				vFoot.removeElementAt(i);
				i--;
			}
		}
	}
}
