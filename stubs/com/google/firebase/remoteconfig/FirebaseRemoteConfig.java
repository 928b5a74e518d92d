// Stand-in for Firebase Remote Config (Google's backend cannot be reached and the SDK is not served here):
// answers from values held in memory, which only a caller's setDefaultsAsync sets; fetches nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<String, String>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the held values with these (each as String.valueOf); an empty map clears them. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        // Here the defaults are the only values, whereas Firebase keeps them apart from activated
        // fetched values, which take precedence.
        synchronized (values) {
            values.clear();
            if (defaults != null) {
                for (Map.Entry<String, Object> e : defaults.entrySet()) {
                    values.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** The held value for the key, "" when none is held. */
    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }
}
