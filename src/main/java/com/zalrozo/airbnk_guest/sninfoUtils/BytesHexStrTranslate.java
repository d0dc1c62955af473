package com.zalrozo.airbnk_guest.sninfoUtils;

/**
 * Conversions between bytes, hex strings and text, for the sninfo and AES helpers. Hex is written
 * in lower case and read in either case.
 */
public class BytesHexStrTranslate {
    private static final char[] HEX_CHAR = "0123456789abcdef".toCharArray();

    /** "0a1B" gives {0x0a, 0x1b}; null or "" gives an empty array. */
    public static byte[] toBytes(String hex) {
        if (hex == null || hex.trim().isEmpty()) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** {0x0a, 0x1b} gives "0a1b". */
    public static String bytesToHexFun1(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            buf[2 * i] = HEX_CHAR[(bytes[i] >>> 4) & 0x0f];
            buf[2 * i + 1] = HEX_CHAR[bytes[i] & 0x0f];
        }
        return new String(buf);
    }

    /** The hex of a text's bytes: "AB" gives "4142". */
    public static String str2HexStr(String str) {
        return bytesToHexFun1(str.getBytes());
    }

    /** The text whose bytes the hex gives: "4142" gives "AB". */
    public static String hexStr2Str(String hexStr) {
        return new String(toBytes(hexStr));
    }
}
