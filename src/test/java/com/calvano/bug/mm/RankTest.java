package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest
{
	/** The rank of stage (0..11) of the first chapter, started from its shop. */
	static void toRank(int stage)
	{
		Device.toMenu();
		Rank.teachEvent[2] = 1;
		Rank.rankOpen[stage] = 0;
		Device.toShop(stage);
		Device.toRank();
	}

	@Test
	public void rankZeroIsWonByTappingEveryBug()
	{
		toRank(0);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		int money = Rank.money;
		Device.play(true, 3000);
		assertEquals(Rank.ST_WIN, Rank.status);
		assertEquals(8, Rank.killEnemy);
		assertEquals(3, Rank.rankOpen[0]);
		assertEquals(0, Rank.rankOpen[1]);
		int coins = 8 * Bug.TYPE[0][4];
		assertEquals(money + coins, Rank.money);
		Device.frames(130);
		assertEquals(money + coins + Rank.score / 100, Rank.money);
		assertTrue(Device.visible(18) && Device.visible(19));
		Device.press(19);
		Device.frames(30);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);
		assertEquals(1, Rank.rankID);
	}

	@Test
	public void bugsLeftAloneEatTheFood()
	{
		toRank(0);
		Device.play(false, 3000);
		assertEquals(Rank.ST_FAIL, Rank.status);
		assertTrue(Rank.foodHp <= 0);
		assertEquals(-1, Rank.rankOpen[1]);
		assertFalse(Data.rf[0].isClear);
		Device.frames(50);
		assertTrue(Device.visible(18) && Device.visible(51));
		Device.press(51);
		Device.frames(10);
		assertEquals(Rank.ST_READY, Rank.status);
		assertEquals(Rank.FOODHPMAX, Rank.foodHp);
	}

	@Test
	public void wavesSpawnTheirBugsAtTheirPoints()
	{
		Device.toMenu();
		Rank.rankID = 13;
		Rank.initRank();
		Rank.setStatus(Rank.ST_RUN);
		Rank.run();
		assertEquals(7, Rank.vBug.size());
		int flies = 0;
		for (Bug bug : Rank.vBug)
		{
			if (bug.id == 3)
			{
				flies++;
				assertEquals(226, bug.x, 0);
			}
			else
				assertTrue(bug.x < 0 || bug.x > 533 || bug.y < 0 || bug.y > 320);
			assertTrue(bug.wait % Data.wave[7].gap == 0);
		}
		assertEquals(4, flies);
		assertEquals(1, Rank.waveIndex);
	}

	@Test
	public void starsComeFromTheFoodLeft()
	{
		Rank.foodHp = 10;
		assertEquals(3, Rank.getPingjia());
		Rank.foodHp = 9;
		assertEquals(2, Rank.getPingjia());
		Rank.foodHp = 5;
		assertEquals(1, Rank.getPingjia());
	}

	@Test
	public void killsBuildTheComboAndAMissBreaksIt()
	{
		toRank(0);
		Device.play(false, 100);
		assertEquals(Rank.ST_RUN, Rank.status);
		Rank.vBug.clear();
		Rank.addBug(0, 100, 100, 0, 0, 0, -1);
		Rank.addBug(0, 300, 200, 0, 0, 0, -1);
		Device.tap(100, 100);
		Device.tap(300, 200);
		assertEquals(2, Rank.combo);
		assertEquals(2, Rank.killEnemy);
		Device.tap(200, 280);
		assertEquals(0, Rank.combo);
		assertFalse(Rank.isCombo);
	}
}
