/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding, keyed by the first 16 characters of a
 * string, and converts uppercase hex text to bytes. Encrypt returns null instead of throwing when
 * the key is null or shorter than 16 characters.
 */
package com.zalrozo.codelib.aesUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static byte[] Encrypt(byte[] sSrc, String sKey) throws Exception {
        if (sKey == null) {
            return null;
        }

        // 判断Key是否至少为16位，超过16位只取前16位
        if (sKey.length() < 16)
            return null;
        String aNew = "";
        if (sKey.length() > 16)
            aNew = sKey.substring(0, 16);
        else {
            aNew = sKey;
        }
        // Sixteen ASCII characters give 16 key bytes, so AES-128.
        byte[] raw = aNew.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc);

        return encrypted;
    }

    // 16进制字符串(大写)转byte数组
      public byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
          int pos = i * 2;
          // Each character pair forms one byte with the high nibble first, so "3F" gives 3 << 4 |
          // 15 = 63; with an odd length the last character is dropped.
          result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
         }
         return result;
      }

      public byte toByte(char c) {
        // Only uppercase digits are found in the table.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
      }


}
