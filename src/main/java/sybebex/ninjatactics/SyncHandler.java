/*
 * Created in HomeActivity.onCreate, so it handles messages on the UI thread. After StartupThread
 * has loaded SoundManager, it copies the saved music and sound settings into the home checkboxes.
 */
package sybebex.ninjatactics;

import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

class SyncHandler extends Handler
{
	final HomeActivity activity;

	SyncHandler(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		if (SoundManager.getInstance(activity.activity).isMusicEnabled())
		{
			// Boxes are only ever set to checked here; a disabled setting leaves each box in the
			// state the layout gave it.
			activity.musicBox.setChecked(true);
			PowerManager powerManager = (PowerManager) activity
					.getSystemService(activity.POWER_SERVICE);
			if (powerManager.isScreenOn())
			{
				SoundManager.getInstance(activity.activity).playHomeMusic();
			}
		}
		if (SoundManager.getInstance(activity.activity).isSoundEnabled())
		{
			activity.soundBox.setChecked(true);
		}
	}
}
