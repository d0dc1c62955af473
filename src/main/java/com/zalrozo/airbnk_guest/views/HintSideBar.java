/*
 * Wraps a SideBar and a hint TextView, both inflated from a layout. The wrapper registers itself
 * as the bar's listener. It shows the touched character in the hint, hides the hint on clickArrow,
 * and passes both callbacks on to an optional outer listener.
 */
package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;

/**
 * 带字母悬浮指示提示
 */
public class HintSideBar extends RelativeLayout implements SideBar.CharacterClickListener {

    private TextView tv_hint;
    private SideBar.CharacterClickListener mListener;

    public HintSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the children, so initView can find them
        // afterwards.
        LayoutInflater.from(context).inflate(R.layout.view_hint_side_bar, this);
        initView();
    }

    private void initView() {
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        sideBar.setCharacterListener(this);
    }

    @Override
    public void clickCharacter(String character) {
        tv_hint.setText(character);
        tv_hint.setVisibility(VISIBLE);

        // The outer listener is optional; without one, the hint still updates.
        if (mListener != null) {
            mListener.clickCharacter(character);
        }
    }

    @Override
    public void clickArrow() {
        // INVISIBLE keeps the hint's layout space, so the bar does not shift.
        tv_hint.setVisibility(INVISIBLE);

        if (mListener != null) {
            mListener.clickArrow();
        }
    }

    public void setCharacterListener(SideBar.CharacterClickListener characterClickListener ) {
        this.mListener = characterClickListener;
    }
}
