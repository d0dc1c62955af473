package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds a time-limited link to the lock "sn" (through its "gateway"), of the "urltype" the link
 * list shows (1 unlock, 3 OTP). The period comes from Activity_MTimeChoose (event 10033).
 */
public class Activity_TimeLockUrl_add extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.act_onetimeuse_switch)
    Switch mySwitch;
    @BindView(R.id.remark)
    EditText txtremark;

    private String sn, gateway, urltype;
    private long startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timelockurl_add);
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
        sn = getIntent().getStringExtra("sn");
        gateway = getIntent().getStringExtra("gateway");
        urltype = getIntent().getStringExtra("urltype");
    }

    @OnClick({R.id.btn_time, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_time:
                Intent intent = new Intent(this, Activity_MTimeChoose.class);
                intent.putExtra("lockSn", sn);
                intent.putExtra("isDetail", false);
                startActivity(intent);
                break;
            case R.id.btn_ok:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_ok)) {
                    return;
                }
                if (startTime == 0 || endTime == 0) {
                    XToastUtil.showToast(this, getResources().getString(R.string.toast_choose_time));
                    return;
                }
                LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                OperatorApi api = OperatorApi.addlockurl(this, sn, gateway, startTime, endTime, mySwitch.isChecked() ? "1" : "0", urltype, txtremark.getEditableText().toString());
                api.setTag("111");
                ApiClient.postRequestNoCache(this, api);
                break;
        }
    }

    /**
     * 10033 carries the chosen "startTime" and "endTime" as "yyyy-MM-dd HH:mm" texts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        if (event.requestCode == 10033 && event.getData() instanceof Map) {
            Map<String, String> timeMap = (Map<String, String>) event.getData();
            startTime = DateConvertUtils.dateToTimeStamp(timeMap.get("startTime"), "yyyy-MM-dd HH:mm");
            endTime = DateConvertUtils.dateToTimeStamp(timeMap.get("endTime"), "yyyy-MM-dd HH:mm");
            tvTime.setText(timeMap.get("startTime") + " - " + timeMap.get("endTime"));
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        // The link list reloads in its onResume.
        if ("111".equals(tag)) {
            XToastUtil.showToast(this, getResources().getString(R.string.network_request_success));
            finish();
        }
    }
}
