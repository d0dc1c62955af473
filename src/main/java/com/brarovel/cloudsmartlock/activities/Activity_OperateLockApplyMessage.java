/*
 * Shows one access application for a lock, with userName as the title and the requested time
 * window, and lets the owner agree to or refuse it. onCreate reads the two times, lockSn, id and
 * userName from the intent. The agree and refuse buttons each post an OperateLockApplyMessageApi
 * request for the same lockSn and id, passing 0 from agree and 1 from refuse, both tagged "124". A
 * successful reply with that tag closes the screen, while a failure leaves it open after the base
 * handling.
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.ButtonUtils;
import com.brarovel.cloudsmartlock.models.OperateLockApplyMessageApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Agree to or refuse a lock access application
 */
public class Activity_OperateLockApplyMessage extends ZBaseActivity {
    @BindView(R.id.sTime)
    TextView tv_sTime;
    @BindView(R.id.eTime)
    TextView tv_eTime;
    @BindView(R.id.agree)
    Button tv_agree;
    @BindView(R.id.refuse)
    Button tv_refuse;
    @BindView(R.id.record_title)
    TextView title;

    @BindView(R.id.sharelock_back)
    LinearLayout sharelock_back;

    private static final String TAG = "airbnk";
    private String lockSn;
    private String id;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_operatelockapplymessage);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if(Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // SimpleDateFormat built this way uses the device's default time zone and locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Intent intent = getIntent();
        String sTime = intent.getStringExtra("sTime");
        String eTime = intent.getStringExtra("eTime");
        lockSn = intent.getStringExtra("lockSn");
        id = intent.getStringExtra("id");
        userName = intent.getStringExtra("userName");
        // Times are given in minutes
        tv_sTime.setText(df.format(new Date(Long.parseLong(sTime) * 60 * 1000)));
        // Minutes are turned into epoch milliseconds: an eTime of "25000000" becomes 25000000 × 60
        // × 1000 = 1,500,000,000,000 ms. Long.parseLong throws NumberFormatException on a missing
        // or non-numeric extra.
        tv_eTime.setText(df.format(new Date(Long.parseLong(eTime) * 60 * 1000)));
        title.setText(userName);
        tv_agree = findViewById(R.id.agree);
        tv_refuse = findViewById(R.id.refuse);
        // 同意
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is posted only when ButtonUtils.isFastDoubleClick returns false for
                // this button's id.
                if (!ButtonUtils.isFastDoubleClick(R.id.agree)) {
                    OperateLockApplyMessageApi api1 = OperateLockApplyMessageApi
                            .operateLockApplyMessage(Activity_OperateLockApplyMessage.this, lockSn, id, 0);
                    // Both buttons share tag "124", so the success handler closes the screen for
                    // either answer without telling them apart.
                    api1.setTag("124");
                    ApiClient.postRequestNoCache(Activity_OperateLockApplyMessage.this, api1);
                }
            }
        });
        // 拒绝
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(R.id.refuse)) {
                    // This matches the agree request except for its last argument, 1.
                    OperateLockApplyMessageApi api2 = OperateLockApplyMessageApi
                            .operateLockApplyMessage(Activity_OperateLockApplyMessage.this, lockSn, id, 1);
                    api2.setTag("124");
                    ApiClient.postRequestNoCache(Activity_OperateLockApplyMessage.this, api2);
                }
            }
        });
        // Back closes the screen without sending any answer.
        sharelock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestType) {
        super.networkCodeSuccessDealWithModel(model, tag, requestType);
        // Only replies tagged "124" close the screen; any other tag leaves it open.
        if (tag != null && tag.equals("124")) {
            finish();
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int requestType, String tag, String msg) {
        // On failure the screen stays open, so agree or refuse can be tapped again.
        super.networkCodeFailureDealWithMsg(requestType, tag, msg);

    }
}
