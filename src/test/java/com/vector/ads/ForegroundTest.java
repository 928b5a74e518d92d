/*
 * Checks that going to the background and back shows the MAX app-open ad once. The banner is
 * hidden while away and put back, and the interstitial stays ready.
 */
package com.vector.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.cyletor.games.muscleboy.BridgeTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Own class: ProcessLifecycleOwner counts started activities across the methods of one JVM.
@RunWith(RobolectricTestRunner.class)
public class ForegroundTest extends BridgeTestBase {
    @Test
    public void backToForegroundShowsAppOpenAdAndKeepsAds() {
        VectorAds.invokeAds(116, "{\"x\":0,\"y\":0,\"w\":300,\"h\":50}");
        idle();
        // The banner placed by code 116 is the latest popup window made.
        PopupWindow banner = shadowOf(activity.getApplication()).getLatestPopupWindow();
        controller.pause().stop();
        // ProcessLifecycleOwner reports the app as stopped only after a short delay, so the clock
        // is moved on before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(banner.isShowing());
        controller.start().resume();
        idle();
        // One app-open show is recorded, for the unit id from the shipped config.
        assertEquals("[max-app-open-unit]", MaxAppOpenAd.shown.toString());
        assertTrue(banner.isShowing());
        assertEquals("true", VectorAds.invokeAds(104, ""));
    }
}
