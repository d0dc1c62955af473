/*
 * Holds one lazily created BluetoothClient that every caller in the process shares.
 */
package com.zalrozo.locklib.bluetooth;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;

/**
 * Description: BLE蓝牙连接管理类
 */

public class BLEDeviceManager {

    private static BluetoothClient mClient;

    public static BluetoothClient getClient(Context context){
        if(mClient == null){
            synchronized (BLEDeviceManager.class){
                if(mClient == null){
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored once the client exists.
                    mClient = new BluetoothClient(context);
                }
            }
        }
        return mClient;
    }

}
