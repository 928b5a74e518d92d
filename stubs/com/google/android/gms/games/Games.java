// Stand-in for Play Games (the game's cloud-save server) so the project's code runs here: hands out
// the in-memory snapshots client.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    /**
     * The activity is ignored here, while Play Games uses it for the client's sign-in and UI.
     */
    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient(account);
    }
}
