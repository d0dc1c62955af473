/*
 * Static AES helpers in three pairs, each with its own key handling and encoding. AESEncode and
 * AESDncode derive a 128-bit key from a seeded SHA1PRNG, exchange Base64 text and return null on
 * the caught exceptions. Encrypt and Decrypt take a hex key cut to 32 characters and map UTF-8
 * text to hex ciphertext and back. Encrypt1 and Decrypt1 take a 16-character text key and work hex
 * in, hex out. BaseUtils combines the last two pairs to build and read sninfo strings.
 */
package com.zalrozo.airbnk_guest.sninfoUtils;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * java.util.Base64, used for the output, is only available from API 26 (O).
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String AESEncode(String encodeRules, String content) {
        try {
            //1.构造密钥生成器，指定为AES算法,不区分大小写
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
            //2.根据ecnodeRules规则初始化密钥生成器
            //生成一个128位的随机源,根据传入的字节数组
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            // Seeding before the first use makes SHA1PRNG produce the same stream for the same
            // rule bytes, so encode and decode derive the same key; this depends on the provider's
            // SHA1PRNG behaving that way.
            random.setSeed(encodeRules.getBytes());
            keygen.init(128, random);
            //3.产生原始对称密钥
            SecretKey original_key = keygen.generateKey();
            //4.获得原始对称密钥的字节数组
            byte[] raw = original_key.getEncoded();
            //5.根据字节数组生成AES密钥
            SecretKey key = new SecretKeySpec(raw, "AES");
            //6.根据指定算法AES自成密码器
            Cipher cipher = Cipher.getInstance("AES");
            //7.初始化密码器，第一个参数为加密(Encrypt_mode)或者解密(Decrypt_mode)操作，第二个参数为使用的KEY
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //8.获取加密内容的字节数组(这里要设置为utf-8)不然内容中如果有中文和英文混合中文就会解密为乱码
            byte[] byte_encode = content.getBytes("utf-8");
            //9.根据密码器的初始化方式--加密：将数据加密
            byte[] byte_AES = cipher.doFinal(byte_encode);


//10.将加密后的数据转换为字符串
            String AES_encode = Base64.getEncoder().encodeToString(byte_AES).replaceAll("[\\n\\r]", "");
            //// 11.将字符串返回
            return AES_encode;
        } catch (NoSuchAlgorithmException e) {
            System.out.println("异常一:" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            System.out.println("异常二:" + e.getMessage());
        } catch (InvalidKeyException e) {
            System.out.println("异常三:" + e.getMessage());
        } catch (IOException e) {
            System.out.println("异常四:" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            System.out.println("异常五:" + e.getMessage());
        } catch (BadPaddingException e) {
            System.out.println("异常六:" + e.getMessage());
        }
// 如果有错就返加nulll
        return null;
    }
    /**
     * 解密 解密过程： 1.同加密1-4步 2.将加密后的字符串反纺成byte[]数组 3.将加密内容解密
     *
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String AESDncode(String encodeRules, String content) {
        // Must be given the same encodeRules as AESEncode, since the key is rebuilt from that
        // seed; content is the Base64 text that AESEncode returned.
        try {
//1.构造密钥生成器，指定为AES算法,不区分大小写
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
//2.根据ecnodeRules规则初始化密钥生成器
//生成一个128位的随机源,根据传入的字节数组
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(encodeRules.getBytes());
            keygen.init(128, random);
//3.产生原始对称密钥
            SecretKey original_key = keygen.generateKey();
//4.获得原始对称密钥的字节数组
            byte[] raw = original_key.getEncoded();
//5.根据字节数组生成AES密钥
            SecretKey key = new SecretKeySpec(raw, "AES");
//6.根据指定算法AES自成密码器

            Cipher cipher = Cipher.getInstance("AES");
//7.初始化密码器，第一个参数为加密(Encrypt_mode)或者解密(Decrypt_mode)操作，第二个参数为使用的KEY
            cipher.init(Cipher.DECRYPT_MODE, key);
//8.将加密并编码后的内容解码成字节数组
            byte[] byte_content = Base64.getDecoder().decode(content);
            /*
             * 解密
             */
            byte[] byte_decode = cipher.doFinal(byte_content);
            // A wrong key usually ends in BadPaddingException, which is caught and yields null.
            String AES_decode = new String(byte_decode, "utf-8");
            return AES_decode;
        } catch (NoSuchAlgorithmException e) {
            System.out.println("异常一:" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            System.out.println("异常二:" + e.getMessage());
        } catch (InvalidKeyException e) {
            System.out.println("异常三:" + e.getMessage());
        } catch (IOException e) {
            System.out.println("异常四:" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            System.out.println("异常五:" + e.getMessage());
        } catch (BadPaddingException e) {
            System.out.println("异常六:" + e.getMessage());
        }
// 如果有错就返加nulll
        return null;
    }

    /**
     * 加密
     *
     * @param content 需要加密的内容
     */
    public static String Encrypt(String content, String passwordKey) throws Exception {

        // A null key yields null, while any other failure, such as a bad key length, is thrown to
        // the caller.
        if (passwordKey == null) {
            System.out.print("Key为空null");
            return null;
        }
//十六进制Key最多取前32位
        byte[] keys = BytesHexStrTranslate.toBytes(passwordKey.length() > 32 ? passwordKey.substring(0, 32) : passwordKey);
//生成加密解密需要的Key
        SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
        // With a hex key, 32 characters make 16 bytes, an AES-128 key, so a 40-character SHA-1 hex
        // digest from AesUtils_new.jdkSHA1 keeps only its first 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
//根据密钥，对Cipher对象进行初始化，ENCRYPT_MODE表示加密模式
        byte[] result = cipher.doFinal(content.getBytes("utf-8"));
        // PKCS5 padding always adds 1 to 16 bytes, so 16 bytes of text become 32 bytes of
        // ciphertext, or 64 hex characters.
        return BytesHexStrTranslate.bytesToHexFun1(result);
    }

    /**
     * AES加密
     * 注意，key的长度必须为16位
     *
     * @param content  需要加密的内容
     */
    public static String Encrypt1(String content, String passwordKey) throws Exception {

        if (passwordKey == null) {
            System.out.print("Key为空null");

            return null;
        }
//判断Key是否为16位
        if (passwordKey.length() != 16) {
            // Only the length in characters is checked. The UTF-8 bytes below must also number 16,
            // which holds for ASCII keys; otherwise init throws.
            System.out.print("Key的长度有误");
            return null;
        }

        byte[] raw = passwordKey.getBytes("utf-8");
//生成加密解密需要的Key
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
//根据密钥，对Cipher对象进行初始化，ENCRYPT_MODE表示加密模式
        byte[] result = cipher.doFinal(BytesHexStrTranslate.toBytes(content));
        // content is hex-decoded before encryption and the result is hex again, so Decrypt1 is the
        // matching inverse.
        return BytesHexStrTranslate.bytesToHexFun1(result);
    }


    /**
     * 解密
     *
     * @param content 需要解密的内容
     */
    public static String Decrypt(String content, String passwordKey) throws Exception {

        if (passwordKey == null) {
            System.out.print("Key为空null");
            return null;
        }
//十六进制Key最多取前32位
        byte[] keys = BytesHexStrTranslate.toBytes(passwordKey.length() > 32 ? passwordKey.substring(0, 32) : passwordKey);
//生成加密解密需要的Key
        SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
//根据密钥，对Cipher对象进行初始化，DECRYPT_MODE表示解密模式
        byte[] result = cipher.doFinal(BytesHexStrTranslate.toBytes(content));
        // Unlike Decrypt1, this turns the plaintext back into text with the platform default
        // charset rather than hex.
        return new String(result);
    }

    /**
     * AES解密
     * 注意，key的长度必须为16位
     *
     * @param content 需要解密的内容
     */
    public static String Decrypt1(String content, String passwordKey) throws Exception {

        if (passwordKey == null) {
            System.out.print("Key为空null");
            return null;
        }
//判断Key是否为16位
        if (passwordKey.length() != 16) {
            System.out.print("Key的长度有误");
            return null;
        }

        byte[] raw = passwordKey.getBytes("utf-8");
//生成加密解密需要的Key
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
//根据密钥，对Cipher对象进行初始化，DECRYPT_MODE表示解密模式
        byte[] result = cipher.doFinal(BytesHexStrTranslate.toBytes(content));
        // Returns the plaintext as hex, the form Encrypt1 took as input.
        return BytesHexStrTranslate.bytesToHexFun1(result);
    }


    public static void main(String[] args) throws Exception {
    }
}
