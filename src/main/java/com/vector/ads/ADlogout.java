/*
 * Writes informational lines to the Android log under one tag, so all ad messages can be filtered
 * together.
 */
package com.vector.ads;

import android.util.Log;

/**
 * The ads log.
 */
public class ADlogout {
    static final String TAG = "VectorAds";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
