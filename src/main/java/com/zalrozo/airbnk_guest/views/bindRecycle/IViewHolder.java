package com.zalrozo.airbnk_guest.views.bindRecycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One row type of an XRecyclerViewAdapter: the layout of its rows and the XViewHolder that binds
 * each of them.
 */
public abstract class IViewHolder {

    public abstract int getLayout();

    protected abstract XViewHolder create(View rootView, RecyclerView.Adapter adapter);
}
