/*
 * Static methods that turn a lock's broadcast data and key material into hex-encoded command
 * packets for the lock. Some methods take keys directly as arguments. Others take a signed data
 * string: they split off its trailing 32-character signature, verify it with SignCheckUtils,
 * decode the rest with recommendKey through BaseUtils.dispose, and read the lock serial and keys
 * from the resulting map. In both styles the advertisement hex is parsed by LockerAdvInfo, its
 * values and the keys are copied into a fresh SendInfoEntity, and a PackMaker variant builds the
 * bytes, which OTAFactory renders as hex. There is no shared state between calls; callers must
 * tell apart a null result, the string "500" and a hex packet.
 */
package com.zalrozo.codelib;

import com.zalrozo.codelib.aesUtils.SignCheckUtils;
import com.zalrozo.codelib.bluetoothKeyUtils.BaseUtils;
import com.zalrozo.codelib.bluetoothKeyUtils.OTAFactory;
import com.zalrozo.codelib.bluetoothKeyUtils.PackMaker;
import com.zalrozo.codelib.keyboardUtils.AirBnkAPI;
import com.zalrozo.codelib.models.LockerAdvInfo;
import com.zalrozo.codelib.models.SendInfoEntity;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Vector;

/**
 * Declares no fields, so each method depends only on its arguments and the helper classes it
 * calls, and methods can be called in any order.
 */
public class MainApi1 {

    /**
     * 初始化设备
     */
    public static String initializeTheDevice(String advString, String mainKey, String snkey, String sn) {
        // Builds the packet without any signature check, so the caller is responsible for the keys
        // passed in. The snkey value fills both the old main key and the manufacture key slots,
        // mainKey becomes the room main key, and the result is packed with makePackageV3 using 4,
        // 1, 7.
        SendInfoEntity v4InfoEntity = new SendInfoEntity();
        // advString is hex text; hexStr2Byte turns it into bytes and LockerAdvInfo parses the
        // broadcast fields read below, such as the event counter and the BABA flag.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        // The event counter is converted to an int through its decimal text, so a value outside
        // int range would make Integer.parseInt throw NumberFormatException instead of truncating
        // silently.
        v4InfoEntity.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        v4InfoEntity.setSerialNumber(sn);
        v4InfoEntity.setOldMainKey(snkey);
        v4InfoEntity.setManufactureKey(snkey);
        v4InfoEntity.setBABA(lockerAdvInfo.isBABA());
        v4InfoEntity.setRoomMainKey(mainKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(v4InfoEntity, 4, 1, 7));
    }


    /**
     * 双层数据
     */
    public static String resetkeySdk(String advString, String data, String mainKey, String newMainKey, String recommendKey) {
        // The last 32 characters are the signature and everything before them is the payload. For
        // example, a 100-character string gives a signature of characters 68 to 99 and a payload
        // of the first 68. A string shorter than 32 characters makes substring throw
        // StringIndexOutOfBoundsException, and a null string throws NullPointerException.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        // The signature is checked before the payload is decoded, so a failed check returns null
        // without touching recommendKey or the advertisement.
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        // The decoded map supplies returnCode, lockSn, secretKey, timeZone, landlordSerial,
        // mainKey and, for BABA locks, lockType. Once returnCode is OK, a missing key among those
        // read makes the later toString call throw NullPointerException.
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        // The code compares the map value's text with the text of ResultCode.OK, so it matches
        // whether dispose stores the code as a number or as a string. Any other value, or a
        // missing key, falls through to the null at the end.
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            // secretKey fills both the old main key and the manufacture key, the same pairing the
            // direct methods make with their snkey argument.
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            // timeZone and landlordSerial must be decimal integers in the map; other text makes
            // Integer.parseInt throw NumberFormatException.
            info.setTimeSection(Integer.parseInt(map.get("timeZone").toString()));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setBABA(lockerAdvInfo.isBABA());
            // A null or empty mainKey means the map's mainKey is used (see the else branch). A
            // non-empty value must be a hex payload followed by a 32-character MD5 tag of that
            // payload.
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                // With 32 characters or fewer there is no payload in front of the tag, so "500" is
                // returned before any packet is built.
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        // Worked case: a 40-character mainKey gives key as its first 8 hex
                        // characters and md5Head as its last 32. BaseUtils.MD5(key, "") must equal
                        // md5Head exactly; String.equals is case-sensitive, so the tag must use
                        // the same letter case that MD5 produces.
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            // The verified hex is decoded to bytes and then turned into a String
                            // with new String(byte[]), which uses the platform default charset.
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            //处理newMainKey
            if (!(newMainKey == null || "".equals(newMainKey))) {
                if (newMainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = newMainKey.substring(0, newMainKey.length() - 32);
                        String md5Head = newMainKey.substring(newMainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setNewRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {
                        // Unlike the mainKey block above, a missing MD5 algorithm here ends the
                        // call with "500".
                        return "500";
                    }
                }
            }

            byte[] makePackage;
            // Packet format choice: BABA locks use makePackageV3, older non-BABA firmware uses
            // makePackage, and the rest use makePackageV2. All three receive the same entity and
            // the integers 4, 1, 8.
            if (lockerAdvInfo.isBABA()) {
                int sversionOfSoft = lockerAdvInfo.getSversionOfSoft();
                // For BABA locks the map must contain lockType; without it toString throws
                // NullPointerException even though the packet call that follows does not depend on
                // it.
                if (map.get("lockType").toString().equals("M300") && sversionOfSoft < 66304) {
                    makePackage = PackMaker.makePackageV3(info, 4, 1, 8);
                } else {
                    makePackage = PackMaker.makePackageV3(info, 4, 1, 8);
                }

            } else if ((lockerAdvInfo.getBoardModel() == 2 && lockerAdvInfo.getLversionOfSoft() <= 3 && lockerAdvInfo.getSversionOfSoft() < 13)
                    || (lockerAdvInfo.getBoardModel() == 3 && (lockerAdvInfo.getLversionOfSoft() == 0 || lockerAdvInfo.getLversionOfSoft() == 1) && lockerAdvInfo.getSversionOfSoft() < 13)) {
                // Reached for board model 2 with L version at most 3 and S version below 13, or
                // for board model 3 with L version 0 or 1 and S version below 13. Example: board
                // 3, L 1, S 12 gives makePackage; the same lock at S 13 falls to makePackageV2.
                makePackage = PackMaker.makePackage(info, 4, 1, 8);
            } else {
                // Every non-BABA lock that fails the older-firmware test above, such as board
                // model 2 with L version 4, is packed with makePackageV2.
                makePackage = PackMaker.makePackageV2(info, 4, 1, 8);
            }
            // The packet bytes are returned as hex text, the same encoding that advString arrives
            // in.
            return OTAFactory.Bytes2HexString(makePackage);
        } else {
            // A non-OK returnCode also yields null, so callers cannot tell it apart from a failed
            // signature.
            return null;
        }

    }


    /**
     * Follows the same verify, decode and mainKey-override flow as resetkeySdk, but without
     * newMainKey. The packet uses the integers 4, 1, 1 and the same firmware-based choice of
     * packing method.
     */
    public static String setBindkeySdk(String advString, String data, String mainKey, String recommendKey) {
        // The same 32-character signature split as in resetkeySdk; data must be at least 32
        // characters long.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            // The override rule is the same: empty means the map's mainKey, otherwise a hex
            // payload followed by a 32-character MD5 tag that must match.
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            // These setters run after the room main key is chosen; all fields are set before
            // PackMaker reads the entity, so their order among themselves does not change the
            // packet.
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            info.setTimeSection(Integer.parseInt(map.get("timeZone").toString()));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setBABA(lockerAdvInfo.isBABA());
            byte[] makePackage;
            // BABA locks skip the firmware test entirely and go straight to makePackageV3.
            if (lockerAdvInfo.isBABA()) {
                makePackage = PackMaker.makePackageV3(info, 4, 1, 1);
            } else {
                if ((lockerAdvInfo.getBoardModel() == 2 && lockerAdvInfo.getLversionOfSoft() <= 3 && lockerAdvInfo.getSversionOfSoft() < 13)
                        || (lockerAdvInfo.getBoardModel() == 3 && (lockerAdvInfo.getLversionOfSoft() == 0 || lockerAdvInfo.getLversionOfSoft() == 1) && lockerAdvInfo.getSversionOfSoft() < 13)) {
                    // Example: board model 2, L version 3, S version 12 uses makePackage; board
                    // model 2 with L version 4 uses makePackageV2 regardless of the S version.
                    makePackage = PackMaker.makePackage(info, 4, 1, 1);
                } else {
                    makePackage = PackMaker.makePackageV2(info, 4, 1, 1);
                }
            }
            return OTAFactory.Bytes2HexString(makePackage);
        } else {
            return null;
        }
    }

    /**
     * 删除加密数据
     */
    public static String deleteBindkeySdk(String advString, String data, String mainKey, String recommendKey) {
        // Same flow as setBindkeySdk; the packet differs only in the integers 3, 3, 5 instead of
        // 4, 1, 1, and in the same firmware-based choice of packing method.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        // The returnCode test is the same text comparison as in the other signed-data methods,
        // split over two lines.
        if (map.keySet().contains("returnCode")
                && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            info.setTimeSection(Integer.parseInt(map.get("timeZone").toString()));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setBABA(lockerAdvInfo.isBABA());
            byte[] makePackage;
            // BABA locks use makePackageV3 with 3, 3, 5; non-BABA locks fall through to the board
            // model and firmware test below.
            if (lockerAdvInfo.isBABA()) {
                makePackage = PackMaker.makePackageV3(info, 3, 3, 5);
            } else {
                if ((lockerAdvInfo.getBoardModel() == 2 && lockerAdvInfo.getLversionOfSoft() <= 3 && lockerAdvInfo.getSversionOfSoft() < 13)
                        || (lockerAdvInfo.getBoardModel() == 3 && (lockerAdvInfo.getLversionOfSoft() == 0 || lockerAdvInfo.getLversionOfSoft() == 1) && lockerAdvInfo.getSversionOfSoft() < 13)) {
                    makePackage = PackMaker.makePackage(info, 3, 3, 5);
                } else {
                    makePackage = PackMaker.makePackageV2(info, 3, 3, 5);
                }
            }
            return OTAFactory.Bytes2HexString(makePackage);
        } else {
            return null;
        }
    }

    /**
     * 用户端删除锁上面的开门记录
     */
    public static String deleteLockRecordsSdk(String advString, String data, String mainKey, String recommendKey) {
        // Removes records through a signed-data request. Unlike the bind methods there is no
        // firmware branching, time zone or BABA flag: the packet is always makePackageV3 with 3,
        // 3, 6, the same as deleteLockRecords.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            // The serial comes from the verified map, not from the advertisement as in
            // deleteLockRecords.
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            // The event counter is set after the keys here; because every field is filled before
            // makePackageV3 reads the entity, this ordering does not affect the result.
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 6));
        } else {
            return null;
        }
    }

    //删除开门记录
    public static String deleteLockRecords(String advString, String mainKey, String snkey) {
        // Direct variant: the serial number is read from the parsed advertisement rather than from
        // a server map, and snkey fills both key slots.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snkey);
        info.setManufactureKey(snkey);
        // Shares 3, 3, 6 with deleteLockRecordsSdk, so the two methods produce the same command
        // shape from different key sources.
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 6));
    }

    //获取门锁开门记录
    public static String getLockRecordsNewSdk(String advString, String data, String mainKey, int type, int start, int end, String recommendKey) {
        // Signed-data form of getLockRecordsNew. After the usual checks it copies type, start and
        // end unchanged into the entity, so range checks, if any, are left to PackMaker or the
        // lock.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            // type, start and end are passed through unchanged, for example type 1 with start 0
            // and end 9.
            info.setGetRecordType(type);
            info.setRecordStartIndex(start);
            info.setRecordEndIndex(end);
            // Packed with 3, 2, 7, the same integers as the direct getLockRecordsNew.
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 7));
        } else {
            return null;
        }
    }

    /**
     * 获取智能锁的开门记录接口
     */
    public static String getLockRecordsNew(String advString, String mainKey, String snkey, int type, int start, int end) {
        // Direct form of the record query: the serial comes from the advertisement, mainKey is the
        // room key and snkey fills both the old main key and the manufacture key.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snkey);
        info.setManufactureKey(snkey);
        info.setGetRecordType(type);
        info.setRecordStartIndex(start);
        info.setRecordEndIndex(end);
        // The integers 3, 2, 7 match getLockRecordsNewSdk, so both produce the same command from
        // different key sources.
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 7));
    }

    /**
     * 获取开门记录接口
     */
    public static String getLockRecordsNew_V2(String advString, String mainKey, String snkey, int type, int start, int end) {
        // Identical to getLockRecordsNew except for the last packet integer, 0x0B (11) instead of
        // 7.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snkey);
        info.setManufactureKey(snkey);
        info.setGetRecordType(type);
        info.setRecordStartIndex(start);
        info.setRecordEndIndex(end);
        // 0x0B is the only difference from getLockRecordsNew; changing it changes which command
        // the lock receives.
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x0B));
    }

    /**
     * 更新锁上面的开门记录
     */
    public static String updateLockRecordsNumberSdk(String advString, String data, String mainKey, int type, int number, String recommendKey) {
        // After the usual signature, returnCode and mainKey-override steps, type and number are
        // stored as the update record type and the read count, then packed with 3, 3, 7.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            // type and number go into the update-record fields, not the range fields used by the
            // record queries.
            info.setUpdateRecordType(type);
            info.setReadedNumber(number);
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 7));
        } else {
            return null;
        }
    }

    /**
     * 更新开门记录条数
     */
    public static String updateLockRecordsNumber(String advString, String mainKey, String snkey, int type, int number) {
        // Direct version of updateLockRecordsNumber, with the serial from the advertisement and
        // snkey in both key slots; it uses the same 3, 3, 7 integers as the signed-data version.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snkey);
        info.setManufactureKey(snkey);
        info.setUpdateRecordType(type);
        info.setReadedNumber(number);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 7));
    }

    /**
     * signStr is placed in the room main key slot and snkey in both the other key slots; the
     * packet uses 4, 3, 8.
     */
    public static String resetPosition(String advString, String signStr, String snkey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(signStr);
        info.setOldMainKey(snkey);
        info.setManufactureKey(snkey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 8));
    }

    /**
     * There is no mainKey override parameter: the room main key always comes from the verified
     * map. The advertisement is parsed before dispose, so malformed advertisement hex fails even
     * when returnCode would not be OK.
     */
    public static String resetPositionSdk(String advString, String data, String recommendKey) {
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode")
                && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            // landlordSerial becomes the room event counter, and the lock's own counter comes from
            // the advertisement on the next line.
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            info.setRoomMainKey(map.get("mainKey").toString());
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            // Same integers, 4, 3, 8, as resetPosition.
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 8));
        } else {
            return null;
        }
    }


    /**
     * 更新舌头时间和转向时间
     */
    public static String updateTongueTime(String advString, String mainKey, String sn, String encrypt_codekey, int tongueTime, int rotationTime) {
        // sn is used as given rather than read from the advertisement. tongueTime and rotationTime
        // go into the tongue time and turn time fields, and the packet uses 4, 1, 9.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setBABA(lockerAdvInfo.isBABA());
        info.setTongueTime(tongueTime);
        info.setTurntime(rotationTime);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 9));
    }

    /**
     * 更新舌头时间
     */
    public static String updateTongueTimeSdk(String advString, String data, String recommendKey, int tongueTime) {
        // Signed-data counterpart of updateTongueTime. It sets only the tongue time; the turn time
        // is never assigned here, so the entity keeps whatever value it starts with.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode")
                && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            info.setRoomMainKey(map.get("mainKey").toString());
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            // The BABA flag is copied from the advertisement before packing, as updateTongueTime
            // also does.
            info.setBABA(lockerAdvInfo.isBABA());
            info.setTongueTime(tongueTime);
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 9));
        } else {
            return null;
        }
    }

    /**
     * 升级固件
     */
    public static String upgrade(String data, int events, String mainKey, String recommendKey) {
        // There is no advertisement argument: the caller supplies the event counter directly. The
        // packet uses 4, 3, 4, the same integers as changeStateBeforUpgradeLock.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        // Once the signature verifies and returnCode is OK, the map must hold lockSn
        // and secretKey, plus mainKey when no override is passed.
        Map map = BaseUtils.dispose(data1, recommendKey);
        // The returnCode check is negated to return early, so the rest of the method runs
        // unnested. The outcome matches the if/else form used elsewhere.
        if (!(map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString()))) {
            return null;
        }
        SendInfoEntity info = new SendInfoEntity();
        // events is used exactly as passed, with no conversion; the other methods derive this
        // value from the advertisement.
        info.setLockEvents(events);
        info.setSerialNumber(map.get("lockSn").toString());
        if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
            if (mainKey.length() <= 32) {
                return "500";
            } else {
                try {
                    String key = mainKey.substring(0, mainKey.length() - 32);
                    String md5Head = mainKey.substring(mainKey.length() - 32);
                    String md5Res = BaseUtils.MD5(key, "");
                    if (md5Res.equals(md5Head)) {
                        info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                    } else {
                        //验签错误
                        return "500";
                    }
                } catch (NoSuchAlgorithmException e) {

                }
            }
        } else {
            info.setRoomMainKey(map.get("mainKey").toString());
        }
        info.setOldMainKey(map.get("secretKey").toString());
        info.setManufactureKey(map.get("secretKey").toString());
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 4));
    }


    /**
     * 配置门锁
     */
    public static String configLockSdk(String advString, String data, int openPosition, int closes, long times,
                                       int magnetically, long time, int rotation, long currentStamp, String mainKey
            , String recommendKey) {
        //验签
        String sign = data.substring(data.length() - 32);
        // Same 32-character signature split as the other signed-data methods.
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            // From here the flow matches setBindkeySdk up to the configuration fields: serial from
            // the map, then the optional mainKey override.
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            info.setTimeSection(Integer.parseInt(map.get("timeZone").toString()));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            // currentStamp is stored as the lock time exactly as the caller gave it;
            // lockOperationSdk reads the clock itself instead.
            info.setSystemTime(currentStamp);
            info.setDirection(openPosition);
            info.setAutoClose(closes);
            // The single times argument fills both open-to-close slots, so the two can only be set
            // to the same value through this method.
            info.setTimeOpenToClose1(times);
            info.setTimeOpenToClose2(times);
            // magnetically, time and rotation are copied unchanged into the magnet-close,
            // magnet-time and auxiliary-rotation fields.
            info.setMagnetClose(magnetically);
            info.setMagnetTime(time);
            info.setBABA(lockerAdvInfo.isBABA());
            info.setAuxiliaryRotation(rotation);
            byte[] packet;
            // For BABA locks, a matching lockType together with an S version below 66304 selects
            // 4, 1, 6; every other BABA lock gets 3, 1, 6. Non-BABA locks use the board model and
            // firmware test.
            if (lockerAdvInfo.isBABA()) {
                int sversionOfSoft = lockerAdvInfo.getSversionOfSoft();
                // lockType must be present in the map for BABA locks, or toString throws
                // NullPointerException.
                if (map.get("lockType").toString().equals("M300") && sversionOfSoft < 66304) {
                    packet = PackMaker.makePackageV3(info, 4, 1, 6);
                } else {
                    packet = PackMaker.makePackageV3(info, 3, 1, 6);
                }
            } else {
                if ((lockerAdvInfo.getBoardModel() == 2 && lockerAdvInfo.getLversionOfSoft() <= 3 && lockerAdvInfo.getSversionOfSoft() < 13)
                        || (lockerAdvInfo.getBoardModel() == 3 && (lockerAdvInfo.getLversionOfSoft() == 0 || lockerAdvInfo.getLversionOfSoft() == 1) && lockerAdvInfo.getSversionOfSoft() < 13)) {
                    // Older non-BABA firmware, under the same board model and version test as
                    // resetkeySdk, uses makePackage.
                    packet = PackMaker.makePackage(info, 4, 1, 6);
                } else {
                    packet = PackMaker.makePackageV2(info, 4, 1, 6);
                }
            }
            return OTAFactory.Bytes2HexString(packet);
        } else {
            return null;
        }
    }

    /**
     * 配置门锁
     * 包括舌头转向
     */
    public static String configLock(String advString, String mainKey, String sn, String encrypt_codekey, int openPosition, int closes, long times,
                                    int magnetically, long time, long currentStamp, int rotation) {
        // Direct form of configLockSdk. Its parameter order differs: currentStamp comes before
        // rotation here but after it in the signed-data version, so swapping the call sites would
        // pass a timestamp as the rotation.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setSystemTime(currentStamp);
        info.setDirection(openPosition);
        info.setAutoClose(closes);
        info.setTimeOpenToClose1(times);
        info.setTimeOpenToClose2(times);
        info.setMagnetClose(magnetically);
        info.setMagnetTime(time);
        info.setBABA(lockerAdvInfo.isBABA());
        info.setAuxiliaryRotation(rotation);
        byte[] packet;
        // BABA locks always get 4, 1, 6 here; unlike configLockSdk, this method does not look at
        // lockType or the S version.
        if (lockerAdvInfo.isBABA()) {
            packet = PackMaker.makePackageV3(info, 4, 1, 6);
        } else {
            // Non-BABA locks use the same board model and firmware test as the other configuration
            // methods.
            if ((lockerAdvInfo.getBoardModel() == 2 && lockerAdvInfo.getLversionOfSoft() <= 3 && lockerAdvInfo.getSversionOfSoft() < 13)
                    || (lockerAdvInfo.getBoardModel() == 3 && (lockerAdvInfo.getLversionOfSoft() == 0 || lockerAdvInfo.getLversionOfSoft() == 1) && lockerAdvInfo.getSversionOfSoft() < 13)) {
                packet = PackMaker.makePackage(info, 4, 1, 6);
            } else {
                packet = PackMaker.makePackageV2(info, 4, 1, 6);
            }
        }
        return OTAFactory.Bytes2HexString(packet);
    }


    /**
     * 门锁的控制
     */
    public static String lockOperationSdk(String adv, String data, int operation, String mainKey, String recommendKey) {
        //验签
        String sign = data.substring(data.length() - 32);
        // After the signature check, the advertisement is parsed before the map is decoded.
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            // Only operations 1 and 2 build a packet. Any other value skips this block and reaches
            // the final return null, the same result as a failed check.
            if (operation == 1 || operation == 2) {
                SendInfoEntity info = new SendInfoEntity();
                info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
                info.setSerialNumber(map.get("lockSn").toString());
                if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                    if (mainKey.length() <= 32) {
                        return "500";
                    } else {
                        try {
                            String key = mainKey.substring(0, mainKey.length() - 32);
                            String md5Head = mainKey.substring(mainKey.length() - 32);
                            String md5Res = BaseUtils.MD5(key, "");
                            if (md5Res.equals(md5Head)) {
                                info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                            } else {
                                //验签错误
                                return "500";
                            }
                        } catch (NoSuchAlgorithmException e) {

                        }
                    }
                } else {
                    info.setRoomMainKey(map.get("mainKey").toString());
                }
                info.setOldMainKey(map.get("secretKey").toString());
                info.setManufactureKey(map.get("secretKey").toString());
                info.setTimeSection(Integer.parseInt(map.get("timeZone").toString()));
                info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
                // The lock time is taken from the local clock in seconds, so this method has no
                // caller-supplied timestamp.
                info.setSystemTime(System.currentTimeMillis() / 1000L);//避免时间误差
                // The command integer is operation plus 16: operation 1 gives 17 and operation 2
                // gives 18.
                return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, operation + 16));
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 门锁的控制
     * 传入的时间戳秒
     */
    public static String lockOperation(String adv, String mainKey, String sn, String encrypt_codekey, int operation, long time) {
        // Direct lock operation with caller-supplied time in seconds. Operations other than 1 and
        // 2 return null, and the packet uses 3, 3, operation plus 16.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        if (operation == 1 || operation == 2) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(sn);
            info.setRoomMainKey(mainKey);
            info.setOldMainKey(encrypt_codekey);
            info.setManufactureKey(encrypt_codekey);
            // A time of 0 is passed to the lock unchanged rather than being replaced by the clock.
            if (time == 0) {
                info.setSystemTime(0);
            } else if (time < 1653667200L || time > 4102329600L) {//时间戳异常
                // Outside the accepted window the local clock in seconds is used instead. For
                // example, a millisecond value is about a thousand times larger than the seconds
                // value and exceeds the upper bound, so it is replaced.
                info.setSystemTime(System.currentTimeMillis() / 1000L);//避免时间误差
            } else {
                // A time inside the window is used as given.
                info.setSystemTime(time);
            }
            // Same packet integers as lockOperationSdk, so both methods produce the same command,
            // with the time field filled differently.
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, operation + 16));
        }
        return null;
    }

    /**
     * 门锁的控制
     * 通过wifi对锁进行开关门，时间戳0
     */
    public static String lockOperation_wifi(int lockEvents, String mainKey, String sn, String encrypt_codekey, int operation) {
        // No advertisement is parsed: lockEvents comes from the caller and the time is fixed at 0.
        // Operations other than 1 and 2 return null.
        if (operation == 1 || operation == 2) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(lockEvents);
            info.setSerialNumber(sn);
            info.setRoomMainKey(mainKey);
            info.setOldMainKey(encrypt_codekey);
            info.setManufactureKey(encrypt_codekey);
            info.setSystemTime(0);
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, operation + 16));
        }
        return null;
    }


    /**
     * 服务器设置当前时间到锁
     */
    public static String setLocalTimeSdk(String advString, String data, long timestamp, String mainKey, String recommendKey) {
        // Same verification steps as the other signed-data methods; the advertisement is needed
        // here for the S version used below.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            info.setTimeSection(Integer.parseInt(map.get("timeZone").toString()));
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            int timeZone = Integer.parseInt(map.get("timeZone").toString());
            // The timestamp is stored unchanged; the time zone reaches the packet only through
            // setTimeSection above.
            info.setSystemTime(timestamp);
            // The lockType string and the S version together choose the packet integers in the
            // next branch.
            int sversionOfSoft = lockerAdvInfo.getSversionOfSoft();
            // A matching lockType with an S version below 66304 gets 4, 1, 3; anything else gets
            // 3, 1, 3. This applies whether or not the lock is BABA, because this method does not
            // check that flag.
            if (map.get("lockType").toString().equals("M300") && sversionOfSoft < 66304) {
                return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 3));
            } else {
                return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 1, 3));

            }

        } else {
            return null;
        }
    }

    //设置锁的时间
    public static String setLocalTime(String adv, String mainKey, String encrypt_codekey, long time) {
        // Direct time setting: the serial comes from the advertisement and the packet is always 3,
        // 1, 3, with no lockType branch.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setSystemTime(time);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 1, 3));
    }

    /**
     * 读取门锁开门的记录
     */
    public static String getLockRecordsSdk(String adv, String data, String mainKey, String recommendKey) {
        // After the usual checks it packs 3, 2, 3 without a time zone or BABA flag. The direct
        // getLockRecords uses the same integers.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            // landlordSerial is set before the serial and keys; all fields are in place before
            // packing, so the order does not matter.
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 3));
        } else {
            return null;
        }
    }

    //读取锁记录
    public static String getLockRecords(String adv, String mainKey, String encrypt_codekey) {
        // Direct record read: the serial comes from the advertisement, and encrypt_codekey fills
        // both the old main key and the manufacture key slots.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 3));
    }

    /**
     * 门锁的推送配置
     * 探头连接到网关
     */
    public static String tuisongConnectGateway(String adv, String mainKey, String encrypt_codekey, String wg_sn) {
        // wg_sn is stored as the connected serial number, and the packet uses 3, 1, 80.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setSerialNumberConnected(wg_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 1, 80));
    }

    //探头断开网关
    public static String tuisongDisconnectGateway(String adv, String mainKey, String encrypt_codekey, String wg_sn) {
        // Mirrors tuisongConnectGateway with 3, 3, 81; the gateway serial is still sent in the
        // connected-serial field.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setSerialNumberConnected(wg_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 81));
    }

    /**
     * 获取智能锁的时间
     */
    public static String getLockTime(String adv, String data, String mainKey, String recommendKey) {
        // The usual signed-data flow with the mainKey override; the packet uses 3, 2, 2 and
        // carries no time value from the caller.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && (String.valueOf(ResultCode.OK.getCode())).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 2));
        } else {
            return null;
        }
    }

    /**
     * Direct query, using the serial from the advertisement and 4, 2, 0x43.
     */
    public static String getLockPwdModel(String adv, String mainKey, String encrypt_codekey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 0X43));
    }

    /**
     * There is no mainKey override: the room key always comes from the verified map. The packet
     * matches getLockPwdModel.
     */
    public static String getLockPwdModelSdk(String adv, String data, String recommendKey) {
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            info.setRoomMainKey(map.get("mainKey").toString());
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 0X43));
        } else {
            return null;
        }
    }

    //获取门锁配置信息
    public static String getLockConfigurationInfo(String adv, String mainKey, String encrypt_codekey) {
        // Direct configuration read, using the serial from the advertisement and 4, 2, 10.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 10));
    }

    /**
     * Signed-data counterpart of getLockConfigurationInfo, with all keys from the map and the same
     * 4, 2, 10 integers.
     */
    public static String getLockConfigurationInfoSdk(String adv, String data, String recommendKey) {
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map.get("lockSn").toString());
            info.setRoomMainKey(map.get("mainKey").toString());
            info.setOldMainKey(map.get("secretKey").toString());
            info.setManufactureKey(map.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 10));
        } else {
            return null;
        }
    }

    //升级前转化设备状态
    public static String changeStateBeforUpgradeLock(String adv, String data, String mainKey, String recommendKey) {
        // Prepares the lock for an upgrade using the same 4, 3, 4 packet as upgrade, but takes the
        // event counter from the advertisement.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            // The serial is kept in a local variable because the key choice below compares it.
            String sn = map.get("lockSn").toString();
            info.setSerialNumber(sn);
            if (!(mainKey == null || "".equals(mainKey))) {//mainKey为空值继续使用界面透传
                if (mainKey.length() <= 32) {
                    return "500";
                } else {
                    try {
                        String key = mainKey.substring(0, mainKey.length() - 32);
                        String md5Head = mainKey.substring(mainKey.length() - 32);
                        String md5Res = BaseUtils.MD5(key, "");
                        if (md5Res.equals(md5Head)) {
                            info.setRoomMainKey(new String(OTAFactory.hexStr2Byte(key)));
                        } else {
                            //验签错误
                            return "500";
                        }
                    } catch (NoSuchAlgorithmException e) {

                    }
                }
            } else {
                info.setRoomMainKey(map.get("mainKey").toString());
            }
            // A serial of nine zeros gets a fixed literal in both the manufacture key and the old
            // main key slots, while any other serial takes secretKey from the map. The room main
            // key is already chosen by this point either way.
            if (sn.equals("000000000")) {
                info.setManufactureKey("12345678901234567890");
                info.setOldMainKey("12345678901234567890");
            } else {
                info.setManufactureKey(map.get("secretKey").toString());
                info.setOldMainKey(map.get("secretKey").toString());
            }
            // Same integers as upgrade, so the two methods differ only in where their event
            // counter and key values come from.
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 4));
        } else {
            return null;
        }
    }

    /**
     * Despite its name, adv here is the signed data string, not advertisement hex. The method
     * builds no packet: it verifies, decodes and returns lockSn, or null on failure.
     */
    public static String getSnFromSnInfo(String adv, String recommendKey) {
        String sign = adv.substring(adv.length() - 32);
        String data1 = adv.substring(0, adv.length() - 32);

        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            // lockSn must be present once returnCode is OK, or toString throws
            // NullPointerException.
            return map.get("lockSn").toString();
        } else {
            return null;
        }
    }

    /**
     * Same as getSnFromSnInfo but returns lockType; adv is again the signed data string.
     */
    public static String getLockTypeFromSnInfo(String adv, String recommendKey) {
        String sign = adv.substring(adv.length() - 32);
        String data1 = adv.substring(0, adv.length() - 32);

        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            return map.get("lockType").toString();
        } else {
            return null;
        }
    }


    //生成当天的密码
    public static String createDayKey(String data, long time, String recommendKey) {
        // Produces a daily password string rather than a BLE packet, from the verified map's
        // mainKey, lockSn and timeZone.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            // time is in milliseconds and timeZone in hours. With timeZone 8 and time 1,200,000,
            // the offset adds 28,800,000 and the result divided by 600,000 is 50, the value passed
            // as the final argument.
            int timeZone = Integer.parseInt(map.get("timeZone").toString());
            // The start of 20 and length of 0 are fixed here, and the same pair appears in
            // createTempKey.
            int startTime = 20;
            int length = 0;
            // 按时区偏移后，以10分钟为单位
            return AirBnkAPI.createTodayKey(map.get("mainKey").toString(), startTime,
                    length, map.get("lockSn").toString(), "00".getBytes(), (time + timeZone * 60 * 60 * 1000L) / (10 * 60 * 1000L));

        } else {
            Vector<byte[]> datalist = new Vector<byte[]>();
            Vector<Object> keyobject = new Vector<Object>();
            // A non-OK returnCode produces null, like a failed signature.
            return null;
        }


    }

    //生成临时密码
    public static String createTempKey(String data, String recommendKey) {
        //验签
        String sign = data.substring(data.length() - 32);
        // Same signature split; data must hold at least the 32-character signature.
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        Map map = BaseUtils.dispose(data1, recommendKey);
        if (map.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map.get("returnCode").toString())) {
            // Unlike createDayKey, no caller time is passed; only the parsed time zone, mainKey,
            // 20, 0 and lockSn go into createTempKey.
            return AirBnkAPI.createTempKey(
                    Integer.parseInt(map.get("timeZone").toString()),
                    map.get("mainKey").toString(), 20, 0, map.get("lockSn").toString()
            );
        } else {
            return null;
        }
    }

    /**
     * Links a fingerprint device to this lock. The w_ arguments describe the connected device and
     * go into the connected-key and connected-serial fields; the packet uses 4, 1, 49.
     */
    public static String fingerPrintDeviceConnectLock(String advStr, String mainKey, String snKey, String w_mainKey, String w_snKey, String w_sn) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setManufactureKeyConnected(w_snKey);
        info.setRoomMainKeyConnected(w_mainKey);
        info.setSerialNumberConnected(w_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 49));
    }

    public static String fingerPrintDeviceConnectLockSdk(String advStr, String data, String recommendKey, String data2, String recommendKey2) {
        // Two signed strings are needed, one for this lock and one for the device being connected.
        // Each is checked against its own signature before either is decoded.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }

        // The second string is split the same way, so it too must be at least 32 characters long.
        String sign2 = data2.substring(data2.length() - 32);
        String data21 = data2.substring(0, data2.length() - 32);
        if (SignCheckUtils.check(data21, sign2) == false) {
            //验签错误
            return null;
        }

        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        // Each payload is decoded with its own recommendation key, so recommendKey2 must match
        // data2, not data.
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        Map map2 = BaseUtils.dispose(data21, recommendKey2);
        // Both returnCodes must be OK; if either fails, the method returns null without building a
        // packet.
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())
                && map2.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map2.get("returnCode").toString())

        ) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());

            // map2 supplies the connected device's secretKey, mainKey and lockSn, mirroring the w_
            // arguments of the direct version.
            info.setManufactureKeyConnected(map2.get("secretKey").toString());
            info.setRoomMainKeyConnected(map2.get("mainKey").toString());
            info.setSerialNumberConnected(map2.get("lockSn").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 49));
        } else {
            return null;
        }
    }

    /**
     * 指纹门锁断开 门锁
     */
    public static String fingerPrintDeviceDisconnectLock(String advStr, String mainKey, String snKey) {
        // Disconnects the fingerprint device with 4, 3, 5; no connected-device fields are set.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 5));
    }

    /**
     * 指纹门锁断开 门锁
     */
    public static String fingerPrintDeviceDisconnectLockSdk(String advStr, String data, String recommendKey) {
        // Signed-data version of fingerPrintDeviceDisconnectLock; it needs only this lock's data
        // and produces the same 4, 3, 5 packet.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }

        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 5));
        } else {
            return null;
        }
    }


    /**
     * 键盘门锁连接 门锁
     */
    public static String keyboardDeviceConnectLock(String i_advStr, String i_mainKey, String i_snKey, String m_mainKey, String m_snKey, String m_sn) {
        // The i_ arguments describe this lock and the m_ arguments the connected keyboard device.
        // It has the same shape as fingerPrintDeviceConnectLock, but the last packet integer is
        // 50.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(i_advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(i_mainKey);
        info.setOldMainKey(i_snKey);
        info.setManufactureKey(i_snKey);
        info.setManufactureKeyConnected(m_snKey);
        info.setRoomMainKeyConnected(m_mainKey);
        info.setSerialNumberConnected(m_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 50));
    }


    /**
     * 注册指纹管理员
     */
    public static String registeFingerPrint(String advStr, String mainKey, String snKey) {
        // Direct registration packet with 4, 3, 49; it sets no fingerprint-specific fields.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 49));
    }

    /**
     * 注册指纹管理员
     */
    public static String registeFingerPrintSdk(String advStr, String data, String recommendKey) {
        // Signed-data counterpart of registeFingerPrint, with every key from the verified map.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }

        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 49));
        } else {
            return null;
        }
    }

    /**
     * 删除指纹
     */
    public static String deleteFingerPrint(String advStr, String mainKey, String snKey, int delType, int fingerId) {
        // fingerId and delType are stored in the fingerprint id and delete model fields; the
        // packet uses 4, 3, 50.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setFingerPrintId(fingerId);
        info.setDeleteFingerModel(delType);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 50));
    }

    /**
     * 删除指纹
     */
    public static String deleteFingerPrintSdk(String advStr, String data, String recommendKey, int delType, int fingerId) {
        // Signed-data counterpart of deleteFingerPrint; fingerId and delType are copied after the
        // map-derived keys.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }

        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());
            info.setFingerPrintId(fingerId);
            info.setDeleteFingerModel(delType);
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 50));
        } else {
            return null;
        }
    }


    /**
     * 读取指纹发布的分布图
     */
    public static String getFingerPrintDistribution(String advStr, String mainKey, String snKey) {
        // Reads the fingerprint map with 4, 2, 48, using the serial from the advertisement.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 48));
    }

    /**
     * 读取指纹发布的分布图
     */
    public static String getFingerPrintDistributionSdk(String advStr, String data, String recommendKey) {
        // Signed-data counterpart of getFingerPrintDistribution, packed with the same integers.
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }

        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 48));
        } else {
            return null;
        }
    }


    /**
     * 获取锁盒记录
     */
    public static String getLockBoxRecords(String data) {
        // Uses the makePackageV3 overload that takes integers and a raw data string, so no
        // advertisement, keys or entity are involved.
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(0, 2, 3, data));
    }

    /**
     * 添加密码
     */
    public static String addpassword(String advStr, String mainKey, String snKey, int passwordIndex, String passwordOrTake, long starTime, long expiredTime, int passwordType) {
        // Direct password add, packed with 4, 3, 0x40.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        // Both times arrive in milliseconds and are stored as whole minutes; integer division
        // truncates, so 90,000 ms becomes 1 minute.
        info.setStartTime(starTime / 1000L / 60L);
        info.setEndTime(expiredTime / 1000L / 60L);

        // passwordOrTake becomes the password, passwordIndex its slot, and passwordType is stored
        // in the one-time-use field.
        info.setPassword(passwordOrTake);
        info.setPwdindex(passwordIndex);

        info.setOnetimeuse(passwordType);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 0x40));
    }

    /**
     * Signed-data form of addpassword, with the same minute conversion and packet integers.
     */
    public static String addpasswordSdk(String advStr, String data, String recommendKey, int passwordIndex, String passwordOrTake, long starTime, long expiredTime, int passwordType) {
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());

            // The same millisecond-to-minute truncation as in addpassword applies here.
            info.setStartTime(starTime / 1000L / 60L);
            info.setEndTime(expiredTime / 1000L / 60L);

            info.setPassword(passwordOrTake);
            info.setPwdindex(passwordIndex);

            info.setOnetimeuse(passwordType);
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 0x40));
        } else {
            return null;
        }

    }

    /**
     * Deletes by index with a delete type and 4, 3, 0x41; no password text is sent.
     */
    public static String deletepassword(String advStr, String mainKey, String snKey, int passwordIndex, int passwordType) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setPwdindex(passwordIndex);
        info.setDeletePasswordType(passwordType);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 0x41));
    }

    /**
     * Signed-data counterpart of deletepassword, with every key from the verified map.
     */
    public static String deletepasswordSdk(String advStr, String data, String recommendKey, int passwordIndex, int passwordType) {
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());
            info.setPwdindex(passwordIndex);
            info.setDeletePasswordType(passwordType);
            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 0x41));
        } else {
            return null;
        }
    }


    /**
     * Shares the last integer, 0x40, with addpassword but uses middle integer 2, so it builds a
     * different packet.
     */
    public static String getpasswordDistributionmap(String advStr, String mainKey, String snKey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 2, 0x40));

    }

    /**
     * timeCode is stored as given. This calls the makePackageV3 overload whose integers come first
     * and whose entity comes last.
     */
    public static String syncPwdTime(String advStr, String mainKey, String snKey, String timeCode) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        info.setTimeCode(timeCode);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(0, 3, 0x20, info));
    }

    /**
     * Signed-data counterpart of syncPwdTime, using the same overload and integers.
     */
    public static String syncPwdTimeSdk(String advStr, String data, String recommendKey, String timeCode) {
        String sign = data.substring(data.length() - 32);
        String data1 = data.substring(0, data.length() - 32);
        if (SignCheckUtils.check(data1, sign) == false) {
            //验签错误
            return null;
        }
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        Map map1 = BaseUtils.dispose(data1, recommendKey);
        if (map1.keySet().contains("returnCode") && String.valueOf(ResultCode.OK.getCode()).equals(map1.get("returnCode").toString())) {
            SendInfoEntity info = new SendInfoEntity();
            info.setRoomEvents(Integer.parseInt(map1.get("landlordSerial").toString()));
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(map1.get("lockSn").toString());
            info.setRoomMainKey(map1.get("mainKey").toString());
            info.setOldMainKey(map1.get("secretKey").toString());
            info.setManufactureKey(map1.get("secretKey").toString());

            info.setTimeCode(timeCode);

            return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(0, 3, 0x20, info));
        } else {
            return null;
        }

    }

    /**
     * Card number query with 3, 2, 0x53; no card fields are set.
     */
    public static String getMCardNo(String advStr, String mainKey, String snKey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x53));
    }

    /**
     * w_sn is stored as the card number and record as the card record index; the packet uses 3, 2,
     * 0x54.
     */
    public static String getMCardNoRecord(String advStr, String mainKey, String snKey, String w_sn, int record) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setCardNo(w_sn);
        info.setCardRecordIndex(record);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x54));
    }

    /**
     * Reads the disabled cards with 3, 2, 0x55; like getMCardNo, it carries only the base keys.
     */
    public static String getDisabledCards(String advStr, String mainKey, String snKey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x55));

    }

    /**
     * Uses 3, 3, 0x53; the read commands reuse these trailing values with middle integer 2.
     */
    public static String disableMCard(String advStr, String mainKey, String snKey, String w_sn) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setCardNo(w_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 0x53));

    }

    /**
     * Same fields as disableMCard; only the last integer, 0x55, differs.
     */
    public static String nodisableMCard(String advStr, String mainKey, String snKey, String w_sn) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setCardNo(w_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 0x55));

    }

    /**
     * Same fields as disableMCard, with last integer 0x54.
     */
    public static String resetMCard(String advStr, String mainKey, String snKey, String w_sn) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setCardNo(w_sn);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 0x54));

    }

    /**
     * The start and end times are passed unchanged, unlike addpassword, which divides milliseconds
     * down to minutes. s_snKey and s_sn go into the connected manufacture key and connected serial
     * fields, and the packet uses 4, 1, 0x51.
     */
    public static String writeMCard(String advStr, String mainKey, String snKey, String w_sn, long starTime, long endTime, String p, String s_snKey, String s_sn) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        info.setCardNo(w_sn);

        info.setStartTime(starTime);
        info.setEndTime(endTime);

        info.setManufactureKeyConnected(s_snKey);
        info.setSerialNumberConnected(s_sn);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 0x51));
    }

    /**
     * Only s_sn is stored, as the connected serial, alongside the card number in w_sn; the packet
     * uses 3, 3, 0x52.
     */
    public static String deleteDeviceOfMCard(String advStr, String mainKey, String snKey, String w_sn, String s_snKey, String s_sn) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setSerialNumberConnected(s_sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        info.setCardNo(w_sn);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 0x52));

    }

    /**
     * number is stored as the card mode and packed with 3, 3, 0x56.
     */
    public static String setCardMode(String advStr, String mainKey, String snKey, int number) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        info.setCardMode(number);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 0x56));

    }

    /**
     * Packed with 4, 3, 0xf3 and no card number.
     */
    public static String clearAllDisabledCards(String advStr, String mainKey, String snKey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(lockerAdvInfo.getSerialNumber());
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 3, 0xf3));

    }

    /**
     * 配置wifi
     * 设置wifi网络
     */
    public static String SetWifiSSIDAndPassWord(String advStr, String mainKey, String snKey, int configWifi, String wifiName, String wifiPas) {
        // No serial number is set on the entity here. configWifi, the network name and the
        // password fill the wifi fields, and the packet uses 4, 1, 0x52.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        info.setIsConfigwifi(configWifi);

        info.setSSID(wifiName);
        info.setWifiPassWord(wifiPas);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 0x52));

    }

    /**
     * 配置
     * MQTT参数
     */

    public static String SetConfigMQTTServer(String advStr, String mainKey, String snKey, String MQTTServer, String username, String password) {
        // The MQTT username and password reuse the SSID and wifi password fields of the entity,
        // and the server goes into the MQTT server field; the packet uses 4, 1, 0x53.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advStr));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);

        info.setMQTTServer(MQTTServer);
        info.setSSID(username);
        info.setWifiPassWord(password);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 0x53));


    }

    /**
     * roomKey is placed in the serial number field. Record type 0 with a range of 0 to 0 asks for
     * the count using the same 3, 2, 0x0f packet as getRecordV4List.
     */
    public static String getRecordV4Count(String advString, String mainKey, String roomKey, String snKey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(roomKey);
        info.setGetRecordType(0);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setRecordStartIndex(0);
        info.setRecordEndIndex(0);

        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x0f));

    }

    /**
     * Record type 1 with the caller's start and end uses the same packet integers as
     * getRecordV4Count; only the type and range differ.
     */
    public static String getRecordV4List(String advString, String mainKey, String roomKey, String snKey, int start, int end) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(roomKey);
        info.setGetRecordType(1);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(snKey);
        info.setManufactureKey(snKey);
        info.setRecordStartIndex(start);
        info.setRecordEndIndex(end);


        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x0f));

    }

    //对锁进行开关门操作Wifi/蓝牙 设置服务器
    public static String lockOperationV6(String adv, String mainKey, String sn, String encrypt_codekey, int operation, int wifi, String deviceID, long timeId, int time) {
        // Only operations 1 and 2 build a packet; other values return null. deviceID, timeId and
        // the wifi flag are added to the usual key fields.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv));

        if (operation == 1 || operation == 2) {
            SendInfoEntity info = new SendInfoEntity();
            info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
            info.setSerialNumber(sn);
            info.setRoomMainKey(mainKey);
            info.setOldMainKey(encrypt_codekey);
            info.setManufactureKey(encrypt_codekey);
            info.setDeviceId(deviceID);
            info.setOperationId(timeId);
            info.setIsAppOrWifi(wifi);
            info.setSystemTime(time);
            // The command integer depends on time: with time 0, operation 1 gives 0x3f9 and 2
            // gives 0x3fa; otherwise 1 gives 0x3fb and 2 gives 0x3fc.
            if (time == 0) {
                return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, operation + 0x3f8));
            } else {
                return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, operation + 0x3fa));
            }
        }
        return null;
    }

    /**
     * 绑定tokenSN
     * Device临时注册
     */
    public static String BingTokenSN(String advString, String mainKey,
                                     String sn, String encrypt_codekey, String acountID, String deviceID) {
        // acountID is carried in the MQTT server field and deviceID in the password field; the
        // packet uses 3, 3, 14.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setMQTTServer(acountID);
        info.setPassword(deviceID);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 14));
    }

    /**
     * Only the account id is carried, again in the MQTT server field; the packet uses 3, 3, 15.
     */
    public static String DeleteTokenSN(String advString, String mainKey, String sn, String encrypt_codekey, String acountID) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setMQTTServer(acountID);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 15));
    }

    /**
     * Reads the binding with 3, 2, 14, the read form of the bind command's 3, 3, 14.
     */
    public static String getBindTokenSN(String advString, String mainKey, String sn, String encrypt_codekey) {
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 14));
    }

    //联动模块配网
    public static String setDeviceAccessories(String advString, String mainKey,
                                              String sn, String encrypt_codekey, String wifi_connect_string) {
        // The connection string goes into the MQTT server field; the packet uses 4, 1, 0x33.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setMQTTServer(wifi_connect_string);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 4, 1, 0x33));
    }

    //联动模块断网
    public static String deleteDeviceAccessories(
            String advString, String mainKey,
            String sn, String encrypt_codekey, String wifi_disconnect_string) {
        // The disconnect string also uses the MQTT server field; the packet uses 3, 3, 12.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        info.setMQTTServer(wifi_disconnect_string);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 12));
    }

    //获取联动配对信息
    public static String getDeviceAccessories(String advString, String mainKey,
                                              String sn, String encrypt_codekey) {
        // Reads pairing info with 3, 2, 0x33, carrying only the base keys and the caller's serial.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 2, 0x33));
    }

    //恢复锁上面的出厂设置
    public static String DeviceRestoreFactory(
            String advString, String mainKey,
            String sn, String encrypt_codekey) {
        // Uses the caller's sn rather than the advertisement serial and packs with 3, 3, 13.
        LockerAdvInfo lockerAdvInfo = new LockerAdvInfo(OTAFactory.hexStr2Byte(advString));
        SendInfoEntity info = new SendInfoEntity();
        info.setLockEvents(Integer.parseInt(String.valueOf(lockerAdvInfo.getLockEvents())));
        info.setSerialNumber(sn);
        info.setRoomMainKey(mainKey);
        info.setOldMainKey(encrypt_codekey);
        info.setManufactureKey(encrypt_codekey);
        return OTAFactory.Bytes2HexString(PackMaker.makePackageV3(info, 3, 3, 13));
    }

}
