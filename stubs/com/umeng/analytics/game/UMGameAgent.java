// Stand-in for Umeng's game agent (Umeng's backend cannot be reached here): keeps the events it is given, sends nothing.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
    /**
     * Calls in order: "init", "pause", "resume", "startLevel:<level>", "finishLevel:<level>",
     * "failLevel:<level>".
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context) {
        record("init");
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void startLevel(String level) {
        record("startLevel:" + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel:" + level);
    }

    public static void failLevel(String level) {
        record("failLevel:" + level);
    }

    private static void record(String entry) {
        events.add(entry);
        Log.i("UMGameAgent", entry);
    }
}
