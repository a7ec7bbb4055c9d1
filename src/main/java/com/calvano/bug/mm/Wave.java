package com.calvano.bug.mm;

/**
 * One wave: banner type (0 none, 1 big wave, 2 boss), enemyNum[i] bugs of type enemy[i] (13 is a
 * bug hole), shuffled if isRandom, gap frames between spawns.
 */
public final class Wave
{
	int infoType;
	int[] enemy;
	int[] enemyNum;
	boolean isRandom;
	int gap;

	Wave(int infoType, boolean isRandom, int gap, int[] enemy, int[] enemyNum)
	{
		this.infoType = infoType;
		this.isRandom = isRandom;
		this.gap = gap;
		this.enemy = enemy;
		this.enemyNum = enemyNum;
	}
}
