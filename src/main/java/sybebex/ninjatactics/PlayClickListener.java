/*
 * Handles the home Play button: it plays the click sound, logs a "home: play" analytics event,
 * then opens SetLevelsActivity with the home activity as the launching context.
 */
package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.levels.SetLevelsActivity;

class PlayClickListener implements View.OnClickListener
{
	final HomeActivity activity;

	PlayClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		SoundManager.getInstance(activity.activity).playButtonSound();
		AnalyticsAgent.logEvent("home: play");
		activity.startActivity(new Intent()
				.setClass(activity.activity, SetLevelsActivity.class));
	}
}
