/*
 * Lets the user edit their display name and submit it. The field is prefilled from the "originStr"
 * extra. A TextWatcher keeps confirm enabled only while the text differs from that value. Confirm
 * posts OperatorApi.changeUserInfo through ApiClient. Any success callback, whatever its tag, then
 * writes the new name into the stored UserProfileApi entity, posts event 10001 on the default
 * EventBus and closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.EventBus;

public class Activity_PChangeName extends ZBaseActivity {
    @BindView(R.id.modify_info_user_name)
    EditText etUserName;
    @BindView(R.id.modify_info_confirm)
    Button btnConfirm;
    /**
     * The name passed in by the caller may be null. In that case the field starts empty, and any
     * non-empty text enables confirm, because equals(null) is false.
     */
    String originStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_modify_name);
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        originStr = intent.getStringExtra("originStr");

        ButterKnife.bind(this);
        if (originStr != null) {
            etUserName.setText(originStr);
            etUserName.setSelection(originStr.length());
        }
        // The listener is attached after the prefill, so setting the original text does not run
        // onTextChanged. Confirm is then disabled explicitly until the user edits.
        etUserName.addTextChangedListener(textWatcher);
        btnConfirm.setEnabled(false);
        // Clicks go to this activity's onClick override, which calls the base class handler first.
        btnConfirm.setOnClickListener(this);

        ImageView add_lock_back = findViewById(R.id.personalInfoName_back);
        add_lock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The watcher is created with the activity instance but fires only once it is attached in
     * onCreate. By then ButterKnife has bound etUserName and btnConfirm.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // confirm is only enabled for a non-empty name that differs from the original
            if (etUserName.getText().toString().length() > 0 && !etUserName.getText().toString().equals(originStr)) {
                // For example, with original "abc", typing "abcd" enables confirm, and going back
                // to "abc" or to "" disables it.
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
    public void networkCodeSuccessDealWithModel(Object data, String tag, int time) {
        super.networkCodeSuccessDealWithModel(data, tag, time);
        XToastUtil.showToast(Activity_PChangeName.this,  getResources().getString(R.string.modify_success));
        // Reads the saved profile, replaces only its name with the current field text and saves it
        // back.
        UserProfileApi.UserProfileEntity userProfileEntity = UserProfileApi.read(Activity_PChangeName.this);
        try {
            userProfileEntity.setName(etUserName.getText().toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        UserProfileApi.save(Activity_PChangeName.this, userProfileEntity);
        // The event is posted after the save, so a subscriber reacting to 10001 reads the updated
        // profile.
        EventBus.getDefault().post(new ZEventEntity(10001));
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.modify_info_confirm) {//确定
            // Empty text shows a toast instead of sending a request.
            if (etUserName.getText().toString().length() == 0) {
                XToastUtil.showToast(this, R.string.toast_lock_name_is_empty);
            } else {
                ApiClient.postRequestNoCache(Activity_PChangeName.this, OperatorApi.changeUserInfo(Activity_PChangeName.this, etUserName.getText().toString(),null,0));
            }
        }
    }
}
