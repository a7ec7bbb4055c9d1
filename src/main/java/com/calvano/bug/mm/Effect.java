/*
 * Effects are added to a shared list, and each drawEffect call paints, advances and prunes them.
 */
package com.calvano.bug.mm;

import java.util.Vector;

/**
 * One-shot effects: each plays its model once and is removed.
 */
public final class Effect
{
	static Vector<GameEffect> vEffect = new Vector<GameEffect>();

	static void addEffect(float x, float y, int model, int row, boolean isMirror, int lev)
	{
		GameEffect e = new GameEffect(model, x, y, row, isMirror);
		e.setDrawLevel(lev);
		vEffect.addElement(e);
	}

	static void drawEffect()
	{
		for (int i = 0; i < vEffect.size(); i++)
		{
			GameEffect e = vEffect.elementAt(i);
			e.paint();
			e.run();
			if (e.isEnd && !e.isLoop)
			{
				vEffect.removeElementAt(i);
				// Stepping back keeps the loop on the element that shifted into slot i.
				i--;
			}
		}
	}
}
