/*
 * Handles the home screen's More button: plays the button sound, logs a "home: more" analytics
 * event, then opens MoreActivity using the home activity as the context.
 */
package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

class MoreClickListener implements View.OnClickListener
{
	final HomeActivity activity;

	MoreClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		SoundManager.getInstance(activity.activity).playButtonSound();
		AnalyticsAgent.logEvent("home: more");
		activity.startActivity(new Intent()
				.setClass(activity.activity, MoreActivity.class));
	}
}
