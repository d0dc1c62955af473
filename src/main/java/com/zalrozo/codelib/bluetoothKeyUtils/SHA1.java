/*
 * Returns the 20-byte SHA-1 digest of the input, wrapping any failure in an unchecked
 * RuntimeException.
 */
package com.zalrozo.codelib.bluetoothKeyUtils;

import java.security.MessageDigest;

public class SHA1 {

	public static byte[] digest(byte[] input) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(input);
			return md.digest();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
