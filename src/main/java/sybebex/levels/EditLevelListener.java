/*
 * Click handler for the edit button: when a level is selected, it opens CustomActivity with that
 * level's name and contents as extras, under the same request code 3 as the create button.
 */
package sybebex.levels;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.custom.CustomActivity;
import sybebex.ninjatactics.SoundManager;

class EditLevelListener implements View.OnClickListener {

	final LevelsActivity activity;
	
	EditLevelListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();
		AnalyticsAgent.logEvent("levels: edit");
		LevelInfo levelInfo = activity.getSelectedLevel();
		// With no selected level the click only plays the sound and logs the event.
		if(levelInfo != null){
			// The index is stored on the activity, where PlayLevelListener and the vote listeners
			// also read it.
			activity.selectedLevel = levelInfo.getIndex();
    		Intent intent = new Intent().setClass(activity.hostActivity, CustomActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		intent.putExtra("level_name", levelInfo.getName());
    		intent.putExtra("level_as_string", levelInfo.getLevelString());
    		activity.startActivityForResult(intent, 3);
		}	
	}
}
