/*
 * Declares the banner-view events an ad unit reports; MaxAdNetwork sends loaded, failed and
 * clicked through ngsListener.
 */
package ads;

/**
 * Callbacks from an ad unit about its native (banner view) ad: loaded, failed, clicked and
 * dismissed.
 */
public interface NativeAdListener {
    void onNativeDismissed(AdUnit adUnit);
    void onNativeLoaded(AdUnit adUnit);
    void onNativeFailed(AdUnit adUnit);
    void onNativeClicked(AdUnit adUnit);
}
