package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

import sybebex.levels.LevelsActivity;

class LevelsClickListener implements View.OnClickListener
{
	final HomeActivity activity;

	LevelsClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// Unlike the other home buttons, no analytics event is logged here.
		SoundManager.getInstance(activity.activity).playButtonSound();
		activity.startActivity(new Intent().setClass(activity.activity,
				LevelsActivity.class));
	}
}
