/*
 * Reads a colour from a theme attribute or a colour resource, and looks up the app's own
 * PackageInfo.
 */
package com.zalrozo.wanney.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class XResUtil {

  public static final int getAttrColor(Context context, int attr) {
    TypedValue typedValue = new TypedValue();
    int[] attrs = new int[]{attr};
    // A fresh TypedValue has resourceId 0, so style id 0 is passed and attr is looked up through
    // the context's theme.
    TypedArray ta = context.obtainStyledAttributes(typedValue.resourceId, attrs);
    // Returns -1 when the attribute has no colour. As an ARGB int, -1 is opaque white, so a white
    // result cannot be told apart from a missing attribute.
    int color = ta.getColor(0, -1);
    ta.recycle();
    return color;
  }

  public static final int getColor(Context context, int id) {
    return context.getResources().getColor(id);
  }

  /**
   * 获得软件的包信息
   */
  public static PackageInfo getPackageInfo(Context context) {
    PackageInfo pi = null;
    try {
      String ps = context.getPackageName();
      PackageManager pm = context.getPackageManager();
      // GET_ACTIVITIES also fills the activities array of the returned info.
      pi = pm.getPackageInfo(ps, PackageManager.GET_ACTIVITIES);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This is null when the lookup threw.
    return pi;
  }

}
