// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the unit id of each app-open ad it shows (what the user would have seen), in order.
 */
public class MaxAppOpenAd extends MaxFullscreenAd {
    /**
     * This list is not part of AppLovin MAX; it is static, shared by all instances and never
     * cleared here.
     */
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    @Override
    void onShown(MaxAdListener l) {
        shown.add(adUnitId);
    }
}
