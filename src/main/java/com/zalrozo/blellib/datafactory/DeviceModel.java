package com.zalrozo.blellib.datafactory;

/**
 * A device found by the nearby scan: its name, MAC address, estimated distance and the 24 bytes of
 * its advertisement from scanRecord[5] on.
 */
public class DeviceModel {
    private String name;
    private String macAddress;
    private double distance;
    private byte[] bytes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
