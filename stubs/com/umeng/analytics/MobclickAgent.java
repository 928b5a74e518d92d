// Stand-in for Umeng analytics (Umeng's backend cannot be reached here): keeps the events it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /**
     * Calls in order: "pageMode:AUTO", "event:<id>", "eventValue:<id>=<value>", "pause",
     * "resume".
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setPageCollectionMode(PageMode mode) {
        record("pageMode:" + mode);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    /**
     * The map is not recorded here; Umeng sends its key-value pairs with the event.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("eventValue:" + eventId + "=" + value);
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
