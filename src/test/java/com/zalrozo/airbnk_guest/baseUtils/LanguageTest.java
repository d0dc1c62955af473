package com.zalrozo.airbnk_guest.baseUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The language saved in Activity_SetLanguage: the number the screens and requests read from
 * Utils.getCurrentLanguage, and the locale ZBaseActivity gives each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedLanguageGivesTheNumberTheScreensCompare() {
        // the phone's language (en here) until one is saved
        assertEquals(2, Utils.getCurrentLanguage(context));
        String[] codes = {"zh", "en", "es", "nb", "fr", "ru", "de", "pt", "pl", "it"};
        for (int i = 0; i < codes.length; i++) {
            PrefUtils.setLanguage(context, codes[i]);
            assertEquals(codes[i], i + 1, Utils.getCurrentLanguage(context));
        }
        PrefUtils.setLanguage(context, "ja");
        assertEquals(2, Utils.getCurrentLanguage(context));
    }

    @Test
    public void screensAreCreatedInTheSavedLanguage() {
        PrefUtils.setLanguage(context, "nb");
        Context screen = LanguageUtil.attachBaseContext(context, PrefUtils.getLanguage(context));
        assertEquals("nb", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        PrefUtils.setLanguage(context, "zh");
        screen = LanguageUtil.attachBaseContext(context, PrefUtils.getLanguage(context));
        assertEquals("CN", screen.getResources().getConfiguration().getLocales().get(0).getCountry());
    }
}
