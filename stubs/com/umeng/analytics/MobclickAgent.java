// Stand-in for Umeng analytics (Umeng's backend cannot be reached here): keeps the events it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /**
     * Calls in order: "pageMode:AUTO", "event:<id>", "eventValue:<id>=<value>" (followed by
     * "{k=v, ...}" with sorted keys when a non-empty map is given), "pause", "resume".
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setPageCollectionMode(PageMode mode) {
        record("pageMode:" + mode);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        String entry = "eventValue:" + eventId + "=" + value;
        if (map != null && !map.isEmpty()) {
            entry += new TreeMap<String, String>(map).toString();
        }
        record(entry);
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onResume(Context context) {
        record("resume");
    }

    private static void record(String entry) {
        events.add(entry);
        Log.i("MobclickAgent", entry);
    }
}
