/*
 * Changes the account email in two steps. A captcha button, enabled while the email field has
 * text, opens DialogGetPicCode for the address; a matching result starts a 60-second
 * TimeCountUtil. The confirm button sends the new address and the typed captcha through ApiClient.
 * While that request is pending, a loading dialog is shown and a separate 60-second CountDownTimer
 * acts as a timeout. The missDialog flag, set on sending and cleared on success, decides whether
 * that timeout still dismisses the dialog and shows a toast. On success the address is saved, an
 * event is posted and the activity closes.
 */
package com.zalrozo.airbnk_guest.activities;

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

public class Activity_ChangeMail extends ZBaseActivity {

    @BindView(R.id.modify_email_current)
    TextView tvCurrentEmail;
    @BindView(R.id.modify_email_new_email)
    EditText etMail;
    @BindView(R.id.modify_mobile_et_captcha)
    EditText etCaptcha;
    @BindView(R.id.modify_mobile_btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.modify_email_btn_confirm)
    Button btnConfirm;

    /**
     * Built in onCreate with a 60-second span, a 1-second step and the captcha button; it is
     * started by a "123" response or by the picture-code dialog's result.
     */
    private TimeCountUtil timeCountUtil;
    /**
     * True from sending the change request until its success response arrives; read by the
     * timeout's onFinish.
     */
    private boolean missDialog;

    /**
     * 输入监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etMail.getText().toString().length() > 0) {
                // The isClickable check means the watcher re-enables the captcha button only if
                // nothing else has made it non-clickable.
                if (!btnCaptcha.isEnabled() && btnCaptcha.isClickable()) {
                    btnCaptcha.setEnabled(true);
                }
            } else {
                btnCaptcha.setEnabled(false);
            }

            // Confirm needs a non-empty address containing "@" plus a non-empty captcha: "a@b"
            // with "1234" enables it, but "ab" with "1234" does not.
            if (etMail.getText().toString().length() > 0 && etMail.getText().toString().contains("@") && etCaptcha.getText().toString().length() > 0) {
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
        setContentView(R.layout.s_activity_modify_mail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        etMail.addTextChangedListener(textWatcher);
        etCaptcha.addTextChangedListener(textWatcher);

        /** default status */
        btnConfirm.setEnabled(false);

        /** listener */
        btnConfirm.setOnClickListener(this);
        // The captcha button also starts disabled until the watcher sees an address.
        btnCaptcha.setEnabled(false);
        btnCaptcha.setOnClickListener(this);

        setTitle(getResources().getString(R.string.act_modify_email_title));
        // Must exist before any click or response can call start on it; onDestroy cancels it.
        timeCountUtil = new TimeCountUtil(this, 60 * 1000L, 1000L, btnCaptcha);

        /** 邮箱显示 */
        if (!PreferenceHelper.isEmailAddressEmpty(this)) {
            tvCurrentEmail.setText(getResources().getString(R.string.act_modify_email_current_hint) + PreferenceHelper.getEmailNumber(this));
        } else {
            tvCurrentEmail.setText(getResources().getString(R.string.act_modify_email_current_no_mail_hint));
        }

    }

    /**
     * Branches on model_type; "111" is the tag onClick puts on the change request, so that branch
     * handles its success.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String model_type, int requestId) {
        super.networkCodeSuccessDealWithModel(model, model_type, requestId);
        if(model_type != null && model_type.equals("123")){
            timeCountUtil.start();
        }else if(model_type != null && model_type.equals("111")){
            // The dialog is dismissed, missDialog is cleared and the timeout is cancelled before
            // finishing, so onFinish cannot dismiss or toast later.
            LoadingStaticDialog.loadDialogDismiss();
            missDialog = false;
            stopTimer1();
            // The address is read from the field again at response time and saved, then event
            // 10002 is posted to subscribers before the screen closes.
            PreferenceHelper.saveEmailNumber(etMail.getText().toString(), Activity_ChangeMail.this);
            EventBus.getDefault().post(new ZEventEntity(10002));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.modify_email_btn_confirm){
            // Ignores a quick repeated tap on the same button id, as judged by ButtonUtils.
            if (ButtonUtils.isFastDoubleClick(R.id.modify_email_btn_confirm)) {
                return;
            }
            // Only an "@" is required here; no other format check is made.
            if (!etMail.getText().toString().contains("@")) {
                XToastUtil.showToast(this, getResources().getString(R.string.toast_email_format_error));
                return;
            }
            // The dialog, the timeout and missDialog are all set up before the request is posted,
            // so the success branch has this state to clear.
            LoadingStaticDialog.showLoadingDialog(Activity_ChangeMail.this, getResources().getString(R.string.two_89));
            startTimer1();
            missDialog = true;
            // The email variant passes 2 and a null nation code, where the mobile screen passes 1
            // and the section text.
            OperatorApi api = OperatorApi.changePhoneToNew(this, etMail.getText().toString(), etCaptcha.getText().toString(), 2, null);
            api.setTag("111");
            ApiClient.postRequestNoCache(this, api);
        }else if(v.getId() == R.id.modify_mobile_btn_captcha){
            if (ButtonUtils.isFastDoubleClick(R.id.modify_mobile_btn_captcha)) {
                return;
            }
            if (!etMail.getText().toString().contains("@")) {
                XToastUtil.showToast(this, getResources().getString(R.string.toast_email_format_error));
                return;
            }
            // The dialog reports back through OnResult; only the result "22222" starts the captcha
            // countdown.
            DialogGetPicCode dgp = new DialogGetPicCode(Activity_ChangeMail.this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String result) {
                    if ("22222".equals(result)) {
                        timeCountUtil.start();
                    }
                }
            });
            dgp.setTitle(getResources().getString(R.string.act_forget_captcha_hint));
            dgp.setFnationCode("");
            dgp.setFphoneNo(etMail.getText().toString().trim());
            dgp.setFtoken(PreferenceHelper.getToken());
            // Mark 5 is used for email, against 2 on the mobile screen; the nation code is set to
            // an empty string.
            dgp.setFmark(5);
            dgp.setRightBtnTitle(getResources().getString(R.string.confirm));
            dgp.show();
        }
    }

    /**
     * Timeout for the change request; at most one is pending, because startTimer1 cancels the
     * previous one first.
     */
    private CountDownTimer countDownTimer;

    /***
     * 开始定时器
     */
    public void startTimer1() {
        stopTimer1();
        // 60 seconds with 1-second ticks; onTick does nothing, so only onFinish has an effect.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the success branch already cleared missDialog, the timer running out does
                // nothing.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_ChangeMail.this, getResources().getString(R.string.two_15));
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled before the base teardown, so neither fires against a destroyed
        // activity.
        stopTimer1();
        timeCountUtil.cancel();
        super.onDestroy();
    }

}
