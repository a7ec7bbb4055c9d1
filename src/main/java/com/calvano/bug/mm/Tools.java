/*
 * Buffers one frame's drawing as Draw records and replays them onto an Android Canvas. Bitmaps are
 * cached in images under key(group, id) and loaded from numbered asset folders. Every add* call
 * goes through add, which copies the pending scale, rotation, alpha and colour into the record and
 * then resets them. drawAll sorts the queue by level, keeps clip items open until a restore item
 * closes them, wraps every other item in its own canvas save and restore with a fresh Paint setup,
 * and hands it to draw, which switches on the item's type.
 */
package com.calvano.bug.mm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A layered draw queue. Each add* call queues one item at a level; drawAll draws the queue once a
 * frame, lowest level first (items of one level in the order they came), and empties it.
 * setScale, setRotate, setAlpha and setColor apply to the next queued item only. Images live in
 * assets as "group/id.png".
 */
public final class Tools
{
	static final byte T_IMAGE = 0;
	static final byte T_NUM = 1;
	static final byte T_STRING = 2;
	static final byte T_CHARS = 3;
	static final byte T_ROUNDRECT = 5;
	static final byte T_CLIP = 6;
	static final byte T_RESTORE = 7;
	static final byte T_MESH = 8;

	/**
	 * Keyed by group * 1000 + id; bitmaps stay cached until removeImageGroup drops their group.
	 */
	static HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
	static ArrayList<Draw> queue = new ArrayList<Draw>();

	private static int scaleX = 100, scaleY = 100, scaleCX, scaleCY;
	private static float rotate, rotateCX, rotateCY;
	private static int alpha = 100;
	private static int color = -1;
	private static boolean isColor;

	static final class Draw
	{
		byte type;
		int lev;
		Bitmap img;
		float x, y;
		int srcX, srcY, w, h, anchor, trans, cells, gap, num, size, style, col, rx, ry;
		boolean fill;
		String str;
		char[][] chars;
		float[] verts;
		int sx, sy, scx, scy, alpha;
		float rot, rcx, rcy;
		boolean isColor;
		int color;
	}

	static int key(int group, int id)
	{
		// Group 2, id 15 gives 2015; removeImageGroup recovers the group as key / 1000, which
		// matches only while ids stay in 0..999.
		return group * 1000 + id;
	}

	static Bitmap getImage(int group, int id)
	{
		return images.get(key(group, id));
	}

	static void loadImages(int group)
	{
		try
		{
			String[] names = GCanvas.res.getAssets().list("" + group);
			for (int i = 0; i < names.length; i++)
			{
				// Cuts each asset name at its first dot, so "15.png" becomes "15", which the other
				// overload parses as the numeric id.
				names[i] = names[i].substring(0, names[i].indexOf('.'));
			}
			loadImages(group, names);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	static void loadImages(int group, String[] names)
	{
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				InputStream in = GCanvas.res.getAssets().open(group + "/" + names[i] + ".png");
				images.put(key(group, Integer.parseInt(names[i])), BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	static void removeImageGroup(int group)
	{
		Iterator<Integer> it = images.keySet().iterator();
		while (it.hasNext())
		{
			if (it.next() / 1000 == group)
				it.remove();
		}
	}

	static void setScale(int x, int y, int sxPercent, int syPercent)
	{
		scaleCX = x;
		scaleCY = y;
		scaleX = sxPercent;
		scaleY = syPercent;
	}

	static void setRotate(float x, float y, float degrees)
	{
		rotateCX = x;
		rotateCY = y;
		rotate = degrees;
	}

	static void setAlpha(int percent)
	{
		alpha = percent;
	}

	/** 0 shows the next item locked (grey and dark); any other colour tints it. */
	static void setColor(int c)
	{
		color = c;
		isColor = true;
	}

	private static Draw add(byte type, int lev)
	{
		Draw d = new Draw();
		d.type = type;
		d.lev = lev;
		d.sx = scaleX;
		d.sy = scaleY;
		d.scx = scaleCX;
		d.scy = scaleCY;
		d.rot = rotate;
		d.rcx = rotateCX;
		d.rcy = rotateCY;
		d.alpha = alpha;
		d.isColor = isColor;
		d.color = color;
		// Scale, rotation, alpha and the colour flag fall back to neutral after each item; the
		// scale and rotation centres and the colour value stay set, but drawAll reads them only
		// when setScale, setRotate or setColor has set them again.
		scaleX = scaleY = 100;
		rotate = 0;
		alpha = 100;
		isColor = false;
		queue.add(d);
		return d;
	}

	static void addImage(int group, int id, float x, float y, int anchor, int trans, int lev)
	{
		Bitmap img = getImage(group, id);
		addImage(group, id, x, y, 0, 0, img == null ? 0 : img.getWidth(), img == null ? 0 : img
				.getHeight(), anchor, trans, lev);
	}

	static void addImage(int group, int id, float x, float y, int srcX, int srcY, int w, int h,
			int anchor, int trans, int lev)
	{
		Draw d = add(T_IMAGE, lev);
		d.img = getImage(group, id);
		d.x = x;
		d.y = y;
		d.srcX = srcX;
		d.srcY = srcY;
		d.w = w;
		d.h = h;
		d.anchor = anchor;
		d.trans = trans;
	}

	/** Digits from a strip of cells equal cells: 0..9, and cell 10 for a minus sign. */
	static void addNum(int value, int group, int id, int x, int y, int cells, int gap, int anchor,
			int lev)
	{
		Draw d = add(T_NUM, lev);
		d.img = getImage(group, id);
		d.num = value;
		d.x = x;
		d.y = y;
		d.cells = cells;
		d.gap = gap;
		d.anchor = anchor;
	}

	static void addString(String str, int x, int y, int anchor, int color, int lev)
	{
		addString(str, x, y, anchor, 20, 0, color, lev);
	}

	static void addString(String str, int x, int y, int anchor, int size, int style, int color,
			int lev)
	{
		Draw d = add(T_STRING, lev);
		d.str = str;
		d.x = x;
		d.y = y;
		d.anchor = anchor;
		d.size = size;
		d.style = style;
		d.col = color;
	}

	/** chars[0] in cells of w x h, perLine a line, white with a dark edge. */
	static void addChars(char[][] chars, int x, int y, int w, int h, int perLine, int anchor,
			int lev)
	{
		Draw d = add(T_CHARS, lev);
		d.chars = chars;
		d.x = x;
		d.y = y;
		d.w = w;
		d.h = h;
		d.cells = perLine;
		d.anchor = anchor;
	}

	static void addRect(int x, int y, int w, int h, boolean fill, int anchor, int color, int lev)
	{
		addRoundRect(x, y, w, h, 0, 0, fill, anchor, color, lev);
	}

	static void addRoundRect(int x, int y, int w, int h, int rx, int ry, boolean fill,
			int anchor, int color, int lev)
	{
		Draw d = add(T_ROUNDRECT, lev);
		d.x = x;
		d.y = y;
		d.w = w;
		d.h = h;
		d.rx = rx;
		d.ry = ry;
		d.fill = fill;
		d.anchor = anchor;
		d.col = color;
	}

	static void addClip(int x, int y, int w, int h, int lev)
	{
		Draw d = add(T_CLIP, lev);
		d.x = x;
		d.y = y;
		d.w = w;
		d.h = h;
	}

	static void restore(int x, int y, int w, int h, int lev)
	{
		// The rectangle arguments are not stored; a restore item only pops the latest open clip in
		// drawAll.
		add(T_RESTORE, lev);
	}

	static void addMeshImage(int group, int id, int meshW, int meshH, float[] verts, int lev)
	{
		Draw d = add(T_MESH, lev);
		d.img = getImage(group, id);
		d.w = meshW;
		d.h = meshH;
		d.verts = verts;
	}

	/** Top-left corner of a w x h box drawn at (x, y) with this anchor. */
	static float[] anchor(float x, float y, float w, float h, int anchor)
	{
		// With x 100, y 50, w 40, h 20: anchor 12 gives (80, 40), 3 gives (80, 50), 8 gives (60,
		// 30); codes not listed use (x, y) as the top-left.
		switch (anchor)
		{
		case 2:
			return new float[] { x, y - h };
		case 3:
			return new float[] { x - w / 2, y };
		case 6:
			return new float[] { x - w, y };
		case 8:
			return new float[] { x - w, y - h };
		case 12:
			return new float[] { x - w / 2, y - h / 2 };
		default:
			return new float[] { x, y };
		}
	}

	static void drawAll(Canvas canvas, Paint paint)
	{
		// Collections.sort is stable, so items of equal level keep the order in which they were
		// queued.
		Collections.sort(queue, new Comparator<Draw>()
		{
			public int compare(Draw a, Draw b)
			{
				return a.lev < b.lev ? -1 : (a.lev == b.lev ? 0 : 1);
			}
		});
		int clips = 0;
		for (int i = 0; i < queue.size(); i++)
		{
			Draw d = queue.get(i);
			if (d.type == T_CLIP)
			{
				// This save is not undone per item: the clip stays in force over every following
				// item until a T_RESTORE item or the end of drawAll pops it.
				canvas.save();
				canvas.clipRect(d.x, d.y, d.x + d.w, d.y + d.h);
				clips++;
				continue;
			}
			if (d.type == T_RESTORE)
			{
				// A restore with no open clip is ignored, so canvas.restore is never called more
				// often than clips were saved.
				if (clips > 0)
				{
					canvas.restore();
					clips--;
				}
				continue;
			}
			canvas.save();
			paint.reset();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			// Percent to a 0..255 alpha after clamping: 50 gives 127, and 150 is held at 100 and
			// gives 255.
			paint.setAlpha(Math.max(0, Math.min(100, d.alpha)) * 255 / 100);
			if (d.isColor)
			{
				// Colour 0: saturation 0 turns the item grey, then the matrix halves red, green
				// and blue while keeping alpha; any other colour multiplies each channel by that
				// colour's channel, with nothing added.
				if (d.color == 0)
				{
					ColorMatrix m = new ColorMatrix();
					m.setSaturation(0);
					m.postConcat(new ColorMatrix(new float[] { 0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0,
							0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 1, 0 }));
					paint.setColorFilter(new ColorMatrixColorFilter(m));
				}
				else
					paint.setColorFilter(new LightingColorFilter(d.color, 0));
			}
			// The rotation is set on the canvas before the scale, so each point is scaled about
			// (scx, scy) first and then rotated about (rcx, rcy).
			if (d.rot != 0)
				canvas.rotate(d.rot, d.rcx, d.rcy);
			if (d.sx != 100 || d.sy != 100)
				canvas.scale(d.sx / 100f, d.sy / 100f, d.scx, d.scy);
			draw(canvas, paint, d);
			canvas.restore();
		}
		// Closes clips that no restore item closed, so the canvas leaves drawAll at the save level
		// it came in with.
		while (clips-- > 0)
			canvas.restore();
		queue.clear();
	}

	private static void draw(Canvas canvas, Paint paint, Draw d)
	{
		// Clip and restore items never reach this switch; drawAll handles them.
		switch (d.type)
		{
		case T_IMAGE:
		{
			if (d.img == null)
				return;
			float[] p = anchor(d.x, d.y, d.w, d.h, d.anchor);
			// Mirror: flips horizontally about the vertical line through the centre of the
			// destination box, so the flipped image keeps its place.
			if (d.trans == 1)
				canvas.scale(-1, 1, p[0] + d.w / 2f, 0);
			canvas.drawBitmap(d.img, new Rect(d.srcX, d.srcY, d.srcX + d.w, d.srcY + d.h),
					new RectF(p[0], p[1], p[0] + d.w, p[1] + d.h), paint);
		}
			break;
		case T_NUM:
		{
			if (d.img == null)
				return;
			String s = String.valueOf(d.num);
			// Cell width is the strip width over cells: a 110-wide strip of 11 cells gives 10. For
			// -25 with gap 2, the three cells 10, 2 and 5 sit 12 apart, and the anchored box is 3
			// * 12 - 2 = 34 wide.
			int cw = d.img.getWidth() / d.cells;
			int ch = d.img.getHeight();
			float[] p = anchor(d.x, d.y, s.length() * (cw + d.gap) - d.gap, ch, d.anchor);
			for (int i = 0; i < s.length(); i++)
			{
				int cell = s.charAt(i) == '-' ? 10 : s.charAt(i) - '0';
				float left = p[0] + i * (cw + d.gap);
				canvas.drawBitmap(d.img, new Rect(cell * cw, 0, cell * cw + cw, ch), new RectF(
						left, p[1], left + cw, p[1] + ch), paint);
			}
		}
			break;
		case T_STRING:
		{
			paint.setColor(d.col);
			// setColor also replaced the alpha, so the item's alpha is set again after it.
			paint.setAlpha(Math.max(0, Math.min(100, d.alpha)) * 255 / 100);
			paint.setTextSize(d.size);
			paint.setFakeBoldText(d.style == 1);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float[] p = anchor(d.x, d.y, paint.measureText(d.str), fm.descent - fm.ascent,
					d.anchor);
			// The ascent is negative, so subtracting it moves the baseline down and the text's top
			// lands at the anchored y.
			canvas.drawText(d.str, p[0], p[1] - fm.ascent, paint);
		}
			break;
		case T_CHARS:
		{
			char[] c = d.chars[0];
			// Rows round up: 7 chars at 3 a line give 3 rows in a box 3 cells wide; text shorter
			// than perLine narrows the box to its own length.
			int rows = (c.length + d.cells - 1) / d.cells;
			int perLine = Math.min(c.length, d.cells);
			float[] p = anchor(d.x, d.y, perLine * d.w, rows * d.h, d.anchor);
			paint.setTextSize(d.h * 0.8f);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < c.length; i++)
			{
				float cx = p[0] + (i % d.cells) * d.w + d.w / 2f;
				float cy = p[1] + (i / d.cells + 0.8f) * d.h;
				// Each glyph is drawn twice at one spot, a 3-pixel black outline and then a white
				// fill over it; these setColor calls replace the item's alpha with full opacity.
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(0xff000000);
				canvas.drawText(c, i, 1, cx, cy, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xffffffff);
				canvas.drawText(c, i, 1, cx, cy, paint);
			}
		}
			break;
		case T_ROUNDRECT:
		{
			int a = paint.getAlpha();
			paint.setColor(d.col);
			// Multiplies the colour's own alpha by the item's: colour alpha 255 at item 50% gives
			// 127, and colour alpha 128 gives 63.
			paint.setAlpha(paint.getAlpha() * a / 255);
			paint.setStyle(d.fill ? Paint.Style.FILL : Paint.Style.STROKE);
			float[] p = anchor(d.x, d.y, d.w, d.h, d.anchor);
			canvas.drawRoundRect(new RectF(p[0], p[1], p[0] + d.w, p[1] + d.h), d.rx, d.ry,
					paint);
		}
			break;
		case T_MESH:
			if (d.img != null)
				canvas.drawBitmapMesh(d.img, d.w, d.h, d.verts, 0, null, 0, paint);
			break;
		}
	}
}
