/*
 * Builds the home menu by wiring each button and checkbox to a listener that holds a
 * back-reference to this activity. It then starts StartupThread, which loads shared singletons and
 * posts to SyncHandler. SyncHandler then ticks the music and sound checkboxes from SoundManager on
 * the UI thread. The listeners read the package-visible fields musicBox, soundBox, handler and
 * activity, so onCreate sets them before any click or message can arrive. Ad setup through an
 * adinterface helper comes last.
 */
package sybebex.ninjatactics;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;

import com.analytics.agent.AnalyticsAgent;
import com.sydato.adinterface;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends Activity
{
	CheckBox musicBox;
	CheckBox soundBox;
	Handler handler;
	/**
	 * Refers to this same activity and is set at the start of onCreate; listeners and the startup
	 * classes use it as the Context they pass to SoundManager and the other singletons.
	 */
	Activity activity;
	private InterstitialAd interstitial;
	private void setadmcp()
	{
		adinterface adbui=new adinterface();
		adbui.setinterface_admobCp(interstitial,this);

	}
	private void setadmbn()
	{
		adinterface adbui=new adinterface();
		adbui.setinterface_admobBanner(this);

	}
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		activity = this;

		Button playButton = (Button) findViewById(R.id.playButton);
		Button moreButton = (Button) findViewById(R.id.moreButton);
		Button shareButton = (Button) findViewById(R.id.shareButton);
		Button customButton = (Button) findViewById(R.id.customButton);
		musicBox = (CheckBox) findViewById(R.id.musicBox);
		soundBox = (CheckBox) findViewById(R.id.soundBox);

		musicBox.setOnClickListener(new MusicToggleListener(this));
		soundBox.setOnClickListener(new SoundToggleListener(this));
		playButton.setOnClickListener(new PlayClickListener(this));
		moreButton.setOnClickListener(new MoreClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		customButton.setOnClickListener(new LevelsClickListener(this));
		// The handler must exist before the thread starts, because the thread's last step sends
		// message 0 through activity.handler.
		handler = new SyncHandler(this);
		new StartupThread(this).start();
		setadmbn();
		setadmcp();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Only the home screen releases SoundManager, and it does so when it is destroyed; the
		// other screens shown here only pause music.
		SoundManager.getInstance(this).release();
	}

	protected void onPause()
	{
		super.onPause();
		SoundManager.getInstance(this).pauseMusic();
	}

	public void onResume()
	{
		super.onResume();
		AnalyticsAgent.onPageView();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		if (powerManager.isScreenOn())
		{
			SoundManager.getInstance(this).playHomeMusic();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AnalyticsAgent.setLogEnabled(true);
		AnalyticsAgent.setLogLevel(Log.VERBOSE);
		AnalyticsAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");


	}

	@Override
	public void onStop()
	{
		super.onStop();
		AnalyticsAgent.onEndSession(this);
	}
}
