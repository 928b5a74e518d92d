package com.vector.plugin;

/**
 * Set by the engine's scripts to receive what VectorNative sends to the game.
 */
public interface VectorNativeUnityCallBack {
    void invokeGame(int type, String msg);
}
