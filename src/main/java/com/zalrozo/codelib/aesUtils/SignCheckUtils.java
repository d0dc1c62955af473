/*
 * Checks a signature by hashing the input with a fixed salt appended, via BaseUtils.MD5. It then
 * compares that hex text with the given sign byte by byte in UTF-8.
 */
package com.zalrozo.codelib.aesUtils;

import com.zalrozo.codelib.bluetoothKeyUtils.BaseUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignCheckUtils {
    /**
     * 签名校验用的密钥规则
     */
    private static final String aesRule = "SIGN_SALT_PLACEHOLDER";

    /**
     * 检查签名是否通过
     * @param aesStr
     * @param sign
     * @return
     */
    public static boolean check(String aesStr, String sign) {
        String signStr = null;
        try {
            // The digest is 32 lowercase hex characters, so a sign written in uppercase does not
            // match.
            signStr = BaseUtils.MD5(aesStr, aesRule);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }

        // MessageDigest.isEqual takes time that does not depend on where the bytes first differ. A
        // null sign throws here.
        if(MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8), signStr.getBytes(StandardCharsets.UTF_8))){
            return true;
        }
        return false;
    }
}
