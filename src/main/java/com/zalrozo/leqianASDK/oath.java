package com.zalrozo.leqianASDK;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 for LeqianAPI's one-time passwords.
 */
public class oath {
    /**
     * HMAC-SHA1 of the first dataLen bytes of data under the first keyLen bytes of key: 20 bytes.
     * LeqianAPI passes the moving value as data and its SHA-1 key as key.
     */
    public byte[] getHmacSHA1(byte[] data, int dataLen, byte[] key, int keyLen) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, 0, keyLen, "HmacSHA1"));
            mac.update(data, 0, dataLen);
            return mac.doFinal();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
