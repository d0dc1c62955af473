/*
 * Signs a user in with an account name and a password. The form fills in a remembered account that
 * is not an email and keeps confirm disabled until both fields hold text. It sends an MD5 digest
 * of a fixed prefix plus the typed password. On a successful reply it stores the token and
 * credentials and opens the main screen on a fresh task. Replies arrive in
 * networkCodeSuccessDealWithModel, which branches on the tag set on the request, while back,
 * register and show-password clicks arrive in onViewClicked through the view binding.
 */
package com.brarovel.cloudsmartlock.activities.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.brarovel.cloudsmartlock.models.UserProfileApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.wanney.library.util.camera_utils.MD5;

public class LoginAccountActivity extends ZBaseActivity {

    @BindView(R.id.login_edit_account)
    EditText etaccount;
    @BindView(R.id.login_edit_code)
    EditText etCode;
    @BindView(R.id.showPwd_text)
    TextView showPwd;
    @BindView(R.id.login_confirm)
    Button btnConfirm;
    @BindView(R.id.login_register)
    Button btnregister;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_account);
        super.onCreate(savedInstanceState);
        // Views must be bound before the listeners below are attached. The watcher field is
        // already set, because field initialisers run before onCreate.
        ButterKnife.bind(this);
        etCode.addTextChangedListener(textWatcher);
        etaccount.addTextChangedListener(textWatcher);
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(this);

        //如果存储的loginAcct，不是邮箱格式，即不存在@符号，且不是以数字开头

        if(PreferenceHelper.getLoginAcct()!=null &&
                !PreferenceHelper.getLoginAcct().contains("@")
                && PreferenceHelper.getLoginAcct().length()>0
                && !Character.isDigit(PreferenceHelper.getLoginAcct().charAt(0))){
            etaccount.setText(PreferenceHelper.getLoginAcct());

            etCode.requestFocus();
        }
        // Leaves the password field empty whenever the screen is created.
        refreshView();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void refreshView() {
        if (etCode.getText().toString().length() > 0) {
            etCode.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_confirm) {
            loginConfirm();
        }
    }

    private void loginConfirm() {
            String Psd=etCode.getText().toString();
         // The server gets the MD5 of a fixed literal prefix followed by the typed password, never
         // the plain text. The same digest is rebuilt in the success handler to be stored.
         String secretpsd=MD5.md5("md5"+"zalrozo"+Psd);
            UserProfileApi api = UserProfileApi.loginByPassword(this, etaccount.getText().toString(), secretpsd);
            // The tag comes back in networkCodeSuccessDealWithModel. "123" is not "127", so this
            // reply takes the else branch there.
            api.setTag("123");
            ApiClient.getRequest(this, api);
            LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.network_dialog_login));

    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int message) {
        super.networkCodeSuccessDealWithModel(object, tag, message);
        // A "127" reply stores the password from the returned profile, and any other tag stores
        // the digest of what was typed. Both paths save the account as login account and as
        // account, and go on only when the token was saved.
        if (tag != null) {
            if (tag.equals("127")) {
                if (UserProfileApi.loginEntitySaveToken(this, object)) {
                    UserProfileApi.UserProfileEntity userProfileEntity = UserProfileApi.getEntitySuccessFromNet(this,object);
                    PreferenceHelper.saveLoginAcct(etaccount.getText().toString());
                    PreferenceHelper.saveAccount(etaccount.getText().toString());
                    PreferenceHelper.savePassword(userProfileEntity.getPwd());
                    loginSuccess();
                }
            } else {
                if (UserProfileApi.loginEntitySaveToken(this, object)) {
                    PreferenceHelper.saveLoginAcct(etaccount.getText().toString());
                    PreferenceHelper.saveAccount(etaccount.getText().toString());
                    PreferenceHelper.savePassword(MD5.md5("md5"+"zalrozo"+etCode.getText().toString()));
                    loginSuccess();
                }
            }
        }
    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it, so Back
        // from the main screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        //登陆成功之后,更新登陆方式为账号登陆
        PreferenceHelper.saveLoginMode(1);
        finish();
    }

    @OnClick({R.id.login_register, R.id.login_btn_back, R.id.showPwd_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_back:
                finish();
                break;
            case R.id.showPwd_text:
                // The label's text doubles as the state. When it equals two_73, the field shows
                // plain text and the label becomes two_74; otherwise the field goes back to a
                // hidden password. Either way the cursor is put back at the end after the input
                // type changes.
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
            case R.id.login_register:
                //调到用户注册页面
                startActivity(new Intent(this,RegisterAccountActivity.class));
                break;
            default:
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit of either field. Confirm is enabled only while both fields
                // are non-empty, so deleting the last account character disables it.
                if (etCode.getText().toString().length() > 0 &&
                        etaccount.getText().toString().length() > 0) {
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
