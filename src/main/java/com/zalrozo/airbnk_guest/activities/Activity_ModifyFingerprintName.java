/*
 * Lets the user enter a name for a fingerprint and saves it to the server. initView reads the lock
 * serial, the fingerprint ids, the current name and the mark flag from the launching Intent. On
 * confirm, the screen adds a fingerprint when mark is 0 and edits one for any other mark; both
 * requests carry the tag "112". While the request is pending, a loading dialog and a 60-second
 * timer run. Either the "112" success reply or the end of the timer dismisses the dialog, and the
 * missDialog flag stops the timer from acting once success has already been handled.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.locklib.bluetooth.LogUtils;

public class Activity_ModifyFingerprintName extends ZBaseActivity {
    @BindView(R.id.name_back)
    LinearLayout back;
    @BindView(R.id.modify_name)
    EditText etName;
    private int type;
    private String fingerprintId;
    private String id;
    private String name;
    private String sn;
    private int mark;
    private boolean network;
    private CountDownTimer countDownTimer;
    private boolean missDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fingerprint_name);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The light status bar flag exists only from API 23, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        fingerprintId = intent.getStringExtra("fingerprintId");
        id = intent.getStringExtra("id");
        sn = intent.getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        mark = getIntent().getIntExtra("mark", 0);
        etName.setText(name);
        // Moves the cursor to the end of the prefilled name; this is skipped when no name extra
        // was passed, because name.length() would throw on null.
        if (name != null)
            etName.setSelection(name.length());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        network = getIntent().getBooleanExtra("network", true);
    }

    @OnClick({R.id.modify_info_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.modify_info_confirm:
                // Returns early when ButtonUtils reports a repeated click on this view, so a quick
                // double tap does not send two requests.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                String str = etName.getText().toString();
                // An empty name is refused with a toast and no request is sent; a name made only
                // of spaces passes this check.
                if (str.length() > 0){
                    LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                    startTimer1();
                    // The timer's onFinish acts only while this flag is true, and the success
                    // handler clears it, so only one of the two paths shows a message.
                    missDialog = true;
                    if (mark == 0) {
                        // A new fingerprint is sent with fingerprintId and a trailing 0, while an
                        // edit uses the record id instead; both use the same tag, so one success
                        // branch handles both.
                        OperatorApi operatorApi = OperatorApi.addFingerprint(this, sn, str, fingerprintId, 0);
                        operatorApi.setTag("112");
                        ApiClient.postRequestNoCache(this, operatorApi);
                    } else {
                        OperatorApi operatorApi = OperatorApi.editFingerprint(this, sn, str, id);
                        operatorApi.setTag("112");
                        ApiClient.postRequestNoCache(this, operatorApi);
                    }
                }else {
                    XToastUtil.showToast(this, R.string.toast_lock_name_is_empty);
                }
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String requestCode, int code) {
        super.networkCodeSuccessDealWithModel(model, requestCode, code);
        // Only replies tagged "112" are handled here; any other tag gets just the base class
        // handling called above.
        if (requestCode != null)
            if (requestCode.equals("112")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog = false;
                stopTimer1();
                XToastUtil.showToast(this, getResources().getString(R.string.network_request_success));
                // Only an edit with mark 1 passes result code 555 back to the caller before
                // closing; an add closes without setting a result.
                if (mark == 1) {
                    setResult(555, new Intent(this, Activity_SetFingerprint.class));
                }
                finish();
            }
    }

    public void startTimer1() {
        stopTimer1();
        // Runs for 60000 ms in 1000 ms ticks; the ticks do nothing and only the end matters.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the timer runs out while the request is still pending, the loading dialog is
                // dismissed and a timeout toast is shown.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    com.zalrozo.wanney.library.util.XToastUtil.showToast(Activity_ModifyFingerprintName.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the timeout, so a request still pending when the screen is left never
        // produces the timeout toast.
        stopTimer1();
    }
}
