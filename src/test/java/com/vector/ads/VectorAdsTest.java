/*
 * Runs each VectorAds code against the started app and the shipped config. It covers the show
 * paths and what the game hears back, banner placement, release on destroy, mute and volume, and
 * removal of ads kept across a restart.
 */
package com.vector.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cyletor.games.muscleboy.BridgeTestBase;
import com.cyletor.games.muscleboy.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VectorAdsTest extends BridgeTestBase {
    // The first load is once per process; a later start in this JVM is loaded by the refresh loop.
    @Before
    public void refreshed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void interstitialEndsWithCode0AndLoadsAgain() {
        assertEquals("true", VectorAds.invokeAds(104, ""));
        VectorAds.invokeAds(105, "");
        idle();
        // The only message after the show is code 0 with an empty parameter.
        assertEquals("[0:]", fromAds.toString());
        assertEquals("true", VectorAds.invokeAds(104, ""));
    }

    @Test
    public void rewardedEndsWithCode1True() {
        assertEquals("true", VectorAds.invokeAds(106, ""));
        VectorAds.invokeAds(107, "");
        idle();
        assertEquals("[1:true]", fromAds.toString());
    }

    @Test
    public void bannerPlacedAtRectThenHidden() {
        VectorAds.invokeAds(116, "{\"x\":10,\"y\":20,\"w\":300,\"h\":50}");
        idle();
        PopupWindow p = shadowOf(activity.getApplication()).getLatestPopupWindow();
        LayoutParams lp = (LayoutParams) p.getContentView().getRootView().getLayoutParams();
        // JSON x and y become the window's position, 10,20, and w and h its size, 300x50.
        assertEquals("true 10,20 300x50", p.isShowing() + " " + lp.x + "," + lp.y + " " + p.getWidth() + "x" + p.getHeight());
        VectorAds.invokeAds(117, "");
        idle();
        assertFalse(p.isShowing());
    }

    @Test
    public void destroyReleasesTheAds() {
        controller.pause().stop().destroy();
        // After destroy neither format is ready, because cleanup dropped the SDK objects.
        assertEquals("falsefalse", VectorAds.invokeAds(104, "") + VectorAds.invokeAds(106, ""));
    }

    @Test
    public void muteUnmuteAndVolumeReachTheSdk() {
        AppLovinSdkSettings s = AppLovinSdk.getInstance(activity).getSettings();
        VectorAds.invokeAds(102, "");
        idle();
        assertTrue(s.isMuted());
        VectorAds.invokeAds(101, "");
        idle();
        assertFalse(s.isMuted());
        // Muting directly first shows that code 103 with 0.5 actively unmutes, rather than leaving
        // the flag as it was.
        s.setMuted(true);
        VectorAds.invokeAds(103, "0.5");
        idle();
        assertFalse(s.isMuted());
    }

    @Test
    public void removedAdsStayRemovedAfterRestartUntilRestored() {
        VectorAds.invokeAds(108, "true");
        idle();
        assertEquals("falsefalse", VectorAds.invokeAds(104, "") + VectorAds.invokeAds(106, ""));
        restart();
        // Removal holds across destroy, a new activity and a 31-second refresh.
        assertEquals("false", VectorAds.invokeAds(104, ""));
        VectorAds.invokeAds(108, "false");
        // After restoring, the refresh loop must run again before both formats are ready.
        refreshed();
        assertEquals("truetrue", VectorAds.invokeAds(104, "") + VectorAds.invokeAds(106, ""));
    }

    void restart() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        refreshed();
    }
}
