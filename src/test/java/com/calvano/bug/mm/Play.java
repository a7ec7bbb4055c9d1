package com.calvano.bug.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: mvn -q test -Dtest=Play -Dsteps="60 267,250 30 back". Each step is N (run N
 * frames), x,y (a tap on the 533x320 game screen) or back (the back key). The first frame, drawn
 * as the game starts, is saved as target/play/00.png, and the screen after each step as the next
 * target/play/NN.png, with the status printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	@Test
	public void play() throws Exception
	{
		Device.start();
		new File("target/play").mkdirs();
		String toast = null;
		AlertDialog dialog = null;
		String[] steps = ("1 " + System.getProperty("steps", "60")).trim().split("[;\\s]+");
		for (int i = 0; i < steps.length; i++)
		{
			String s = steps[i];
			if (s.equals("back"))
				Device.key(KeyEvent.KEYCODE_BACK);
			else if (s.contains(","))
				Device.tap(Float.parseFloat(s.split(",")[0]), Float.parseFloat(s.split(",")[1]));
			else
				Device.frames(Integer.parseInt(s));
			String name = String.format("target/play/%02d.png", i);
			try (FileOutputStream out = new FileOutputStream(name))
			{
				Device.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(name + " after " + s + ": gameStatus=" + GCanvas.gameStatus
					+ " Rank.status=" + Rank.status + " money=" + Rank.money);
			if (ShadowToast.getTextOfLatestToast() != null
					&& !ShadowToast.getTextOfLatestToast().equals(toast))
			{
				toast = ShadowToast.getTextOfLatestToast();
				System.out.println("  toast: " + toast);
			}
			if (Device.dialog() != null && Device.dialog() != dialog)
			{
				dialog = Device.dialog();
				System.out.println("  dialog: " + shadowOf(dialog).getMessage());
			}
		}
	}
}
