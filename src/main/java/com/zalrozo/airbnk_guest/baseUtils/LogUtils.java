package com.zalrozo.airbnk_guest.baseUtils;

/**
 * The app's debug log: the same d(String, String) as locklib's LogUtils.
 */
public class LogUtils extends com.zalrozo.locklib.bluetooth.LogUtils {
}
