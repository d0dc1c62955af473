/*
 * Shows one lock-use application passed in through the intent: its start and end times, given in
 * minutes since the epoch, are formatted as dates, and the applicant's name is the title. Agree
 * and refuse each post an OperateLockApplyMessageApi request for the same lockSn and id. The two
 * requests differ only in the final flag, 0 for agree and 1 for refuse, and both carry the tag
 * "124". The success callback closes the screen only for that tag. Failures go to the base
 * handling, and the screen stays open.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.OperateLockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_OperateLockApplyMessage1 extends ZBaseActivity {
    private static final String TAG = "airbnk";
    @BindView(R.id.sTime)
    TextView tv_sTime;
    @BindView(R.id.eTime)
    TextView tv_eTime;
    @BindView(R.id.agree)
    Button tv_agree;
    @BindView(R.id.refuse)
    Button tv_refuse;
    @BindView(R.id.sharelock_back)
    LinearLayout sharelock_back;
    @BindView(R.id.record_title)
    TextView title;
    /**
     * Lock serial, application id and applicant name are copied from the intent in onCreate and
     * read later by the button listeners and the title.
     */
    private String lockSn;
    private String userName;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_operatelockapplymessage);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
        // The pattern uses the device's default time zone and locale, so the same extras can show
        // different clock times on different devices.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Intent intent=getIntent();
        String sTime=intent.getStringExtra("sTime");
        String eTime=intent.getStringExtra("eTime");
        lockSn=intent.getStringExtra("lockSn");
        id=intent. getStringExtra("id");
        userName=intent.getStringExtra("userName");

        // times arrive in minutes
        long st=Long.parseLong(sTime)*60*1000;
        // Both extras must be decimal strings, because a missing or non-numeric value makes
        // Long.parseLong throw and onCreate fails. For example, 28000000 minutes times 60 times
        // 1000 gives 1,680,000,000,000 ms for the Date.
        long et=Long.parseLong(eTime)*60*1000;
        tv_sTime.setText(simpleDateFormat.format(new Date(st)));
        tv_eTime.setText(simpleDateFormat.format(new Date(et)));
        title.setText(userName);
        tv_agree =findViewById(R.id.agree);
        tv_refuse =findViewById(R.id.refuse);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is posted only when ButtonUtils.isFastDoubleClick returns false for
                // this button's id.
                if (!ButtonUtils.isFastDoubleClick(R.id.agree)) {
                    // Flag 0 sends this answer as an agree, and the refuse listener sends 1 with
                    // the same lockSn and id.
                    OperateLockApplyMessageApi operateLockApplyMessageApi=OperateLockApplyMessageApi.operateLockApplyMessage(Activity_OperateLockApplyMessage1.this,lockSn,id,0);
                    // networkCodeSuccessDealWithModel matches this tag to close the screen, so a
                    // change here must be made there too.
                    operateLockApplyMessageApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_OperateLockApplyMessage1.this, operateLockApplyMessageApi);
                }
            }
        });
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ButtonUtils.isFastDoubleClick(R.id.refuse)) {
                    // Same request as agree except for flag 1, and it is tagged "124" as well, so
                    // a successful refuse also finishes the activity.
                    OperateLockApplyMessageApi operateLockApplyMessageApi=OperateLockApplyMessageApi.operateLockApplyMessage(Activity_OperateLockApplyMessage1.this,lockSn,id,1);
                    operateLockApplyMessageApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_OperateLockApplyMessage1.this, operateLockApplyMessageApi);
                }
            }
        });
        // Back only closes the screen and sends no answer for the application.
        sharelock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object data, String tag, int time) {
        super.networkCodeSuccessDealWithModel(data, tag, time);
        // The null check comes before equals, so a success without a tag does nothing beyond the
        // base handling.
        if (tag != null) {
            if (tag.equals("124")) {
                finish();
            }
        }
    }
        @Override
    public void networkCodeFailureDealWithMsg(int errorCode, String tag, String errorMsg) {
        super.networkCodeFailureDealWithMsg(errorCode, tag, errorMsg);
    }

}
