// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.sdk;

/**
 * SDK settings: only the muted flag for ad audio.
 */
public class AppLovinSdkSettings {
    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
