/*
 * Decrypts a hex-encoded ciphertext with AES in ECB mode without padding, using the key string's
 * default-charset bytes directly as the key. The key must therefore be 16, 24 or 32 bytes and the
 * decoded input a multiple of 16 bytes, or the cipher throws. Exceptions are printed, then
 * rethrown to the caller.
 */
package com.zalrozo.blellib.datafactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class aes2 {

	// 解密  
	public byte[] AESDecryptFromhex(String inStr, String key)
			throws Exception {
		try {
			byte[] raw = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Upper-cased first because toByte looks characters up only among uppercase digits.
			byte[] in = hexStringToByte(inStr.toUpperCase());
			byte[] original = cipher.doFinal(in);
			return original;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}



	// 16进制字符串转成字节数据  

	public byte[] hexStringToByte(String hex) {
		int len = (hex.length() / 2);                  //一个字节由两个字符组成  
		byte[] result = new byte[len];
		char[] chars = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			// Two characters form one byte, the first as the high nibble.
			result[i] = (byte) (toByte(chars[pos]) << 4 | toByte(chars[pos + 1]));
		}
		return result;
	}

	public byte toByte(char c) {
		// The position in the digit string is the nibble value, for example 'B' gives 11.
		byte b = (byte) "0123456789ABCDEF".indexOf(c);
		return b;
	}

}
