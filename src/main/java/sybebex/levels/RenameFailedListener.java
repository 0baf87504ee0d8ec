/*
 * Handler for the OK button of the rename-failed alert; it takes no action beyond the dialog
 * closing itself.
 */
package sybebex.levels;

import android.content.DialogInterface;

class RenameFailedListener implements DialogInterface.OnClickListener{
	
	final RenameConfirmListener confirmListener;

	RenameFailedListener(RenameConfirmListener confirmListener){
		this.confirmListener = confirmListener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
