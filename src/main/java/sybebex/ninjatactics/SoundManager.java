/*
 * Plays looping background music and short sound effects through a process-wide singleton, and
 * saves an on/off switch for each. The constructor runs loadSounds, which creates three looping
 * MediaPlayers and a SoundPool, loads seven effects and reads the saved preferences. The players
 * and pool are static and shared. Every music call pauses all tracks before starting one, so at
 * most one track plays. release frees everything and clears the instance, so the next getInstance
 * loads afresh.
 */
package sybebex.ninjatactics;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	private static SoundManager instance;
	private static SoundPool soundPool;
	private static MediaPlayer homeMusic;
	private static MediaPlayer planningMusic;
	private static MediaPlayer fastMusic;
	/**
	 * True only after loadSounds finishes without an exception; it guards pauseMusic and release
	 * from touching players that never loaded.
	 */
	private static boolean initialized = false;

	private int buttonSound;
	private int pirateBlockSound;
	private int ninjaPirateSound;
	private int ninjaBlockSound;
	private int ninjaRopeSound;
	private int ropeStarSound;
	private int blockGroundSound;

	private boolean musicEnabled = false;
	private boolean soundEnabled = false;

	private SoundManager(Context context) {
		loadSounds(context);
	}

	/**
	 * Synchronized so two threads cannot both create an instance; using the application context
	 * avoids holding an activity.
	 */
	public static synchronized SoundManager getInstance(Context context) {
		if (SoundManager.instance == null) {
			SoundManager.instance = new SoundManager(context.getApplicationContext());
		}
		return SoundManager.instance;
	}

	private void playSound(int soundId) {
		if (soundEnabled) {
			// Plays at full volume on both channels with priority 0, no loop and normal rate; the
			// ids come from SoundPool.load in loadSounds.
			soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	private void savePreference(Context context, String preferenceKey, boolean val) {
		SharedPreferences prefs =
			context.getSharedPreferences("media_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(preferenceKey, val);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a loadSounds call made right afterwards reads the new value.
		editor.apply();
	}
	
	private void loadSounds(Context context) {
		try {
			homeMusic = MediaPlayer.create(context, R.raw.home);
			planningMusic = MediaPlayer.create(context, R.raw.planning);
			fastMusic = MediaPlayer.create(context, R.raw.fast);

			homeMusic.setLooping(true);
			planningMusic.setLooping(true);
			fastMusic.setLooping(true);

			// At most five effects can play at the same time.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			buttonSound = soundPool.load(context, R.raw.button, 1);

			pirateBlockSound = soundPool.load(context, R.raw.pirateblock, 1);
			ninjaPirateSound = soundPool.load(context, R.raw.ninjapirate, 1);
			ninjaBlockSound = soundPool.load(context, R.raw.ninjablock, 1);
			ninjaRopeSound = soundPool.load(context, R.raw.ninjarope, 1);
			ropeStarSound = soundPool.load(context, R.raw.ropestar, 1);
			blockGroundSound = soundPool.load(context, R.raw.blockground, 1);

			SharedPreferences prefs = context.getSharedPreferences(
				"media_preferences", Context.MODE_PRIVATE);

			// Both switches default to on when nothing has been saved yet.
			musicEnabled = prefs.getBoolean("music", true);
			soundEnabled = prefs.getBoolean("sound", true);

			SoundManager.initialized = true;
		} catch (Exception e) {
			musicEnabled = false;
			soundEnabled = false;
			SoundManager.initialized = false;
		}
	}

	public void setMusicEnabled(Context context, boolean val) {
		savePreference(context, "music", val);
		if (SoundManager.initialized) {
			musicEnabled = val;
		} else {
			// When loading had failed, this retries it; the retry reads back the value just saved.
			loadSounds(context);
		}
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

	public void setSoundEnabled(Context context, boolean val) {
		savePreference(context, "sound", val);
		if (SoundManager.initialized) {
			soundEnabled = val;
		} else {
			loadSounds(context);
		}
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void pauseMusic() {
		
		if (SoundManager.initialized) {
			
			if (SoundManager.homeMusic.isPlaying()) {
				SoundManager.homeMusic.pause();
			}
			
			if (SoundManager.planningMusic.isPlaying()) {
				SoundManager.planningMusic.pause();
			}
			
			if (SoundManager.fastMusic.isPlaying()) {
				SoundManager.fastMusic.pause();
			}
		}
	}

	public void playHomeMusic() {
		// Pausing keeps each track's position, so a track started again later resumes where it
		// stopped rather than from the beginning.
		pauseMusic();
		if (musicEnabled && !SoundManager.homeMusic.isPlaying()) {
			SoundManager.homeMusic.start();
		}
	}

	public void playPlanningMusic() {
		pauseMusic();
		if (musicEnabled && !SoundManager.planningMusic.isPlaying()) {
			SoundManager.planningMusic.start();
		}
	}

	public void playFastMusic() {
		pauseMusic();
		if (musicEnabled && !SoundManager.fastMusic.isPlaying()) {
			SoundManager.fastMusic.start();
		}
	}

	public void playPirateBlockSound() {
		playSound(pirateBlockSound);

	}

	public void playNinjaPirateSound() {
		playSound(ninjaPirateSound);

	}

	public void playNinjaBlockSound() {
		playSound(ninjaBlockSound);
	}
	
	public void playBlockGroundSound() {
		playSound(blockGroundSound);
	}

	public void playButtonSound() {
		playSound(buttonSound);
	}
	
	public void playNinjaRopeSound() {
		playSound(ninjaRopeSound);
	}
	
	public void playRopeStarSound() {
		playSound(ropeStarSound);
	}

	public void release() {
		if (SoundManager.initialized) {
			SoundManager.homeMusic.release();
			SoundManager.planningMusic.release();
			SoundManager.fastMusic.release();
			SoundManager.soundPool.release();
		}
		// Runs even when loading never succeeded, so a later getInstance always builds a new
		// manager.
		SoundManager.initialized = false;
		SoundManager.instance = null;
	}

}
