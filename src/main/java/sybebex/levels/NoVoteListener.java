/*
 * Dialog handler for declining to vote: it plays the sound and logs the event, sends no request
 * and leaves the rating unchanged.
 */
package sybebex.levels;

import android.content.DialogInterface;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.SoundManager;

class NoVoteListener implements DialogInterface.OnClickListener{
	
	final LevelsActivity activity;

	NoVoteListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();
		AnalyticsAgent.logEvent("levels: no vote");
	}

}
