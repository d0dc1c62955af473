package com.zalrozo.locklib.datafactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrozo.LockBytes;

import org.junit.Test;

/**
 * The advertisement as locklib's beacon list reads it; a 7-character board id
 * takes a 7-character serial.
 */
public class LockerAdvertisingTest {

    @Test
    public void readsBabaAdvertisement() {
        byte[] b = LockBytes.babaAdvert("123456789", 0x0136, 0x00010203, 0x22, 0x10);
        LockerAdvertising adv = new LockerAdvertising(b, null);
        assertTrue(adv.isBABA());
        assertEquals("123456789", adv.getSerialNumber());
        assertEquals(3, adv.getHardwareVersion());
        assertEquals(3.10f, adv.getVoltage(), 0.001f);
        assertEquals(0x00010203L, adv.getLockEvents());
        assertTrue(adv.isInit());
        assertEquals(2, adv.getStates());
        assertTrue(adv.isLowBattery());
        assertEquals("1234567", new LockerAdvertising(b, "BOARD07").getSerialNumber());
    }
}
