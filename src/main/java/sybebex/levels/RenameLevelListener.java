/*
 * Click handler for the rename button: it shows a dialog with an EditText filled with the selected
 * level's current name. The rename button hands the field and the level to RenameConfirmListener,
 * and the cancel button uses RenameCancelListener. Nothing is saved until the user confirms.
 */
package sybebex.levels;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.analytics.agent.AnalyticsAgent;

import sybebex.ninjatactics.R;
import sybebex.ninjatactics.SoundManager;

class RenameLevelListener implements View.OnClickListener {

	final LevelsActivity activity;
	
	RenameLevelListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		SoundManager.getInstance(activity.hostActivity).playButtonSound();	
		AnalyticsAgent.logEvent("levels: rename");
		final LevelInfo levelInfo = activity.getSelectedLevel();
		
		// With no selected level, no dialog is shown.
		if(levelInfo != null){
			final AlertDialog alert = new AlertDialog.Builder(activity.hostActivity).create();
	    	alert.setMessage( activity.hostActivity.getString(R.string.level_name));
	    	
	    	// The same field goes to RenameConfirmListener, which reads its text only when the
	    	// user confirms.
	    	final EditText editField = new EditText(activity.hostActivity);
	    	editField.setText(levelInfo.getName());
	    	alert.setView(editField);
	    	
	    	alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.hostActivity.getString(R.string.levels_rename), new RenameConfirmListener(this, editField, levelInfo));
	    	
	    	alert.setButton(AlertDialog.BUTTON_NEGATIVE, activity.hostActivity.getString(R.string.cancel), new RenameCancelListener(this));
	    	
	    	// No dialog is shown on an activity that is finishing, because its window may already
	    	// be gone.
	    	if(!activity.hostActivity.isFinishing()){
	    		alert.show();
	        }
		}
	}

}
