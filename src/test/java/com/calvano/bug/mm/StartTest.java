package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void firstRunLeavesTheSplashForTheDailyGift()
	{
		Device.start();
		Device.frames(5);
		assertEquals(GCanvas.ST_SP, GCanvas.gameStatus);
		Device.frames(40);
		assertEquals(GCanvas.ST_PERDAY, GCanvas.gameStatus);
		assertTrue(Device.visible(58));
	}
}
