package com.zalrozo.leqianASDK;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * sha1KeyChallengeOtp is RFC 4226 HOTP (6 digits) with the moving value as the HMAC message.
 */
public class LeqianAPITest {

    @Test
    public void otpMatchesRfc4226Vector() {
        // RFC 4226 appendix D: secret "12345678901234567890", counter 0 as 8 bytes
        assertEquals("755224", new LeqianAPI().sha1KeyChallengeOtp("12345678901234567890", "\0\0\0\0\0\0\0\0"));
    }
}
