/*
 * Checks runtime permissions on API 23 and above and treats lower API levels as granting
 * everything. initPermission stops at the first denied entry and, if the context is an Activity,
 * requests the whole array; isPermission only checks. An empty array returns true.
 */
package com.zalrozo.wanney.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

public class PermissionUtil {
    /**
     * 请注意，这些方法只能在android 6.0及以上版本中使用。 低于android 6.0将返回true。
     */
    public static final boolean initPermission(Context context, @NonNull String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // All permissions in the array are requested again, including granted ones,
                    // with request code 60. The result arrives in the Activity's
                    // onRequestPermissionsResult under that code. A non-Activity context gets
                    // false without any request.
                    if (context instanceof Activity) ((Activity) context).requestPermissions(permissions, 60);
                    return false;
                }
            }
        }
        return true;
    }

    public static final boolean isPermission(Context context, @NonNull String[] permissions, @NonNull String msg) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
