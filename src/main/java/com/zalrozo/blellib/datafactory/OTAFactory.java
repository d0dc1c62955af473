/*
 * Decrypts a hex-encoded AES payload into text, and repeats the hex and ASCII helpers plus a
 * byte-sum checksum. AESDescyptFromHexString runs aes2's decryption and turns the bytes into
 * chars. It keeps at most 40 of them, treats those as hex digits, and decodes them into up to 20
 * bytes shown again as chars.
 */
package com.zalrozo.blellib.datafactory;

import com.zalrozo.blellib.bluetooth.LogUtils;

public class OTAFactory {


	private static final byte[] hex = "0123456789ABCDEF".getBytes();
	public static final String TAG="OTAFactory";

	public static final String GetAdvCode ="ff00aa000e0000000000000000000000020406".toUpperCase();
	public static String SIGN_KEY = "YOUR_SIGN_KEY";
	public static String AESDescyptFromHexString(String inStr, String key) {
		String hexStr = null;
		aes2 aes2 = new aes2();
		try {
			String decryStr = byteToString(aes2.AESDecryptFromhex(inStr, key));
			// 40 hex characters decode to 20 bytes, so anything past them is ignored.
			if(decryStr.length()>40){
				decryStr = decryStr.substring(0, 40);
			}
			LogUtils.d(TAG,"DECRYPT_STRING -> "+decryStr);
			hexStr = byteToString(hexStr2Byte(decryStr));
			LogUtils.d(TAG,"HEX_STRING -> "+hexStr);
		} catch (Exception e) {
			// Any failure in decryption or decoding is printed and swallowed, and the method then
			// returns null.
			e.printStackTrace();
		}
		return hexStr;
	}

	/**
	 * 字节转16进制
	 */
	public static String Bytes2HexString(byte[] b) {
		// A null array returns null here rather than throwing.
		if(b!=null) {
			byte[] buff = new byte[2 * b.length];
			for (int i = 0; i < b.length; i++) {
				buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
				buff[2 * i + 1] = hex[b[i] & 0x0f];
			}
			String result = "";
			result = new String(buff);
			return result;
		}
		return null;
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
			char bs = (char) b;
			temp = temp + bs;
		}
		return temp;
	}

	/**
	 * 截取字节区间 [startIndex, length) 转成ASCII字符串
	 */
	public static String Bytes2AsciiString(byte[] data, int startIndex, int length) {
		byte[]dataResult = new byte[length - startIndex];
		for (int i = startIndex; i < length; i++)
			dataResult[i - startIndex] = data[i];
		return byteToString(dataResult);
	}

	/*
	 * 16进制转成Bytes 偶数
	 */
	public static byte[] hexStr2Byte(String inhex) {
		char[] hex = inhex.toUpperCase().toCharArray();
		byte[] bytes = new byte[inhex.length() / 2];

		for (int i = 0; i < bytes.length; i++) {

			bytes[i] = (byte) ((("0123456789ABCDEF").indexOf(hex[2 * i]) * 16 + ("0123456789ABCDEF")
					.indexOf(hex[2 * i + 1])) & 0xff); // 使用byte的强制转换

		}
		return bytes;
	}

	/**
	 * Adds uint8_t_array_size bytes starting at offset as signed values, and the char cast keeps
	 * the low 16 bits. For example, 0x01 and 0xFF sum to 1 + (-1) = 0.
	 */
	public static char getCheckSum(byte [] uint8_t_array,int uint8_t_array_size,int offset){
		int checksum = 0;
		for(int i=0 ;i<uint8_t_array_size ;i++){
			checksum += uint8_t_array[i+offset];
		}
		return (char) checksum;
	}
}
