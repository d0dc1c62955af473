/*
 * Email login screen with two modes switched by btnSwitch: a six-character emailed code, or a
 * password. In code mode the captcha button sends a check tagged "124". If that succeeds, a
 * picture code is parsed from the response and the email code is requested ("125"); if it fails, a
 * picture-code dialog opens. Either path ends by starting a 60-second countdown. Confirm sends a
 * code login ("127") or a password login ("123"), and a saved token leads to stored preferences
 * and MainActivity. The timer, the text watcher and refreshView share isPasswordLogin and
 * isCountingDown to decide the captcha button's label and state.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogGetPicCode;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.PicCode;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

public class LoginEmailActivity extends ZBaseActivity {

    @BindView(R.id.login_tv_warning_text)
    TextView tvWarning;
    @BindView(R.id.login_edit_mobile)
    EditText etMobile;
    @BindView(R.id.login_edit_code)
    EditText etCode;

    @BindView(R.id.forget_btn_captcha)
    Button forgetBtn;
    @BindView(R.id.showPwd_text)
    TextView showPwd;
    @BindView(R.id.login_confirm)
    Button btnConfirm;
    @BindView(R.id.login_btn_switch)
    Button btnSwitch;
    /**
     * 是否使用密码登录
     **/
    private boolean isPasswordLogin;
    /**
     * True from the first tick until onFinish. The watcher reads it so that typing cannot
     * re-enable the captcha button mid-countdown.
     */
    private boolean isCountingDown;


    /**
     * 60000 ms in total with 1000 ms ticks. The timer keeps running after a switch to password
     * mode, but its callbacks then leave the button alone, since there it serves as the
     * forget-password link.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            isCountingDown = true;
            if (!isPasswordLogin) {
                // Integer division gives whole seconds; for example, 45600 ms left shows 45
                // followed by the btn_captcha_time text.
                forgetBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.btn_captcha_time));
                forgetBtn.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            isCountingDown = false;
            if (!isPasswordLogin) {
                forgetBtn.setText(getResources().getString(R.string.btn_retake));
                // Restores both clickable and enabled after the countdown, so the code can be
                // requested again.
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
            // In password mode this button opens the forget-password screen, so it stays enabled
            // whatever is typed.
            if (isPasswordLogin) {
                forgetBtn.setEnabled(true);
            } else if (etMobile.getText().toString().length() > 0) {
                // An address is typed, so the captcha button is enabled, unless a countdown is
                // running; the countdown owns the button's state until onFinish.
                if (!forgetBtn.isEnabled() && !isCountingDown) {
                    forgetBtn.setEnabled(true);
                }
            } else {
                forgetBtn.setEnabled(false);
            }

            // Separately, confirm needs text in both fields. Because one field holds both code and
            // password, the same rule serves both modes.
            if (etCode.getText().toString().length() > 0&&etMobile.getText().toString().length() > 0) {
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

    @RequiresApi(api = 3)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate. ButterKnife.bind must follow it,
        // because it looks the ids up in that layout.
        setContentView(R.layout.activity_login_email);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        etCode.addTextChangedListener(textWatcher);
        etMobile.addTextChangedListener(textWatcher);

        // The watcher only runs on text changes, so the confirm button is disabled explicitly at
        // start.
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(this);
        isPasswordLogin = false;


        // 读取本地登录存储
        if (PreferenceHelper.getLoginemail() != null) {
            // Prefills the last saved email with the cursor at its end. The code field stays
            // empty, so confirm remains disabled.
            etMobile.setText(PreferenceHelper.getLoginemail());
            etMobile.requestFocus();
            etMobile.setSelection(etMobile.getText().length());

        }
        // Also set directly, because with no saved email no text change fires the watcher.
        forgetBtn.setEnabled(etMobile.getText().toString().length() > 0);


        refreshView();
    }

    @RequiresApi(api = 3)
    private void refreshView() {
        // Every mode switch empties the shared field, so a password never carries over into code
        // mode or the reverse. The setText fires the watcher, which disables confirm.
        if (etCode.getText().toString().length() > 0) {
            etCode.setText("");
        }

        if (isPasswordLogin) {
            etCode.setHint(getResources().getString(R.string.act_login_code_hint));
            etCode.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            btnSwitch.setText(getResources().getString(R.string.act_login_btn_switch_pin_login));
            forgetBtn.setText(getResources().getString(R.string.act_login_btn_forget_code));

            // 密码显示/隐藏开关
            tvWarning.setVisibility(View.INVISIBLE);
            showPwd.setVisibility(View.VISIBLE);
            forgetBtn.setEnabled(true);

        } else {
            etCode.setHint(getResources().getString(R.string.act_forget_captcha_hint));
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            btnSwitch.setText(getResources().getString(R.string.act_login_btn_switch_pwd_login));
            forgetBtn.setText(getResources().getString(R.string.act_login_btn_get_captcha));

            // 密码显示/隐藏开关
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
        // Stops the countdown so its callbacks cannot update buttons after the activity is gone.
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
            // 密码登录
            UserProfileApi userProfileApi = UserProfileApi.loginByPassword(this, etMobile.getText().toString(), MD5.md5("md5seamoon"
                    + etCode.getText().toString()),"");
            // Same request as the account screen: the prefixed MD5 of the password under tag
            // "123".
            userProfileApi.setTag("123");
            ApiClient.getRequest(this, userProfileApi);
            LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.network_dialog_login));
        } else {
            String code = etCode.getText().toString();
            // Only a code of exactly six characters is sent; for example, five digits give a toast
            // and no request.
            if (code.length() != 6 ) {
                XToastUtil.showToast(this, getResources().getString(R.string.two_109));
            } else {

                // Any text containing "@" counts as an email address here.
                if (etMobile.getText().toString().contains("@")) { //邮箱验证登录
                    UserProfileApi userProfileApi = UserProfileApi.loginByAuthCode(this, Integer.parseInt(etCode.getText().toString()), etMobile.getText().toString(), 1,"");
                    userProfileApi.setTag("127");
                    // The code login uses the no-cache request and tag "127".
                    ApiClient.getRequestNoCache(this, userProfileApi);
                } else {
                    XToastUtil.showToast(this, R.string.toast_email_format_error);
                }
            }
        }
    }

    /** 图形验证码响应*/
    @Override
    public void networkCodeFailureDealWithMsg(int code, String errorMsg, String tag) {
        // Only a failed "124" check is handled here: it opens the picture-code dialog instead of
        // requesting the email code directly.
        super.networkCodeFailureDealWithMsg(code, errorMsg, tag);
        if (tag != null) {
            if (tag.equals("124") ) {
                    getpiccode();
            }
        }
    }

    @RequiresApi(api = 8)
    @Override
    public void networkCodeSuccessDealWithModel(Object resultModel, String tag, int model) {
        super.networkCodeSuccessDealWithModel(resultModel, tag, model);
        if (tag != null) {

            // The raw response string is parsed as a PicCode. Its fuuid and fcode go, together
            // with the email, mark 10 and empty extra fields, into the email-code request tagged
            // "125".
            if (tag.equals("124") ) { //图形验证码
                String destinationPhone = etMobile.getText().toString();
                PicCode picCode = new Gson().fromJson((String) resultModel, new TypeToken<PicCode>() {
                }.getType());
                OperatorApi _operatorApi = OperatorApi.getVerifyCode(this, destinationPhone, 10,
                        "","",picCode.getFuuid(),picCode.getFcode());
                _operatorApi.setTag("125");
                ApiClient.postRequestNoCache(this, _operatorApi);

            } else  if (tag.equals("125") ) { //获取邮箱验证码
                    // The code was sent: focus moves to the code field and the 60-second countdown
                    // starts.
                    etCode.requestFocus();
                    etCode.setSelection(etCode.getText().length());
                    countDownTimer.start();

            }else if (tag.equals("127")) { // 验证码登录
                if (UserProfileApi.loginEntitySaveToken(this, resultModel)) {

                    // No password is typed in code mode, so unlike the "123" branch the stored
                    // password comes from the returned profile entity.
                    UserProfileApi.UserProfileEntity userProfileEntity = UserProfileApi.getEntitySuccessFromNet(this, resultModel);
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString()); // 登录账户

                    PreferenceHelper.saveLoginemail(etMobile.getText().toString());
                    PreferenceHelper.savePassword(userProfileEntity.getPwd()); // 这个密码是后台返回的密码
                    PreferenceHelper.saveCountryCode("");
                    loginSuccess();
                }
            } else if (tag.equals("123") ) {
                // 密码登录存储账户、邮箱和密码
                if (UserProfileApi.loginEntitySaveToken(this, resultModel)) {
                    // Runs only once the token from the password login was saved; otherwise
                    // nothing is stored and the screen stays open.
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString()); // 登录账户

                    PreferenceHelper.saveLoginemail(etMobile.getText().toString());
                    // Stores the same prefixed hash that was sent with the request.
                    PreferenceHelper.savePassword(MD5.md5("md5seamoon" + etCode.getText().toString()));
                    PreferenceHelper.saveCountryCode("");
                    loginSuccess();
                }
            }
        }
    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        Intent intent = new Intent(this, MainActivity.class);
        // Clears the task so Back from MainActivity cannot return to the login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        PreferenceHelper.saveLoginMode(1);
        this.finish();
    }


    /**
     * login_confirm is absent from this list; its clicks arrive through onClick.
     */
    @OnClick({R.id.forget_btn_captcha, R.id.showPwd_text, R.id.login_btn_switch, R.id.login_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.showPwd_text:
                String stext = getResources().getString(R.string.two_73);

                // The label text holds the toggle state, as on the account screen: while it reads
                // two_73, the next tap shows plain text.
                if(stext.equals(showPwd.getText())){
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT);

                    etCode.setSelection(etCode.getText().length());

                    showPwd.setText(getResources().getString(R.string.two_74));
                }else{
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etCode.setSelection(etCode.getText().length());

                    showPwd.setText(getResources().getString(R.string.two_73));
                }

                break;
            case R.id.forget_btn_captcha:
                // In password mode this button opens ForgetActivity; in code mode it starts the
                // "124" check for the typed address.
                if (isPasswordLogin) {
                    startActivity(new Intent(LoginEmailActivity.this, ForgetActivity.class));
                } else {
                    String tosendPhone = etMobile.getText().toString();

                        // An address without "@" gets a toast and no request.
                        if (tosendPhone.contains("@")) { //邮箱
                            OperatorApi verifyCodeApi =  OperatorApi.getIsPicCode(this, tosendPhone,"mail");
                            verifyCodeApi.setTag("124");
                            ApiClient.postRequestNoCache(this, verifyCodeApi);
                        }else
                            XToastUtil.showToast(this, R.string.toast_email_format_error);
                }
                break;
            case R.id.login_btn_back:
                finish();
                break;
            case R.id.login_btn_switch:
                // refreshView then clears the code field and resets the hint, input type and
                // labels for the new mode.
                isPasswordLogin = !isPasswordLogin;
                refreshView();
                break;
        }
    }

    /**
     * 获取图形验证码
     * */
    public  void getpiccode(){

        String mobile = etMobile.getText().toString();
        // A dialog result of "22222" is handled like a "125" success: focus moves to the code
        // field and the countdown starts. Any other result changes nothing here.
        DialogGetPicCode dialogGetPicCode = new DialogGetPicCode(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String result) {
                if ("22222".equals(result)) {

                    etCode.requestFocus();
                    etCode.setSelection(etCode.getText().length());
                    countDownTimer.start();
                }
            }
        });
        dialogGetPicCode.setTitle(getResources().getString(R.string.act_forget_captcha_hint));

        String phone = etMobile.getText().toString();
        // The dialog gets the email as its phone number, an empty nation code and token, and mark
        // 10, the same mark the "125" request uses.
        dialogGetPicCode.setFnationCode("");
        dialogGetPicCode.setFphoneNo(phone);
        dialogGetPicCode.setFtoken("");
        dialogGetPicCode.setFmark(10);
        dialogGetPicCode.setRightBtnTitle(getResources().getString(R.string.confirm));
        dialogGetPicCode.show();
    }




}
