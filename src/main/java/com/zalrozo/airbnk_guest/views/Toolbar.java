package com.zalrozo.airbnk_guest.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The screens' toolbar (id toolbar), set as the support action bar by ZBaseActivity; setBack makes
 * its navigation button act as the back key of the given activity.
 */
public class Toolbar extends android.support.v7.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBack(final Activity activity) {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
