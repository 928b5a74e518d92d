/*
 * Callbacks AdManager receives to track the current interstitial and reload dismissed ads.
 */
package ads;

public interface AdStateListener {
    void onCurrentAdRemoved(AdUnit adUnit);
    void onAdDismissed(AdUnit adUnit);
    void onInterstitialReady(AdUnit adUnit);
}
