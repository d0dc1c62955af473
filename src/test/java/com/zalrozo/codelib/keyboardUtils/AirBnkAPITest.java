package com.zalrozo.codelib.keyboardUtils;

import static com.zalrozo.LockBytes.bytes;
import static com.zalrozo.LockBytes.concat;
import static com.zalrozo.LockBytes.hmacSha1;
import static org.junit.Assert.assertEquals;

import com.zalrozo.LockBytes;

import org.junit.Test;

/**
 * Keypad "today" password: '2', the two user-id bytes, then 5 digits of a HOTP over the day.
 */
public class AirBnkAPITest {
    private static final String MAIN_KEY = "B1nd1ngKey0123456789";
    private static final String SN = "123456789";

    @Test
    public void todayKeyIsHotpOfTheDay() throws Exception {
        int day = 19680;
        long slot = day * 144L + 50;   // ten-minute slots, as MainApi1.createDayKey passes them
        String code = AirBnkAPI.createTodayKey(MAIN_KEY, 20, 0, SN, "00".getBytes(), slot);

        // work key: HMAC-SHA1(mainKey, 7 zero bytes ‖ sn ‖ 0); the day goes in as its low byte only
        byte[] work = hmacSha1(MAIN_KEY.getBytes(), concat(new byte[7], SN.getBytes(), new byte[1]));
        byte[] h = hmacSha1(work, concat("00".getBytes(), bytes(0, 0, 0, day)));
        assertEquals("200" + LockBytes.hotp8(h).substring(0, 5), code);
        // any slot of the same day gives the same code
        assertEquals(code, AirBnkAPI.createTodayKey(MAIN_KEY, 20, 0, SN, "00".getBytes(), day * 144L + 143));
    }
}
