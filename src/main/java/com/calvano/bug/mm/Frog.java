package com.calvano.bug.mm;

/**
 * A frog sitting on one side of the food (dir 0 left, 1 right, 2 above, 3 below). Every so often
 * it eats the nearest bug in reach; it leaves once it has eaten its item's times.
 */
public final class Frog
{
	static final int[][] SPOT = { { -110, 0 }, { 110, 0 }, { 0, -100 }, { 0, 100 } };
	int id;
	int dir;
	float x, y;
	int eat;
	int index;
	Model model = new Model();

	Frog(int id, int dir)
	{
		this.id = id;
		this.dir = dir;
		eat = Data.item[id == 0 ? 1 : 6].times;
		model.reset(42 + id, x, y, 0, dir == 1);
		model.setVisible(true);
		model.setDrawLevel(1000);
	}

	int getRange()
	{
		return id == 0 ? 110 : 150;
	}

	void run()
	{
		model.run();
		if (++index < (id == 0 ? 48 : 32))
			return;
		Bug near = null;
		float nearD = getRange() * getRange();
		for (int i = 0; i < Rank.vBug.size(); i++)
		{
			Bug bug = Rank.vBug.elementAt(i);
			float d = GameMath.distance(x, y, bug.x, bug.y);
			if (bug.canTouch() && d <= nearD)
			{
				near = bug;
				nearD = d;
			}
		}
		if (near != null)
		{
			index = 0;
			eat--;
			near.hurt(near.hp, (int) x, (int) y, 0);
		}
	}

	/** Sits beside the food, wherever the rank puts it. */
	void paint()
	{
		x = Rank.foodX + SPOT[dir][0];
		y = Rank.foodY + SPOT[dir][1];
		model.x = x + Rank.offX;
		model.y = y + Rank.offY;
		model.paint();
	}

	boolean canRemove()
	{
		return eat <= 0;
	}
}
