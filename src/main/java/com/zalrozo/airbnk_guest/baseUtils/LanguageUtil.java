package com.zalrozo.airbnk_guest.baseUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies a language code ("zh", "en", "nb", ...) to a context's resources.
 */
public class LanguageUtil {

    /**
     * Returns a context whose resources use the given language, for Activity.attachBaseContext.
     * An empty code leaves the context as it is.
     */
    public static Context attachBaseContext(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(language));
        return context.createConfigurationContext(config);
    }

    /**
     * Switches the resources of an already running context (and the default locale) to the
     * given language.
     */
    public static void changeAppLanguage(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = getLocale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The same language keeps its country: a bare "en" would take the libraries' en-XC strings. */
    private static Locale getLocale(String language) {
        return "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE
                : language.equals(Locale.getDefault().getLanguage()) ? Locale.getDefault() : new Locale(language);
    }
}
