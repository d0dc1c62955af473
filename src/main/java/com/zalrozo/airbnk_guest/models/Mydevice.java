/*
 * Holds one device record as a serializable bundle of 31 values: serial and name strings for the
 * device and its lock, group, permission and landlord fields, several status strings and ints, two
 * software version strings, several info and key strings, a click counter with its last click
 * time, and a picture kept both as a string and as raw bytes. The single constructor fills every
 * field by position, and the getter and setter pairs read and replace one field at a time with no
 * checks and no derived values. The object is therefore only as consistent as its callers make it.
 */
package com.zalrozo.airbnk_guest.models;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Every field is non-transient, so serializing an instance writes all 31 values, including the
 * whole pic byte array and the key strings.
 */
public class Mydevice implements Serializable {

    /**
     * Returns the stored array itself rather than a copy, so a caller that writes into it changes
     * this device's picture too.
     */
    public byte[] getPic() {
        return pic;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here; null is accepted.
     */
    public void setPic(byte[] pic) {
        this.pic = pic;
    }

    /**
     * fpic and pic are independent, and setting one never updates or clears the other.
     */
    public String getFpic() {
        return fpic;
    }

    public void setFpic(String fpic) {
        this.fpic = fpic;
    }

    /**
     * Nothing in this class increments the counter; it changes only through the constructor or
     * setClickTimes.
     */
    public int getClickTimes() {
        return clickTimes;
    }

    /**
     * Any int is accepted, including zero and negatives; no range is enforced.
     */
    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    /**
     * Stored as a long beside clickTimes, but neither setter touches the other, so callers must
     * update the pair together if they belong together.
     */
    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
    /**
     * This is also the value toString returns.
     */
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSnName() {
        return snName;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLockSn() {
        return lockSn;
    }

    public void setLockSn(String lockSn) {
        this.lockSn = lockSn;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    /**
     * The int type and the String deviceType are separate fields, and nothing here checks that
     * they agree.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLandlordId() {
        return landlordId;
    }

    public void setLandlordId(String landlordId) {
        this.landlordId = landlordId;
    }

    public String getLandlordName() {
        return landlordName;
    }

    public void setLandlordName(String landlordName) {
        this.landlordName = landlordName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getCloseMark() {
        return closeMark;
    }

    public void setCloseMark(String closeMark) {
        this.closeMark = closeMark;
    }

    public String getKeyMark() {
        return keyMark;
    }

    public void setKeyMark(String keyMark) {
        this.keyMark = keyMark;
    }

    public String getMagnet() {
        return magnet;
    }

    public void setMagnet(String magnet) {
        this.magnet = magnet;
    }

    public String getLowVoltage() {
        return lowVoltage;
    }

    public void setLowVoltage(String lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public int getUpgradeMark() {
        return upgradeMark;
    }

    public void setUpgradeMark(int upgradeMark) {
        this.upgradeMark = upgradeMark;
    }

    public String getBoardModel() {
        return boardModel;
    }

    public void setBoardModel(String boardModel) {
        this.boardModel = boardModel;
    }

    public String getLversionofsoft() {
        return lversionofsoft;
    }

    public void setLversionofsoft(String lversionofsoft) {
        this.lversionofsoft = lversionofsoft;
    }

    public String getSversionofsoft() {
        return sversionofsoft;
    }

    public void setSversionofsoft(String sversionofsoft) {
        this.sversionofsoft = sversionofsoft;
    }

    public String getSnInfo() {
        return snInfo;
    }

    public void setSnInfo(String snInfo) {
        this.snInfo = snInfo;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getNewSninfo() {
        return newSninfo;
    }

    public void setNewSninfo(String newSninfo) {
        this.newSninfo = newSninfo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * wifi is a plain int, so a value that is never supplied reads as 0 only if the caller passed
     * 0.
     */
    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getOtpsninfo() {
        return otpsninfo;
    }

    public void setOtpsninfo(String otpsninfo) {
        this.otpsninfo = otpsninfo;
    }

    /**
     * The only constructor assigns every field below, so each one starts as exactly what the
     * caller passed, with no defaults, trimming or validation.
     */
    private String sn;
    private String snName;
    private String deviceType;
    private String lockSn;
    private String lockName;
    private String addTime;
    private String groupId;
    private String permissions;
    private int type;
    private String landlordId;
    private String landlordName;
    private String direction;
    private String closeMark;
    private String keyMark;
    private String magnet;
    private String lowVoltage;
    private int upgradeMark;
    private String boardModel;
    private String lversionofsoft;
    private String sversionofsoft;
    private String snInfo;
    private String sdkKey;
    private String newSninfo;
    private String appKey;
    private int wifi;
    private String gateway;
    private String otpsninfo;
    private int clickTimes;
    private long lastClickTime;
    private String fpic;
    private byte[] pic;

    /**
     * Arguments are taken strictly by position in the same order as the fields. Most are Strings,
     * so swapping two of them, for example lockSn and lockName, still compiles and silently stores
     * each value in the wrong field.
     */
    public Mydevice(String sn, String snName, String deviceType, String lockSn, String lockName, String addTime, String groupId, String permissions, int type, String landlordId, String landlordName, String direction, String closeMark, String keyMark, String magnet, String lowVoltage, int upgradeMark, String boardModel, String lversionofsoft, String sversionofsoft, String snInfo, String sdkKey, String newSninfo, String appKey, int wifi, String gateway, String otpsninfo, int clickTimes, long lastClickTime,String fpic, byte[] pic) {
        this.sn = sn;
        this.snName = snName;
        this.deviceType = deviceType;
        this.lockSn = lockSn;
        this.lockName = lockName;
        this.addTime = addTime;
        this.groupId = groupId;
        this.permissions = permissions;
        this.type = type;
        this.landlordId = landlordId;
        this.landlordName = landlordName;
        this.direction = direction;
        this.closeMark = closeMark;
        this.keyMark = keyMark;
        this.magnet = magnet;
        this.lowVoltage = lowVoltage;
        this.upgradeMark = upgradeMark;
        this.boardModel = boardModel;
        this.lversionofsoft = lversionofsoft;
        this.sversionofsoft = sversionofsoft;
        this.snInfo = snInfo;
        this.sdkKey = sdkKey;
        this.newSninfo = newSninfo;
        this.appKey = appKey;
        this.wifi = wifi;
        this.gateway = gateway;
        this.otpsninfo = otpsninfo;
        this.clickTimes = clickTimes;
        this.lastClickTime = lastClickTime;
        this.fpic = fpic;
        this.pic = pic;
    }
    /**
     * The string form is the sn value alone, so two devices with the same sn print identically and
     * any other differences between them are hidden.
     */
    @NonNull
    @Override
    public String toString() {
        return this.sn;
    }
}
