/*
 * Base for one ad network's units across four formats: banner, ngs, reward and native. configure
 * takes the network's JSON block, points every listener at the AdManager and reads each format's
 * weight, while subclasses supply the readiness, load, show, lifecycle, volume and position calls
 * that AdManager drives. AdManager calls reset before dropping a unit whose reconfiguration
 * failed.
 */
package ads;

import android.content.Context;
import android.graphics.RectF;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class AdUnit {
    AdStateListener stateListener;
    InterstitialAdListener viewListener;
    AdListener rewardListener;
    NativeAdListener ngsListener;
    Context context;

    JSONObject config;

    public boolean bannerEnabled;
    public boolean ngsEnabled;
    public boolean rewardEnabled;
    public boolean nativeEnabled;

    public int bannerWeight;
    public int ngsWeight;
    public int rewardWeight;
    public int nativeWeight;

    public void reset(){
        cleanup();
        refresh();
    }

    public boolean configure(AdManager adManager, JSONObject json){

        if(json==null) {
            return false;
        }
        context = adManager.context;
        config = json;
        stateListener = adManager;
        viewListener = adManager;
        rewardListener = adManager;
        ngsListener = adManager;

        // Context, config and listeners are already set when a block without kp equal to 1 returns
        // false, so a rejected unit still refers to the manager.
        if(config.optInt("kp",0)!=1)
            return false;

        bannerEnabled = false; ngsEnabled = false; rewardEnabled = false;
        nativeEnabled = false;

        // A missing key yields -1, and rebuildAdLists leaves out any format whose weight is below
        // zero or whose enabled flag is false, which all four are after this method.
        bannerWeight = config.optInt("bawt",-1);
        ngsWeight = config.optInt("ngswt",-1);
        rewardWeight = config.optInt("avwt",-1);
        nativeWeight = config.optInt("nawt", -1);
        return true;
    }

    public abstract boolean isBannerReady();
    public abstract boolean isNgsReady();
    public abstract boolean isRewardReady();
    public abstract boolean isNativeReady();

    public abstract void loadBanner();
    public abstract void loadNgs();
    public abstract void loadNative();
    public abstract void loadReward();

    public abstract void showNgs();
    public abstract void showReward();
    public abstract void pause();
    public abstract void resume();
    public abstract void destroy();
    public void hideAd(){}
    public void showAd(){}
    public abstract void cleanup();
    public abstract void refresh();

    public abstract void setVolume(boolean paused, float volume);
    public abstract void setPosition(boolean justHide,RectF rectF);


    public void setWindowLayoutType(PopupWindow window, int windowLayoutType) {
        // called through reflection; any failure is ignored
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
            method.setAccessible(true);
            method.invoke(window, windowLayoutType);
        } catch (Exception e) {
        }
    }
}
