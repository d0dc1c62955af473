package com.zalrozo.airbnk_guest.views.bindRecycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row. initView runs once when the row is made; onBindData each time the row is
 * given an item, which is then also in itemData. A tap on the row reaches onClick with rootView.
 */
public abstract class XViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected View rootView;
    protected T itemData;
    protected Context mContext;

    public XViewHolder(View rootView, RecyclerView.Adapter adapter) {
        super(rootView);
        this.rootView = rootView;
        mContext = rootView.getContext();
        rootView.setOnClickListener(this);
        initView(rootView);
    }

    protected abstract void initView(View rootView);

    protected abstract void onBindData(T itemData);

    void bindData(T data) {
        itemData = data;
        onBindData(data);
    }
}
