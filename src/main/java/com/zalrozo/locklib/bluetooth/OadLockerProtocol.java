/*
 * Runs a firmware image update over the F000FFC0 service as an exchange driven by notifications.
 * oadUpgrade subscribes to the control and notify characteristics and writes a 22-byte image
 * identifier. Every later step is taken in otaRecv in reply to the device: after a 0x00 on the
 * control characteristic it writes 0x01, and after a block-size reply it stores the size and
 * writes 0x03. For each block the device requests, it sends that slice of the image and reports
 * progress. Write acknowledgements are ignored, so the device's requests set the pace and the
 * order of blocks.
 */
package com.zalrozo.locklib.bluetooth;

import android.content.Context;
import android.util.Log;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.zalrozo.locklib.datafactory.OTAFactory;

import java.util.Arrays;
import java.util.UUID;

public class OadLockerProtocol {
    private String TAG = "OadLockerProtocol";
    private Context mContext;
    private String mMac;
    private CBrecvProgress cBrecvProgress;


    public static final int REQUEST_SUCCESS = 0;
    public static final UUID ServiceUUID = UUID.fromString("F000FFC0-0451-4000-B000-000000000000");
    public static final UUID CmdCharacteristicUUID = UUID.fromString("F000FFC1-0451-4000-B000-000000000000");
    public static final UUID WriteCharacteristicUUID = UUID.fromString("F000FFC2-0451-4000-B000-000000000000");
    public static final UUID NotifyCharacteristicUUID = UUID.fromString("F000FFC5-0451-4000-B000-000000000000");


    private int offSet;
    private byte[] imageByte;
    /**
     * Total bytes per block write, four of them the index header; it stays at DEFAULTBLOCKSIZE
     * until the device reports its own size.
     */
    private int blockSize;

    public static final int DEFAULTBLOCKSIZE = 16;

    public OadLockerProtocol(Context context, String mac) {
        mContext = context;
        mMac = mac;
        blockSize = DEFAULTBLOCKSIZE;
    }



    public void oadUpgrade(byte[] image, CBrecvProgress cBrecvProgress) {
        if (image.length == 0) {
            return;
        }
        this.cBrecvProgress = cBrecvProgress;
        if (offSet != 0) {
            offSet = 0;
        }
        this.imageByte = image;
        // The first 76 bytes are read as the image header, so the image must be at least that
        // long.
        byte[] tempImage = new byte[76];
        for (int i=0; i<76; i++) {
            tempImage[i] = image[i];
        }

        // The identifier takes header bytes 0–7, 12–13, 16–19, 24–27 and 32–35, in that order,
        // into 22 bytes.
        byte[] imageID = new byte[22];
        for (int i=0; i<8; i++) {
            imageID[i] = tempImage[i];
        }
        for (int i=0; i<2; i++) {
            imageID[i + 8] = tempImage[i + 12];
        }
        for (int i=0; i<4; i++) {
            imageID[i + 10] = tempImage[i + 16];
        }
        for (int i=0; i<4; i++) {
            imageID[i + 14] = tempImage[i + 24];
        }
        for (int i=0; i<4; i++) {
            imageID[i + 18] = tempImage[i + 32];
        }
        Log.i(TAG, "-------- oadUpgrade -------- \nimageID -> " + OTAFactory.Bytes2HexString(imageID) + "\nimage.length -> " + image.length);
        // Both subscriptions are requested before the identifier is written, so the device's
        // replies to it can arrive.
        BLEDeviceManager.getClient(mContext).notify(mMac, ServiceUUID, NotifyCharacteristicUUID, mNotifyRsp);
        BLEDeviceManager.getClient(mContext).notify(mMac, ServiceUUID, CmdCharacteristicUUID, mCmdNotifyRsp);
        writeValue(imageID, CmdCharacteristicUUID);
    }


    public interface CBrecvProgress {
        /**
         * 升级进度回调
         * @param progress progress
         */
        void upgradeProgress(float progress);
    }


    /**
     * Builds a block as a 4-byte little-endian index followed by the image slice at
     * index*(blockSize-4), cut short at the image end. With blockSize 16 and a 40-byte image,
     * index 3 gives 03 00 00 00 and then bytes 36–39, 8 bytes in all.
     */
    private byte[] blockWithIndex(int index) {
        byte[] block = new byte[257];
        block[0] = (byte) index;
        block[1] = (byte) (index>>8);
        block[2] = (byte) (index>>16);
        block[3] = (byte) (index>>24);
        int dataToWriteLen = blockSize - 4;
        int offset = index * dataToWriteLen;
        if ((offset + dataToWriteLen) > imageByte.length) {
            dataToWriteLen = imageByte.length - offset;
        }
        byte[] writeByte = Arrays.copyOfRange(imageByte, offset, offset + dataToWriteLen);

        for (int i=0; i<writeByte.length; i++) {
            block[i+4] = writeByte[i];
        }
        return Arrays.copyOfRange(block, 0, dataToWriteLen+4);
    }



    /**
     * Control bytes go to the notify characteristic, the same one the device's status replies
     * arrive on.
     */
    private void OADControlCmd(byte state) {
        byte[] startOad = new byte[1];
        startOad[0] = state;
        Log.i(TAG, "------------ OADControlCmd ------------ \nstartOad -> " + OTAFactory.Bytes2HexString(startOad));
        writeValue(startOad, NotifyCharacteristicUUID);
    }


    private void writeValue(byte[] frame, UUID characteristicUUID) {
        Log.i(TAG, "------------ writeValue ------------ \nframe -> " + OTAFactory.Bytes2HexString(frame) + "\ncharacteristicUUID.toString -> " + characteristicUUID.toString());
        BLEDeviceManager.getClient(mContext).write(mMac, ServiceUUID, characteristicUUID, frame, mWriteRsp);
    }




    /*=========================================== OTA 接收 ===========================================*/
    /**
     * OAT接收
     * @param characteristicUUID characteristic UUID
     * @param recvBytes byte[]
     */
    private void otaRecv(UUID characteristicUUID, byte[] recvBytes) {
        Log.i(TAG, "------------ otaRecv ------------ recvBytes = " + OTAFactory.Bytes2HexString(recvBytes));
        Log.i(TAG, "characteristicUUID.toString() -> " + characteristicUUID.toString());
        if (recvBytes == null || recvBytes.length == 0) {
            return;
        }
        // The device answers the identifier on the control characteristic; a leading 0x00 is
        // answered with control byte 0x01.
        if (characteristicUUID.equals(CmdCharacteristicUUID)) {
            // CmdCharacteristic
            if (recvBytes[0] == 0x00) {
                OADControlCmd((byte) 0x01);
            }

        } else if (characteristicUUID.equals(NotifyCharacteristicUUID)) {
            // NotifyCharacteristic
            switch (recvBytes[0]) {
                case 0x01:
                    // 设备块大小回复
                    if (recvBytes.length < 2) {
                        break;
                    }
                    // The block size comes from characters 2–3 of the reply's hex string, read in
                    // base 16.
                    int devblockSize = (int)Long.parseLong(OTAFactory.Bytes2HexString(recvBytes).substring(2, 4), 16);
                    Log.i(TAG, "deviceBlockSize -> " + devblockSize + "；imgsize:" + imageByte.length);
                    if (devblockSize < 0) {
                        blockSize = 20;
                    } else {
                        blockSize = devblockSize;
                    }
                    // Control byte 0x03 is sent once the block size is known.
                    OADControlCmd((byte) 0x03);
                    break;
                case 0x12:
                    if (recvBytes.length < 2) {
                        break;
                    }
                    switch (recvBytes[1]) {
                        case 0x00:
                            //序号回复
                            if (recvBytes.length < 6) {
                                break;
                            }
                            // The requested index is little-endian in bytes 2–5, so 05 00 00 00
                            // asks for block 5.
                            int index = (recvBytes[5] & 0xff) << 24 | (recvBytes[4] & 0xff) << 16
                                    | (recvBytes[3] & 0xff) << 8  | (recvBytes[2] & 0xff);

                            Log.i(TAG, "index -> " + index);
                            int blockDataLen = blockSize - 4;
                            // Nothing is sent for an index outside the image, or for a block size
                            // that leaves no room for data after the 4-byte header.
                            if (imageByte == null || index < 0 || blockDataLen <= 0
                                    || (long) index * blockDataLen >= imageByte.length) {
                                break;
                            }
                            // 发送有效数据
                            byte[] writeByte = blockWithIndex(index);
                            Log.i(TAG, "block[] -> " + OTAFactory.Bytes2HexString(writeByte));

                            if (cBrecvProgress != null) {
                                // Progress is the share of the image up to the end of this block:
                                // for the 40-byte image with 12 data bytes per block, block 3
                                // reports (36 + 4) / 40 = 1.0.
                                cBrecvProgress.upgradeProgress((((index * (blockSize - 4)) + (writeByte.length - 4)) / (float) imageByte.length));
                            }
                            writeValue(writeByte, WriteCharacteristicUUID);
                            break;
                        case 0x01:
                            //CRC回复
                            Log.i(TAG, "CRC-----------------------------------");
                            break;
                        // Status 0x03 gets control byte 0x01 again and 0x0E gets 0x04; the other
                        // statuses are only logged.
                        case 0x03:
                            OADControlCmd((byte) 0x01);
                            break;
                        case 0x04:
                            //OAD已开始
                            Log.i(TAG, "OAD_ALREADY_STARTED-------------------");
                            break;
                        case 0x05:
                            //OAD未开始
                            Log.i(TAG, "OAD_NOT_STARTED-----------------------");
                            break;
                        case 0x0E:
                            OADControlCmd((byte) 0x04);
                            break;
                        default:

                            break;
                    }


                    break;
                default:

                    break;
            }
        }


    }


    /**
     * Write results are not acted on; the device's notifications drive every step.
     */
    private final BleWriteResponse mWriteRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };


    /**
     * Both notification handlers pass each notification from this service to otaRecv, which tells
     * the characteristics apart.
     */
    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (service.equals(ServiceUUID)) {
                otaRecv(character, value);
            }
        }

        @Override
        public void onResponse(int code) {
        }
    };

    private final BleNotifyResponse mCmdNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (service.equals(ServiceUUID)) {
                otaRecv(character, value);
            }
        }

        @Override
        public void onResponse(int code) {
        }
    };
}
