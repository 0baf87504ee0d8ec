/*
 * Handler for the confirm button of the rename dialog: it saves the typed name in LevelsDatabase.
 * On success it updates the list row; on failure it shows an alert with an OK button.
 */
package sybebex.levels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import sybebex.ninjatactics.R;

class RenameConfirmListener implements DialogInterface.OnClickListener{
	
	final EditText textField;
	final RenameLevelListener renameListener;
	final LevelInfo levelInfo;
	
	RenameConfirmListener(RenameLevelListener renameListener, EditText editField, LevelInfo levelInfo ){
		this.renameListener = renameListener;
		this.textField = editField;
		this.levelInfo = levelInfo;
	}
	
	public void onClick(DialogInterface dialog, int which) {	
		// The text is read when the button is clicked, so it includes whatever the user typed into
		// the shared field.
		String newName = textField.getText().toString();
		boolean success = LevelsDatabase.getInstance(renameListener.activity.hostActivity).renameLevel(levelInfo.getIndex(), newName);
		if(success){
			// The name is read back from the database instead of using the typed text, so the row
			// shows what was actually stored.
			levelInfo.setName(LevelsDatabase.getInstance(renameListener.activity.hostActivity).getLevelName(levelInfo.getIndex()));
			((LevelsAdapter)renameListener.activity.levelList.getAdapter()).notifyDataSetChanged();
		}
		else{
			final AlertDialog failedAlert = new AlertDialog.Builder(renameListener.activity.hostActivity).create();
	    	failedAlert.setMessage( renameListener.activity.hostActivity.getString(R.string.rename_failed));
	    	failedAlert.setButton(AlertDialog. BUTTON_POSITIVE, renameListener.activity.getString(R.string.ok), new RenameFailedListener(this));
	    	// No dialog is shown on an activity that is finishing, because its window may already
	    	// be gone.
	    	if(!renameListener.activity.hostActivity.isFinishing()){
	    		failedAlert.show();
	        }
		}
	
	}
}
