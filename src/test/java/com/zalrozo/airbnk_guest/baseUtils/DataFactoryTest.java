package com.zalrozo.airbnk_guest.baseUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalrozo.wanney.library.util.DateConvertUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * Times and phone numbers as the lists and the time chooser show and read them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void serverMillisShowAsMinutesAndPeriods() {
        long start = 1700000000000L;
        long end = 1700086400000L;
        // record lists: getDateWithFormat(context, time + "")
        assertEquals("2023-11-14 22:13", DataFactory.getDateWithFormat(context, start + ""));
        // guest rows: one "start - end" text
        assertEquals("2023-11-14 22:13 - 2023-11-15 22:13",
                DataFactory.getDateWithFormat(context, start + "", end + ""));
        // a password without an add time (null from the server) shows nothing
        assertEquals("", DataFactory.getDateWithFormat(context, (String) null));
    }

    @Test
    public void timeChooserReadsBackTheMinuteItWasGiven() {
        // Activity_MTimeChoose prefills getStandardDate and confirms with dateToTimeStamp
        String shown = DataFactory.getStandardDate(1700000012345L + "");
        assertEquals(1699999980000L, DateConvertUtils.dateToTimeStamp(shown, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void phoneNumbersAreMaskedAndTypedBlanksDropped() {
        assertEquals("138****5678", DataFactory.getSecurityPhoneNumber("13812345678"));
        assertEquals("123456", DataFactory.getSecurityPhoneNumber("123456"));
        assertEquals("13800001111", DataFactory.getStringWithoutBlank(" 138 0000\t1111 "));
    }
}
