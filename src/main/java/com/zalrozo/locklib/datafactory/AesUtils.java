/*
 * Encrypts a byte buffer with AES/ECB/PKCS5Padding, using the first 16 characters of a string, as
 * UTF-8 bytes, for the key.
 */
package com.zalrozo.locklib.datafactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static byte[] Encrypt(byte[] srcBuffer,String key) throws Exception {
        if (key == null) return null;
        // A null key or one under 16 characters returns null without encrypting.
        if (key.length() < 16) return null;
        if (key.length() > 16) {
            key = key.substring(0, 16);//如果key大于16位,只取前16位
        }

        // Sixteen ASCII characters make a 16-byte key; non-ASCII characters lengthen it, and init
        // throws unless it comes to 24 or 32 bytes.
        SecretKeySpec skey = new SecretKeySpec(key.getBytes("utf-8"), "AES");// generate
        // secret
        // Key
        // based on byte
        // datas

        // 算法名称/加密模式/填充方式
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 算法/模式/补码方式

        cipher.init(Cipher.ENCRYPT_MODE, skey);                 // 加密初始化

        byte[] encrypted = cipher.doFinal(srcBuffer);         // 执行加密

        return encrypted;
    }
}
