/*
 * Handles the about dialog's positive button. It keeps a reference to the listener that built the
 * dialog and takes no action itself.
 */
package sybebex.ninjatactics;

import android.content.DialogInterface;

class AboutDialogClickListener implements DialogInterface.OnClickListener {
	final AboutClickListener aboutClickListener;

	AboutDialogClickListener(AboutClickListener aboutClickListener) {
		this.aboutClickListener = aboutClickListener;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do; the dialog dismisses itself
	}
}
