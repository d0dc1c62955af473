package com.zalrozo.airbnk_guest.baseUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.zalrozo.airbnk_guest.activities.MyApp;

/**
 * The app's BluetoothClient without a context at hand: the same client blellib's ClientManager
 * gives, taken with the application context.
 */
public class ClientManager {

    public static BluetoothClient getClient() {
        return com.zalrozo.blellib.bluetooth.ClientManager.getClient(MyApp.getContext());
    }
}
