/*
 * Robolectric tests of the daily gift screen, driven through Device: the first claim and how it
 * carries over to a relaunch, the streak going on from yesterday or restarting after a gap, and
 * the reward for a late streak day. launchAfterClaim saves a chosen claim date and streak through
 * Record.writeDB and relaunches, since Device.start resets static state but leaves the database
 * alone.
 */
package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyGiftTest
{
	@Test
	public void claimGivesCoinsOnceADay()
	{
		Device.start();
		Device.frames(50);
		Device.press(58);
		Device.frames(30);
		assertEquals(100, Rank.money);
		assertEquals(3, UI.perDaySt);
		assertTrue(Device.visible(60));
		assertFalse(Device.visible(59));
		Device.press(60);
		Device.frames(30);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);

		// Second launch on the same database: the gift is not offered again, and the claim's coins
		// and streak day come back from the saved record.
		Device.start();
		Device.frames(30);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertEquals(1, UI.day);
		assertEquals(100, Rank.money);
	}

	/** Saves a claim made days ago with a streak of day, and launches again. */
	static void launchAfterClaim(int daysAgo, int day)
	{
		Device.start();
		Device.frames(1);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		// Saved as text in yyyy-MM-dd form, daysAgo days before today.
		UI.getGiftDay = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		UI.day = day;
		Record.writeDB();
		Device.start();
		Device.frames(50);
	}

	@Test
	public void streakGoesOnFromYesterdayAndRestartsAfterAGap()
	{
		launchAfterClaim(1, 2);
		assertEquals(GCanvas.ST_PERDAY, GCanvas.gameStatus);
		assertEquals(2, UI.day);
		Device.press(58);
		Device.frames(30);
		assertEquals(1, Rank.bombNum);

		// A claim two days old breaks the streak: the gift screen still shows, but the saved day 3
		// is reset to 0.
		launchAfterClaim(2, 3);
		assertEquals(GCanvas.ST_PERDAY, GCanvas.gameStatus);
		assertEquals(0, UI.day);
	}

	@Test
	public void laterDaysGiveTheBigReward()
	{
		launchAfterClaim(1, 6);
		Device.press(58);
		Device.frames(30);
		assertEquals(999, Rank.money);
		assertEquals(15, UI.giftInfoIndex);
	}
}
