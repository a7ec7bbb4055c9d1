package com.calvano.bug.mm;

import java.util.Random;

public final class GameMath
{
	static Random random = new Random();

	/** 0 to max, both ends included. */
	static int getRandom(int max)
	{
		return random.nextInt(max + 1);
	}

	/** min to max, both ends included. */
	static int getRandom(int min, int max)
	{
		return min + random.nextInt(max - min + 1);
	}

	/** True with p% chance. */
	static boolean percent(int p)
	{
		return random.nextInt(100) < p;
	}

	/** The squared distance: callers take its square root where they need the length. */
	static float distance(float x1, float y1, float x2, float y2)
	{
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	/** area is {x, y, w, h}, pos is {x, y}. */
	static boolean inArea(int[] area, int[] pos)
	{
		return inArea(area[0], area[1], area[2], area[3], pos[0], pos[1]);
	}

	static boolean inArea(float x, float y, float w, float h, float px, float py)
	{
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Whether two rectangles given by their top-left corner and size overlap. */
	static boolean hit(float x1, float y1, float w1, float h1, float x2, float y2, float w2,
			float h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Degrees from (x1, y1) towards (x2, y2), y pointing down. */
	static float getLineAngle(float x1, float y1, float x2, float y2)
	{
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/** Into 0..359. */
	static float toAngle(float a)
	{
		return (a % 360 + 360) % 360;
	}

	/** A shuffled copy. */
	static int[] randomSort(int[] a)
	{
		int[] b = a.clone();
		for (int i = b.length - 1; i > 0; i--)
		{
			int j = random.nextInt(i + 1);
			int t = b[i];
			b[i] = b[j];
			b[j] = t;
		}
		return b;
	}

	static int getDigitCounter(int n)
	{
		return String.valueOf(Math.abs(n)).length();
	}

	/** Puts the text's chars in out[0]. */
	static void changeString(String str, char[][] out)
	{
		out[0] = str.toCharArray();
	}
}
