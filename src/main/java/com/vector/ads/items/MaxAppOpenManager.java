/*
 * Shows an AppLovin MAX app-open ad each time the whole process comes to the foreground. The
 * constructor registers with the process lifecycle, builds the ad from the static adUnitId and
 * starts the first load. Each ON_START shows a ready ad or starts another load. Hiding or failing
 * to display an ad starts the next load, keeping one preloaded.
 */
package com.vector.ads.items;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class MaxAppOpenManager implements MaxAdListener, LifecycleObserver {

    /**
     * Read only in the constructor, so it must be set before an instance is built. Later changes
     * do not affect existing ads.
     */
    public static String adUnitId = "";

    private final MaxAppOpenAd appOpenAd;
    private final Context context;

    public MaxAppOpenManager(Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.context = context;
        appOpenAd = new MaxAppOpenAd(adUnitId, context);
        appOpenAd.setListener(this);

        // Load the first ad
        appOpenAd.loadAd();
    }

    /**
     * Shows an app open ad if one is ready, otherwise attempts to load another.
     */
    private void showAdIfReady() {
        // Foreground events that arrive before the AppLovin SDK has initialized are ignored.
        if ( appOpenAd == null || !AppLovinSdk.getInstance( context ).isInitialized() ) { return; }

        if ( appOpenAd.isReady() )
        {
            appOpenAd.showAd();
        }
        else
        {
            appOpenAd.loadAd();
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        appOpenAd.loadAd();
    }

    /**
     * Called when the application moves to the foreground
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReady();
    }

    // Required MaxAdListener interface methods
    @Override
    public void onAdLoaded(MaxAd ad) {}
    /**
     * A failed load is not retried here. The next ON_START calls loadAd again through
     * showAdIfReady.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {}
    @Override
    public void onAdClicked(MaxAd ad) {}
    @Override
    public void onAdDisplayed(MaxAd ad) {}
}
