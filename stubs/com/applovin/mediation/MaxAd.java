// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation;

/**
 * A loaded ad as passed to the listeners.
 */
public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
