/*
 * Renders frames on its own thread until isViewOn is cleared, counting each frame drawn in
 * repaintTimes.
 */
package com.calvano.bug.mm;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws GCanvas into its surface while isViewOn is set, then sleeps GameActivity.sleepTime ms.
 */
public final class DrawThread extends Thread
{
	static int repaintTimes;
	boolean isViewOn;
	private GCanvas canvas;
	private SurfaceHolder holder;

	public DrawThread(GCanvas canvas, SurfaceHolder holder)
	{
		this.canvas = canvas;
		this.holder = holder;
	}

	public void run()
	{
		while (isViewOn)
		{
			Canvas c = holder.lockCanvas();
			// A null canvas skips the frame but still sleeps; the finally posts the canvas even if
			// painting throws.
			if (c != null)
			{
				try
				{
					canvas.paint(c);
				} finally
				{
					holder.unlockCanvasAndPost(c);
				}
				repaintTimes++;
			}
			try
			{
				sleep(GameActivity.sleepTime);
			} catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
