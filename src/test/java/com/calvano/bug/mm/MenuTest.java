/*
 * Robolectric tests of the main menu reached through Device.toMenu: the start button loading the
 * chapter view, the settings panel sliding open and shut with its sound toggle and help dialog,
 * and the back key's exit dialog. The panel's state is read from UI.setupStep, which goes from 1
 * to 2 while opening and from 3 to 0 while closing, over ten frames each.
 */
package com.calvano.bug.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	@Test
	public void startLoadsTheChapterView()
	{
		Device.toMenu();
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertFalse(Device.visible(50));
		// The press itself switches to ST_LOADNEXT; thirty frames later the rank selection shows
		// at step 1.
		Device.press(0);
		assertEquals(GCanvas.ST_LOADNEXT, GCanvas.gameStatus);
		Device.frames(30);
		assertEquals(GCanvas.ST_SELECTRANK, GCanvas.gameStatus);
		assertEquals(1, UI.selectRankStep);
	}

	@Test
	public void settingsPanelSlidesAndTogglesSound()
	{
		Device.toMenu();
		Device.press(46);
		assertEquals(1, UI.setupStep);
		Device.frames(10);
		assertEquals(2, UI.setupStep);
		assertTrue(Device.visible(47));
		Device.press(47);
		assertFalse(Sound.isPlayBG);
		assertFalse(Sound.isPlayEffect);
		// One button toggles music and effects together, and turning them back on starts the music
		// player again.
		Device.press(47);
		assertTrue(Sound.isPlayBG);
		assertTrue(Sound.player.isPlaying());
		Device.press(48);
		assertEquals("帮助", shadowOf(Device.dialog()).getTitle().toString());
		Device.dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Device.dialog().isShowing());
		Device.press(46);
		assertEquals(3, UI.setupStep);
		assertFalse(Device.visible(47));
		Device.frames(10);
		assertEquals(0, UI.setupStep);
	}

	@Test
	public void backKeyAsksBeforeLeaving()
	{
		Device.toMenu();
		Device.key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = Device.dialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		// Declining leaves the game in the menu.
		Device.dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
