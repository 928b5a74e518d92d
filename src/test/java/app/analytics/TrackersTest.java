/*
 * Drives VectorAds.invokeAds codes 109 to 114 and 200 through a started app. It checks what
 * reaches the analytics backends, which keep their calls in static events lists as the call name
 * and its argument.
 */
package app.analytics;

import static org.junit.Assert.*;

import com.cyletor.games.muscleboy.BridgeTestBase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.vector.ads.VectorAds;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest extends BridgeTestBase {
    @Before
    public void clearBackends() {
        MobclickAgent.events.clear();
        UMGameAgent.events.clear();
        FirebaseAnalytics.events.clear();
    }

    @Test
    public void event() {
        VectorAds.invokeAds(109, "evt");
        assertEquals("[event:evt]", MobclickAgent.events.toString());
    }

    @Test
    public void levelStart() {
        VectorAds.invokeAds(110, "level3");
        assertEquals("[startLevel:level3]", UMGameAgent.events.toString());
    }

    @Test
    public void levelFail() {
        VectorAds.invokeAds(111, "level3");
        assertEquals("[failLevel:level3]", UMGameAgent.events.toString());
    }

    @Test
    public void levelFinishAlsoLevelsUpWhenNumbered() {
        VectorAds.invokeAds(112, "level3");
        VectorAds.invokeAds(112, "bonus");
        assertEquals("[finishLevel:level3, finishLevel:bonus]", UMGameAgent.events.toString());
        // Only the numbered name gives a Firebase level_up: "level3" gives level 3, and "bonus"
        // gives none.
        assertEquals("[level_up{character=player, level=3}]", FirebaseAnalytics.events.toString());
    }

    @Test
    public void eventWithValue() {
        VectorAds.invokeAds(114, "{\"event\":\"e\",\"num\":2}");
        // Without num no event is sent, yet the call still returns "VectorAds".
        assertEquals("VectorAds", VectorAds.invokeAds(114, "{\"event\":\"e\"}"));
        assertEquals("[eventValue:e=2]", MobclickAgent.events.toString());
    }

    @Test
    public void umengRemoteValueIsEmpty() {
        // Code 113 answers "" for this key.
        assertEquals("", VectorAds.invokeAds(113, "key"));
    }

    @Test
    public void remoteConfigString() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("key", "v"));
        assertEquals("v", VectorAds.invokeAds(200, "key"));
        // A key with no default gives "".
        assertEquals("", VectorAds.invokeAds(200, "other"));
    }

    @Test
    public void pauseAndResumeReachTrackers() {
        // Activity pause and resume reach both Umeng agents, in that order.
        controller.pause();
        assertEquals("[pause]", MobclickAgent.events.toString());
        controller.resume();
        assertEquals("[pause, resume]", MobclickAgent.events.toString());
        assertEquals("[pause, resume]", UMGameAgent.events.toString());
    }
}
