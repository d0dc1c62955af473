package com.zalrozo.codelib;

import static com.zalrozo.LockBytes.be32;
import static com.zalrozo.LockBytes.bytes;
import static com.zalrozo.LockBytes.concat;
import static com.zalrozo.LockBytes.fromHex;
import static com.zalrozo.LockBytes.hmacSha1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalrozo.LockBytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Command frames built by MainApi as the app calls them, read the way the lock reads them:
 * AA 10 LL | T + AES(V1 V2 00 00 payload) | SIG[8] | CS.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApiTest {
    private static final String BINDING_KEY = "B1nd1ngKey0123456789";
    private static final String MANUFACTURE_KEY = "Manufacture-Key-0123";
    private static final String SN = "123456789";
    private static final int EVENTS = 0x01020304;
    private static final String ADV = LockBytes.hex(LockBytes.babaAdvert(SN, 330, EVENTS, 0x02, 0));

    /** Checks header, length and checksum; gives the decrypted bytes [4..sigStart). */
    private static byte[] open(byte[] f, int role, int sigStart) throws Exception {
        assertEquals((byte) 0xAA, f[0]);
        assertEquals(0x10, f[1]);
        assertEquals(f.length - 3, f[2] & 0xff);
        assertEquals(role, f[3]);
        assertEquals(sigStart + 8 + 1, f.length);
        assertEquals(LockBytes.sum(f, 3, f.length - 1), f[f.length - 1]);
        return LockBytes.decrypt(f, 4, sigStart, MANUFACTURE_KEY);
    }

    /** 8 bytes picked by nibble index from HMAC-SHA1(workKey, frame[3..sigStart) ‖ lockEvents). */
    private static byte[] signature(byte[] workKey, byte[] f, int sigStart) throws Exception {
        byte[] h = hmacSha1(workKey, concat(Arrays.copyOfRange(f, 3, sigStart), be32(EVENTS)));
        byte[] s = new byte[8];
        for (int j = 0; j < 4; j++) {
            s[2 * j] = h[(h[16 + j] >> 4) & 0x0f];
            s[2 * j + 1] = h[h[16 + j] & 0x0f];
        }
        return s;
    }

    @Test
    public void lockOperationBuildsSignedUnlockFrame() throws Exception {
        long time = 1700000000L;
        byte[] f = fromHex(MainApi.lockOperation(ADV, BINDING_KEY, SN, MANUFACTURE_KEY, 1, time));
        byte[] plain = open(f, 3, 20);
        assertArrayEquals(concat(bytes(3, 0x11, 0, 0, 1), be32((int) time), new byte[5], bytes(2, 2)), plain);
        // user role: workKey = HMAC-SHA1(bindingKey, 8 zero bytes), lockEvents from the advertisement
        byte[] workKey = hmacSha1(BINDING_KEY.getBytes(), new byte[8]);
        assertArrayEquals(signature(workKey, f, 20), Arrays.copyOfRange(f, 20, 28));
    }

    @Test
    public void lockOperationV6CarriesDeviceAndOperationIds() throws Exception {
        byte[] f = fromHex(MainApi.lockOperationV6(ADV, BINDING_KEY, SN, MANUFACTURE_KEY, 1, 1, "4660", 1700000000123L, 0));
        // 16 plain bytes: the PKCS5 block is dropped, so the lock reads exactly one block
        byte[] plain = open(f, 3, 20);
        assertArrayEquals(concat(bytes(3, 0x11, 0, 0, 6, 6), be32(4660), bytes(0xFF), be32((int) 1700000000123L), bytes(0xFF)), plain);
    }

    @Test
    public void setLocalTimeCarriesEpochSeconds() throws Exception {
        long time = 1700000123L;
        byte[] f = fromHex(MainApi.setLocalTime(ADV, BINDING_KEY, MANUFACTURE_KEY, time));
        byte[] plain = open(f, 3, 20);
        assertArrayEquals(concat(bytes(1, 3, 0, 0), be32((int) time), bytes(8, 8, 8, 8, 8, 8, 8, 8)), plain);
    }

    @Test
    public void addpasswordCarriesIndexMinutesAndPassword() throws Exception {
        long start = 1700000000000L;
        long end = start + 3600000L;
        byte[] f = fromHex(MainApi.addpassword(ADV, BINDING_KEY, MANUFACTURE_KEY, 2, "123456", start, end, 0));
        byte[] plain = open(f, 4, 36);
        assertArrayEquals(concat(bytes(3, 0x40, 0, 0, 0, 20, 2), be32((int) (start / 60000)), be32((int) (end / 60000)),
                bytes(6), "123456".getBytes(), new byte[4], bytes(6, 6, 6, 6, 6, 6)), plain);
        // admin role: the manufactureKey is the work key
        assertArrayEquals(signature(MANUFACTURE_KEY.getBytes(), f, 36), Arrays.copyOfRange(f, 36, 44));
    }
}
