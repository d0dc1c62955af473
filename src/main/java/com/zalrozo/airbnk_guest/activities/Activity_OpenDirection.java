/*
 * Shows the door open-direction layout under a light status bar drawn over full-screen content.
 * Its text resources come from the language saved in preferences.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;

public class Activity_OpenDirection extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_door_open_type);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        // The light status bar flag exists from API 23 on. The two flags are separate bits, so
        // adding them is the same as OR-ing them.
        if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR + View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = PrefUtils.getLanguage(newBase);
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }
}
