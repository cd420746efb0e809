/*
 * Every read and write uses one private preferences file, "app_preferences", so all keys in the
 * app share a single namespace.
 */
package com.belrobex.swtarenafitness.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, by key.
 */
public class AppSharedPreference {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void addBooleanPreference(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringPreference(Context context, String key) {
        // A missing key reads as "", so callers cannot tell an absent key from a stored empty
        // string.
        return getPreferences(context).getString(key, "");
    }

    public static void addStringPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
