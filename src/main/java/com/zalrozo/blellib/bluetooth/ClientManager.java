package com.zalrozo.blellib.bluetooth;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.zalrozo.locklib.bluetooth.BLEDeviceManager;

/**
 * Gives the one BluetoothClient of the app, the same one BLEDeviceManager keeps for locklib.
 */
public class ClientManager {

    public static BluetoothClient getClient(Context context) {
        return BLEDeviceManager.getClient(context.getApplicationContext());
    }
}
