// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Shared part of the full-screen formats (interstitial, rewarded, app open). A load succeeds on
 * the main looper (an empty unit id fails); a show of a ready ad reports displayed, then hidden,
 * and the ad is no longer ready.
 */
abstract class MaxFullscreenAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final MaxAd ad;
    MaxAdListener listener;
    boolean ready;
    boolean destroyed;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.ad = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed)
                    return;
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null)
                        listener.onAdLoadFailed(adUnitId, new MaxError(-5001, "No ad unit id"));
                    return;
                }
                ready = true;
                if (listener != null)
                    listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        if (destroyed)
            return;
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = listener;
                if (destroyed || l == null)
                    return;
                if (!wasReady) {
                    l.onAdDisplayFailed(ad, new MaxError(-24, "Ad not ready"));
                    return;
                }
                // Displayed and hidden arrive back to back in one task, while in AppLovin MAX
                // hidden comes only after the user closes the ad.
                l.onAdDisplayed(ad);
                onShown(l);
                l.onAdHidden(ad);
            }
        });
    }

    /** Runs between displayed and hidden. */
    void onShown(MaxAdListener l) {}

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
