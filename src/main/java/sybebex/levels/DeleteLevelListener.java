/*
 * Click handler for the delete button: removes the selected level from LevelsDatabase by its
 * index, drops the row at the checked position from the adapter, refreshes the list, then selects
 * that same position again.
 */
package sybebex.levels;

import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.SoundManager;

class DeleteLevelListener implements View.OnClickListener {

	final LevelsActivity activity;
	
	DeleteLevelListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();
		AnalyticsAgent.logEvent("levels: delete");
		LevelsDatabase.getInstance(activity.hostActivity).deleteLevel(activity.getSelectedLevel().getIndex());
		((LevelsAdapter)activity.levelList.getAdapter()).removeCustomLevelAt(activity.levelList.getCheckedItemPosition());
		((LevelsAdapter)activity.levelList.getAdapter()).notifyDataSetChanged();
		// The row now at the checked position has changed, so it is selected again.
		activity.selectLevel(activity.levelList.getCheckedItemPosition());
	}
}
