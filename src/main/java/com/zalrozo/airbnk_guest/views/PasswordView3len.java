package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrozo.airbnk_guest.R;

/**
 * PasswordView for short codes: 3 characters unless setMax says otherwise (up to 6), showing only
 * as many boxes as characters allowed.
 */
public class PasswordView3len extends PasswordView {
    private static final int[] BOXES = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six};

    public PasswordView3len(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(3);
    }

    @Override
    public void setMax(int th) {
        super.setMax(th);
        for (int i = 0; i < BOXES.length; i++) {
            findViewById(BOXES[i]).setVisibility(i < th ? VISIBLE : GONE);
        }
    }
}
