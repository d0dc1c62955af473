/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding and carries the ciphertext as Base64
 * text. The key string's bytes in the platform default charset are the raw key. Output of
 * encryptData, with its line breaks removed, is what decryptData takes back when given the same
 * key. Two private helpers turn hex text into bytes.
 */
package com.zalrozo.codelib.aesUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class AesUtils_new {
    //算法
    private final static String ALGORITHM = "AES";

    //算法/模式/补码方式
    private final static String ALGORITHM_STR = "AES/ECB/PKCS5Padding";
    /**加密数据
     *
     * @param content 待加密内容
     * @param key      加密key
     * @return
     * @throws Exception
     */
    public static String encryptData(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        // The JCE accepts only 16, 24 or 32 key bytes; any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));
        // Base64.DEFAULT wraps long output with line breaks, which are stripped so the result is
        // one line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.DEFAULT).replaceAll("[\\n\\r]", "");
    }

    /**
     * 解密数据
     *
     * @param content 待解密内容
     * @param key      解密key
     * @return
     * @throws Exception
     */
    public static String decryptData(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)));
    }


    private static byte[] hex2byte(String inStr) {
        if (inStr.length() % 2 == 0) {
            return hex2byte(inStr.getBytes(), 0, inStr.length() >> 1);
        } else {
            // Odd-length text is left-padded with a 0, so "ABC" is read as "0ABC" and gives {0x0A,
            // 0xBC}.
            return hex2byte("0" + inStr);
        }
    }

    private static byte[] hex2byte(byte[] b, int offset, int len) {
        byte[] d = new byte[len];
        for (int i = 0; i < len * 2; i++) {
            int shift = i % 2 == 1 ? 0 : 4;
            // Even positions shift their digit into the high nibble and odd ones fill the low
            // nibble; d starts zeroed, so OR builds each byte.
            d[i >> 1] |= Character.digit((char) b[offset + i], 16) << shift;
        }
        return d;
    }


}
