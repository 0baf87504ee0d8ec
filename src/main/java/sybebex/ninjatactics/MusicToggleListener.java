/*
 * Saves the music checkbox state through SoundManager, then starts or pauses home music to match.
 */
package sybebex.ninjatactics;

import android.view.View;

class MusicToggleListener implements View.OnClickListener
{
	final HomeActivity activity;

	MusicToggleListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		SoundManager soundManager = SoundManager
				.getInstance(activity.activity);
		soundManager.setMusicEnabled(activity.activity,
				activity.musicBox.isChecked());
		// Reads the flag back from SoundManager instead of the checkbox, so playback follows the
		// stored setting.
		if (soundManager.isMusicEnabled())
		{
			soundManager.playHomeMusic();
		}
		else
		{
			soundManager.pauseMusic();
		}
	}
}
