/* Stand-in for the PatternLockView library (not served by any registry): only the members this app calls. */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Turns a drawn pattern into text.
 */
public class PatternLockUtils {
    /** The ids of the dots in order, e.g. "0124" for a 3x3 grid (id = row * dotCount + column). */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot dot : pattern) {
                sb.append(dot.getId());
            }
        }
        return sb.toString();
    }
}
