/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library.utils;

/**
 * Byte helpers.
 */
public class ByteUtils {

    /**
     * The bytes as upper-case hex, two digits each with no separator: {0x0a, (byte) 0xff} gives "0AFF".
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }
}
