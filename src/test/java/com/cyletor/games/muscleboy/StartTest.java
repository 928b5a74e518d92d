package com.cyletor.games.muscleboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vector.InvokeParam;
import com.vector.VectorNative;
import com.vector.ads.VectorAds;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startSetsBothBridgesGoing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Locale.getDefault().getLanguage(), VectorNative.invokePlat(InvokeParam.VN_GETLANGUAGE, ""));
        // the shipped config turns on the MAX interstitial, which has loaded by now
        assertEquals("true", VectorAds.invokeAds(104, ""));
    }
}
