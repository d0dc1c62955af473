package com.zalrozo.airbnk_guest.sninfoUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The lock keys a screen reads from a device's sninfo with its appKey (BaseUtils.dispose), and the
 * hex conversions they travel through.
 */
@RunWith(RobolectricTestRunner.class)
public class SninfoTest {
    /** The key createNewestSninfo signs with. */
    private static final String KEY = "12345678901234567890";

    @Test
    public void hexRoundTrip() {
        byte[] bytes = {0x00, 0x0a, (byte) 0xff, 0x7f, (byte) 0x80};
        assertEquals("000aff7f80", BytesHexStrTranslate.bytesToHexFun1(bytes));
        assertArrayEquals(bytes, BytesHexStrTranslate.toBytes("000AFF7f80"));
        assertEquals("SN-0042", BytesHexStrTranslate.hexStr2Str(BytesHexStrTranslate.str2HexStr("SN-0042")));
    }

    @Test
    public void sninfoGivesItsKeysOnlyToTheKeyThatSignedIt() {
        Map<String, Object> lock = new HashMap<>();
        lock.put("lockSn", "123456789");
        lock.put("lockType", "F100");
        lock.put("manufactureKey", "Manufacture-Key-0123");
        lock.put("bindingKey", "B1nd1ngKey0123456789");
        String sninfo = BaseUtils.createNewestSninfo(lock);
        assertEquals(lock, BaseUtils.dispose(sninfo, KEY));
        assertNull(BaseUtils.dispose(sninfo, "09876543210987654321"));
    }
}
