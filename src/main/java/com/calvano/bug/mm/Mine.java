package com.calvano.bug.mm;

/**
 * A mine: it blows up the bugs around it as soon as one steps on it.
 */
public final class Mine
{
	static final int RANGE = 60;
	float x, y;
	boolean isBomb;
	Model model = new Model();

	Mine(int x, int y)
	{
		this.x = x;
		this.y = y;
		model.reset(47, x, y, 0, false);
		model.setVisible(true);
	}

	void run()
	{
		model.run();
		for (int i = 0; i < Rank.vBug.size(); i++)
		{
			Bug bug = Rank.vBug.elementAt(i);
			if (bug.canTouch() && bug.hit((int) x, (int) y))
			{
				isBomb = true;
				Effect.addEffect(x, y, 48, 0, false, 2000);
				GCanvas.sound.playMusicFromSoundPool(29);
				Bug.bomb(5, new float[] { x, y, RANGE });
				return;
			}
		}
	}

	void paint()
	{
		model.x = x + Rank.offX;
		model.y = y + Rank.offY;
		model.paint();
	}

	boolean canRemove()
	{
		return isBomb;
	}
}
