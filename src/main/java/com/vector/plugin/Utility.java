/*
 * Wraps one private SharedPreferences file for string settings. It also reads the package's
 * manifest meta-data and versionCode and the default locale's language. getIemiKey builds on the
 * settings file to keep one random key per install.
 */
package com.vector.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;
import java.util.UUID;

/**
 * Settings kept in one SharedPreferences file, and lookups of the app's manifest values.
 */
public class Utility {
    static final String PREFS_NAME = "vector_plat_config";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String readPlatConfig(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void writePlatConfig(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read that follows sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Application meta-data as a String; aapt stores number-like values as numbers, so any value
     * is turned into its text. "" when the name is absent.
     */
    public static String readAppMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A name that is present with a null value also gives "".
            if (metaData != null && metaData.get(name) != null)
                return String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The installed package's versionCode as a String, "" when the lookup fails.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A key for this install of the app: made once at random and kept in the settings file.
     */
    public static String getIemiKey(Context context) {
        String key = readPlatConfig(context, "LC_DEVICEKEY", "");
        // Empty means the key was never made or the app data was cleared. A new UUID is then
        // written and returned, so the key changes after a wipe.
        if (key.isEmpty()) {
            key = UUID.randomUUID().toString();
            writePlatConfig(context, "LC_DEVICEKEY", key);
        }
        return key;
    }

    public static String getLanguage() {
        // Gives the language code only, for example "en" for the locale en_US; the country is
        // dropped.
        return Locale.getDefault().getLanguage();
    }
}
