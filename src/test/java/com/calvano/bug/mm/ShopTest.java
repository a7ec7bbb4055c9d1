package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	@Test
	public void boughtFrogEatsBugsInTheRank()
	{
		Device.toMenu();
		Rank.teachEvent[2] = 1;
		Device.toShop(0);
		Device.press(28);
		assertEquals(1, UI.shopIndex);
		Device.press(36);
		assertEquals(20, Rank.money);
		Rank.bugInfo[0] = true;
		Rank.teachEvent[0] = 1;
		Device.press(37);
		Device.frames(50);
		assertEquals(Rank.ST_RUN, Rank.status);
		assertEquals(1, Rank.vFrog.size());
		Frog frog = Rank.vFrog.get(0);
		Rank.vBug.clear();
		Bug near = ItemPowerTest.addBug(Rank.foodX - 110, Rank.foodY + 60);
		Bug far = ItemPowerTest.addBug(Rank.foodX + 200, Rank.foodY);
		Device.frames(50);
		assertFalse(near.canTouch());
		assertTrue(far.canTouch());
		assertEquals(Data.item[1].times - 1, frog.eat);
	}

	@Test
	public void tooFewCoinsAndABlockedGroupAreRefused()
	{
		Device.toMenu();
		Rank.teachEvent[2] = 1;
		Device.toShop(0);
		Rank.money = 10;
		Device.press(36);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(10, Rank.money);
		assertEquals(0, UI.itemBuy[0]);
		assertEquals(1, UI.moneyIndex);

		Rank.money = 500;
		Message.PPData[5] = 1;
		Device.press(36);
		assertEquals(450, Rank.money);
		assertEquals(-1, UI.itemBuy[4]);
		Device.press(30);
		assertEquals(4, UI.shopPageList[UI.shopIndex]);
		Device.press(36);
		assertEquals(450, Rank.money);
		assertEquals(0, Rank.fingerNum_cut);
	}

	@Test
	public void tutorialsLeadThroughBuyingAndStarting()
	{
		Device.toMenu();
		Device.toShop(0);
		assertTrue(Device.visible(65));
		Device.press(65);
		Device.frames(5);
		assertEquals(3, UI.infoIndex);
		Device.press(66);
		assertEquals(50, Rank.money);
		assertEquals(5, Rank.fingerNum_bomb);
		Device.frames(5);
		assertEquals(4, UI.infoIndex);
		Device.press(67);
		Device.frames(40);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);
		assertEquals(5, Rank.fingerNum_bomb);

		Device.toMenu();
		Rank.teachEvent[2] = 1;
		Rank.rankOpen[2] = 0;
		Device.toShop(2);
		Device.frames(5);
		assertTrue(Device.visible(70));
		Device.press(70);
		assertTrue(Device.visible(37));
		Device.key(KeyEvent.KEYCODE_BACK);
		Device.frames(30);
		assertEquals(GCanvas.ST_SELECTRANK, GCanvas.gameStatus);
	}
}
