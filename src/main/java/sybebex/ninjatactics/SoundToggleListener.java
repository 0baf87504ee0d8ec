/*
 * Stores the sound-effects checkbox state in SoundManager; unlike the music toggle, it starts or
 * stops nothing right away.
 */
package sybebex.ninjatactics;

import android.view.View;

class SoundToggleListener implements View.OnClickListener
{
	final HomeActivity activity;

	SoundToggleListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		SoundManager
				.getInstance(activity.activity)
				.setSoundEnabled(activity.activity,
						activity.soundBox.isChecked());
	}
}
