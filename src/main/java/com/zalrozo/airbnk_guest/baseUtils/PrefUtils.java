package com.zalrozo.airbnk_guest.baseUtils;

import android.content.Context;

import java.util.Locale;

/**
 * Keeps the language code the user chose in Activity_SetLanguage ("zh", "en", "nb", "es", ...).
 * Until one is chosen, the phone's own language is used.
 */
public class PrefUtils {
    private static final String PREF_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, language).commit();
    }
}
