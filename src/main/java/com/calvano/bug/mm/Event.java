package com.calvano.bug.mm;

/**
 * A script event that waits until Rank.finish ends it on a path.
 */
public class Event
{
	boolean isEnd;
	short endPath;

	void setEnd(short path)
	{
		endPath = path;
		isEnd = true;
	}
}
