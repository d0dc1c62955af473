/*
 * Stateless static helpers the advertisement parsers use: uppercase hex encoding, hex decoding,
 * copying a byte range into a char string and reading a big-endian 4-byte int.
 */
package com.zalrozo.blellib.datafactory;

public class Methods {

	/**
	 * ASCII digit table indexed by a nibble 0..15.
	 */
	private static final byte[] hex = "0123456789ABCDEF".getBytes();

	public static final String GetAdvCode ="ff00aa000e0000000000000000000000020406".toUpperCase();

	/**
	 * 字节转16进制
	 */
	public static String Bytes2HexString(byte[] b) {

		byte[] buff = new byte[2 * b.length];
		for (int i = 0; i < b.length; i++) {
			// Shifting a signed byte sign-extends it, so & 0x0f keeps just the high nibble. For
			// example, 0x9C gives '9' then 'C'. A null array throws NullPointerException.
			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		String result = "";
		result = new String(buff);
		return result;
	}

	/**
	 * 字节转成字符串，或:将byte数组转换成字符串
	 * 
	 * @param arys
	 * @return
	 */
	public static String byteToString(byte[] arys) {
		String temp = "";
		for (byte b : arys) {
			// Each byte is cast to char after sign extension, so bytes 0x80 and above become chars
			// U+FF80..U+FFFF rather than Latin-1.
			char bs = (char) b;
			temp = temp + bs;
		}
		return temp;
	}

	/**
	 * 截取字节区间 [startIndex, length) 转成ASCII字符串
	 */
	public static String Bytes2AsciiString(byte[] data, int startIndex, int length) {
		// The third argument is an exclusive end index, not a count: (data, 3, 12) copies the 9
		// bytes at 3..11.
		byte[]dataResult = new byte[length - startIndex];
		for (int i = startIndex; i < length; i++)
			dataResult[i - startIndex] = data[i];
		return byteToString(dataResult);
	}

	/*
	 * 16进制转成Bytes 偶数
	 */
	public static byte[] hexStr2Byte(String inhex) {
		inhex = inhex.toUpperCase();
		char[] hex = inhex.toCharArray();
		// Each pair of hex digits becomes one byte, high digit first; the size rounds down, so an
		// odd final character is dropped.
		byte[] bytes = new byte[inhex.length() / 2];

		for (int i = 0; i < bytes.length; i++) {

			bytes[i] = (byte) ((("0123456789ABCDEF").indexOf(hex[2 * i]) * 16 + ("0123456789ABCDEF")
					.indexOf(hex[2 * i + 1])) & 0xff); // 使用byte的强制转换

		}
		return bytes;
	}

	/*
	 * 将字节数组中的四个字节转换成int，注意byte的符号问题,
	 * byte转成int后，若byte的值大于127，则转成int后的值为byte+256，
	 * 必须&0xff将多余的符号位去除否则会造成较大影响。
	 * @param b
	 * @return
	 */
	public static int byte4ToInt(byte[] b, int offset) {
		// Big-endian, and each byte is masked before shifting to stop sign extension. For example,
		// 00 00 01 2C gives 300, while a first byte of 0x80 or more gives a negative int.
		return  (b[offset] & 0xFF) << 24 |
				(b[offset+1] & 0xFF) << 16 |
				(b[offset+2] & 0xFF) << 8 |
				(b[offset+3]&0xFF);
	}
}
