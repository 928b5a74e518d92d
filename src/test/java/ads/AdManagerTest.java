/*
 * Tests AdManager's picking, its refresh timer and its config switches. The fake unit U counts
 * loads and shows, and each test sets its readiness. with builds a manager from a config string
 * and adds the given units before the ad lists are rebuilt.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;

import com.vector.plugin.Utility;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    final Context app = RuntimeEnvironment.getApplication();

    // The config makes only the MAX network; several units need test units.
    static class U extends AdUnit {
        boolean ready = true;
        int loads, shows;
        U(int w) { ngsEnabled = true; ngsWeight = w; }
        public boolean isBannerReady() { return false; }
        public boolean isNgsReady() { return ready; }
        public boolean isRewardReady() { return false; }
        public boolean isNativeReady() { return false; }
        public void loadBanner() {}
        public void loadNgs() { loads++; }
        public void loadNative() {}
        public void loadReward() {}
        public void showNgs() { shows++; }
        public void showReward() {}
        public void pause() {}
        public void resume() {}
        public void destroy() {}
        public void cleanup() {}
        public void refresh() {}
        public void setVolume(boolean paused, float volume) {}
        public void setPosition(boolean justHide, RectF r) {}
    }

    @SuppressWarnings("unchecked")
    AdManager with(String config, U... units) {
        AdManager m = new AdManager(app);
        m.loadConfig(config);
        // Units are keyed by themselves. rebuildAdLists must follow so the new units join the
        // lists.
        for (U u : units) m.adUnits.put(u, u);
        m.rebuildAdLists();
        return m;
    }

    @Test
    public void highestWeightFirstAndEqualWeightsTakeTurns() {
        U low = new U(1), a = new U(5), b = new U(5), mid = new U(3);
        AdManager m = with("{swt:{kp:1}}", low, a, b, mid);
        // With weights 5, 5, 3 and 1, four plays alternate a and b for two shows each and never
        // reach mid or low.
        for (int i = 0; i < 4; i++) m.playNgsAd();
        assertEquals("2 2 0 0", a.shows + " " + b.shows + " " + mid.shows + " " + low.shows);
        a.ready = b.ready = false;
        // With both top units not ready, the next highest ready weight, 3, is picked over 1.
        assertSame(mid, m.pickNgsAd());
    }

    @Test
    public void refreshReloadsUnitsNotReadyEveryReSeconds() {
        U ready = new U(1), idle = new U(1);
        idle.ready = false;
        with("{swt:{kp:1,re:5}}", ready, idle);
        int first = idle.loads;
        // Four seconds is short of the 5-second period, so idle gets no load yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(first, idle.loads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // At 11 seconds two periods have passed, at 5 and at 10, so idle gets two loads; the ready
        // unit is never loaded.
        assertEquals("0 2", ready.loads + " " + (idle.loads - first));
    }

    @Test
    public void configSwitchesVersionAndEmptyUnitId() {
        AdManager m = new AdManager(app);
        // org.json accepts unquoted keys and single quotes. A config with kp 0 under swt is
        // accepted and removes ads.
        assertTrue(m.loadConfig("{ver:1,swt:{kp:0}}"));
        assertTrue(m.adRemoved);
        assertTrue(m.loadConfig("{ver:1,swt:{kp:1,clsver:['1']},max:{kp:1,ngswt:1,avwt:1,ngsid:'',rewardid:r}}"));
        assertFalse(m.adRemoved);
        // ngsid '' leaves the interstitial off, so only the rewarded format is listed.
        assertEquals("0 1", m.ngsList.size() + " " + m.rewardList.size());
        // A ver 2 config after ver 1 is refused, and adRemoved is left as it was.
        assertFalse(m.loadConfig("{ver:2,swt:{kp:0}}"));
        assertFalse(m.adRemoved);
        assertTrue(m.loadConfig("{ver:1,swt:{kp:1,clsver:['" + Utility.getVersionCode(app) + "']}}"));
        // With clsver naming the installed versionCode, restoreAds leaves ads removed.
        m.restoreAds();
        assertTrue(m.adRemoved);
    }
}
