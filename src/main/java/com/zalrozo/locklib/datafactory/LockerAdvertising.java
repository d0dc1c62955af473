/*
 * Turns a lock's raw byte payload into a flat set of values: versions, serial number, event count,
 * voltage and status flags. Each decoding constructor tests marker bytes to choose an older or a
 * newer byte layout. It then runs a private decoder that fills a fresh instance through its
 * setters, and copies the decoded fields onto itself. Two constructors share the same offsets, one
 * of them letting a board ID shorten the serial. The third uses other offsets, chosen by byte 6,
 * and takes the serial from its caller. Serial bytes become text through
 * OTAFactory.Bytes2AsciiString.
 */
package com.zalrozo.locklib.datafactory;

public class LockerAdvertising {

    private String boardModel; //板子型号
    private String lversionOfSoft; //大版本号
    /**
     * Dotted "a.b.c" from three raw bytes in the 0XBABA layout, a plain decimal in the other
     * layouts.
     */
    private String sversionOfSoft; //小版本号
    private int hardwareVersion;//硬件版本号
    private int imageVersionP1; //镜像大版本号
    private int imageVersionP2; //镜像小版本号
    private int lockType;//锁的型号
    private String serialNumber; //广播包序列号
    /**
     * Filled from a big-endian 32-bit int that widens with its sign, so a top byte of 0x80 or more
     * gives a negative count.
     */
    private long lockEvents;//锁事件记录
    /**
     * Set only by the older-layout decoders, from four raw big-endian bytes; it stays 0 for the
     * 0XBABA and 0XF0 layouts.
     */
    private long utcMinutes;//开锁分钟数
    /**
     * Older layouts scale one byte by 0.1 (36 gives 3.6); newer ones scale two bytes by 0.01 (360
     * gives 3.6).
     */
    private float voltage;//电池电压
    private byte lockState;//锁状态码
    private float versionCode;//锁的版本号(ex:1.0)

    private boolean isImageA; // 是否是镜像A
    private boolean isInit; // 是否已初始化
    private boolean isBackLock;//是否开启防撬
    private boolean isHadNewRecord; // 是否有事件产生
    private boolean isOpened; // 是否是开锁状态
    private boolean isEnableAuto; // 自动检测开关,是否开启
    private boolean isLeftOpen; // 是否是左开门
    private boolean isBABA;//是否为新广播格式(0XBABA)

    /**
     * Two-bit value 0..3 taken from bits 4-5 of the status byte.
     */
    private int states;
    private boolean isLowBattery; // 是否低电

    /**
     * Bits 5-6 of the second flag byte, 0..3; only the newer-layout decoders set it.
     */
    private int magnetStates; //磁石检测开关状态
    private boolean isMagnetEnable; //磁石功能使能标志

    public float getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(float versionCode) {
        this.versionCode = versionCode;
    }

    public String getBoardModel() {
        return boardModel;
    }

    public void setBoardModel(String boardModel) {
        this.boardModel = boardModel;
    }

    public String getLversionOfSoft() {
        return lversionOfSoft;
    }

    public void setLversionOfSoft(String lversionOfSoft) {
        this.lversionOfSoft = lversionOfSoft;
    }

    public String getSversionOfSoft() {
        return sversionOfSoft;
    }

    public void setSversionOfSoft(String sversionOfSoft) {
        this.sversionOfSoft = sversionOfSoft;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getImageVersionP1() {
        return imageVersionP1;
    }

    public void setImageVersionP1(int imageVersionP1) {
        this.imageVersionP1 = imageVersionP1;
    }

    public int getImageVersionP2() {
        return imageVersionP2;
    }

    public void setImageVersionP2(int imageVersionP2) {
        this.imageVersionP2 = imageVersionP2;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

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

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public long getLockEvents() {
        return lockEvents;
    }

    public void setLockEvents(long lockEvents) {
        this.lockEvents = lockEvents;
    }

    public byte getLockState() {
        return lockState;
    }

    public void setLockState(byte lockState) {
        this.lockState = lockState;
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

    public boolean isHadNewRecord() {
        return isHadNewRecord;
    }

    public void setHadNewRecord(boolean hadNewRecord) {
        isHadNewRecord = hadNewRecord;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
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

    public void setLeftOpen(boolean isLeftOpen) {
        this.isLeftOpen = isLeftOpen;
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


    /**
     * Null data returns at once and leaves every field at its default. Otherwise at least 2 bytes
     * are read for the marker; the 0XBABA layout needs 24 bytes and the older one 22, and shorter
     * arrays throw ArrayIndexOutOfBoundsException.
     */
    public LockerAdvertising(byte[] data) {
        if (data == null) return;
        // 判断广播数据格式
        LockerAdvertising lockerData = null;
        // Each byte is masked to 0..255 before comparing, because a signed byte never equals 0XBA
        // (186).
        if ((((int)data[0]) & 0XFF)==0XBA&&(((int)data[1]) & 0XFF)==0XBA){
            lockerData = parseDataNew(data); // 新广播数据
        }else{
            lockerData = parseDataOld(data); // 老广播数据
        }

        // The decoder returns a separate instance, so its values are copied here; fields not
        // copied keep their defaults.
        utcMinutes = lockerData.utcMinutes;
        lockEvents = lockerData.lockEvents;

        boardModel = lockerData.boardModel;
        lversionOfSoft = lockerData.lversionOfSoft;
        sversionOfSoft = lockerData.sversionOfSoft;
        hardwareVersion = lockerData.hardwareVersion;
        imageVersionP1 = lockerData.imageVersionP1;
        imageVersionP2 = lockerData.imageVersionP2;
        voltage = lockerData.voltage;
        serialNumber = lockerData.serialNumber;

        isBackLock = lockerData.isBackLock;
        isInit = lockerData.isInit;
        isImageA = lockerData.isImageA;
        isHadNewRecord = lockerData.isHadNewRecord;
        isEnableAuto = lockerData.isEnableAuto;
        isLeftOpen = lockerData.isLeftOpen;
        states = lockerData.states;
        isLowBattery = lockerData.isLowBattery;

        magnetStates = lockerData.magnetStates;
        isMagnetEnable = lockerData.isMagnetEnable;

        isBABA = lockerData.isBABA;
    }

    // 板子ID长度为7时，序列号较短
    public LockerAdvertising(byte[] data,String boardId) {
        // Same layout choice and field copy as the one-argument constructor; the board ID only
        // changes how many serial bytes are read.
        if (data == null) return;
        // 判断广播数据格式
        LockerAdvertising lockerData = null;
        if ((((int)data[0]) & 0XFF)==0XBA&&(((int)data[1]) & 0XFF)==0XBA){
            lockerData = parseDataNew(data,boardId); // 新广播数据
        }else{
            lockerData = parseDataOld(data,boardId); // 老广播数据
        }

        utcMinutes = lockerData.utcMinutes;
        lockEvents = lockerData.lockEvents;

        boardModel = lockerData.boardModel;
        lversionOfSoft = lockerData.lversionOfSoft;
        sversionOfSoft = lockerData.sversionOfSoft;
        hardwareVersion = lockerData.hardwareVersion;
        imageVersionP1 = lockerData.imageVersionP1;
        imageVersionP2 = lockerData.imageVersionP2;
        voltage = lockerData.voltage;
        serialNumber = lockerData.serialNumber;

        isBackLock = lockerData.isBackLock;
        isInit = lockerData.isInit;
        isImageA = lockerData.isImageA;
        isHadNewRecord = lockerData.isHadNewRecord;
        isEnableAuto = lockerData.isEnableAuto;
        isLeftOpen = lockerData.isLeftOpen;
        states = lockerData.states;
        isLowBattery = lockerData.isLowBattery;

        magnetStates = lockerData.magnetStates;
        isMagnetEnable = lockerData.isMagnetEnable;
        isBABA = lockerData.isBABA;
    }

    // 处理老的广播数据包
    private LockerAdvertising parseDataOld (byte[] data) {
        // Byte 0 is not read here. Bytes 1-2 hold a packed version word, 3-11 the serial, 12-15
        // events, 16-19 the value stored as utcMinutes, 20 voltage and 21 status flags.
        LockerAdvertising lockerAdvertising = new LockerAdvertising();

        // Bytes 1-2 form a 16-bit word split 4+4+8 bits: 0x23 0x45 gives 0x2345, so hardware 2,
        // image P1 3, image P2 0x45 = 69.
        int hardwareInfo = (((int)data[1]) & 0XFF)<<8|(((int)data[2]) & 0XFF);
        int hardwareVersion = hardwareInfo>>12; // 硬件版本
        int imageVersionP1 = (hardwareInfo>>8)&0X0F; // 镜像版本
        int imageVersionP2 = hardwareInfo&0XFF; // 镜像版本
        // The end index is exclusive, so nine characters come from bytes 3-11.
        String serialNumber = OTAFactory.Bytes2AsciiString(data,3,12);
        // Bytes 16-19 big-endian; this int is what goes into utcMinutes.
        int utcSec = ((((int)data[16]) & 0XFF)<<24
                |(((int)data[17]) & 0XFF)<<16
                |(((int)data[18]) & 0XFF)<<8
                |(((int)data[19]) & 0XFF)); // 此刻时间戳
        int events =  ((((int)data[12]) & 0XFF)<<24
                |(((int)data[13]) & 0XFF)<<16
                |(((int)data[14]) & 0XFF)<<8
                |(((int)data[15]) & 0XFF));// 事件数
        // Unsigned byte times 0.1: 0x24 = 36 gives 3.6.
        float voltage = (float)(((int)data[20] & 0xff))*0.1F;
        // 状态标志位
        int bit = data[21];

        lockerAdvertising.setHardwareVersion(hardwareVersion);
        lockerAdvertising.setImageVersionP1(imageVersionP1);
        lockerAdvertising.setImageVersionP2(imageVersionP2);
        lockerAdvertising.setLockEvents(events);
        lockerAdvertising.setUtcMinutes(utcSec);
        lockerAdvertising.setVoltage(voltage);

        // Board model and both version strings are the decimal forms of the numbers just decoded,
        // e.g. "2", "3" and "69".
        lockerAdvertising.setBoardModel(hardwareVersion+"");
        lockerAdvertising.setLversionOfSoft(imageVersionP1+"");
        lockerAdvertising.setSversionOfSoft(imageVersionP2+"");
        lockerAdvertising.setSerialNumber(serialNumber);

        // Status bits: 0 back lock, 1 init, 2 image A, 3 new record, 4-5 states, 6 auto, 7 left
        // open. Example: 0xA5 gives back lock, image A and left open true, states 2, the rest
        // false.
        lockerAdvertising.setBackLock((bit & 0X01)!=0?true:false);
        lockerAdvertising.setInit((bit & 0X02)!=0?true:false);
        lockerAdvertising.setImageA((bit & 0X04)!=0?true:false);
        lockerAdvertising.setHadNewRecord((bit & 0X08)!=0?true:false);
        // The & 0XFF removes the signed byte's sign extension before shifting, and & 0X03 keeps
        // the result within 0..3.
        lockerAdvertising.setStates((((bit & 0XFF)>>4)&0X03));
        lockerAdvertising.setEnableAuto((bit & 0X40)!=0?true:false);
        lockerAdvertising.setLeftOpen((bit & 0X80)!=0?true:false);

        // Marks the older layout; the constructors copy this flag onto the public object.
        lockerAdvertising.setBABA(false);
        return lockerAdvertising;
    }

    // 处理新的广播数据包（0XBABA）
    private LockerAdvertising parseDataNew(byte[] data) {
        // Bytes 0-1 are the marker, 2 hardware, 3 image P1, 4-6 image P2, 7-15 serial, 16-17
        // voltage, 18-21 events, 22 status, 23 battery and magnet flags. utcMinutes is never set
        // here and stays 0.
        LockerAdvertising lockerAdvertising = new LockerAdvertising();

        int hardwareVersion = ((int)data[2]) & 0XFF; // 硬件版本
        int imageVersionP1 = ((int)data[3]) & 0XFF; // 镜像版本
        // Three bytes big-endian make a 24-bit value: 01 02 03 gives 0x010203 = 66051.
        int imageVersionP2 = ((((int)data[4]) & 0XFF)<<16) // 镜像次要版本
                |((((int)data[5]) & 0XFF)<<8)
                |(((int)data[6]) & 0XFF);
        // Nine characters from bytes 7-15; the end index is exclusive.
        String serialNumber = OTAFactory.Bytes2AsciiString(data,7,16); // 序列号
        int batteryVoltage = (((int)data[16] & 0xff)<<8 | ((int)data[17]) & 0XFF); // 获取的电池电压，精度10mv

        // Two-byte count in 10 mV steps: 0x01 0x68 = 360 gives 3.6.
        float voltage = (float)(batteryVoltage)*0.01F;

        int events =  ((((int)data[18]) & 0XFF)<<24
                |(((int)data[19]) & 0XFF)<<16
                |(((int)data[20]) & 0XFF)<<8
                |(((int)data[21]) & 0XFF));// 事件数
        // 状态标志位
        int bit = data[22];

        lockerAdvertising.setHardwareVersion(hardwareVersion);
        lockerAdvertising.setImageVersionP1(imageVersionP1);
        lockerAdvertising.setImageVersionP2(imageVersionP2);
        lockerAdvertising.setVoltage(voltage);
        lockerAdvertising.setLockEvents(events);
        lockerAdvertising.setSerialNumber(serialNumber);

        lockerAdvertising.setBoardModel(hardwareVersion+"");
        lockerAdvertising.setLversionOfSoft(imageVersionP1+"");
        // The same three bytes as dotted decimals, so 01 02 03 gives "1.2.3". The bytes are signed
        // here, so 0x80 prints as -128.
        lockerAdvertising.setSversionOfSoft(data[4]+"."+data[5]+"."+data[6]);

        // Same status-bit layout as the older layout, read from byte 22.
        lockerAdvertising.setBackLock((bit & 0X01)!=0?true:false);
        lockerAdvertising.setInit((2 & bit)!=0?true:false);
        lockerAdvertising.setImageA((bit & 0X04)!=0?true:false);
        lockerAdvertising.setHadNewRecord((bit & 0X08)!=0?true:false);
        lockerAdvertising.setStates((((bit & 0XFF)>>4)&0X03));
        lockerAdvertising.setEnableAuto((bit & 0X40)!=0?true:false);
        lockerAdvertising.setLeftOpen((bit & 0X80)!=0?true:false);

        // 电量与磁石状态
        int bit2 = data[23];
        // Second flag byte: bit 4 low battery, bits 5-6 magnet state 0..3, bit 7 magnet enable;
        // bits 0-3 are not read. Example: 0xD0 gives low battery true, magnet state 2 and magnet
        // enabled.
        lockerAdvertising.setLowBattery((bit2 & 0X10)!=0?true:false);
        lockerAdvertising.setMagnetStates((bit2>>5)&0X03);
        lockerAdvertising.setMagnetEnable((bit2 & 0X80)!=0?true:false);

        lockerAdvertising.setBABA(true);
        return lockerAdvertising;
    }

    // 处理老的广播数据包，按板子ID截取序列号
    private LockerAdvertising parseDataOld (byte[] data, String boardId) {
        // Same offsets and flag decoding as parseDataOld(byte[]) except for the serial length.
        LockerAdvertising lockerAdvertising = new LockerAdvertising();

        int hardwareInfo = (((int)data[1]) & 0XFF)<<8|(((int)data[2]) & 0XFF);
        int hardwareVersion = hardwareInfo>>12; // 硬件版本
        int imageVersionP1 = (hardwareInfo>>8)&0X0F; // 镜像版本
        int imageVersionP2 = hardwareInfo&0XFF; // 镜像版本
        String serialNumber;
        // A seven-character board ID reads seven serial characters (bytes 3-9); a null or
        // other-length ID reads nine (bytes 3-11). Events still start at byte 12 either way.
        if(boardId == null || boardId.length() != 7){
            serialNumber = OTAFactory.Bytes2AsciiString(data,3,12);
        }else{
            serialNumber = OTAFactory.Bytes2AsciiString(data,3,10);
        }
        int utcSec = ((((int)data[16]) & 0XFF)<<24
                |(((int)data[17]) & 0XFF)<<16
                |(((int)data[18]) & 0XFF)<<8
                |(((int)data[19]) & 0XFF)); // 此刻时间戳
        int events =  ((((int)data[12]) & 0XFF)<<24
                |(((int)data[13]) & 0XFF)<<16
                |(((int)data[14]) & 0XFF)<<8
                |(((int)data[15]) & 0XFF));// 事件数
        float voltage = (float)(((int)data[20] & 0xff))*0.1F;
        // 状态标志位
        int bit = data[21];

        lockerAdvertising.setHardwareVersion(hardwareVersion);
        lockerAdvertising.setImageVersionP1(imageVersionP1);
        lockerAdvertising.setImageVersionP2(imageVersionP2);
        lockerAdvertising.setLockEvents(events);
        lockerAdvertising.setUtcMinutes(utcSec);
        lockerAdvertising.setVoltage(voltage);

        lockerAdvertising.setBoardModel(hardwareVersion+"");
        lockerAdvertising.setLversionOfSoft(imageVersionP1+"");
        lockerAdvertising.setSversionOfSoft(imageVersionP2+"");
        lockerAdvertising.setSerialNumber(serialNumber);

        lockerAdvertising.setBackLock((bit & 0X01)!=0?true:false);
        lockerAdvertising.setInit((bit & 0X02)!=0?true:false);
        lockerAdvertising.setImageA((bit & 0X04)!=0?true:false);
        lockerAdvertising.setHadNewRecord((bit & 0X08)!=0?true:false);
        lockerAdvertising.setStates((((bit & 0XFF)>>4)&0X03));
        lockerAdvertising.setEnableAuto((bit & 0X40)!=0?true:false);
        lockerAdvertising.setLeftOpen((bit & 0X80)!=0?true:false);

        lockerAdvertising.setBABA(false);
        return lockerAdvertising;
    }

    // 处理新的广播数据包（0XBABA），按板子ID截取序列号
    private LockerAdvertising parseDataNew(byte[] data, String boardId) {
        // Same offsets and flag decoding as parseDataNew(byte[]) apart from the serial length.
        LockerAdvertising lockerAdvertising = new LockerAdvertising();

        int hardwareVersion = ((int)data[2]) & 0XFF; // 硬件版本
        int imageVersionP1 = ((int)data[3]) & 0XFF; // 镜像版本
        int imageVersionP2 = ((((int)data[4]) & 0XFF)<<16) // 镜像次要版本
                |((((int)data[5]) & 0XFF)<<8)
                |(((int)data[6]) & 0XFF);

        String serialNumber;
        // A seven-character board ID reads bytes 7-13, otherwise bytes 7-15; voltage still starts
        // at byte 16.
        if(boardId == null || boardId.length() != 7){
            serialNumber = OTAFactory.Bytes2AsciiString(data,7,16); // 序列号
        }else{
            serialNumber = OTAFactory.Bytes2AsciiString(data,7,14); // 序列号
        }

        int batteryVoltage = (((int)data[16] & 0xff)<<8 | ((int)data[17]) & 0XFF); // 获取的电池电压，精度10mv

        float voltage = (float)(batteryVoltage)*0.01F;

        int events =  ((((int)data[18]) & 0XFF)<<24
                |(((int)data[19]) & 0XFF)<<16
                |(((int)data[20]) & 0XFF)<<8
                |(((int)data[21]) & 0XFF));// 事件数
        // 状态标志位
        int bit = data[22];

        lockerAdvertising.setHardwareVersion(hardwareVersion);
        lockerAdvertising.setImageVersionP1(imageVersionP1);
        lockerAdvertising.setImageVersionP2(imageVersionP2);
        lockerAdvertising.setVoltage(voltage);
        lockerAdvertising.setLockEvents(events);
        lockerAdvertising.setSerialNumber(serialNumber);

        lockerAdvertising.setBoardModel(hardwareVersion+"");
        lockerAdvertising.setLversionOfSoft(imageVersionP1+"");
        lockerAdvertising.setSversionOfSoft(data[4]+"."+data[5]+"."+data[6]);

        lockerAdvertising.setBackLock((bit & 0X01)!=0?true:false);
        lockerAdvertising.setInit((2 & bit)!=0?true:false);
        lockerAdvertising.setImageA((bit & 0X04)!=0?true:false);
        lockerAdvertising.setHadNewRecord((bit & 0X08)!=0?true:false);
        lockerAdvertising.setStates((((bit & 0XFF)>>4)&0X03));
        lockerAdvertising.setEnableAuto((bit & 0X40)!=0?true:false);
        lockerAdvertising.setLeftOpen((bit & 0X80)!=0?true:false);

        // 电量与磁石状态
        int bit2 = data[23];
        lockerAdvertising.setLowBattery((bit2 & 0X10)!=0?true:false);
        lockerAdvertising.setMagnetStates((bit2>>5)&0X03);
        lockerAdvertising.setMagnetEnable((bit2 & 0X80)!=0?true:false);

        lockerAdvertising.setBABA(true);
        return lockerAdvertising;
    }

    /**
     * The decoders build their result objects with this; no field has an initializer, so each
     * keeps its Java default.
     */
    public LockerAdvertising() {
        super();
    }

    /**
     * Byte 6 equal to 0XF0 selects the newer layout and any other value the older one; both read
     * up to byte 17, so at least 18 bytes are needed. Null data returns early, leaving even the
     * serial null.
     */
    public LockerAdvertising(String serialNumber,byte[] data) {
        if (data == null) return;
        LockerAdvertising lockerData=null;
        // 新广版本判定
        if ((((int)data[6]) & 0XFF)==0XF0){
            lockerData = transferReplyNew(data); // 新广播数据
        }else{
            lockerData = transferReplyOld(data); // 老广播数据
        }
        utcMinutes = lockerData.utcMinutes;
        lockEvents = lockerData.lockEvents;

        boardModel = lockerData.boardModel;
        lversionOfSoft = lockerData.lversionOfSoft;
        sversionOfSoft = lockerData.sversionOfSoft;
        hardwareVersion = lockerData.hardwareVersion;
        imageVersionP1 = lockerData.imageVersionP1;
        imageVersionP2 = lockerData.imageVersionP2;
        voltage = lockerData.voltage;

        // The only field taken from the caller rather than from the bytes.
        this.serialNumber = serialNumber;

        isBackLock = lockerData.isBackLock;
        isInit = lockerData.isInit;
        isImageA = lockerData.isImageA;
        isHadNewRecord = lockerData.isHadNewRecord;
        isEnableAuto = lockerData.isEnableAuto;
        isLeftOpen = lockerData.isLeftOpen;
        states = lockerData.states;
        isLowBattery = lockerData.isLowBattery;

        magnetStates = lockerData.magnetStates;
        isMagnetEnable = lockerData.isMagnetEnable;
        isBABA = lockerData.isBABA;
    }

    // 处理新广播方案
    private LockerAdvertising transferReplyNew(byte[] data) {
        // Bytes 0-6 are not read; 7-9 give image P2, 10-13 events, 14-15 voltage in 10 mV, 16
        // status flags, 17 battery and magnet flags. Hardware version, image P1 and board model
        // are never set, so the caller copies 0 or null for them.
        LockerAdvertising lockerAdvertising = new LockerAdvertising();
        int imageVersionP2 = ((((int)data[7]) & 0XFF)<<16) // 镜像次要版本
                |((((int)data[8]) & 0XFF)<<8)
                |(((int)data[9]) & 0XFF);
        int events =  ((((int)data[10]) & 0XFF)<<24
                |(((int)data[11]) & 0XFF)<<16
                |(((int)data[12]) & 0XFF)<<8
                |(((int)data[13]) & 0XFF));// 事件数
        int batteryVoltage = (((int)data[14] & 0xff)<<8 | ((int)data[15]) & 0XFF); // 获取的电池电压，精度10mv
        float voltage = (float)(batteryVoltage)*0.01F;
        int bit = data[16];
        // 写入广播数据
        lockerAdvertising.setImageVersionP2(imageVersionP2);
        // A plain decimal here, not the dotted form used by the broadcast decoder: 01 02 03 gives
        // "66051".
        lockerAdvertising.setSversionOfSoft(imageVersionP2+"");
        lockerAdvertising.setLockEvents(events);
        lockerAdvertising.setVoltage(voltage);
        lockerAdvertising.setBackLock((bit & 0X01)!=0?true:false);
        lockerAdvertising.setInit((bit & 0X02)!=0?true:false);
        lockerAdvertising.setImageA((bit & 0X04)!=0?true:false);
        lockerAdvertising.setHadNewRecord((bit & 0X08)!=0?true:false);
        lockerAdvertising.setStates((((bit & 0XFF)>>4)&0X03));
        lockerAdvertising.setEnableAuto((bit & 0X40)!=0?true:false);
        lockerAdvertising.setLeftOpen((bit & 0X80)!=0?true:false);
        // 电量与磁石状态
        int bit2 = data[17];
        lockerAdvertising.setLowBattery((bit2 & 0X10)!=0?true:false);
        lockerAdvertising.setMagnetStates((bit2>>5)&0X03);
        lockerAdvertising.setMagnetEnable((bit2 & 0X80)!=0?true:false);

        lockerAdvertising.setBABA(true);
        return lockerAdvertising;
    }

    // 处理老广播方案
    private LockerAdvertising transferReplyOld(byte[] data) {
        // Bytes 6-7 hold the version word, 8-11 events, 12-15 the value stored as utcMinutes, 16
        // voltage and 17 status flags; no serial is read.
        LockerAdvertising lockerAdvertising = new LockerAdvertising();

        // Byte 6 is the word's high byte, and 0XF0 there routes to the newer decoder, so hardware
        // 15 with image P1 0 never reaches this path.
        int hardwareInfo = (((int)data[6]) & 0XFF)<<8|(((int)data[7]) & 0XFF);
        int hardwareVersion = hardwareInfo>>12; // 硬件版本
        int imageVersionP1 = (hardwareInfo>>8)&0X0F; // 镜像版本
        int imageVersionP2 = hardwareInfo&0XFF; // 镜像版本

        int events =  ((((int)data[8]) & 0XFF)<<24
                |(((int)data[9]) & 0XFF)<<16
                |(((int)data[10]) & 0XFF)<<8
                |(((int)data[11]) & 0XFF));// 事件数
        int utcSec = ((((int)data[12]) & 0XFF)<<24
                |(((int)data[13]) & 0XFF)<<16
                |(((int)data[14]) & 0XFF)<<8
                |(((int)data[15]) & 0XFF)); // 此刻时间戳
        // One unsigned byte times 0.1, as in the older broadcast layout.
        float voltage = (float)(((int)data[16] & 0xff))*0.1F;

        // 状态标志位
        int bit = data[17];

        lockerAdvertising.setHardwareVersion(hardwareVersion);
        lockerAdvertising.setImageVersionP1(imageVersionP1);
        lockerAdvertising.setImageVersionP2(imageVersionP2);
        lockerAdvertising.setLockEvents(events);
        lockerAdvertising.setUtcMinutes(utcSec);
        lockerAdvertising.setVoltage(voltage);

        lockerAdvertising.setBoardModel(hardwareVersion+"");
        lockerAdvertising.setLversionOfSoft(imageVersionP1+"");
        lockerAdvertising.setSversionOfSoft(imageVersionP2+"");
        lockerAdvertising.setBackLock((bit & 0X01)!=0?true:false);
        lockerAdvertising.setInit((bit & 0X02)!=0?true:false);
        lockerAdvertising.setImageA((bit & 0X04)!=0?true:false);
        lockerAdvertising.setHadNewRecord((bit & 0X08)!=0?true:false);
        lockerAdvertising.setStates((((bit & 0XFF)>>4)&0X03));
        lockerAdvertising.setEnableAuto((bit & 0X40)!=0?true:false);
        lockerAdvertising.setLeftOpen((bit & 0X80)!=0?true:false);

        lockerAdvertising.setBABA(false);
        return lockerAdvertising;
    }
}
