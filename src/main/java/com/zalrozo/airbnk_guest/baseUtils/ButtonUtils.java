package com.zalrozo.airbnk_guest.baseUtils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards buttons against double taps: a second tap on the same id within the window is reported as
 * a fast double click, and the caller ignores it.
 */
public class ButtonUtils {
    private static final long DIFF = 500;
    private static final Map<Integer, Long> lastClickTimes = new HashMap<>();

    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        Long lastTime = lastClickTimes.put(buttonId, time);
        return lastTime != null && time - lastTime >= 0 && time - lastTime < DIFF;
    }
}
