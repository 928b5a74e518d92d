/*
 * Covers the bridge's small synchronous codes (meta-data lookup, share link, remove-ads flag,
 * device key, language, fixed answers). It also covers how results from any thread are posted onto
 * the main looper for both VectorNative and VectorAds. Finally it covers how activity restarts
 * count plays and treat a stored LC_TACTICS config. Results sent to the game land in fromNative
 * and fromAds as "code:payload".
 */
package com.vector.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyletor.games.muscleboy.BridgeTestBase;
import com.cyletor.games.muscleboy.MainActivity;
import com.vector.VectorNative;
import com.vector.ads.VectorAds;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityBridgeTest extends BridgeTestBase {
    @Test
    public void metaValueByName() {
        assertEquals("https://www.facebook.com/", VectorNative.invokePlat(101, "VN_META_FBLIKE"));
        // An unknown meta name gives an empty string, not null.
        assertEquals("", VectorNative.invokePlat(101, "no_such_name"));
    }

    @Test
    public void shareLink() {
        assertEquals("https://play.google.com/store/apps/details?id=com.cyletor.games.muscleboy",
                VectorNative.invokePlat(118, ""));
    }

    @Test
    public void removeAdsFlag() {
        // 114 sets the flag that 115 then reads back.
        assertEquals("false", VectorNative.invokePlat(115, ""));
        assertEquals("VectorNative", VectorNative.invokePlat(114, ""));
        assertEquals("true", VectorNative.invokePlat(115, ""));
    }

    @Test
    public void deviceKey() {
        // The key is non-empty and the same on every call.
        String key = VectorNative.invokePlat(111, "");
        assertFalse(key.isEmpty());
        assertEquals(key, VectorNative.invokePlat(111, ""));
    }

    @Test
    public void languageFollowsDevice() {
        // 119 answers the default locale's language code, so setting French gives "fr".
        Locale.setDefault(Locale.FRENCH);
        assertEquals("fr", VectorNative.invokePlat(119, ""));
    }

    @Test
    public void fixedAnswers() {
        assertEquals("", VectorNative.invokePlat(120, ""));
        assertEquals("false", VectorNative.invokePlat(127, ""));
        // 102, 103 and 105 with a payload that is not JSON are still accepted
        for (int code : new int[]{102, 103, 105, 121, 125, 126})
            assertEquals("VectorNative", VectorNative.invokePlat(code, "x"));
        assertEquals("", VectorNative.invokePlat(130, ""));
    }

    @Test
    public void resultsReachGameOnUiThread() throws Exception {
        fromAds.clear();
        Thread t = new Thread(() -> {
            VectorNative.invokeGameInMainLooper(5, "n");
            VectorAds.invokeGameInMainLooper(1, "a");
        });
        t.start();
        t.join();
        // Calls from another thread only post their results: nothing arrives until idle() runs the
        // main looper.
        assertTrue(fromNative.isEmpty() && fromAds.isEmpty());
        idle();
        assertEquals("[5:n]", fromNative.toString());
        assertEquals("[1:a]", fromAds.toString());
    }

    @Test
    public void restartsCountPlaysAndKeepStoredConfigOfSameVersion() {
        Utility.writePlatConfig(activity, "LC_TACTICS", "{\"ver\":1,\"swt\":{\"kp\":0}}");
        restart();
        // With the ver 1 entry stored before the restart, VectorAds code 104 answers "false"; with
        // the ver 2 entry it answers "true".
        assertEquals("false", VectorAds.invokeAds(104, ""));
        Utility.writePlatConfig(activity, "LC_TACTICS", "{\"ver\":2,\"swt\":{\"kp\":0}}");
        restart();
        assertEquals("true", VectorAds.invokeAds(104, ""));
        // The two restarts here plus the activity the test began with make the play count 3.
        assertEquals("3", Utility.readPlatConfig(activity, "LC_PLAYCOUNT", ""));
    }

    // after the first start of the process, ads load on the refresh loop ("re": 30 s)
    private void restart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }
}
