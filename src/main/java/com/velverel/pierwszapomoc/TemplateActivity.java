package com.velverel.pierwszapomoc;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base class of the app's screens
 */
public class TemplateActivity extends Activity
{

    /**
     * Load the banner ad into the ad view of the current layout
     */
    protected void loadAd()
    {
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
