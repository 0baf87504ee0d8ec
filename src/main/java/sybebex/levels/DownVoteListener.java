/*
 * Dialog handler for a down vote: sends a "rating" request in the background and lowers the shown
 * rating of the level by one.
 */
package sybebex.levels;

import android.content.DialogInterface;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.SoundManager;

class DownVoteListener implements DialogInterface.OnClickListener{
	
	final LevelsActivity activity;
	final LevelInfo levelInfo;

	DownVoteListener(LevelsActivity activity, LevelInfo levelInfo){
		this.activity = activity;
		this.levelInfo = levelInfo;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();	
		AnalyticsAgent.logEvent("levels: down");
		
		// The request uses activity.selectedLevel, not the index of levelInfo; false is the flag
		// that UpVoteListener sends as true.
		new RatingTask(activity, activity.selectedLevel, "rating", false).execute();
		// The request is sent even when levelInfo is null; only the local rating update is
		// skipped.
		if( levelInfo != null ){
			levelInfo.addRating(-1);
			((LevelsAdapter)activity.levelList.getAdapter()).notifyDataSetChanged();
		}
	}
}
