package com.zalrozo.codelib.bluetoothKeyUtils;

import static org.junit.Assert.assertEquals;

import com.zalrozo.LockBytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * dispose: Base64 of AES(fixed NUL-padded fields) under the app key, giving the lock's keys.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    private static final String APP_KEY = "AppKey0123456789";

    private static String field(String v, int width) {
        StringBuilder sb = new StringBuilder(v);
        while (sb.length() < width) {
            sb.append('\0');
        }
        return sb.toString();
    }

    /** sninfo as the server issues it, built from known keys. */
    private static String sninfo() throws Exception {
        String plain = field("123456789", 15) + field("C01", 10) + field("Manufacture-Key-0123", 100)
                + field("B1nd1ngKey0123456789", 20) + field("M300", 10) + field("0", 10) + field("1", 10)
                + field("2", 10) + field("0", 5) + field("8", 5) + field("1", 5) + field("1", 5)
                + field("5", 10) + field("6", 10);
        return Base64.getEncoder().encodeToString(LockBytes.aes(Cipher.ENCRYPT_MODE, plain.getBytes("UTF-8"), APP_KEY));
    }

    @Test
    public void disposeGivesLockKeys() throws Exception {
        Map<String, Object> map = BaseUtils.dispose(sninfo(), APP_KEY);
        assertEquals(200, map.get("returnCode"));
        assertEquals("123456789", map.get("lockSn"));
        assertEquals("Manufacture-Key-0123", map.get("secretKey"));
        assertEquals("B1nd1ngKey0123456789", map.get("mainKey"));
        assertEquals("M300", map.get("lockType"));
        assertEquals("8", map.get("timeZone"));
    }

    @Test
    public void disposeRejectsOtherAppKey() throws Exception {
        Map<String, Object> map = BaseUtils.dispose(sninfo(), "OtherKey01234567");
        assertEquals(500, map.get("returnCode"));
        assertEquals(null, map.get("mainKey"));
    }
}
