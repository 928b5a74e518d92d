/*
 * Callbacks an ad unit sends for paid, closed, clicked and rewarded-video events.
 */
package ads;

public interface AdListener {
    void onAdPaid(AdUnit adUnit);
    void onAdClosed(AdUnit adUnit);
    void onAdClicked(AdUnit adUnit);
    void onRewardVideo(AdUnit adUnit, boolean rewarded);
}
