package com.calvano.bug.mm;

/**
 * A shop item (Data.item), and the pick-up of one lying on the field (Rank.vItem): st 1 can be
 * picked up, 2 is gone.
 */
public final class Item
{
	static final int LIFE = 240;
	/** The items a killed bug may drop. */
	static final int[] DROP = { 0, 1, 2, 4, 5, 7 };
	int id;
	/** The cell in the item sheet 5/2. */
	int w = 43, h = 51;
	int price;
	int times;
	int openRank;
	int imageId;
	String info;
	byte st;
	float x, y;
	int life;

	Item(int id, int price, int times, int openRank, String info)
	{
		this.id = id;
		this.price = price;
		this.times = times;
		this.openRank = openRank;
		this.info = info;
	}

	/** A pick-up of item id at (x, y). */
	Item(int id, float x, float y)
	{
		this(id, Data.item[id].price, Data.item[id].times, Data.item[id].openRank,
				Data.item[id].info);
		this.x = x;
		this.y = y;
		st = 1;
		life = LIFE;
	}

	/** Gives the item's effect in the rank, and its card the first time. */
	void get()
	{
		switch (id)
		{
		case 0:
			Rank.fingerNum_bomb += times;
			break;
		case 1:
			Rank.addFrog(0);
			break;
		case 2:
			Rank.coverHP += times;
			break;
		case 4:
			Rank.fingerNum_cut += times;
			break;
		case 5:
			Rank.coverEleHP += times;
			break;
		case 7:
			Rank.fingerNum_poison += times;
			break;
		}
		st = 2;
		Effect.addEffect(x, y, 53, 0, false, 2000);
		GCanvas.sound.playMusicFromSoundPool(11);
		if (!Rank.itemInfo[id] && Rank.rankID > 1)
		{
			Rank.itemInfo[id] = true;
			Rank.toInfo_item(this);
		}
	}

	/** Blinks in its last two seconds, then is gone. */
	void paint(int lev)
	{
		if (st != 1)
			return;
		if (life > 48 || life / 4 % 2 == 0)
			Tools.addImage(5, 2, x, y, id * w, 0, w, h, 12, 0, lev);
		if (!Rank.pauseStatus() && --life <= 0)
			st = 2;
	}

	boolean canRemove()
	{
		return st == 2;
	}
}
