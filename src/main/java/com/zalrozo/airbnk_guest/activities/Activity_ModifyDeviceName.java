/*
 * Renames a lock device: the user edits the name, and confirm sends a rename request tagged "112"
 * while a loading dialog and a 35 s timeout run. If landlordId from the Intent equals the current
 * user id, the request goes through OperatorApi.operateDevice; otherwise it goes through
 * OperatorApi.changeNoteName. The missDialog flag marks a request in flight. A success reply
 * clears it, stops the timer, posts event 10015 with the new name and closes the screen. A timer
 * that finishes with the flag still set dismisses the dialog and shows a toast. onPause stops the
 * timer and onResume restarts it while the flag is set.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import org.greenrobot.eventbus.EventBus;

/*
 * 更改设备昵称
 * */
public class Activity_ModifyDeviceName extends ZBaseActivity {

    @BindView(R.id.modify_device_name)
    EditText etDeviceName;
    @BindView(R.id.name_back)
    LinearLayout back;
    private String deviceNameNew;
    private String snName;
    private String sn;

    /**
     * True from sending the rename until the success reply; the timer's finish and onResume both
     * act only while it is set.
     */
    private boolean missDialog;
    /**
     * Holds the running timer so stopTimer1 can cancel it; each startTimer1 replaces it.
     */
    private CountDownTimer countDownTimer;
    private String landlordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_device_name);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //全屏布局，状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        snName = intent.getStringExtra("snName");
        sn = intent.getStringExtra("sn");
        landlordId = intent.getStringExtra("landlordId");
        // A missing snName leaves the field as the layout set it.
        if (snName != null) {
            etDeviceName.setText(snName);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.modify_info_confirm)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.modify_info_confirm:
                // Returns early when ButtonUtils reports a repeated tap on this id.
                if (ButtonUtils.isFastDoubleClick(R.id.modify_info_confirm)) {
                    return;
                }
                deviceNameNew = etDeviceName.getText().toString();
                // An empty name only shows a toast; no dialog, timer or request is started.
                if (deviceNameNew.length() == 0) {
                    XToastUtil.showToast(this, R.string.toast_lock_name_is_empty);
                    return;
                }
                LoadingStaticDialog.showLoadingDialog(this, this.getResources().getString(R.string.two_89));
                // The timer is started and the flag set before sending, so the success handler
                // always finds a timer to stop and a flag to clear.
                startTimer1();
                missDialog = true;

                if (landlordId.equals(PreferenceHelper.getUserId())) {
                    // Operation code 3 carries the new name; the remaining arguments are passed as
                    // empty strings, nulls or -1.
                    OperatorApi api = OperatorApi.operateDevice(this, 3, sn, deviceNameNew,"",null,null,null,null,null,null, -1, -1, -1, -1, -1, -1, -1, -1,"");
                    api.setTag("112");
                    ApiClient.postRequestNoCache(this, api);
                } else {
                    // Both branches use tag "112", so the same success handler finishes either
                    // request.
                    OperatorApi api = OperatorApi.changeNoteName(this, sn, deviceNameNew, 1, null);
                    api.setTag("112");
                    ApiClient.postRequestNoCache(this, api);
                }
                break;
        }
    }


    public void startTimer1() {
        // Cancels any earlier timer first, so at most one countdown runs at a time.
        stopTimer1();

        // 35 000 ms in total with 1 000 ms ticks; onTick does nothing, so only onFinish matters.
        CountDownTimer tDownTimer = new CountDownTimer(35 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the reply has already arrived, missDialog is false and the finish is ignored.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    com.zalrozo.wanney.library.util.XToastUtil.showToast(Activity_ModifyDeviceName.this, Activity_ModifyDeviceName.this.getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        };
        // start() returns the timer itself, which is kept so it can be cancelled.
        countDownTimer = tDownTimer.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        if (tag != null && tag.equals("112")) {
            LoadingStaticDialog.loadDialogDismiss();
            // Clearing the flag here stops onResume from restarting the timeout and makes any
            // pending finish do nothing.
            missDialog = false;
            stopTimer1();
            XToastUtil.showToast(this, this.getResources().getString(R.string.one_three));
            ZEventEntity protyEvent = new ZEventEntity(10015);
            // The name is read from the field again rather than from deviceNameNew, so it reflects
            // the text when the reply arrives.
            protyEvent.setData(etDeviceName.getText().toString());
            EventBus.getDefault().post(protyEvent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the countdown but keeps missDialog, so onResume can tell the request is
        // still open.
        stopTimer1();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timeout again if a rename request is still outstanding.
        if (missDialog) {
            // The restart is a fresh 35 s, not the time left when the screen paused.
            startTimer1();
        }
    }
}
