package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class PayTest
{
	/** The shop's paid page, with slot chosen. */
	static void toPaidItem(int slot)
	{
		Device.toMenu();
		Rank.teachEvent[2] = 1;
		Rank.rankOpen[1] = 1;
		Device.toShop(0);
		Device.press(26);
		Device.press(27 + slot);
	}

	@Test
	public void unpaidOrderGivesNothing()
	{
		toPaidItem(0);
		assertEquals(14, UI.shopPageList[UI.shopIndex]);
		Device.press(36);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(100, Rank.money);
	}

	@Test
	public void paidOrderGivesTheItemOnce()
	{
		toPaidItem(4);
		assertEquals(18, UI.shopPageList[UI.shopIndex]);
		Purchase.setAnswerPaid(true);
		try
		{
			Device.press(36);
			assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
			assertFalse(Message.canSendAgian(5));
			assertTrue(UI.itemOpen(Data.item[12]));
			ShadowToast.reset();
			Device.press(36);
			assertEquals(null, ShadowToast.getTextOfLatestToast());
			Device.press(27);
			Device.press(36);
			Device.press(36);
			assertEquals(2100, Rank.money);
			assertTrue(Message.canSendAgian(1));
		} finally
		{
			Purchase.setAnswerPaid(false);
		}
		Device.start();
		Device.frames(1);
		assertEquals(1, Message.PPData[5]);
		assertEquals(2100, Rank.money);
	}

	@Test
	public void giftOfferLeadsToThePayScreen()
	{
		Device.start();
		Device.frames(1);
		Rank.teachEvent[7] = 1;
		Device.frames(50);
		Device.press(58);
		Device.frames(30);
		Device.press(59);
		Device.frames(5);
		assertEquals(GCanvas.ST_PAY, GCanvas.gameStatus);
		Device.press(63);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(Message.canSendAgian(7));
		Device.press(64);
		Device.frames(30);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertEquals(1, UI.day);
	}
}
