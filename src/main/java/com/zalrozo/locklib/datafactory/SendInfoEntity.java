/*
 * Mutable settings bean for a lock command, with a getter and setter per field. The constructor
 * fills the time fields from the current clock as minutes since the epoch, not milliseconds. It
 * also sets the key strings, user id and serial number to fixed digit strings and zeroes the event
 * counters. lockEvents, direction, autoClose, the two open-to-close times and systemTime are not
 * set in the constructor, so they start at Java's default of 0 until a setter runs.
 */
package com.zalrozo.locklib.datafactory;

import java.util.Date;

public class SendInfoEntity {
    /**
     * The constructor stores this in minutes since the epoch. The setter accepts any long
     * unchanged.
     */
    private long serveTime;
    private String userId;
    private int roomEvents;
    private int guestEvents;
    private long startTime;
    private long endTime;
    private String roomMainKey;
    private String manufactureKey;
    private String oldMainKey;
    private String serialNumber;
    private int lockEvents;

    /**
     * Set to 0 by the constructor and changed only through setTimeSection.
     */
    private int timeSection;
    private int direction;
    private int autoClose;
    private int timeOpenToClose1;

    private int timeOpenToClose2;

    public int getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(int systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Declared after its accessors, which Java allows. Its value is 0 until setSystemTime is
     * called.
     */
    private int systemTime;
    public SendInfoEntity() {
        // getTime()/60000 truncates to whole minutes, and 7*1440 adds seven days. For example,
        // 28,000,000 becomes 28,010,080.
        this.serveTime = new Date().getTime()/60000 + 7*1440;
        this.roomMainKey = "12345678901234567890";
        this.manufactureKey = "12345678901234567890";
        this.oldMainKey = "12345678901234567890";
        this.roomEvents = 0;
        this.guestEvents = 0;
        // 0 means the epoch itself, so the range begins before any real time.
        this.startTime = 0;
        // The current minute plus 120, so the end time lies two hours ahead. For example,
        // 28,000,000 becomes 28,000,120.
        this.endTime = new Date().getTime()/60000 + 2*60;
        this.userId = "1234567890";
        // Nine zero characters, kept as a String so the leading zeros survive.
        this.serialNumber = "000000000";
        this.timeSection = 0;
    }

    public long getServeTime() {
        return serveTime;
    }

    public void setServeTime(long serveTime) {
        this.serveTime = serveTime;
    }

    public int getRoomEvents() {
        return roomEvents;
    }

    public void setRoomEvents(int roomEvents) {
        this.roomEvents = roomEvents;
    }

    public int getGuestEvents() {
        return guestEvents;
    }

    public void setGuestEvents(int guestEvents) {
        this.guestEvents = guestEvents;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomMainKey() {
        return roomMainKey;
    }

    public void setRoomMainKey(String roomMainKey) {
        this.roomMainKey = roomMainKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLockEvents() {
        return lockEvents;
    }

    public void setLockEvents(int lockEvents) {
        this.lockEvents = lockEvents;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getManufactureKey() {
        return manufactureKey;
    }

    public void setManufactureKey(String manufactureKey) {
        this.manufactureKey = manufactureKey;
    }

    public String getOldMainKey() {
        return oldMainKey;
    }

    public void setOldMainKey(String oldMainKey) {
        this.oldMainKey = oldMainKey;
    }

    public int getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getAutoClose() {
        return autoClose;
    }

    public void setAutoClose(int autoClose) {
        this.autoClose = autoClose;
    }

    public int getTimeOpenToClose1() {
        return timeOpenToClose1;
    }

    public void setTimeOpenToClose1(int timeOpenToClose1) {
        this.timeOpenToClose1 = timeOpenToClose1;
    }

    public int getTimeOpenToClose2() {
        return timeOpenToClose2;
    }

    public void setTimeOpenToClose2(int timeOpenToClose2) {
        this.timeOpenToClose2 = timeOpenToClose2;
    }
}
