package com.zalrozo.codelib.keyboardUtils;

/**
 * SHA-1 digest and hex text, used by AirBnkAPI for its keypad HMACs and passwords.
 */
public class SHA1 {

    /**
     * The 20-byte SHA-1 digest of the whole array.
     */
    public byte[] getDigestOfBytes(byte[] bytes) {
        return com.zalrozo.codelib.bluetoothKeyUtils.SHA1.digest(bytes);
    }

    /**
     * Two upper-case hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
