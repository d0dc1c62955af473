/*
 * Drives an over-the-air firmware upload to one BLE device through the shared client from
 * BLEDeviceManager. oadUpgrade keeps a copy of the image, subscribes to notifications on the
 * command and notify characteristics, and writes a 22-byte identify frame. Every later step is
 * driven by otaRecv, which both notification listeners feed. Replies on the notify characteristic
 * set the block size and then ask for blocks by index; blockWithIndex cuts each block from the
 * stored image, writeValue sends it on the write characteristic, and the caller's progress
 * callback is updated. imageByte, blockSize and cBrecvProgress are the state shared between the
 * upload call and the callbacks.
 */
package com.zalrozo.blellib.bluetooth;

import android.content.Context;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.zalrozo.blellib.datafactory.OTAFactory;

import java.util.Arrays;
import java.util.UUID;

public class OadLockerProtocol {
    private String TAG = "OadLockerProtocol";
    private Context mContext;
    private String mMac;
    /**
     * Block size used until the device reports its own; with 16, each block carries 12 image bytes
     * after the 4-byte index.
     */
    public static final int DEFAULTBLOCKSIZE = 16;
    public static final int REQUEST_SUCCESS = 0;
    private int offSet;
    /**
     * Whole block length including the 4-byte index. Only the constructor sets it back to the
     * default, so a second upload on the same instance starts with the last size the device
     * reported.
     */
    private int blockSize;
    private CBrecvProgress cBrecvProgress;

    public OadLockerProtocol(Context context, String mac) {
        this.mContext = context;
        this.mMac = mac;
        blockSize = DEFAULTBLOCKSIZE;
    }


    public final static UUID ServiceUUID = UUID.fromString("F000FFC0-0451-4000-B000-000000000000");                        /* OAD Service UUID              */
    public final static UUID CmdCharacteristicUUID = UUID.fromString("F000FFC1-0451-4000-B000-000000000000");            /* Command Identify Block       */
    public final static UUID WriteCharacteristicUUID = UUID.fromString("F000FFC2-0451-4000-B000-000000000000");           /* Write Characteristic UUID    */
    public final static UUID NotifyCharacteristicUUID = UUID.fromString("F000FFC5-0451-4000-B000-000000000000");          /* Notify Characteristic UUID    */

    /**
     * An empty image returns before anything is stored or sent. The image is copied byte by byte
     * into imageByte, which blockWithIndex slices later, so changes to the caller's array after
     * this call don't reach the upload.
     */
    public void oadUpgrade(byte[] image, CBrecvProgress cBrecvProgress) {
        if (image.length == 0) return;
        this.cBrecvProgress = cBrecvProgress;
        if (offSet != 0) offSet = 0;
        imageByte = new byte[image.length];
        for (int i = 0; i < image.length; i++) {
            imageByte[i] = image[i];
        }
        byte[] temp1 = new byte[76];
        for (int i = 0; i < temp1.length; i++) {
            temp1[i] = imageByte[i];
        }
        // The identify frame joins image bytes 0-7, 12-13, 16-19, 24-27 and 32-35, in that order,
        // 22 bytes in all.
        byte[] imageID = new byte[22];
        for (int i = 0; i < 8; i++) imageID[i] = temp1[i];
        for (int i = 0; i < 2; i++) imageID[8 + i] = temp1[12 + i];
        for (int i = 0; i < 4; i++) imageID[10 + i] = temp1[16 + i];
        for (int i = 0; i < 4; i++) imageID[14 + i] = temp1[24 + i];
        for (int i = 0; i < 4; i++) imageID[18 + i] = temp1[32 + i];
        LogUtils.d(TAG, "-------- oadUpgrade -------- \n" +
                "imageID -> " + OTAFactory.Bytes2HexString(imageID) + "\n" +
                "image.length -> " + image.length);
        // Both subscriptions are requested before the identify write, and replies on either
        // characteristic end up in otaRecv.
        BLEDeviceManager.getClient(mContext).notify(mMac, ServiceUUID, NotifyCharacteristicUUID, mNotifyRsp);
        BLEDeviceManager.getClient(mContext).notify(mMac, ServiceUUID, CmdCharacteristicUUID, mCmdNotifyRsp);
        writeValue(imageID, CmdCharacteristicUUID);
    }

    // Block layout: 4-byte little-endian index followed by up to (blockSize - 4) bytes of image data
    private byte[] blockWithIndex(int index) {
        // With blockSize 16 there are 12 payload bytes per block: index 2 starts at byte 24, and a
        // 30-byte image trims that block to 6 bytes, giving a 10-byte frame.
        int tempLength = blockSize - 4;
        // A null return means otaRecv sends nothing: no stored image, a negative index, or a block
        // size of 4 or less.
        if (imageByte == null || index < 0 || tempLength <= 0) {
            return null;
        }

        // Computed as long so that index times payload size can't wrap around before the
        // end-of-image check.
        long start = (long) index * tempLength;
        if (start >= imageByte.length) {
            return null;
        }
        int a = (int) start;
        if (a + tempLength > imageByte.length) {
            tempLength = imageByte.length - a;
        }

        byte[] block = new byte[tempLength + 4];
        block[0] = (byte) index;
        block[1] = (byte) (index >> 8);
        block[2] = (byte) (index >> 16);
        block[3] = (byte) (index >> 24);

        byte[] temp11 = Arrays.copyOfRange(imageByte, a, a + tempLength);
        for (int i = 0; i < temp11.length; i++) {
            block[i + 4] = temp11[i];
        }
        return block;
    }

    /**
     * Gets the fraction of the image covered so far, which reaches 1.0 when the last block is
     * sent.
     */
    public interface CBrecvProgress {
        void upgradeProgress(float progress);
    }


    /**
     * Control bytes go to the notify characteristic, not to the command one.
     */
    private void OADControlCmd(byte control) {
        byte[] startOad = new byte[]{control};
        LogUtils.d(TAG, "------------ OADControlCmd ------------ \n"
                + "startOad -> " + OTAFactory.Bytes2HexString(startOad));
        writeValue(startOad, NotifyCharacteristicUUID);
    }


    /**
     * The write result code is ignored; the upload only moves on when the device notifies.
     */
    private final BleWriteResponse mWriteRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };


    private void writeValue(byte[] frame, UUID characteristicUUID) {
        LogUtils.d(TAG, "------------ writeValue ------------ \n" +
                "frame -> " + OTAFactory.Bytes2HexString(frame) + "\n" +
                "characteristicUUID.toString -> " + characteristicUUID.toString());
        BLEDeviceManager.getClient(mContext).write(mMac, ServiceUUID, characteristicUUID, frame, mWriteRsp);
    }


    /**
     * Both listeners forward notifications from the OAD service to otaRecv, which tells the
     * characteristics apart by UUID, so it doesn't matter which subscription delivered them.
     */
    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID characteristicUUID, byte[] value) {
            if (service.equals(ServiceUUID)) {
                otaRecv(characteristicUUID, value);
            }
        }

        @Override
        public void onResponse(int code) {
        }
    };

    private final BleNotifyResponse mCmdNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID characteristicUUID, byte[] value) {
            if (service.equals(ServiceUUID)) {
                otaRecv(characteristicUUID, value);
            }
        }

        @Override
        public void onResponse(int code) {
        }
    };

    /**
     * Null until oadUpgrade runs; blockWithIndex returns null while it is null.
     */
    private byte[] imageByte;

    private void otaRecv(UUID characteristicUUID, byte[] value) {
        LogUtils.d(TAG, "------------ otaRecv ------------ "
                + "recvBytes = " + OTAFactory.Bytes2HexString(value));

        LogUtils.d(TAG, "characteristicUUID.toString() -> " + characteristicUUID.toString());
        if (value == null || value.length == 0) return;
        // On the command characteristic, only a leading 0x00 is acted on, and it triggers control
        // byte 0x01.
        if (characteristicUUID.equals(CmdCharacteristicUUID)) {
            if (value[0] == 0x00) OADControlCmd((byte) 0x01);
        } else if (characteristicUUID.equals(NotifyCharacteristicUUID)) {
            switch (value[0]) {
                case 0x01:
                    if (value.length < 3) break;
                    // The block size arrives little-endian in bytes 1-2, so {0x01, 0xF4, 0x00}
                    // gives 244. It replaces blockSize before control byte 0x03 is sent, so every
                    // later block uses it.
                    int deviceBlockSize = (value[1] & 0xFF) + (value[2] & 0xFF) * 256;
                    LogUtils.d(TAG, "deviceBlockSize -> " + deviceBlockSize);
                    if (deviceBlockSize != blockSize) {
                        blockSize = deviceBlockSize;
                    }
                    OADControlCmd((byte) 0x03);

                    break;
                case 0x12:
                    if (value.length < 2) break;
                    switch (value[1]) {
                        case 0x00:
                            if (value.length < 6) break;
                            // The requested index is little-endian in bytes 2-5, the same layout
                            // blockWithIndex writes into the block header.
                            int index = value[2] & 0xFF
                                    | (value[3] & 0xFF) << 8
                                    | (value[4] & 0xFF) << 16
                                    | (value[5] & 0xFF) << 24;

                            LogUtils.d(TAG, "index -> " + index);
                            byte[] block = blockWithIndex(index);
                            if (block == null) break;
                            LogUtils.d(TAG, "block[] -> " + OTAFactory.Bytes2HexString(block));

                            //最后一包要特殊处理，size 并不一定与之前等长
                            float f = (float) (block.length - 4 + ((blockSize - 4) * index)) / (float) (imageByte.length);

                            if (cBrecvProgress != null)
                                cBrecvProgress.upgradeProgress(f);
                            writeValue(block, WriteCharacteristicUUID);
                            break;
                        case 0x03:
                            // Sends control byte 0x01 again, the same byte sent after the command
                            // characteristic's 0x00.
                            OADControlCmd((byte) 0x01);
                            break;
                        case 0x04:
                            LogUtils.d(TAG, "OAD_ALREADY_STARTED-------------------");
                            break;
                        case 0x05:
                            LogUtils.d(TAG, "OAD_NOT_STARTED-----------------------");
                            break;
                        case 0x0E:
                            LogUtils.d(TAG, "固件下载完成，需要一个指令啊啊啊啊啊a");
                            // Only 0x0E leads to a write here; 0x04, 0x05 and 0x01 are just
                            // logged.
                            OADControlCmd((byte) 0x04);
                            break;
                        case 0x01:
                            LogUtils.d(TAG, "CRC-----------------------------------");
                            break;
                    }
                    break;

            }
        }
    }
}
