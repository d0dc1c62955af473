/*
 * Bundles a BluetoothDevice with its decoded LockerAdvertising and a float distance, read and
 * written only through plain accessors, on top of what BluetoothBaseEntity supplies.
 */
package com.zalrozo.locklib.datafactory;

import android.bluetooth.BluetoothDevice;

import com.zalrozo.locklib.bluetooth.BluetoothBaseEntity;

public class LockerModel extends BluetoothBaseEntity {

    private BluetoothDevice device;
    private LockerAdvertising adv;
    private float distance;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public LockerAdvertising getAdv() {
        return adv;
    }

    public void setAdv(LockerAdvertising adv) {
        this.adv = adv;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
