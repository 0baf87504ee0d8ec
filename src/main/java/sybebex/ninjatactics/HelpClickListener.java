/*
 * On click, plays the shared button sound and then starts HelpActivity, using the MoreActivity's
 * activity field as the Intent's context.
 */
package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
	final MoreActivity activity;

	HelpClickListener(MoreActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance(this.activity.activity).playButtonSound();
		this.activity.startActivity(new Intent().setClass(this.activity.activity,
				HelpActivity.class));
	}
}
