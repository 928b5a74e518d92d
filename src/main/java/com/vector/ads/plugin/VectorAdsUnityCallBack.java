/*
 * Each message reaches the game as a numeric code with a text parameter.
 */
package com.vector.ads.plugin;

/**
 * Set by the engine's scripts to receive what VectorAds sends to the game.
 */
public interface VectorAdsUnityCallBack {
    void invokeGame(int info, String param);
}
