package com.zalrozo.airbnk_guest.activities;

import android.app.Activity;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.zalrozo.airbnk_guest.patternLock.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application. It keeps the pattern-lock watch of App (and its static getContext()), holds
 * the list of open activities that ZBaseActivity joins and the exit logic finishes, and starts
 * Fresco for the SimpleDraweeViews.
 */
public class MyApp extends App {

    private static MyApp instance;
    private static final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // On the Robolectric host there are no native libraries for SoLoader to load.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            SoLoader.setInTestMode();
        }
        Fresco.initialize(this);
    }
}
