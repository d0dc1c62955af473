package com.zalrozo.airbnk_guest.guideUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags and texts kept in the "guide" preferences (first_open, need_upload_use_log,
 * error_info, mobile_info).
 */
public class GuideUtils {
    private static final String NAME = "guide";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a key never stored.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
