/*
 * One process-wide static slot; each assignment replaces the previous receiver.
 */
package com.vector.ads.plugin;

/**
 * When callBack is set, VectorAds sends results to it instead of the native entry point.
 */
public class VectorAdsUnityHelper {
    public static VectorAdsUnityCallBack callBack;
}
