package com.vector.plugin;

/**
 * When callBack is set, VectorNative sends results to it instead of the native entry point.
 */
public class VectorNativeUnityHelper {
    public static VectorNativeUnityCallBack callBack;
}
