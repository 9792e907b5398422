/*
 * Static helpers that keep strings and booleans in separate preference files. Because of the
 * split, a string and a boolean can use the same key without clashing. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.zalneno.viewintamil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values. Strings live in the app's default shared preferences, where the
 * rating dialog records "rate". Flags live in a file of their own: the banners' hidden flags are
 * kept under the banner's type, and "rate" is one of those types.
 */
public class SharedPreferenceClass {

    /**
     * The file is opened by name on every call. Within one process the platform returns the same
     * instance for a given name, so a read sees an earlier apply at once.
     */
    private static SharedPreferences flags(Context context) {
        return context.getSharedPreferences("flags", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key was never written to the default preferences.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        flags(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return flags(context).getBoolean(key, defaultValue);
    }
}
