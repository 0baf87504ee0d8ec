/*
 * Builds a plain-text ACTION_SEND intent whose subject is the app name and whose body is a store
 * link from string resources. The user then picks the target app.
 */
package sybebex.ninjatactics;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

class ShareClickListener implements View.OnClickListener
{
	final HomeActivity activity;

	ShareClickListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		SoundManager.getInstance(activity.activity).playButtonSound();
		AnalyticsAgent.logEvent("home: share");
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getString(R.string.app_name));
		// market check fixed at build time; this build always shares the Google link
		if ("google".equals("amazon"))
		{
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					activity.getString(R.string.amazon_link));
		}
		else
		{
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					activity.getString(R.string.google_link));
		}
		// Wrapping the intent in a chooser makes the system list every app that accepts text/plain
		// instead of opening a default; the title passed is empty.
		activity.startActivity(Intent.createChooser(shareIntent, ""));
	}
}
