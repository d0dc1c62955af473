/*
 * Lets the user pick between two segments for a lock's Wi-Fi mode value and sends the choice to
 * the server. The initial segment comes from the "wifi" extra. Pressing the config button shows a
 * loading dialog, starts a 30-second countdown and posts the request tagged "124". A success reply
 * cancels the countdown and, after an optional confirmation dialog, posts event 10015 and closes.
 * If no success arrives in time, the countdown hides the dialog and shows a timeout toast.
 */
package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.SegmentControlView;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.EventBus;

public class Activity_LockSupportWifi extends ZBaseActivity {

    @BindView(R.id.segment_control_view)
    SegmentControlView segmentControl;
    @BindView(R.id.back)
    LinearLayout back;

    private String lockSn;
    private int wifi;
    private String gateway;
    private CountDownTimer countDownTimer1;
    /**
     * True while a request is pending; the countdown's onFinish acts only while it is set.
     */
    private boolean missDialog1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_set_wifi);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        lockSn = getIntent().getStringExtra("lockSn");
        String tempWifi = getIntent().getStringExtra("wifi");
        // A missing or empty "wifi" extra defaults to 2. Non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        if (null != tempWifi && !"".equals(tempWifi)) {
            wifi = Integer.parseInt(tempWifi);
        } else {
            wifi = 2;
        }
        gateway = getIntent().getStringExtra("gateway");
        // Only a value of 1 selects segment 0; 2 or any other number selects segment 1.
        segmentControl.setSelectedIndex(wifi == 1 ? 0 : 1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int flag) {
        super.networkCodeSuccessDealWithModel(object, tag, flag);
        if (tag == null) {
            return;
        }

        switch (tag) {
            case "124":
                XToastUtil.showToast(Activity_LockSupportWifi.this,
                        R.string.network_modify_success);
                LoadingStaticDialog.loadDialogDismiss();

                missDialog1 = false;
                stopTimer1();

                // The confirmation dialog appears only for segment 0 with a gateway that is an
                // empty string. A null or non-empty gateway skips straight to posting 10015 and
                // finishing.
                if (segmentControl.getSelectedIndex() == 0 &&
                        gateway != null && "".equals(gateway)) {
                    DialogCommon1 dialog = new DialogCommon1(Activity_LockSupportWifi.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            // Only the result string "22222" closes the screen; any other result
                            // leaves it open without posting the event.
                            if (null != result && result.equals("22222")) {
                                EventBus.getDefault().post(new ZEventEntity(10015));
                                finish();
                            }
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.two_164));
                    dialog.setRightBtnTitle(getResources().getString(R.string.confirm));
                    dialog.show();
                } else {
                    EventBus.getDefault().post(new ZEventEntity(10015));
                    finish();
                }

                break;

        }
    }

    @OnClick({R.id.btn_config})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_config:
                // A fast repeated tap is ignored, so no second dialog, countdown or request is
                // started.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    break;
                }

                LoadingStaticDialog.showLoadingDialog(this,
                        getResources().getString(R.string.two_89));

                startTimer1();
                missDialog1 = true;

                // Segment 0 is sent as 2 and segment 1 as 1.
                OperatorApi api = OperatorApi.noticeAfterSetWifimark(this, lockSn,
                        segmentControl.getSelectedIndex() == 0 ? 2 : 1);
                api.setTag("124");
                ApiClient.postRequestNoCache(this, api);

                break;

        }
    }

    public void startTimer1() {
        stopTimer1();

        // Runs 30 seconds in one-second ticks; the ticks do nothing, and only onFinish acts.
        countDownTimer1 = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_LockSupportWifi.this,
                            Activity_LockSupportWifi.this.getResources()
                                    .getString(R.string.two_15));

                    stopTimer1();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from touching the dialog and showing a toast after the
        // screen is gone.
        stopTimer1();
        super.onDestroy();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");

        // The reference is kept after cancel; startTimer1 replaces it with a new timer each time.
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }
}
