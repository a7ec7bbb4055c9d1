package com.calvano.bug.mm;

/**
 * One rank: background 0..2, music 0..3, its waves (ids into Data.wave) and the special rank it
 * links to (0: none).
 */
public final class RankInfo
{
	int BG;
	int BGM;
	int[] wave;
	int speRank;
	boolean isClear;

	RankInfo(int BG, int BGM, int speRank, int[] wave)
	{
		this.BG = BG;
		this.BGM = BGM;
		this.speRank = speRank;
		this.wave = wave;
	}
}
