// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * A show of a ready ad reports displayed, then rewarded, then hidden.
 */
public class MaxRewardedAd extends MaxFullscreenAd {
    public MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    @Override
    void onShown(MaxAdListener l) {
        if (l instanceof MaxRewardedAdListener)
            ((MaxRewardedAdListener) l).onUserRewarded(ad);
    }
}
