// Stand-in for the Google Drive API (the game's cloud-save server) so the project's code runs
// here: only the app-folder scope, a real Scope.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
