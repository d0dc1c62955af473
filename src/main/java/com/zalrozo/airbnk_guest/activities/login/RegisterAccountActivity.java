/*
 * Collects an account, a name and a password typed twice, and checks the passwords on the device.
 * It then sends a registration request whose password is the MD5 hash of a fixed prefix plus the
 * trimmed input. ButterKnife binding fills the view fields in onCreate, and the text watcher keeps
 * the register button disabled until both name and account have text. onClick validates the input
 * before registerConfirm sends the request and shows a loading dialog. When the network layer
 * reports success, the account and a hashed password are stored in PreferenceHelper, and
 * loginSuccess replaces the task with MainActivity.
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
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

public class RegisterAccountActivity extends ZBaseActivity {

    @BindView(R.id.login_edit_account)
    EditText etaccount;
    @BindView(R.id.login_edit_name)
    EditText etName;
    @BindView(R.id.login_edit_password)
    EditText etpassword;
    @BindView(R.id.login_edit_password2)
    EditText etpassword2;
    @BindView(R.id.showPwd_text)
    TextView showPwd;
    @BindView(R.id.login_register)
    Button btnregister;

    @Override
    @RequiresApi(api = 3)
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before ButterKnife.bind, which finds each field's view by id
        // inside it. The listener calls below depend on those fields already being bound.
        setContentView(R.layout.activity_register_account);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        etName.addTextChangedListener(textWatcher);
        etaccount.addTextChangedListener(textWatcher);
        // Starts disabled because both watched fields are empty at creation. The watcher enables
        // it once name and account each hold at least one character.
        btnregister.setEnabled(false);
        btnregister.setOnClickListener(this);
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @RequiresApi(api = 3)
    private void refreshView() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.login_register:
                // The passwords are compared untrimmed, but the length rule below uses the trimmed
                // text, so "abc123 " and "abc123" count as different here.
                if (!etpassword.getText().toString().equals(etpassword2.getText().toString())) {

                    XToastUtil.showToast(this, getResources().getString(R.string.toast_confirm_code_error));
                    return;
                }
                // The minimum length is six characters after trimming. "abcde" (5) shows a toast
                // and returns, while "abcdef" (6) passes on to registerConfirm.
                if (etpassword.getText().toString().trim().length() < 6) {

                    XToastUtil.showToast(this, getResources().getString(R.string.toast_code_more_than_five));
                    return;
                }

                registerConfirm();
                break;
        }
    }

    private void registerConfirm() {
        // Account and name are trimmed. The password is trimmed, prefixed with a fixed string and
        // MD5-hashed, which is the same value stored as the saved password when the response takes
        // the non-"127" path.
        UserProfileApi api = UserProfileApi.RegisterAccount(this, etaccount.getText().toString().trim(), etName.getText().toString().trim(), MD5.md5("md5seamoon" + etpassword.getText().toString().trim()));
        api.setTag("123");
        ApiClient.getRequest(this, api);
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.network_dialog_login));
    }


    @OnClick({R.id.login_btn_back, R.id.showPwd_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_back:
                finish();
                break;
            case R.id.showPwd_text:
                String text = getResources().getString(R.string.two_73);
                // The label text holds the toggle state. While it reads the two_73 string the
                // password is hidden, so a tap reveals it and switches the label to two_74; any
                // other label hides it again.
                if (text.equals(showPwd.getText())) {
                    etpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Puts the cursor back at the end of the text after the input type has
                    // changed.
                    etpassword.setSelection(etpassword.getText().length());
                    showPwd.setText(getResources().getString(R.string.two_74));

                } else {
                    etpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etpassword.setSelection(etpassword.getText().length());
                    showPwd.setText(getResources().getString(R.string.two_73));

                }
                break;

        }
    }

    @Override
    @RequiresApi(api = 8)
    public void networkCodeSuccessDealWithModel(Object object, String tag, int requestType) {
        super.networkCodeSuccessDealWithModel(object, tag, requestType);
        // A null tag skips all handling. The tag "127" stores the password returned by the server,
        // and any other tag, including the "123" set by registerConfirm, stores the locally
        // computed hash. Both paths go on only when loginEntitySaveToken returns true.
        if (tag != null) {
            if (tag.equals("127")) {
                if (UserProfileApi.loginEntitySaveToken(this, object)) {
                    UserProfileApi.UserProfileEntity userProfileEntity = UserProfileApi.getEntitySuccessFromNet(this, object);
                    PreferenceHelper.saveLoginAcct(etaccount.getText().toString());
                    PreferenceHelper.savePassword(userProfileEntity.getPwd());
                    loginSuccess();
                }

            } else {
                if (UserProfileApi.loginEntitySaveToken(this, object)) {
                    PreferenceHelper.saveLoginAcct(etaccount.getText().toString());
                    PreferenceHelper.savePassword(MD5.md5("md5seamoon" + etpassword.getText().toString().trim()));
                    loginSuccess();
                }
            }
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it to the name and
     * account fields. Only those two fields drive the button; the password fields do not.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if ((etName.getText().toString().length() > 0) && (etaccount.getText().toString().length() > 0)) {
                // Enables the button once both fields have text, and disables it whenever either
                // one becomes empty.
                if (!btnregister.isEnabled()) {
                    btnregister.setEnabled(true);
                }
            } else {
                btnregister.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        Intent it = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and every activity below it from
        // the task, so going back from MainActivity does not return to registration.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        //切换登录模式，记录
        PreferenceHelper.saveLoginMode(1);
        finish();
    }
}
