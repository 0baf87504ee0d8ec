package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

import com.a.a.a_2;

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
		// The click sound plays before the level select screen opens.
		SoundManager.getInstance(activity.activity).playButtonSound();
		a_2.a("home: play");
		// Opens SetLevelsActivity from the levels package.
		activity.startActivity(new Intent()
				.setClass(activity.activity, SetLevelsActivity.class));
	}
}
