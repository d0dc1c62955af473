/*
 * Lets the user agree to or refuse one request to operate a lock, showing the requester's name and
 * the requested time range. onCreate reads lockSn, id, userName and the start and end times from
 * the intent. It then wires both buttons to post the same API call, which differs only in its last
 * argument. The response comes back through networkCodeSuccessDealWithModel, which closes the
 * screen when the tag matches.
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

public class Activity_OperateLockApplyMessage extends ZBaseActivity {

    private static final String TAG = "airbnk";

    @BindView(R.id.sharelock_back)
    LinearLayout sharelock_back;

   @BindView(R.id.record_title)
    TextView title;

    @BindView(R.id.sTime)
    TextView tv_sTime;

    @BindView(R.id.eTime)
    TextView tv_eTime;

    @BindView(R.id.agree)
    Button tv_agree;

    @BindView(R.id.refuse)
    Button tv_refuse;

    /**
     * Read once in onCreate and captured by the button listeners, so they must be set before any
     * click is handled.
     */
    private String lockSn;
    private String id;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstancceState) {
        setContentView(R.layout.activity_operatelockapplymessage);
        super.onCreate(savedInstancceState);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR + View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        // Uses the device's default locale and time zone, so the shown times follow the phone's
        // settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Intent intent = getIntent();

        String sTime = intent.getStringExtra("sTime");
        String eTime = intent.getStringExtra("eTime");
         lockSn = intent.getStringExtra("lockSn");
         id = intent.getStringExtra("id");
         userName = intent.getStringExtra("userName");

        // The extras hold minutes since the epoch, and multiplying by 60*1000 turns them into
        // milliseconds, so a value of 1 becomes 60000 ms. A missing or non-numeric extra makes
        // Long.parseLong throw, and onCreate fails.
        tv_sTime.setText(format.format(new Date(Long.parseLong(sTime)*60*1000)));
        tv_eTime.setText(format.format(new Date(Long.parseLong(eTime)*60*1000)));
        title.setText(userName);

        tv_agree = (Button) findViewById(R.id.agree);
        tv_refuse = (Button) findViewById(R.id.refuse);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击同意
                if (!ButtonUtils.isFastDoubleClick(R.id.agree)) {
                    // Agreeing sends 0 as the last argument, and the refuse button below sends 1
                    // with the same lock and request ids. The isFastDoubleClick check on the
                    // button id keeps a quick second tap from posting twice.
                    OperateLockApplyMessageApi api =OperateLockApplyMessageApi.operateLockApplyMessage(Activity_OperateLockApplyMessage.this,lockSn,id,0);
                    // Both buttons share the tag "124", so the success handler closes the screen
                    // after either answer.
                    api.setTag("124");
                    ApiClient.postRequestNoCache(Activity_OperateLockApplyMessage.this, api);
                }
            }
        });

        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击拒绝
                if (!ButtonUtils.isFastDoubleClick(R.id.refuse)) {
                    OperateLockApplyMessageApi api =OperateLockApplyMessageApi.operateLockApplyMessage(Activity_OperateLockApplyMessage.this,lockSn,id,1);
                    api.setTag("124");
                    ApiClient.postRequestNoCache(Activity_OperateLockApplyMessage.this, api);
                }
            }
        });

        sharelock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_OperateLockApplyMessage.this.finish();
            }
        });

    }

    @Override
    public void networkCodeSuccessDealWithModel(Object response, String tag, int codeType) {
        super.networkCodeSuccessDealWithModel(response, tag, codeType);
        // Only the answer request closes the screen; responses with other tags are left to the
        // base class.
        if (tag != null && tag.equals("124")) {
            finish();
        }
    }

    /**
     * Failures are passed to the base class only, and this activity does not close itself here.
     */
    @Override
    public void networkCodeFailureDealWithMsg(int responseCode, String msg, String tag) {
        super.networkCodeFailureDealWithMsg(responseCode, msg, tag);
    }
}
