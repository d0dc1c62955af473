/*
 * Builds and reads sninfo strings, which are Base64 blobs whose hex form is an AES-encrypted lock
 * record followed by a 20-character hex SHA-1 signature. createNewestSninfo encrypts the
 * manufacture and binding keys with a key derived from the serial and MAINKEY. It then packs them
 * with the padded serial and lock type, encrypts the whole and signs it. dispose reverses those
 * steps for a given key. MD5 and getGuid are independent helpers.
 */
package com.zalrozo.airbnk_guest.sninfoUtils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class BaseUtils {
    /**
     * Its first 16 characters are the outer AES key, and its hex form prefixes the signed data.
     */
    private static final String MAINKEY = "12345678901234567890";//生产密钥

    //解析传入的 SNinfo
    public static Map<String, Object> dispose(String sninfo, String key
    ) {
        // Returns null when the signature does not match. After decryption the layout is:
        // characters 0-31 hold the serial, 32-95 and 96-159 the two encrypted keys (64 hex
        // characters, 32 bytes each), and 160-175 the lock type.
        String base64 = BytesHexStrTranslate.bytesToHexFun1(Base64.decode(sninfo.getBytes(), Base64.DEFAULT));
        //基本解密工作

        String sign = base64.substring(base64.length() - 20);
        String base64noSign = base64.substring(0, base64.length() - 20);

        //传进来秘钥，做验证验证
        String sign2 = AesUtils_new.jdkSHA2(BytesHexStrTranslate.str2HexStr(key) + base64noSign).substring(0, 20);//sha1;
        // The signature covers the hex of key followed by the encrypted body, cut to 20 hex
        // characters, the same way createNewestSninfo builds it.
        if (!sign.equals(sign2)) {
            System.out.println("签名不正确");
            return null;
        }

        String base64noSignAes = "";

        try {
            base64noSignAes = AesUtils.Decrypt1(base64noSign, key.substring(0, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexSn = base64noSignAes.substring(0, 32);

        String hexManufactureKey = base64noSignAes.substring(32, 96);
        String hexBindingKey = base64noSignAes.substring(96, 160);
        String hexLockType = base64noSignAes.substring(160, 176);

        // trim() drops leading and trailing characters at or below a space, such as those left by
        // zero padding.
        String sn = BytesHexStrTranslate.hexStr2Str(hexSn).trim();
        String lockType = BytesHexStrTranslate.hexStr2Str(hexLockType).trim();

            /*SnInfo 和拼接 成 一个统一的密钥*/
        String allKey = AesUtils_new.jdkSHA1(sn + key);


        String manufactureKey = "";
        String bindingKey = "";

        try {
            manufactureKey = AesUtils.Decrypt(hexManufactureKey, allKey);
            bindingKey = AesUtils.Decrypt(hexBindingKey, allKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("lockSn", sn);
        map.put("lockType", lockType);
        map.put("manufactureKey", manufactureKey);
        map.put("bindingKey", bindingKey);
        return map;
    }


    /**
     * 采用传入最新数据逻辑，创建 sninfo , 用于签证
     *
     * @param map 数据库查询好的 用户锁数据
     * @return 最新版本sninfo
     */

    public static String createNewestSninfo(Map<String, Object> map) {


//四元素分别做一次加密，(16进制)sn+ enSupperMaster + enSupperRsa + lockType
//sn               :(String)   后面补零至32位 (16进制)
//enSupperMaster   :(String)   原始字串依靠 allKey  AES/ECB/PKCS5Padding(Encrypt) 后 (16进制)
//enSupperRsa      :(String)   原始字串依靠 allKey   AES/ECB/PKCS5Padding(Encrypt) 后 (16进制)
//enLockType       :(String)   (16进制)   右边补零至16 位


        String sn = map.get("lockSn").toString();
        // allKey ties the inner encryption to this serial, so dispose must recover the serial
        // before it can decrypt the two keys.
        String allKey = AesUtils_new.jdkSHA1(sn + MAINKEY);
        String manufactureKey = map.get("manufactureKey").toString();
        String bindingKey = map.get("bindingKey").toString();

        String enSupperMaster = "";
        String enSupperRsa = "";

        try {
            enSupperMaster = AesUtils.Encrypt(manufactureKey, allKey);
            enSupperRsa = AesUtils.Encrypt(bindingKey, allKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexSn = BytesHexStrTranslate.str2HexStr(sn);
        // Right-pads with '0' up to 32 characters; for example, a 20-character hex serial gains 12
        // zeros. The lock type below is padded to 16 the same way.
        for (int i = hexSn.length(); i < 32; i++) {
            hexSn = hexSn + "0";
        }

        String enLockType = BytesHexStrTranslate.str2HexStr(map.get("lockType").toString());

        for (int i = enLockType.length(); i < 16; i++) {
            enLockType = enLockType + "0";
        }

        String preSign = hexSn + enSupperMaster + enSupperRsa + enLockType;


        String aesEncode = "";
        try {
            aesEncode = AesUtils.Encrypt1(preSign, MAINKEY.substring(0, 16));

        } catch (Exception e) {
            e.printStackTrace();
        }

        String allKey2 = BytesHexStrTranslate.str2HexStr(MAINKEY);

        // The signature is SHA-1 over the bytes of hex(MAINKEY) plus the ciphertext, keeping the
        // first 20 hex characters, or 10 bytes.
        String shaCode = AesUtils_new.jdkSHA2(allKey2 + aesEncode).substring(0, 20);

        String base64Bef = aesEncode + shaCode;
        // The hex string is turned into bytes before Base64, so the 20 signature characters become
        // the last 10 decoded bytes.
        base64Bef = new String(Base64.encode(BytesHexStrTranslate.toBytes(base64Bef), Base64.DEFAULT)).replaceAll("[\\r\\n]", "");//  去除换行符
        return base64Bef;
    }


    /**
     * 获取32位md5值小写
     */
    public static String MD5(String user, String pwd) throws NoSuchAlgorithmException {

        // Hashes user and pwd joined with no separator, so ("ab","c") and ("a","bc") give the same
        // value.
        String str = user + pwd;
        StringBuilder sbud = new StringBuilder();
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(str.getBytes());
        byte[] bytes = messageDigest.digest();
        for (int i = 0; i < bytes.length; i++) {
            // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always 32
            // characters.
            if ((bytes[i] & 0XFF) < 16) {
                sbud.append("0");
            }
            sbud.append(Long.toString(bytes[i] & 0XFF, 16));
        }
        return sbud.toString();
    }

    public static String getGuid() {

        //生成3位随机数
        int start = 100; // 下线
        int end = 1100; // 上限
        int cha = end - start;
        double r = Math.random();
        // n falls in 100-1099. For example, r = 0.95 gives 100 + 950 = 1050, which the next line
        // replaces with 100, so n always has three digits.
        int n = start + ((int) (cha * r));
        n = n > 999 ? 100 : n;

        long t = System.currentTimeMillis();
        String year = new SimpleDateFormat("yyyy").format(t);

        // Concatenates the four-digit year, the millisecond count and n with no separators.
        return year + (t + "") + n;
    }




    public static void  main(String[] args) {
    }

}
