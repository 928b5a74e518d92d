/*
 * Gives each test a freshly created, started and resumed MainActivity, with both bridges' game
 * callbacks recorded in fromNative and fromAds. idle runs whatever the main looper has queued.
 */
package com.cyletor.games.muscleboy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.vector.ads.plugin.VectorAdsUnityHelper;
import com.vector.plugin.VectorNativeUnityHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's and the engine's part: starts the Activity as Android would and keeps what the
 * game receives from each bridge as "code:message".
 */
public abstract class BridgeTestBase {
    protected final List<String> fromNative = new ArrayList<>();
    protected final List<String> fromAds = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // Registers the process lifecycle provider as the manifest would, so ProcessLifecycleOwner
        // can follow the activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.cyletor.games.muscleboy.lifecycle-process");
        // Set before the activity starts, so messages sent during start-up are caught.
        VectorNativeUnityHelper.callBack = (type, msg) -> fromNative.add(type + ":" + msg);
        VectorAdsUnityHelper.callBack = (info, param) -> fromAds.add(info + ":" + param);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work posted during start-up, so each test begins after it has finished.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
