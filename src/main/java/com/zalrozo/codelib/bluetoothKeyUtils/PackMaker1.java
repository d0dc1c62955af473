/*
 * Assembles byte-array command packets. Each packet is framed as 0xAA, a flag byte, a length byte
 * equal to the packet size minus 3, a run of payload bytes that begins with type, value1 and
 * value2, and a final checksum byte from OTAFactory.getCheckSum. makePackage, makePackageV2 and
 * the entity-based makePackageV3 fill a 256-byte scratch buffer by branching on value1 and value2.
 * Depending on the branch, they may AES-encrypt the payload from offset 4 through AesUtils, then
 * append an 8-byte signature from generateSignatureV2 and copy out the used prefix. The signing
 * key is chosen per branch: a working key from generateWorkingKey or generateGuestWorkingKey, raw
 * manufacture-key bytes, or raw old-main-key bytes. The key helpers follow the HMAC-SHA1 layout (a
 * 64-byte block XORed with 0x36 and 0x5c around SHA1.digest), and generatePswV2 folds a 20-byte
 * digest down to 8 bytes.
 */
package com.zalrozo.codelib.bluetoothKeyUtils;

import android.util.Log;

import com.seamon.airbnk.otptoken.airbnkapi;
import com.zalrozo.codelib.aesUtils.AesUtils;
import com.zalrozo.codelib.models.SendInfoEntity;
import com.zalrozo.codelib.otherUtils.BCDDecode;

public class PackMaker1 {

    // 组装发送给门锁的指令包
    public static byte[] makePackage(SendInfoEntity sendInfoEntity, int type, int value1, int value2) {
        // Both arrays come from separate getBytes calls on the same getter, so they are distinct
        // arrays. Later branches reassign mainKey to derived keys while backupkey keeps the bound
        // key bytes for the working-key derivations and the copy into 4..13.
        byte[] mainKey = sendInfoEntity.getRoomMainKey().getBytes();  //绑定秘钥
        byte[] backupkey = sendInfoEntity.getRoomMainKey().getBytes();  //绑定秘钥
        final byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes(); //厂商秘钥
        final byte[] oldPwd = sendInfoEntity.getOldMainKey().getBytes();   //旧的主密钥
        final String lockId = sendInfoEntity.getSerialNumber();     //锁的ID
        // The scratch buffer starts all zero, so any byte a branch skips goes out as 0x00. Only
        // the prefix up to the checksum byte is returned.
        byte[] result = new byte[256];
        // crcIndex is the slot of the checksum byte. The value 16 survives only when value1 is not
        // 1, 2 or 3, or when no value1 3 branch matches value2.
        int crcIndex = 16;

        // Fixed start byte. Byte 1 is set to 0 and byte 2 to the length only at the end, after the
        // checksum position is known.
        result[0] = (byte) 0xAA;
        result[3] = (byte) type;
        // backupkey must hold at least 10 bytes, otherwise this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            result[i + 4] = backupkey[i];
        }

        result[14] = (byte) value1;
        result[15] = (byte) value2;

        // count marks the end of the plaintext payload and the offset where the signature is
        // written. value2 2 and 3 keep this initial 20 because they fill exactly bytes 16..19.
        int count = 20;
        if (value1 == 0x01) {

            if (value2 == 0x01) {
                // Copies 20 bound-key bytes into 16..35, so count becomes 36, the signature lands
                // at 36..43 and the checksum at 44.
                for (int i = 0; i < 20; i++) {
                    result[i + 16] = mainKey[i];
                }
                count = 36;
            } else if (value2 == 0x02) {
                // getServeTime goes out unscaled as its low 32 bits, high byte first. The unsigned
                // shift makes no difference here because only the low 8 bits of each shift are
                // kept.
                long l = sendInfoEntity.getServeTime();
                result[16] = (byte) (l >>> 24);
                result[17] = (byte) (l >>> 16);
                result[18] = (byte) (l >>> 8);
                result[19] = (byte) l;
            } else if (value2 == 0x03) {
                // getServeTime is divided by 1000 and getTimeSection hours are added in seconds.
                // For example, 5,000,000 with a section of 8 gives 5,000 + 28,800 = 33,800,
                // written big-endian at 16..19.
                long l = sendInfoEntity.getServeTime() / 1000 + (sendInfoEntity.getTimeSection() * 60 * 60);
                result[16] = (byte) (l >>> 24);
                result[17] = (byte) (l >>> 16);
                result[18] = (byte) (l >>> 8);
                result[19] = (byte) l;
            } else if (value2 == 0x04) {
                // lockId must have at least 9 characters, or charAt throws. Each char is truncated
                // to its low 8 bits. The manufacture key follows at 25..44, so the signature
                // starts at 45 and the checksum sits at 53.
                for (int i = 0; i < 9; i++) {
                    result[i + 16] = (byte) lockId.charAt(i);
                }
                count = 25;
                for (int i = 0; i < 20; i++) {
                    result[i + count] = manufactureKey[i];
                }
                count = 45;
            } else if (value2 == 0x06) {
                //设置自动锁门时间
                result[16] = (byte) sendInfoEntity.getAutoClose();
                // Bytes 16..19 hold four one-byte settings and bytes 20..21 stay zero.
                // getSystemTime fills 22..25 high byte first, so count is 26 and the checksum
                // lands at 34.
                result[17] = (byte) sendInfoEntity.getDirection();
                result[18] = (byte) sendInfoEntity.getTimeOpenToClose1();
                result[19] = (byte) sendInfoEntity.getTimeOpenToClose2();
                long l = sendInfoEntity.getSystemTime();
                result[22] = (byte) (l >> 24);
                result[23] = (byte) (l >> 16);
                result[24] = (byte) (l >> 8);
                result[25] = (byte) l;
                count = 26;
            } else {
                // For an unrecognized value2 under value1 1, count 16 means the signature is
                // written directly after the selector bytes at 16..23.
                count = 16;
            }

            // Every value1 1 case signs with the old main key bytes and the getLockEvents counter.
            // The message is the text Bytes2AsciiString builds from the buffer with offset 3 and
            // count. The signature is always 8 bytes because generatePswV2 returns 8, so the
            // checksum goes at count + 8.
            byte[] signature_tmp = generateSignatureV2(oldPwd, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(result, 3, count));
            for (int i = 0; i < signature_tmp.length; i++) {
                result[count + i] = signature_tmp[i];
            }
            crcIndex = count + 8;
        } else if (value1 == 0x02) {
            // A fresh 21-byte zero array is needed because type 4 copies only 20 manufacture-key
            // bytes into it. generateSignatureV2 reads only the first 20 bytes, so the 21st never
            // matters.
            mainKey = new byte[21];  // 生成动态密钥数据之前要注意提前赋值
            if (type == 0x04) {
                for (int i = 0; i < 20; i++) {
                    mainKey[i] = manufactureKey[i];
                }
            } else {
                // For every type other than 4, the signing key is derived from the bound key and
                // getRoomEvents through generateWorkingKey.
                mainKey = generateWorkingKey(backupkey, sendInfoEntity.getRoomEvents());   //房间参数
            }

            // The message stops at count 16, so no extra payload is signed. The signature sits at
            // 16..23 and the checksum at 24, and the length byte becomes 22 for a 25-byte packet.
            byte[] signature_tmp = generateSignatureV2(mainKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(result, 3, 16));   //操作创建参数
            for (int i = 0; i < signature_tmp.length; i++) {
                result[16 + i] = signature_tmp[i];
            }
            crcIndex = 24;
        } else if (value1 == 0x03) {
            // A value2 outside 1, 2, 4, 5, 0x11 and 0x12 matches no branch here. crcIndex then
            // stays 16 and the packet is 17 bytes with no signature.
            mainKey = new byte[21];
            if (value2 == 0x01 || value2 == 0x02) {

                int eventindex = 0;
                // Types 0 and 1 append a 4-byte event index and a from/to time window at 16..27.
                // The index comes from getRoomEvents for type 0 and from getGuestEvents for type
                // 1.
                if (type == 0 || type == 1) {
                    if (type == 0) {
                        eventindex = sendInfoEntity.getRoomEvents();
                    } else {
                        eventindex = sendInfoEntity.getGuestEvents();
                    }

                    long timefrom = 0, timeto = 0;

                    // A start time of zero stays zero; otherwise the start is moved by
                    // getTimeSection minutes. Example: start 1,000 with section 8 becomes 1,000 +
                    // 480 = 1,480.
                    if (sendInfoEntity.getStartTime() == 0) {
                        timefrom = 0;
                    } else {
                        timefrom = sendInfoEntity.getStartTime() + sendInfoEntity.getTimeSection() * 60;
                    }

                    // The end time is always shifted, even when the start was kept at zero.
                    // Example: end 5,000 with section 8 becomes 5,480.
                    timeto = sendInfoEntity.getEndTime() + sendInfoEntity.getTimeSection() * 60;
                    result[16] = (byte) (eventindex >> 24);
                    result[17] = (byte) (eventindex >> 16);
                    result[18] = (byte) (eventindex >> 8);
                    result[19] = (byte) eventindex;

                    result[20] = (byte) (timefrom >> 24);
                    result[21] = (byte) (timefrom >> 16);
                    result[22] = (byte) (timefrom >> 8);
                    result[23] = (byte) timefrom;

                    result[24] = (byte) (timeto >> 24);
                    result[25] = (byte) (timeto >> 16);
                    result[26] = (byte) (timeto >> 8);
                    result[27] = (byte) timeto;

                    count = 28;

                } else if (type == 2 || type == 3 || type == 4) {
                    eventindex = sendInfoEntity.getRoomEvents();
                    result[16] = (byte) (eventindex >> 24);
                    result[17] = (byte) (eventindex >> 16);
                    result[18] = (byte) (eventindex >> 8);
                    result[19] = (byte) eventindex;

                } else {
                    // Any other type drops the payload entirely, and the signature follows the
                    // selectors at 16.
                    count = 16;
                }

                // Key choice: types 0 and 1 use a guest key built from the hex text of the bound
                // key, the chosen event index and lockId. Types 2 and 3 use the room working key.
                // Every other type copies the old main key into the 21-byte array, so that key
                // must not encode to more than 21 bytes.
                if (type == 0 || type == 1) {
                    mainKey = generateGuestWorkingKey(OTAFactory.Bytes2HexString(backupkey), eventindex, lockId);
                } else if (type == 2 || type == 3) {
                    mainKey = generateWorkingKey(backupkey, sendInfoEntity.getRoomEvents());
                } else {
                    for (int i = 0; i < oldPwd.length; i++) {
                        mainKey[i] = oldPwd[i];
                    }
                }
                // The signature follows the payload at count, for example 28..35 for types 0 and
                // 1, with the checksum at 36 and a length byte of 34.
                byte[] signature_tmp = generateSignatureV2(mainKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = count + 8;
            } else if (value2 == 0x04) {
                // Needs at least 20 old-main-key bytes. These are copied unchanged, so the old key
                // signs directly with no derivation.
                for (int i = 0; i < 20; i++) {
                    mainKey[i] = oldPwd[i];
                }
                byte[] signature_tmp = generateSignatureV2(mainKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, 16));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[16 + i] = signature_tmp[i];
                }
                crcIndex = 24;
            } else if (value2 == 0x05) {
                // Signs only up to offset 16 with the room working key; unlike the time window
                // branches, no payload is appended.
                mainKey = generateWorkingKey(backupkey, sendInfoEntity.getRoomEvents());
                byte[] signature_tmp = generateSignatureV2(mainKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, 16));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[16 + i] = signature_tmp[i];
                }
                crcIndex = 24;
            } else if (value2 == 0x11 || value2 == 0x12) { //时间更新
                // Layout: flag 1 at 16, the low 32 bits of getSystemTime big-endian at 17..20, and
                // five zero bytes at 21..25. The signature is at 26..33 and the checksum at 34,
                // giving a length byte of 32.
                result[16] = 1;
                long timeStamp = sendInfoEntity.getSystemTime();
                result[17] = (byte) (timeStamp >> 24);
                result[18] = (byte) (timeStamp >> 16);
                result[19] = (byte) (timeStamp >> 8);
                result[20] = (byte) timeStamp;
                result[21] = (byte) 0x00;
                result[22] = (byte) 0x00;
                result[23] = (byte) 0x00;
                result[24] = (byte) 0x00;
                result[25] = (byte) 0x00;
                // The working key is derived inline from the bound key and room events, exactly as
                // in the value2 5 branch.
                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(backupkey, sendInfoEntity.getRoomEvents()), sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, 26));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[26 + i] = signature_tmp[i];
                }
                crcIndex = 34;
            }
        }
        // The checksum comes from OTAFactory.getCheckSum called with crcIndex - 3 and 3, which
        // matches the span from offset 3 up to the checksum slot. crcIndex is then lowered by 2 so
        // it can serve as the length byte. For example, a checksum at 24 gives length 22 and a
        // 25-byte copy.
        result[crcIndex] = (byte) OTAFactory.getCheckSum(result, crcIndex - 3, 3);
        crcIndex = crcIndex - 2;
        result[1] = 0;
        result[2] = (byte) crcIndex;

        // crcIndex + 3 equals the old checksum index + 1, so the copy ends exactly at the checksum
        // byte.
        byte[] data = new byte[crcIndex + 3];
        for (int i = 0; i < data.length; i++) {
            data[i] = result[i];
        }
        return data;
    }


    /**
     * Differs from makePackage in framing. The selectors sit at 4..5, bytes 6..7 are zero, the
     * payload starts at 8, byte 1 is 0x10, and no key prefix is embedded. Some branches
     * AES-encrypt from offset 4 with the first 16 characters of the old main key string, write the
     * ciphertext back in place and zero everything after it before signing. Any exception from
     * that step is printed and the method returns null.
     */
    public static byte[] makePackageV2(SendInfoEntity sendInfoEntity, int type, int value1, int value2) {
        byte[] mainKey = sendInfoEntity.getRoomMainKey().getBytes();  //绑定秘钥
        final byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes(); //厂商秘钥
        final byte[] oldPwd = sendInfoEntity.getOldMainKey().getBytes();   //旧的主密钥
        final String lockId = sendInfoEntity.getSerialNumber();     //锁的ID
        byte[] result = new byte[256];
        // Default checksum slot. A value1 outside 1..3 gives a 9-byte packet of header, selectors,
        // two zero bytes and checksum.
        int crcIndex = 8;
        result[0] = (byte) 0xAA;
        result[3] = (byte) type;
        result[4] = (byte) value1;
        result[5] = (byte) value2;
        result[6] = (byte) 0x00;
        result[7] = (byte) 0x00;

        // count starts at 8, the first payload offset, so unmatched value2 values sign only the
        // header and selectors.
        int count = 8;
        if (value1 == 0x01) {
            // 20 bound-key bytes go to 8..27 and count becomes 28, so the signature sits at 28..35
            // and the checksum at 36.
            if (value2 == 0x01) {
                for (int i = 0; i < 20; i++) {
                    result[i + 8] = mainKey[i];
                }
                count = 28;
            } else if (value2 == 0x02) {
                // getServeTime goes out unscaled as 4 bytes at 8..11, and count becomes 12.
                long l = sendInfoEntity.getServeTime();
                result[8] = (byte) (l >>> 24);
                result[9] = (byte) (l >>> 16);
                result[10] = (byte) (l >>> 8);
                result[11] = (byte) l;
                count = 12;
            } else if (value2 == 0x03) {
                // Seconds from getServeTime plus getTimeSection hours go to 8..11, following the
                // same scaling as makePackage's value2 3 branch.
                long l = sendInfoEntity.getServeTime() / 1000 + (sendInfoEntity.getTimeSection() * 60 * 60);
                result[8] = (byte) (l >>> 24);
                result[9] = (byte) (l >>> 16);
                result[10] = (byte) (l >>> 8);
                result[11] = (byte) l;
                count = 12;
            } else if (value2 == 0x04) {
                // 9 lockId characters go to 8..16 and 20 manufacture-key bytes to 17..36, so count
                // is 37. lockId needs at least 9 characters.
                for (int i = 0; i < 9; i++) {
                    result[i + 8] = (byte) lockId.charAt(i);
                }
                count = 17;
                for (int i = 0; i < 20; i++) {
                    result[i + count] = manufactureKey[i];
                }
                count = 37;
            } else if (value2 == 0x06) {
                // Plaintext layout: four settings at 8..11, zeros at 12..13 and getSystemTime at
                // 14..17. The 14 bytes 4..17 are then encrypted.
                result[8] = (byte) sendInfoEntity.getAutoClose();
                result[9] = (byte) sendInfoEntity.getDirection();
                result[10] = (byte) sendInfoEntity.getTimeOpenToClose1();
                result[11] = (byte) sendInfoEntity.getTimeOpenToClose2();
                long l = sendInfoEntity.getSystemTime();
                result[14] = (byte) (l >> 24);
                result[15] = (byte) (l >> 16);
                result[16] = (byte) (l >> 8);
                result[17] = (byte) l;

                // The copy starts at 4, so value1, value2 and the two zero bytes are encrypted
                // together with the settings.
                byte[] tmpBuild = new byte[14];

                System.arraycopy(result, 4, tmpBuild, 0, tmpBuild.length);

                byte[] tmp = null;

                try {
                    // substring(0, 16) throws StringIndexOutOfBoundsException for a shorter old
                    // main key string. That exception is caught below and, like any Encrypt
                    // failure, turns into a null return.
                    tmp = AesUtils.Encrypt(tmpBuild, sendInfoEntity.getOldMainKey().substring(0, 16));

                    // This trimming rule is shared by every encryption step. A 16-byte input keeps
                    // the first 16 output bytes, a larger multiple of 16 drops the last 16 output
                    // bytes, a zero-length input gives an empty array, and any other length keeps
                    // the output whole. Here the input is 14 bytes, so the whole Encrypt output is
                    // used.
                    if (tmpBuild.length == 16) {
                        byte[] tmpresult = new byte[16];
                        System.arraycopy(tmp, 0, tmpresult, 0, 16);
                        tmp = tmpresult;
                    } else if (tmpBuild.length % 16 == 0) {
                        if (tmpBuild.length != 0) {
                            byte[] tmpresult = new byte[tmp.length - 16];
                            System.arraycopy(tmp, 0, tmpresult, 0, tmp.length - 16);
                            tmp = tmpresult;
                        } else {
                            tmp = new byte[0];
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // The ciphertext overwrites the buffer from offset 4, and count moves to its end,
                // so the signature is computed over and appended after the ciphertext.
                for (int i = 0; i < tmp.length; i++) {
                    result[i + 4] = tmp[i];
                }

                count = 4 + tmp.length;

                //填充默认值
                for (int i = count; i < result.length; i++) {
                    // Zeroes everything past the ciphertext so that no leftover plaintext bytes
                    // remain in the signed message or in the copied packet.
                    result[i] = 0;
                }

            }

            // Every value1 1 case signs with the old main key bytes. An unmatched value2 leaves
            // count at 8, so the signature lands at 8..15 and the checksum at 16.
            byte[] signature_tmp = generateSignatureV2(oldPwd, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(result, 3, count));
            for (int i = 0; i < signature_tmp.length; i++) {
                result[count + i] = signature_tmp[i];
            }
            crcIndex = 8 + count;
        } else if (value1 == 0x02) {
            // Encrypts just the 4 bytes 4..7 (selectors plus zeros) while type at 3 stays
            // readable. Because 4 is not a multiple of 16, the whole output is kept.
            byte[] output = new byte[4];

            System.arraycopy(result, 4, output, 0, output.length);

            byte[] tmpresult = null;

            try {

                tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getOldMainKey().substring(0, 16));

                if (output.length == 16) {
                    byte[] temp = new byte[16];
                    System.arraycopy(tmpresult, 0, temp, 0, 16);
                    tmpresult = temp;
                } else if (output.length % 16 == 0) {
                    if (output.length != 0) {
                        byte[] temp = new byte[tmpresult.length - 16];
                        System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                        tmpresult = temp;
                    } else {
                        tmpresult = new byte[0];
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            for (int i = 0; i < tmpresult.length; i++) {
                result[i + 4] = tmpresult[i];
            }

            count = 4 + tmpresult.length;

            //填充默认值
            for (int i = count; i < result.length; i++) {
                result[i] = 0;
            }

            // Type 4 signs with the first 20 manufacture-key bytes. Other types sign with the
            // working key derived from the bound key and getRoomEvents.
            byte[] workKey = new byte[21];  // 生成动态密钥数据之前要注意提前赋值
            if (type == 0x04) {
                for (int i = 0; i < 20; i++) {
                    workKey[i] = manufactureKey[i];
                }
            } else {
                workKey = generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents());   //房间参数
            }

            byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
            for (int i = 0; i < signature_tmp.length; i++) {
                result[count + i] = signature_tmp[i];
            }
            crcIndex = 8 + count;
        } else if (value1 == 0x03) {
            // A shared 21-byte key array for the branches that copy a key into it instead of
            // deriving one.
            byte[] workKey = new byte[21];
            if (value2 == 0x01 || value2 == 0x02) {
                int eventindex = 0;
                // For types 0 and 1 the event index starts at offset 6, replacing the two zero
                // bytes, and the time window fills 10..17. count 20 leaves 18..19 zero before the
                // signature.
                if (type == 0 || type == 1) {
                    if (type == 0) {
                        eventindex = sendInfoEntity.getRoomEvents();
                    } else {
                        eventindex = sendInfoEntity.getGuestEvents();
                    }

                    long timefrom = 0, timeto = 0;

                    if (sendInfoEntity.getStartTime() == 0) {
                        timefrom = 0;
                    } else {
                        timefrom = sendInfoEntity.getStartTime() + sendInfoEntity.getTimeSection() * 60;
                    }

                    timeto = sendInfoEntity.getEndTime() + sendInfoEntity.getTimeSection() * 60;
                    result[6] = (byte) (eventindex >> 24);
                    result[7] = (byte) (eventindex >> 16);
                    result[8] = (byte) (eventindex >> 8);
                    result[9] = (byte) eventindex;

                    result[10] = (byte) (timefrom >> 24);
                    result[11] = (byte) (timefrom >> 16);
                    result[12] = (byte) (timefrom >> 8);
                    result[13] = (byte) timefrom;

                    result[14] = (byte) (timeto >> 24);
                    result[15] = (byte) (timeto >> 16);
                    result[16] = (byte) (timeto >> 8);
                    result[17] = (byte) timeto;

                    count = 20;

                } else if (type == 2 || type == 3 || type == 4) {
                    // Types 2..4 write only the event index at 6..9, and count 12 leaves 10..11
                    // zero. Any other type keeps count 8, so only the header and selectors are
                    // signed.
                    eventindex = sendInfoEntity.getRoomEvents();

                    result[6] = (byte) (eventindex >> 24);
                    result[7] = (byte) (eventindex >> 16);
                    result[8] = (byte) (eventindex >> 8);
                    result[9] = (byte) eventindex;

                    count = 12;

                }

                // Same key choice as makePackage, except that mainKey here still holds the bound
                // key because this method keeps no separate copy.
                if (type == 0 || type == 1) {
                    workKey = generateGuestWorkingKey(OTAFactory.Bytes2HexString(mainKey), eventindex, lockId);
                } else if (type == 2 || type == 3) {
                    workKey = generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents());
                } else {
                    for (int i = 0; i < oldPwd.length; i++) {
                        workKey[i] = oldPwd[i];
                    }
                }
                byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = count + 8;
            } else if (value2 == 0x04) {

                // Encrypts the 4 bytes 4..7 with the old main key prefix, then signs with 20
                // old-main-key bytes copied into the 21-byte array.
                byte[] output = new byte[4];

                System.arraycopy(result, 4, output, 0, output.length);

                byte[] tmpresult = null;

                try {

                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getOldMainKey().substring(0, 16));

                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }

                count = 4 + tmpresult.length;

                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }

                for (int i = 0; i < 20; i++) {
                    workKey[i] = oldPwd[i];
                }
                byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;

            } else if (value2 == 0x05) {
                // No encryption in this branch: the room working key signs up to offset 8, the
                // signature sits at 8..15 and the checksum at 16, for a 17-byte packet.
                workKey = generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents());
                byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, 8));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[8 + i] = signature_tmp[i];
                }
                crcIndex = 16;
            } else if (value2 == 0x11 || value2 == 0x12) { //时间更新
                // Flag 1 goes to 8, system time to 9..12 and zeros to 13..17. The 14 bytes 4..17
                // are then encrypted and signed with the room working key.
                result[8] = 1;
                long timeStamp = sendInfoEntity.getSystemTime();
                result[9] = (byte) (timeStamp >> 24);
                result[10] = (byte) (timeStamp >> 16);
                result[11] = (byte) (timeStamp >> 8);
                result[12] = (byte) timeStamp;
                result[13] = (byte) 0x00;
                result[14] = (byte) 0x00;
                result[15] = (byte) 0x00;
                result[16] = (byte) 0x00;
                result[17] = (byte) 0x00;

                byte[] output = new byte[14];

                System.arraycopy(result, 4, output, 0, output.length);

                byte[] tmpresult = null;

                try {

                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getOldMainKey().substring(0, 16));

                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }

                count = 4 + tmpresult.length;

                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }

                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()), sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            }

        }

        // The checksum goes at crcIndex, byte 1 becomes 0x10, and byte 2 holds the total length
        // minus 3. For example, a checksum at 16 gives length byte 14 and a 17-byte packet.
        result[crcIndex] = (byte) OTAFactory.getCheckSum(result, crcIndex - 3, 3);
        result[1] = 0x10;
        result[2] = (byte) (crcIndex + 1 - 3);
        byte[] data = new byte[crcIndex + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = result[i];
        }

        return data;
    }

    /**
     * Main builder. It first resets the entity's room and guest event counters to 0, so every
     * derived working key uses event index 0 and the caller's entity is left changed. Every value1
     * 1 or 2 packet and every matched value1 3 branch encrypts its plaintext from offset 4, mostly
     * with the full manufacture key string, then signs it and appends the checksum. Exceptions
     * from Encrypt or the substring step return null, but parse errors outside those try blocks
     * propagate.
     */
    public static byte[] makePackageV3(SendInfoEntity sendInfoEntity, int type, int value1, int value2) {
        // Mutates the caller's entity; every later getRoomEvents call in this method reads these
        // zeros.
        sendInfoEntity.setRoomEvents(0);
        sendInfoEntity.setGuestEvents(0);

        byte[] mainKey = sendInfoEntity.getRoomMainKey().getBytes();  //绑定秘钥
        final byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes(); //厂商秘钥
        final byte[] oldPwd = sendInfoEntity.getOldMainKey().getBytes();   //旧的主密钥
        final String lockId = sendInfoEntity.getSerialNumber();     //锁的ID
        byte[] result = new byte[256];
        // A value1 outside 1..3, or value1 3 with an unhandled value2, leaves the checksum at 8
        // and yields a 9-byte unencrypted, unsigned packet.
        int crcIndex = 8;
        result[0] = (byte) 0xAA;
        result[3] = (byte) type;
        result[4] = (byte) value1;
        result[5] = (byte) value2;
        result[6] = (byte) 0x00;
        result[7] = (byte) 0x00;

        int count = 8;
        if (value1 == 0x01) {
            if (value2 == 0x01) {
                // 20 bound-key bytes go to 8..27 and count becomes 28, so 24 bytes are encrypted.
                for (int i = 0; i < 20; i++) {
                    result[i + 8] = mainKey[i];
                }
                count = 28;
            } else if (value2 == 0x07) {
                // A 7-character lockId is followed by zeros at 15..16; any other length must have
                // at least 9 characters. The manufacture key follows at 17..36 and the bound key
                // at 37..56, so count is 57 and 53 bytes are encrypted.
                if (lockId.length() == 7) {
                    for (int i = 0; i < 7; i++) {
                        result[i + 8] = (byte) lockId.charAt(i);
                    }
                    result[8 + 7] = (byte) 0x00;
                    result[8 + 8] = (byte) 0x00;
                } else {
                    for (int i = 0; i < 9; i++) {
                        result[i + 8] = (byte) lockId.charAt(i);
                    }
                }
                for (int i = 0; i < 20; i++) {
                    result[i + 17] = manufactureKey[i];
                }
                for (int i = 0; i < 20; i++) {
                    result[i + 37] = mainKey[i];
                }
                count = 57;
            } else if (value2 == 0x08) {
                // Copies 20 bytes of getNewRoomMainKey into 8..27; that string must encode to at
                // least 20 bytes.
                byte[] newpwd = sendInfoEntity.getNewRoomMainKey().getBytes();
                for (int i = 0; i < 20; i++) {
                    result[i + 8] = newpwd[i];
                }
                count = 28;
            } else if (value2 == 0x09) {
                // Two one-byte settings go to 8..9 and count becomes 10, so 6 bytes are encrypted.
                result[8] = (byte) sendInfoEntity.getTongueTime();    // 舌头时间
                result[9] = (byte) sendInfoEntity.getTurntime();     // 电机转动时长
                count = 10;
            } else if (value2 == 0x02) {
                // getServeTime goes out unscaled at 8..11.
                long l = sendInfoEntity.getServeTime();
                result[8] = (byte) (l >>> 24);
                result[9] = (byte) (l >>> 16);
                result[10] = (byte) (l >>> 8);
                result[11] = (byte) l;
                count = 12;
            } else if (value2 == 0x03) {
                // Unlike the value2 3 branches of makePackage and makePackageV2, this branch sends
                // getSystemTime unchanged, with no time-section offset. count is set before the
                // last byte is written but still ends at 12.
                long l = sendInfoEntity.getSystemTime();
                result[8] = (byte) (l >>> 24);
                result[9] = (byte) (l >>> 16);
                result[10] = (byte) (l >>> 8);
                count = 12;
                result[11] = (byte) l;
            } else if (value2 == 0x04) {
                // Uses the same 7-or-9 serial layout as value2 7, followed only by the manufacture
                // key at 17..36; count is 37.
                if (lockId.length() == 7) {
                    for (int i = 0; i < 7; i++) {
                        result[i + 8] = (byte) lockId.charAt(i);
                    }
                    result[8 + 7] = (byte) 0x00;
                    result[8 + 8] = (byte) 0x00;
                } else {
                    for (int i = 0; i < 9; i++) {
                        result[i + 8] = (byte) lockId.charAt(i);
                    }
                }
                for (int i = 0; i < 20; i++) {
                    result[i + 17] = manufactureKey[i];
                }
                count = 37;
            } else if (value2 == 0x06) { //设置自动锁门时间
                // isBABA chooses the contents of 10..13: four settings when true, or two settings
                // with 12..13 left zero when false. System time always goes at 14..17, and count
                // is 18.
                result[8] = (byte) sendInfoEntity.getAutoClose();
                result[9] = (byte) sendInfoEntity.getDirection();
                if (sendInfoEntity.isBABA()) {
                    result[10] = (byte) sendInfoEntity.getMagnetTime();
                    result[11] = (byte) sendInfoEntity.getTimeOpenToClose1();
                    result[12] = (byte) sendInfoEntity.getMagnetClose();
                    result[13] = (byte) sendInfoEntity.getAuxiliaryRotation();
                } else {
                    result[10] = (byte) sendInfoEntity.getTimeOpenToClose1();
                    result[11] = (byte) sendInfoEntity.getTimeOpenToClose2();
                }

                long l = sendInfoEntity.getSystemTime();
                result[14] = (byte) (l >> 24);
                result[15] = (byte) (l >> 16);
                result[16] = (byte) (l >> 8);
                result[17] = (byte) l;
                count = 18;

            } else if (value2 == 0x31 || value2 == 0x32) {
                // Uses the connected device's serial, manufacture key and main key. A 7-byte
                // serial fills 8..14, and the bytes up to 16 stay zero. The keys fill 17..36 and
                // 37..56, so count is 57. Serials with fewer than 7 bytes, or with 8, throw
                // ArrayIndexOutOfBoundsException.
                final byte[] connectedMainKey = sendInfoEntity.getRoomMainKeyConnected().getBytes();
                final byte[] connectedManufactureKey = sendInfoEntity.getManufactureKeyConnected().getBytes();
                final byte[] snbytes = sendInfoEntity.getSerialNumberConnected().getBytes();

                if (snbytes.length == 7) {
                    for (int i = 0; i < 7; i++) {
                        result[i + 8] = snbytes[i];
                    }
                    result[16] = (byte) 0x00;
                    result[17] = (byte) 0x00;
                } else {
                    for (int i = 0; i < 9; i++) {
                        result[i + 8] = snbytes[i];
                    }
                }
                for (int i = 0; i < 20; i++) {
                    result[i + 17] = connectedManufactureKey[i];
                }
                for (int i = 0; i < 20; i++) {
                    result[i + 37] = connectedMainKey[i];
                }
                count = 57;
            } else if (value2 == 0x33) {
                // Flag 1 goes to 8, then the server string truncated or zero-padded to 9 bytes at
                // 9..17; count is 18.
                result[8] = (byte) 0x01;
                final byte[] serverbytes = sendInfoEntity.getMQTTServer().getBytes();

                for (int i = 0; i < 9; i++) {
                    result[9 + i] = (byte) 0x00;
                }

                for (int i = 0; i < serverbytes.length; i++) {
                    if (i < 9) {
                        result[9 + i] = serverbytes[i];
                    }
                }

                count = 18;
            } else if (value2 == 0x50) {
                // Flag 1 goes to 8 and the connected serial to 9..17; a 7-byte serial leaves
                // 16..17 zero. count 18 means 14 bytes are encrypted.
                result[8] = (byte) 0x01;
                final byte[] snbytes = sendInfoEntity.getSerialNumberConnected().getBytes();

                if (snbytes.length == 7) {
                    for (int i = 0; i < 7; i++) {
                        result[i + 9] = snbytes[i];
                    }
                    result[9 + 8] = (byte) 0x00;
                    result[9 + 9] = (byte) 0x00;
                } else {
                    for (int i = 0; i < 9; i++) {
                        result[i + 9] = snbytes[i];
                    }
                }
                count = 18;

            } else if (value2 == 0x51) {
                // getCardNo must parse as a long, or NumberFormatException escapes because this
                // code is outside the try. Bytes 0..3 of the int2byte array go to 8..11, 5 BCD
                // serial bytes to 12..16, and the start time to 17..20. The same 17 bytes are
                // collected in baesbyte as the one-time-password input.
                byte[] bCardNO = BCDDecode.int2byte(Long.parseLong(sendInfoEntity.getCardNo()));
                byte[] baesbyte = new byte[17];
                int k = 0;

                for (int i = 0; i < 4; i++, k++) {
                    result[8 + i] = bCardNO[i];
                    baesbyte[k] = bCardNO[i];
                }

                byte[] bMacID = BCDDecode.str2Bcd(sendInfoEntity.getSerialNumberConnected());
                for (int i = 0; i < 5; i++, k++) {
                    result[12 + i] = bMacID[i];

                    baesbyte[k] = bMacID[i];
                }

                long l = sendInfoEntity.getStartTime();
                result[17] = (byte) (l >> 24);
                result[18] = (byte) (l >> 16);
                result[19] = (byte) (l >> 8);
                result[20] = (byte) l;

                // k is 9 after the two loops. The pre-increments place the start time at 9..12 and
                // the end time at 13..16, filling baesbyte exactly with no gap.
                baesbyte[k] = result[17];
                baesbyte[++k] = result[18];
                baesbyte[++k] = result[19];
                baesbyte[++k] = result[20];


                l = sendInfoEntity.getEndTime();
                result[21] = (byte) (l >> 24);
                result[22] = (byte) (l >> 16);
                result[23] = (byte) (l >> 8);
                result[24] = (byte) l;

                baesbyte[++k] = result[21];
                baesbyte[++k] = result[22];
                baesbyte[++k] = result[23];
                baesbyte[++k] = result[24];

                // getotpsign receives hex text of the connected manufacture key string and of
                // baesbyte. Its result is parsed as a decimal int and converted by int2byte, and
                // bytes 1..3 of that array become 25..27. With count 28, 24 bytes are encrypted.
                airbnkapi api = new airbnkapi();
                byte[] calcotp = BCDDecode.int2byte(Integer.parseInt(api.getotpsign(BCDDecode.stringToHexString(sendInfoEntity.getManufactureKeyConnected()), BCDDecode.bytesToHexString(baesbyte))));

                result[25] = calcotp[1];
                result[26] = calcotp[2];
                result[27] = calcotp[3];

                count = 28;

            } else if (value2 == 0x52) {

                // A getIsConfigwifi of 0 sends only a 0 flag, so count is 9 and 5 bytes are
                // encrypted. Otherwise flag 1 is followed by the SSID in 9..40 and the password in
                // 41..104, each truncated or zero-padded; count is 105.
                if (sendInfoEntity.getIsConfigwifi() == 0) {
                    result[8] = (byte) 0x00;
                    count = 9;
                } else {
                    result[8] = (byte) 0x01;
                    byte[] strbytes = sendInfoEntity.getSSID().getBytes();
                    for (int i = 0; i < 32; i++) {
                        if (i < strbytes.length) {
                            result[9 + i] = strbytes[i];
                        } else {
                            result[9 + i] = 0;
                        }
                    }

                    byte[] pwdbytes = sendInfoEntity.getWifiPassWord().getBytes();
                    for (int i = 0; i < 64; i++) {
                        if (i < pwdbytes.length) {
                            result[41 + i] = pwdbytes[i];
                        } else {
                            result[41 + i] = 0;
                        }
                    }
                    count = 9 + 32 + 64;
                }

            } else if (value2 == 0x53) {


                // The server goes in a 48-byte field at 8..55, the SSID in 24 bytes at 56..79, and
                // the password in 36 bytes at 80..115. count 116 gives 112 plaintext bytes, a
                // multiple of 16 above 16, so the last 16 Encrypt output bytes are dropped.
                final byte[] serverbytes = sendInfoEntity.getMQTTServer().getBytes();

                for (int i = 0; i < 48; i++) {
                    if (i < serverbytes.length) {
                        result[8 + i] = serverbytes[i];
                    } else {
                        result[8 + i] = 0;
                    }
                }


                byte[] strbytes = sendInfoEntity.getSSID().getBytes();
                for (int i = 0; i < 24; i++) {
                    if (i < strbytes.length) {
                        result[8 + 48 + i] = strbytes[i];
                    } else {
                        result[8 + 48 + i] = 0;
                    }
                }

                byte[] pwdbytes = sendInfoEntity.getWifiPassWord().getBytes();
                for (int i = 0; i < 36; i++) {
                    if (i < pwdbytes.length) {
                        result[8 + 48 + 24 + i] = pwdbytes[i];
                    } else {
                        result[8 + 48 + 24 + i] = 0;
                    }
                }
                count = 8 + 48 + 24 + 36;

            }

            // The plaintext spans offset 4 to count - 1. With an unmatched value2, count 8 gives 4
            // bytes of selectors and zeros.
            byte[] tmpBuild = new byte[count - 4];

            System.arraycopy(result, 4, tmpBuild, 0, tmpBuild.length);

            byte[] tmp = null;

            try {

                // value2 7 encrypts with a fixed literal key string instead of the manufacture
                // key, and for type 4 it also signs with it. Every other value1 1 case passes the
                // whole manufacture key string, not a 16-character prefix.
                if (value2 == 0x07) {
                    tmp = AesUtils.Encrypt(tmpBuild, "12345678901234567890");
                } else {
                    tmp = AesUtils.Encrypt(tmpBuild, sendInfoEntity.getManufactureKey());
                }


                // Worked case: for value2 9, count 10 gives a 6-byte input. That is not a multiple
                // of 16, so all of Encrypt's output is kept and count becomes 4 plus its length.
                if (tmpBuild.length == 16) {
                    byte[] tmpresult = new byte[16];
                    System.arraycopy(tmp, 0, tmpresult, 0, 16);
                    tmp = tmpresult;
                } else if (tmpBuild.length % 16 == 0) {
                    if (tmpBuild.length != 0) {
                        byte[] tmpresult = new byte[tmp.length - 16];
                        System.arraycopy(tmp, 0, tmpresult, 0, tmp.length - 16);
                        tmp = tmpresult;
                    } else {
                        tmp = new byte[0];
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            for (int i = 0; i < tmp.length; i++) {
                result[i + 4] = tmp[i];
            }

            count = 4 + tmp.length;

            //填充默认值
            for (int i = count; i < result.length; i++) {
                result[i] = 0;
            }

            byte[] workKey = new byte[21];  // 生成动态密钥数据之前要注意提前赋值
            // Type 4 signs with 20 raw key bytes, which are the literal's bytes for value2 7 and
            // the manufacture key otherwise. Other types use the room working key at event index
            // 0.
            if (type == 0x04) {
                if (value2 == 0x07) {
                    byte[] backupkey = "12345678901234567890".getBytes();
                    for (int i = 0; i < 20; i++) {
                        workKey[i] = backupkey[i];
                    }
                } else {
                    for (int i = 0; i < 20; i++) {
                        workKey[i] = manufactureKey[i];
                    }
                }
            } else {
                workKey = generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents());   //房间参数
            }

            byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
            for (int i = 0; i < signature_tmp.length; i++) {
                result[count + i] = signature_tmp[i];
            }
            crcIndex = 8 + count;

        } else if (value1 == 0x02) {
            // result[7] becomes 8 and the record type goes to 8. Bytes 2..3 of each intToButeArray
            // result go to 9..10 and 11..12, and 13..15 stay zero; count 16 gives 12 encrypted
            // bytes.
            if (value2 == 0x07 || value2 == 0x0B) {
                result[7] = 0x08;
                result[8] = (byte) sendInfoEntity.getGetRecordType();
                byte[] startIndex = BaseUtils.intToButeArray(sendInfoEntity.getRecordStartIndex());
                for (int i = 2; i < 4; i++) {
                    result[9 + i - 2] = startIndex[i];
                }
                byte[] endIndex = BaseUtils.intToButeArray(sendInfoEntity.getRecordEndIndex());
                for (int i = 2; i < 4; i++) {
                    result[11 + i - 2] = endIndex[i];
                }
                count = 16;
            } else if (value2 == 0x0E) {
                // Byte 7 becomes 0 and count 10 gives 6 plaintext bytes, the selectors plus zeros.
                result[7] = 0x00;
                count = 10;
            } else if (value2 == 0x40) {
                result[7] = 0x00;
                count = 10;
            } else if (value2 == 0x0F) {
                // Like 7/0x0B but with byte 7 = 12 and full 4-byte indexes at 9..12 and 13..16.
                // count 20 gives exactly 16 plaintext bytes, and the first 16 output bytes are
                // kept.
                result[7] = 0x0C;
                result[8] = (byte) sendInfoEntity.getGetRecordType();
                byte[] startIndex = BaseUtils.intToButeArray(sendInfoEntity.getRecordStartIndex());
                for (int i = 0; i < 4; i++) {
                    result[9 + i] = startIndex[i];
                }
                byte[] endIndex = BaseUtils.intToButeArray(sendInfoEntity.getRecordEndIndex());
                for (int i = 0; i < 4; i++) {
                    result[13 + i] = endIndex[i];
                }
                count = 20;
            } else if (value2 == 0x33) {
                result[7] = 0x00;
                count = 10;
            } else if (value2 == 0x54) {
                // The card number goes to 8..11 and bytes 2..3 of the record-index array to
                // 12..13; count is 14, so 10 bytes are encrypted.
                byte[] bCardNO = BCDDecode.int2byte(Long.parseLong(sendInfoEntity.getCardNo()));
                for (int i = 0; i < 4; i++) {
                    result[8 + i] = bCardNO[i];
                }
                byte[] recordIndex = BaseUtils.intToButeArray(sendInfoEntity.getCardRecordIndex());
                for (int i = 2; i < 4; i++) {
                    result[12 + i - 2] = recordIndex[i];
                }
                count = 14;
            }
            // The log line prints the whole 256-byte buffer in hex for every value2 in this block,
            // before encryption.
            Log.i("LockLib", "optype==7,加密前的数据为:" + OTAFactory.Bytes2HexString(result));

            // An unmatched value2 keeps count 8, so only 4..7 are encrypted.
            byte[] output = new byte[count - 4];

            System.arraycopy(result, 4, output, 0, output.length);

            byte[] tmpresult = null;

            try {

                // On failure this block logs the exception message with Log.e instead of printing
                // a stack trace, then returns null.
                tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());

                if (output.length == 16) {
                    byte[] temp = new byte[16];
                    System.arraycopy(tmpresult, 0, temp, 0, 16);
                    tmpresult = temp;
                } else if (output.length % 16 == 0) {
                    if (output.length != 0) {
                        byte[] temp = new byte[tmpresult.length - 16];
                        System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                        tmpresult = temp;
                    } else {
                        tmpresult = new byte[0];
                    }
                }


            } catch (Exception e) {
                Log.e("LockLib", e.getMessage());
                return null;
            }

            for (int i = 0; i < tmpresult.length; i++) {
                result[i + 4] = tmpresult[i];
            }

            count = 4 + tmpresult.length;

            //填充默认值
            for (int i = count; i < result.length; i++) {
                result[i] = 0;
            }

            // Key selection mirrors the value1 1 branch without the literal-key case: type 4 uses
            // manufacture-key bytes, and the rest use the room working key at event 0.
            byte[] workKey = new byte[21];  // 生成动态密钥数据之前要注意提前赋值
            if (type == 0x04) {
                for (int i = 0; i < 20; i++) {
                    workKey[i] = manufactureKey[i];
                }
            } else {
                workKey = generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents());   //房间参数
            }

            byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
            for (int i = 0; i < signature_tmp.length; i++) {
                result[count + i] = signature_tmp[i];
            }
            crcIndex = 8 + count;
        } else if (value1 == 0x03) {
            byte[] workKey = new byte[21];
            if (value2 == 0x01 || value2 == 0x02) {
                // Types 0 and 1 write four zero bytes at 6..9 instead of an event index, then the
                // shifted time window at 10..17; count 20 gives 16 plaintext bytes. Types 2..4
                // zero 6..9 and use count 12. Other types keep count 8.
                if (type == 0 || type == 1) {
                    long timefrom = 0, timeto = 0;

                    // A start of zero stays zero. Otherwise the start is shifted like the end, for
                    // example 600 with section 2 becomes 720.
                    if (sendInfoEntity.getStartTime() == 0) {
                        timefrom = 0;
                    } else {
                        timefrom = sendInfoEntity.getStartTime() + sendInfoEntity.getTimeSection() * 60;
                    }

                    timeto = sendInfoEntity.getEndTime() + sendInfoEntity.getTimeSection() * 60;
                    result[6] = (byte) 0x00;
                    result[7] = (byte) 0x00;
                    result[8] = (byte) 0x00;
                    result[9] = (byte) 0x00;

                    result[10] = (byte) (timefrom >> 24);
                    result[11] = (byte) (timefrom >> 16);
                    result[12] = (byte) (timefrom >> 8);
                    result[13] = (byte) timefrom;

                    result[14] = (byte) (timeto >> 24);
                    result[15] = (byte) (timeto >> 16);
                    result[16] = (byte) (timeto >> 8);
                    result[17] = (byte) timeto;

                    count = 20;

                } else if (type == 2 || type == 3 || type == 4) {
                    result[6] = (byte) 0x00;
                    result[7] = (byte) 0x00;
                    result[8] = (byte) 0x00;
                    result[9] = (byte) 0x00;

                    count = 12;

                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));

                byte[] output = new byte[count - 4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    // Only this branch of the method encrypts with a 16-character prefix of the
                    // manufacture key, so that string needs at least 16 characters. A shorter
                    // string throws inside the try and returns null.
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey().substring(0, 16));
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }

                // The guest key is derived with event index 0 passed literally. Types 2 and 3 use
                // the room working key, and every other type copies the old main key into the
                // 21-byte array.
                if (type == 0 || type == 1) {
                    workKey = generateGuestWorkingKey(OTAFactory.Bytes2HexString(mainKey), 0, lockId);
                } else if (type == 2 || type == 3) {
                    workKey = generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents());
                } else {
                    for (int i = 0; i < oldPwd.length; i++) {
                        workKey[i] = oldPwd[i];
                    }
                }
                byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = count + 8;
            } else if (value2 == 0x04) {

                // Encrypts only the selector and zero bytes 4..7, then signs with 20 old-main-key
                // bytes copied into the 21-byte array.
                byte[] output = new byte[4];

                System.arraycopy(result, 4, output, 0, output.length);

                byte[] tmpresult = null;

                try {

                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());

                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }

                count = 4 + tmpresult.length;

                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }

                for (int i = 0; i < 20; i++) {
                    workKey[i] = oldPwd[i];
                }
                byte[] signature_tmp = generateSignatureV2(workKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;

            } else if (value2 == 0x05) {
                // value2 5 has 4 plaintext bytes. The signing key is the room working key for
                // every type except 4, which signs with the raw old main key bytes.
                byte[] output = new byte[4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                // The type check is evaluated before the signature; type 4 passes oldPwd directly,
                // so it needs at least 20 bytes.
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x08) {
                // Same layout and key choice as value2 5, with only the selector byte differing.
                byte[] output = new byte[4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x0C) {
                // Splits the server list on commas, puts the entry count at 8, and writes each
                // entry into a 9-byte slot at 9 + 9j. Entries are truncated at 9 bytes, and
                // shorter ones leave zeros. Two servers give count 27 and 23 encrypted bytes; an
                // empty string splits into one empty entry, giving count 1 and one zero slot.
                String[] servers = sendInfoEntity.getMQTTServer().split(",");
                result[8] = (byte) servers.length;
                for (int j = 0; j < servers.length; j++) {
                    byte[] serverbytes = servers[j].getBytes();
                    for (int i = 0; i < 9 && i < serverbytes.length; i++) {
                        result[9 + j * 9 + i] = serverbytes[i];
                    }
                }
                count = 9 + servers.length * 9;
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[count - 4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                // Always signed with the room working key, even for type 4.
                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()),
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x0D) {
                // value2 0x0D has 4 plaintext bytes and the same key choice as value2 5.
                byte[] output = new byte[4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x0E) {
                // Byte 7 becomes 29. The server must be exactly 9 characters and the password
                // exactly 40, otherwise null is returned before anything is written.
                result[7] = 29;
                String mqttServer = sendInfoEntity.getMQTTServer();
                String password = sendInfoEntity.getPassword();
                if (mqttServer.length() != 9 || password.length() != 40) {
                    return null;
                }
                byte[] serverbytes = mqttServer.getBytes();
                for (int i = 0; i < 9; i++) {
                    result[i + 8] = serverbytes[i];
                }
                // The decoded password goes from 17 onward. The 33-byte encrypted range 4..36
                // covers the 9 server bytes plus 20 bytes from 17.
                byte[] pwdbytes = OTAFactory.hexStr2Byte(password);
                for (int i = 0; i < pwdbytes.length; i++) {
                    result[i + 17] = pwdbytes[i];
                }
                byte[] output = new byte[33];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()),
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x0F) {
                // Byte 7 becomes 12, and every server byte is copied from 8 without a length
                // limit. Then 17..19 are forced to zero and exactly the 16 bytes 4..19 are
                // encrypted, so at most 9 server bytes take part.
                result[7] = 12;
                String mqttServer = sendInfoEntity.getMQTTServer();
                if ("".equals(mqttServer)) {
                    for (int i = 0; i < 9; i++) {
                        result[i + 8] = 0;
                    }
                }
                byte[] serverbytes = mqttServer.getBytes();
                for (int i = 0; i < serverbytes.length; i++) {
                    result[i + 8] = serverbytes[i];
                }
                result[17] = 0;
                result[18] = 0;
                result[19] = 0;
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[16];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()),
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x11 || value2 == 0x12) { //时间更新
                // A zero system time sends flag 0 and zero time bytes; otherwise flag 1 and the
                // low 32 bits go big-endian at 9..12. Bytes 13..17 are zero, and the 14 bytes
                // 4..17 are encrypted.
                long timeStamp = sendInfoEntity.getSystemTime();

                if (timeStamp != 0) {
                    result[8] = 1;
                    result[9] = (byte) (timeStamp >> 24);
                    result[10] = (byte) (timeStamp >> 16);
                    result[11] = (byte) (timeStamp >> 8);
                    result[12] = (byte) timeStamp;
                } else {
                    result[8] = 0;
                    result[9] = (byte) 0;
                    result[10] = (byte) 0;
                    result[11] = (byte) 0;
                    result[12] = (byte) 0;
                }
                result[13] = (byte) 0x00;
                result[14] = (byte) 0x00;
                result[15] = (byte) 0x00;
                result[16] = (byte) 0x00;
                result[17] = (byte) 0x00;
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));

                byte[] output = new byte[14];

                System.arraycopy(result, 4, output, 0, output.length);

                byte[] tmpresult = null;

                try {

                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());

                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }

                count = 4 + tmpresult.length;

                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }

                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()), sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x06 || value2 == 0x31) {
                // value2 6 and 0x31 carry no payload: only 4..7 are encrypted, and the key choice
                // is as for value2 5.
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));

                byte[] output = new byte[4];

                System.arraycopy(result, 4, output, 0, output.length);

                byte[] tmpresult = null;

                try {

                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());

                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }

                count = 4 + tmpresult.length;

                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }

                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));   //操作创建参数
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x32) {
                // The mode byte goes to 8. Mode 0 adds bytes 2..3 of the finger-id array at 9..10
                // (count 11); any other mode stops at count 9.
                result[8] = (byte) sendInfoEntity.getDeleteFingerModel();
                if (sendInfoEntity.getDeleteFingerModel() == 0) {
                    byte[] fingerId = BaseUtils.intToButeArray(sendInfoEntity.getFingerPrintId());
                    for (int i = 2; i < 4; i++) {
                        result[9 + i - 2] = fingerId[i];
                    }
                    count = 11;
                } else {
                    count = 9;
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[count - 4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                // Signed with the raw old main key bytes for every type, with no working-key
                // derivation.
                byte[] signature_tmp = generateSignatureV2(oldPwd, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x40) {
                // The two bytes from unsignedShortToByte2 at 8..9 come from 21 when getOnetimeuse
                // is 1 and from 20 otherwise. Then come the index at 10, start at 11..14, end at
                // 15..18, password length at 19, and password characters from 20.
                if (sendInfoEntity.getOnetimeuse() == 1) {
                    result[8] = BaseUtils.unsignedShortToByte2(21)[0];
                    result[9] = BaseUtils.unsignedShortToByte2(21)[1];
                } else {
                    result[8] = BaseUtils.unsignedShortToByte2(20)[0];
                    result[9] = BaseUtils.unsignedShortToByte2(20)[1];
                }
                result[10] = (byte) sendInfoEntity.getPwdindex();
                long l = sendInfoEntity.getStartTime();
                result[11] = (byte) (l >> 24);
                result[12] = (byte) (l >> 16);
                result[13] = (byte) (l >> 8);
                result[14] = (byte) l;
                l = sendInfoEntity.getEndTime();
                result[15] = (byte) (l >> 24);
                result[16] = (byte) (l >> 16);
                result[17] = (byte) (l >> 8);
                result[18] = (byte) l;
                String password = sendInfoEntity.getPassword();
                result[19] = (byte) password.length();
                for (int i = 0; i < password.length(); i++) {
                    result[20 + i] = (byte) password.charAt(i);
                }
                // Only 26 bytes (4..29) go to Encrypt, so the cipher input holds at most the first
                // 10 password characters. For example, a 6-character password fills 20..25 and
                // leaves 26..29 zero.
                byte[] output = new byte[26];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(oldPwd, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x41) {
                // unsignedShortToByte2(2) fills 8..9, the delete type goes to 10 and the index to
                // 11. The 8 bytes 4..11 are encrypted and signed with the old main key.
                result[8] = BaseUtils.unsignedShortToByte2(2)[0];
                result[9] = BaseUtils.unsignedShortToByte2(2)[1];
                result[10] = (byte) sendInfoEntity.getDeletePasswordType();
                result[11] = (byte) sendInfoEntity.getPwdindex();
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[8];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(oldPwd, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x07) {
                // Byte 7 becomes 8, the type goes to 8, and bytes 2..3 of the getReadedNumber
                // array go to 9..10, with 11..15 zero. The 12 bytes 4..15 are encrypted.
                result[7] = 8;
                result[8] = (byte) sendInfoEntity.getUpdateRecordType();
                byte[] readedNumber = BaseUtils.intToButeArray(sendInfoEntity.getReadedNumber());
                for (int i = 2; i < 4; i++) {
                    result[9 + i - 2] = readedNumber[i];
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[12];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x51) {
                // Flag 1 goes to 8 and the connected serial to 9..17; a 7-byte serial is followed
                // by zeros. Only the 14 bytes 4..17 are encrypted.
                result[8] = (byte) 0x01;
                final byte[] snbytes = sendInfoEntity.getSerialNumberConnected().getBytes();
                if (snbytes.length == 7) {
                    for (int i = 0; i < 7; i++) {
                        result[i + 9] = snbytes[i];
                    }
                    result[17] = (byte) 0x00;
                    result[18] = (byte) 0x00;
                } else {
                    for (int i = 0; i < 9; i++) {
                        result[i + 9] = snbytes[i];
                    }
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[14];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x52) {
                // The card number goes to 8..11 and 5 BCD serial bytes to 12..16, so 13 bytes
                // (4..16) are encrypted. A non-numeric card number throws NumberFormatException
                // outside the try.
                byte[] bCardNO = BCDDecode.int2byte(Long.parseLong(sendInfoEntity.getCardNo()));
                for (int i = 0; i < 4; i++) {
                    result[8 + i] = bCardNO[i];
                }
                byte[] bMacID = BCDDecode.str2Bcd(sendInfoEntity.getSerialNumberConnected());
                for (int i = 0; i < 5; i++) {
                    result[12 + i] = bMacID[i];
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[13];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x53) {
                // Only the card number is written, at 8..11, so 8 bytes are encrypted.
                byte[] bCardNO = BCDDecode.int2byte(Long.parseLong(sendInfoEntity.getCardNo()));
                for (int i = 0; i < 4; i++) {
                    result[8 + i] = bCardNO[i];
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[8];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x54) {
                // Card-only layout identical to value2 0x53; only the selector byte differs.
                byte[] bCardNO = BCDDecode.int2byte(Long.parseLong(sendInfoEntity.getCardNo()));
                for (int i = 0; i < 4; i++) {
                    result[8 + i] = bCardNO[i];
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[8];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x56) {
                // A single card-mode byte goes to 8, so 5 bytes (4..8) are encrypted.
                result[8] = (byte) sendInfoEntity.getCardMode();
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[5];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0x55) {
                // Card-only layout identical to 0x53 and 0x54.
                byte[] bCardNO = BCDDecode.int2byte(Long.parseLong(sendInfoEntity.getCardNo()));
                for (int i = 0; i < 4; i++) {
                    result[8 + i] = bCardNO[i];
                }
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[8];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 0xF3) {
                // No payload; only the selector bytes 4..7 are encrypted.
                Log.i("LockLib", "加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[4];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(type != 0x04 ? generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()) : oldPwd,
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 1017 || value2 == 1018) {
                // 1017 does not fit in byte 5 (the cast kept only its low 8 bits, 0xF9), so byte 5
                // is rewritten as 17 or 18.
                if (value2 == 1017) {
                    result[5] = 17;
                } else {
                    result[5] = 18;
                }
                // Layout: 6 at 8, then 6 or 7 at 9 from getIsAppOrWifi. The device id goes
                // big-endian at 10..13 (or stays 0xFF filler), 0xFF at 14, operation id at 15..18,
                // 0xFF at 19. The 16 bytes 4..19 are encrypted.
                result[8] = 6;
                if (sendInfoEntity.getIsAppOrWifi() == 1) {
                    result[9] = 6;
                } else {
                    result[9] = 7;
                }
                result[10] = (byte) 0xFF;
                result[11] = (byte) 0xFF;
                result[12] = (byte) 0xFF;
                result[13] = (byte) 0xFF;
                // A device id of "-1" or empty keeps the 0xFF filler. Any other non-integer string
                // throws NumberFormatException, which is not caught.
                if (!"-1".equals(sendInfoEntity.getDeviceId()) && !"".equals(sendInfoEntity.getDeviceId())) {
                    int deviceId = Integer.parseInt(sendInfoEntity.getDeviceId());
                    result[10] = (byte) (deviceId >> 24);
                    result[11] = (byte) (deviceId >> 16);
                    result[12] = (byte) (deviceId >> 8);
                    result[13] = (byte) deviceId;
                }
                result[14] = (byte) 0xFF;
                long operationId = sendInfoEntity.getOperationId();
                result[15] = (byte) (operationId >> 24);
                result[16] = (byte) (operationId >> 16);
                result[17] = (byte) (operationId >> 8);
                result[18] = (byte) operationId;
                result[19] = (byte) 0xFF;
                Log.i("LockLib", "1019加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[16];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                // Signed with the room working key regardless of type.
                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()),
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            } else if (value2 == 1019 || value2 == 1020) {
                // Same rewrite of byte 5 to 17 or 18 as in the 1017/1018 branch.
                if (value2 == 1019) {
                    result[5] = 17;
                } else {
                    result[5] = 18;
                }
                // Layout: 5 at 8, system time at 9..12, 6 or 7 at 13, and device id or 0xFF filler
                // at 14..17. Then 0xFF at 18, operation id at 19..22 and 0xFF at 23. The 20 bytes
                // 4..23 are encrypted.
                result[8] = 5;
                // The int cast keeps the low 32 bits of getSystemTime before the byte shifts.
                int timeStamp = (int) sendInfoEntity.getSystemTime();
                result[9] = (byte) (timeStamp >> 24);
                result[10] = (byte) (timeStamp >> 16);
                result[11] = (byte) (timeStamp >> 8);
                result[12] = (byte) timeStamp;
                if (sendInfoEntity.getIsAppOrWifi() == 1) {
                    result[13] = 6;
                } else {
                    result[13] = 7;
                }
                result[14] = (byte) 0xFF;
                result[15] = (byte) 0xFF;
                result[16] = (byte) 0xFF;
                result[17] = (byte) 0xFF;
                if (!"-1".equals(sendInfoEntity.getDeviceId()) && !"".equals(sendInfoEntity.getDeviceId())) {
                    int deviceId = Integer.parseInt(sendInfoEntity.getDeviceId());
                    result[14] = (byte) (deviceId >> 24);
                    result[15] = (byte) (deviceId >> 16);
                    result[16] = (byte) (deviceId >> 8);
                    result[17] = (byte) deviceId;
                }
                result[18] = (byte) 0xFF;
                long operationId = sendInfoEntity.getOperationId();
                result[19] = (byte) (operationId >> 24);
                result[20] = (byte) (operationId >> 16);
                result[21] = (byte) (operationId >> 8);
                result[22] = (byte) operationId;
                result[23] = (byte) 0xFF;
                Log.i("LockLib", "1017加密前的数据为:" + OTAFactory.Bytes2HexString(result));
                byte[] output = new byte[20];
                System.arraycopy(result, 4, output, 0, output.length);
                byte[] tmpresult = null;
                try {
                    tmpresult = AesUtils.Encrypt(output, sendInfoEntity.getManufactureKey());
                    if (output.length == 16) {
                        byte[] temp = new byte[16];
                        System.arraycopy(tmpresult, 0, temp, 0, 16);
                        tmpresult = temp;
                    } else if (output.length % 16 == 0) {
                        if (output.length != 0) {
                            byte[] temp = new byte[tmpresult.length - 16];
                            System.arraycopy(tmpresult, 0, temp, 0, tmpresult.length - 16);
                            tmpresult = temp;
                        } else {
                            tmpresult = new byte[0];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                for (int i = 0; i < tmpresult.length; i++) {
                    result[i + 4] = tmpresult[i];
                }
                count = 4 + tmpresult.length;
                //填充默认值
                for (int i = count; i < result.length; i++) {
                    result[i] = 0;
                }
                byte[] signature_tmp = generateSignatureV2(generateWorkingKey(mainKey, sendInfoEntity.getRoomEvents()),
                        sendInfoEntity.getLockEvents(), OTAFactory.Bytes2AsciiString(result, 3, count));
                for (int i = 0; i < signature_tmp.length; i++) {
                    result[count + i] = signature_tmp[i];
                }
                crcIndex = 8 + count;
            }

        }

        // Framing is identical to makePackageV2. For example, count 20 gives the signature at
        // 20..27, the checksum at 28, length byte 26 and a 29-byte packet.
        result[crcIndex] = (byte) OTAFactory.getCheckSum(result, crcIndex - 3, 3);
        result[1] = 0x10;
        result[2] = (byte) (crcIndex + 1 - 3);

        // crcIndex + 1 bytes end exactly at the checksum; the rest of the 256-byte buffer is
        // discarded.
        byte[] data = new byte[crcIndex + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = result[i];
        }

        return data;
    }

    /**
     * Builds a fixed 17-byte unencrypted, unsigned packet: header, selectors, zeros at 6..9, the
     * first 6 bytes of paramethersn at 10..15, and a checksum at 16. Length byte 0x0E is 17 - 3.
     */
    public static byte[] makePackageV3(int type, int value1, int value2, String paramethersn) {
        byte[] result = new byte[17];

        result[0] = (byte) 0xAA;
        result[1] = 0x00;
        result[2] = 0x0E;
        result[3] = (byte) type;
        result[4] = (byte) value1;
        result[5] = (byte) value2;

        result[6] = 0x00;
        result[7] = 0x00;
        result[8] = 0x00;
        result[9] = 0x00;
        // paramethersn must encode to at least 6 bytes, or the loop throws
        // ArrayIndexOutOfBoundsException.
        byte[] snbyte = paramethersn.getBytes();
        for (int i = 0; i < 6; i++) {
            result[10 + i] = snbyte[i];
        }

        result[16] = (byte) OTAFactory.getCheckSum(result, 13, 3);
        return result;

    }

    /**
     * Builds a fixed 21-byte unencrypted, unsigned packet that carries 14 characters of
     * getTimeCode at 6..19. Length byte 0x12 is 21 - 3.
     */
    public static byte[] makePackageV3(int type, int value1, int value2, SendInfoEntity sendInfoEntity) {
        byte[] result = new byte[21];

        result[0] = (byte) 0xAA;
        result[1] = 0x00;
        result[2] = 0x12;
        result[3] = (byte) type;
        result[4] = (byte) value1;
        result[5] = (byte) value2;

        //填充唯一码
        String uniquecode = sendInfoEntity.getTimeCode();
        // getTimeCode needs at least 14 characters, or charAt throws. Each char is truncated to
        // its low 8 bits.
        for (int i = 0; i < 14; i++) {
            result[6 + i] = (byte) uniquecode.charAt(i);
        }
        // The checksum gets 17 and 3, matching bytes 3..19 in the same pattern as the 256-byte
        // builders.
        result[20] = (byte) OTAFactory.getCheckSum(result, 17, 3);

        Log.i("LockLib", "指令数据为:" + OTAFactory.Bytes2HexString(result));

        return result;
    }

    /**
     * Computes HMAC-SHA1 keyed with mainkey over an 8-byte message of four zero bytes followed by
     * event_index big-endian. The inner buffer is the zero-padded key XOR 0x36 plus the message at
     * 64..71. The outer buffer is the key XOR 0x5c plus the inner digest. mainkey must be at most
     * 64 bytes for this layout to hold.
     */
    public static byte[] generateWorkingKey(byte[] mainkey, int event_index) {
        int keylength = 72;

        byte[] oldkey1 = new byte[keylength];
        for (int i = 0; i < mainkey.length; i++) {
            oldkey1[i] = mainkey[i];
        }

        // The XOR covers all 64 block bytes, so the zero padding past the key also becomes 0x36.
        oldkey1 = XOR64BufferWith36(oldkey1);

        // Bytes 64..67 stay zero, and the event index fills 68..71 high byte first; for example,
        // 258 gives 00 00 01 02.
        oldkey1[68] = (byte) (event_index >> 24);
        oldkey1[69] = (byte) (event_index >> 16);
        oldkey1[70] = (byte) (event_index >> 8);
        oldkey1[71] = (byte) event_index;

        byte[] B = SHA1.digest(oldkey1);

        keylength = 64 + 20;
        byte[] oldkey2 = new byte[keylength];
        for (int i = 0; i < mainkey.length; i++) {
            oldkey2[i] = mainkey[i];
        }
        // Outer pad: the key is XORed with 0x5c, and the 20-byte inner digest fills 64..83.
        oldkey2 = XOR64BufferWith5c(oldkey2);
        for (int i = 0; i < B.length; i++) {
            oldkey2[i + 64] = B[i];
        }
        return SHA1.digest(oldkey2);
    }

    /**
     * Builds a message of event_index big-endian at 0..3, zeros at 4..6, the device_id characters
     * from 7, and one trailing zero. Its string form is then HMACed with pwd. A 9-character id
     * gives a 17-byte message with the id at 7..15 and byte 16 zero.
     */
    public static byte[] generateGuestWorkingKey(String pwd, int event_index, String device_id) {
        int keylength = 8 + device_id.length();
        byte[] c1 = new byte[keylength];
        c1[0] = (byte) (event_index >> 24);
        c1[1] = (byte) (event_index >> 16);
        c1[2] = (byte) (event_index >> 8);
        c1[3] = (byte) event_index;
        int index = 4;
        for (int j = 0; j < device_id.length(); j++) {
            // The write index is j + 7, so bytes 4..6 are never written and stay zero, and the
            // last byte of c1 also stays zero.
            c1[index + j + 3] = (byte) device_id.charAt(j);
        }
        // byteToString turns the bytes into the message string, and hmacSha1 casts each char back
        // to a byte.
        return hmacSha1(pwd, OTAFactory.byteToString(c1));
    }


    /**
     * HMAC-SHA1 with the first 20 characters of key as the key bytes and the message characters as
     * data; each char is cast to its low 8 bits. key needs at least 20 characters, or charAt
     * throws.
     */
    public static byte[] hmacSha1(String key, String message) {
        int keylength = 64 + message.length();
        byte[] oldkey1 = new byte[keylength];
        // Only 20 key bytes are used, and the rest of the 64-byte block is zero before padding.
        for (int i = 0; i < 20; i++) {
            oldkey1[i] = (byte) key.charAt(i);
        }

        oldkey1 = XOR64BufferWith36(oldkey1);
        for (int i = 0; i < message.length(); i++) {
            oldkey1[i + 64] = (byte) message.charAt(i);
        }
        // The inner digest is taken over the padded key followed by the message, which starts at
        // 64.
        byte[] B = SHA1.digest(oldkey1);

        keylength = 64 + 20;
        byte[] oldkey2 = new byte[keylength];
        for (int i = 0; i < 20; i++) {
            oldkey2[i] = (byte) key.charAt(i);
        }
        oldkey2 = XOR64BufferWith5c(oldkey2);
        for (int i = 0; i < B.length; i++) {
            oldkey2[i + 64] = B[i];
        }
        return SHA1.digest(oldkey2);
    }

    //生成动态密码
    public static byte[] generateSignatureV2(byte[] mainKey, int event_index, String message) {
        // HMAC-SHA1 keyed with the first 20 bytes of mainKey over the message characters followed
        // by event_index big-endian, then cut to 8 bytes by generatePswV2. C is 64 + message
        // length + 4 bytes. For a 13-character message it is 81 bytes, with the message at 64..76
        // and the event index at 77..80.
        int length = message.length();
        byte[] C = new byte[message.length() + 68];

        // mainKey needs at least 20 bytes. Any extra bytes, such as the trailing zero of the
        // 21-byte key arrays, are ignored.
        for (int i = 0; i < 20; i++) {
            C[i] = mainKey[i];
        }

        C = XOR64BufferWith36(C);
        for (int i = 0; i < message.length(); i++) {
            C[i + 64] = (byte) message.charAt(i);
        }
        length += 64;
        // length now points just past the message, at 64 + message length, where the 4 event-index
        // bytes go.
        C[length] = (byte) (event_index >> 24);
        C[length + 1] = (byte) (event_index >> 16);
        C[length + 2] = (byte) (event_index >> 8);
        C[length + 3] = (byte) event_index;

        // The inner digest A is placed after the 0x5c-padded key in the 84-byte outer buffer.
        byte[] A = SHA1.digest(C);
        byte[] B = new byte[64 + 20];

        for (int i = 0; i < 20; i++) {
            B[i] = mainKey[i];
        }

        B = XOR64BufferWith5c(B);
        for (int i = 0; i < A.length; i++) {
            B[i + 64] = A[i];
        }
        // generatePswV2 receives the 20-byte outer digest and returns the 8-byte signature that
        // callers write after the payload.
        return generatePswV2(SHA1.digest(B));
    }

    /**
     * Each of bytes 16..19 of Txt supplies two nibbles, and each nibble selects one of Txt[0..15];
     * the 8 selected bytes form the result. Example: Txt[16] = 0xA3 gives pwd[0] = Txt[10] and
     * pwd[1] = Txt[3]. Txt needs at least 20 bytes.
     */
    public static byte[] generatePswV2(byte[] Txt) {
        byte[] pwd = new byte[8];
        for (int j = 0; j < 4; j++) {
            byte tmp = Txt[j + 16];
            // Masking with 0xF after the shift discards the sign-extension bits, so a negative
            // byte still yields an index in 0..15.
            pwd[2 * j] = Txt[(tmp >> 4) & 0xF];
            pwd[2 * j + 1] = Txt[tmp & 0xF];
        }
        return pwd;
    }

    /**
     * HOTP-style dynamic truncation: the offset is the low nibble of Txt[19], and the four bytes
     * from there form a 31-bit number. That number is reduced mod 100,000,000 and written as 8
     * ASCII digits with leading zeros. Example: 1,234,567 becomes the digits 01234567.
     */
    public static byte[] generatePsw(byte[] Txt) {
        byte[] pwd = new byte[8];
        // The offset lies in 0..15, so hotp4ToInt reads at most bytes 15..18 of a 20-byte digest.
        int offset = Txt[19] & 0xf;
        int str_num = hotp4ToInt(Txt, offset) % 100000000;
        for (int j = 0; j < pwd.length; j++) {
            if (j == 0) {
                pwd[7 - j] = 0x30;
            }
            // Digits are written from the right, starting with the units digit in pwd[7]. Once
            // str_num reaches zero, the remaining high positions become '0' (0x30).
            pwd[7 - j] = (byte) (str_num % 10 + 0x30);
            str_num = str_num / 10;
        }
        return pwd;
    }

    /**
     * Reads a big-endian int from bs[i..i+3] with the top bit of the first byte cleared, so the
     * result is never negative. Example: 0x80 01 02 03 gives 0x00010203 = 66,051. i + 3 must be a
     * valid index.
     */
    public static int hotp4ToInt(byte[] bs, int i) {
        int val = 0;

        val |= ((bs[i] & 0x7F)) << 24;

        byte tmpByte = bs[i + 1];
        val |= (tmpByte & 0xFF) << 16;

        byte tmpByte1 = bs[i + 2];
        val |= (tmpByte1 & 0xFF) << 8;

        byte tmpByte3 = bs[i + 3];
        val |= (tmpByte3 & 0xFF);

        return val;
    }

    // 前64字节与0x36异或
    private static byte[] XOR64BufferWith36(byte[] A) {
        // Changes A in place and returns the same array; A must be at least 64 bytes. 0x36 is the
        // HMAC inner pad value.
        for (int i = 0; i < 64; i++) {
            A[i] = (byte) (A[i] ^ 0x36);
        }
        return A;
    }


    // 前64字节与0x5c异或
    private static byte[] XOR64BufferWith5c(byte[] A) {
        // In-place outer-pad XOR with 0x5c over the first 64 bytes, with the same 64-byte length
        // requirement.
        for (int i = 0; i < 64; i++) {
            A[i] = (byte) (A[i] ^ 0x5c);
        }
        return A;
    }

    /**
     * 转bcd码
     */
    public static byte[] decimalStringToBcd(String str) {
        // Odd-length input gets a leading '0', so "12345" becomes "012345" and packs to 0x01 0x23
        // 0x45. An empty input returns an empty array. Character.digit returns -1 for a non-digit,
        // and that -1 is mixed into the packed byte.
        StringBuffer sb = new StringBuffer(str);
        if (sb.length() % 2 != 0) {
            sb.insert(0, '0');
        }
        byte[] resultBytes = new byte[sb.length() / 2];
        for (int i = 0; i < sb.length(); i += 2) {
            // The first digit of each pair becomes the high nibble and the second the low nibble:
            // "93" gives (9 << 4) + 3 = 0x93.
            resultBytes[i / 2] = (byte) ((Character.digit(sb.charAt(i), 10) << 4) + Character.digit(
                    sb.charAt(i + 1), 10));
        }
        return resultBytes;
    }

}
