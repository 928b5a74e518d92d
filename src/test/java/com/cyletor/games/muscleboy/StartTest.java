/*
 * Checks that a normal start leaves both bridges answering: the language call and the interstitial
 * ready check.
 */
package com.cyletor.games.muscleboy;

import static org.junit.Assert.assertEquals;

import com.vector.InvokeParam;
import com.vector.VectorNative;
import com.vector.ads.VectorAds;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends BridgeTestBase {
    @Test
    public void startSetsBothBridgesGoing() {
        // The answer must match the language of the JVM's default locale.
        assertEquals(Locale.getDefault().getLanguage(), VectorNative.invokePlat(InvokeParam.VN_GETLANGUAGE, ""));
        // the shipped config turns on the MAX interstitial, which has loaded by now
        assertEquals("true", VectorAds.invokeAds(104, ""));
    }
}
