package com.zalrozo.airbnk_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.guideUtils.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Phone;

/**
 * The start: the launcher activity of the manifest opens under the Application and shows the privacy
 * dialog, with its link and two buttons, over the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstScreenShowsThePrivacyDialog() throws Exception {
        Phone phone = new Phone().start();
        List<String> screen = phone.screen();
        assertEquals(GuideActivity.class, phone.current().getClass());
        assertEquals(screen.toString(), 5, screen.size());
        assertEquals(Arrays.asList("Smart Lock Guest", "Privacy"), screen.subList(0, 2));
        assertTrue(screen.get(2), screen.get(2).contains("Privacy Policy"));
        assertEquals(Arrays.asList("Cancel", "OK"), screen.subList(3, 5));
    }

    @Test
    public void privacyDialogShowsOnceAfterComingBack() throws Exception {
        Phone phone = new Phone().start();
        phone.home();
        phone.comeBack();
        List<String> screen = phone.screen();
        assertEquals(screen.toString(), 1, Collections.frequency(screen, "Privacy"));
    }
}
