/* Stand-in for the PatternLockView library (not served by any registry): only the members this app calls. */
package com.andrognito.patternlockview.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads sizes and colours from resources.
 */
public class ResourceUtils {
    public static float getDimensionInPx(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
