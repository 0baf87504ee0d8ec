/*
 * Click handler that plays the shared button sound through SoundManager, then opens the video_link
 * string resource as a URI with an ACTION_VIEW intent started from MoreActivity.
 */
package sybebex.ninjatactics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
	final MoreActivity activity;

	VideoClickListener(MoreActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		// Plays the click sound before opening the video link.
		SoundManager.getInstance(this.activity.activity).playButtonSound();
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(this.activity.getString(R.string.video_link))));
	}
}
