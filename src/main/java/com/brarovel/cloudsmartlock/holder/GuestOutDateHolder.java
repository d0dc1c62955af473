/*
 * Binds one expired guest entry with the same name, picture and date layout as the guest list,
 * plus delay and delete buttons. onBindData registers this holder as the buttons' click listener
 * and shows delete only when the entry has a key. onClick turns a button tap into an EventBus
 * event whose code tells subscribers which button fired; a tap on the row itself does nothing.
 */
package com.brarovel.cloudsmartlock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.DataFactory;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.GuestListApi;
import com.brarovel.cloudsmartlock.models.http.NovateAdapter;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.IViewHolder;
import com.brarovel.cloudsmartlock.views.bindRecycle.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class GuestOutDateHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new Holder(rootView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_guest_out_date;
    }

    class Holder extends XViewHolder<GuestListApi.GuestListEntity> {

        SimpleDraweeView imgHeader;
        TextView tvGuestName, tvDate;
        TextView btnDelete, btnDelay;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View root) {

            imgHeader = (SimpleDraweeView) root.findViewById(R.id.img_header);

            tvGuestName = (TextView) root.findViewById(R.id.tv_guest_name);
            tvDate = (TextView) root.findViewById(R.id.tv_date);
            btnDelay = (TextView) root.findViewById(R.id.btn_delay);
            btnDelete = (TextView) root.findViewById(R.id.btn_delete);

        }

        @Override
        protected void onBindData(GuestListApi.GuestListEntity itemData) {

            tvGuestName.setText(BaseApiEntity.getNetParaString(itemData.getUserName()));

            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(itemData.getHeadPic())));
            tvDate.setText(DataFactory.getDateWithFormat(mContext, itemData.getStartTime()+"", itemData.getEndTime()+""));

            btnDelay.setOnClickListener(this);
            // Without a key the delete button is hidden with GONE, so it takes no space and can't
            // be tapped. With a key it is shown and wired to this holder.
            if (itemData.isHasKey()) {

                btnDelete.setOnClickListener(this);
                btnDelete.setVisibility(View.VISIBLE);
            } else {

                btnDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

            // The row view is skipped first, then the tapped view is matched against the two
            // buttons.
            if (!v.equals(rootView)) {
                if (v.equals(btnDelay)) {
                    //延迟按钮，点击回调
                    ZEventEntity eventEntity = new ZEventEntity(10019);
                    // Only the code 10019 is set and no item data is attached, so subscribers act
                    // on the code alone.
                    EventBus.getDefault().post(eventEntity);
                } else if (v.equals(btnDelete)) {
                    //删除过期访客按钮，点击回调
                    ZEventEntity eventEntity = new ZEventEntity(10020);
                    EventBus.getDefault().post(eventEntity);
                }
            }
        }
    }
}
