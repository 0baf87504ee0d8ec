/*
 * Handles the yes button of the overwrite prompt: it deletes the stored level found by the entered
 * name, stores the LevelData built by SaveClickListener under that name, and then returns result
 * code 5 and closes the editor.
 */
package sybebex.custom;

import android.content.DialogInterface;
import android.content.Intent;

import sybebex.levels.LevelData;
import sybebex.levels.LevelsDatabase;

/**
 * user chose to overwrite an existing level
 */
class OverwriteClickListener implements DialogInterface.OnClickListener {
	final SaveClickListener saveListener;
	final LevelData levelToSave;
	
	OverwriteClickListener(SaveClickListener listener, LevelData level) {
		saveListener = listener;
		levelToSave = level;
	}
	
	@Override
	public void onClick(DialogInterface dIf, int whichButton) {
		final LevelsDatabase db = LevelsDatabase
				.getInstance(saveListener.gameView.activity);

		// The name is read from the field again at click time.
		db.deleteLevel(db.findLevelId(saveListener.nameField.getText().toString()));
		db.saveLevel(levelToSave, saveListener.nameField.getText().toString());
		saveListener.gameView.activity.setResult(5, new Intent());
		saveListener.gameView.activity.finish();
	}
}
