/*
 * Menu screen with two entries, device search and permission help, plus a back button. initView
 * makes the activity itself the click listener for both entries, and onClick passes the click to
 * the base class and then starts the screen matching the view id.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;

public class Activity_Utilities extends ZBaseActivity {

    @BindView(R.id.search)
    LinearLayout search;

    @BindView(R.id.view_permission)
    LinearLayout view_permission;

    @BindView(R.id.sharelock_back)
    LinearLayout sharelock_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_utilities);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // From API 23 the status bar icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
    }

    private void initView() {

        // Passing this works because the base class supplies an onClick that this class overrides.
        search.setOnClickListener(this);
        view_permission.setOnClickListener(this);

        PrefUtils.getLanguage(Activity_Utilities.this);

        sharelock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Ids other than the two entries match no case and start nothing.
        switch (v.getId()) {
            case R.id.search://搜索设备

                Intent intent12 = new Intent(Activity_Utilities.this, Activity_ScanDevice.class);
                startActivity(intent12);
                break;

            case R.id.view_permission://权限说明
                Intent intent_permission = new Intent(Activity_Utilities.this, Activity_helpPermissions.class);
                startActivity(intent_permission);

                break;


        }
    }
}
