/*
 * Holds a reply's devices grouped into four lists of Mydevice: sense, lock, gateWay and
 * fingerPrintDevice. Each list starts empty, so a getter returns a non-null list unless a setter
 * was given null.
 */
package com.zalrozo.airbnk_guest.models;

import java.util.ArrayList;
import java.util.List;

public class LockInfoDetail {
    private List<Mydevice> sense = new ArrayList<>();

    /**
     * Getters hand back the stored list itself and setters keep the passed reference, so a change
     * made through either is seen by every holder of that list.
     */
    public List<Mydevice> getSense() {
        return sense;
    }

    public void setSense(List<Mydevice> sense) {
        this.sense = sense;
    }

    private List<Mydevice> lock = new ArrayList<>();
    private List<Mydevice> gateWay = new ArrayList<>();
    private List<Mydevice> fingerPrintDevice = new ArrayList<>();

    public List<Mydevice> getLock() {
        return lock;
    }

    public void setLock(List<Mydevice> lock) {
        this.lock = lock;
    }

    public List<Mydevice> getGateWay() {
        return gateWay;
    }

    public void setGateWay(List<Mydevice> gateWay) {
        this.gateWay = gateWay;
    }

    public List<Mydevice> getFingerPrintDevice() {
        return fingerPrintDevice;
    }

    public void setFingerPrintDevice(List<Mydevice> fingerPrintDevice) {
        this.fingerPrintDevice = fingerPrintDevice;
    }
}
