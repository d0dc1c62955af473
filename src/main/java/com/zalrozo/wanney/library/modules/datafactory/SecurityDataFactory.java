/*
 * Hex and string helpers plus a signature built with LeqianAPI from the shared SIGN_KEY.
 * Bytes2HexString and hexStr2Str convert between bytes and hex text. separateStringByNumber cuts
 * fixed-size chunks, and the other string helpers build on it to swap halves of 4-character groups
 * or to add or strip a one-character hex index on each group. getUUIDString expands a 16-bit short
 * UUID onto the Bluetooth base UUID. addSignature6 appends a signature, and checkSignature6
 * recomputes it over everything except the last six characters.
 */
package com.zalrozo.wanney.library.modules.datafactory;

import android.text.TextUtils;
import android.util.Log;

import com.zalrozo.leqianASDK.LeqianAPI;

import java.util.ArrayList;
import java.util.List;

public class SecurityDataFactory {
    public static final String TAG = "SecurityDataFactory";

    //共享秘钥
    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    private static final byte[] hex =
            "0123456789ABCDEF".getBytes();

    public static  String Bytes2HexString(byte[] b) {
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            // Masking after the shift drops sign extension, so byte 0xA5 gives "A5". The output is
            // always upper-case.
            buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = hex[b[i] & 0x0f];
        }
        return new String(buff);
    }

    public static String hexStr2Str(String hexStr)
    {
        String str = "0123456789abcdef";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++)
        {
            // Only lower-case hex digits are matched. For example, "4142" gives bytes 65 and 66,
            // which become "AB" in the default charset.
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * 将52位或48位字符串按4位分组，并交换每组前后两位的顺序
     *
     * @param str
     * @return
     */
    public static List<String> separateStringByMakeOrder(String str) {
        List<String> subStrings = new ArrayList<>();

        // Null, empty, or any length other than 52 or 48 returns an empty list.
        if (TextUtils.isEmpty(str) || (str.length() != 52 && str.length() != 48)) {
            Log.i(TAG, "separateStringByMakeOrder -> " + "长度必须是52位或者48位!");
            return subStrings;
        }

        List<String> temps = separateStringByNumber(str, 4);
        for (String temp : temps) {
            // Each group's two halves trade places, so "abcd" becomes "cdab". 52 characters give
            // 13 groups.
            subStrings.add(temp.substring(2, 4) + temp.substring(0, 2));
        }

        return subStrings;
    }

    public static String makeOrderString(String str) {
        String result = "";

        List<String> temps = separateStringByMakeOrder(str);
        for (int i = 0; i < temps.size(); i++) {
            result += temps.get(i);
        }
        return result;
    }

    /**
     * 将字符串按规定的长度分割为一个集合
     *
     * @param str
     * @param length
     * @return
     */
    public static List<String> separateStringByNumber(String str, int length) {
        List<String> subStrings = new ArrayList<>();
        // A tail shorter than length is dropped, so "abcdefg" split by 3 gives "abc" and "def".
        for (int i = 0; i < str.length() / length; i++) {
            subStrings.add(str.substring(i * length, (i + 1) * length));
        }
        return subStrings;
    }

    /**
     * 添加编号
     *
     * @param originString
     * @return
     */
    public static String addOrderNumber(String originString) {
        String result = "";

        List<String> temps = separateStringByNumber(originString, 3);
        for (int i = 0; i < temps.size(); i++) {
            // The index is unpadded hex, so "abcdef" becomes "0abc1def". Indices from 16 on take
            // two characters, and the groups then no longer line up in fours.
            result += Integer.toHexString(i).toUpperCase() + temps.get(i);
        }
        return result;
    }

    /**
     * 删除编号
     *
     * @param originString
     * @return
     */
    public static String deleteOrderNumber(String originString) {
        String result = "";

        List<String> temps = separateStringByNumber(originString, 4);
        for (int i = 0; i < temps.size(); i++) {
            // Drops the first character of each 4-character group, so "0abc1def" returns to
            // "abcdef".
            result += temps.get(i).substring(1, 4);
        }
        return result;
    }

    public static  String getUUIDString(String uuid16) {
        String result = "";
        // TextUtils.isEmpty is true for null, so null falls to the else branch, and substring
        // there throws for null or for input shorter than four characters.
        if (!TextUtils.isEmpty(uuid16) && uuid16.length() == 4) {
            uuid16 = "0000" + uuid16;
        } else {
            uuid16 = "0000" + uuid16.substring(0, 4);
        }
        // For example, "180D" becomes "0000180D-0000-1000-8000-00805F9B34FB".
        result = uuid16 + "-0000-1000-8000-00805F9B34FB";
        return result;
    }

    public static String signature6(String content) {
        // Only non-empty content of at most 200 characters is signed. Lower-casing it first makes
        // the signature ignore case.
        if(!TextUtils.isEmpty(content) &&
                content.length()<=200) {
            content = content.toLowerCase(); //把大写全部换为小写
                LeqianAPI myLeqianAPI = new LeqianAPI();
                String keyChallenge_OTP = myLeqianAPI.sha1KeyChallengeOtp(SIGN_KEY,
                        content);
                if (!TextUtils.isEmpty(keyChallenge_OTP)) {
                    return keyChallenge_OTP;
                }
        }
        return null;
    }
    //验证control命令中签名是否正确（6位动态码）
    public static boolean checkSignature6(String content) {
        String signContent;//文本内容
        String signature6;//6位动态码
        String signature6New;//生成的新的签名动态码
        if(!TextUtils.isEmpty(content) &&
                content.length()>6) {
            // The last six characters are taken as the signature and the rest as the signed text.
            // The equals comparison is case-sensitive.
            signContent = content.substring(0,content.length()-6);
            signature6 = content.substring(content.length()-6,content.length());
            signature6New = signature6(signContent);
            return signature6New != null && signature6New.equals(signature6);
        }
        return false;
    }
    //在control命令后添加签名，最终形成整个control命令字符串
    public static String addSignature6(String content) {
        // Null means signing failed. Otherwise the signature is appended, so checkSignature6
        // recomputes it over the same content.
        String newContent = signature6(content);
        if(newContent == null) {
            return null;
        } else {
            return content+newContent;
        }
    }
}
