package com.zalrozo.airbnk_guest.models;

/**
 * One locally stored open/close record of a lock: type 1 is an open, time is in epoch
 * milliseconds.
 */
public class Records {

    private String lockSn;
    private int type;
    private long time;

    public Records(String lockSn, int type, long time) {
        this.lockSn = lockSn;
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
