package sybebex.levels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import sybebex.ninjatactics.R;

class RenameConfirmListener implements DialogInterface.OnClickListener{
	
	final EditText textField;
	final RenameLevelListener outer;
	final LevelInfo levelInfo;
	
	RenameConfirmListener(RenameLevelListener outer, EditText editField, LevelInfo levelInfo ){
		this.outer = outer;
		this.textField = editField;
		this.levelInfo = levelInfo;
	}
	
	public void onClick(DialogInterface dialog, int which) {	
		String newName = textField.getText().toString();
		// The database is renamed first. The in-memory name and the list change only if that
		// succeeds. On failure the old name stays and a message is shown.
		boolean success = LevelsDatabase.getInstance(outer.activity.hostActivity).renameLevel(levelInfo.getIndex(), newName);
		if(success){
			levelInfo.setName(LevelsDatabase.getInstance(outer.activity.hostActivity).getLevelName(levelInfo.getIndex()));
			((LevelsAdapter)outer.activity.levelList.getAdapter()).notifyDataSetChanged();
		}
		else{
			final AlertDialog failedAlert = new AlertDialog.Builder(outer.activity.hostActivity).create();
	    	failedAlert.setMessage( outer.activity.hostActivity.getString(R.string.rename_failed));
	    	failedAlert.setButton(AlertDialog. BUTTON_POSITIVE, outer.activity.getString(R.string.ok), new RenameFailedListener(this));
	    	// Skips the failure dialog while the host is finishing, for the same reason as the
	    	// rename dialog.
	    	if(!outer.activity.hostActivity.isFinishing()){
	    		failedAlert.show();
	        }
		}
	
	}
}
