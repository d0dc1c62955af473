package com.zalrozo.airbnk_guest.views.bindRecycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list that comes with its own XRecyclerViewAdapter: callers bind holders and lists to
 * getAdapter() and call notifyDataSetChanged.
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new XRecyclerViewAdapter());
    }

    @Override
    public XRecyclerViewAdapter getAdapter() {
        return (XRecyclerViewAdapter) super.getAdapter();
    }
}
