/*
 * Loads a MAX app-open ad as soon as it is constructed and reacts to load callbacks by updating
 * state on CustomUnityPlayerActivity.currentActivity. The first load that arrives while no
 * full-screen ad is playing and the splash is allowed marks the splash as showing and starts the
 * activity's cool-down, but does not display the ad. showAdIfReady is the only method here that
 * calls showAd.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

public class MaxSplashListen implements MaxAdListener {
    private final Context context;
    private static final String TAG = "MaxSplashListen";
    /**
     * Bound to the SDKID.TpSpId ad unit, with this instance registered as its listener.
     */
    private final MaxAppOpenAd appOpenAd;
    public MaxSplashListen(Context context) {
        this.context = context;
        appOpenAd = new MaxAppOpenAd(SDKID.TpSpId, context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }
    public void onAdLoaded(MaxAd maxAd) {
        Log.i(TAG, "Splash onAdLoaded");
        if (CustomUnityPlayerActivity.currentActivity.isFirstOpen && !CustomUnityPlayerActivity.currentActivity.isPlayingRewardAdOrInsertAd && CustomUnityPlayerActivity.currentActivity.isShowSplash) {
            CustomUnityPlayerActivity.currentActivity.isFirstOpen = false;
            CustomUnityPlayerActivity.currentActivity.isShowingSpAd = true;
            CustomUnityPlayerActivity.currentActivity.StartSplashTime();
        }
    }

    public void onAdDisplayed(MaxAd maxAd) {
    }

    public void onAdHidden(MaxAd maxAd) {
        // Splash closed
        Log.i(TAG, "Splash Close");
    }


    public void onAdLoadFailed(String s, MaxError maxError) {
        Log.i(TAG, "onAdLoadFailed" + maxError);
    }


    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }

    public void onAdClicked(MaxAd maxAd) {

    }

    /**
     * Shows the splash when it is loaded, and loads it otherwise. onStart calls it when returning
     * to the activity.
     */
    public void showAdIfReady() {
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            // When the ad is not ready, a new load starts instead, so a later call can show it.
            appOpenAd.loadAd();
        }
    }
}
