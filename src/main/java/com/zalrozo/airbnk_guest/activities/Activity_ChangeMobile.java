/*
 * Changes the account phone number. A section button opens NationActivity and shows the nation
 * code that comes back through EventBus. A captcha button opens DialogGetPicCode for the typed
 * number, and confirm sends the number, captcha and section text through ApiClient. As on the
 * email screen, a loading dialog and a 60-second CountDownTimer guard the pending request, and
 * missDialog tells the timer whether success has already arrived. On success the number is saved
 * in PreferenceHelper, event 10002 is posted and the activity closes.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.NationActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogGetPicCode;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.TimeCountUtil;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_ChangeMobile extends ZBaseActivity {

    @BindView(R.id.modify_mobile_current)
    TextView tvCurrentNo;
    @BindView(R.id.modify_mobile_btn_section)
    Button btnSection;
    @BindView(R.id.modify_mobile_new_mobile)
    EditText etMobile;
    @BindView(R.id.modify_mobile_et_captcha)
    EditText etCaptcha;
    @BindView(R.id.modify_mobile_btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.modify_mobile_btn_confirm)
    Button btnConfirm;

    private TimeCountUtil timeCountUtil;
    private boolean missDialog;

    /**
     * Set to true the first time the watcher enables the captcha button and never reset, so after
     * that the confirm button depends only on both fields having text.
     */
    private boolean isConfirmEnable;


    /**
     * 手机号码输入监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etMobile.getText().toString().length() > 0) {
                // The isClickable check keeps the watcher from enabling a captcha button that has
                // been made non-clickable elsewhere.
                if (!btnCaptcha.isEnabled() && btnCaptcha.isClickable()) {
                    btnCaptcha.setEnabled(true);
                    isConfirmEnable = true;
                }
            } else {
                btnCaptcha.setEnabled(false);
            }

            if (etMobile.getText().toString().length() > 0 && etCaptcha.getText().toString().length() > 0 && isConfirmEnable) {
                if (!btnConfirm.isEnabled()) {
                    btnConfirm.setEnabled(true);
                }
            } else {
                btnConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_modify_mobile);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        etMobile.addTextChangedListener(textWatcher);
        etCaptcha.addTextChangedListener(textWatcher);

        /** default status */
        btnConfirm.setEnabled(false);

        /** listener */
        btnConfirm.setOnClickListener(this);
        btnCaptcha.setEnabled(false);
        btnCaptcha.setOnClickListener(this);
        // Section, captcha and confirm clicks all come to onClick, which switches on the view id.
        btnSection.setOnClickListener(this);

        setTitle(R.string.act_modify_mobile_title);
        // A 60-second span with 1-second steps on the captcha button; onDestroy cancels it.
        timeCountUtil = new TimeCountUtil(this, 60 * 1000L, 1000L, btnCaptcha);

        /** 手机号码显示 */
        if (PreferenceHelper.getPhoneNumberNoSee(this) != null) {
            tvCurrentNo.setText(getResources().getString(R.string.act_modify_mobile_current_hint) + PreferenceHelper.getPhoneNumberNoSee(this));
        } else {
            tvCurrentNo.setText(getResources().getString(R.string.act_modify_mobile_current_no_phone_hint));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modify_mobile_btn_captcha://获取验证码

                getCaptcha();

                break;
            case R.id.modify_mobile_btn_confirm:
                // A quick repeat tap on confirm returns before a second request is sent.
                if (ButtonUtils.isFastDoubleClick(R.id.modify_mobile_btn_confirm)) {
                    return;
                }
                changePhone();
                break;
            case R.id.modify_mobile_btn_section:
                // The chosen code comes back later as event 10013 in onEvent, not as an activity
                // result.
                startActivity(new Intent(this, NationActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so the button text can be set directly; the base handleEvent sees
     * every event first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        // 10013: selected nation code returned from NationActivity
        if (event.requestCode == 10013 && event.getData() != null) {
            // The cast assumes the event data is a String.
            btnSection.setText((String) event.getData());
        }
    }

    /**
     * "111" is the tag changePhone puts on its request; a "123" response starts the captcha
     * countdown instead.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String model_type, int requestId) {
        super.networkCodeSuccessDealWithModel(model, model_type, requestId);
        if (model_type != null && model_type.equals("123")) {
            timeCountUtil.start();
        } else if (model_type != null && model_type.equals("111")) {//修改
            LoadingStaticDialog.loadDialogDismiss();
            // Clearing missDialog and cancelling the timeout first keeps onFinish from dismissing
            // or toasting after the screen has gone.
            missDialog = false;
            stopTimer1();
            PreferenceHelper.savePhoneNumber(etMobile.getText().toString(), this);
            EventBus.getDefault().post(new ZEventEntity(10002));
            finish();
        }
    }

    /**
     * Opens the picture-code dialog for the typed number; only a result of "22222" starts the
     * countdown.
     */
    private void getCaptcha() {
        DialogGetPicCode dgp = new DialogGetPicCode(Activity_ChangeMobile.this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String result) {
                if ("22222".equals(result)) {
                    timeCountUtil.start();
                }
            }
        });
        dgp.setTitle(getResources().getString(R.string.act_forget_captcha_hint));
        String sec = btnSection.getText().toString();
        // Drops the first character whenever the text contains a plus, so "+44" becomes "44"; text
        // without a plus is sent unchanged.
        dgp.setFnationCode(sec.contains("+") ? sec.substring(1) : sec);
        dgp.setFphoneNo(etMobile.getText().toString().trim());
        dgp.setFtoken(PreferenceHelper.getToken());
        // Mark 2 is used here, against 5 on the email screen.
        dgp.setFmark(2);
        dgp.setRightBtnTitle(getResources().getString(R.string.confirm));
        dgp.show();
    }

    /**
     * Shows the loading dialog, arms the timeout and sets missDialog before posting, so the
     * success branch has state to clear.
     */
    private void changePhone() {
        LoadingStaticDialog.showLoadingDialog(Activity_ChangeMobile.this, getResources().getString(R.string.two_89));
        startTimer1();
        missDialog = true;
        // Type 1, with the section text passed as shown on the button, plus sign included, unlike
        // the stripped code that getCaptcha sends.
        OperatorApi api = OperatorApi.changePhoneToNew(this, etMobile.getText().toString(), etCaptcha.getText().toString(), 1, btnSection.getText().toString());
        api.setTag("111");
        ApiClient.postRequestNoCache(this, api);
    }


    /**
     * At most one timeout is pending, since startTimer1 cancels any earlier one.
     */
    private CountDownTimer countDownTimer;

    /***
     * 开始定时器
     */
    public void startTimer1() {
        stopTimer1();
        // Only onFinish acts: after 60 seconds without a success response it dismisses the dialog
        // and shows a toast.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_ChangeMobile.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();

    }

    /**
     * 停止定时器
     */
    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        // Null until the first startTimer1 call.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both timers before the base teardown, so neither fires on a destroyed activity.
        stopTimer1();
        timeCountUtil.cancel();
        super.onDestroy();
    }

}
