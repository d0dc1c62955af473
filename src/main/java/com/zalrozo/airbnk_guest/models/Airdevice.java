/*
 * Holds one device record as plain mutable state: thirty-one fields are filled at once by a single
 * constructor and then read or replaced one at a time through getters and setters. No method
 * checks or converts a value, so times, marks and versions stay as the strings they were given,
 * and wifi, live and offlineUseable stay as raw ints. Because the class implements Serializable, a
 * whole record, picture bytes included, can be passed or stored as one object, so any new field
 * must also be serializable or transient.
 */
package com.zalrozo.airbnk_guest.models;

import java.io.Serializable;

public class Airdevice implements Serializable {
    /**
     * 唯一标识
     **/
    private String sn;
    /**
     * 名称
     **/
    private String snName;
    /**
     * 设备类型
     **/
    private String deviceType;
    /**
     * 组ID
     **/
    private String groupId;
    /**
     * 房东ID
     **/
    private String landlordId;
    /**
     * 房东名字
     **/
    private String landlordName;
    /**
     * 客人ID
     **/
    private String guestId;
    /**
     * 入住开始时间
     **/
    private String startTime;
    /**
     * 入住结束时间
     **/
    private String endTime;
    /**
     * 退住时间
     **/
    private String checkOutTime;
    /**
     * 设备类型
     **/
    private int type;
    /**
     * 方向
     **/
    private String direction;
    /**
     * The fields from here down have no description in the code, and this class stores each of
     * them exactly as given, with no defaulting or validation.
     */
    private String closeMark;
    private String keyMark;
    private String magnet;
    private String lowVoltage;
    private String boardModel;
    private String lversionofsoft;
    private String sversionofsoft;
    private String newSninfo;
    private String appKey;
    /**
     * Kept as an int, so any number is accepted, and no particular value is treated specially
     * inside this class.
     */
    private int wifi;
    private String gateway;
    private int live;
    private int offlineUseable;
    private String otpsninfo;
    /**
     * clickTimes and lastClickTime are stored side by side but never updated together here, so
     * code that records a click has to set both itself.
     */
    private int clickTimes;
    private long lastClickTime;
    private String inviteRecordId;
    /**
     * fpic (a string) and pic (raw bytes) are separate fields, and setting one never changes the
     * other.
     */
    private String fpic;
    private byte[] pic;

    public String getFpic() {
        return fpic;
    }

    public void setFpic(String fpic) {
        this.fpic = fpic;
    }

    public byte[] getPic() {
        return pic;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later writes to that array show
     * through getPic, and getPic hands back this same array.
     */
    public void setPic(byte[] pic) {
        this.pic = pic;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    /**
     * Accepts any int, including zero or negative values, because nothing guards the count.
     */
    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * The long is stored unchanged, and no unit or range is enforced here.
     */
    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public String getInviteRecordId() {
        return inviteRecordId;
    }

    public void setInviteRecordId(String inviteRecordId) {
        this.inviteRecordId = inviteRecordId;
    }


    /**
     * This is the only constructor, so Java generates no no-argument one, and every instance needs
     * all thirty-one values in this exact order, which follows the field declaration order.
     * Adjacent parameters of the same type, such as startTime and endTime or lversionofsoft and
     * sversionofsoft, can be swapped without any compile error.
     */
    public Airdevice(String sn, String snName, String deviceType, String groupId, String landlordId, String landlordName, String guestId, String startTime, String endTime, String checkOutTime, int type, String direction, String closeMark, String keyMark, String magnet, String lowVoltage, String boardModel, String lversionofsoft, String sversionofsoft, String newSninfo, String appKey, int wifi, String gateway, int live, int offlineUseable, String otpsninfo, int clickTimes, long lastClickTime, String inviteRecordId, String fpic, byte[] pic) {
        this.sn = sn;
        this.snName = snName;
        this.deviceType = deviceType;
        this.groupId = groupId;
        this.landlordId = landlordId;
        this.landlordName = landlordName;
        this.guestId = guestId;
        // The three time strings are copied as given, with no parsing, format check or ordering
        // check between start, end and check-out.
        this.startTime = startTime;
        this.endTime = endTime;
        this.checkOutTime = checkOutTime;
        // type (an int) and deviceType (a String) are independent fields, and setting one does not
        // update the other.
        this.type = type;
        this.direction = direction;
        this.closeMark = closeMark;
        this.keyMark = keyMark;
        this.magnet = magnet;
        this.lowVoltage = lowVoltage;
        this.boardModel = boardModel;
        this.lversionofsoft = lversionofsoft;
        this.sversionofsoft = sversionofsoft;
        this.newSninfo = newSninfo;
        this.appKey = appKey;
        this.wifi = wifi;
        this.gateway = gateway;
        this.live = live;
        this.offlineUseable = offlineUseable;
        this.otpsninfo = otpsninfo;
        this.clickTimes = clickTimes;
        this.lastClickTime = lastClickTime;
        this.inviteRecordId = inviteRecordId;
        this.fpic = fpic;
        // Keeps the caller's byte array reference, the same as setPic does.
        this.pic = pic;
    }

    public String getOtpsninfo() {
        return otpsninfo;
    }

    public void setOtpsninfo(String otpsninfo) {
        this.otpsninfo = otpsninfo;
    }

    public String getSn() {
        return sn;
    }

    /**
     * sn is replaced as given, and no null or uniqueness check is made in this class.
     */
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    /**
     * Any string is accepted, including one earlier than startTime, because nothing compares the
     * time fields.
     */
    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getWifi() {
        return wifi;
    }

    /**
     * wifi, live and offlineUseable are plain ints whose setters accept any value, so any meaning
     * of particular numbers lives outside this class.
     */
    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getOfflineUseable() {
        return offlineUseable;
    }

    public void setOfflineUseable(int offlineUseable) {
        this.offlineUseable = offlineUseable;
    }
}
