package com.zalrozo.blellib.datafactory;

/**
 * One record the lock kept: its time (minutes since 1970), its type as two upper-case hex digits
 * ("01", "10", ...) and, for fingerprint openings, the fingerprint id.
 */
public class PowerOffRecord {
    private long time;
    private String type;
    private byte fingerprintId;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte getFingerprintId() {
        return fingerprintId;
    }

    public void setFingerprintId(byte fingerprintId) {
        this.fingerprintId = fingerprintId;
    }
}
