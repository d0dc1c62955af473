package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.Mydevice;

/**
 * Settings of one fingerprint of the list: rename it (Activity_ModifyFingerprintName, mark 1) or
 * delete it from the lock and the server (Activity_ControllerDeviceConnecting, operateType 3).
 * Either way the screen closes and the list reloads.
 */
public class Activity_SetFingerprint extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.fingerprintName)
    TextView fingerprintName;

    private String sn, snInfo, appKey, id, fingerPrintId, name;
    private int type;
    private Mydevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_fingerprint);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        type = intent.getIntExtra("type", 1);
        id = intent.getStringExtra("id");
        fingerPrintId = intent.getStringExtra("fingerPrintId");
        name = intent.getStringExtra("name");
        device = (Mydevice) intent.getSerializableExtra("device");
        fingerprintName.setText(name);
    }

    @OnClick({R.id.btn_rename, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_rename:
                Intent intent = new Intent(this, Activity_ModifyFingerprintName.class);
                intent.putExtra("sn", sn);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("type", type);
                intent.putExtra("mark", 1);
                startActivityForResult(intent, 555);
                break;
            case R.id.btn_delete:
                DialogCommon dialog = new DialogCommon(this, new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String result) {
                        if ("22222".equals(result)) {
                            // The connecting screen sends the BLE delete, then tells the server.
                            Intent intent = new Intent(Activity_SetFingerprint.this, Activity_ControllerDeviceConnecting.class);
                            intent.putExtra("device", device);
                            intent.putExtra("operateType", 3);
                            intent.putExtra("type", type);
                            intent.putExtra("snInfo", snInfo);
                            intent.putExtra("appKey1", appKey);
                            intent.putExtra("snName", device.getSnName());
                            intent.putExtra("fingerPrintId", fingerPrintId);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                dialog.setContent(getResources().getString(R.string.fingerprint_delete_tips));
                dialog.setRightBtnTitle(getResources().getString(R.string.two_153));
                dialog.show();
                break;
        }
    }

    /**
     * Result 555 means the new name is saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555 && resultCode == 555) {
            finish();
        }
    }
}
