/*
 * Starts the app as BridgeTestBase does. It then makes typical calls into each bridge and prints
 * both their return values and whatever each bridge sends back to the game.
 */
package com.cyletor.games.muscleboy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.vector.InvokeParam;
import com.vector.VectorNative;
import com.vector.ads.VectorAds;
import com.vector.ads.plugin.VectorAdsUnityHelper;
import com.vector.plugin.VectorNativeUnityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the engine's part: run with -Dtest=EngineExample (see README). Prints, asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    @Test
    public void run() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.cyletor.games.muscleboy.lifecycle-process");
        // The callbacks print instead of recording, so the output shows calls and replies in the
        // order they happened.
        VectorNativeUnityHelper.callBack = (type, msg) -> System.out.println("game <- VectorNative " + type + " " + msg);
        VectorAdsUnityHelper.callBack = (info, param) -> System.out.println("game <- VectorAds " + info + " " + param);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets start-up work finish before the first call.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("language: " + VectorNative.invokePlat(InvokeParam.VN_GETLANGUAGE, ""));
        System.out.println("IAP init: " + VectorNative.invokePlat(InvokeParam.VN_INIT, "coins|gems,noads,vip"));
        System.out.println("buy: " + VectorNative.invokePlat(InvokeParam.VN_BUY, "coins"));
        // Code 104 asks whether the interstitial is ready and 105 shows it. 107 shows the rewarded
        // ad, and 112 reports a finished level.
        System.out.println("interstitial ready: " + VectorAds.invokeAds(104, ""));
        System.out.println("show interstitial: " + VectorAds.invokeAds(105, ""));
        System.out.println("show rewarded: " + VectorAds.invokeAds(107, ""));
        System.out.println("level finished: " + VectorAds.invokeAds(112, "level3"));
        // Runs callbacks posted by the shows, so their messages print before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
