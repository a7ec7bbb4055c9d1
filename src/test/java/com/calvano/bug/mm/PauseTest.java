package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest
{
	@Test
	public void pauseMenuFreezesBugsUntilResumed()
	{
		ItemPowerTest.toRunningRank(-1);
		Bug bug = ItemPowerTest.addBug(100, 100);
		Device.press(57);
		assertEquals(Rank.ST_MIDMENU, Rank.status);
		Device.frames(12);
		assertTrue(Device.visible(53) && Device.visible(56));
		float x = bug.x;
		Device.frames(20);
		assertEquals(x, bug.x, 0);
		Device.press(53);
		assertEquals(Rank.ST_RUN, Rank.status);
		Device.frames(5);
		assertNotEquals(x, bug.x, 0);

		Device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(Rank.ST_MIDMENU, Rank.status);
		Device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(Rank.ST_RUN, Rank.status);
		Device.press(57);
		Device.frames(12);
		Device.press(56);
		assertFalse(Sound.isPlayBG);
		Device.press(55);
		Device.frames(30);
		assertEquals(GCanvas.ST_SELECTRANK, GCanvas.gameStatus);
	}

	@Test
	public void appPauseShowsThePauseScreenUntilATouch()
	{
		Device.start();
		Device.controller.pause();
		assertEquals(GCanvas.ST_SP, GCanvas.gameStatus);
		Device.toMenu();
		assertTrue(Sound.player.isPlaying());
		Device.controller.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		assertFalse(Sound.player.isPlaying());
		Device.frames(3);
		Device.tap(10, 10);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	@Test
	public void volumeKeysStepTheMusicVolume()
	{
		Device.toMenu();
		GCanvas.currentVol = 8;
		Device.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(6, GameActivity.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
		for (int i = 0; i < 5; i++)
			Device.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, GCanvas.currentVol);
		Sound.isPlayBG = false;
		Sound.isPlayEffect = false;
		Device.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(2, GCanvas.CurVol);
		assertTrue(Sound.isPlayBG);
		for (int i = 0; i < 10; i++)
			Device.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(GCanvas.MaxVol, GCanvas.CurVol);
	}
}
