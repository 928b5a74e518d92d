// Stand-in for Google Play services availability (the device's Play services) so the project's
// code runs here: the services always answer as present and up to date.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // The result is fixed here, while the real check can report missing or outdated services.
        return ConnectionResult.SUCCESS;
    }
}
