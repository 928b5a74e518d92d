/*
 * Connects the game engine to the ad manager and the analytics trackers through static calls.
 * initAds must run before anything else: it stores the activity and GL view, creates the
 * AdManager, bumps a launch counter, chooses which ad config to load and then builds the trackers.
 * The game calls invokeAds with an integer code and a string parameter. Ad-control codes are
 * posted to the UI thread, analytics codes run on the caller's thread, and a few codes return a
 * string. Results go back to the game through invokeGameInMainLooper, which queues work on the GL
 * thread.
 */
package com.vector.ads;

import app.analytics.FacebookEvents;
import app.analytics.FirebaseTracker;
import app.analytics.UmengTracker;
import ads.AdManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.vector.ads.plugin.VectorAdsUnityCallBack;
import com.vector.ads.plugin.VectorAdsUnityHelper;
import com.vector.plugin.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class VectorAds {

    static private Activity activity;

    static private GLSurfaceView glSurfaceView;
    static private UmengTracker eventReporter;
    static private AdManager adsController;

    public static FirebaseTracker adsBridge;
    public static FacebookEvents adsHost;


    /**
     * Depends on the activity stored by initAds. A null runnable is ignored.
     */
    static void postToUiThread(Runnable runnable) {
        if (runnable != null) activity.runOnUiThread(runnable);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    public static void onWindowFocusChanged(boolean hasFocus) {

    }
    /**
     * Reports to the game with code 0 and an empty parameter.
     */
    public static void ngsViewWatched() {
        invokeGameInMainLooper(0, "");
    }

    /**
     * Loads the given config straight into the ad manager and returns its result. It skips the
     * stored-version check that initAds does.
     */
    static public boolean reInitAdsPkg(String config) {
        return adsController.loadConfig(config);
    }

    /**
     * Reports code 1 to the game, with the flag sent as the string "true" or "false".
     */
    static public void rewardVideoWatched(boolean isReward) {
        invokeGameInMainLooper(1, isReward ? "true" : "false");
    }

    static public void onDestroy() {
        adsController.destroyAll();
    }

    /**
     * Each lifecycle call reaches the ad units under its own name: pause, resume, destroy, and
     * show on start, hide on stop.
     */
    static public void onPause() {
        eventReporter.pauseTracking();
        adsController.pauseAll();
    }

    static public void onResume() {
        eventReporter.resumeTracking();
        adsController.resumeAll();
    }

    static public void onStart() {
        adsController.showAll();
    }

    static public void onStop() {
        adsController.hideAll();
    }

    public static Activity getActivity()
    {
        return activity;
    }

    /**
     * Every other member reads the static fields set here. Calls that use eventReporter, adsBridge
     * or adsHost need this method to have returned first, because those objects are created last.
     */
    static public void initAds(Activity activity, String config, String firebaseKey, boolean isChildMode, GLSurfaceView glSurfaceView ) {
        VectorAds.activity = activity;
        VectorAds.glSurfaceView = glSurfaceView;
        VectorAds.adsController = new AdManager(activity);

        // Launch counter: reads LC_PLAYCOUNT with a default of "0", adds one and writes it back,
        // so a stored "4" becomes "5". A stored value that is not a number makes parseInt throw
        // out of initAds.
        Utility.writePlatConfig(activity, "LC_PLAYCOUNT",String.valueOf(Integer.parseInt( Utility.readPlatConfig(activity, "LC_PLAYCOUNT", "0")) + 1));

        // Uses the incoming config as the default. On a first run nothing is stored, so both
        // strings are equal and the incoming config is used without being saved.
        String oldConfig = Utility.readPlatConfig(activity, "LC_TACTICS", config);

        if( !oldConfig.equals(config))
        {
            try {
                JSONObject jeNew = new JSONObject(config);
                JSONObject jeOld = new JSONObject(oldConfig);
                // A missing "ver" counts as -1. If the stored copy has ver 3 and the new one ver
                // 4, the new config is saved and loaded. If both have ver 3, the stored copy
                // replaces the parameter. If either string fails to parse, the exception is
                // swallowed and the incoming config is loaded unsaved.
                if( jeOld.optInt("ver", -1) != jeNew.optInt("ver", -1) )
                {
                    Utility.writePlatConfig( VectorAds.activity, "LC_TACTICS", config);
                }else {
                    config = oldConfig;
                }
            } catch (Exception e){}
        }
        adsController.loadConfig(config);
        adsBridge = new FirebaseTracker(activity, firebaseKey, isChildMode);
        eventReporter = new UmengTracker(activity, isChildMode);
        adsHost = new FacebookEvents(activity);
    }

    /**
     * Dispatches on the code and returns "VectorAds" for every code that has no result of its own,
     * including unknown codes. Only codes 104, 106, 113 and 200 return real values.
     */
    static public String invokeAds(int info, String param)
    {
        switch( info )
        {
            case 101:{
                // Ad-manager calls are wrapped in runnables for the UI thread. Captured values
                // must be final so the anonymous classes can read them.
                postToUiThread(new Runnable() { @Override public void run() { VectorAds.adsController.setMuted(false); }});
                break;
            }
            case 102:{
                postToUiThread(new Runnable() { @Override public void run() { VectorAds.adsController.setMuted(true); }});
                break;
            }
            case 103:{
                // Parsing happens on the calling thread, so a non-numeric parameter throws
                // NumberFormatException out of invokeAds rather than on the UI thread.
                final float value = Float.parseFloat(param);
                postToUiThread(new Runnable() { @Override public void run() { VectorAds.adsController.setVolume(value); }});
                break;
            }
            case 105:{
                postToUiThread(new Runnable() { @Override public void run() { VectorAds.adsController.playNgsAd();}});
                break;
            }
            case 107:{
                postToUiThread(new Runnable() { @Override public void run() { VectorAds.adsController.playRewardAd();}});
                break;
            }
            case 108:{
                // Only the exact string "false" restores ads. Any other value, such as "true" or
                // "", removes them, and a null parameter throws.
                final boolean isRemove = !param.equals("false");
                postToUiThread(new Runnable() { @Override public void run()
                {
                    if( isRemove )
                    {
                        VectorAds.adsController.removeAds();
                    }else
                    {
                        VectorAds.adsController.restoreAds();
                    }
                }});
                break;
            }
            case 109:{
                // The tracker calls for codes 109 to 114 run directly on the caller's thread, not
                // through postToUiThread.
                VectorAds.eventReporter.logEvent( param);
                break;
            }
            case 110:{
                VectorAds.eventReporter.startLevel( param);
                break;
            }
            case 111:{
                VectorAds.eventReporter.failLevel( param);
                break;
            }
            case 112:{
                VectorAds.eventReporter.finishLevel( param );
                break;
            }
            case 113:
            {
                return VectorAds.eventReporter.getRemoteValue( param);
            }
            case 114:
            {
                try
                {
                    // Expects {"event": name, "num": integer}. A missing key or malformed JSON is
                    // caught and printed, and no event is sent.
                    JSONObject req = new JSONObject(param);
                    String ev = req.getString("event");
                    int num = req.getInt("num");
                    VectorAds.eventReporter.logEventWithValue(ev, num );
                }catch ( JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            }


            case 116:
            {
                try
                {
                    JSONObject req = new JSONObject(param);
                    // Missing keys yield NaN from optDouble. "w" and "h" are a width and height,
                    // so right and bottom are x + w and y + h.
                    final float x = (float)req.optDouble("x");
                    final float y =(float)req.optDouble("y");
                    final float w =(float)req.optDouble("w");
                    final float h =(float)req.optDouble("h");

                    // Example: {"x":10,"y":20,"w":300,"h":50} gives RectF(10, 20, 310, 70), passed
                    // with false. Code 117 instead passes true with an empty rect.
                    postToUiThread(new Runnable() { @Override public void run()
                    {
                        VectorAds.adsController.setBannerBounds( false, new RectF(x,y,x+w,y+h));
                    }});
                }catch (JSONException joe)
                {
                    joe.printStackTrace();
                }
                break;
            }
            case 117:{
                postToUiThread(new Runnable() { @Override public void run()
                {
                    VectorAds.adsController.setBannerBounds( true, new RectF());
                }});
                break;
            }
            case 115:{
                // Starting the home-screen intent sends the app to the background without
                // finishing the activity.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                VectorAds.activity.startActivity(startMain);
                break;
            }
            case 106:
            {
                // Turns the ad manager's pick into a string: "true" when it returns an ad, "false"
                // when it returns null.
                return VectorAds.adsController.pickRewardAd() ==null?"false":"true";
            }
            case 104:
            {
                return VectorAds.adsController.pickNgsAd()==null?"false":"true";
            }
            case 200: {
                // Looks up a remote config string through the Firebase tracker created in initAds.
                return VectorAds.adsBridge.getConfigString( param );
            }

        }
        return "VectorAds";
    }

    /**
     * Falls back to the UI thread when initAds was given no GL view. A null runnable is dropped on
     * both paths.
     */
    static void postToGlThread(Runnable runnable) {
        if (glSurfaceView == null)
            postToUiThread(runnable);
        else if (runnable != null)
            glSurfaceView.queueEvent(runnable);
    }
    /**
     * Always deferred, never run inline. The Unity callback is read when the runnable executes, so
     * a callback set after posting still receives the call.
     */
    public static void invokeGameInMainLooper(final int info,final String param)
    {
        postToGlThread(new Runnable() { @Override public void run() {
            VectorAdsUnityCallBack callBack = VectorAdsUnityHelper.callBack;
            if( callBack!=null )
            {
                callBack.invokeGame(info,param);
            }else
                VectorAds.adsInvokeGame(info,param);
        }});
    }


    /**
     * Native entry point, used only while no Unity callback is registered.
     */
    public static native String adsInvokeGame(int info, String param);
}
