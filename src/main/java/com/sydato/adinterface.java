package com.sydato;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Puts up the ads with the ids from keyinfo.
 */
public class adinterface {
    private final keyinfo keys = new keyinfo();

    /**
     * Adds a banner at the bottom of the activity's window and loads it.
     */
    public void setinterface_admobBanner(Activity activity)
    {
	AdView banner = new AdView(activity);
	banner.setAdUnitId(keys.getkidBanner());
	activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the interstitial; a null one is made here, as the caller's field may not be set yet.
     */
    public void setinterface_admobCp(InterstitialAd interstitial, Activity activity)
    {
	InterstitialAd ad = interstitial != null ? interstitial : new InterstitialAd(activity);
	ad.setAdUnitId(keys.getkidCp());
	ad.loadAd(new AdRequest.Builder().build());
    }
}
