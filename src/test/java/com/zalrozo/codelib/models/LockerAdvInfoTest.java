package com.zalrozo.codelib.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrozo.LockBytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The advertisement payload as MainApi reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerAdvInfoTest {

    @Test
    public void readsBabaAdvertisement() {
        // flags: init (bit1) + new record (bit3) + state 1; flags2: low battery, magnet 2, magnet enabled
        byte[] b = LockBytes.babaAdvert("987654321", 0x014A, 0x00A1B2C3, 0x1A, 0x80 | 0x40 | 0x10);
        LockerAdvInfo info = new LockerAdvInfo(b);
        assertTrue(info.isBABA());
        assertEquals("987654321", info.getSerialNumber());
        assertEquals(3.30f, info.getVoltage(), 0.001f);
        assertEquals(0x00A1B2C3L, info.getLockEvents());
        assertEquals(5, info.getSversionOfSoft());
        assertTrue(info.isInit());
        assertTrue(info.isHadNewRecord());
        assertFalse(info.isBackLock());
        assertEquals(1, info.getStates());
        assertTrue(info.isLowBattery());
        assertEquals(2, info.getMagnetStates());
        assertTrue(info.isMagnetEnable());
    }

    @Test
    public void ignoresTruncatedAdvertisement() {
        byte[] b = Arrays.copyOf(LockBytes.babaAdvert("987654321", 330, 77, 0x02, 0), 23);
        LockerAdvInfo info = new LockerAdvInfo(b);
        assertNull(info.getSerialNumber());
        assertEquals(0L, info.getLockEvents());
        assertFalse(info.isInit());
    }
}
