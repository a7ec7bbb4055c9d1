package com.calvano.bug.mm;

/**
 * A coin (model image) that bursts out, then flies to the coin counter. There a type 0 coin, or
 * one marked isAdd, adds its value to Rank.money once.
 */
public final class DropItem
{
	static final int AIMX = 448;
	static final int AIMY = 14;
	static final int SCATTER = 8;
	float x, y;
	int value;
	int type;
	boolean isAdd;
	float speed;
	float angle;
	int time;
	boolean isOver;
	Model model = new Model();

	DropItem(int x, int y, int image, int value, int type)
	{
		this.x = x;
		this.y = y;
		this.value = value;
		this.type = type;
		angle = GameMath.getRandom(359);
		speed = GameMath.getRandom(2, 6);
		model.reset(image, x, y, 0, false);
		model.setVisible(true);
	}

	void run()
	{
		model.run();
		if (++time <= SCATTER)
		{
			float v = speed * (SCATTER - time + 1) / SCATTER;
			x += v * Math.cos(Math.toRadians(angle));
			y += v * Math.sin(Math.toRadians(angle));
			return;
		}
		float v = 4 + 3 * (time - SCATTER);
		float d = (float) Math.sqrt(GameMath.distance(x, y, AIMX, AIMY));
		if (d <= v)
		{
			isOver = true;
			if (type == 0 || isAdd)
			{
				Rank.money += value;
				Rank.moneyIndex = 1;
			}
			return;
		}
		x += (AIMX - x) / d * v;
		y += (AIMY - y) / d * v;
	}

	void paint(int lev)
	{
		model.x = x;
		model.y = y;
		model.setDrawLevel(lev);
		model.paint();
	}

	boolean canRemove()
	{
		return isOver;
	}
}
