/*
 * Binds one lock to a row showing its name and a people count. A row tap posts an EventBus event
 * with code 10029 that carries the tapped lock entity for a subscriber to handle.
 */
package com.brarovel.cloudsmartlock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.LockCopyApi;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.IViewHolder;
import com.brarovel.cloudsmartlock.views.bindRecycle.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class LockListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new Holder(rootView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_group_lock_list;
    }

    class Holder extends XViewHolder<LockCopyApi.LockCopyEntity> {

        TextView tvLockName, tvPeopleNumber;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View root) {

            tvLockName = (TextView) root.findViewById(R.id.tv_lock_name);
            tvPeopleNumber = (TextView) root.findViewById(R.id.tv_lock_number);
        }

        @Override
        protected void onBindData(LockCopyApi.LockCopyEntity itemData) {

            tvLockName.setText(BaseApiEntity.getNetParaString(itemData.getLockName()));

            // The count and the people resource text are joined with no separator, so for num 3
            // the label is 3 followed directly by that text. Any space must come from the
            // resource.
            String number = BaseApiEntity.getNetParaString(itemData.getNum()) + mContext.getResources().getString(R.string.people);
            tvPeopleNumber.setText(number);
        }

        @Override
        public void onClick(View v) {

            if (v.equals(rootView)) {

                ZEventEntity eventEntity = new ZEventEntity(10029);
                // The entity rides on the event, so the subscriber knows which lock was tapped.
                eventEntity.setData(itemData);
                EventBus.getDefault().post(eventEntity);
            }
        }
    }
}
