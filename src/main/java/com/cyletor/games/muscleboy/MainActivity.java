/*
 * Hands the game activity to VectorNative and VectorAds, then forwards each lifecycle step,
 * activity result and focus change to both, VectorNative first. Ads get their config as the text
 * of an asset file read during creation.
 */
package com.cyletor.games.muscleboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vector.InvokeParam;
import com.vector.VectorNative;
import com.vector.ads.VectorAds;
import com.vector.plugin.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: starts both bridges and forwards the activity's calls to them.
 */
public class MainActivity extends Activity {
    static final String ADS_CONFIG_ASSET = "ads_config.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VectorNative.initNative(this, null);
        // An unreadable asset passes "" as the config. The meta-data id is "" when the manifest
        // lacks it.
        VectorAds.initAds(this, readAsset(ADS_CONFIG_ASSET),
                Utility.readAppMetaValue(this, InvokeParam.VN_META_GoogleAnalyticsId), false, null);
    }

    String readAsset(String name) {
        // try-with-resources closes the stream both on success and on IOException.
        try (InputStream is = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1)
                out.write(buffer, 0, count);
            // Bytes are gathered whole and decoded once, so a multi-byte character split across
            // two 1024-byte reads is not broken.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        VectorNative.onStart();
        VectorAds.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VectorNative.onResume();
        VectorAds.onResume();
    }

    @Override
    protected void onPause() {
        // On pause, stop and destroy the bridges run before super, the reverse of start and
        // resume.
        VectorNative.onPause();
        VectorAds.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        VectorNative.onStop();
        VectorAds.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        VectorNative.onDestroy();
        VectorAds.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VectorNative.onActivityResult(requestCode, resultCode, data);
        VectorAds.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VectorNative.onWindowFocusChanged(hasFocus);
        VectorAds.onWindowFocusChanged(hasFocus);
    }
}
