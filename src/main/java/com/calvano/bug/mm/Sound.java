/*
 * Plays background music through one MediaPlayer and short effects through a SoundPool. The
 * constructor must run first: it stores the context and loads every id in EFFECTS into the pool,
 * mapping it to the pool's sample id. Effects are then queued by id and played together when
 * playSoundEffect runs, while music is started lazily by playCurMusic from the remembered curMusic
 * and isLoop.
 */
package com.calvano.bug.mm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Vector;

/**
 * Background music through MediaPlayer while isPlayBG; sound effects (res/raw/soundN for effect
 * N) through a SoundPool, queued and played once a frame while isPlayEffect.
 */
public final class Sound
{
	static final int[] EFFECTS = { 9, 10, 11, 12, 13, 16, 25, 26, 27, 28, 29, 30, 32, 33 };
	static boolean isPlayBG = true;
	static boolean isPlayEffect = true;
	static Context context;
	static MediaPlayer player;
	static int curMusic;
	static boolean isLoop;
	static SoundPool pool;
	static HashMap<Integer, Integer> soundId = new HashMap<Integer, Integer>();
	static Vector<Integer> queue = new Vector<Integer>();

	Sound(Context c)
	{
		context = c;
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < EFFECTS.length; i++)
		{
			int res = c.getResources().getIdentifier("sound" + EFFECTS[i], "raw",
					c.getPackageName());
			soundId.put(EFFECTS[i], pool.load(c, res, 1));
		}
	}

	void playMusicFromSoundPool(int id)
	{
		queue.addElement(id);
	}

	static void playSoundEffect()
	{
		if (isPlayEffect)
		{
			for (int i = 0; i < queue.size(); i++)
			{
				// Volumes 1, priority 0, no repeat, normal rate; only ids from EFFECTS have a
				// sample in soundId.
				pool.play(soundId.get(queue.elementAt(i)), 1, 1, 0, 0, 1);
			}
		}
		// Cleared even with effects off, so sounds queued while muted are dropped rather than
		// played later.
		queue.clear();
	}

	/** Stops the music playing and starts resId, if music is on. */
	static void playmusic(int resId, boolean loop)
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
		curMusic = resId;
		isLoop = loop;
		playCurMusic();
	}

	static void playCurMusic()
	{
		if (!isPlayBG || curMusic == 0)
			return;
		// A paused player is kept, so this resumes it; a new one is created only after playmusic
		// has released the old one.
		if (player == null)
		{
			player = MediaPlayer.create(context, curMusic);
			if (player == null)
				return;
			player.setLooping(isLoop);
		}
		player.start();
	}

	static void pauseCurMusic()
	{
		if (player != null && player.isPlaying())
			player.pause();
	}
}
