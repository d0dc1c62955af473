/*
 * Binds one member entry to a row showing the name, head picture and remark, with the phone field
 * always hidden. The outer holder is built with a lock type and four permission flags. create
 * passes the lock type into each Holder, while the flags are read through the outer instance. A
 * row tap opens the member edit screen with the entity and all five values as extras.
 */
package com.brarovel.cloudsmartlock.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.Activity_GEditMember;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.ManagersApi;
import com.brarovel.cloudsmartlock.models.http.NovateAdapter;
import com.brarovel.cloudsmartlock.views.bindRecycle.IViewHolder;
import com.brarovel.cloudsmartlock.views.bindRecycle.XViewHolder;

import java.io.Serializable;

public class MemberListHolder extends IViewHolder {

    /**
     * Fixed at construction and shared by every row this factory creates, so all rows pass the
     * same flags.
     */
    private boolean isEnableRoomManage,isEnableRecord,isEnableFinger,isEnablePwd;

    private String lockType;
    public MemberListHolder(String lockType,boolean isEnableRoomManage,boolean isEnableRecord,boolean isEnableFinger,boolean isEnablePwd){

        this.lockType = lockType;
        this.isEnableRoomManage = isEnableRoomManage;
        this.isEnableRecord = isEnableRecord;
        this.isEnableFinger = isEnableFinger;
        this.isEnablePwd = isEnablePwd;
    }

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        // Only lockType is copied into the Holder; the four flags stay on this outer object and
        // are read when a row is tapped.
        return new Holder(rootView, adapter, lockType);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_member_list;
    }

    class Holder extends XViewHolder<ManagersApi.ManagersEntity> {

        private String lockType;
        TextView tvUserName, tvPhoneNumber,tvremark;
        SimpleDraweeView imgHeader;

        public Holder(View rootView, RecyclerView.Adapter adapter, String lockType) {
            super(rootView, adapter);
            this.lockType = lockType;
        }

        @Override
        protected void initView(View root) {

            tvUserName = (TextView) root.findViewById(R.id.tv_user_name);
            imgHeader = (SimpleDraweeView) root.findViewById(R.id.img_header);
            tvPhoneNumber = (TextView) root.findViewById(R.id.tv_phone);
            tvremark=root.findViewById(R.id.remark);
        }

        @Override
        protected void onBindData(ManagersApi.ManagersEntity itemData) {

            tvUserName.setText(BaseApiEntity.getNetParaString(itemData.getUserName()));

            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(itemData.getHeadPic())));
            // Hidden on every bind, so no phone number shows whichever entry is bound.
            tvPhoneNumber.setVisibility(View.GONE);

            tvremark.setText(itemData.getRemark());

        }

        @Override
        public void onClick(View v) {

            if (v.equals(rootView)) {

                Intent intent = new Intent(mContext, Activity_GEditMember.class);
                // These extra keys must match the keys the edit screen reads. The entity goes in
                // as Serializable, and the cast throws ClassCastException at tap time if it is
                // not.
                intent.putExtra("memberEntity", (Serializable)itemData);
                intent.putExtra("lockType", lockType);
                intent.putExtra("isEnableRoomManage",isEnableRoomManage);
                intent.putExtra("isEnableRecord",isEnableRecord);
                intent.putExtra("isEnableFinger",isEnableFinger);
                intent.putExtra("isEnablePwd",isEnablePwd);
                mContext.startActivity(intent);
            }
        }
    }
}
