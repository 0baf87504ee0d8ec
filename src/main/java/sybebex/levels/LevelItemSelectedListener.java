/*
 * Spinner handler for the sort option: it stores a newly chosen option and reloads the level list.
 */
package sybebex.levels;

import android.view.View;
import android.widget.AdapterView;

class LevelItemSelectedListener implements AdapterView.OnItemSelectedListener{

	final LevelsActivity activity;
	
	LevelItemSelectedListener(LevelsActivity activity){
		this.activity = activity;
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing the option that is already active does not trigger a reload.
		if(activity.sortOption != position ){
    		activity.sortOption = position;
    		activity.loadLevelList();
    	}
		
	}

	/**
	 * Nothing to do; the current sort stays.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
