// Stand-in for Umeng's common SDK setup (Umeng's backend cannot be reached here): keeps what it is given, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Calls in order: "logEnabled:<true|false>", "init:<appKey>,<channel>,<deviceType>". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setLogEnabled(boolean enabled) {
        record("logEnabled:" + enabled);
    }

    /**
     * pushSecret is not recorded here; Umeng passes it on to its push service.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init:" + appKey + "," + channel + "," + deviceType);
    }

    private static void record(String entry) {
        events.add(entry);
        Log.i("UMConfigure", entry);
    }
}
