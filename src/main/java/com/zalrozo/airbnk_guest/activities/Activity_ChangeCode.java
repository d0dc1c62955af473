/*
 * Lets the user set a new password. Two text fields share one watcher that enables the confirm
 * button only while both fields have text, and two eye icons switch each field between masked and
 * plain text. On confirm, onClick checks the length and that the fields match, hashes the new
 * password with MD5 after a fixed prefix, and posts it through ApiClient. On a successful
 * response, networkCodeSuccessDealWithModel shows a toast, stores a hash built the same way in
 * PreferenceHelper and closes the activity.
 */
package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

public class Activity_ChangeCode extends ZBaseActivity {

    @BindView(R.id.modify_code_new_code)
    EditText etCode;
    @BindView(R.id.modify_code_repeat_code)
    EditText etRepeatCode;
    @BindView(R.id.modify_code_btn_confirm)
    Button btnConfirm;
    @BindView(R.id.showpwd)
    ImageView showpwd;
    @BindView(R.id.showpwd1)
    ImageView showpwd1;

    /**
     * Tracks whether each field is currently shown as plain text; both start false, so the first
     * tap on each icon reveals its field.
     */
    private boolean showPassword;
    private boolean showPassword1;

    /**
     * 密码输入监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etRepeatCode.getText().toString().length() > 0 && etCode.getText().toString().length() > 0) {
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
        setContentView(R.layout.s_activity_modify_code);
        super.onCreate(savedInstanceState);
        // Must run before the listener setup below, because it fills etCode and the other bound
        // fields, which would otherwise be null.
        ButterKnife.bind(this);

        etCode.addTextChangedListener(textWatcher);
        etRepeatCode.addTextChangedListener(textWatcher);

        /** default status */
        btnConfirm.setEnabled(false);

        /** listener */
        btnConfirm.setOnClickListener(this);
        // All three clicks arrive at this activity's onClick, which tells them apart by view id;
        // the confirm button is registered the same way just above.
        showpwd.setOnClickListener(this);
        showpwd1.setOnClickListener(this);

        setTitle(getResources().getString(R.string.act_modify_code_title));
    }

    /**
     * Runs after the change request from onClick succeeds; the base class handles the response
     * first, then the hash is rebuilt from the field exactly as onClick built it and stored with
     * PreferenceHelper.savePassword.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String model_type, int requestId) {
        super.networkCodeSuccessDealWithModel(model, model_type, requestId);
        XToastUtil.showToast(Activity_ChangeCode.this, getResources().getString(R.string.network_modify_success));
        PreferenceHelper.savePassword(MD5.md5("md5seamoon" + etCode.getText().toString()));
        finish();
    }

    /**
     * Calls the base handler first, then branches on view id; a validation failure shows a toast
     * and returns before any request is built.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.modify_code_btn_confirm) {
            // A length of 5 or less is rejected, so at least 6 characters are needed: "abcde"
            // fails, "abcdef" passes.
            if (etCode.getText().toString().length() <= 5) {
                XToastUtil.showToast(Activity_ChangeCode.this, getResources().getString(R.string.toast_code_more_than_five));
                return;
            }
            // Exact, case-sensitive comparison of the two fields' text.
            if (!etCode.getText().toString().equals(etRepeatCode.getText().toString())) {
                XToastUtil.showToast(Activity_ChangeCode.this, getResources().getString(R.string.toast_confirm_code_error));
                return;
            }
            if (PreferenceHelper.getPassword() != null && PreferenceHelper.getPassword().length() == 32) {
                // The password goes out as the MD5 digest of the fixed prefix plus the typed text,
                // not as the typed text itself.
                ApiClient.postRequestNoCache(Activity_ChangeCode.this, OperatorApi.changePassword(Activity_ChangeCode.this, MD5.md5("md5seamoon" + etCode.getText().toString())));
            } else {
                ApiClient.postRequestNoCache(Activity_ChangeCode.this, OperatorApi.changePassword(Activity_ChangeCode.this, MD5.md5("md5seamoon" + etCode.getText().toString())));
            }

        } else if (view.getId() == R.id.showpwd) {
            // Toggles plain-text display for the first field; the flag and the icon are flipped
            // together, so the next tap reverses both.
            if (!showPassword) {
                showPassword = true;
                // TYPE_CLASS_TEXT alone shows the characters; the else branch adds
                // TYPE_TEXT_VARIATION_PASSWORD to mask them again.
                etCode.setInputType(InputType.TYPE_CLASS_TEXT);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                etCode.setSelection(etCode.getText().length());
                showpwd.setImageDrawable(getResources().getDrawable(R.drawable.hidepwd));
            } else {
                showPassword = false;
                etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etCode.setSelection(etCode.getText().length());
                showpwd.setImageDrawable(getResources().getDrawable(R.drawable.showpwd));
            }
        } else if (view.getId() == R.id.showpwd1) {
            // The same toggle for the repeat field, with its own flag so each field can be shown
            // on its own.
            if (!showPassword1) {
                showPassword1 = true;
                etRepeatCode.setInputType(InputType.TYPE_CLASS_TEXT);
                etRepeatCode.setSelection(etRepeatCode.getText().length());
                showpwd1.setImageDrawable(getResources().getDrawable(R.drawable.hidepwd));
            } else {
                showPassword1 = false;
                etRepeatCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etRepeatCode.setSelection(etRepeatCode.getText().length());
                showpwd1.setImageDrawable(getResources().getDrawable(R.drawable.showpwd));
            }
        }
    }

}
