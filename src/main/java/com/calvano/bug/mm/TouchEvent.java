package com.calvano.bug.mm;

/**
 * One pointer's slot. State 0 press, 1 move, 2 release; -1 once GCanvas has handed it on.
 */
public final class TouchEvent
{
	private int id;
	private int x;
	private int y;
	private int state = -1;

	public void press(int id, int x, int y)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		state = 0;
	}

	public void move(int x, int y)
	{
		this.x = x;
		this.y = y;
		state = 1;
	}

	public void release(int x, int y)
	{
		this.x = x;
		this.y = y;
		state = 2;
	}

	public void executed()
	{
		state = -1;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getId()
	{
		return id;
	}

	public int getState()
	{
		return state;
	}
}
