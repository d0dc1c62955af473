/*
 * Turns a lock's raw scan-record bytes into readable fields: board and software numbers, serial
 * text, voltage, an event counter, and door and magnet flags. The byte-array constructor reads the
 * first two bytes to pick one of two layouts, lets parseDataNew or parseDataOld fill a fresh
 * temporary instance, and then copies that instance's fields into itself. Both layouts put the
 * door status flags at the same bit positions, but their offsets, scaling and field sets differ.
 * Null input, or input too short for its layout, leaves every field at its Java default.
 */
package com.zalrozo.codelib.models;

import android.util.Log;

import com.zalrozo.codelib.bluetoothKeyUtils.OTAFactory;

public class LockerAdvInfo {
    /**
     * Only setVersionCode writes this; neither parse path fills it, so a parsed instance holds 0
     * here.
     */
    private float versionCode;
    //    硬件版本
    private int boardModel;
    //    软件版本
    private int lversionOfSoft;
    /**
     * New layout: a 24-bit number from bytes 4 to 6. Old layout: the low byte of the two-byte
     * version word.
     */
    private int sversionOfSoft;
    //    活体时间与蓝牙信号存储时间
    private long utcMinutes;
    //   电池表示
    private float voltage;
    //锁定事件
    private long lockEvents;
    //    序列号
    private String serialNumber;

    /**
     * Bit 2 of the door status byte in both layouts.
     */
    private boolean isImageA;
    //    是否初始化
    private boolean isInit;
    //    是否背锁
    private boolean isBackLock;
    //    是否有新记录
    private boolean isHadNewRecord;
    //    门状态
    private int states;
    //是否可以自动开关门
    private boolean isEnableAuto;
    //    合门是否留有锁舌
    private boolean isLeftOpen;
    //    低电压警告
    private boolean  isLowBattery;
    //是否BABA广播
    private boolean isBABA;
    //是否磁铁可用
    private boolean isMagnetEnable;
    // 磁铁状态
    private int magnetStates;
    //广播数据
    private String advData;

    /**
     * Used by both parse methods to build the temporary result; all fields start at 0, false or
     * null.
     */
    public LockerAdvInfo() {

    }

    public LockerAdvInfo(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        // Logging happens before the length check, so records too short to parse still show up in
        // the log.
        Log.i("LockLib",OTAFactory.Bytes2HexString(bytes));
        if (bytes.length < 2) {
            return;
        }
        LockerAdvInfo lockerAdvInfo = null;
        // Only when both leading bytes equal 186 is the record read with the new layout, which
        // sets isBABA; every other prefix goes to the old layout.
        if ((bytes[0] & 0xff) == 186 && (bytes[1] & 0xff) == 186) {
            // The new layout reads up to index 23, so 24 bytes is the minimum.
            if (bytes.length < 24) {
                return;
            }
            lockerAdvInfo = parseDataNew(bytes);
        } else {
            // The old layout reads up to index 21, so 22 bytes is the minimum.
            if (bytes.length < 22) {
                return;
            }
            lockerAdvInfo = parseDataOld(bytes);
        }
        // The parsed values land in this object only through these assignments, so a field added
        // to a parse method must also be copied here or it is lost.
        this.boardModel = lockerAdvInfo.boardModel;
        this.lversionOfSoft = lockerAdvInfo.lversionOfSoft;
        this.sversionOfSoft = lockerAdvInfo.sversionOfSoft;
        this.lockEvents = lockerAdvInfo.lockEvents;
        this.utcMinutes = lockerAdvInfo.utcMinutes;
        this.voltage = lockerAdvInfo.voltage;
        this.serialNumber = lockerAdvInfo.serialNumber;
        this.isBackLock = lockerAdvInfo.isBackLock;
        this.isInit = lockerAdvInfo.isInit;
        this.isImageA = lockerAdvInfo.isImageA;
        this.isEnableAuto = lockerAdvInfo.isEnableAuto;
        this.isLeftOpen = lockerAdvInfo.isLeftOpen;
        this.isHadNewRecord = lockerAdvInfo.isHadNewRecord;
        this.isLowBattery = lockerAdvInfo.isLowBattery;
        this.magnetStates = lockerAdvInfo.magnetStates;
        this.isMagnetEnable = lockerAdvInfo.isMagnetEnable;
        this.states = lockerAdvInfo.states;
        this.advData = lockerAdvInfo.advData;
        this.isBABA = lockerAdvInfo.isBABA;
    }

    private LockerAdvInfo parseDataNew(byte[] scanRecord) {
        LockerAdvInfo scanListItem = new LockerAdvInfo();
        int boardmodel = scanRecord[2] & 0xff;
        int lversionOfSoft = scanRecord[3] & 0xff;
        // Big-endian, for example bytes 01 02 03 give 0x010203 = 66051.
        int sVersionOfSoft = ((scanRecord[4] & 0xff) << 16) | ((scanRecord[5] & 0xff) << 8) | (scanRecord[6] & 0xff);
        String serialNumber = OTAFactory.Bytes2AsciiString(scanRecord, 7, 16);
        // Two bytes in hundredths, for example 0x01 0x2C gives 300 * 0.01 = 3.00.
        float voltage = (((scanRecord[16] & 0xff) << 8) | (scanRecord[17] & 0xff)) * 0.01f;
        int lockEvents = ((scanRecord[18] & 0xff) << 24) | ((scanRecord[19] & 0xff) << 16) | ((scanRecord[20] & 0xff) << 8) | (scanRecord[21] & 0xff);
        scanListItem.voltage = voltage;
        scanListItem.boardModel = boardmodel;
        scanListItem.lversionOfSoft = lversionOfSoft;
        scanListItem.sversionOfSoft = sVersionOfSoft;
        scanListItem.serialNumber = serialNumber;
        // The four bytes are packed into an int, which turns negative when the top bit is set;
        // masking with 0xffffffffL keeps the count unsigned, so FF FF FF FF gives 4294967295 and
        // not -1.
        scanListItem.lockEvents = lockEvents & 0xffffffffL;
        // Byte 22 holds the door flags, one per bit. For example 0xB5 sets isBackLock, isImageA
        // and isLeftOpen, clears isInit, isHadNewRecord and isEnableAuto, and gives states 3.
        scanListItem.isBackLock = (scanRecord[22] & 0x01) != 0;
        scanListItem.isInit = (scanRecord[22] & 0x02) != 0;
        scanListItem.isImageA = (scanRecord[22] & 0x04) != 0;
        scanListItem.isHadNewRecord = (scanRecord[22] & 0x08) != 0;
        // States is the two-bit field in bits 4 and 5, so it is always 0 to 3.
        scanListItem.states = ((scanRecord[22] & 0xff) >> 4) & 0x03;
        scanListItem.isEnableAuto = (scanRecord[22] & 0x40) != 0;
        scanListItem.isLeftOpen = (scanRecord[22] & 0x80) != 0;
        scanListItem.isLowBattery = (scanRecord[23] & 0x10) != 0;
        // Bits 5 and 6 of byte 23. The sign extension from shifting a negative byte falls above
        // bit 1, so the 0x03 mask removes it. For example 0xE0 gives magnetStates 3 and
        // isMagnetEnable true.
        scanListItem.magnetStates = (scanRecord[23] >> 5) & 0x03;
        scanListItem.isMagnetEnable = (scanRecord[23] & 0x80) != 0;
        scanListItem.advData = OTAFactory.Bytes2HexString(scanRecord);
        // This layout carries no minute counter, so utcMinutes stays 0.
        scanListItem.isBABA = true;
        return scanListItem;
    }

    private LockerAdvInfo parseDataOld(byte[] scanRecord) {
        LockerAdvInfo scanListItem = new LockerAdvInfo();
        // The two-byte version word is split into nibbles. For example 0x12 0x34 gives 0x1234, so
        // boardModel = 1, lversionOfSoft = 2 and sversionOfSoft = 0x34 = 52.
        int VersionCode = (scanRecord[1] & 0xff) << 8 | (scanRecord[2] & 0xff);
        String prodName = OTAFactory.Bytes2AsciiString(scanRecord, 3, 12);
        long utcMinutes = ((scanRecord[16] & 0xff) << 24) |
                ((scanRecord[17] & 0xff) << 16) |
                ((scanRecord[18] & 0xff) << 8) |
                (scanRecord[19] & 0xff);
        // The 0xffL on the first byte makes the whole expression long, so the top byte does not
        // make the count negative.
        long lockEvents = ((scanRecord[12] & 0xffL) << 24) |
                ((scanRecord[13] & 0xff) << 16) |
                ((scanRecord[14] & 0xff) << 8) |
                (scanRecord[15] & 0xff);
        // A single byte in tenths, for example 36 gives 3.6.
        float volta = (scanRecord[20] & 0xff) * 0.1f;
        // Byte 21 is the door status byte, read with the same bit layout as byte 22 in the new
        // format.
        byte currentX = scanRecord[21];
        scanListItem.boardModel = VersionCode >> 12;
        scanListItem.lversionOfSoft = (VersionCode >> 8) & 0x0f;
        scanListItem.sversionOfSoft = (VersionCode & 0xff);
        scanListItem.voltage = volta;
        scanListItem.lockEvents = lockEvents;
        scanListItem.utcMinutes = utcMinutes;
        scanListItem.serialNumber = prodName;
        scanListItem.isBackLock = (currentX & 0x01) != 0;
        scanListItem.isInit = (currentX & 0x02) != 0;
        scanListItem.isImageA = (currentX & 0x04) != 0;
        scanListItem.isHadNewRecord = (currentX & 0x08) != 0;
        scanListItem.states = ((currentX & 0xff) >> 4) & 0x03;
        scanListItem.isEnableAuto = (currentX & 0x40) != 0;
        scanListItem.isLeftOpen = (currentX & 0x80) != 0;
        scanListItem.advData = OTAFactory.Bytes2HexString(scanRecord);
        // This layout has no battery-warning or magnet bits, so isLowBattery, isMagnetEnable and
        // magnetStates keep their defaults of false and 0.
        scanListItem.isBABA = false;
        return scanListItem;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public float getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(float versionCode) {
        this.versionCode = versionCode;
    }

    public int getBoardModel() {
        return boardModel;
    }

    public void setBoardModel(int boardModel) {
        this.boardModel = boardModel;
    }

    public int getLversionOfSoft() {
        return lversionOfSoft;
    }

    public void setLversionOfSoft(int lversionOfSoft) {
        this.lversionOfSoft = lversionOfSoft;
    }

    public int getSversionOfSoft() {
        return sversionOfSoft;
    }

    public void setSversionOfSoft(int sversionOfSoft) {
        this.sversionOfSoft = sversionOfSoft;
    }

    public long getUtcMinutes() {
        return utcMinutes;
    }

    public void setUtcMinutes(long utcMinutes) {
        this.utcMinutes = utcMinutes;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public boolean isImageA() {
        return isImageA;
    }

    public void setImageA(boolean imageA) {
        isImageA = imageA;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isBackLock() {
        return isBackLock;
    }

    public void setBackLock(boolean backLock) {
        isBackLock = backLock;
    }

    public long getLockEvents() {
        return lockEvents;
    }

    public void setLockEvents(long lockEvents) {
        this.lockEvents = lockEvents;
    }

    public boolean isHadNewRecord() {
        return isHadNewRecord;
    }

    public void setHadNewRecord(boolean hadNewRecord) {
        isHadNewRecord = hadNewRecord;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public boolean isEnableAuto() {
        return isEnableAuto;
    }

    public void setEnableAuto(boolean enableAuto) {
        isEnableAuto = enableAuto;
    }

    public boolean isLeftOpen() {
        return isLeftOpen;
    }

    public void setLeftOpen(boolean leftOpen) {
        isLeftOpen = leftOpen;
    }

    public boolean isBABA() {
        return isBABA;
    }

    public void setBABA(boolean BABA) {
        isBABA = BABA;
    }

    public boolean isMagnetEnable() {
        return isMagnetEnable;
    }

    public void setMagnetEnable(boolean magnetEnable) {
        isMagnetEnable = magnetEnable;
    }

    public int getMagnetStates() {
        return magnetStates;
    }

    public void setMagnetStates(int magnetStates) {
        this.magnetStates = magnetStates;
    }

    public boolean isLowBattery() {
        return isLowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        isLowBattery = lowBattery;
    }

    public String getAdvData() {
        return advData;
    }

    public void setAdvData(String advData) {
        this.advData = advData;
    }
    public static void main(String[] args){
        System.out.println(66304);
    }
}
