/*
 * Click handler for the create button: plays the button sound, logs an analytics event and opens
 * CustomActivity with no level extras, awaiting a result under request code 3, the same code
 * EditLevelListener uses.
 */
package sybebex.levels;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.custom.CustomActivity;
import sybebex.ninjatactics.SoundManager;

class CreateLevelListener implements View.OnClickListener {

	final LevelsActivity activity;
	
	CreateLevelListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();
		AnalyticsAgent.logEvent("levels: create");
		Intent intent = new Intent().setClass(activity.hostActivity, CustomActivity.class);
		// REORDER_TO_FRONT brings an existing CustomActivity forward instead of stacking a second
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivityForResult(intent, 3);
	}
}
