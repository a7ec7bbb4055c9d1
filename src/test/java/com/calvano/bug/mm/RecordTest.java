package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest
{
	@Test
	public void progressOutlivesARelaunch()
	{
		RankTest.toRank(0);
		Device.play(true, 3000);
		Device.frames(130);
		int money = Rank.money;
		Device.press(18);
		Device.frames(30);

		Device.start();
		Device.frames(40);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertEquals(money, Rank.money);
		assertEquals(3, Rank.rankOpen[0]);
		assertEquals(0, Rank.rankOpen[1]);
		assertTrue(Rank.bugInfo[0]);
		assertTrue(Data.rf[0].isClear);
	}

	@Test
	public void wonRankOffersItsSpecialRankUntilCleared()
	{
		RankTest.toRank(2);
		Device.play(true, 5000);
		assertEquals(Rank.ST_WIN, Rank.status);
		Device.frames(200);
		assertEquals(Rank.ST_TOSPERANK, Rank.status);
		Device.press(24);
		Device.frames(50);
		assertEquals(36, Rank.rankID);
		assertFalse(Rank.isNormalRank());
		assertFalse(Device.visible(52));
		Device.press(71);
		assertEquals(Data.item[4].times, Rank.fingerNum_cut);
		Device.play(true, 5000);
		assertEquals(Rank.ST_WIN, Rank.status);
		assertTrue(Data.rf[36].isClear);
		Device.frames(20);
		assertTrue(Device.visible(18));

		RankTest.toRank(2);
		Device.play(true, 5000);
		Device.frames(200);
		assertEquals(Rank.ST_WIN, Rank.status);
		assertTrue(Device.visible(19));
	}
}
