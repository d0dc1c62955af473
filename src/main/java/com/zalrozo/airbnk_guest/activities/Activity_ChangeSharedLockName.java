/*
 * Lets the user rename a lock and sends the new name to the server. onCreate fills the text box
 * from intent extras and wires the confirm and back buttons to onClick, while a text watcher keeps
 * confirm enabled only while the box has text. A confirm click posts a changeNoteName request, and
 * the success callback shows a toast, sets RESULT_OK and closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

/**
 * 修改锁的别名
 */
public class Activity_ChangeSharedLockName extends ZBaseActivity {

    @BindView(R.id.modify_info_lock_name)
    EditText etLockName;
    @BindView(R.id.modify_info_confirm)
    Button btnConfirm;
    @BindView(R.id.back)
    LinearLayout back;

    /**
     * Optional starting text from the originStr extra; the lockName extra read later replaces what
     * is shown.
     */
    String originStr;
    /**
     * Read from the mark extra with a default of 1; it decides whether guestId goes into the
     * rename request.
     */
    private int mark;
    private String lockSn;
    private String guestId;
    private String lockName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_modify_lockname);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        originStr = intent.getStringExtra("originStr");
        ButterKnife.bind(this);

        // The watcher is attached before any setText call, so the text set below also drives the
        // confirm state; the field holding it is initialized when the activity is constructed,
        // before onCreate runs.
        etLockName.addTextChangedListener(textWatcher);
        btnConfirm.setEnabled(false);

        if (originStr != null){
            etLockName.setText(originStr);
            btnConfirm.setEnabled(true);
        }

        //获取数据
        mark = intent.getIntExtra("mark",1);
        lockSn = intent.getStringExtra("lockSn");
        guestId = intent.getStringExtra("guestId");
        lockName = intent.getStringExtra("lockName");
        // Runs after the originStr branch, so the lockName extra is the text left in the box; a
        // missing extra leaves it empty and the watcher disables confirm.
        etLockName.setText(lockName);


        btnConfirm.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etLockName.getText().toString().length()>0){
                if (!btnConfirm.isEnabled()){
                    btnConfirm.setEnabled(true);
                }
            }else {
                btnConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Reacts to any successful response without checking the tag; the result intent only names
     * MainActivity and carries no data.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object requestModel, String tag, int code) {
        super.networkCodeSuccessDealWithModel(requestModel, tag, code);
        XToastUtil.showToast(this,getResources().getString(R.string.modify_success));
        Intent intent = new Intent(this,MainActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.modify_info_confirm) {
            // Skips the click when ButtonUtils reports a fast double click on this id, which keeps
            // rapid taps from posting duplicate rename requests.
            if (!ButtonUtils.isFastDoubleClick(R.id.modify_info_confirm)){
                if (etLockName.getText().toString().length() == 0) {
                    XToastUtil.showToast(this,R.string.toast_lock_name_is_empty);
                }else {
                    OperatorApi operatorAPI ;
                    // mark 1 sends null as the guest id; any other value, such as 2, sends the
                    // guestId extra.
                    if (mark == 1){
                        operatorAPI  = OperatorApi.changeNoteName(this,lockSn,etLockName.getText().toString(),mark,null);
                    }else {
                        operatorAPI  = OperatorApi.changeNoteName(this,lockSn,etLockName.getText().toString(),mark,guestId);
                    }
                    ApiClient.postRequestNoCache(this, operatorAPI);
                }
            }
        }else if (v.getId() == R.id.back){
            if (!ButtonUtils.isFastDoubleClick(R.id.back)){
                finish();
            }
        }
    }
}
