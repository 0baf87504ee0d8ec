/*
 * Handler for the cancel button of the rename dialog; it takes no action, and AlertDialog closes
 * itself when the button is pressed.
 */
package sybebex.levels;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener{
	
	final RenameLevelListener renameListener;

	RenameCancelListener(RenameLevelListener renameListener){
		this.renameListener = renameListener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
