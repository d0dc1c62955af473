/*
 * Static helpers that convert between bytes, hex text and one-char-per-byte strings, plus a
 * byte-sum checksum and a hex decryption chaining them. LockerAdvertising calls Bytes2AsciiString
 * for its serial numbers.
 */
package com.zalrozo.locklib.datafactory;

import com.zalrozo.locklib.bluetooth.LogUtils;

public class OTAFactory {
    public final static String TAG = "OTAFactory";

    public static String SIGN_KEY = "YOUR_SIGN_KEY";
    public final static String GetAdvCode = "ff00aa000e0000000000000000000000020406".toUpperCase();

    /**
     * The aes2 result becomes one char per byte and is cut to 40 characters. That text is read as
     * hex into at most 20 bytes and turned into chars again; any exception is printed and null
     * returned.
     */
    public static String AESDescyptFromHexString(String data,String aeskey){
        aes2 HexDecryptor = new aes2();

        try {
            byte[] bbt = HexDecryptor.AESDecryptFromhex(data, aeskey);
            String string = byteToString(bbt);

            if(string.length() > 40){
                string = string.substring(0, 40);
            }

            // 对得到的数据进行再次解码
            LogUtils.d(TAG, "DECRYPT_STRING -> "+string);

            byte[] bbtDt = hexStr2Byte(string);

            string = byteToString(bbtDt);

            LogUtils.d(TAG, "HEX_STRING -> "+string);
            return string;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 十六进制字符表
    private static final byte[] hex = "0123456789ABCDEF".getBytes();

    // 从字节数组到十六进制字符串转
    public static String Bytes2HexString(byte[] byBuffer) {
        String sHex = null;
        if (byBuffer != null) {
            byte[] byTmp = new byte[2 * byBuffer.length];
            for (int i = 0; i < byBuffer.length; i++) {
                // The mask removes sign extension: byte 0xAB shifts to -6, and & 0x0f gives 10,
                // which is hex 'A'.
                byTmp[i * 2] = hex[(byBuffer[i] >> 4) & 0x0f];
                byTmp[i * 2 + 1] = hex[byBuffer[i] & 0x0f];
            }
            sHex = new String(byTmp);
        }
        return sHex;
    }

    public static String byteToString(byte[] data){
        String string = "";
        // Each byte widens with its sign, so 0x80 becomes char U+FF80; null data throws.
        for (byte item : data) {
            string +=((char)item);
        }
        return string;
    }

    public static String Bytes2AsciiString(byte[] data,int startpos,int stopos) {
        int datalen = stopos - startpos; // 数据长度
        byte[] datatemp = new byte[datalen];
        // stopos is exclusive: (data,3,12) copies indices 3 to 11.
        for (int i = startpos; i <stopos; i++) {
            datatemp[i-startpos] = data[i];
        }
        return byteToString(datatemp);
    }

    public static byte[] hexStr2Byte(String hex) {
        char[] hexChars = hex.toUpperCase().toCharArray();
        // Odd-length input drops its last character. A non-hex character counts as -1, so "G1"
        // gives -15, stored as 0xF1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int decimal = "0123456789ABCDEF".indexOf(hexChars[i * 2])*16+"0123456789ABCDEF".indexOf(hexChars[i * 2 + 1]);
            bytes[i] = (byte) (decimal & 0xFF);
        }
        return bytes;
    }

    public static char getCheckSum(byte[] data,int length,int index) {
        char ch = 0x0;
        for (int i = 0; i < length; i++) {
            // Bytes widen with their sign and the char sum wraps at 65536: 0x01 plus 0xFF (U+FFFF)
            // gives 0.
            ch += (char) data[i + index];
        }
        return ch;
    }
}
