/*
 * Runs the level editor full screen without a title bar, passing the level name and level text
 * from the intent to a GameView. Pausing stops the view's draw thread and the music, and resuming
 * restarts both only while the screen is on. Start and stop open and close an analytics session.
 */
package sybebex.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.SoundManager;

public class CustomActivity extends Activity {
	private GameView gameView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// An absent extra stays empty, and GameView then starts a new level holding one start
		// marker.
		String levelName = "";
		String levelData = "";

		if (getIntent().hasExtra("level_name")) {
			levelName = getIntent().getExtras().getString("level_name");
		}

		if (getIntent().hasExtra("level_as_string")) {
			levelData = getIntent().getExtras().getString("level_as_string");
		}

		// create a GameView object and make it the view for this activity
		gameView = new GameView(this, levelName, levelData);
		setContentView(gameView);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// GameView.pause waits for the draw thread to finish its frame.
		gameView.pause();
		SoundManager.getInstance(this).pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// If the screen is off, the thread and music stay stopped until a later resume.
		if (pm.isScreenOn()) {
			gameView.resume();
			SoundManager.getInstance(this).playPlanningMusic();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsAgent.setLogEnabled(true);
		AnalyticsAgent.setLogLevel(Log.VERBOSE);
		AnalyticsAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");

	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsAgent.onEndSession(this);
	}
}
