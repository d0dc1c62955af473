package com.zalrozo.blellib.datafactory;

import static com.zalrozo.LockBytes.be32;
import static com.zalrozo.LockBytes.bytes;
import static com.zalrozo.LockBytes.concat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrozo.LockBytes;
import com.zalrozo.codelib.bluetoothKeyUtils.OTAFactory;
import com.zalrozo.codelib.models.LockerAdvInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The advertisement seen by the scan and the GetAdvCode reply.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerAdvertisingTest {
    private static final String SN = "123456789";

    @Test
    public void readsScannedAdvertisement() {
        // flags: init + state 1 (closed); flags2: magnet enabled, card mode
        LockerAdvertising adv = new LockerAdvertising(LockBytes.babaAdvert(SN, 0x014A, 0x0102A0B0, 0x12, 0x88), SN);
        assertEquals(SN, adv.getSerialNumber());
        assertEquals(3.30f, adv.getVoltage(), 0.001f);
        assertEquals(0x0102A0B0L, adv.getLockEvents());
        assertTrue(adv.isInit());
        assertEquals(0, adv.getStates());
        assertTrue(adv.isMagnetEnable());
        assertEquals(1, adv.getCardMode());
    }

    @Test
    public void advertisingReplyGivesStatusAndAdvertForCommands() {
        // AA 00 LL 02 04 00 F0 ver[3] lockEvents[4] volt[2] flags[2]; flags: state 5 (open), init
        byte[] reply = concat(bytes(0xAA, 0, 15, 2, 4, 0, 0xF0, 1, 2, 3), be32(4660), bytes(0x01, 0x40, 0x52, 0));
        LockerAdvertising adv = new LockerAdvertising(SN, reply);
        assertEquals(4660L, adv.getLockEvents());
        assertEquals(3.20f, adv.getVoltage(), 0.001f);
        assertEquals("1.2.3", adv.getSoftVersion());
        assertTrue(adv.isInit());
        assertEquals(1, adv.getStates());
        // its data is the advertisement MainApi takes the serial and the counter from
        LockerAdvInfo info = new LockerAdvInfo(OTAFactory.hexStr2Byte(adv.getData()));
        assertEquals(SN, info.getSerialNumber());
        assertEquals(4660L, info.getLockEvents());
    }
}
