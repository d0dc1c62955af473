/*
 * Runs the phone-number sign-in screen, where isPasswordLogin switches between a six-digit SMS
 * code and a password, and one text watcher gates the code and confirm buttons. Getting a code is
 * a chain of requests. A "124" request asks about a picture code; if it fails, a picture-code
 * dialog opens, and if it succeeds, its PicCode feeds a "125" verify-code request. Success of
 * either path starts the 60-second countdown. Confirm sends a "127" code login or a "123" password
 * login, and a successful reply stores account, phone, password and country code, then opens
 * MainActivity on a cleared task. Event 10013 carries a country-code label into btnSection, which
 * every request reads.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogGetPicCode;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.PicCode;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPhoneActivity
        extends ZBaseActivity {

    @BindView(R.id.login_edit_mobile)
    EditText etMobile;
    @BindView(R.id.login_edit_code)
    EditText etCode;
    @BindView(R.id.login_tv_warning_text)
    TextView tvWarning;
    @BindView(R.id.showPwd_text)
    TextView showPwd;
    @BindView(R.id.login_confirm)
    Button btnConfirm;
    @BindView(R.id.forget_btn_captcha)
    Button forgetBtn;
    @BindView(R.id.login_btn_switch)
    Button btnSwitch;
    @BindView(R.id.login_btn_section)
    Button btnSection;

    private boolean isPasswordLogin;           //false：表示手机号登陆，true：表示密码登陆
    /**
     * Holds the country code from the last confirm, without "+" and passed through
     * getNetParaString; the login response handlers save this value, so it must come from the same
     * confirm as the reply.
     */
    private String strcountryCode;
    /**
     * True from the first tick until onFinish; the text watcher checks it so typing a phone number
     * does not re-enable the code button mid-countdown.
     */
    private boolean isCountingDown;
    /**
     * Counts 60 s in 1 s ticks; at 42,500 ms left the label shows "42" followed by the
     * btn_captcha_time string. It is started after a "125" success and after the picture-code
     * dialog returns "22222".
     */
    private CountDownTimer countDownTimer =
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isCountingDown = true;
                    // In password mode the same button is the forget-password button, so ticks
                    // must not overwrite its label or disable it.
                    if (!isPasswordLogin) {
                        forgetBtn.setText((millisUntilFinished / 1000) +
                                getResources().getString(
                                        R.string.btn_captcha_time));
                        forgetBtn.setEnabled(false);
                    }
                }

                @Override
                public void onFinish() {
                    isCountingDown = false;
                    if (!isPasswordLogin) {
                        forgetBtn.setText(getResources()
                                .getString(R.string.btn_retake));
                        forgetBtn.setClickable(true);
                        forgetBtn.setEnabled(true);
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_phone);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Both fields share one watcher, so an edit in either recomputes the state of both
        // buttons.
        etCode.addTextChangedListener(textWatcher);
        etMobile.addTextChangedListener(textWatcher);
        // Confirm stays off until the watcher sees both phone and code non-empty.
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(this);
        // Locale-based default, replaced below only when a phone number was saved earlier.
        btnSection.setText(Utils.getCurrentLanguagecountrycode(this));
        isPasswordLogin = false;
        strcountryCode = "";
        if (PreferenceHelper.getLoginPhone() != null) {
            etMobile.setText(PreferenceHelper.getLoginPhone());
            etMobile.requestFocus();
            etMobile.setSelection(etMobile.getText().length());
            // A saved code is shown with a leading "+" added when absent, e.g. saved "86" shows
            // "+86"; a null or empty saved code keeps the locale default.
            if (PreferenceHelper.getCountryCode() != null &&
                    !"".equals(PreferenceHelper.getCountryCode())) {
                if (PreferenceHelper.getCountryCode().contains("+")) {
                    btnSection.setText(PreferenceHelper.getCountryCode());
                } else {
                    btnSection.setText("+" +
                            PreferenceHelper.getCountryCode());
                }
            }
        }
        // Applies code mode, which enables the code button only if a phone number was restored
        // above.
        refreshView();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void refreshView() {
        if (etCode.getText().toString().length() > 0) {
            etCode.setText("");
        }
        if (isPasswordLogin) {
            etCode.setHint(getResources()
                    .getString(R.string.act_login_code_hint));
            // The same input type 129 that the show/hide toggle restores when the password is
            // hidden again.
            etCode.setInputType(129);
            btnSwitch.setText(getResources().getString(
                    R.string.act_login_btn_switch_pin_login));
            forgetBtn.setText(getResources()
                    .getString(R.string.act_login_btn_forget_code));
            tvWarning.setVisibility(View.INVISIBLE);
            showPwd.setVisibility(View.VISIBLE);
            forgetBtn.setEnabled(true);
        } else {
            etCode.setHint(getResources()
                    .getString(R.string.act_forget_captcha_hint));
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            btnSwitch.setText(getResources().getString(
                    R.string.act_login_btn_switch_pwd_login));
            forgetBtn.setText(getResources()
                    .getString(R.string.act_login_btn_get_captcha));
            tvWarning.setVisibility(View.VISIBLE);
            showPwd.setVisibility(View.INVISIBLE);
            // In code mode, requesting a code needs a phone number; a running countdown disables
            // the button again on its next tick.
            forgetBtn.setEnabled(etMobile.getText().toString()
                    .length() > 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the code button on return to this screen, e.g. after picking a country in
        // NationActivity.
        if (!isPasswordLogin) {
            forgetBtn.setEnabled(
                    etMobile.getText().toString().length() > 0);
        }
    }

    @Override
    public void onDestroy() {
        // Stops ticks from writing to the views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_confirm: //登陆／确认
                loginConfirm();
                break;
        }
    }

    /**
     * Reads the country label and strips a leading "+", e.g. "+86" becomes "86" before
     * getNetParaString. An empty label leaves strcountryCode empty.
     */
    private void loginConfirm() {
        strcountryCode = btnSection.getText().toString().trim();
        if (!TextUtils.isEmpty(strcountryCode)) {
            if (strcountryCode.contains("+")) {
                strcountryCode = BaseApiEntity.getNetParaString(strcountryCode.substring(1));
            } else {
                strcountryCode = BaseApiEntity.getNetParaString(strcountryCode);
            }
        }
        // The password is sent as an MD5 of a fixed prefix joined to the typed text, the same
        // value saved after success. A "123" reply reaches the final else branch of
        // networkCodeSuccessDealWithModel.
        if (isPasswordLogin) {
            // 密码登陆
            UserProfileApi api = UserProfileApi.loginByPassword(this,
                    etMobile.getText().toString(),
                    MD5.md5("md5seamoon" + etCode.getText().toString()),
                    strcountryCode);
            api.setTag("123");
            ApiClient.getRequest(this, api);
            LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.network_dialog_login));
        } else {
            // 验证码登陆
            String authCode = etCode.getText().toString();
            // Wrong-length input, e.g. "12345", only shows a toast and sends nothing. parseInt
            // drops leading zeros, so "012345" is sent as 12345.
            if (authCode.length() != 6) {
                XToastUtil.showToast(this, getResources().getString(R.string.two_109));
                return;
            } else {
                UserProfileApi api = UserProfileApi.loginByAuthCode(this,
                        Integer.parseInt(authCode),
                        etMobile.getText().toString(),
                        2,
                        strcountryCode);
                btnSection.getText().toString();
                api.getParameters().put("countryCode", BaseApiEntity.getNetParaString(strcountryCode));
                api.setTag("127");
                ApiClient.getRequestNoCache(this, api);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        // The base class handles the event first; 10013 casts its data to String and shows it as
        // the country label.
        handleEvent(event);
        switch (event.requestCode) {
            case 10013:
                if (null != event.getData()) {
                    String bodystr = (String) event.getData();
                    btnSection.setText(bodystr);
                }
                break;
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String errMsg, String tag) {
        super.networkCodeFailureDealWithMsg(code, errMsg, tag);
        // Only a failed "124" request opens the picture-code dialog; other failures get the base
        // handling alone.
        if (tag != null && tag.equals("124")) {
            getpiccode();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(model, tag, requestCode);
        // Replies are routed by tag. "124" chains into the verify-code request, "125" starts the
        // countdown, "127" finishes a code login, and every other tag, including "123", finishes a
        // password login.
        if (tag != null) {
            if (tag.equals("124")) {
                // Phone and country code are read again from the views when the reply arrives, not
                // taken from the request that was sent.
                String m = etMobile.getText().toString();
                String str = btnSection.getText().toString();
                final String strnationcodes = str.contains("+") ?
                        str.substring(1) : str;
                Gson g = new Gson();
                PicCode picCode = g.fromJson((String) model,
                        new TypeToken<PicCode>() {
                        }.getType());
                OperatorApi api1 = OperatorApi.getVerifyCode(this,
                        m,
                        9,
                        "",
                        strnationcodes,
                        picCode.getFuuid(),
                        picCode.getFcode());
                api1.setTag("125");
                ApiClient.postRequestNoCache(this, api1);
            } else if (tag.equals("125")) { //验证码已发送
                etCode.requestFocus();
                etCode.setSelection(etCode.getText().length());
                countDownTimer.start();
            } else if (tag.equals("127")) {
                // If loginEntitySaveToken returns false, nothing is stored and the screen stays
                // open. On success the stored password is the profile's pwd, since no password was
                // typed.
                if (UserProfileApi.loginEntitySaveToken(this, model)) {
                    UserProfileApi.UserProfileEntity data =
                            UserProfileApi.getEntitySuccessFromNet(this, model);
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString());
                    PreferenceHelper.saveLoginPhone(etMobile.getText().toString());
                    PreferenceHelper.savePassword(data.getPwd());
                    PreferenceHelper.saveCountryCode(strcountryCode);
                    loginSuccess();
                }
            } else {
                if (UserProfileApi.loginEntitySaveToken(this, model)) {
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString());
                    PreferenceHelper.saveLoginPhone(etMobile.getText().toString());
                    // Stores the same salted MD5 that loginConfirm sent.
                    PreferenceHelper.savePassword(MD5.md5("md5seamoon" + etCode.getText().toString()));
                    PreferenceHelper.saveCountryCode(strcountryCode);
                    loginSuccess();
                }
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK removes this screen from the back stack; login mode 1 is saved
     * before finish.
     */
    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        // Logs only whether a token exists, never its value.
        LogMsg("token -> " + (PreferenceHelper.getToken() != null ? "<hidden>" : "null"));
        Intent intent = new Intent(LoginPhoneActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        PreferenceHelper.saveLoginMode(1);
        finish();
    }

    /**
     * ButterKnife calls this through debouncing click listeners for the five listed views.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @OnClick({R.id.login_btn_switch, R.id.showPwd_text,
            R.id.forget_btn_captcha, R.id.login_btn_back,
            R.id.login_btn_section
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_switch: //点击切换
                // refreshView also clears the code field, so switching modes discards typed input.
                isPasswordLogin = !isPasswordLogin;
                refreshView();
                break;
            case R.id.showPwd_text:
                // The current label tells which state is active: the two_73 label shows the text
                // as plain TEXT, and any other label hides it again with input type 129. The
                // cursor is moved to the end after each input-type change.
                if (getResources().getString(R.string.two_73)
                        .equals(showPwd.getText())) {
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT);
                    etCode.setSelection(etCode.getText().length());
                    showPwd.setText(getResources()
                            .getString(R.string.two_74));
                } else {
                    etCode.setInputType(129);
                    etCode.setSelection(etCode.getText().length());
                    showPwd.setText(getResources()
                            .getString(R.string.two_73));
                }
                break;
            case R.id.forget_btn_captcha: //点击忘记密码／获取验证码
                if (isPasswordLogin) {
                    startActivity(new Intent(LoginPhoneActivity.this, ForgetActivity.class));
                } else {
                    String accout = etMobile.getText().toString();
                    // Empty input or input containing "@" is refused with a toast; otherwise a
                    // "124" request goes out with the country code without "+".
                    if (accout.length() == 0 || accout.contains("@")) {
                        XToastUtil.showToast(this, getResources().getString(R.string.two_71));
                        return;
                    }
                    String str = btnSection.getText().toString();
                    final String strnationcode = str.contains("+") ? str.substring(1) : str;
                    OperatorApi api = OperatorApi.getIsPicCode(this, accout, strnationcode);
                    api.setTag("124");
                    ApiClient.postRequestNoCache(this, api);
                }
                break;
            case R.id.login_btn_back: //返回
                finish();
                break;
            case R.id.login_btn_section: //选择国家区号
                startActivity(new Intent(this, NationActivity.class));
                break;
        }
    }


    /**
     * Only onTextChanged acts. In code mode, a non-empty phone enables the code button unless a
     * countdown runs, and an empty phone always disables it. Confirm needs both fields non-empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    /**
     * Builds a picture-code dialog for the current phone and country code (without "+"), with a
     * null token and mark 9. Only a result of "22222" acts: it focuses the code field and starts
     * the countdown, just as a "125" success does.
     */
    public void getpiccode() { ///获取图片验正码
        DialogGetPicCode dget = new DialogGetPicCode(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String code) {
                if ("22222".equals(code)) {
                    etCode.requestFocus();
                    etCode.setSelection(etCode.getText().length());
                    countDownTimer.start();
                }
            }
        });
        dget.setTitle(getResources().getString(R.string.act_forget_captcha_hint));
        String m = etMobile.getText().toString();
        String str = btnSection.getText().toString();
        final String strnationcodes = str.contains("+") ? str.substring(1) : str;
        dget.setFnationCode(strnationcodes);
        dget.setFphoneNo(m);
        dget.setFtoken(null);
        dget.setFmark(9);
        dget.setRightBtnTitle(getResources().getString(R.string.confirm));
        dget.show();

    }

}
