/*
 * Click handler for the submit button: it plays the sound, logs the event and starts a
 * LevelSubmitTask in the background.
 */
package sybebex.levels;

import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.SoundManager;

class SubmitLevelListener implements View.OnClickListener {

	final LevelsActivity activity;
	
	SubmitLevelListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();
		AnalyticsAgent.logEvent("levels: submit");
		
		new LevelSubmitTask(activity).execute();
	}
}
