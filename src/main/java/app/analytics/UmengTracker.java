/*
 * Wraps Umeng analytics: the constructor sets up the SDK from the app's umeng_id and umeng_channel
 * metadata with automatic page collection, and the methods forward events, pause and resume, and
 * level start, finish and fail to MobclickAgent and UMGameAgent. finishLevel also turns a level
 * name into a number for VectorAds.adsBridge.logLevelUp. applyRemoteTactics, which updateTask
 * calls, works on the UI thread: it stops if enabled is true or this build's version code is in a
 * JSON array of blocked versions; otherwise it hands a tactics string to VectorAds.reInitAdsPkg
 * and saves it when that call accepts it.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vector.ads.ADlogout;
import com.vector.ads.VectorAds;
import com.vector.plugin.Utility;

import org.json.JSONArray;
import org.json.JSONException;

public class UmengTracker {
    Context context;

    boolean enabled;

    public UmengTracker(Context context, boolean enabled) {
        this.context = context;
        UMConfigure.setLogEnabled(false);

        this.enabled = enabled;

        UMConfigure.init(context,
                Utility.readAppMetaValue(context,"umeng_id"),
                Utility.readAppMetaValue(context,"umeng_channel"), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMGameAgent.init(context);
    }

    public void logEvent(String event) {
        MobclickAgent.onEvent(context, event);
    }

    public void logEventWithValue(String event, int value){
        MobclickAgent.onEventValue(context, event, null, value);
    }

    public String getRemoteValue(String attr){
        return "";
    }

    public void pauseTracking(){
        MobclickAgent.onPause(context);
        UMGameAgent.onPause(context);
    }

    public void resumeTracking(){
        MobclickAgent.onResume(context);
        UMGameAgent.onResume(context);
    }


    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
        // Strips "level" and parses the rest, so "level12" logs 12; a name that does not parse
        // throws, and the empty catch skips the Firebase log.
        try {
            long levDigit = Long.valueOf(level.replaceAll("level", ""));
            VectorAds.adsBridge.logLevelUp(levDigit);
            ADlogout.info("upload firebase levelup " + levDigit);
        } catch (Exception ex){

        }

    }

    public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    Handler handler = new Handler();

    Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            applyRemoteTactics();
        }
    };

    void applyRemoteTactics(){
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns at once while enabled is true, so the steps below run only for a tracker
                // constructed with enabled false.
                if(enabled)
                    return;


                try {
                    String decode = "";

                    // Any entry equal to this build's version code ends the run before the tactics
                    // step; a malformed array ends it through the catch.
                    if(!TextUtils.isEmpty(decode)){
                        JSONArray decodeBlocker = new JSONArray(decode);

                        String version = Utility.getVersionCode(context);

                        for(int i = 0; i < decodeBlocker.length(); i ++){
                            String blocked = decodeBlocker.getString(i);
                            if(blocked.equals(version)){
                                return;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    String decode = "";
                    ADlogout.info("read from um: "  + decode);
                    if(!TextUtils.isEmpty(decode)) {
                        // The string is saved under LC_TACTICS only when reInitAdsPkg returns
                        // true; any exception is logged and ends the run.
                        if (VectorAds.reInitAdsPkg(decode)) {
                            ADlogout.info("");
                            Utility.writePlatConfig(context, "LC_TACTICS", decode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ADlogout.info("read from um ERROR");
                    return;
                }

            }
        });
    }
}
