/*
 * Signs a user in with an email address, using either a six-digit code sent to that address or a
 * password; isPasswordLogin selects the mode. In code mode, the captcha button requests a code,
 * and an accepted request starts a 60-second countdown that relabels and disables the button.
 * Confirm then sends the typed code. In password mode, the same button opens ForgetActivity and
 * confirm sends an MD5 digest. Replies are sorted by request tag in
 * networkCodeSuccessDealWithModel, and a text watcher enables each button only when its inputs and
 * the countdown allow it.
 */
package com.brarovel.cloudsmartlock.activities.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovel.cloudsmartlock.MainActivity;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.ZBaseActivity;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.UserProfileApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.wanney.library.util.XToastUtil;
import com.brarovel.wanney.library.util.camera_utils.MD5;

public class LoginEmailActivity extends ZBaseActivity {

    @BindView(R.id.login_edit_mobile)
    EditText etMobile;
    @BindView(R.id.login_edit_code)
    EditText etCode;
    @BindView(R.id.showPwd_text)
    TextView showPwd;
    @BindView(R.id.forget_btn_captcha)
    Button forgetBtn;
    @BindView(R.id.login_btn_switch)
    Button btnSwitch;
    @BindView(R.id.login_tv_warning_text)
    TextView tvWarning;
    @BindView(R.id.login_confirm)
    Button btnConfirm;

    /**
     * false means code mode, which is how the screen opens. refreshView must run after each change
     * so that hints, input type and labels match the mode.
     */
    private boolean isPasswordLogin;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_email);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        etCode.addTextChangedListener(textWatcher);
        etMobile.addTextChangedListener(textWatcher);
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(this);

        isPasswordLogin = false;
        //如果存储的loginAcct是邮箱格式，即存在@符号，则填入输入框
        if(PreferenceHelper.getLoginAcct() != null &&
                PreferenceHelper.getLoginAcct().contains("@")){
            // Only a stored login account that contains '@' is filled in, with the cursor placed
            // after its last character.
            etMobile.setText(PreferenceHelper.getLoginAcct());

            etMobile.requestFocus();
            etMobile.setSelection(etMobile.getText().length());
        }

        // The captcha button needs an address to send a code to, so it starts enabled only when
        // one was filled in.
        forgetBtn.setEnabled(etMobile.getText().toString().length() > 0);
        refreshView();
    }



    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void refreshView() {
        // Switching modes clears the field, because a typed code and a typed password cannot stand
        // in for each other.
        if (etCode.getText().toString().length() > 0) {
            etCode.setText("");
        }
        // Password mode uses a hidden text field with the show-password toggle. Code mode uses a
        // numeric keypad, shows the warning text and hides the toggle.
        if (isPasswordLogin) {
            etCode.setHint(getResources().getString(R.string.act_login_code_hint));
            etCode.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            btnSwitch.setText(getResources().getString(R.string.act_login_btn_switch_pin_login));
            forgetBtn.setText(getResources().getString(R.string.act_login_btn_forget_code));
            tvWarning.setVisibility(View.INVISIBLE);
            showPwd.setVisibility(View.VISIBLE);
            forgetBtn.setEnabled(true);
        } else {
            etCode.setHint(getResources().getString(R.string.act_forget_captcha_hint));
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            btnSwitch.setText(getResources().getString(R.string.act_login_btn_switch_pwd_login));
            forgetBtn.setText(getResources().getString(R.string.act_login_btn_get_captcha));
            tvWarning.setVisibility(View.VISIBLE);
            showPwd.setVisibility(View.INVISIBLE);
            forgetBtn.setEnabled(etMobile.getText().toString().length() > 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_confirm) {
            loginConfirm();
        }
    }

    private void loginConfirm() {
        if (isPasswordLogin) {
            String Psd=etCode.getText().toString();
            String secretPsd=MD5.md5("md5"+"zalrozo"+Psd);
            UserProfileApi api = UserProfileApi.loginByPassword(this, etMobile.getText().toString(),secretPsd);
            api.setTag("123");
            ApiClient.getRequest(this, api);
            LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.network_dialog_login));
        } else {
            String code = etCode.getText().toString();
            // A code of any other length, such as five digits, is rejected with a toast before any
            // request is sent.
            if (code.length() != 6) {
                XToastUtil.showToast(this, getResources().getString(R.string.two_109));
                return;
            }
            // An address counts as email only if it contains '@'. The code is sent as an int, and
            // the reply comes back tagged "127".
            if(etMobile.getText().toString().contains("@")){
                UserProfileApi api = UserProfileApi.loginByAuthCode(this,Integer.parseInt(code), etMobile.getText().toString(), 1);
                api.setTag("127");
                ApiClient.getRequestNoCache(this, api);
            }else {
                XToastUtil.showToast(this,R.string.toast_email_format_error);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int message) {
        super.networkCodeSuccessDealWithModel(object, tag, message);
        if (tag != null) {
            // "125" answers the code request sent from the captcha button. Only once the server
            // has accepted it does the cursor move to the code field and the countdown start.
            if (tag.equals("125")) {
                etCode.requestFocus();
                etCode.setSelection(etCode.getText().length());
                countDownTimer.start();
            } else if (tag.equals("127")) {
                if (UserProfileApi.loginEntitySaveToken(this, object)) {
                    UserProfileApi.UserProfileEntity userProfileEntity = UserProfileApi.getEntitySuccessFromNet(this,object);
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString());
                    PreferenceHelper.savePassword(userProfileEntity.getPwd());
                    loginSuccess();
                }
            } else {
                if (UserProfileApi.loginEntitySaveToken(this, object)) {
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString());
                    PreferenceHelper.savePassword(MD5.md5("md5"+"zalrozo"+etCode.getText().toString()));
                    loginSuccess();
                }
            }
        }
    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        Intent intent = new Intent(this, MainActivity.class);
        // The main screen replaces this task, so Back does not reopen login. The login mode is
        // saved as 1 before this screen finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        PreferenceHelper.saveLoginMode(1);
        finish();
    }

    @OnClick({R.id.forget_btn_captcha, R.id.login_btn_back, R.id.showPwd_text,R.id.login_btn_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_switch:
                // Each press flips the mode and rebuilds the form, which also clears whatever was
                // typed.
                isPasswordLogin = !isPasswordLogin;
                refreshView();
                break;
            case R.id.forget_btn_captcha:
                if (isPasswordLogin) {
                    //调到忘记密码界面
                    startActivity(new Intent(this, ForgetActivity.class));

                } else {
                    String mobile = etMobile.getText().toString();
                    if(mobile.contains("@")){
                        // Posted without cache; the reply arrives tagged "125".
                        OperatorApi auth = OperatorApi.getVerifyCode(this, mobile, 10, "");
                        auth.setTag("125");
                        ApiClient.postRequestNoCache(this, auth);
                    }else {
                        XToastUtil.showToast(this, R.string.toast_email_format_error);
                    }
                }
                break;
            case R.id.login_btn_back:
                finish();
                break;
            case R.id.showPwd_text:
                // When the label's text equals two_73, the field switches to plain text and the
                // label to two_74. Any other label text switches the field back to a hidden
                // password.
                if (getResources().getString(R.string.two_73).equals(showPwd.getText())) {
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT);
                    etCode.setSelection(etCode.getText().length());
                    showPwd.setText(getResources().getString(R.string.two_74));

                } else {
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etCode.setSelection(etCode.getText().length());
                    showPwd.setText(getResources().getString(R.string.two_73));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Set on every tick and cleared on finish, so the text watcher does not re-enable the captcha
     * button in the middle of a countdown.
     */
    private boolean isCountingDown;
    /**
     * Runs for 60 seconds with one tick per second. For example, 42000 ms left shows 42 followed
     * by the btn_captcha_time text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            isCountingDown = true;
            // Ticks keep running in password mode but leave the button alone, since there it opens
            // the reset screen.
            if (!isPasswordLogin) {
                forgetBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.btn_captcha_time));
                forgetBtn.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            isCountingDown = false;
            if (!isPasswordLogin) {
                // When the countdown ends, the button is relabelled with btn_retake and becomes
                // usable again.
                forgetBtn.setText(getResources().getString(R.string.btn_retake));
                forgetBtn.setClickable(true);
                forgetBtn.setEnabled(true);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // In password mode the captcha button stays enabled, because it only opens
            // ForgetActivity. In code mode it needs a non-empty address and no running countdown.
            if (isPasswordLogin) {
                forgetBtn.setEnabled(true);
            } else {
                if (etMobile.getText().toString().length() > 0) {
                    if (!forgetBtn.isEnabled() && !isCountingDown) {
                        forgetBtn.setEnabled(true);
                    }
                } else {
                    forgetBtn.setEnabled(false);
                }

            }
                // Confirm separately needs both fields non-empty, so an address with an empty code
                // keeps it disabled.
                if (etCode.getText().toString().length() > 0 &&
                        etMobile.getText().toString().length() > 0) {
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

}
