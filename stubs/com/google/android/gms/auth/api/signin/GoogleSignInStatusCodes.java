// Stand-in for Google Sign-In's status codes (sign-in service) so the project's code runs here.
// SIGN_IN_REQUIRED (4) comes from the real CommonStatusCodes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {
    /** The sign-in screen was left without an account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
