package com.zalrozo.blellib.datafactory;

/**
 * A lock found by a scan: its MAC address and advertisement hex (from LockerBaseEntity), the
 * decoded advertisement and the distance estimated from its RSSI. Serializable, so LockManager can
 * keep it in SDK_TBL.
 */
public class LockerModel extends LockerBaseEntity {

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
}
