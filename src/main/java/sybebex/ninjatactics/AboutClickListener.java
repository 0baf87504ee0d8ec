/*
 * Shows an "about" dialog when its view is clicked. It plays the shared button sound, builds an
 * AlertDialog from string resources and fixed name lines, and adds a single positive button. The
 * dialog is shown only while the host activity is not finishing.
 */
package sybebex.ninjatactics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	/**
	 * Used for string lookups; its own activity field supplies the Context for the sound manager,
	 * the dialog builder and the finishing check.
	 */
	final MoreActivity activity;

	AboutClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance(this.activity.activity).playButtonSound();

		// Create dialog to show content
		AlertDialog dialog =
			new AlertDialog.Builder(this.activity.activity).create();

		// Set contents
		dialog.setTitle(this.activity.getString(R.string.more_about));
		// The message is built as blocks: each heading string resource is followed by tab-indented
		// name lines, and blank lines separate the blocks. The leading newline adds space below
		// the title.
		dialog.setMessage("\n" +
			this.activity.activity.getString(R.string.about_information1) +
			"\n\n" +
			this.activity.activity.getString(R.string.about_information2) +
			"\n\tAlex Sampleton" + "\n\tBen Sampleton" +
			"\n\n" +
			this.activity.activity.getString(R.string.about_information3) +
			"\n\tCarol Mockridge" +
			"\n\n" +
			this.activity.activity.getString(R.string.about_information4) +
			"\n\tEvan Testwood" +
			"\n\n" +
			this.activity.activity.getString(R.string.about_information5) +
			"\n\tFern Sampleton" +
			"\n\n" +
			this.activity.activity.getString(R.string.about_information6) +
			"\n\tGil Demoson" +
			"\n\n" +
			this.activity.activity.getString(R.string.about_information7) +
			"\n\tHank Example" + "\n\tIvo K." +
			"\n\tDragonPlaceholder" + "\n\tJQ SAMPLEZ " +
			"\n\tLeo Fakeman" + "\n\tMax Notreal" +
			"\n\tZed (Nico Mockez)" +
			"\n\tOSCAR PLACE HOLDER!!!O:-)" + "\n\tQuinn Demoville" +
			"\n\tRory" + "\n\tTheory (Sven)" + "\n\tTom Exampleson" +
			"\n\tUri B. Fakeley" + "\n\tvictor mockwell" + "\n\tWade z");

		// Add button
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
			this.activity.getString(R.string.ok), new AboutDialogClickListener(this));

		// Show it
		if (!this.activity.activity.isFinishing()) {
			// Skipped when the activity is finishing, so no dialog is attached to a window that is
			// going away.
			dialog.show();
		}

	}
}
