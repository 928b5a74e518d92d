// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation;

/**
 * Callbacks of every ad format, all on the main looper.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);
    void onAdLoadFailed(String adUnitId, MaxError error);
    void onAdDisplayed(MaxAd ad);
    void onAdHidden(MaxAd ad);
    void onAdClicked(MaxAd ad);
    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
