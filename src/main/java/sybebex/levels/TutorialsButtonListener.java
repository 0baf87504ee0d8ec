/*
 * Click handler that starts tutorial 9 on its TutorialsActivity.
 */
package sybebex.levels;

import android.view.View;

class TutorialsButtonListener implements View.OnClickListener {

	final TutorialsActivity activity;

	TutorialsButtonListener(TutorialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startTutorial(9);
	}
}
