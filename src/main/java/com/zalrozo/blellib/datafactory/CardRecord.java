package com.zalrozo.blellib.datafactory;

import java.io.Serializable;

/**
 * One card record read from a controller: the lock SN it is bound to and its validity (ms since
 * 1970). Mark 1 is an empty slot (initial SN, no times), mark 0 a real record. Serializable, as the
 * list travels to Activity_CardRecordManager in an Intent.
 */
public class CardRecord implements Serializable {
    private String sn;
    private long startTime;
    private long endTime;
    private int mark;

    public CardRecord(String sn, long startTime, long endTime, int mark) {
        this.sn = sn;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mark = mark;
    }

    public String getSn() {
        return sn;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getMark() {
        return mark;
    }
}
