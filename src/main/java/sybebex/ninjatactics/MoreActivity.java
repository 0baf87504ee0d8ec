/*
 * Shows the secondary menu opened from the home screen and binds its tutorial, help, about and
 * video buttons to listeners that receive this activity. Music follows the home screen's rule: it
 * pauses in onPause and restarts in onResume only while the screen is on. An analytics session
 * spans each onStart/onStop pair.
 */
package sybebex.ninjatactics;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Button;

import com.analytics.agent.AnalyticsAgent;

public class MoreActivity extends Activity
{
	/**
	 * Set in onCreate, which runs before onResume reads it as the Context for SoundManager.
	 */
	Activity activity;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		activity = this;
		Button customButton = (Button) findViewById(R.id.customButton);
		Button helpButton = (Button) findViewById(R.id.helpButton);
		Button aboutButton = (Button) findViewById(R.id.aboutButton);
		Button videoButton = (Button) findViewById(R.id.videoButton);

		// Here the view with id customButton opens tutorials, while on the home screen the same id
		// opens the levels screen.
		customButton.setOnClickListener(new TutorialsClickListener(this));
		helpButton.setOnClickListener(new HelpClickListener(this));
		aboutButton.setOnClickListener(new AboutClickListener(this));
		videoButton.setOnClickListener(new VideoClickListener(this));
	}

	protected void onPause()
	{
		super.onPause();
		SoundManager.getInstance(this).pauseMusic();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		if (powerManager.isScreenOn())
		{
			SoundManager.getInstance(activity).playHomeMusic();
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
