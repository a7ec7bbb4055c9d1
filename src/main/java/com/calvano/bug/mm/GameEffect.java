/*
 * A visible Model that can apply a rotation and one of six preset tints just before the base
 * paint.
 */
package com.calvano.bug.mm;

import android.graphics.Color;

public final class GameEffect extends Model
{
	int delFlag=0;
	float angle;
	int color;
	boolean isLoop;
	public GameEffect(int m, float _x, float _y, int _row, boolean _isMirror)
	{
		super.reset(m, _x, _y, _row, _isMirror);
		super.setVisible(true);
	}
	
	/**
	 * Indices 0 to 5 map to fixed ARGB colours; any other value falls back to red.
	 */
	static int getColor(int col)
	{
		int color = Color.RED ;
		
		switch(col)
		{
		case 0: color = 0xffcc3333; break;
		case 1: color = 0xff339933; break;
		case 2: color = 0xff3366cc; break;
		case 3: color = 0xffffff66; break;
		case 4: color = 0xffff9900; break;
		case 5: color = 0xffcc00ff; break;
		default: color = Color.RED; break;
		}
		
		return color;
	}
	
	void paint()
	{
		if(angle!=0)Tools.setRotate(x, y, angle);
		// A color of 0 means no tint and an angle of 0 means no rotation.
		if(color!=0)Tools.setColor(getColor(color));
		super.paint();
	}
	
	void run()
	{
		super.run();
	}
}
