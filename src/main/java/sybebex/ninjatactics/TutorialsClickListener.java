/*
 * On click, plays the shared button sound and then starts TutorialsActivity from the levels
 * package, using the MoreActivity's activity field as the Intent's context.
 */
package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

import sybebex.levels.TutorialsActivity;

class TutorialsClickListener implements View.OnClickListener {
	final MoreActivity activity;

	TutorialsClickListener(MoreActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance(this.activity.activity).playButtonSound();

		this.activity.startActivity(new Intent().setClass(this.activity.activity,
				TutorialsActivity.class));
	}
}
