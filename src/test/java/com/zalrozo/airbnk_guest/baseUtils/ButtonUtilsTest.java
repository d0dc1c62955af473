package com.zalrozo.airbnk_guest.baseUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The double-tap guard the buttons use: a second tap on the same button within 500 ms is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonUtilsTest {

    @Test
    public void secondTapOnSameButtonWithinWindowIsFast() {
        assertFalse(ButtonUtils.isFastDoubleClick(101));
        assertTrue(ButtonUtils.isFastDoubleClick(101));
        // another button is not held back by the first
        assertFalse(ButtonUtils.isFastDoubleClick(102));
        // the guard reads the phone's clock
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(ButtonUtils.isFastDoubleClick(101));
    }
}
