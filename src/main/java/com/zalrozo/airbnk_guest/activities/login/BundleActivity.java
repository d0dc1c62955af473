/*
 * Binds a third-party login, given by the "openId" and "type" extras, to a phone number or an
 * email that is checked with a code. A shared text watcher turns the captcha and confirm buttons
 * on and off. The captcha button opens DialogGetPicCode, and either its "22222" result or a "123"
 * network reply starts the countdown on btnCaptcha. confirmBundle posts a bind request tagged
 * "125". A "125" or "201" reply that UserProfileApi.loginEntitySaveToken accepts saves the account
 * and login mode, then restarts MainActivity in a fresh task. isPhone picks phone or email mode,
 * and the region shown on btnSection arrives through onEvent.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogGetPicCode;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.TimeCountUtil;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BundleActivity extends ZBaseActivity {

    @BindView(R.id.bundle_tv_title)
    TextView tvTitleName;
    @BindView(R.id.bundle_edit_mobile)
    EditText etMobile;
    @BindView(R.id.bundle_edit_code)
    EditText etCode;
    @BindView(R.id.bundle_btn_captcha)
    Button btnCaptcha;
    @BindView(R.id.bundle_confirm)
    Button btnConfirm;
    @BindView(R.id.bundle_btn_switch)
    Button btnSwitch;
    @BindView(R.id.bundle_btn_section)
    Button btnSection;

    /**
     * Both come from the launching intent and go unchanged to UserProfileApi.bindAccount; type
     * also sets the saved login mode.
     */
    private String openId;
    private int type;

    /**
     * Created in initView around btnCaptcha, started once a code is sent, and cancelled in
     * onDestroy.
     */
    private TimeCountUtil timeCountUtil;

    /**
     * True in phone mode and false in email mode; it decides the email check and the field setup
     * done by switchView.
     */
    boolean isPhone;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound here, before initView adds watchers to them; a missing "type" extra
        // defaults to 0.
        setContentView(R.layout.activity_bundle);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        type = intent.getIntExtra("type",0);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initView(){
        // Both fields share one watcher, so an edit to either one re-checks both buttons.
        etMobile.addTextChangedListener(textWatcher);
        etCode.addTextChangedListener(textWatcher);

        // Both buttons start disabled because both fields start empty; the watcher enables them
        // later.
        btnConfirm.setEnabled(false);
        btnCaptcha.setEnabled(false);
        timeCountUtil = new TimeCountUtil(this,60000,1000, btnCaptcha); //倒计时

        // The listeners are added before switchView, so its setText("") runs the watcher and
        // leaves the buttons disabled.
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

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int id) {
        super.networkCodeSuccessDealWithModel(model, tag, id);
        // A null tag matches no branch, so that reply only gets the base class handling.
        if (tag != null){
            if (tag.equals("123")){ //短信验证
                etCode.requestFocus();
                etCode.setSelection(etCode.getText().length());
                timeCountUtil.start(); //倒计时
            }else if (tag.equals("125")){ //绑定
                // The activity navigates only if the token is saved; otherwise the user stays
                // here. The saved mode is type plus 2, so type 1 saves 3.
                if (UserProfileApi.loginEntitySaveToken(this,model)){
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString());
                    PreferenceHelper.saveLoginMode(type+2);
                    Intent intent = new Intent(BundleActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                    // MainActivity does not return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }else if (tag.equals("201")){
                if (UserProfileApi.loginEntitySaveToken(this, model)) {
                    PreferenceHelper.saveLoginAcct(etMobile.getText().toString());
                    PreferenceHelper.saveLoginMode(type+2);
                    Intent intent = new Intent(BundleActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @OnClick({R.id.bundle_btn_captcha, R.id.bundle_confirm, R.id.bundle_btn_switch,R.id.bundle_btn_section})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bundle_btn_captcha: //获取验证码
                getCaptcha();
                break;
            case R.id.bundle_confirm: //确定
                confirmBundle();
                break;
            case R.id.bundle_btn_switch: //切换手机号码／邮箱
                // Flipping the mode also clears the account field through switchView.
                isPhone = !isPhone;
                switchView();
                break;
            case R.id.bundle_btn_section:
                // The chosen region comes back through onEvent as requestCode 10013 and is shown
                // on btnSection.
                startActivity(new Intent(this,NationActivity.class));
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void switchView(){
        if (isPhone){
            // Clearing the text fires the watcher, which disables both buttons until a new account
            // is typed.
            etMobile.setText("");
            etMobile.setHint(this.getResources().getString(R.string.act_bundle_phone_hint));
            etMobile.setInputType(InputType.TYPE_CLASS_PHONE);

            tvTitleName.setText(this.getResources().getString(R.string.act_bundle_phone_title));
            btnSwitch.setText(this.getResources().getString(R.string.act_bundle_btn_switch_email));
            // The region picker is shown only in phone mode.
            btnSection.setVisibility(View.VISIBLE);
        }else {
            etMobile.setText("");
            etMobile.setHint(this.getResources().getString(R.string.act_bundle_email_hint));
            etMobile.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS| InputType.TYPE_CLASS_TEXT);

            tvTitleName.setText(this.getResources().getString(R.string.act_bundle_email_title));
            btnSwitch.setText(this.getResources().getString(R.string.act_bundle_btn_switch_phone));
            btnSection.setVisibility(View.GONE);
        }
    }
    private void getCaptcha() {
        //获取验证码
        final String phone = etMobile.getText().toString();
        // Only email mode is checked, and only for an "@"; phone mode passes on whatever was
        // typed.
        if (!isPhone) {//邮箱格式检查
            if (!phone.contains("@")) {
                XToastUtil.showToast(BundleActivity.this, R.string.toast_email_format_error);
                return;
            }
        }
        DialogGetPicCode dialogGetPicCode = new DialogGetPicCode(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String contents) {
                // Only this exact result from the dialog starts the countdown; any other result
                // leaves the button as it is.
                if ("22222".equals(contents)) {
                    etCode.requestFocus();
                    etCode.setSelection(etCode.getText().length());
                    timeCountUtil.start(); //倒计时
                }
            }
        });
        dialogGetPicCode.setTitle(this.getResources().getString(R.string.act_forget_captcha_hint));
        String phoneSec = btnSection.getText().toString();
        // Drops the first character when a "+" is present, so "+86" becomes "86".
        if (phoneSec.contains("+")) {//去掉“+”连接
            phoneSec = phoneSec.substring(1);
        }
        dialogGetPicCode.setFnationCode(phoneSec);
        dialogGetPicCode.setFphoneNo(phone);
        dialogGetPicCode.setFtoken("");
        // The mark comes from the text rather than from isPhone: 8 when it has an "@", 7 when it
        // does not.
        if (phone.contains("@")) {
            dialogGetPicCode.setFmark(8);
        } else {
            dialogGetPicCode.setFmark(7);
        }
        dialogGetPicCode.setRightBtnTitle(BundleActivity.this.getResources().getString(R.string.confirm));
        dialogGetPicCode.show();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity entity) {
        handleEvent(entity);
        // Runs after the base handling; only requestCode 10013 with non-null data changes the
        // region label, and that data must be a String.
        if (entity.requestCode == 10013){
            if (entity.getData() != null) {
                btnSection.setText((String) entity.getData());
            }
        }
    }

    private void confirmBundle(){
        // The same "@" check as in getCaptcha guards email mode.
        String phone = etMobile.getText().toString();
        if (!isPhone) {//邮箱格式检查
            if (!phone.contains("@")) {
                XToastUtil.showToast(BundleActivity.this, R.string.toast_email_format_error);
                return;
            }
        }
        // The request kind follows the text: with an "@" the value is sent as the email with kind
        // 2 and no phone; otherwise it is sent as the phone with kind 1.
        if (phone.contains("@")){ //邮箱 绑定
            UserProfileApi bindApi = UserProfileApi.bindAccount(this,openId,type,2,null,etMobile.getText().toString(),etCode.getText().toString());
            bindApi.setTag("125");
            ApiClient.postRequestNoCache(this,bindApi);
        }else{ //手机
            UserProfileApi bindApi = UserProfileApi.bindAccount(this,openId,type,1,etMobile.getText().toString(),null,etCode.getText().toString());
            String countryCode = btnSection.getText().toString();        //国家地区代码
            // An empty label sends no countryCode; "+86" is sent as "86", and a label without "+"
            // is sent as it is.
            if (!TextUtils.isEmpty(countryCode)) {
                if (countryCode.contains("+")) {
                    countryCode = countryCode.substring(1);
                    bindApi.getParameters().put("countryCode", BaseApiEntity.getNetParaString(countryCode));
                } else{
                    bindApi.getParameters().put("countryCode", BaseApiEntity.getNetParaString(countryCode));
                }
            }
            bindApi.setTag("125");
            ApiClient.postRequestNoCache(this,bindApi);
        }
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etMobile.getText().toString().length() >0){ //账号不为空
                // The isClickable check means typing re-enables the button only while it is
                // clickable, so anything that made it unclickable keeps it off.
                if (!btnCaptcha.isEnabled() && btnCaptcha.isClickable()){
                    btnCaptcha.setEnabled(true);
                }
            }else{
                btnCaptcha.setEnabled(false);
            }

            // Confirm needs both the account and the code to be non-empty.
            if (etCode.getText().toString().length() > 0 && etMobile.getText().toString().length()>0 ){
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
