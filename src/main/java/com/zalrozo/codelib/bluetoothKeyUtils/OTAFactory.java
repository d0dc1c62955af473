/*
 * Converts byte arrays to and from uppercase hex text, reads bytes as characters one per byte, and
 * sums a byte range into a 16-bit checksum. The methods are static and share only the hex digit
 * table.
 */
package com.zalrozo.codelib.bluetoothKeyUtils;

public class OTAFactory {
	private final static byte[] hex = "0123456789ABCDEF".getBytes();
    
    /**
     * 将byte转换为String(16进制)
     * 
     * @param b byte数组
     * @return String
    */
    public static String Bytes2HexString(byte[] b) {
    	byte[] buff = new byte[2 * b.length];
    		for (int i = 0; i < b.length; i++) {
    		// High nibble, then low nibble: {0x3F, (byte) 0xFF} gives "3FFF".
    		buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
    		buff[2 * i + 1] = hex[b[i] & 0x0f];
    	}
    	return new String(buff);
     }
    
    /**
     * 将byte转换为String
     * 
     * @param b byte数组
     * @return String
     */
     public static String byteToString(byte[] b) {
    	String s = "";
    	for (byte a : b) {
    		// The byte-to-char cast sign-extends, so bytes 0x80..0xFF become U+FF80..U+FFFF rather
    		// than U+0080..U+00FF.
    		s += (char)a;
    	}
    	return s;
    }
    
	
	public static String Bytes2AsciiString(byte[] bytes, int start, int end) {
		int len = end - start;
		byte[] temp = new byte[len];
		for(int i = start; i < end; i++) {
			// Copies the half-open range start..end-1, so end must not exceed the array length.
			temp[i - start] = bytes[i];
		}
		return byteToString(temp);
	}
    
    /*
    * 将16进制字符串转换为byte数组，例如 "31" -> {0x31}
    */
    public static byte[] hexStr2Byte(String hexStr) {
    	// Null or empty input gives a one-byte zero array, not an empty one.
    	if(hexStr == null || hexStr.isEmpty()) {
    		byte[] temp = new byte[1];
    		return temp;
    	}
    	char[] hexAarry = hexStr.toUpperCase().toCharArray();
    	byte[] cipherArray = new byte[hexStr.length() / 2];
        for (int i = 0; i < cipherArray.length; i++) {
            // Uppercasing lets lowercase hex through; with an odd length the last character is
            // ignored.
            cipherArray[i] = (byte) ((("0123456789ABCDEF".indexOf(hexAarry[i*2])) * 16 + "0123456789ABCDEF".indexOf(hexAarry[i*2 +1])) & 0xFF);
        }
        return cipherArray;
    }
    
    public static char getCheckSum(byte[] bytes, int panLen, int pos) {
    	char sumRet = 0;
    	for (int i = 0; i < panLen; i++) {
    		// Sums bytes[pos] through bytes[pos + panLen - 1]. Each byte is sign-extended and the
    		// char total wraps at 65536, so {0x01, (byte) 0xFF} adds 0x0001 + 0xFFFF and gives 0.
    		sumRet += (char) bytes[i + pos];
    	}
    	return sumRet;
	}
}
