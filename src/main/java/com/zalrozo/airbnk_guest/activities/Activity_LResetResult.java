package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of a factory reset. It reads "result" (true when the lock was reset and deleted) and,
 * on failure, "resultCode". After a failure the button posts 10017 so Activity_LockResetting,
 * still open below, tries again; after a success it only closes this screen.
 */
public class Activity_LResetResult extends ZBaseActivity {

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_result_code)
    TextView tvResultCode;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private boolean result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_recover_result);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.lreset_result_title);

        result = getIntent().getBooleanExtra("result", false);
        String resultCode = getIntent().getStringExtra("resultCode");
        if (result) {
            tvResult.setText(R.string.lreset_result_success);
            btnOk.setText(R.string.confirm);
            tvResultCode.setVisibility(View.GONE);
        } else {
            tvResult.setText(R.string.lreset_result_failed);
            btnOk.setText(R.string.lreset_result_retry);
            tvResultCode.setText(getResources().getString(R.string.errcode_result_code) + resultCode);
        }
    }

    @OnClick({R.id.btn_ok})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (!result) {
                EventBus.getDefault().post(new ZEventEntity(10017));
            }
            finish();
        }
    }
}
