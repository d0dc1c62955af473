/*
 * Shows the m_activity_door_open_type layout in the language saved in preferences.
 * attachBaseContext wraps the incoming context with the stored language before the activity uses
 * it. onCreate then sets the layout and, on API 23 and later, draws behind the status bar with
 * dark status-bar icons.
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.LanguageUtil;
import com.brarovel.cloudsmartlock.baseUtils.PrefUtils;

public class Activity_OpenDirection extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_door_open_type);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if(Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        int language = PrefUtils.getLanguage(newBase);
        Context ctx = LanguageUtil.attachBaseContext(newBase, language);
        super.attachBaseContext(ctx);
    }
}
