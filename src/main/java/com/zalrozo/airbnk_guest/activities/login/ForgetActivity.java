/*
 * Resets a forgotten password for a phone number or an email, using a code sent to that account. A
 * shared text watcher turns the captcha and confirm buttons on and off, and onClick handles the
 * five clickable views, one of which shows or hides the new password. findCodeConfirm posts
 * OperatorApi.findPassword with the salted MD5 of the new password. Any reply other than the "123"
 * captcha reply is treated as a login: its token and user id are saved, then MainActivity starts
 * in a fresh task. isPhone picks phone or email mode, and the region on btnSection comes from
 * NationActivity through onEvent.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogGetPicCode;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.TimeCountUtil;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetActivity extends ZBaseActivity {

    @BindView(R.id.forget_et_mobile)
    EditText etPhone;
    /**
     * Holds the new password, whose text is hashed in findCodeConfirm and loginSuccess; the code
     * that was sent is typed into etCaptcha.
     */
    @BindView(R.id.forget_et_password)
    EditText etCode;
    @BindView(R.id.forget_et_captcha)
    EditText etCaptcha;
    @BindView(R.id.forget_btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.showpwd)
    ImageView showpwd;
    @BindView(R.id.forget_btn_confirm)
    Button btnConfirm;
    @BindView(R.id.forget_btn_switch)
    Button btnSwitch;
    @BindView(R.id.forget_btn_section)
    Button btnSection;

    private TimeCountUtil timeCountUtil;
    private boolean isPhone;
    /**
     * Starts false, so the password stays masked until showpwd is tapped.
     */
    private boolean showPassword;//是否显示密码

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget);
        super.onCreate(savedInstanceState);
        // Views are bound before initView adds listeners to them.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.act_forget_title));
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initView(){
        etPhone.addTextChangedListener(textWatcher);
        etCaptcha.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);

        btnConfirm.setEnabled(false);
        // Clicks on these views go through this activity's onClick, after the base class's
        // onClick.
        btnConfirm.setOnClickListener(this);
        btnCaptcha.setOnClickListener(this);
        btnSection.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        showpwd.setOnClickListener(this);

        btnCaptcha.setEnabled(false);
        timeCountUtil = new TimeCountUtil(this,60000,1000, btnCaptcha); //倒计时

        // The watchers are added first, so switchView's setText("") runs them and leaves both
        // buttons disabled.
        isPhone = true;
        switchView();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView has created the timer.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.showpwd:
                // Changing the input type moves the cursor, so each branch puts it back at the end
                // of the text.
                if (showPassword) { // 显示密码，隐藏密码
                    showPassword = false;
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etCode.setSelection(etCode.getText().length());
                    showpwd.setImageDrawable(this.getResources().getDrawable(R.drawable.showpwd));
                } else { // 隐藏密码，显示密码
                    showPassword = true;
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT);
                    etCode.setSelection(etCode.getText().length());
                    showpwd.setImageDrawable(this.getResources().getDrawable(R.drawable.hidepwd));
                }
                break;
            case R.id.forget_btn_captcha:
                getCaptcha();
                break;
            case R.id.forget_btn_confirm:
                findCodeConfirm();
                break;
            case R.id.forget_btn_section:
                // The chosen region comes back through onEvent as requestCode 10013.
                startActivity(new Intent(this,NationActivity.class));
                break;
            case R.id.forget_btn_switch:
                isPhone = !isPhone;
                switchView();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void switchView(){
        // Clearing the field fires the watcher and disables both buttons; the region picker is
        // visible only in phone mode.
        if (isPhone){
            etPhone.setText("");
            etPhone.setHint(this.getResources().getString(R.string.act_forget_phone_hint));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            btnSwitch.setText(this.getResources().getString(R.string.act_forget_btn_switch_email));
            btnSection.setVisibility(View.VISIBLE);
        }else {
            etPhone.setText("");
            etPhone.setHint(this.getResources().getString(R.string.act_forget_email_hint));
            etPhone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS| InputType.TYPE_CLASS_TEXT);
            btnSwitch.setText(this.getResources().getString(R.string.act_forget_btn_switch_phone));
            btnSection.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity entity) {
        // Runs after the base handling; the event data must be a String.
        handleEvent(entity);
        if (entity.requestCode == 10013){ //更换默认国家／地区
            if (entity.getData() != null){
                btnSection.setText((String)entity.getData());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int id) {
        super.networkCodeSuccessDealWithModel(model, tag, id);
        // Every other reply, including one with a null tag, is taken as the reset result.
        if (tag != null && tag.equals("123")){ //短信验证
            etCaptcha.requestFocus();
            etCaptcha.setSelection(etCaptcha.getText().length());
            timeCountUtil.start(); //倒计时
        }else{
            if (UserProfileApi.loginEntitySaveToken(this, model)) {
                // Once loginEntitySaveToken accepts the model, it is parsed again as an
                // OperatorEntity to save its token and user id.
                OperatorApi.OperatorEntity entity = OperatorApi.getModelFromNet(model);
                PreferenceHelper.saveToken(entity.getToken());
                PreferenceHelper.saveUserId(entity.getUserId());
                loginSuccess();
            } else {
                this.LogMsg("数据解析出错");
            }
        }
    }

    private void loginSuccess() {
        Intent intent = new Intent(ForgetActivity.this, MainActivity.class);
        PreferenceHelper.saveLoginAcct(etPhone.getText().toString());
        // Stored with the same salted hash that findCodeConfirm sent; for password "abc" the input
        // to MD5 is "md5seamoon" followed by "abc".
        PreferenceHelper.savePassword(MD5.md5("md5seamoon" + etCode.getText().toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //确保每次都挑转到新界面
        startActivity(intent);
        finish();
    }

    // 获取验证码
    private void getCaptcha() {
        final String phone = etPhone.getText().toString();
        // Only email mode is checked, and only for an "@".
        if (!isPhone) {//邮箱格式检查
            if (!phone.contains("@")) {
                XToastUtil.showToast(ForgetActivity.this, R.string.toast_email_format_error);
                return;
            }
        }
        DialogGetPicCode dialogGetPicCode = new DialogGetPicCode(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String contents) {
                // Only this exact result from the dialog starts the countdown.
                if ("22222".equals(contents)) {
                    etCaptcha.requestFocus();
                    etCaptcha.setSelection(etCaptcha.getText().length());
                    timeCountUtil.start(); //倒计时
                }
            }
        });
        dialogGetPicCode.setTitle(ForgetActivity.this.getResources().getString(R.string.act_forget_captcha_hint));
        String phoneSec = btnSection.getText().toString();
        // Drops the first character when a "+" is present, so "+86" becomes "86".
        if (phoneSec.contains("+")) {
            phoneSec = phoneSec.substring(1);
        }
        dialogGetPicCode.setFnationCode(phoneSec);
        dialogGetPicCode.setFphoneNo(phone);
        dialogGetPicCode.setFtoken("");
        // The mark comes from the text rather than from isPhone: 6 when it has an "@", 3 when it
        // does not.
        if (phone.contains("@")) {
            dialogGetPicCode.setFmark(6);
        } else {
            dialogGetPicCode.setFmark(3);
        }
        dialogGetPicCode.setRightBtnTitle(ForgetActivity.this.getResources().getString(R.string.confirm));
        dialogGetPicCode.show();
    }

    private void findCodeConfirm() {
        String newAcct = etPhone.getText().toString();
        // The same "@" check as in getCaptcha guards email mode before the request is built.
        if (!isPhone) {//邮箱格式检查
            if (!newAcct.contains("@")) {
                XToastUtil.showToast(ForgetActivity.this, R.string.toast_email_format_error);
                return;
            }
        }

        //  MD5对password加密，并且与“md5seamoon”连接
        OperatorApi api = OperatorApi.findPassword(this, etPhone.getText().toString(), MD5.md5(
                "md5seamoon" + etCode.getText().toString()),
                etCaptcha.getText().toString());
        //手机号码添加国家code
        String phoneSec = btnSection.getText().toString();        //国家地区代码
        // countryCode is added whenever the label is non-empty, in email mode too, because the
        // hidden btnSection keeps its text; "+86" is sent as "86".
        if (!TextUtils.isEmpty(phoneSec)) {
            if (phoneSec.contains("+")) {//去掉“+”链接
                phoneSec = phoneSec.substring(1);
                api.getParameters().put("countryCode", BaseApiEntity.getNetParaString(phoneSec));
            } else {
                api.getParameters().put("countryCode", BaseApiEntity.getNetParaString(phoneSec));
            }
        }
        // No tag is set, so the reply is handled by the else branch of
        // networkCodeSuccessDealWithModel.
        ApiClient.postRequestNoCache(this, api);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etPhone.getText().toString().length() >0){ //账号不为空
                // The isClickable check means typing re-enables the button only while it is
                // clickable, so anything that made it unclickable keeps it off.
                if (!btnCaptcha.isEnabled() && btnCaptcha.isClickable()){
                    btnCaptcha.setEnabled(true);
                }
            }else{
                btnCaptcha.setEnabled(false);
            }

            // Confirm needs all three fields to be non-empty: the account, the new password and
            // the code.
            if (etCode.getText().toString().length() > 0 && etCaptcha.getText().toString().length() > 0
                    && etPhone.getText().toString().length() >0){
                if (!btnConfirm.isEnabled()){
                    btnConfirm.setEnabled(true);
                }
            }else{
                btnConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
