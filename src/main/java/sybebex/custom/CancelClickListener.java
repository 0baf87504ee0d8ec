/*
 * Handles the save dialog's cancel button with an empty click, so the dialog just closes and
 * editing continues.
 */
package sybebex.custom;

import android.content.DialogInterface;

/**
 * cancel saving
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final GameView gameView;

	CancelClickListener(GameView view) {
		gameView = view;
	}
	
	@Override
	public void onClick(DialogInterface dIf, int whichButton) {
	}
}
