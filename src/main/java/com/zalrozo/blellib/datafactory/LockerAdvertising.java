/*
 * Decodes the raw bytes a lock advertises over Bluetooth into status fields: event count, battery
 * voltage, state flags, door-magnet bits, card mode and firmware version. Each byte-array
 * constructor checks a marker (byte 6 equal to 0xF0, or bytes 0 and 1 both 0xBA) to choose between
 * a newer and an older byte layout. It then runs a private parser that fills a scratch instance
 * and copies that instance's fields into this one. The serial-number constructor also rebuilds a
 * record in the layout the other constructors read, with the serial written in, and keeps it as a
 * hex string in data. A null array leaves every field at its default.
 */
package com.zalrozo.blellib.datafactory;

import android.util.Log;

import com.zalrozo.blellib.bluetooth.LogUtils;

import java.io.Serializable;

public class LockerAdvertising implements Serializable {

    private String serialNumber;
    /**
     * Set only by the older layouts (transferReplyOld, parseDataOld); it stays 0 whenever a newer
     * layout is decoded.
     */
    private long utcMinutes;
    private long lockEvents;
    /**
     * Scaled from the raw bytes: hundredths from a 16-bit value in the newer layouts, tenths from
     * a single byte in the older ones.
     */
    private float voltage;
    /**
     * Uppercase hex text, two characters per byte: either the whole received array or the record
     * rebuilt by transferAdv/transferNew.
     */
    private String data;

    private boolean isImageA;// 是否A镜像
    private boolean isInit;// 是否初始化
    private boolean isBackLock;// 是否背锁
    private boolean isHadNewRecord;// 是否有新的后台记录
    /**
     * The newer-layout parsers map a 3-bit field onto 0, 1 or 2, while the older ones store the
     * raw 2-bit field, so 3 can also appear.
     */
    private int states;// 未被使用0，使用中1,禁用2
    private boolean isEnableAuto;// 是否自动开关门
    private boolean isLeftOpen;
    private boolean isLowBattery;//低电量
    /**
     * Bits 5-6 of the flag byte after the status byte, giving 0..3.
     */
    private int magnetStates;
    private boolean isMagnetEnable;
    /**
     * True exactly when one of the newer-layout parsers produced the values.
     */
    private boolean isBABA;
    /**
     * No constructor assigns this; it changes only through setLockState.
     */
    private byte lockState;
    /**
     * Filled only by the constructors that take the array without a serial number, straight from a
     * signed byte, so values above 127 read as negative.
     */
    private int deviceType;
    private int bordModel;
    private String softVersion;
    private int cardMode;//0普通 1是高级

    public boolean isLeftOpen() {
        return isLeftOpen;
    }

    public void setLeftOpen(boolean leftOpen) {
        isLeftOpen = leftOpen;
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

    public long getLockEvents() {
        return lockEvents;
    }

    public void setLockEvents(long lockEvents) {
        this.lockEvents = lockEvents;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getBordModel() {
        return bordModel;
    }

    public void setBordModel(int bordModel) {
        this.bordModel = bordModel;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public int getCardMode() {
        return cardMode;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public boolean isBABA() {
        return isBABA;
    }

    /**
     * Also used by the private parsers as the scratch object whose fields the public constructors
     * copy.
     */
    public LockerAdvertising() {

    }

    /**
     * 构造函数，由序列号和广播数据生成
     *
     * @param serialNumber
     * @param services_data
     */
    public LockerAdvertising(String serialNumber, byte[] services_data) {
        // A non-null array must reach index 17 for the newer layout and index 18 for the older
        // one, or indexing throws ArrayIndexOutOfBoundsException.
        if (services_data == null)
            return;
        LockerAdvertising entity;
        // Masking with 0xff stops sign extension, so the byte compares equal to 0xF0 (240) instead
        // of -16.
        if ((services_data[6] & 0x0ff) == 0xF0) {
            entity = transferReplyNew(services_data, serialNumber);
        } else {
            entity = transferReplyOld(services_data, serialNumber);
        }

        // deviceType, bordModel and lockState are not copied here and stay 0; the serial comes
        // from the argument, not from the bytes.
        this.lockEvents = entity.lockEvents;
        this.utcMinutes = entity.utcMinutes;
        this.voltage = entity.voltage;
        this.serialNumber = serialNumber;
        this.isBackLock = entity.isBackLock;
        this.isInit = entity.isInit;
        this.isImageA = entity.isImageA;
        this.isHadNewRecord = entity.isHadNewRecord;
        this.states = entity.states;
        this.isEnableAuto = entity.isEnableAuto;
        this.isLeftOpen = entity.isLeftOpen;
        this.isMagnetEnable = entity.isMagnetEnable;
        this.isLowBattery = entity.isLowBattery;
        this.magnetStates = entity.magnetStates;
        this.isBABA = entity.isBABA;
        this.softVersion = entity.softVersion;
        this.cardMode = entity.cardMode;
        this.data = entity.data;
    }

    /**
     * Reads the newer layout: bytes 7-9 version, 10-13 big-endian event count, 14-15 voltage in
     * hundredths, 16 status bits, 17 extra flags. For example, bytes 14-15 = 0x01, 0x4A give 330 *
     * 0.01 = 3.30.
     */
    private LockerAdvertising transferReplyNew(byte[] services_data, String serialNumber) {
        LockerAdvertising entity = new LockerAdvertising();
        // byte4ToInt returns an int that is sign-extended into the long, so a count with its top
        // bit set arrives negative.
        entity.lockEvents = Methods.byte4ToInt(services_data, 10);
        entity.voltage = ((services_data[14] & 0xff) << 8 | (services_data[15] & 0xff)) * 0.01f;

        int states = services_data[16] & 0xff;
        entity.isBackLock = ((states & 0x01) != 0);
        entity.isInit = ((states & 0x02) != 0);
        entity.isImageA = ((states & 0x04) != 0);
        entity.isHadNewRecord = ((states & 0x08) != 0);
        // Bits 4-6 give 0..7, and the switch folds them into the three states. For example, status
        // 0x52 gives (0x52 >> 4) & 7 = 5, so states = 1 (in use); bit 1 is set, so isInit is true.
        int mainState = ((states & 0xFF) >> 4) & 0x07;
        Log.i("连接:status:", "status:" + mainState);
        switch (mainState) {
            case 0x00:
            case 0x05:
                entity.states = 1;
                break;
            case 0x01:
            case 0x04:
                entity.states = 0;
                break;
            default:
                entity.states = 2;
                break;
        }
        // Each version byte is joined as a signed decimal, so bytes 1, 2, 10 give "1.2.10" and a
        // byte of 0x80 or more prints negative.
        entity.softVersion = services_data[7] + "." + services_data[8] + "." + services_data[9];
        entity.isEnableAuto = ((states & 0x80) != 0);
        // Polarity here is inverted: a cleared bit 6 means left open, whereas the older layouts
        // and parseDataNew test bit 7 being set.
        entity.isLeftOpen = ((states & 0x40) == 0);
        entity.isLowBattery = ((services_data[17] & 0x10) != 0);
        // Shifting the signed byte sign-extends it, and & 0x03 keeps only bits 5-6. For 0x98 this
        // gives 4 & 3 = 0, while bits 4, 7 and 3 make it low battery, magnet enabled and card mode
        // 1.
        entity.magnetStates = (services_data[17] >> 5 & 0x03);
        entity.isMagnetEnable = (services_data[17] & 0x80) != 0;
        entity.isBABA = true;
        entity.cardMode = (services_data[17] & 0x08) == 0 ? 0 : 1;
        Log.i("卡模式:", "cardMode:" + entity.cardMode + ";" + (services_data[17] & 0x08) + ";" + services_data[17]);
        // Rebuilds a 24-byte record in the layout parseDataNew reads, with the serial written in.
        entity.data = transferNew(services_data, serialNumber);
        return entity;
    }

    /**
     * Reads the older layout: bytes 8-11 event count, 12-15 UTC minutes, 16 voltage in tenths, 17
     * status. For example, byte 16 = 0x21 (33) gives 3.3.
     */
    private LockerAdvertising transferReplyOld(byte[] services_data, String serialNumber) {
        LockerAdvertising entity = new LockerAdvertising();
        entity.lockEvents = Methods.byte4ToInt(services_data, 8);
        entity.utcMinutes = Methods.byte4ToInt(services_data, 12);
        entity.voltage = (services_data[16] & 0xff) * 0.1f;
        int states = services_data[17] & 0xff;
        entity.isBackLock = ((states & 0x01) != 0);
        entity.isInit = ((states & 0x02) != 0);
        entity.isImageA = ((states & 0x04) != 0);
        entity.isHadNewRecord = ((states & 0x08) != 0);
        // A shift binds tighter than &, so this is (states >> 4) & 0x03: the raw bits 4-5, kept as
        // they are, 0..3.
        entity.states = (states & 0xFF) >> 4 & 0x03;
        entity.isEnableAuto = ((states & 0x40) != 0);
        entity.isLeftOpen = ((states & 0x80) != 0);
        entity.isBABA = false;
        // Rebuilds a 23-byte record in the offsets parseDataOld reads.
        entity.data = transferAdv(services_data, serialNumber);
        return entity;
    }

    /**
     * 构造函数，为services.data
     *
     * @param services_data
     */
    public LockerAdvertising(byte[] services_data) {
        if (services_data == null)
            return;
        LockerAdvertising entity;
        // Both marker bytes must be 0xBA for the newer layout; anything else goes to parseDataOld,
        // which reads up to index 21.
        if ((services_data[0] & 0x0ff) == 0xBA && (services_data[1] & 0x0ff) == 0xBA) {
            entity = parseDataNew(services_data);

        } else {
            entity = parseDataOld(services_data);
        }

        // Unlike the serial-number constructor, this copy also takes deviceType, bordModel and the
        // serial parsed from the bytes.
        this.lockEvents = entity.lockEvents;
        this.utcMinutes = entity.utcMinutes;
        this.voltage = entity.voltage;
        this.serialNumber = entity.serialNumber;
        this.isBackLock = entity.isBackLock;
        this.isInit = entity.isInit;
        this.isImageA = entity.isImageA;
        this.isHadNewRecord = entity.isHadNewRecord;
        this.states = entity.states;
        this.isEnableAuto = entity.isEnableAuto;
        this.isLeftOpen = entity.isLeftOpen;
        this.isMagnetEnable = entity.isMagnetEnable;
        this.isLowBattery = entity.isLowBattery;
        this.magnetStates = entity.magnetStates;
        this.isBABA = entity.isBABA;
        this.data = entity.data;
        this.deviceType = entity.deviceType;
        this.bordModel = entity.bordModel;
        this.softVersion = entity.softVersion;
        this.cardMode = entity.cardMode;
    }

    public LockerAdvertising(byte[] services_data, String devkey) {
        if (services_data == null)
            return;
        LockerAdvertising entity = null;
        if ((services_data[0] & 0x0ff) == 0xBA && (services_data[1] & 0x0ff) == 0xBA) {
            // The key length picks the width of the serial field: 9 characters read bytes 7-15 and
            // 7 read bytes 7-13. Any other length leaves entity null and every field at its
            // default. devkey is dereferenced only on the 0xBA path.
            if (devkey.length() == 9) {
                entity = parseDataNew(services_data);
            } else if (devkey.length() == 7) {
                entity = parseDataNew1(services_data);

            }
        } else {
            entity = parseDataOld(services_data);
        }
        if (entity == null)
            return;

        this.lockEvents = entity.lockEvents;
        this.utcMinutes = entity.utcMinutes;
        this.voltage = entity.voltage;
        this.serialNumber = entity.serialNumber;
        this.isBackLock = entity.isBackLock;
        this.isInit = entity.isInit;
        this.isImageA = entity.isImageA;
        this.isHadNewRecord = entity.isHadNewRecord;
        this.states = entity.states;
        this.isEnableAuto = entity.isEnableAuto;
        this.isLeftOpen = entity.isLeftOpen;
        this.isMagnetEnable = entity.isMagnetEnable;
        this.isLowBattery = entity.isLowBattery;
        this.magnetStates = entity.magnetStates;
        this.isBABA = entity.isBABA;
        this.data = entity.data;
        this.deviceType = entity.deviceType;
        this.bordModel = entity.bordModel;
        this.softVersion = entity.softVersion;
        this.cardMode = entity.getCardMode();
    }

    /**
     * Full service data in the older layout: bytes 3-11 ASCII serial (9 characters), 12-15 event
     * count, 16-19 UTC minutes, 20 voltage in tenths, 21 status. data keeps the whole array as
     * hex.
     */
    private LockerAdvertising parseDataOld(byte[] services_data) {
        LockerAdvertising entity = new LockerAdvertising();
        String devKey = Methods.Bytes2AsciiString(services_data, 3, 12);
        long bindingEvents = Methods.byte4ToInt(services_data, 12);
        long utcMinutes = Methods.byte4ToInt(services_data, 16);
        float voltage = (services_data[20] & 0xff) * 0.1f;
        int states = services_data[21] & 0xff;
        String advString = Methods.Bytes2HexString(services_data);
        entity.lockEvents = bindingEvents;
        entity.utcMinutes = utcMinutes;
        entity.voltage = voltage;
        entity.serialNumber = devKey;
        entity.isBackLock = ((states & 0x01) != 0);
        entity.isInit = ((states & 0x02) != 0);
        entity.isImageA = ((states & 0x04) != 0);
        entity.isHadNewRecord = ((states & 0x08) != 0);
        entity.states = (states & 0xFF) >> 4 & 0x03;
        entity.isEnableAuto = ((states & 0x40) != 0);
        entity.isLeftOpen = ((states & 0x80) != 0);
        entity.isBABA = false;
        entity.data = advString;
        return entity;
    }

    /**
     * Newer layout: byte 2 device type, 3 board model, 4-6 version, 7-15 serial (9 characters),
     * 16-17 voltage in hundredths, 18-21 event count, 22 status, 23 flags. The array must reach
     * index 23.
     */
    private LockerAdvertising parseDataNew(byte[] services_data) {
        LockerAdvertising entity = new LockerAdvertising();
        String devKey = Methods.Bytes2AsciiString(services_data,7,16);
        float voltage = ((services_data[16]&0xff)<<8|(services_data[17]&0xff))*0.01f;

        long bindingEvents = Methods.byte4ToInt(services_data,18);

        int states = services_data[22] & 0xff;
        String advString = Methods.Bytes2HexString(services_data);
        entity.lockEvents = bindingEvents;
        entity.voltage = voltage;
        entity.serialNumber = devKey;
        entity.isBackLock = ((states & 0x01) != 0);
        entity.isInit = ((states & 0x02) != 0);
        entity.isImageA = ((states & 0x04) != 0);
        entity.isHadNewRecord = ((states & 0x08) != 0);
        entity.states = (states & 0xFF) >> 4 & 0x03;
        int mainState = ((states&0xFF) >> 4) & 0x07;
        // Same 3-bit mapping as transferReplyNew; this result is what states keeps.
        switch (mainState){
            case 0x00:
            case 0x05:
                entity.states = 1;
                break;
            case 0x01:
            case 0x04:
                entity.states = 0;
                break;
            default:
                entity.states = 2;
                break;
        }
        entity.deviceType = services_data[2];
        entity.bordModel = (services_data[3]);
        entity.softVersion = services_data[4]+"."+services_data[5]+"."+services_data[6];
        entity.isEnableAuto = ((states & 0x40) != 0);
        entity.isLeftOpen = ((states & 0x80) != 0);
        entity.isLowBattery = ((services_data[23] & 0x10) != 0);
        entity.magnetStates = (services_data[23] >>5&0x03) ;
        entity.isMagnetEnable = (services_data[23]&0x80) !=0  ;//bit7：门磁是否可用
        entity.isBABA = true;
        entity.cardMode=(services_data[23]&0x08)==0?0:1;
        entity.data = advString;
        return entity;
    }

    /**
     * Same offsets as parseDataNew except the serial is 7 characters (bytes 7-13), so bytes 14-15
     * are not read.
     */
    private LockerAdvertising parseDataNew1(byte[] services_data) {
        LockerAdvertising entity = new LockerAdvertising();
        String devKey = Methods.Bytes2AsciiString(services_data,7,14);
        float voltage = ((services_data[16]&0xff)<<8|(services_data[17]&0xff))*0.01f;

        long bindingEvents = Methods.byte4ToInt(services_data,18);

        int states = services_data[22] & 0xff;
        String advString = Methods.Bytes2HexString(services_data);
        entity.lockEvents = bindingEvents;
        entity.voltage = voltage;
        entity.serialNumber = devKey;
        entity.isBackLock = ((states & 0x01) != 0);
        entity.isInit = ((states & 0x02) != 0);
        entity.isImageA = ((states & 0x04) != 0);
        entity.isHadNewRecord = ((states & 0x08) != 0);
        entity.states = (states & 0xFF) >> 4 & 0x03;
        int mainState = ((states&0xFF) >> 4) & 0x07;
        switch (mainState){
            case 0x00:
            case 0x05:
                entity.states = 1;
                break;
            case 0x01:
            case 0x04:
                entity.states = 0;
                break;
            default:
                entity.states = 2;
                break;
        }
        entity.deviceType = services_data[2];
        entity.bordModel = (services_data[3]);
        entity.softVersion = services_data[4]+"."+services_data[5]+"."+services_data[6];
        entity.isEnableAuto = ((states & 0x40) != 0);
        entity.isLeftOpen = ((states & 0x80) != 0);
        entity.isLowBattery = ((services_data[23] & 0x10) != 0);
        entity.magnetStates = (services_data[23] >>5&0x03) ;
        entity.isMagnetEnable = (services_data[23]&0x80) !=0  ;//bit7：门磁是否可用
        entity.isBABA = true;
        entity.cardMode=(services_data[23]&0x08)==0?0:1;
        entity.data = advString;
        return entity;
    }

    /**
     * Adv解析
     * @param services_data
     * @param SoftWare
     * @return
     */
    private String transferAdv(byte[] services_data, String SoftWare) {

        if (services_data == null)
            return null;
        byte[] advData = new byte[23];
        // A fixed lead byte; it sits in slot 0, which parseDataOld does not read.
        advData[0] = -83;
        advData[1] = services_data[6];
        advData[2] = services_data[7];

        // The serial must fit the nine slots 3-11; a null or empty one leaves them zero.
        if (SoftWare != null && SoftWare.length() > 0) {
            byte[] bytes = SoftWare.getBytes();
            for (int i = 0, len = SoftWare.length(); i < len; i++) {
                advData[3 + i] = bytes[i];
            }
        }

        // Input bytes 8-18 shift up by four slots, so the event count lands at 12-15 and UTC
        // minutes at 16-19.
        advData[12] = services_data[8];
        advData[13] = services_data[9];
        advData[14] = services_data[10];
        advData[15] = services_data[11];

        advData[16] = services_data[12];
        advData[17] = services_data[13];
        advData[18] = services_data[14];
        advData[19] = services_data[15];
        advData[20] = services_data[16];
        advData[21] = services_data[17];
        advData[22] = services_data[18];
        String result = Methods.Bytes2HexString(advData);
        return result;
    }

    /**
     * Builds a 24-byte record in the parseDataNew layout: the BA BA marker, version at 4-6, serial
     * from 7, voltage at 16-17, event count at 18-21, status and flags at 22-23. Bytes 2-3 (device
     * type, board model) stay zero.
     */
    private String transferNew(byte[] services_data, String SoftWare) {

        if (services_data == null)
            return null;
        byte[] advData = new byte[24];
        advData[0] = (byte) 0xBA;
        advData[1] = (byte) 0xBA;
        advData[4] = services_data[7];
        advData[5] = services_data[8];
        advData[6] = services_data[9];
        // The serial must fit slots 7-15; a null or empty one leaves them zero.
        if (SoftWare != null && SoftWare.length() > 0) {
            byte[] bytes = SoftWare.getBytes();
            for (int i = 0, len = SoftWare.length(); i < len; i++) {
                advData[7 + i] = bytes[i];
            }
        }
        advData[16] =services_data[14];
        advData[17] =services_data[15];
        // The event count moves from input 10-13 to slots 18-21, after the voltage, to match
        // parseDataNew's order.
        advData[18] = services_data[10];
        advData[19] = services_data[11];
        advData[20] = services_data[12];
        advData[21] = services_data[13];
        advData[22] = services_data[16];
        advData[23] = services_data[17];
        LogUtils.d("LockLib","aaaaa" + Methods.Bytes2HexString(advData));
        String result = Methods.Bytes2HexString(advData);
        return result;

    }

    /**
     * 锁序列号
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getUtcMinutes() {
        return utcMinutes;
    }

    public void setUtcMinutes(long utcMinutes) {
        this.utcMinutes = utcMinutes;
    }

    /**
     * 锁电压值
     */
    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    /**
     * 是否是A镜像
     */
    public boolean isImageA() {
        return isImageA;
    }

    public void setImageA(boolean isImageA) {
        this.isImageA = isImageA;
    }

    /**
     * 是否初始化
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    /**
     * 是否反锁
     */
    public boolean isBackLock() {
        return isBackLock;
    }

    public void setBackLock(boolean isBackLock) {
        this.isBackLock = isBackLock;
    }

    /**
     * 是否有新的锁事件记录
     */
    public boolean isHadNewRecord() {
        return isHadNewRecord;
    }

    public void setHadNewRecord(boolean isHadNewRecord) {
        this.isHadNewRecord = isHadNewRecord;
    }

    /**
     * 锁状态：UNUSED = 0x00,NORMAL = 0x01,DISABLE = 0x02
     */
    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    /**
     * 广播数据(服务数据)
     */
    public String getData() {
        // Null when the instance came from the no-argument constructor or a null array.
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 锁控状态
     */
    public byte getLockState() {
        return lockState;
    }

    public void setLockState(byte lockState) {
        this.lockState = lockState;
    }

}
