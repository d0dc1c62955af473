/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.util;

import android.util.Log;

/**
 * Debug logging of the HTTP library.
 */
public class LogWraper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
