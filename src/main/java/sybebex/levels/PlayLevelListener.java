/*
 * Click handler for the play button: it opens GameActivity with the selected level's index and
 * contents. Custom and online levels get different level_type extras and request codes. For online
 * levels it also sends a "downloads" request in the background.
 */
package sybebex.levels;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.game.GameActivity;
import sybebex.ninjatactics.SoundManager;

class PlayLevelListener implements View.OnClickListener {

	final LevelsActivity activity;
	
	PlayLevelListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();
		AnalyticsAgent.logEvent("levels: play");		
		
		// The index stays on the activity, where the vote listeners later read it.
		activity.selectedLevel = activity.getSelectedLevel().getIndex();
    	Intent intent = new Intent().setClass(activity.hostActivity, GameActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("level_id", activity.selectedLevel);
		intent.putExtra("level_as_string", activity.getSelectedLevel().getLevelString());
		
		// A custom level gets level_type 2 and request code 1; any other level gets level_type 3
		// and request code 2.
		if(activity.getSelectedLevel().isCustom()){
			intent.putExtra("level_type", 2);
			activity.startActivityForResult(intent, 1);
		}
		else{
			intent.putExtra("level_type", 3);
			activity.startActivityForResult(intent, 2);
			
			// The download request is sent only when the index is not -1 and isOnlineLevel returns
			// false for it.
			if(activity.selectedLevel != -1 && ! LevelsDatabase.getInstance(activity.hostActivity).isOnlineLevel(activity.selectedLevel)){
				new RatingTask(activity, activity.selectedLevel, "downloads", true).execute();
			}
		}
	}
}
