/*
 * Runs a countdown on a button: each tick disables it and shows the whole seconds left followed by
 * a resource suffix, and onFinish restores the retake label and enables it again.
 */
package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zalrozo.airbnk_guest.R;

public class TimeCountUtil extends CountDownTimer{
    private Button btn;
    private Activity mActivity;

    public TimeCountUtil(Activity mActivity,long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity=mActivity;
        this.btn = btn;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as 59.
        btn.setText(millisUntilFinished / 1000 + mActivity.getResources().getString(R.string.btn_captcha_time));
        btn.setEnabled(false);
    }
    @Override
    public void onFinish() {
        btn.setText(mActivity.getResources().getString(R.string.btn_retake));
        btn.setClickable(true);
        btn.setEnabled(true);
    }
}
