/*
 * Binds one guest entry to a row in the guest list. The name and head picture go through the app's
 * string and image URL helpers, the start and end times become a formatted date range, and the
 * remark is shown as is. Tapping the row opens the guest management screen with the entry passed
 * as a Serializable extra.
 */
package com.brarovel.cloudsmartlock.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.Activity_RGuestManage;
import com.brarovel.cloudsmartlock.baseUtils.DataFactory;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.GuestListApi;
import com.brarovel.cloudsmartlock.models.http.NovateAdapter;
import com.brarovel.cloudsmartlock.views.bindRecycle.IViewHolder;
import com.brarovel.cloudsmartlock.views.bindRecycle.XViewHolder;

import java.io.Serializable;

public class GuestListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new Holder(rootView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_guest_list;
    }

    class Holder extends XViewHolder<GuestListApi.GuestListEntity> {

        SimpleDraweeView imgHeader;
        TextView tvGuestName, tvDate,remark;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View root) {

            tvGuestName = (TextView) root.findViewById(R.id.tv_user_name);
            tvDate = (TextView) root.findViewById(R.id.tv_date);
            remark=root.findViewById(R.id.remark);
            imgHeader = (SimpleDraweeView) root.findViewById(R.id.img_header);

        }

        @Override
        protected void onBindData(GuestListApi.GuestListEntity itemData) {

            tvGuestName.setText(BaseApiEntity.getNetParaString(itemData.getUserName()));

            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(itemData.getHeadPic())));
            // Appending an empty string turns both times into strings, and DataFactory then
            // formats them into one range for the date label.
            tvDate.setText(DataFactory.getDateWithFormat(mContext, itemData.getStartTime()+"", itemData.getEndTime()+""));

            remark.setText(itemData.getRemark());
        }

        @Override
        public void onClick(View v) {

            // Only taps on the whole row act; other views are ignored.
            if (v.equals(rootView)) {

                Intent intent = new Intent(mContext, Activity_RGuestManage.class);
                // The cast assumes the entity is Serializable; if it is not, the cast throws
                // ClassCastException at tap time.
                intent.putExtra("guestEntity", (Serializable)itemData);
                mContext.startActivity(intent);
            }
        }
    }
}
