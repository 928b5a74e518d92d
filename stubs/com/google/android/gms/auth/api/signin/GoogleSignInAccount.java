// Stand-in for Google Sign-In's account (sign-in service) so the project's code runs here: an id
// and a display name, carried in an Intent's extras as the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    static final String EXTRA_ID = "id";
    static final String EXTRA_NAME = "name";

    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    void putIn(Intent intent) {
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, displayName);
    }

    /** The account in the intent's extras, or null when there is no intent or no id in it. */
    static GoogleSignInAccount fromIntent(Intent intent) {
        if (intent == null) return null;
        String id = intent.getStringExtra(EXTRA_ID);
        if (id == null) return null;
        return new GoogleSignInAccount(id, intent.getStringExtra(EXTRA_NAME));
    }
}
