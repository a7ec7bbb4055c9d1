/*
 * Robolectric tests of the powers used inside a rank: the bomb finger, the nuclear bomb, the cut
 * trail, picking up a dropped item, and the bomb and item offers of ranks 1 and 2. toRunningRank
 * goes from the menu into a running rank 0, optionally buying an item, and empties the bug list so
 * that each test places only its own bugs through addBug.
 */
package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemPowerTest
{
	/** Rank 0 started from the shop after buying the item in slot, running with no bug yet. */
	static void toRunningRank(int slot)
	{
		Device.toMenu();
		// These flags are set before the screens that read them, so the plain path through the
		// shop reaches ST_RUN, which the assert below checks.
		Rank.teachEvent[2] = 1;
		Device.toShop(0);
		if (slot >= 0)
		{
			// Slot -1 skips this; otherwise buttons 27 + slot and 36 are pressed in turn before
			// the rank starts.
			Device.press(27 + slot);
			Device.press(36);
		}
		Rank.bugInfo[0] = true;
		Rank.teachEvent[0] = 1;
		Device.press(37);
		Device.frames(50);
		assertEquals(Rank.ST_RUN, Rank.status);
		Rank.vBug.clear();
	}

	static Bug addBug(int x, int y)
	{
		Rank.addBug(0, x, y, 0, 0, 0, -1);
		return Rank.vBug.lastElement();
	}

	@Test
	public void bombFingerBlastsBugsInRangeOnly()
	{
		toRunningRank(0);
		assertEquals(5, Rank.fingerNum_bomb);
		// Placed 20 inside and 20 outside the bomb range, measured along x from the tap at (200,
		// 150).
		Bug near = addBug(200 - Rank.BOMBFINGERRANGE + 20, 150);
		Bug far = addBug(200 + Rank.BOMBFINGERRANGE + 20, 150);
		Device.tap(200, 150);
		assertEquals(4, Rank.fingerNum_bomb);
		assertFalse(near.canTouch());
		assertTrue(far.canTouch());
	}

	@Test
	public void nuclearBombNeedsABombLeft()
	{
		toRunningRank(-1);
		Bug bug = addBug(200, 200);
		// At x = -30 this bug is off the 533x320 screen, and the blast leaves it alone.
		Bug outside = addBug(-30, 200);
		Rank.bombNum = 0;
		Device.press(52);
		assertFalse(Rank.isNuclear);
		Rank.bombNum = 1;
		Device.press(52);
		assertTrue(Rank.isNuclear);
		assertEquals(0, Rank.bombNum);
		Device.frames(6);
		assertFalse(bug.canTouch());
		assertTrue(outside.canTouch());
	}

	@Test
	public void cutTrailCutsTheBugItCrosses()
	{
		toRunningRank(-1);
		Bug crossed = addBug(200, 160);
		Bug missed = addBug(200, 260);
		Rank.fingerNum_cut = 20;
		Device.touch(MotionEvent.ACTION_DOWN, 100, 160);
		// Moves at x = 130, 160, ..., 280 along y = 160 pass over the first bug; the second bug is
		// 100 below the trail.
		for (int x = 130; x <= 280; x += 30)
			Device.touch(MotionEvent.ACTION_MOVE, x, 160);
		Device.touch(MotionEvent.ACTION_UP, 280, 160);
		Device.frames(1);
		assertFalse(crossed.canTouch());
		assertTrue(missed.canTouch());
		assertTrue(Rank.fingerNum_cut < 20);

		// A point aging out mid-fill leaves no vertex at (0, 0).
		Rank.vCut.clear();
		// Six points at y = 160: the first carries 3 in its third slot and the others 0.
		// drawCutLine removes one, leaving 5, and the queued mesh still ends at x = 250.
		Rank.vCut.addElement(new int[] { 100, 160, 3 });
		for (int x = 130; x <= 250; x += 30)
			Rank.vCut.addElement(new int[] { x, 160, 0 });
		// Emptied so that entry 0 is the first item drawCutLine queues.
		Tools.queue.clear();
		Rank.drawCutLine(0);
		float[] verts = Tools.queue.get(0).verts;
		assertEquals(250, verts[verts.length - 2], 0);
		assertEquals(5, Rank.vCut.size());
	}

	@Test
	public void droppedItemIsPickedUpByATap()
	{
		toRunningRank(-1);
		Rank.addItem(new Item(7, 300, 120));
		Device.tap(300, 120);
		assertEquals(Data.item[7].times, Rank.fingerNum_poison);
		assertTrue(Rank.vItem.isEmpty() || Rank.vItem.get(0).canRemove());
	}

	@Test
	public void rankOneTeachesTheBombThatItPointsAt()
	{
		RankTest.toRank(1);
		// Bounded at 3000 frames while the game plays on until it stops in ST_INFO with infoType
		// IT_PRESSED.
		for (int i = 0; i < 3000 && !(Rank.status == Rank.ST_INFO && Rank.infoType == Rank.IT_PRESSED); i++)
			Device.play(true, 1);
		assertEquals(1, Rank.bombNum);
		assertTrue(Device.visible(52));
		Device.press(52);
		assertEquals(Rank.ST_RUN, Rank.status);
		assertTrue(Rank.isNuclear);
		assertEquals(0, Rank.bombNum);
	}

	@Test
	public void bigWavesFromRankTwoOfferItems()
	{
		RankTest.toRank(2);
		for (int i = 0; i < 3000 && Rank.status != Rank.ST_ITEM; i++)
			Device.play(true, 1);
		assertTrue(Device.visible(61) && Device.visible(62));
		Device.press(61);
		assertEquals(Rank.ST_RUN, Rank.status);
		// Button 61 takes the first offer, which sets the cut uses to those of item 4.
		assertEquals(Data.item[4].times, Rank.fingerNum_cut);
	}
}
