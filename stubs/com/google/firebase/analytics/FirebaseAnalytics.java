// Stand-in for Firebase Analytics (Google's backend cannot be reached here): keeps the events it is given, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    public static final class Param {
        public static final String CHARACTER = "character";
        public static final String LEVEL = "level";
    }

    public static final class Event {
        public static final String LEVEL_UP = "level_up";
    }

    /** Logged events in order, as "<name>{k=v, ...}" with sorted keys, e.g. "level_up{character=player, level=3}". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Every call is recorded as given, while Firebase Analytics drops events whose names or
     * parameters break its naming and length limits.
     */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<String, Object>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        String entry = name + sorted;
        events.add(entry);
        Log.i("FirebaseAnalytics", entry);
    }
}
