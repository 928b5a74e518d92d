/*
 * Puts AppLovin MAX behind the AdUnit calls. configure reads the unit ids and switches formats on.
 * Each load method creates its SDK object on first use and attaches a listener, and each show
 * method acts only when the matching ready check passes. The three listener fields turn SDK events
 * into calls on viewListener and stateListener (interstitial), rewardListener (rewarded) and
 * ngsListener (banner view). cleanup releases every SDK object and the banner window, and
 * configure calls it when any id changes. setPosition, hideAd and showAd share bannerWindow and
 * bannerRect to place, hide and restore the banner.
 */
package ads;

import android.app.Activity;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.vector.ads.ADlogout;
import com.vector.ads.items.MaxAppOpenManager;

import org.json.JSONObject;

/**
 * The AppLovin MAX network. Its config section ("max") gives a unit id per format: "ngsid"
 * (interstitial), "rewardid" (rewarded), "nativeid" (the banner view placed by setPosition) and
 * "appopenid" (app open, handled by MaxAppOpenManager). A format is on when its id is non-empty.
 * Ad objects are created lazily on the first load.
 */
public class MaxAdNetwork extends AdUnit {
    /**
     * Static, so the app-open manager starts only once per process, even across instances.
     */
    private static boolean appOpenStarted = false;

    /**
     * Empty until configure. An id that differs from the stored one on a later configure makes
     * configure release all three ad objects.
     */
    String ngsId = "";
    String rewardId = "";
    String nativeId = "";

    MaxInterstitialAd interstitialAd;
    MaxRewardedAd rewardedAd;
    MaxAdView adView;
    /**
     * True after the banner view's first successful load. It is reset only when a new view is made
     * or cleanup runs, so a later failed reload leaves it true.
     */
    boolean nativeLoaded;

    PopupWindow bannerWindow;
    // Set while the banner is placed, so showAd can put a window hidden by hideAd back.
    RectF bannerRect;

    // Set by onUserRewarded during the current show, read when the ad is hidden.
    boolean rewarded;

    public String getNetworkName() {
        return "max";
    }

    /**
     * On a reconfigure with a changed unit id, the old ad objects are cleaned up and made again on
     * the next load.
     */
    @Override
    public boolean configure(AdManager adManager, JSONObject json) {
        // config is read only after the base class accepted the JSON; on false nothing here
        // changes.
        if (!super.configure(adManager, json))
            return false;

        String newNgs = config.optString("ngsid", "");
        String newReward = config.optString("rewardid", "");
        String newNative = config.optString("nativeid", "");
        String appOpenId = config.optString("appopenid", "");
        // Any one changed id releases all three ad objects, including formats whose id stayed the
        // same.
        if (!newNgs.equals(ngsId) || !newReward.equals(rewardId) || !newNative.equals(nativeId))
            cleanup();
        ngsId = newNgs; rewardId = newReward; nativeId = newNative;

        // An empty id turns the format off: its load method returns at once and its ready check
        // stays false. For example, ngsid '' with rewardid 'r' gives a rewarded unit only.
        ngsEnabled = !TextUtils.isEmpty(ngsId);
        rewardEnabled = !TextUtils.isEmpty(rewardId);
        nativeEnabled = !TextUtils.isEmpty(nativeId);

        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        // Initialization is requested only when the SDK is not yet initialized. The callback only
        // logs, and loads are not held back until it fires.
        if (!sdk.isInitialized()) {
            sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    ADlogout.info("MAX SDK initialized");
                }
            });
        }

        // Only the first configure with a non-empty appopenid starts the manager. A different id
        // given later is ignored for the rest of the process.
        if (!appOpenStarted && !TextUtils.isEmpty(appOpenId)) {
            appOpenStarted = true;
            // The static id is set first, so it is in place when the manager is constructed.
            MaxAppOpenManager.adUnitId = appOpenId;
            new MaxAppOpenManager(context.getApplicationContext());
        }
        return true;
    }

    // The banner format is not used by this network; its view goes through the native format.
    @Override
    public boolean isBannerReady() {
        return false;
    }

    @Override
    public boolean isNgsReady() {
        // interstitialAd is null until the first loadNgs and again after cleanup, so a unit never
        // loaded reports not ready instead of failing.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public boolean isRewardReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public boolean isNativeReady() {
        // Needs both the view and a completed load; the view itself is not asked.
        return adView != null && nativeLoaded;
    }

    @Override
    public void loadBanner() {
    }

    @Override
    public void loadNgs() {
        if (!ngsEnabled)
            return;
        // The SDK object and its listener are made once and reused; later calls only request
        // another ad on it.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(ngsId, context);
            interstitialAd.setListener(ngsAdListener);
        }
        interstitialAd.loadAd();
    }

    @Override
    public void loadReward() {
        if (!rewardEnabled)
            return;
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(rewardId, context);
            rewardedAd.setListener(rewardAdListener);
        }
        rewardedAd.loadAd();
    }

    @Override
    public void loadNative() {
        if (!nativeEnabled)
            return;
        if (adView == null) {
            adView = new MaxAdView(nativeId, context);
            adView.setListener(nativeAdListener);
            // A new view has shown nothing yet, so a flag from a destroyed view must not carry
            // over.
            nativeLoaded = false;
        }
        adView.loadAd();
    }

    @Override
    public void showNgs() {
        // Does nothing when no ad is ready, and the caller gets no callback in that case.
        if (isNgsReady())
            interstitialAd.showAd();
    }

    @Override
    public void showReward() {
        if (isRewardReady()) {
            // Cleared before the show, so only onUserRewarded from this show can grant the reward.
            rewarded = false;
            rewardedAd.showAd();
        }
    }

    @Override
    public void pause() {
        // Stops the banner view's automatic refresh while paused; resume starts it again.
        if (adView != null)
            adView.stopAutoRefresh();
    }

    @Override
    public void resume() {
        if (adView != null)
            adView.startAutoRefresh();
    }

    @Override
    public void destroy() {
        cleanup();
    }

    @Override
    public void hideAd() {
        // bannerRect is kept, so showAd can restore the window in the same place.
        if (bannerWindow != null && bannerWindow.isShowing())
            bannerWindow.dismiss();
    }

    @Override
    public void showAd() {
        // Needs a rect from setPosition. After setPosition(true, ...) the rect is null, and the
        // banner stays hidden until it is placed again.
        if (bannerRect != null && bannerWindow != null && !bannerWindow.isShowing())
            showBannerWindow();
    }

    /**
     * Destroys the ad objects and nulls them so the next load makes new ones. The banner window
     * goes with its view.
     */
    @Override
    public void cleanup() {
        // The window wraps adView, so it is dismissed and dropped along with the view. setPosition
        // makes a new window for the next view.
        if (bannerWindow != null) {
            bannerWindow.dismiss();
            bannerWindow = null;
        }
        bannerRect = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        nativeLoaded = false;
    }

    @Override
    public void refresh() {
        // Each load returns at once for a disabled format, so only formats that have an id are
        // requested.
        loadNgs();
        loadReward();
        loadNative();
    }

    /**
     * MAX has one mute switch for all its ads and no volume level, so only paused is used.
     */
    @Override
    public void setVolume(boolean paused, float volume) {
        // For example, setVolume(true, 1f) mutes every MAX ad and setVolume(false, 0f) unmutes
        // them all.
        AppLovinSdk.getInstance(context).getSettings().setMuted(paused);
    }

    /**
     * justHide dismisses the banner window. Otherwise the loaded banner view is shown in a
     * PopupWindow over the activity with the rect's left/top and size, in pixels; a size of 0 or
     * less (or NaN) wraps the view.
     */
    @Override
    public void setPosition(boolean justHide, RectF rectF) {
        if (justHide) {
            // Clearing the rect keeps a later showAd from bringing the window back; the window
            // itself is kept for reuse.
            bannerRect = null;
            if (bannerWindow != null)
                bannerWindow.dismiss();
            return;
        }
        // Before the first loadNative there is no view, so the call is dropped and the rect is not
        // remembered.
        if (adView == null || rectF == null)
            return;
        // This is a copy, so later changes to the caller's RectF do not move the banner.
        bannerRect = new RectF(rectF);
        if (bannerWindow == null) {
            // Not focusable, so input outside the banner still goes to the game. With clipping
            // off, the window may reach past the screen edges.
            bannerWindow = new PopupWindow(adView);
            bannerWindow.setFocusable(false);
            bannerWindow.setClippingEnabled(false);
            setWindowLayoutType(bannerWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }
        // showAtLocation does nothing on a window that is already showing, so it is dismissed
        // first to apply the new size and position.
        if (bannerWindow.isShowing())
            bannerWindow.dismiss();
        showBannerWindow();
    }

    void showBannerWindow() {
        // A non-Activity context has no window to anchor to, so the banner is not shown.
        if (!(context instanceof Activity))
            return;
        // Callers set bannerRect first. For example, left 10, top 20, right 310, bottom 70 gives a
        // 300x50 window at (10, 20). Fractions are cut, so a width of 300.9 becomes 300.
        int w = (int) bannerRect.width();
        int h = (int) bannerRect.height();
        bannerWindow.setWidth(w > 0 ? w : ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerWindow.setHeight(h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            bannerWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
                    Gravity.LEFT | Gravity.TOP, (int) bannerRect.left, (int) bannerRect.top);
        } catch (Exception e) {
            // The activity window may not be attached yet (or is gone); the banner stays hidden.
            ADlogout.info("MAX banner window: " + e);
        }
    }

    MaxAdListener ngsAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            ADlogout.info("MAX interstitial loaded");
            // viewListener hears first; then stateListener is told the interstitial is ready.
            viewListener.onInterstitialLoaded(MaxAdNetwork.this);
            stateListener.onInterstitialReady(MaxAdNetwork.this);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            ADlogout.info("MAX interstitial load failed: " + error.getMessage());
            // Only viewListener hears of a failed load; stateListener is not told.
            viewListener.onInterstitialFailed(MaxAdNetwork.this);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            viewListener.onInterstitialDismissed(MaxAdNetwork.this);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            viewListener.onInterstitialClicked(MaxAdNetwork.this);
        }

        // Reported as a failure and then as a dismissal, so the game is not left waiting for the
        // end of the show and a new ad is loaded.
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            ADlogout.info("MAX interstitial display failed: " + error.getMessage());
            viewListener.onInterstitialFailed(MaxAdNetwork.this);
            viewListener.onInterstitialDismissed(MaxAdNetwork.this);
        }
    };

    MaxRewardedAdListener rewardAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Loads are only logged; readiness is read from rewardedAd.isReady() when asked.
            ADlogout.info("MAX rewarded loaded");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            ADlogout.info("MAX rewarded load failed: " + error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onUserRewarded(MaxAd ad) {
            rewarded = true;
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // The flag is read and cleared before the callbacks, so a show started from them
            // begins unrewarded. For example, onUserRewarded followed by onAdHidden sends
            // onRewardVideo(true) and then onAdClosed.
            boolean granted = rewarded;
            rewarded = false;
            rewardListener.onRewardVideo(MaxAdNetwork.this, granted);
            rewardListener.onAdClosed(MaxAdNetwork.this);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            rewardListener.onAdClicked(MaxAdNetwork.this);
        }

        // Ends the show unrewarded, so the game gets its answer and a new ad is loaded.
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            ADlogout.info("MAX rewarded display failed: " + error.getMessage());
            rewarded = false;
            rewardListener.onRewardVideo(MaxAdNetwork.this, false);
        }
    };

    MaxAdListener nativeAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Set before the listener runs, so the listener sees isNativeReady() as true.
            nativeLoaded = true;
            ngsListener.onNativeLoaded(MaxAdNetwork.this);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            ADlogout.info("MAX banner load failed: " + error.getMessage());
            ngsListener.onNativeFailed(MaxAdNetwork.this);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            ngsListener.onNativeClicked(MaxAdNetwork.this);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }
    };
}
