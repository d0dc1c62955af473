/*
 * Writes debug messages to Log.d, gated by DEBUG_MODE, which is set to true.
 */
package com.zalrozo.locklib.bluetooth;

import android.util.Log;

public class LogUtils {

    public static final Boolean DEBUG_MODE = true;


    public static void d(String TAG, String msg){
        if(DEBUG_MODE){
            Log.d(TAG, msg);
        }
    }

}
