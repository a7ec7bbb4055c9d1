package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectRankTest
{
	@Test
	public void firstStageLoadsItsShop()
	{
		Device.toMenu();
		Device.toShop(0);
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);
		assertEquals(0, Rank.rankID);
	}

	@Test
	public void lockedChapterAndStageAreRefused()
	{
		Device.toMenu();
		Device.press(0);
		Device.frames(30);
		Device.press(4);
		Device.frames(30);
		Device.press(6);
		assertEquals("暂未开启", ShadowToast.getTextOfLatestToast());
		assertEquals(GCanvas.ST_SELECTRANK, GCanvas.gameStatus);
		Device.press(17);
		Device.frames(20);
		assertEquals(1, UI.selectRankStep);
		Device.press(1);
		Device.press(1);
		assertEquals(2, UI.selectRankIndex);
		assertFalse(Device.visible(1));
		ShadowToast.reset();
		Device.press(4);
		assertEquals("暂未开启", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UI.selectRankStep);
	}

	@Test
	public void leftArrowAndBackKeyReturnToTheMenu()
	{
		Device.toMenu();
		Device.press(0);
		Device.frames(30);
		Device.press(1);
		Device.press(2);
		assertEquals(GCanvas.ST_SELECTRANK, GCanvas.gameStatus);
		Device.press(2);
		Device.frames(30);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		Device.press(0);
		Device.frames(30);
		Device.key(KeyEvent.KEYCODE_BACK);
		Device.frames(30);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
