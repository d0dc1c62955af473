package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Segmented control: each child declared in the layout (a TextView with the segment's text) is
 * one segment, and a tap selects it. The selected one is drawn filled; index 0 is selected at
 * start.
 */
public class SegmentControlView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR = Color.parseColor("#03acfd");
    private int selectedIndex = 0;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        setSelectedIndex(selectedIndex);
    }

    @Override
    public void onClick(View v) {
        setSelectedIndex(indexOfChild(v));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            child.setBackgroundColor(i == index ? COLOR : Color.WHITE);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? Color.WHITE : COLOR);
            }
        }
    }
}
