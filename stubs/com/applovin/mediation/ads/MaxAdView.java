// Stand-in for AppLovin MAX (the ad service), used so the project's code runs. No network.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * The banner/native view: a plain view that the app places itself. A load succeeds on the main
 * looper (an empty unit id fails) and reports onAdLoaded. Auto refresh does nothing here.
 */
public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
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
                if (destroyed || listener == null)
                    return;
                if (TextUtils.isEmpty(adUnitId))
                    listener.onAdLoadFailed(adUnitId, new MaxError(-5001, "No ad unit id"));
                else
                    listener.onAdLoaded(ad);
            }
        });
    }

    /**
     * AppLovin MAX reloads a loaded banner on a timer until auto refresh is stopped.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
