/*
 * Static tables for the game. The wave list and the RANK rows are set first; a static block then
 * turns each RANK row into a RankInfo, keeping its first three columns as settings and the rest as
 * wave numbers. The item table, the bug card texts and loadBugImage, which loads one image per bug
 * type, stand apart from that.
 */
package com.calvano.bug.mm;

/**
 * The game's tables: ranks (0..35 in three chapters of 12, special ranks above), waves, items and
 * the bug cards' texts.
 */
public final class Data
{
	/**
	 * The wave numbers in RANK index this array; its 17 entries cover the largest one used, 16.
	 */
	static Wave[] wave = {
			new Wave(0, false, 30, new int[] { 0 }, new int[] { 3 }),
			new Wave(0, true, 24, new int[] { 0 }, new int[] { 5 }),
			new Wave(1, true, 20, new int[] { 0, 1 }, new int[] { 6, 3 }),
			new Wave(0, true, 22, new int[] { 0, 1 }, new int[] { 4, 3 }),
			new Wave(0, true, 20, new int[] { 1, 5 }, new int[] { 4, 3 }),
			new Wave(1, true, 16, new int[] { 0, 1, 5 }, new int[] { 5, 4, 4 }),
			new Wave(2, false, 24, new int[] { 9, 0, 1 }, new int[] { 1, 4, 3 }),
			new Wave(0, true, 20, new int[] { 3, 2 }, new int[] { 4, 3 }),
			new Wave(0, true, 22, new int[] { 4, 13 }, new int[] { 4, 1 }),
			new Wave(1, true, 14, new int[] { 2, 3, 4 }, new int[] { 4, 5, 4 }),
			new Wave(2, false, 20, new int[] { 9, 2, 4, 13 }, new int[] { 1, 4, 4, 1 }),
			new Wave(0, true, 16, new int[] { 6, 5, 3 }, new int[] { 3, 4, 4 }),
			new Wave(1, true, 12, new int[] { 6, 4, 13, 1 }, new int[] { 4, 5, 2, 5 }),
			new Wave(2, false, 18, new int[] { 9, 6, 2, 13 }, new int[] { 2, 4, 4, 2 }),
			new Wave(0, true, 10, new int[] { 7 }, new int[] { 10 }),
			new Wave(1, true, 8, new int[] { 7, 3 }, new int[] { 14, 6 }),
			new Wave(0, true, 12, new int[] { 0, 1 }, new int[] { 8, 6 }), };

	/** Each row: BG, BGM, speRank, then the rank's waves. */
	static final int[][] RANK = { { 0, 0, 0, 0, 1 }, { 0, 0, 0, 0, 2, 3 }, { 0, 0, 36, 1, 3, 2 },
			{ 0, 0, 0, 1, 3, 4 }, { 0, 0, 0, 3, 4, 5 }, { 0, 0, 37, 3, 4, 5, 6 },
			{ 0, 0, 0, 1, 4, 5 }, { 0, 0, 0, 3, 5, 4 }, { 0, 0, 38, 4, 5, 6 },
			{ 0, 0, 0, 3, 4, 5, 2 }, { 0, 0, 0, 4, 5, 2, 5 }, { 0, 0, 0, 3, 5, 4, 6 },
			{ 1, 1, 0, 3, 7, 4 }, { 1, 1, 0, 7, 4, 8 }, { 1, 1, 39, 7, 8, 9 },
			{ 1, 1, 0, 4, 7, 8, 9 }, { 1, 1, 0, 7, 8, 9, 10 }, { 1, 1, 0, 8, 7, 9 },
			{ 1, 1, 0, 7, 9, 8, 9 }, { 1, 1, 40, 8, 9, 7, 10 }, { 1, 1, 0, 7, 8, 9, 9 },
			{ 1, 1, 0, 8, 9, 8, 9 }, { 1, 1, 0, 9, 8, 9, 7 }, { 1, 1, 0, 7, 8, 9, 10 },
			{ 2, 2, 0, 7, 11, 8 }, { 2, 2, 0, 11, 8, 12 }, { 2, 2, 41, 11, 9, 12 },
			{ 2, 2, 0, 8, 11, 12, 10 }, { 2, 2, 0, 11, 12, 13 }, { 2, 2, 0, 11, 12, 11, 13 },
			{ 2, 2, 0, 9, 11, 12 }, { 2, 2, 0, 11, 12, 9, 12 }, { 2, 2, 0, 12, 11, 12, 13 },
			{ 2, 2, 0, 11, 12, 12, 10 }, { 2, 2, 0, 12, 12, 11, 13 }, { 2, 2, 0, 11, 12, 13, 13 },
			{ 0, 3, 0, 16, 16 }, { 0, 3, 0, 14, 15 }, { 0, 3, 0, 14, 15 }, { 1, 3, 0, 14, 15 },
			{ 1, 3, 0, 14, 15, 14 }, { 2, 3, 0, 14, 15, 15 }, };

	/**
	 * One RankInfo per RANK row, filled by the static block below; field initializers run in
	 * textual order, so RANK is already set by then.
	 */
	static RankInfo[] rf = new RankInfo[RANK.length];

	static
	{
		for (int i = 0; i < rf.length; i++)
		{
			int[] r = RANK[i];
			// The waves are the columns after BG, BGM and speRank: row 5, {0, 0, 37, 3, 4, 5, 6},
			// gives w = {3, 4, 5, 6}.
			int[] w = new int[r.length - 3];
			System.arraycopy(r, 3, w, 0, w.length);
			// A nonzero speRank names one of the special rows 36..41, and Engine's TO_SPERANK
			// swaps rankID to it.
			rf[i] = new RankInfo(r[0], r[1], r[2], w);
		}
	}

	/** Item id, price (coins; up to 20 for paid items), times, opening rank, info. */
	static Item[] item = { new Item(0, 50, 5, 0, "炸弹手指：点击屏幕引爆炸弹/炸死周围的虫子"),
			new Item(1, 80, 10, 0, "青蛙：守在食物旁边/吃掉靠近的虫子"),
			new Item(2, 60, 10, 1, "保护罩：挡住虫子/虫子要先咬坏它"),
			new Item(3, 0, 0, 0, ""),
			new Item(4, 100, 20, 3, "切虫小刀：在屏幕上滑动/切开路上的虫子"),
			new Item(5, 120, 10, 5, "电击保护罩：挡住虫子/并电伤咬它的虫子"),
			new Item(6, 150, 15, 7, "大青蛙：守在食物旁边/吃得更快更远"),
			new Item(7, 100, 5, 9, "毒雾：点击屏幕放出毒雾/毒伤雾里的虫子"),
			new Item(8, 200, 1, 12, "地雷：每隔几秒埋下地雷/踩上的虫子被炸飞"),
			new Item(9, 0, 0, 0, ""), new Item(10, 0, 0, 0, ""),
			new Item(11, 150, 1, 15, "第二份食物：虫子先吃它/多一份保障"),
			new Item(12, 250, 1, 18, "暴风雪：每隔几秒冻住/场上所有的虫子"),
			new Item(13, 2, 0, 0, "核弹礼包：获得5颗核弹"),
			new Item(14, 2, 0, 0, "金币小包：获得1000金币"),
			new Item(15, 4, 0, 0, "金币中包：获得2500金币"),
			new Item(16, 6, 0, 0, "金币大包：获得4500金币"),
			new Item(17, 2, 0, 0, "金币补给：获得1200金币"),
			new Item(18, 6, 0, 0, "全部解锁：开启所有道具/只需购买一次"),
			new Item(19, 10, 0, 0, "超级礼包：道具效果变为3倍/只需购买一次"), };

	/**
	 * Indexed by the name column of Bug.TYPE; only slots 0..9 are filled, by the block below.
	 */
	static String[] bugInfo = new String[31];

	static
	{
		String[] s = { "蚂蚁：/成群结队，一碰就死", "蟑螂：/跑得飞快，小心偷吃", "甲虫：/壳很硬，要多点几下",
				"苍蝇：/从上下两边飞来", "蜘蛛：/要点两下才能消灭", "瓢虫：/要点两下才能消灭",
				"蜈蚣：/又慢又硬，耐心点", "金甲虫：/跑得快，消灭它金币多", "洞里的虫子：/虫洞一开就往外爬",
				"虫王：/又大又硬，集中火力！" };
		// Text i lands in slot i, which matches bug type i's name value.
		System.arraycopy(s, 0, bugInfo, 0, s.length);
	}

	/**
	 * Names the images "0".."9", one per Bug.TYPE row, and hands them to Tools as group 0.
	 */
	static void loadBugImage()
	{
		String[] names = new String[Bug.TYPE.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = "" + i;
		}
		Tools.loadImages(0, names);
	}
}
