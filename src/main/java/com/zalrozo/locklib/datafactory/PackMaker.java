/*
 * Builds command frames for a lock as byte arrays: a fixed 0xAA first byte, length bytes, an
 * object type, an operation type and value, an optional payload, an 8-byte keyed signature and a
 * trailing checksum. makePackage, makePackageV2, openOrCloseWithTime and setAutoCloseWithTime use
 * a 16-byte header that carries 10 key or user-id bytes. makePackageV3, setAutoCloseWithTimeV3 and
 * setAutoCloseWithTimeVBABA use an 8-byte header and first AES-encrypt the type, value and payload
 * with the manufacture key. In every builder the payload is written first, then any encryption,
 * then the signature, then the checksum, and the length bytes come last. Signing keys come from
 * generateWorkingKey, generateGuestWorkingKey or raw key bytes, and are fed to generateSignature
 * (8 ASCII digits) or generateSignatureV2 (8 digest bytes), all built on an HMAC-SHA1 routine. No
 * state is kept between calls apart from the entity that makePackageV3 changes.
 */
package com.zalrozo.locklib.datafactory;

import android.util.Log;

public class PackMaker {
    public static final String TAG = "LockLib";

    /**
     * Fills a 256-byte scratch frame and returns only its used prefix. The header holds 0xAA, two
     * length bytes, the object type, 10 key bytes, the operation type and the operation value.
     * operationType picks the payload and the signing key. Type 1 is signed with oldMainKey. Type
     * 2 is signed with the manufacture key or a derived room key. Type 3 has several sub-cases.
     * generateSignature turns the key, lockEvents and the header+payload text into 8 ASCII digits,
     * which sit right after the payload, followed by one checksum byte.
     */
    public static byte[] makePackage(SendInfoEntity sendInfoEntity, int objectType, int operationType, int operationValue) {
        byte[] bytes = new byte[256];
        // String.getBytes() uses the platform default charset. The copies below need the room main
        // key to give at least 10 bytes, and at least 20 for operation 1/1. The manufacture and
        // old main keys need at least 20 bytes on the paths that copy or sign with them.
        byte[] appMainKey = sendInfoEntity.getRoomMainKey().getBytes();
        // This is built from the same room main key as appMainKey. Only its first 10 bytes are
        // used, as header bytes 4..13.
        byte[] publicAppMainKey = sendInfoEntity.getRoomMainKey().getBytes();
        byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes();
        byte[] oldMainKey = sendInfoEntity.getOldMainKey().getBytes();
        String serialNumber = sendInfoEntity.getSerialNumber();
        int dataLength = 0;
        int signatureLength = 8;
        // The default of 25 is 16 header bytes, 0 data, 8 signature and 1 checksum. Each branch
        // recomputes lastIndex once its dataLength is known, because the signature and checksum
        // positions depend on it.
        int lastIndex = 16 + dataLength + signatureLength + 1;
        int packLength;

        // Bytes 1 and 2 stay zero until after the checksum has been computed at the end.
        bytes[0] = (byte) 0XAA;

        bytes[3] = (byte) objectType;
        for (int i = 0; i < 10; i++) {
            bytes[i + 4] = publicAppMainKey[i];
        }

        // Type and value are written before any branch runs, so they are inside the signed range
        // that starts at index 3.
        bytes[15] = (byte) operationValue;
        bytes[14] = (byte) operationType;
        if (operationType == 1) {
            if (operationValue == 1) {
                // Value 1 sends 20 bytes of the room main key at 16..35. That gives lastIndex
                // 16+20+8+1 = 45.
                dataLength = 20;
                for (int i = 0; i < 20; i++) {
                    bytes[16 + i] = appMainKey[i];
                }
            } else if (operationValue == 2) {
                // Value 2 stores the low 32 bits of getServeTime big-endian at 16..19 without
                // conversion. Any higher bits are dropped by the byte casts.
                long serviceTime = sendInfoEntity.getServeTime();
                dataLength = 4;
                bytes[19] = (byte) (serviceTime);
                bytes[18] = (byte) (serviceTime >>> 8);
                bytes[17] = (byte) (serviceTime >>> 16);
                bytes[16] = (byte) (serviceTime >>> 24);
            } else if (operationValue == 3) {
                // Value 3 divides getServeTime by 1000 and adds timeSection hours in seconds. For
                // example, timeSection 8 adds 28800 before the low 32 bits are stored big-endian.
                long overTime = sendInfoEntity.getServeTime() / 1000 + ((sendInfoEntity.getTimeSection()) * 60 * 60);
                dataLength = 4;
                bytes[19] = (byte) (overTime);
                bytes[18] = (byte) (overTime >>> 8);
                bytes[17] = (byte) (overTime >>> 16);
                bytes[16] = (byte) (overTime >>> 24);
            } else if (operationValue == 4) {
                // Value 4 writes 9 serial characters, each cast to its low byte, at 16..24, then
                // 20 manufacture-key bytes at 25..44. lastIndex becomes 54, and the serial number
                // must have at least 9 characters.
                dataLength = 29;
                for (int i = 0; i < 9; i++) {
                    bytes[16 + i] = (byte) serialNumber.charAt(i);
                }
                for (int i = 0; i < 20; i++) {
                    bytes[25 + i] = manufactureKey[i];
                }
            }
            // Any other operation-1 value leaves dataLength 0, so lastIndex is 25 and only the
            // header is signed.
            lastIndex = 16 + dataLength + signatureLength + 1;
            // The signed text is taken from the frame with bounds 3 and 16 + dataLength, which
            // covers the object type through the end of the payload. generateSignature appends the
            // lockEvents counter itself.
            byte[] signatureBuf = generateSignature(oldMainKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(bytes, 3, 16 + dataLength));

            // generateSignature returns exactly 8 bytes, which matches signatureLength, so the
            // checksum slot at lastIndex - 1 stays free.
            for (int i = 0; i < signatureBuf.length; i++) {
                bytes[16 + dataLength + i] = signatureBuf[i];
            }
        } else if (operationType == 2) {
            dataLength = 0;
            lastIndex = 16 + dataLength + signatureLength + 1;
            byte[] workingKey = new byte[21];
            // Object type 4 signs with the raw first 20 manufacture-key bytes. Every other object
            // type derives a 20-byte working key from the room main key and the room events value.
            if (objectType == 4) {//manufacturer
                for (int i = 0; i < 20; i++) {
                    workingKey[i] = manufactureKey[i];
                }
            } else {
                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());
            }


            byte[] signatureBuf = generateSignature(workingKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(bytes, 3, 16));

            for (int i = 0; i < signatureBuf.length; i++) {
                bytes[16 + dataLength + i] = signatureBuf[i];
            }
        } else if (operationType == 3) {
            // This 21-byte buffer is only filled in place on the object-type-4 and value-4 paths.
            // The other paths replace it with a derived key.
            byte[] workingKey = new byte[21];

            if (operationValue == 1 || operationValue == 2) {
                dataLength = 0;
                // A start time of 0 stays 0 with no offset, while a non-zero start time and the
                // end time both get timeSection * 60 added. For example, timeSection 8 adds 480.
                long startTime = sendInfoEntity.getStartTime() == 0 ? 0 : sendInfoEntity.getStartTime() + (sendInfoEntity.getTimeSection() * 60);
                long endTime = sendInfoEntity.getEndTime() + (sendInfoEntity.getTimeSection() * 60);
                int events = 0;
                // Objects 0 and 1 carry a 12-byte payload at 16..27: events, start time and end
                // time, each as the low 32 bits big-endian. Object 1 uses guest events and object
                // 0 uses room events. lastIndex becomes 37.
                if (objectType == 0 || objectType == 1) {
                    if (objectType == 1) {
                        events = sendInfoEntity.getGuestEvents();
                    } else {
                        events = sendInfoEntity.getRoomEvents();
                    }
                    dataLength = 12;
                    bytes[16] = (byte) (events >> 24);
                    bytes[17] = (byte) (events >> 16);
                    bytes[18] = (byte) (events >> 8);
                    bytes[19] = (byte) (events);
                    bytes[20] = (byte) (startTime >> 24);
                    bytes[21] = (byte) (startTime >> 16);
                    bytes[22] = (byte) (startTime >> 8);
                    bytes[23] = (byte) (startTime);
                    bytes[24] = (byte) (endTime >> 24);
                    bytes[25] = (byte) (endTime >> 16);
                    bytes[26] = (byte) (endTime >> 8);
                    bytes[27] = (byte) (endTime);

                } else if (objectType == 2 || objectType == 3 || objectType == 4) {
                    // Objects 2 to 4 carry only the room events value, as 4 big-endian bytes,
                    // giving lastIndex 29. Any other object type leaves dataLength 0 and lastIndex
                    // 25.
                    dataLength = 4;
                    int userId = sendInfoEntity.getRoomEvents();
                    bytes[16] = (byte) (userId >> 24);
                    bytes[17] = (byte) (userId >> 16);
                    bytes[18] = (byte) (userId >> 8);
                    bytes[19] = (byte) (userId);
                }
                lastIndex = 16 + dataLength + signatureLength + 1;
                if (objectType == 0 || objectType == 1) {
                    // The guest key is keyed by the hex string of the room main key. It uses the
                    // same events value that was just put in the payload, so the key and the
                    // payload agree.
                    workingKey = generateGuestWorkingKey(OTAFactory.Bytes2HexString(appMainKey), events, serialNumber);
                } else if (objectType == 2 || objectType == 3) {
                    workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());
                } else {
                    // The whole oldMainKey is copied into the 21-byte buffer. A key longer than 21
                    // bytes throws ArrayIndexOutOfBoundsException, and generateSignature reads 20
                    // bytes, so the key needs 20 or 21 bytes.
                    for (int i = 0; i < oldMainKey.length; i++) {
                        workingKey[i] = oldMainKey[i];
                    }
                }
                byte[] signatureBuf = generateSignature(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, 16 + dataLength));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[16 + dataLength + i] = signatureBuf[i];
                }
            } else if (operationValue == 3) {
                dataLength = 0;
                // Value 3 has no payload and no signature: a 17-byte frame with the checksum at
                // index 16.
                lastIndex = 16 + dataLength + 1;
            } else if (operationValue == 4) {
                // Value 4 signs only the header, with the first 20 bytes of oldMainKey.
                dataLength = 0;
                lastIndex = 16 + dataLength + signatureLength + 1;
                for (int i = 0; i < 20; i++) {
                    workingKey[i] = oldMainKey[i];
                }
                byte[] signatureBuf = generateSignature(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, 16));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[16 + dataLength + i] = signatureBuf[i];
                }
            } else if (operationValue == 5) {
                // Value 5 signs only the header, with the working key derived from the room main
                // key and the room events.
                dataLength = 0;
                lastIndex = 16 + dataLength + signatureLength + 1;
                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());

                byte[] signatureBuf = generateSignature(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, 16));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[16 + dataLength + i] = signatureBuf[i];
                }
            } else {
                // Any other operation-3 value produces a 17-byte header-plus-checksum frame with
                // no signature.
                lastIndex = 16 + 1;
            }
        } else {
            // An unknown operationType produces the same 17-byte unsigned frame.
            lastIndex = 16 + 1;
        }

        // The checksum goes in the last slot. lastIndex - 4 equals the number of bytes from index
        // 3 through index lastIndex - 2. It is computed while bytes 1 and 2 are still zero.
        bytes[lastIndex - 1] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 4, 3);
        packLength = lastIndex;
        // Bytes 1 and 2 hold the total length minus 3, big-endian. For example, a 45-byte frame
        // stores 0x00 and 0x2A.
        bytes[1] = (byte) ((packLength - 3) >>> 8);
        bytes[2] = (byte) (packLength - 3);

        // Only the used prefix is returned, so trailing scratch bytes never leave the method.
        byte[] result = new byte[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            result[i] = bytes[i];
        }
        Log.e("PackMaker", "page data length -> " + result.length);
        return result;
    }

    /**
     * Follows exactly the same layout, branching, keys and signed ranges as makePackage. The
     * difference is that each signature comes from generateSignatureV2, which gives 8 bytes picked
     * from the digest instead of 8 ASCII digits.
     */
    public static byte[] makePackageV2(SendInfoEntity sendInfoEntity, int objectType, int operationType, int operationValue) {
        byte[] bytes = new byte[256];
        byte[] appMainKey = sendInfoEntity.getRoomMainKey().getBytes();
        byte[] publicAppMainKey = sendInfoEntity.getRoomMainKey().getBytes();
        byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes();
        byte[] oldMainKey = sendInfoEntity.getOldMainKey().getBytes();
        String serialNumber = sendInfoEntity.getSerialNumber();
        int dataLength = 0;
        int signatureLength = 8;
        int lastIndex = 16 + dataLength + signatureLength + 1;
        int packLength;

        bytes[0] = (byte) 0XAA;

        bytes[3] = (byte) objectType;
        for (int i = 0; i < 10; i++) {
            bytes[i + 4] = publicAppMainKey[i];
        }
        bytes[15] = (byte) operationValue;
        bytes[14] = (byte) operationType;
        if (operationType == 1) {
            if (operationValue == 1) {
                dataLength = 20;
                for (int i = 0; i < 20; i++) {
                    bytes[16 + i] = appMainKey[i];
                }
            } else if (operationValue == 2) {
                long serviceTime = sendInfoEntity.getServeTime();
                dataLength = 4;
                bytes[19] = (byte) (serviceTime);
                bytes[18] = (byte) (serviceTime >>> 8);
                bytes[17] = (byte) (serviceTime >>> 16);
                bytes[16] = (byte) (serviceTime >>> 24);
            } else if (operationValue == 3) {
                // This is the same seconds-plus-offset value as makePackage operation 1/3, stored
                // big-endian at 16..19.
                long overTime = sendInfoEntity.getServeTime() / 1000 + ((sendInfoEntity.getTimeSection()) * 60 * 60);
                dataLength = 4;
                bytes[19] = (byte) (overTime);
                bytes[18] = (byte) (overTime >>> 8);
                bytes[17] = (byte) (overTime >>> 16);
                bytes[16] = (byte) (overTime >>> 24);
            } else if (operationValue == 4) {
                dataLength = 29;
                for (int i = 0; i < 9; i++) {
                    bytes[16 + i] = (byte) serialNumber.charAt(i);
                }
                for (int i = 0; i < 20; i++) {
                    bytes[25 + i] = manufactureKey[i];
                }
            }
            lastIndex = 16 + dataLength + signatureLength + 1;
            // The key and input are the same as in makePackage. Because generatePswV2 picks the
            // bytes, the 8 signature bytes can take any value from 0 to 255.
            byte[] signatureBuf = generateSignatureV2(oldMainKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(bytes, 3, 16 + dataLength));

            for (int i = 0; i < signatureBuf.length; i++) {
                bytes[16 + dataLength + i] = signatureBuf[i];
            }
        } else if (operationType == 2) {
            dataLength = 0;
            lastIndex = 16 + dataLength + signatureLength + 1;
            byte[] workingKey = new byte[21];
            if (objectType == 4) {//manufacturer
                for (int i = 0; i < 20; i++) {
                    workingKey[i] = manufactureKey[i];
                }
            } else {
                // For objects other than type 4, the room working key depends on the current room
                // events value of the entity.
                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());
            }


            byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(bytes, 3, 16));

            for (int i = 0; i < signatureBuf.length; i++) {
                bytes[16 + dataLength + i] = signatureBuf[i];
            }
        } else if (operationType == 3) {
            byte[] workingKey = new byte[21];

            if (operationValue == 1 || operationValue == 2) {
                dataLength = 0;
                long startTime = sendInfoEntity.getStartTime() == 0 ? 0 : sendInfoEntity.getStartTime() + (sendInfoEntity.getTimeSection() * 60);
                long endTime = sendInfoEntity.getEndTime() + (sendInfoEntity.getTimeSection() * 60);
                int events = 0;
                if (objectType == 0 || objectType == 1) {
                    if (objectType == 1) {
                        events = sendInfoEntity.getGuestEvents();
                    } else {
                        events = sendInfoEntity.getRoomEvents();
                    }
                    dataLength = 12;
                    bytes[16] = (byte) (events >> 24);
                    bytes[17] = (byte) (events >> 16);
                    bytes[18] = (byte) (events >> 8);
                    bytes[19] = (byte) (events);
                    bytes[20] = (byte) (startTime >> 24);
                    bytes[21] = (byte) (startTime >> 16);
                    bytes[22] = (byte) (startTime >> 8);
                    bytes[23] = (byte) (startTime);
                    bytes[24] = (byte) (endTime >> 24);
                    bytes[25] = (byte) (endTime >> 16);
                    bytes[26] = (byte) (endTime >> 8);
                    bytes[27] = (byte) (endTime);

                } else if (objectType == 2 || objectType == 3 || objectType == 4) {
                    dataLength = 4;
                    int userId = sendInfoEntity.getRoomEvents();
                    bytes[16] = (byte) (userId >> 24);
                    bytes[17] = (byte) (userId >> 16);
                    bytes[18] = (byte) (userId >> 8);
                    bytes[19] = (byte) (userId);
                }
                lastIndex = 16 + dataLength + signatureLength + 1;
                if (objectType == 0 || objectType == 1) {
                    // The guest working key uses the payload's events value. The signature then
                    // covers the 12-byte payload.
                    workingKey = generateGuestWorkingKey(OTAFactory.Bytes2HexString(appMainKey), events, serialNumber);
                } else if (objectType == 2 || objectType == 3) {
                    workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());
                } else {
                    for (int i = 0; i < oldMainKey.length; i++) {
                        workingKey[i] = oldMainKey[i];
                    }
                }
                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, 16 + dataLength));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[16 + dataLength + i] = signatureBuf[i];
                }
            } else if (operationValue == 3) {
                dataLength = 0;
                lastIndex = 16 + dataLength + 1;
            } else if (operationValue == 4) {
                dataLength = 0;
                lastIndex = 16 + dataLength + signatureLength + 1;
                for (int i = 0; i < 20; i++) {
                    workingKey[i] = oldMainKey[i];
                }
                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, 16));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[16 + dataLength + i] = signatureBuf[i];
                }
            } else if (operationValue == 5) {
                dataLength = 0;
                lastIndex = 16 + dataLength + signatureLength + 1;
                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());

                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, 16));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[16 + dataLength + i] = signatureBuf[i];
                }
            } else {
                // This path returns a 17-byte unsigned frame, as in makePackage.
                lastIndex = 16 + 1;
            }
        } else {
            lastIndex = 16 + 1;
        }

        // The checksum and length are handled as in makePackage: the checksum at lastIndex - 1,
        // then the length minus 3 in bytes 1 and 2.
        bytes[lastIndex - 1] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 4, 3);
        packLength = lastIndex;
        bytes[1] = (byte) ((packLength - 3) >>> 8);
        bytes[2] = (byte) (packLength - 3);

        byte[] result = new byte[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            result[i] = bytes[i];
        }
        Log.e("PackMaker", "page data length -> " + result.length);
        return result;
    }

    /**
     * Builds a frame with an 8-byte header: 0xAA, a constant 0x10, a length byte, the object type,
     * the operation type, the operation value and two zero bytes. The payload starts at index 8.
     * Bytes 4 up to the payload's end are AES-encrypted with the manufacture key and written back
     * at index 4. Then an 8-byte generateSignatureV2 signature covers index 3 through the
     * ciphertext, and a checksum follows. It returns null if encryption throws.
     */
    public static byte[] makePackageV3(SendInfoEntity sendInfoEntity, int objectType, int operationType, int operationValue) {
        byte[] bytes = new byte[256];
        // Resets the caller's room and guest events to 0, and the caller sees this after the call
        // returns. Every room working key derived below therefore uses events 0.
        sendInfoEntity.setRoomEvents(0);
        sendInfoEntity.setGuestEvents(0);
        byte[] appMainKey = sendInfoEntity.getRoomMainKey().getBytes();
        byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes();
        byte[] oldMainKey = sendInfoEntity.getOldMainKey().getBytes();
        String serialNumber = sendInfoEntity.getSerialNumber();
        int dataLength = 0;
        // Starts at 8 so that operations with no payload leave the checksum at index 8 and give a
        // 9-byte frame.
        int lastIndex = 8;

        bytes[0] = (byte) 0XAA;
        bytes[3] = (byte) objectType;
        bytes[4] = (byte) operationType;
        bytes[5] = (byte) operationValue;
        bytes[6] = (byte) 0;
        bytes[7] = (byte) 0;
        byte[] workingKey = new byte[21];
        if (operationType == 1) {
            //0x01
            if (operationValue == 1) {
                //0x01
                dataLength = 20;
                for (int i = 0; i < 20; i++) {
                    // Value 1 puts 20 room-key bytes at 8..27. That gives lastIndex 28 and a
                    // 24-byte encryption input.
                    bytes[8 + i] = appMainKey[i];
                }
                lastIndex = 8 + dataLength;
            } else if (operationValue == 2) {
                //0x02
                long serviceTime = sendInfoEntity.getServeTime() ;
                // Value 2 stores the low 32 bits of getServeTime big-endian at 8..11. lastIndex is
                // 12, so 8 bytes are encrypted.
                dataLength = 4;
                bytes[11] = (byte) (serviceTime);
                bytes[10] = (byte) (serviceTime >>> 8);
                bytes[9] = (byte) (serviceTime >>> 16);
                bytes[8] = (byte) (serviceTime >>> 24);
                lastIndex = 8 + dataLength;
            } else if (operationValue == 3) {
                //0x03
                long overTime = sendInfoEntity.getServeTime() / 1000 + ((sendInfoEntity.getTimeSection()) * 60 * 60);
                // Value 3 stores getServeTime / 1000 plus timeSection * 3600, big-endian at 8..11.
                dataLength = 4;
                bytes[11] = (byte) (overTime);
                bytes[10] = (byte) (overTime >>> 8);
                bytes[9] = (byte) (overTime >>> 16);
                bytes[8] = (byte) (overTime >>> 24);
                lastIndex = 8 + dataLength;
            } else if (operationValue == 4) {
                //0x04
                dataLength = 29;
                // Value 4 puts 9 serial characters at 8..16 and 20 manufacture-key bytes at
                // 17..36. lastIndex becomes 37 and 33 bytes are encrypted.
                for (int i = 0; i < 9; i++) {
                    bytes[8 + i] = (byte) serialNumber.charAt(i);
                }
                for (int i = 0; i < 20; i++) {
                    bytes[17 + i] = manufactureKey[i];
                }
                lastIndex = 8 + 9 + 20;
            }else if (operationValue == 6){
                //0x06 配置开关门方向，手动自动锁门时间，即将门锁时间
                dataLength = 10;
                // Value 6 layout: 8 is direction, 9 is autoClose, 10 and 11 are the two
                // open-to-close times, 12 and 13 stay zero, and 14..17 hold the system time
                // big-endian. lastIndex is 18, so 14 bytes are encrypted.
                bytes[8] = (byte) sendInfoEntity.getDirection();
                bytes[9] = (byte) sendInfoEntity.getAutoClose();
                bytes[10] = (byte) sendInfoEntity.getTimeOpenToClose1();
                bytes[11] = (byte) sendInfoEntity.getTimeOpenToClose2();
                long time = sendInfoEntity.getSystemTime();
                bytes[14] = (byte) (time >> 24);
                bytes[15] = (byte) (time >> 16);
                bytes[16] = (byte) (time >> 8);
                bytes[17] = (byte) (time);
                lastIndex = 8+dataLength;
            }
            // The encryption input is bytes 4..lastIndex-1, covering type, value, two zero bytes
            // and the payload. An operation-1 value not listed leaves lastIndex 8, so only those 4
            // header bytes are encrypted.
            byte[] dst = new byte[lastIndex-4];
            System.arraycopy(bytes,4,dst,0,dst.length);

            byte[] encrypt;
            try {
                // The output is trimmed by input length. A 16-byte input keeps the first 16 output
                // bytes. Another non-zero multiple of 16 drops the last 16 output bytes. Any other
                // length keeps the output as returned. An exception makes the whole method return
                // null.
                encrypt = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
                if (dst.length == 16) {
                    byte[] re = new byte[16];
                    System.arraycopy(encrypt, 0, re, 0, 16);
                    encrypt = re;
                } else if (dst.length % 16 == 0) {
                    if (dst.length != 0) {
                        byte[] re = new byte[encrypt.length - 16];
                        System.arraycopy(encrypt, 0, re, 0, encrypt.length - 16);
                        encrypt = re;
                    } else {
                        encrypt = new byte[0];
                    }
                } else if (dst.length % 16 == 0) {
                    encrypt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // The ciphertext overwrites the frame from index 4. Bytes 0..3 (marker, length
            // placeholders and object type) stay in clear.
            for (int i = 0; i < encrypt.length; i++) {
                bytes[4 + i] = encrypt[i];
            }

            // From here the frame length follows the ciphertext length, not the plaintext length.
            // The loop below zeroes everything past the ciphertext, so no plaintext bytes are left
            // in the buffer after it.
            lastIndex = 4 + encrypt.length;
            
            //清空
            for (int i = lastIndex; i < bytes.length; i++) {
                bytes[i] = 0;
            }

            // The signature is keyed by the first 20 bytes of oldMainKey. It covers the object
            // type plus the ciphertext, and the lockEvents counter is appended inside
            // generateSignatureV2.
            byte[] signatureBuf = generateSignatureV2(oldMainKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));
            for (int i = 0; i < signatureBuf.length; i++) {
                bytes[lastIndex + i] = signatureBuf[i];
            }
            // After the 8 signature bytes, lastIndex points at the checksum slot rather than one
            // past it.
            lastIndex += 8;
        } else if (operationType == 2) {
            //0x02操作

            dataLength = 4;
            // Operation 2 has no payload. The 4 bytes at 4..7 (type, value and two zeros) are
            // encrypted on their own.
            lastIndex = 4 + dataLength;

            byte[] dst = new byte[4];
            System.arraycopy(bytes, 4, dst, 0, 4);

            byte[] encrypt;
            try {
                encrypt = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
                if (dst.length == 16) {
                    byte[] re = new byte[16];
                    System.arraycopy(encrypt, 0, re, 0, 16);
                    encrypt = re;
                } else if (dst.length % 16 == 0) {
                    if (dst.length != 0) {
                        byte[] re = new byte[encrypt.length - 16];
                        System.arraycopy(encrypt, 0, re, 0, encrypt.length - 16);
                        encrypt = re;
                    } else {
                        encrypt = new byte[0];
                    }
                } else if (dst.length % 16 == 0) {
                    encrypt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            for (int i = 0; i < encrypt.length; i++) {
                bytes[4 + i] = encrypt[i];
            }

            lastIndex = 4 + encrypt.length;

            //清空
            for (int i = lastIndex; i < bytes.length; i++) {
                bytes[i] = 0;
            }

            // The key choice matches makePackage operation 2. Because of the reset above, the room
            // working key here is derived with events 0.
            if (objectType == 4) {
                //制造商的workingKey : manufactorKey
                for (int i = 0; i < 20; i++) {
                    workingKey[i] = manufactureKey[i];
                }
            } else {
                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());
            }


            byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                    OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

            for (int i = 0; i < signatureBuf.length; i++) {
                bytes[lastIndex + i] = signatureBuf[i];
            }

            lastIndex += 8;
        } else if (operationType == 3) {
            //0x03
            workingKey = new byte[21];

            if (operationValue == 1 || operationValue == 2) {
                dataLength = 0;
                // Start and end times get the same timeSection * 60 offset as in makePackage, and
                // a start time of 0 stays 0.
                long startTime = sendInfoEntity.getStartTime() == 0 ? 0 : sendInfoEntity.getStartTime() + (sendInfoEntity.getTimeSection() * 60);
                long endTime = sendInfoEntity.getEndTime() + (sendInfoEntity.getTimeSection() * 60);

                if (objectType == 0 || objectType == 1) {
                    // Objects 0 and 1 get zeros at 6..9 in place of an events value, start at
                    // 10..13 and end at 14..17. lastIndex is 20, so exactly 16 bytes are encrypted
                    // and the first 16 output bytes are kept.
                    dataLength = 12;
                    bytes[6] = (byte) 0;
                    bytes[7] = (byte) 0;
                    bytes[8] = (byte) 0;
                    bytes[9] = (byte) 0;

                    bytes[10] = (byte) (startTime >> 24);
                    bytes[11] = (byte) (startTime >> 16);
                    bytes[12] = (byte) (startTime >> 8);
                    bytes[13] = (byte) (startTime);
                    bytes[14] = (byte) (endTime >> 24);
                    bytes[15] = (byte) (endTime >> 16);
                    bytes[16] = (byte) (endTime >> 8);
                    bytes[17] = (byte) (endTime);

                } else if (objectType == 2 || objectType == 3 || objectType == 4) {
                    // Objects 2 to 4 get only zeros at 6..9. lastIndex is 12, so 8 bytes are
                    // encrypted.
                    dataLength = 4;
                    bytes[6] = (byte) 0;
                    bytes[7] = (byte) 0;
                    bytes[8] = (byte) 0;
                    bytes[9] = (byte) 0;
                }
                lastIndex = 8 + dataLength;

                byte[] dst = new byte[lastIndex-4];
                System.arraycopy(bytes,4,dst,0,dst.length);

                byte[] encrypt;
                try {
                    // Only this branch passes the first 16 characters of the manufacture key. A
                    // shorter key makes substring throw inside the try, and the method then
                    // returns null.
                    encrypt = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey().substring(0, 16));
                    if (dst.length == 16) {
                        byte[] re = new byte[16];
                        System.arraycopy(encrypt, 0, re, 0, 16);
                        encrypt = re;
                    } else if (dst.length % 16 == 0) {
                        if (dst.length != 0) {
                            byte[] re = new byte[encrypt.length - 16];
                            System.arraycopy(encrypt, 0, re, 0, encrypt.length - 16);
                            encrypt = re;
                        } else {
                            encrypt = new byte[0];
                        }
                    } else if (dst.length % 16 == 0) {
                        encrypt = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < encrypt.length; i++) {
                    bytes[4 + i] = encrypt[i];
                }

                lastIndex = 4 + encrypt.length;

                //清空
                for (int i = lastIndex; i < bytes.length; i++) {
                    bytes[i] = 0;
                }


                if (objectType == 0 || objectType == 1) {
                    // The guest key is derived with events 0, matching the zeroed events bytes
                    // above.
                    workingKey = generateGuestWorkingKey(OTAFactory.Bytes2HexString(appMainKey), 0, serialNumber);
                } else if (objectType == 2 || objectType == 3) {
                    workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());
                } else {
                    // As in makePackage, the old main key must fit the 21-byte buffer and supply
                    // the 20 bytes that the signature reads.
                    for (int i = 0; i < oldMainKey.length; i++) {
                        workingKey[i] = oldMainKey[i];
                    }
                }
                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[lastIndex + i] = signatureBuf[i];
                }

                lastIndex += 8;
            } else if (operationValue == 3) {
                //0x03
                dataLength = 0;
                // Value 3 has no encryption and no signature: a 9-byte frame with the checksum at
                // 8 and a length byte of 6.
                lastIndex = 8;
            } else if (operationValue == 4) {
                //0x04
                dataLength = 4;
                // Value 4 encrypts the 4 header bytes 4..7 and signs them with the first 20 bytes
                // of oldMainKey.
                lastIndex = 8;

                byte[] dst = new byte[4];
                System.arraycopy(bytes, 4, dst, 0, 4);

                byte[] encrypt;
                try {
                    encrypt = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
                    if (dst.length == 16) {
                        byte[] re = new byte[16];
                        System.arraycopy(encrypt, 0, re, 0, 16);
                        encrypt = re;
                    } else if (dst.length % 16 == 0) {
                        if (dst.length != 0) {
                            byte[] re = new byte[encrypt.length - 16];
                            System.arraycopy(encrypt, 0, re, 0, encrypt.length - 16);
                            encrypt = re;
                        } else {
                            encrypt = new byte[0];
                        }
                    } else if (dst.length % 16 == 0) {
                        encrypt = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < encrypt.length; i++) {
                    bytes[4 + i] = encrypt[i];
                }

                lastIndex = 4 + encrypt.length;
                //清空
                for (int i = lastIndex; i < bytes.length; i++) {
                    bytes[i] = 0;
                }

                for (int i = 0; i < 20; i++) {
                    workingKey[i] = oldMainKey[i];
                }
                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[lastIndex + i] = signatureBuf[i];
                }

                lastIndex += 8;
            } else if (operationValue == 5) {
                //0x05
                dataLength = 4;
                // Value 5 encrypts the 4 header bytes and signs them with the room working key
                // derived from events 0.
                lastIndex = 8;

                byte[] dst = new byte[4];
                System.arraycopy(bytes, 4, dst, 0, 4);

                byte[] encrypt;
                try {
                    encrypt = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
                    if (dst.length == 16) {
                        byte[] re = new byte[16];
                        System.arraycopy(encrypt, 0, re, 0, 16);
                        encrypt = re;
                    } else if (dst.length % 16 == 0) {
                        if (dst.length != 0) {
                            byte[] re = new byte[encrypt.length - 16];
                            System.arraycopy(encrypt, 0, re, 0, encrypt.length - 16);
                            encrypt = re;
                        } else {
                            encrypt = new byte[0];
                        }
                    } else if (dst.length % 16 == 0) {
                        encrypt = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < encrypt.length; i++) {
                    bytes[4 + i] = encrypt[i];
                }

                lastIndex = 4 + encrypt.length;
                //清空
                for (int i = lastIndex; i < bytes.length; i++) {
                    bytes[i] = 0;
                }

                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());

                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[lastIndex + i] = signatureBuf[i];
                }
                lastIndex += 8;
            } else if (operationValue == 0x11||operationValue == 0x12){
                //0x11指定开门 0x12指定关门
                dataLength = 10;
                // Values 0x11 and 0x12 use a 10-byte payload at 8..17, so 14 bytes from index 4
                // are encrypted.
                lastIndex = 8 + dataLength;

                //固定值
                bytes[8] = (byte) 1;

                // The low 32 bits of the system time go big-endian at 9..12. Byte 8 holds 1 and
                // 13..17 are zero.
                long time = sendInfoEntity.getSystemTime();
                bytes[9] = (byte) (time >> 24);
                bytes[10] = (byte) (time >> 16);
                bytes[11] = (byte) (time >> 8);
                bytes[12] = (byte) (time);
                //补零
                bytes[13] = (byte) 0;
                bytes[14] = (byte) 0;
                bytes[15] = (byte) 0;
                bytes[16] = (byte) 0;
                bytes[17] = (byte) 0;

                byte[] dst = new byte[14];
                System.arraycopy(bytes, 4, dst, 0, dst.length);

                byte[] encrypt;
                try {
                    encrypt = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
                    if (dst.length == 16) {
                        byte[] re = new byte[16];
                        System.arraycopy(encrypt, 0, re, 0, 16);
                        encrypt = re;
                    } else if (dst.length % 16 == 0) {
                        if (dst.length != 0) {
                            byte[] re = new byte[encrypt.length - 16];
                            System.arraycopy(encrypt, 0, re, 0, encrypt.length - 16);
                            encrypt = re;
                        } else {
                            encrypt = new byte[0];
                        }
                    } else if (dst.length % 16 == 0) {
                        encrypt = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                for (int i = 0; i < encrypt.length; i++) {
                    bytes[4 + i] = encrypt[i];
                }

                lastIndex = 4 + encrypt.length;
                //清空
                for (int i = lastIndex; i < bytes.length; i++) {
                    bytes[i] = 0;
                }

                // Signed with the room working key, which uses events 0 because of the reset at
                // the top.
                workingKey = generateWorkingKey(appMainKey, sendInfoEntity.getRoomEvents());

                byte[] signatureBuf = generateSignatureV2(workingKey, sendInfoEntity.getLockEvents(),
                        OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

                for (int i = 0; i < signatureBuf.length; i++) {
                    bytes[lastIndex + i] = signatureBuf[i];
                }
                lastIndex += 8;

            }
        }

        // Here the checksum sits at lastIndex itself, and lastIndex - 3 equals the number of bytes
        // from 3 through lastIndex - 1. Byte 1 is the constant 0x10 and byte 2 is lastIndex - 2,
        // which is the total length minus 3. For example, value 3 gives 9 bytes and a length byte
        // of 6.
        bytes[lastIndex] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 3, 3);
        bytes[1] = (byte) 0x10;
        bytes[2] = (byte) (lastIndex - 2);

        byte[] result = new byte[lastIndex + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = bytes[i];
        }
        return result;
    }

    /**
     * Runs HMAC-SHA1 keyed by roomKey over an 8-byte message: four zero bytes, then events
     * big-endian. The result is the 20-byte working key used to sign room operations. roomKey must
     * fit the 64-byte key block, and one longer than 72 bytes throws.
     */
    public static byte[] generateWorkingKey(byte[] roomKey, int events) {

        // 72 bytes hold the 64-byte key block plus the 8-byte message.
        byte[] mByteArray = new byte[72];

        for (int i = 0; i < roomKey.length; i++) {
            mByteArray[i] = roomKey[i];
        }

        // The XOR works in place, so xorKey is the same array. The key bytes become the
        // inner-padded block, and bytes 64..67 keep the message's leading zeros.
        byte[] xorKey = XOR64BufferWith36(mByteArray);

        xorKey[64 + 4] = (byte) (events >> 24);
        xorKey[64 + 5] = (byte) (events >> 16);
        xorKey[64 + 6] = (byte) (events >> 8);
        xorKey[64 + 7] = (byte) (events);

        byte[] xorKeyDigest = SHA1.digest(xorKey);

        // This second buffer is 64 bytes of key block plus room for the 20-byte inner digest,
        // which the outer hash covers.
        mByteArray = new byte[84];
        for (int i = 0; i < roomKey.length; i++) {
            mByteArray[i] = roomKey[i];
        }
        byte[] roomKeyBuf = XOR64BufferWith5c(mByteArray);

        for (int i = 0; i < xorKeyDigest.length; i++) {
            roomKeyBuf[64 + i] = xorKeyDigest[i];
        }

        byte[] workingKey = SHA1.digest(roomKeyBuf);
        return workingKey;
    }

    /**
     * Builds the message as events big-endian at 0..3, zeros at 4..6, the serial characters from
     * 7, and a final zero byte. For example, a 9-character serial gives 17 bytes. It then runs
     * hmacSha1 keyed by the given key string, which needs at least 20 characters.
     */
    public static byte[] generateGuestWorkingKey(String publicAppMainKey, int events, String serialNumber) {
        byte[] mByteArray = new byte[serialNumber.length() + 1 + 7];
        mByteArray[0] = (byte) (events >> 24);
        mByteArray[1] = (byte) (events >> 16);
        mByteArray[2] = (byte) (events >> 8);
        mByteArray[3] = (byte) (events);
        for (int i = 0; i < serialNumber.length(); i++) {
            mByteArray[1 + 6 + i] = (byte) serialNumber.charAt(i);
        }

        // The message bytes pass through OTAFactory.byteToString, and hmacSha1 casts each
        // resulting char back to its low byte.
        return hmacSha1(publicAppMainKey, OTAFactory.byteToString(mByteArray));
    }

    /**
     * HMAC-SHA1 keyed by the first 20 characters of key, each cast to a byte, over the message
     * characters, each cast to a byte. It returns a 20-byte digest and throws if key has fewer
     * than 20 characters.
     */
    private static byte[] hmacSha1(String key, String stringBuf) {

        // The 64-byte inner key block is followed by one byte per message character.
        byte[] mByteArray = new byte[stringBuf.length() + 64];
        for (int i = 0; i < 20; i++) {
            mByteArray[i] = (byte) key.charAt(i);
        }
        byte[] xorKey = XOR64BufferWith36(mByteArray);

        for (int i = 0; i < stringBuf.length(); i++) {
            xorKey[64 + i] = (byte) stringBuf.charAt(i);
        }

        byte[] xorKeyDigest = SHA1.digest(xorKey);

        mByteArray = new byte[84];
        for (int i = 0; i < 20; i++) {
            mByteArray[i] = (byte) key.charAt(i);
        }
        byte[] roomKeyBuf = XOR64BufferWith5c(mByteArray);

        for (int i = 0; i < xorKeyDigest.length; i++) {
            roomKeyBuf[64 + i] = xorKeyDigest[i];
        }

        byte[] workingKey = SHA1.digest(roomKeyBuf);

        return workingKey;
    }

    /**
     * HMAC-SHA1 keyed by the first 20 bytes of workingKey over the message characters followed by
     * lockEvent big-endian. generatePsw then reduces the digest to 8 ASCII digits. Any change to
     * the counter, the key or one frame byte gives a different signature.
     */
    public static byte[] generateSignature(byte[] workingKey, int lockEvent, String stringBuf) {
        int counter = lockEvent;
        // The buffer holds the 64-byte key block, the message, and 4 bytes for the counter.
        byte[] mByteArray = new byte[stringBuf.length() + 64 + 4];

        for (int i = 0; i < 20; i++) {
            mByteArray[i] = workingKey[i];
        }

        byte[] xorKey = XOR64BufferWith36(mByteArray);

        for (int i = 0; i < stringBuf.length(); i++) {
            xorKey[64 + i] = (byte) stringBuf.charAt(i);
        }

        // The counter sits directly after the message, so the signature binds the frame text to
        // that lockEvents value.
        xorKey[64 + stringBuf.length()] = (byte) (counter >> 24);
        xorKey[64 + stringBuf.length() + 1] = (byte) (counter >> 16);
        xorKey[64 + stringBuf.length() + 2] = (byte) (counter >> 8);
        xorKey[64 + stringBuf.length() + 3] = (byte) counter;

        byte[] xorKeyDigest = SHA1.digest(xorKey);

        mByteArray = new byte[84];
        for (int i = 0; i < 20; i++) {
            mByteArray[i] = workingKey[i];
        }
        byte[] roomKeyBuf = XOR64BufferWith5c(mByteArray);

        for (int i = 0; i < xorKeyDigest.length; i++) {
            roomKeyBuf[64 + i] = xorKeyDigest[i];
        }

        byte[] workingKeyDigest = SHA1.digest(roomKeyBuf);

        // Reduces the 20-byte outer digest to 8 decimal digit characters.
        byte[] result = generatePsw(workingKeyDigest);

        return result;
    }

    /**
     * Uses the same HMAC-SHA1 over message plus counter as generateSignature. The 8 returned bytes
     * are chosen by generatePswV2 rather than formed as digits.
     */
    public static byte[] generateSignatureV2(byte[] workingKey, int lockEvent, String stringBuf) {
        int counter = lockEvent;
        byte[] mByteArray = new byte[stringBuf.length() + 64 + 4];

        for (int i = 0; i < 20; i++) {
            mByteArray[i] = workingKey[i];
        }

        byte[] xorKey = XOR64BufferWith36(mByteArray);

        for (int i = 0; i < stringBuf.length(); i++) {
            xorKey[64 + i] = (byte) stringBuf.charAt(i);
        }

        xorKey[64 + stringBuf.length()] = (byte) (counter >> 24);
        xorKey[64 + stringBuf.length() + 1] = (byte) (counter >> 16);
        xorKey[64 + stringBuf.length() + 2] = (byte) (counter >> 8);
        xorKey[64 + stringBuf.length() + 3] = (byte) counter;

        byte[] xorKeyDigest = SHA1.digest(xorKey);

        mByteArray = new byte[84];
        for (int i = 0; i < 20; i++) {
            mByteArray[i] = workingKey[i];
        }
        byte[] roomKeyBuf = XOR64BufferWith5c(mByteArray);

        for (int i = 0; i < xorKeyDigest.length; i++) {
            roomKeyBuf[64 + i] = xorKeyDigest[i];
        }

        byte[] workingKeyDigest = SHA1.digest(roomKeyBuf);

        byte[] bytes = generatePswV2(workingKeyDigest);

        return bytes;
    }


    /**
     * Uses each of digest bytes 16..19 as two 4-bit indexes into digest bytes 0..15, giving 8
     * output bytes. For example, if digest[16] is 0x3A, result[0] is digest[3] and result[1] is
     * digest[10].
     */
    public static byte[] generatePswV2(byte[] digest) {
        byte[] result = new byte[8];
        for (int i = 0; i < (8 / 2); i++) {
            // temp is sign-extended, but masking after the shift still yields the nibble. For
            // example, 0xF2 becomes -14, which gives a = 15 and b = 2.
            int temp = digest[i + 16];
            int a = (temp >> 4) & 0x0f;
            int b = temp & 0x0f;

            // Indexes can only reach 0..15, so bytes 16..19 act only as selectors and never reach
            // the output directly.
            result[i * 2] = digest[a];
            result[i * 2 + 1] = digest[b];
        }
        return result;
    }

    /**
     * Turns a 20-byte digest into 8 ASCII digits. It reads 4 bytes at an offset taken from the
     * last byte, makes the value non-negative, and keeps its last 8 decimal digits.
     */
    public static byte[] generatePsw(byte[] digest) {
        byte[] resulting = new byte[8];
        //最后一个字节的低四位作为偏移
        int offset = digest[19] & 0x0f;
        int hotpValue;
        //取8位十进制数字
        hotpValue = hotp4ToInt(digest, offset) % 100000000;
        // Digits are written from the right as '0'..'9' (ASCII 48..57), and positions left over
        // after the value reaches 0 get '0'. For example, 1234567 becomes "01234567".
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                resulting[7 - i] = (byte) 48;
            }
            resulting[7 - i] = (byte) (hotpValue % 10 + 48);
            hotpValue = hotpValue / 10;
        }
        //返回：密码
        return resulting;
    }

    /**
     * Reads 4 bytes from offset, each treated as unsigned, into a big-endian int. A first byte of
     * 0x80 or more makes the result negative.
     */
    public static int byte4ToInt(byte[] digest, int offset) {
        int a;
        int b;
        int c;
        int d;
        a = digest[offset] & 0xff;
        b = digest[offset + 1] & 0xff;
        c = digest[offset + 2] & 0xff;
        d = digest[offset + 3] & 0xff;
        return (a << 24) | (b << 16) | (c << 8) | (d);
    }

    /**
     * Same as byte4ToInt, but the first byte is masked with 0x7f, so the result stays in
     * 0..2^31-1.
     */
    public static int hotp4ToInt(byte[] digest, int offset) {
        int a;
        int b;
        int c;
        int d;
        a = digest[offset] & 0x7f;
        b = digest[offset + 1] & 0xff;
        c = digest[offset + 2] & 0xff;
        d = digest[offset + 3] & 0xff;
        return (a << 24) | (b << 16) | (c << 8) | (d);
    }

    /**
     * XORs the first 64 bytes in place with 0x36, the HMAC inner pad byte, and returns the same
     * array. The buffer must be at least 64 bytes long.
     */
    private static byte[] XOR64BufferWith36(byte[] buffer64) {
        for (int i = 0; i < 64; i++) {
            buffer64[i] ^= 0x36;
        }

        return buffer64;
    }

    /**
     * XORs the first 64 bytes in place with 0x5c, the HMAC outer pad byte, and returns the same
     * array.
     */
    private static byte[] XOR64BufferWith5c(byte[] buffer64) {
        for (int i = 0; i < 64; i++) {
            buffer64[i] ^= 0x5c;
        }
        return buffer64;
    }

    /**
     * Builds a 29-byte frame with a 16-byte header. Header bytes 4..13 are the first 10 bytes of
     * the user id, the operation is 3, and the value is 17 to open or 18 to close. A 4-byte date
     * payload follows, then a generateSignatureV2 signature keyed by the room working key, then a
     * checksum. The user id must give at least 10 bytes.
     */
    public static byte[] openOrCloseWithTime(SendInfoEntity sendInfoEntity, int objectType, boolean open, long date) {
        byte[] bytes = new byte[256];
        byte[] userId = sendInfoEntity.getUserId().getBytes();
        byte[] publicAppMainKey = sendInfoEntity.getRoomMainKey().getBytes();
        int dataLength = 4;
        int signatureLength = 8;
        int lastIndex = 16 + dataLength + signatureLength + 1;
        int packLength;

        bytes[0] = (byte) 0XAA;

        bytes[3] = (byte) objectType;
        for (int i = 0; i < 10; i++) {
            bytes[i + 4] = userId[i];
        }
        int operationType = 3;
        int operationValue = open ? 17 : 18;


        bytes[14] = (byte) operationType;
        bytes[15] = (byte) operationValue;

        // The low 32 bits of date are stored big-endian as passed, with no offset or unit change.
        bytes[16] = (byte) (date >>> 24);
        bytes[17] = (byte) (date >>> 16);
        bytes[18] = (byte) (date >>> 8);
        bytes[19] = (byte) (date);

        // The signed range runs from the object type through the date, and the room working key is
        // derived from the entity's current room events.
        byte[] signatureBuf = generateSignatureV2(generateWorkingKey(publicAppMainKey, sendInfoEntity.getRoomEvents()), sendInfoEntity.getLockEvents(),
                OTAFactory.Bytes2AsciiString(bytes, 3, 16 + dataLength));

        for (int i = 0; i < signatureBuf.length; i++) {
            bytes[16 + dataLength + i] = signatureBuf[i];
        }

        // The checksum lands at index 28, using the same count convention as makePackage.
        bytes[lastIndex - 1] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 4, 3);

        packLength = lastIndex;
        // Byte 1 is the constant 0x10 rather than a high length byte. Byte 2 is 29 - 3 = 26.
        bytes[1] = (byte) 0x10;
        bytes[2] = (byte) (packLength - 3);

        byte[] result = new byte[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            result[i] = bytes[i];
        }
        Log.e("PackMaker", "page data -> " + OTAFactory.Bytes2HexString(result));
        return result;
    }

    /**
     * Builds a 35-byte frame with a 16-byte header for manufacturer operation 1/6. Header bytes
     * 4..13 are the first 10 user-id bytes. The 10-byte settings payload is signed with
     * generateSignatureV2 keyed by the first 20 manufacture-key bytes.
     */
    public static byte[] setAutoCloseWithTime(boolean autoOpen, boolean autoCloseOpen, int counter, SendInfoEntity sendInfoEntity) {
        byte[] bytes = new byte[256];
        byte[] userId = sendInfoEntity.getUserId().getBytes();
        byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes();
        int dataLength = 10;
        int signatureLength = 8;
        int lastIndex = 16 + dataLength + signatureLength + 1;
        int packLength;

        bytes[0] = (byte) 0XAA;

        int objectType = 4;
        bytes[3] = (byte) objectType;
        for (int i = 0; i < 10; i++) {
            bytes[i + 4] = userId[i];
        }

        int operationType = 1;
        int operationValue = 6;

        bytes[14] = (byte) operationType;
        bytes[15] = (byte) operationValue;

        byte[] data = new byte[10];
        // Payload layout: 0 is auto-lock, 1 is the automatic switch, 2 and 3 both hold the low
        // byte of counter, 4 and 5 are zero, and 6..9 hold the time.
        data[0] = (byte) (autoCloseOpen ? 1 : 0);//自动锁门
        data[1] = (byte) (autoOpen ? 1 : 0);//自动开关
        data[2] = (byte) (counter);
        data[3] = (byte) (counter);
        data[4] = (byte) 0;
        data[5] = (byte) 0;

        // Same conversion as makePackage operation 1/3: getServeTime / 1000 plus timeSection hours
        // in seconds, stored as the low 32 bits big-endian.
        long serviceTime = sendInfoEntity.getServeTime() / 1000 + ((sendInfoEntity.getTimeSection()) * 60 * 60);

        data[6] = (byte) (serviceTime >>> 24);
        data[7] = (byte) (serviceTime >>> 16);
        data[8] = (byte) (serviceTime >>> 8);
        data[9] = (byte) serviceTime;

        for (int i = 0; i < data.length; i++) {
            bytes[16 + i] = data[i];
        }


        // Signed with the raw manufacture key bytes, of which generateSignatureV2 reads the first
        // 20, over the object type through the payload.
        byte[] signatureBuf = generateSignatureV2(manufactureKey, sendInfoEntity.getLockEvents(),
                OTAFactory.Bytes2AsciiString(bytes, 3, 16 + dataLength));

        for (int i = 0; i < signatureBuf.length; i++) {
            bytes[16 + dataLength + i] = signatureBuf[i];
        }

        bytes[lastIndex - 1] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 4, 3);

        packLength = lastIndex;
        // lastIndex is always 35 here, so byte 1 becomes 0 and byte 2 becomes 32.
        bytes[1] = (byte) (packLength - 35);
        bytes[2] = (byte) (packLength - 3);

        byte[] result = new byte[lastIndex];
        for (int i = 0; i < lastIndex; i++) {
            result[i] = bytes[i];
        }
        Log.e("PackMaker", "page data -> " + OTAFactory.Bytes2HexString(result));
        return result;
    }

    /**
     * Builds the same settings payload as setAutoCloseWithTime, but in the makePackageV3 frame.
     * Header bytes 4..7 are type 1, value 6 and two zeros. They are encrypted together with the
     * payload using the manufacture key, then signed with the manufacture key bytes and followed
     * by the checksum. It returns null if encryption throws.
     */
    public static byte[] setAutoCloseWithTimeV3(boolean autoOpen, boolean autoCloseOpen, int counter, SendInfoEntity sendInfoEntity) {
        byte[] bytes = new byte[256];
        byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes();
        int lastIndex;

        bytes[0] = (byte) 0XAA;

        int objectType = 4;
        bytes[3] = (byte) objectType;

        int operationType = 1;
        int operationValue = 6;

        bytes[4] = (byte) operationType;
        bytes[5] = (byte) operationValue;
        bytes[6] = (byte) 0;
        bytes[7] = (byte) 0;

        byte[] data = new byte[10];
        data[0] = (byte) (autoCloseOpen ? 1 : 0);//自动锁门
        data[1] = (byte) (autoOpen ? 1 : 0);//自动开关
        data[2] = (byte) (counter);//门打开到即将关门时间
        data[3] = (byte) (counter);//门打开到锁门时间
        data[4] = (byte) 0;
        data[5] = (byte) 0;

        long serviceTime = sendInfoEntity.getServeTime() / 1000 + ((sendInfoEntity.getTimeSection()) * 60 * 60);

        data[6] = (byte) (serviceTime >>> 24);
        data[7] = (byte) (serviceTime >>> 16);
        data[8] = (byte) (serviceTime >>> 8);
        data[9] = (byte) serviceTime;

        for (int i = 0; i < data.length; i++) {
            bytes[8 + i] = data[i];
        }

        //加密 拷贝
        byte[] dst = new byte[14];
        // The encryption input is the 14 bytes 4..17: type, value, two zeros and the 10-byte
        // payload.
        System.arraycopy(bytes, 4, dst, 0, dst.length);

        byte[] encrypt = null;
        try {
            // A 14-byte input is not a multiple of 16, so the last branch applies and the cipher
            // output is used as returned. The 16-byte and multiple-of-16 branches only matter if
            // this input length changes.
            byte[] re = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
            if (dst.length == 16) {
                encrypt = new byte[16];
                System.arraycopy(re, 0, encrypt, 0, 16);
            } else if (dst.length % 16 == 0) {
                if (dst.length != 0) {
                    encrypt = new byte[re.length - 16];
                    System.arraycopy(re, 0, encrypt, 0, re.length - 16);
                } else {
                    encrypt = new byte[0];
                }
            } else if (dst.length % 16 != 0) {
                encrypt = re;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        for (int i = 0; i < encrypt.length; i++) {
            bytes[4 + i] = encrypt[i];
        }

        // The frame length follows the cipher length. For example, a 16-byte cipher gives
        // lastIndex 20, the signature at 20..27, the checksum at 28, a length byte of 26 and a
        // 29-byte result.
        lastIndex = 4 + encrypt.length;

        //清空
        for (int i = lastIndex; i < bytes.length; i++) {
            bytes[i] = 0;
        }

        // The signature is keyed by the manufacture key bytes and covers the object type plus the
        // ciphertext.
        byte[] signatureBuf = generateSignatureV2(manufactureKey, sendInfoEntity.getLockEvents(),
                OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

        for (int i = 0; i < signatureBuf.length; i++) {
            bytes[lastIndex + i] = signatureBuf[i];
        }

        lastIndex += 8;

        // Same tail as makePackageV3: checksum at lastIndex, byte 1 set to 0x10, and byte 2 set to
        // the total length minus 3.
        bytes[lastIndex] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 3, 3);

        bytes[1] = (byte) 0x10;
        bytes[2] = (byte) (lastIndex - 2);

        byte[] result = new byte[lastIndex + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = bytes[i];
        }
        Log.e("PackMaker", "page data -> " + OTAFactory.Bytes2HexString(result));
        return result;
    }

    /**
     * Builds the same encrypted, signed operation-1/6 frame as setAutoCloseWithTimeV3, but with a
     * different 10-byte payload taken from the flag, time and advance arguments. It returns null
     * if encryption throws.
     */
    public static byte[] setAutoCloseWithTimeVBABA(boolean vBo, boolean vBa, int doorTime, boolean doorLock, int advance, SendInfoEntity sendInfoEntity) {
        byte[] bytes = new byte[256];
        byte[] manufactureKey = sendInfoEntity.getManufactureKey().getBytes();
        int lastIndex;

        bytes[0] = (byte) 0XAA;

        int objectType = 4;
        bytes[3] = (byte) objectType;

        int operationType = 1;
        int operationValue = 6;

        bytes[4] = (byte) operationType;
        bytes[5] = (byte) operationValue;
        bytes[6] = (byte) 0;
        bytes[7] = (byte) 0;

        byte[] data = new byte[10];
        // Payload layout: 0 is vBa, 1 is vBo, 2 is advance, 3 is doorTime (both keep only their
        // low byte), 4 is the doorLock flag, 5 is zero, and 6..9 hold the time.
        data[0] = (byte) (vBa ? 1 : 0);//vba
        data[1] = (byte) (vBo ? 1 : 0);//vbo
        data[2] = (byte) (advance);
        data[3] = (byte) (doorTime);
        data[4] = (byte)(doorLock ? 1: 0);
        data[5] = (byte) 0;

        // Unlike the V3 setter, no timeSection offset is added: only getServeTime / 1000 is
        // stored, as the low 32 bits big-endian.
        long serviceTime = sendInfoEntity.getServeTime() / 1000;

        data[6] = (byte) (serviceTime >>> 24);
        data[7] = (byte) (serviceTime >>> 16);
        data[8] = (byte) (serviceTime >>> 8);
        data[9] = (byte) serviceTime;

        for (int i = 0; i < data.length; i++) {
            bytes[8 + i] = data[i];
        }

        //加密 拷贝
        byte[] dst = new byte[14];
        // As in the V3 setter, the 14 bytes 4..17 form the encryption input, so the cipher output
        // is used as returned.
        System.arraycopy(bytes, 4, dst, 0, dst.length);

        byte[] encrypt = null;
        try {
            byte[] re = AesUtils.Encrypt(dst, sendInfoEntity.getManufactureKey());
            if (dst.length == 16) {
                encrypt = new byte[16];
                System.arraycopy(re, 0, encrypt, 0, 16);
            } else if (dst.length % 16 == 0) {
                if (dst.length != 0) {
                    encrypt = new byte[re.length - 16];
                    System.arraycopy(re, 0, encrypt, 0, re.length - 16);
                } else {
                    encrypt = new byte[0];
                }
            } else if (dst.length % 16 != 0) {
                encrypt = re;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        for (int i = 0; i < encrypt.length; i++) {
            bytes[4 + i] = encrypt[i];
        }

        lastIndex = 4 + encrypt.length;

        //清空
        for (int i = lastIndex; i < bytes.length; i++) {
            bytes[i] = 0;
        }

        // Signed with the first 20 manufacture-key bytes over the object type plus the ciphertext.
        byte[] signatureBuf = generateSignatureV2(manufactureKey, sendInfoEntity.getLockEvents(),
                OTAFactory.Bytes2AsciiString(bytes, 3, lastIndex));

        for (int i = 0; i < signatureBuf.length; i++) {
            bytes[lastIndex + i] = signatureBuf[i];
        }

        lastIndex += 8;

        bytes[lastIndex] = (byte) OTAFactory.getCheckSum(bytes, lastIndex - 3, 3);

        bytes[1] = (byte) 0x10;
        // Byte 2 is lastIndex - 2, which equals the result length minus 3, because the result
        // holds lastIndex + 1 bytes.
        bytes[2] = (byte) (lastIndex - 2);

        byte[] result = new byte[lastIndex + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = bytes[i];
        }
        Log.e("PackMaker", "page data -> " + OTAFactory.Bytes2HexString(result));
        return result;
    }

}
