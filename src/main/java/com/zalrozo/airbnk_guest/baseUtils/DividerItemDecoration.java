package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;

/**
 * The list divider of the nation picker: the support library's divider, drawn with the theme's
 * listDivider, for orientation 0 (horizontal) or 1 (vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Activity activity, int orientation) {
        super(activity, orientation);
    }
}
