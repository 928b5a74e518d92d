/*
 * Starts Firebase in the constructor and keeps handles to Remote Config and Analytics, then
 * reports level-up events with "player" as the character. If startup throws, analytics becomes
 * null and logLevelUp does nothing; enabled only stores the flag passed in.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseTracker {
    Context context;
    String userId;
    FirebaseAnalytics analytics;

    boolean enabled;

    FirebaseRemoteConfig remoteConfig;

    public FirebaseTracker(Context context, String userId, boolean firebaseEnable) {
        this.context = context;
        this.userId = userId;

        try {
            FirebaseApp.initializeApp(context);
            remoteConfig = FirebaseRemoteConfig.getInstance();

            analytics = FirebaseAnalytics.getInstance(this.context);
        } catch (Exception e) {
            analytics = null;
        }

        enabled = firebaseEnable;
    }

    /**
     * Reads the named string from the Remote Config handle set in the constructor.
     */
    public String getConfigString(String key){
        return remoteConfig.getString(key);
    }

    public void logLevelUp(long level){
        if(analytics!=null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CHARACTER, "player");
            params.putLong(FirebaseAnalytics.Param.LEVEL, level);
            analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }
    }

}
