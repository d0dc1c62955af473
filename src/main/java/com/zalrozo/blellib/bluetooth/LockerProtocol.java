package com.zalrozo.blellib.bluetooth;

import android.content.Context;

/**
 * blellib's command channel to the lock: locklib's LockerProtocol (FFF0 service, 20-byte frames,
 * notified reply gathered until complete), with its CBrecvData callback.
 */
public class LockerProtocol extends com.zalrozo.locklib.bluetooth.LockerProtocol {

    public LockerProtocol(Context context, String mac) {
        super(context, mac);
    }
}
