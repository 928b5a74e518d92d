// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation;

/**
 * Adds the reward callback; a rewarded show calls it between onAdDisplayed and onAdHidden.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad);
}
