/*
 * Declares the interstitial events an ad unit reports; failed covers both a failed load and a
 * failed show in MaxAdNetwork.
 */
package ads;

/**
 * Callbacks from an ad unit about its interstitial: loaded, failed, clicked and dismissed.
 */
public interface InterstitialAdListener {
    void onInterstitialDismissed(AdUnit adUnit);
    void onInterstitialLoaded(AdUnit adUnit);
    void onInterstitialFailed(AdUnit adUnit);
    void onInterstitialClicked(AdUnit adUnit);
}
