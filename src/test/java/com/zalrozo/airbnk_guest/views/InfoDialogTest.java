package com.zalrozo.airbnk_guest.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.zalrozo.airbnk_guest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialog the lock screens show while a lock opens.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {

    @Test
    public void theButtonShowsItsLabelAndCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] tapped = {false};
        InfoDialog dialog = new InfoDialog.Builder(activity).setMessage("Opening")
                .setButton("Close", v -> tapped[0] = true).create();
        dialog.show();
        Button button = dialog.findViewById(R.id.dialog_button);
        assertEquals("Close", button.getText().toString());
        assertTrue(button.isShown());
        button.performClick();
        assertTrue(tapped[0]);
    }
}
