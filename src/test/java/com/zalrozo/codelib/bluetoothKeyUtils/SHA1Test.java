package com.zalrozo.codelib.bluetoothKeyUtils;

import static org.junit.Assert.assertEquals;

import com.zalrozo.LockBytes;

import org.junit.Test;

/**
 * SHA1.digest against the FIPS 180 "abc" vector.
 */
public class SHA1Test {

    @Test
    public void digestMatchesKnownVector() {
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", LockBytes.hex(SHA1.digest("abc".getBytes())));
    }
}
