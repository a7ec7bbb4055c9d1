/*
 * Keeps the player's progress in one SQLite table of text name/value pairs. writeDB gathers the
 * static game state from Rank, Data.rf, UI, Message and Sound, turns each value or array into a
 * comma-separated string with booleans as 1 or 0, and writes one row per name. readDB loads every
 * row into a map and parses each name back through read, falling back to a default for any name
 * that has no row.
 */
package com.calvano.bug.mm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The saved progress in SQLite, one row a name.
 */
public final class Record extends SQLiteOpenHelper
{
	Record(Context context)
	{
		// Database file record.db at schema version 1; onUpgrade does nothing, so the table made
		// by onCreate is the only layout.
		super(context, "record.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// name is the primary key, so there is at most one row per name, and a later write of the
		// same name replaces it.
		db.execSQL("CREATE TABLE record (name TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Joins with commas and no spaces: {3, 0, 12} gives "3,0,12", the form read splits again.
	 */
	static String join(int[] a)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++)
			sb.append(i == 0 ? "" : ",").append(a[i]);
		return sb.toString();
	}

	static int[] toInts(boolean[] a)
	{
		int[] b = new int[a.length];
		for (int i = 0; i < a.length; i++)
			b[i] = a[i] ? 1 : 0;
		return b;
	}

	static void writeDB()
	{
		int[] clear = new int[Data.rf.length];
		for (int i = 0; i < clear.length; i++)
			clear[i] = Data.rf[i].isClear ? 1 : 0;
		String[][] rows = { { "money", "" + Rank.money }, { "bombNum", "" + Rank.bombNum },
				{ "rankOpen", join(Rank.rankOpen) }, { "teachEvent", join(Rank.teachEvent) },
				{ "bugInfo", join(toInts(Rank.bugInfo)) },
				{ "itemInfo", join(toInts(Rank.itemInfo)) }, { "isClear", join(clear) },
				{ "day", "" + UI.day }, { "getGiftDay", UI.getGiftDay },
				{ "PPData", join(Message.PPData) },
				{ "sound", (Sound.isPlayBG ? "1" : "0") + "," + (Sound.isPlayEffect ? "1" : "0") } };
		SQLiteDatabase db = new Record(GameActivity.context).getWritableDatabase();
		for (int i = 0; i < rows.length; i++)
		{
			ContentValues v = new ContentValues();
			v.put("name", rows[i][0]);
			v.put("value", rows[i][1]);
			// CONFLICT_REPLACE overwrites the row of a name already saved, so saving again updates
			// values instead of adding rows.
			db.insertWithOnConflict("record", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
		db.close();
	}

	/** Reads the record back; what it lacks (all of it on a first run) starts from the defaults. */
	static void readDB()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = new Record(GameActivity.context).getReadableDatabase();
		Cursor c = db.query("record", new String[] { "name", "value" }, null, null, null, null,
				null);
		while (c.moveToNext())
			map.put(c.getString(0), c.getString(1));
		c.close();
		db.close();
		Rank.money = read(map, "money", new int[] { 0 })[0];
		Rank.bombNum = read(map, "bombNum", new int[] { 0 })[0];
		int[] open = new int[Rank.rankOpen.length];
		// Default when no rankOpen row exists: -1 in every entry except the first, which starts at
		// 0.
		java.util.Arrays.fill(open, -1);
		open[0] = 0;
		Rank.rankOpen = read(map, "rankOpen", open);
		Rank.teachEvent = read(map, "teachEvent", new int[Rank.teachEvent.length]);
		int[] bug = read(map, "bugInfo", new int[Rank.bugInfo.length]);
		for (int i = 0; i < bug.length; i++)
			Rank.bugInfo[i] = bug[i] == 1;
		int[] item = read(map, "itemInfo", new int[Rank.itemInfo.length]);
		for (int i = 0; i < item.length; i++)
			Rank.itemInfo[i] = item[i] == 1;
		int[] clear = read(map, "isClear", new int[Data.rf.length]);
		for (int i = 0; i < clear.length; i++)
			Data.rf[i].isClear = clear[i] == 1;
		UI.day = read(map, "day", new int[] { 0 })[0];
		// Taken as the stored text with no parsing; with no row it becomes null.
		UI.getGiftDay = map.get("getGiftDay");
		Message.PPData = read(map, "PPData", new int[Message.PPData.length]);
		// Without a sound row, both music and effects start on.
		int[] sound = read(map, "sound", new int[] { 1, 1 });
		Sound.isPlayBG = sound[0] == 1;
		Sound.isPlayEffect = sound[1] == 1;
	}

	static int[] read(HashMap<String, String> map, String name, int[] def)
	{
		String s = map.get(name);
		if (s == null)
			return def;
		// "1,0,1" becomes {1, 0, 1}; the result has one entry more than the stored string has
		// commas, whatever the length of def.
		String[] a = s.split(",");
		int[] v = new int[a.length];
		for (int i = 0; i < a.length; i++)
			v[i] = Integer.parseInt(a[i]);
		return v;
	}
}
