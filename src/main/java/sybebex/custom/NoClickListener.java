package sybebex.custom;

import android.content.DialogInterface;

/**
 * user chose not to overwrite an existing level
 */
class NoClickListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final SaveClickListener saveListener;
	
	NoClickListener(SaveClickListener listener) {
		saveListener = listener;
	}
	
	/**
	 * The dialog just closes, and the level stays as it is.
	 */
	@Override
	public void onClick(DialogInterface dIf, int whichButton) {
	}
}
