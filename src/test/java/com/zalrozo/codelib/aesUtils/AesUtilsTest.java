package com.zalrozo.codelib.aesUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.zalrozo.LockBytes;

import org.junit.Test;

import javax.crypto.Cipher;

/**
 * AesUtils.Encrypt: AES-128-ECB/PKCS5 under the first 16 characters of the key.
 */
public class AesUtilsTest {

    @Test
    public void encryptUsesFirst16KeyChars() throws Exception {
        byte[] src = "open the door, please".getBytes();
        String key = "Manufacture-Key-0123";
        assertArrayEquals(LockBytes.aes(Cipher.ENCRYPT_MODE, src, key), AesUtils.Encrypt(src, key));
    }

    @Test
    public void encryptRefusesShortKey() throws Exception {
        assertNull(AesUtils.Encrypt(new byte[4], "short"));
    }
}
