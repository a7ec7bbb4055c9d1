package com.calvano.bug.mm;

import android.graphics.Bitmap;

/**
 * An animated sprite. Model m is the image "0/m.png": FRAMES square frames side by side, each
 * shown DELAY frames; row picks the frames' row.
 */
public class Model
{
	static final int FRAMES = 4;
	static final int DELAY = 3;
	int m;
	int row;
	float x, y;
	boolean visible;
	boolean isMirror;
	/** Set once the animation has played through. */
	boolean isEnd;
	int time;
	int lev;

	void reset(int _m, float _x, float _y, int _row, boolean _isMirror)
	{
		m = _m;
		x = _x;
		y = _y;
		row = _row;
		isMirror = _isMirror;
		time = 0;
		isEnd = false;
	}

	void setVisible(boolean v)
	{
		visible = v;
	}

	void setDrawLevel(int l)
	{
		lev = l;
	}

	void run()
	{
		if (++time >= FRAMES * DELAY)
		{
			time = 0;
			isEnd = true;
		}
	}

	void paint()
	{
		Bitmap img = Tools.getImage(0, m);
		if (!visible || img == null)
			return;
		int side = img.getHeight();
		Tools.addImage(0, m, x, y, time / DELAY * side, row * side, side, side, 12,
				isMirror ? 1 : 0, lev);
	}
}
