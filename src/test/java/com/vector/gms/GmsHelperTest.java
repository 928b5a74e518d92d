/*
 * Drives Play Games sign-in and cloud save through VectorNative.invokePlat, then checks the
 * messages gathered in fromNative after idle(). Code 128 signs in and answers "3:" with the
 * account's id and name as JSON, or a bare "3:" when the screen is cancelled. 133 saves its text
 * and answers "7:true" or "7:false". 132 loads and answers "6:" with JSON holding a status and the
 * data. Screen results are fed back through the shadow activity.
 */
package com.vector.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyletor.games.muscleboy.BridgeTestBase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.SnapshotsClient;
import com.vector.VectorNative;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

// GmsHelper keeps its instance for the process: a_ must run before any 128.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class GmsHelperTest extends BridgeTestBase {
    @Before
    public void signedOut() {
        GoogleSignIn.signOutForTest();
        SnapshotsClient.clearSavedForTest();
    }

    /**
     * With no account, 128 opens the sign-in screen for a result and tells the game nothing yet;
     * the caller answers that screen using the returned request.
     */
    private IntentForResult signInScreen() {
        VectorNative.invokePlat(128, "");
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(fromNative.isEmpty());
        return started;
    }

    /**
     * After the "3:" prefix there must be JSON carrying the id and name given to
     * createSignInResult.
     */
    private static void assertAccount(String msg) throws Exception {
        assertTrue(msg, msg.startsWith("3:"));
        JSONObject o = new JSONObject(msg.substring(2));
        assertEquals("p1", o.getString("id"));
        assertEquals("Ann", o.getString("name"));
    }

    /**
     * Sorted first by name, so no 128 has run yet: 133 and 132 get no answer at all, whereas after
     * a cancelled sign-in they answer with failures.
     */
    @Test
    public void a_cloudSaveBeforeSignInDoesNothing() {
        VectorNative.invokePlat(133, "x");
        VectorNative.invokePlat(132, "");
        idle();
        assertTrue(fromNative.isEmpty());
    }

    @Test
    public void signInThroughScreenThenSilently() throws Exception {
        IntentForResult started = signInScreen();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, GoogleSignIn.createSignInResult("p1", "Ann"));
        idle();
        assertEquals(1, fromNative.size());
        assertAccount(fromNative.get(0));

        // The account is now kept, so 128 starts no screen and answers at once.
        VectorNative.invokePlat(128, "");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, fromNative.size());
        assertAccount(fromNative.get(1));
    }

    @Test
    public void cancelledSignInAndFailedCloudCalls() {
        IntentForResult started = signInScreen();
        // a result for another request is not the sign-in's
        VectorNative.onActivityResult(started.requestCode + 1, Activity.RESULT_OK, GoogleSignIn.createSignInResult("p1", "Ann"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        // no account: the cloud calls reach the server and fail, once each
        VectorNative.invokePlat(133, "x");
        VectorNative.invokePlat(132, "");
        idle();
        // Answers arrive in call order: the cancelled sign-in's bare "3:", then the save's
        // failure, then the load's.
        assertEquals(List.of("3:", "7:false", "6:{\"status\":false}"), fromNative);
    }

    /**
     * Returns the data of a successful load, and fails unless the message is "6:" JSON whose
     * status is true.
     */
    private static String loaded(String msg) throws Exception {
        assertTrue(msg, msg.startsWith("6:"));
        JSONObject o = new JSONObject(msg.substring(2));
        assertTrue(o.getBoolean("status"));
        return o.getString("data");
    }

    @Test
    public void saveThenLoad() throws Exception {
        // A result fed straight to the stub gives an account, so 128 answers without a screen; the
        // first load reads "" because nothing is saved yet.
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.createSignInResult("p1", "Ann"));
        VectorNative.invokePlat(128, "");
        VectorNative.invokePlat(132, "");
        idle();
        // the load closed its snapshot, so the save can open it
        VectorNative.invokePlat(133, "some text");
        idle();
        VectorNative.invokePlat(132, "");
        idle();
        assertEquals(4, fromNative.size());
        assertAccount(fromNative.get(0));
        assertEquals("", loaded(fromNative.get(1)));
        assertEquals("7:true", fromNative.get(2));
        assertEquals("some text", loaded(fromNative.get(3)));
    }
}
