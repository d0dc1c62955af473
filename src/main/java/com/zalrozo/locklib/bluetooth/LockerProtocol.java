/*
 * Sends a byte payload to the lock over the FFF0 service in frames of at most 20 bytes and gathers
 * the lock's notified reply into one checked packet. otaSend copies the payload, writes the first
 * frame and subscribes to notifications once per instance. After that, each successful write
 * triggers the next frame until the payload is used up. Notifications are appended to a 1024-byte
 * buffer and judged by ResultMonitor. A partial packet or a repeated notification makes the code
 * ask the lock for its next frame with FE 01, and the outcome reaches the caller through
 * CBrecvData.
 */
package com.zalrozo.locklib.bluetooth;

import android.content.Context;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.zalrozo.locklib.datafactory.OTAFactory;
import com.zalrozo.locklib.datafactory.ResultMonitor;

import java.util.Arrays;
import java.util.UUID;

public class LockerProtocol {
    private static final String TAG = "LockLib";


    public static final UUID ServiceUUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CmdCharacteristicUUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WriteCharacteristicUUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID ReadCharacteristicUUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public static final UUID NotifyCharacteristicUUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");


    /**
     * These are compared with the code passed to write callbacks; only REQUEST_SUCCESS moves on to
     * the next frame.
     */
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_CANCELED = -2;


    private Context mContext;
    private String mMac;

    /**
     * Holds the hex text of the previous notification so a repeat can be spotted; otaSend clears
     * it, so the first reply after a send is never taken as a repeat.
     */
    private String lastValue;
    private CBrecvData cBrecvData;

    private boolean isRegister;

    //=========================== FFF系列OTA升级 ===========================
    private int offSet;                                 // 进度每帧偏移
    /**
     * offSet is the index of the next unsent byte in sendInfoByte, the copy of the payload being
     * framed.
     */
    private byte[] sendInfoByte;                        // 总帧数据
    private byte[] otaRecvBuf;                          // 接收分帧数据缓存
    /**
     * Counts the valid bytes in otaRecvBuf; it is reset on error or completion, but the buffer
     * itself is dropped only after a complete packet.
     */
    private int recvOffset = 0;                         // OTA接收数据偏移量
    //==================================================================================



    private final BleWriteResponse mWriteRsp = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            // Every acknowledged write, including the FE 01 request, sends the next payload frame;
            // once the payload is used up, sendNextFrame writes nothing and the chain stops.
            if (code == REQUEST_SUCCESS) {
                sendNextFrame();
            }
        }
    };


    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            LogUtils.d(TAG, "onNotify  value -> " + ByteUtils.byteToString(value));
            if (service.equals(ServiceUUID)) {
                if (character.equals(NotifyCharacteristicUUID)) {
                    // A notification identical to the previous one is not buffered again but
                    // answered with a next-frame request.
                    if (lastValue != null) {
                        if (lastValue.equals(ByteUtils.byteToString(value))) {
                            // 重复
                            cmdGetNextFrame();
                            return;
                        } else {
                            lastValue = ByteUtils.byteToString(value);
                        }
                    } else {
                        lastValue = ByteUtils.byteToString(value);
                    }
                    otaRecv(value);
                }
            }
        }

        @Override
        public void onResponse(int code) {
            LogUtils.d(TAG, "onResponse  code -> " + code);
        }
    };



    /* ============================================ 构造方法 ============================================*/
    public LockerProtocol(Context context, String mac) {
        mContext = context;
        mMac = mac;
    }


    /*============================== OTA 升级 ============================*/


    /**
     * otaSend
     * @param sendByte data
     */
    public void otaSend(byte[] sendByte) {
        LogUtils.d(TAG, "----------- otaSend  sendByte -> " + OTAFactory.Bytes2HexString(sendByte));
        lastValue = null;
        if (sendByte == null || sendByte.length == 0) {
            return;
        }
        // Restarting at offset 0 drops any unsent frames of an earlier payload.
        if (offSet != 0) {
            offSet = 0;
        }
        sendInfoByte = new byte[sendByte.length];
        for (int i=0; i<sendByte.length; i++) {
            sendInfoByte[i] = sendByte[i];
        }
        sendNextFrame();
        if (!isRegister) {
            isRegister = true;
            BLEDeviceManager.getClient(mContext).notify(mMac, ServiceUUID, NotifyCharacteristicUUID, mNotifyRsp);
        }
    }


    /**
     * 注册接收数据回调
     * @param cBrecvData 接收数据回调
     */
    public void registerRecvCB(CBrecvData cBrecvData) {
        this.cBrecvData = cBrecvData;
    }


    /**
     * 接收数据回调接口
     */
    public interface CBrecvData {
        /**
         * 接收数据回调
         * @param recvByte recvByte
         * @param isSuccess data是否正确
         */
        void recv(byte[] recvByte, boolean isSuccess);
    }



    /**
     * 数据分包
     * @return byte[]
     */
    private byte[] subPackageOTAData() {
        int len = sendInfoByte.length;
        int itemLen = len - offSet;     // 剩余的一帧的通信数据的长度
        LogUtils.d("LockLib", "------------ subPackageOTAData");
        // Returns null once every byte has been sent, which is how sendNextFrame knows to stop.
        if (itemLen <= 0) {
            return null;
        }
        // A payload of 20 bytes or less goes out in one write, without a header.
        if (len <= 20) {
            byte[] temInfo = Arrays.copyOfRange(sendInfoByte, offSet, len);
            LogUtils.d("LockLib", "tem -> " + OTAFactory.Bytes2HexString(temInfo));
            offSet = len;
            return temInfo;
        } else if (itemLen > 18) {
            itemLen = 18;
        }
        // Longer payloads go out as 20-byte frames: FF, a frame number, then up to 18 data bytes,
        // with zero padding at the end. For 50 bytes the frames are FF 00 with bytes 0–17, FF 01
        // with 18–35, and FF 02 with 36–49 plus four zeros.
        byte[] tem = new byte[20];
        tem[0] = (byte) 0xff;
        // offSet is a multiple of 18 here, so offSet/18 is the frame number; the byte cast keeps
        // the low 8 bits, so numbers past 255 wrap.
        tem[1] = (byte) (offSet/18);
        for (int i=0; i<itemLen; i++) {
            tem[i + 2] = sendInfoByte[offSet + i];
        }
        offSet = offSet + itemLen;
        return tem;
    }


    private void cmdGetNextFrame() {
        byte[] nextByte = new byte[2];
        nextByte[0] = (byte) 0xfe;
        nextByte[1] = (byte) 0x01;
        writeCharacteristic(nextByte);
    }


    private void sendNextFrame() {
        LogUtils.d(TAG, "----------- sendNextFrame ----------");
        byte[] frame = subPackageOTAData();
        LogUtils.d(TAG, "frame -> " + OTAFactory.Bytes2HexString(frame));
        if (frame == null || frame.length == 0) {
            return;
        }
        // Without a MAC address nothing is written, and with no acknowledgement the chain of
        // frames halts.
        if (mMac != null) {
            writeCharacteristic(frame);
        }
    }


    private void writeCharacteristic(byte[] frame) {
        LogUtils.d(TAG, "----------- writeCharacteristic ----------  frame -> " + OTAFactory.Bytes2HexString(frame));
        BLEDeviceManager.getClient(mContext).write(mMac, ServiceUUID, WriteCharacteristicUUID, frame, mWriteRsp);
    }

    /*=========================================== OTA 接收 ===========================================*/
    /**
     * OAT接收
     * @param value byte[]
     */
    private void otaRecv(byte[] value) {

        // An empty notification is reported as a failure and leaves the buffer untouched.
        if (value == null || value.length == 0) {

            if (cBrecvData != null) {
                cBrecvData.recv(null, false);
            }
            return;
        }
        if (otaRecvBuf == null) {
            otaRecvBuf = new byte[1024];
            recvOffset = 0;
        }
        // A notification that would overrun the buffer is dropped and reported as a failure, and
        // filling restarts at 0.
        if (value.length > otaRecvBuf.length - recvOffset) {
            if (cBrecvData != null) {
                cBrecvData.recv(null, false);
            }
            recvOffset = 0;
            return;
        }
        for (int i=0; i<value.length; i++) {
            otaRecvBuf[i + recvOffset] = value[i];
        }
        recvOffset += value.length;
        // PackError reports failure and restarts filling; PackOK hands a trimmed copy to the
        // callback and drops the buffer; PackNoFull asks for another frame and keeps filling.
        ResultMonitor.CheckedResult result = ResultMonitor.checkReciecedData(otaRecvBuf, recvOffset);

        if (result == ResultMonitor.CheckedResult.PackError) {
            if (cBrecvData != null) {
                cBrecvData.recv(null, false);
            }
            recvOffset = 0;
        } else if (result == ResultMonitor.CheckedResult.PackOK) {
            if (cBrecvData != null) {
                byte[] retBytes = new byte[recvOffset];
                for (int i=0; i<recvOffset; i++) {
                    retBytes[i] = otaRecvBuf[i];
                }
                cBrecvData.recv(retBytes, true);
            }
            otaRecvBuf = null;
            recvOffset = 0;
        } else if (result == ResultMonitor.CheckedResult.PackNoFull) {
            cmdGetNextFrame();
        }


    }
}
