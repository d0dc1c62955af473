/*
 * Holds the values a caller fills in for one operation on a lock: time windows, keys, event
 * counters, passwords, cards, record ranges, door timing, fingerprint ids and Wi-Fi settings.
 * Nothing in it checks or converts a value. Setters store exactly what they are given, and getters
 * return it unchanged. A few fields have initial values; the others start at Java defaults of 0,
 * false or null until a setter runs. Two time fields are computed from the system clock when the
 * instance is created.
 */
package com.zalrozo.codelib.models;

import java.util.Date;

public class SendInfoEntity {
    /**
     * Minutes since the epoch at construction, plus one week (24 * 60 * 7 = 10080 minutes).
     * Integer division drops the seconds. For example, at 1,200,000 ms this is 20 + 10080 = 10100.
     */
    private long serveTime = new Date().getTime() / 60000 + 24 * 60 * 7;
    /**
     * StartTime and systemTime start at 0 and are not derived from the clock the way serveTime and
     * endTime are.
     */
    private long startTime = 0;
    private long systemTime = 0;
    /**
     * Minutes since the epoch at construction, plus 120. With the same 1,200,000 ms this gives
     * 140. Each new instance captures its own clock reading, and the value is not recomputed
     * later.
     */
    private long endTime = new Date().getTime() / 60000 + 120;

    /**
     * The three key fields start with fixed built-in strings instead of null, so their getters
     * return a non-null value even if no setter has run.
     */
    private String roomMainKey = "12345678901234567890";
    private int roomEvents = 0;
    private int guestEvents = 0;
    private String manufactureKey = "12345678901234567890";
    private String oldMainKey = "12345678901234567890";

    /**
     * Also has a fixed built-in default, unlike serialNumberConnected, which stays null until it
     * is set.
     */
    private String serialNumber = "000000000";

    private int timeSection = 0;
    private int direction = 0;
    private int autoClose = 0;
    private long timeOpenToClose1 = 0;
    private long timeOpenToClose2 = 0;
    private int magnetClose = 0;
    private long magnetTime = 0;

    /**
     * An int here, while LockerAdvInfo keeps its event counter as a long, so copying that value
     * across needs an explicit narrowing cast.
     */
    private int lockEvents;
    private int pwdindex;
    private int onetimeuse;
    private String password;
    private int deletePasswordType;


    private String timeCode;
    private String cardNo;
    private int cardRecordIndex;
    private int cardMode;

    private int getRecordType;
    private int recordStartIndex;
    private int recordEndIndex;
    private int tongueTime;
    private int turntime;
    private int updateRecordType;
    private int readedNumber;

    private String newRoomMainKey;
    private int auxiliaryRotation;
    private String serialNumberConnected;
    private String manufactureKeyConnected;
    private String roomMainKeyConnected;
    private int fingerPrintId;
    private int deleteFingerModel;

    /**
     * Defaults to false, the same value LockerAdvInfo assigns for its old layout. Only setBABA
     * changes it.
     */
    private boolean isBABA = false;

    private int isConfigwifi;
    private String SSID;
    private String WifiPassWord;
    private String MQTTServer;
    /**
     * These three fields are public and also have getters and setters, so direct access and the
     * accessors read and write the same storage.
     */
    public String DeviceId;
    public long OperationId;
    public int IsAppOrWifi;

    public int getCardRecordIndex() {
        return cardRecordIndex;
    }

    public void setCardRecordIndex(int cardRecordIndex) {
        this.cardRecordIndex = cardRecordIndex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardMode() {
        return cardMode;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public int getGetRecordType() {
        return getRecordType;
    }

    public void setGetRecordType(int getRecordType) {
        this.getRecordType = getRecordType;
    }

    public int getRecordStartIndex() {
        return recordStartIndex;
    }

    public void setRecordStartIndex(int recordStartIndex) {
        this.recordStartIndex = recordStartIndex;
    }

    public int getRecordEndIndex() {
        return recordEndIndex;
    }

    public void setRecordEndIndex(int recordEndIndex) {
        this.recordEndIndex = recordEndIndex;
    }

    public int getTongueTime() {
        return tongueTime;
    }

    public void setTongueTime(int tongueTime) {
        this.tongueTime = tongueTime;
    }

    public int getTurntime() {
        return turntime;
    }

    public void setTurntime(int turntime) {
        this.turntime = turntime;
    }

    public int getUpdateRecordType() {
        return updateRecordType;
    }

    public void setUpdateRecordType(int updateRecordType) {
        this.updateRecordType = updateRecordType;
    }

    public int getReadedNumber() {
        return readedNumber;
    }

    public void setReadedNumber(int readedNumber) {
        this.readedNumber = readedNumber;
    }

    public String getNewRoomMainKey() {
        return newRoomMainKey;
    }

    public void setNewRoomMainKey(String newRoomMainKey) {
        this.newRoomMainKey = newRoomMainKey;
    }

    public int getAuxiliaryRotation() {
        return auxiliaryRotation;
    }

    public void setAuxiliaryRotation(int auxiliaryRotation) {
        this.auxiliaryRotation = auxiliaryRotation;
    }

    public String getSerialNumberConnected() {
        return serialNumberConnected;
    }

    public void setSerialNumberConnected(String serialNumberConnected) {
        this.serialNumberConnected = serialNumberConnected;
    }

    public String getManufactureKeyConnected() {
        return manufactureKeyConnected;
    }

    public void setManufactureKeyConnected(String manufactureKeyConnected) {
        this.manufactureKeyConnected = manufactureKeyConnected;
    }

    public int getFingerPrintId() {
        return fingerPrintId;
    }

    public void setFingerPrintId(int fingerPrintId) {
        this.fingerPrintId = fingerPrintId;
    }

    public int getDeleteFingerModel() {
        return deleteFingerModel;
    }

    public void setDeleteFingerModel(int deleteFingerModel) {
        this.deleteFingerModel = deleteFingerModel;
    }

    public String getRoomMainKeyConnected() {
        return roomMainKeyConnected;
    }

    public void setRoomMainKeyConnected(String roomMainKeyConnected) {
        this.roomMainKeyConnected = roomMainKeyConnected;
    }

    public int getPwdindex() {
        return pwdindex;
    }

    public void setPwdindex(int pwdindex) {
        this.pwdindex = pwdindex;
    }

    public int getOnetimeuse() {
        return onetimeuse;
    }

    public void setOnetimeuse(int onetimeuse) {
        this.onetimeuse = onetimeuse;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDeletePasswordType() {
        return deletePasswordType;
    }

    public void setDeletePasswordType(int deletePasswordType) {
        this.deletePasswordType = deletePasswordType;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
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

    public long getTimeOpenToClose1() {
        return timeOpenToClose1;
    }

    public void setTimeOpenToClose1(long timeOpenToClose1) {
        this.timeOpenToClose1 = timeOpenToClose1;
    }

    public long getTimeOpenToClose2() {
        return timeOpenToClose2;
    }

    public void setTimeOpenToClose2(long timeOpenToClose2) {
        this.timeOpenToClose2 = timeOpenToClose2;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Returns the value fixed at construction or by the last setServeTime call. The clock is not
     * read again.
     */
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

    public int getMagnetClose() {
        return magnetClose;
    }

    public void setMagnetClose(int magnetClose) {
        this.magnetClose = magnetClose;
    }

    public long getMagnetTime() {
        return magnetTime;
    }

    public void setMagnetTime(long magnetTime) {
        this.magnetTime = magnetTime;
    }

    public boolean isBABA() {
        return isBABA;
    }

    public void setBABA(boolean BABA) {
        isBABA = BABA;
    }
    /**
     * Stored as an int, not a boolean, so any integer passed to the setter is kept as given.
     */
    public int getIsConfigwifi() {
        return isConfigwifi;
    }

    public void setIsConfigwifi(int isConfigwifi) {
        this.isConfigwifi = isConfigwifi;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getWifiPassWord() {
        return WifiPassWord;
    }

    /**
     * The parameter differs from the field only in its first letter's case, so the plain
     * assignment reaches the field without this.
     */
    public void setWifiPassWord(String wifiPassWord) {
        WifiPassWord = wifiPassWord;
    }

    public void setMQTTServer(String MQTTServer) {
        this.MQTTServer = MQTTServer;
    }

    public String getMQTTServer() {
        return MQTTServer;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    /**
     * Writes the same public field that callers can also assign directly.
     */
    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public long getOperationId() {
        return OperationId;
    }

    public void setOperationId(long operationId) {
        OperationId = operationId;
    }

    /**
     * Like the other public fields, this returns whatever was last assigned, whether through the
     * setter or by direct access.
     */
    public int getIsAppOrWifi() {
        return IsAppOrWifi;
    }

    public void setIsAppOrWifi(int isAppOrWifi) {
        IsAppOrWifi = isAppOrWifi;
    }
}
