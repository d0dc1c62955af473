/* Stand-in for the PatternLockView library (not served by any registry): only the members this app calls. */
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Told how the user draws a pattern on a PatternLockView.
 */
public interface PatternLockViewListener {
    /** The first dot of a new pattern was touched. */
    void onStarted();

    /** A dot was added; the pattern so far. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger was lifted; the whole pattern. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The previous pattern was wiped because a new one begins. */
    void onCleared();
}
