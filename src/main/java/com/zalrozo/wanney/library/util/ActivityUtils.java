/*
 * Adds a fragment into a container view through one support-library fragment transaction.
 */
package com.zalrozo.wanney.library.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 工具类
 */
public final class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager manager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit schedules the transaction rather than running it at once, and it throws if called
        // after the activity state is saved.
        transaction.commit();
    }
}
