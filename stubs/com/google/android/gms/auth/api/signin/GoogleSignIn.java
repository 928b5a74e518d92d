// Stand-in for Google Sign-In (sign-in service) so the project's code runs here. The sign-in
// screen's result is an Intent carrying the account (see createSignInResult); a successful result
// becomes the last signed-in account, kept in memory for this process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored, while Google Sign-In builds its client from them.
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // The context is ignored here, while Google Sign-In reads the last account from storage
        // that outlives the process.
        return lastSignedIn;
    }

    /**
     * Reads the sign-in screen's result. No data or no account in it: a failed task with
     * ApiException SIGN_IN_CANCELLED. Otherwise the account, now the last signed-in one.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        lastSignedIn = account;
        return Tasks.forResult(account);
    }

    /** Test side: the data Intent the sign-in screen returns when the user picks this account. */
    public static Intent createSignInResult(String id, String name) {
        Intent data = new Intent();
        new GoogleSignInAccount(id, name).putIn(data);
        return data;
    }

    /** Test side: forgets the last signed-in account. */
    public static void signOutForTest() {
        lastSignedIn = null;
    }
}
