/*
 * Shows a section heading in the guest list. The bound item is a plain String, passed through the
 * app's network string helper into a single TextView.
 */
package com.brarovel.cloudsmartlock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.IViewHolder;
import com.brarovel.cloudsmartlock.views.bindRecycle.XViewHolder;

public class GuestSectionHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new Holder(rootView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_section_name;
    }

    /**
     * Typed to String, so the adapter must hand this holder the heading text itself, not an
     * entity.
     */
    class Holder extends XViewHolder<String> {

        TextView tvName;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View root) {

            tvName = (TextView) root.findViewById(R.id.tv_name);
        }

        @Override
        protected void onBindData(String itemData) {

            tvName.setText(BaseApiEntity.getNetParaString(itemData));
        }

        /**
         * Left empty, so tapping a section heading does nothing here.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
