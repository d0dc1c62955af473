package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;

/**
 * Shown after the guest's daily password was reset on the server: the "code" extra is the key
 * the server returned, which is entered on the lock to delete the passwords. OK closes it.
 */
public class Activity_RDeleteSuccess extends ZBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_delete_success);
        super.onCreate(savedInstanceState);
        setTitle(R.string.act_room_delete_code_title);

        TextView tvCode = findViewById(R.id.tv_code);
        tvCode.setText(getIntent().getStringExtra("code"));
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            finish();
        }
    }
}
