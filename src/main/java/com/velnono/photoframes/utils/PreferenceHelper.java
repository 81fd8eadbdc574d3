/*
 * Static wrappers over the default SharedPreferences for string and long values, each call looking
 * the preferences up anew. Writes use apply, which updates the in-memory values at once and saves
 * to disk asynchronously.
 */
package com.velnono.photoframes.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PreferenceHelper {

    /**
     * Returns null when the key is unset.
     */
    public static String getStringPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        // defaultValue is returned when the key is unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
