/*
 * Shows the help layout and ties its lifecycle to the shared SoundManager and the analytics agent.
 * Music pauses when the screen goes to the background and resumes on return, and each
 * onStart/onStop pair opens and closes one analytics session.
 */
package sybebex.ninjatactics;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.analytics.agent.AnalyticsAgent;

public class HelpActivity extends Activity
{
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	protected void onPause()
	{
		super.onPause();
		SoundManager.getInstance(this).pauseMusic();
	}

	protected void onResume()
	{
		super.onResume();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// onResume can run while the display is off, so home music restarts only when the screen
		// is on.
		if (powerManager.isScreenOn())
		{
			SoundManager.getInstance(this).playHomeMusic();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsAgent.setLogEnabled(true);
		AnalyticsAgent.setLogLevel(Log.VERBOSE);
		AnalyticsAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		AnalyticsAgent.onEndSession(this);
	}
}
