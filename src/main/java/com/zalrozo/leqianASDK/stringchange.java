/*
 * Converts between hex text, byte arrays and big-endian integers: hex strings decode two
 * characters per byte and encode back in uppercase, zero bytes are dropped when bytes are read as
 * text, and shorts, ints and longs are split into or rebuilt from their most significant byte
 * first.
 */
package com.zalrozo.leqianASDK;

public class stringchange {
    public byte[] hexStringToByte(String hex) {
        // An odd trailing character is ignored, so "ABC" yields the single byte 0xAB.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; ++i) {
            int pos = i * 2;
            // The even character gives the high nibble and the next one the low nibble, so "3F"
            // gives 0x3F; toByte only looks up uppercase digits.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    public String bytetoString(byte[] bit) {
        String string = "";
        for (int i = 0; i < bit.length; i++) {
            // Zero bytes, such as padding, are skipped rather than appended as NUL characters.
            if (bit[i]!=0) {
                string = string + (char) (bit[i]);
            }
        }
        return string;
    }
    public String inttoString(int[] bit) {
        String string = "";
        for (int i = 0; i < bit.length; i++) {
            if (bit[0]!=0) {
                string = string + (char) (bit[i]);
            }
        }
        return string;
    }
    public byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }
    public String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // The mask stops sign extension, so byte -1 becomes "ff" and not "ffffffff"; a
            // one-digit result such as "a" is padded to "0A" below.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }
    public byte[] shortToByteArray(short s) {
        byte[] targets = new byte[2];
        for (int i = 0; i < targets.length; i++) {
            // The offset is 8 for the first byte and 0 for the second, so 0x1234 gives {0x12,
            // 0x34}.
            int offset = (targets.length - 1 - i) * 8;
            targets[i] = (byte) ((s >>> offset) & 0xFF);
        }
        return targets;
    }
    public int byteArrayToShort(byte[] b) {
        // Only the low byte is masked, so the high byte keeps its sign: {0xFF, 0x00} gives -256.
        return (b[0] << 8) + (b[1] & 0x00ff);
    }
    public byte[] intToByteArray(int a) {
        byte[] result = new byte[4];
        result[0] = (byte) ((a >> 24) & 0xFF);
        result[1] = (byte) ((a >> 16) & 0xFF);
        result[2] = (byte) ((a >> 8) & 0xFF);
        result[3] = (byte) (a & 0xFF);
        return result;
    }

    public int byteArrayToInt(byte[] b) {
        return b[0] << 24 &0xff000000 |
                b[1] << 16 &0xff0000 |
                b[2] << 8 &0xff00 |
                b[3] &0xff;
    }
    public long byteArrayToLong(byte[] b,long s,int i){
        // Reads eight bytes from offset i, most significant first, so b needs at least i + 8
        // entries; each byte is masked before shifting so its sign does not spread.
        return   ((long) b[i+0] & 0xFF) << 56|
                ((long) b[i+1] & 0xFF) << 48|
                ((long) b[i+2] & 0xFF) << 40|
                ((long) b[i+3] & 0xFF) << 32|
                ((long) b[i+4] & 0xFF) << 24|
                ((long) b[i+5] & 0xFF) << 16|
                ((long) b[i+6] & 0xFF) << 8 |
                ((long) b[i+7] & 0xFF) << 0;
    }
}
