/*
 * Item-click handler for the level list; it passes the tapped position to selectLevel.
 */
package sybebex.levels;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects a level
 */
class LevelItemClickListener implements AdapterView.OnItemClickListener{

	final LevelsActivity activity;
	
	LevelItemClickListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectLevel(position);
	}
}
