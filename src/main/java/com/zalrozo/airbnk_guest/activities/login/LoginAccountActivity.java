/*
 * Account-and-password login screen. One shared watcher enables the login button only while both
 * fields have text. A tap sends a request tagged "123" that carries an MD5 hash of a fixed prefix
 * plus the password. When the response for that tag saves a token, the account and the same hash
 * are stored in preferences, and MainActivity replaces the whole task. The show/hide label, back
 * and register taps go through the ButterKnife-bound onViewClicked, while the login button goes
 * through onClick.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.content.Intent;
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

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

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


   /** 账户和密码都有输入时才能点击登录*/
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read directly rather than s, because the same watcher is attached to
            // the account field and the password field.
            if (etCode.getText().toString().length() > 0&&etaccount.getText().toString().length() > 0) {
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
        // The layout is set before the base class's onCreate runs. ButterKnife.bind must come
        // after setContentView, since it looks the bound ids up in that layout.
        setContentView(R.layout.activity_login_account);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        etCode.addTextChangedListener(textWatcher);
        etaccount.addTextChangedListener(textWatcher);

        // The watcher only reacts to text changes, so the button starts disabled explicitly.
        // Prefilling the account below still leaves it off while the password is empty.
        btnConfirm.setEnabled(false);
        // The login button has no @OnClick entry; this listener routes its taps to onClick and
        // from there to loginConfirm.
        btnConfirm.setOnClickListener(this);


        // 读取本地登录存储
        if (PreferenceHelper.getAccount() != null) {
            etaccount.setText(PreferenceHelper.getAccount());
            etCode.requestFocus();
        }

        // refreshView empties any password text, which fires the watcher and disables the button
        // again.
        refreshView();
    }

    @RequiresApi(api = 3)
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
            // No empty-field check is needed because the button is only enabled when both fields
            // have text. The tag "123" is how networkCodeSuccessDealWithModel recognises this
            // response.
            UserProfileApi userProfileApi = UserProfileApi.loginByPassword(this, etaccount.getText().toString(), MD5.md5("md5seamoon"
                    + etCode.getText().toString()),"");
            userProfileApi.setTag("123");
            ApiClient.getRequest(this, userProfileApi);
            LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.network_dialog_login));

    }

    @RequiresApi(api = 8)
    @Override
    public void networkCodeSuccessDealWithModel(Object resultModel, String tag, int model) {
        super.networkCodeSuccessDealWithModel(resultModel, tag, model);
        if (tag != null) {
            if (tag.equals("123") ) {
                // 一般的登录调接口刷新用户数据

                if (UserProfileApi.loginEntitySaveToken(this, resultModel)) {
                    // Nothing is stored and the screen stays open unless the token from this
                    // response was saved.
                    UserProfileApi.getEntitySuccessFromNet(this, resultModel);
                    PreferenceHelper.saveLoginAcct(etaccount.getText().toString()); // 登录账户

                    PreferenceHelper.saveAccount(etaccount.getText().toString());
                    // The stored password is the same prefixed MD5 hash that was sent with the
                    // login request, not the typed text.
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
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from
        // MainActivity does not return to the login screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        PreferenceHelper.saveLoginMode(1);
        this.finish();
    }


    @OnClick({R.id.showPwd_text, R.id.login_register,R.id.login_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.showPwd_text:
                String stext = getResources().getString(R.string.two_73);

                // The label text itself holds the toggle state. While it equals two_73, a tap
                // shows the password as plain text and switches the label to two_74; otherwise the
                // field is masked again and the label goes back to two_73.
                if(stext.equals(showPwd.getText())){
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT);

                    // Changing the input type can move the cursor, so it is put back after the
                    // last character.
                    etCode.setSelection(etCode.getText().length());

                    showPwd.setText(getResources().getString(R.string.two_74));
                }else{
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etCode.setSelection(etCode.getText().length());

                    showPwd.setText(getResources().getString(R.string.two_73));
                }

                break;
            case R.id.login_btn_back:
                finish();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterAccountActivity.class));
                break;
        }
    }


}
