/*
 * AES/ECB/PKCS5Padding with raw text keys and Base64 output, plus two SHA-1 helpers that return
 * hex. jdkSHA1 hashes a string's bytes, while jdkSHA2 hashes the bytes a hex string stands for;
 * BaseUtils uses both for sninfo keys and signatures.
 */
package com.zalrozo.airbnk_guest.sninfoUtils;

import android.annotation.TargetApi;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类,用来加密解密
 */
public class AesUtils_new {
    private static final String ALGORITHM = "AES";
    private static final String ALGORITHM_STR = "AES/ECB/PKCS5Padding";


    /**
     * 加密数据
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return 加密后的Base64
     */

    @TargetApi(Build.VERSION_CODES.O)
    public static String encryptData(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        // key.getBytes() uses the platform charset and must give 16, 24 or 32 bytes, or init
        // throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));
        byte[] bytes = data.getBytes();
        byte[] encryptBytes = cipher.doFinal(bytes);


        return java.util.Base64.getEncoder().encodeToString(encryptBytes).replaceAll("[\\n\\r]", "");
    }

    /**
     * 解密数据
     *
     * @param data Base64数据
     * @param key  密钥
     * @return 解密后的字符串
     */

    @TargetApi(Build.VERSION_CODES.O)
    public static String decryptData(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));
        java.util.Base64.Decoder decoder = java.util.Base64.getDecoder();
        // data must be Base64 from encryptData with the same key; the result is decoded with the
        // default charset.
        return new String(cipher.doFinal(decoder.decode(data)));
    }


    //SHA-1加密

    public static String jdkSHA1(String strSrc) {

        MessageDigest messageDigest = null;

        String strDes = null;

        try {

            // The JCA name SHA stands for SHA-1, which gives a 20-byte digest.
            messageDigest = MessageDigest.getInstance("SHA");

            messageDigest.update(strSrc.getBytes());

            strDes = BytesHexStrTranslate.bytesToHexFun1(messageDigest.digest()); // to HexString

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

            return null;

        }

        return strDes;

    }






    //SHA-1加密(输入为十六进制字串)
    public static String jdkSHA2(String strSrc) {

        MessageDigest md = null;

        String strDes = null;

        try {

            md = MessageDigest.getInstance("SHA");

            // Example: input "0a0b" is hashed as the two bytes 0x0a and 0x0b, not as four
            // characters.
            md.update(BytesHexStrTranslate.toBytes(strSrc));

            strDes = BytesHexStrTranslate.bytesToHexFun1(md.digest()); // to HexString

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

            return null;

        }

        return strDes;

    }

}
