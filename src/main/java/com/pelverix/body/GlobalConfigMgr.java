/*
 * Persists three boolean flags in the app-private "zenvivel_config" preferences file, looking the
 * file up by name on every call so any Context of the same app reads and writes the same values.
 * Writes go through SpEditorCompat.apply, which falls back to commit when apply cannot be invoked.
 */
package com.pelverix.body;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallelia.news.splashlibrary.cache.SpEditorCompat;

/**
 * Reads and writes the shared "zenvivel_config" preferences; getters fall back to their defaults
 * when a key was never written.
 */
public class GlobalConfigMgr {

    private final static String PREFS_FILE = "zenvivel_config";

    public static void setWiFiShock(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SpEditorCompat.apply(prefs.edit().putBoolean("update_wifi_autodl", value));
    }

    public static boolean getShock(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to true, so the shock switch shows as on until setShock(false) is written.
        return prefs.getBoolean("calculatorshock", true);
    }

    public static boolean getSound(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to false, so sound stays off until setSound(true) is written.
        return prefs.getBoolean("calculatorsound", false);
    }

    public static void setShock(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SpEditorCompat.apply(prefs.edit().putBoolean("calculatorshock", value));
    }

    public static void setSound(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SpEditorCompat.apply(prefs.edit().putBoolean("calculatorsound", value));
    }

}
