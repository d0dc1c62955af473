package com.zalrozo.locklib.bluetooth;

/**
 * What a scan learns of any device: its MAC address, signal strength, when it was last seen (ms
 * since 1970) and its advertisement (hex).
 */
public class BluetoothBaseEntity {
    private String macAddress;
    private int rssi;
    private long lastFoundSecsFrome1970;
    private String serviceData;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setLastFoundSecsFrome1970(long lastFoundSecsFrome1970) {
        this.lastFoundSecsFrome1970 = lastFoundSecsFrome1970;
    }

    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }
}
