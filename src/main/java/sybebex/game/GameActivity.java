/*
 * Runs one level in a full-screen view without a title bar. The level id, type and level string
 * come from intent extras, with defaults when missing, and are handed to a GameView. The activity
 * lifecycle drives the rest: onPause pauses the view and music, onResume resumes them only while
 * the screen is on, and onStart and onStop open and close an analytics session.
 */
package sybebex.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.SoundManager;

public class GameActivity extends Activity {
	private GameView gameView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Without extras the level is 1 with type 0, and the level string stays empty.
		int levelId = 1, levelType = 0;
		if (getIntent().hasExtra("level_id"))
			levelId = getIntent().getExtras().getInt("level_id");
		if (getIntent().hasExtra("level_type"))
			levelType = getIntent().getExtras().getInt("level_type");
		String levelString = "";
		if (getIntent().hasExtra("level_as_string"))
			levelString = getIntent().getExtras().getString("level_as_string");
		gameView = new GameView(this, levelId, levelType, levelString);
		setContentView(gameView);
		// Level 3 is logged as "setlevels: l3".
		AnalyticsAgent.logEvent("setlevels: l" + levelId);
	}

	@Override
	protected void onPause() {
		super.onPause();

		gameView.pause();
		SoundManager.getInstance(this).pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();

		// With the screen off, this call neither resumes the view nor starts the planning music.
		if (((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
			gameView.resume();
			SoundManager.getInstance(this).playPlanningMusic();
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Verbose logging is set before the session starts.
	    AnalyticsAgent.setLogEnabled(true);
	    AnalyticsAgent.setLogLevel(Log.VERBOSE);
	    AnalyticsAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
	    // The analytics session ends on every onStop, matching the one opened in onStart.
	    AnalyticsAgent.onEndSession(this);
	}
}
