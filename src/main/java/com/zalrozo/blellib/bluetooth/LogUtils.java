package com.zalrozo.blellib.bluetooth;

/**
 * blellib's debug log: the same d(String, String) as locklib's LogUtils.
 */
public class LogUtils extends com.zalrozo.locklib.bluetooth.LogUtils {
}
