package sybebex.levels;

import android.content.DialogInterface;

class RenameFailedListener implements DialogInterface.OnClickListener{
	
	final RenameConfirmListener outer;

	RenameFailedListener(RenameConfirmListener outer){
		this.outer = outer;
	}
	
	/**
	 * OK only closes the failure message.
	 */
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
