package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.zalrozo.airbnk_guest.R;

/**
 * Explains the permissions the app needs (Bluetooth, location, camera, storage) and opens this
 * app's system settings page, where they are granted. The lock screens offer it while a
 * permission is missing.
 */
public class Activity_helpPermissions extends ZBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_permissions);
        super.onCreate(savedInstanceState);
        setTitle(R.string.help_permissions_title);

        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_settings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
