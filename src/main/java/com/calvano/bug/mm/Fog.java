package com.calvano.bug.mm;

/**
 * A poison cloud (type 0 or 1): every HURTTIME frames of its life it hurts the bugs in it.
 */
public final class Fog
{
	static final int LIFE = 120;
	static final int HURTTIME = 12;
	static final int RANGE = 60;
	float x, y;
	int life = LIFE;
	Model model = new Model();

	Fog(float x, float y, int type)
	{
		this.x = x;
		this.y = y;
		model.reset(45 + type, x, y, 0, false);
		model.setVisible(true);
		model.setDrawLevel(1000);
	}

	void run()
	{
		model.run();
		if (--life % HURTTIME == 0)
			Bug.bomb(1, new float[] { x, y, RANGE });
	}

	void paint()
	{
		model.x = x + Rank.offX;
		model.y = y + Rank.offY;
		Tools.setAlpha(Math.min(80, life));
		model.paint();
	}

	boolean canRemove()
	{
		return life <= 0;
	}
}
