package com.zalrozo.locklib.datafactory;

import static com.zalrozo.LockBytes.bytes;
import static com.zalrozo.LockBytes.concat;
import static com.zalrozo.LockBytes.hmacSha1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalrozo.LockBytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The older packet LockResetting sends (3,3,5): AA LL | T key[10] op val | 8-digit HOTP signature | CS.
 */
@RunWith(RobolectricTestRunner.class)
public class PackMakerTest {

    @Test
    public void makePackageBuildsResetPacket() throws Exception {
        SendInfoEntity info = new SendInfoEntity();
        info.setRoomMainKey("B1nd1ngKey0123456789");
        info.setLockEvents(7);
        byte[] f = PackMaker.makePackage(info, 3, 3, 5);

        assertEquals(25, f.length);
        assertArrayEquals(concat(bytes(0xAA, 0, 22, 3), "B1nd1ngKey".getBytes(), bytes(3, 5)), Arrays.copyOf(f, 16));
        byte[] workKey = hmacSha1("B1nd1ngKey0123456789".getBytes(), new byte[8]);
        byte[] h = hmacSha1(workKey, concat(Arrays.copyOfRange(f, 3, 16), bytes(0, 0, 0, 7)));
        assertEquals(LockBytes.hotp8(h), new String(f, 16, 8, "US-ASCII"));
        assertEquals(LockBytes.sum(f, 3, 24), f[24]);
    }

    @Test
    public void signatureTakesAllFourCounterBytes() throws Exception {
        SendInfoEntity info = new SendInfoEntity();
        info.setRoomMainKey("B1nd1ngKey0123456789");
        info.setLockEvents(300);
        byte[] f = PackMaker.makePackage(info, 3, 3, 5);

        byte[] workKey = hmacSha1("B1nd1ngKey0123456789".getBytes(), new byte[8]);
        byte[] h = hmacSha1(workKey, concat(Arrays.copyOfRange(f, 3, 16), LockBytes.be32(300)));
        assertEquals(LockBytes.hotp8(h), new String(f, 16, 8, "US-ASCII"));
    }
}
