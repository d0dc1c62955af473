/*
 * Shows member search results as rows with name, avatar and contact, built from ManagersEntity.
 * The factory keeps a lock type from its constructor and hands it to every Holder. A tap either
 * opens Activity_GSaveMember with the entity and lock type, or, for entities not flagged as coming
 * from a member, posts an EventBus event carrying the entity for a subscriber elsewhere to handle.
 */
package com.zalrozo.airbnk_guest.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_GSaveMember;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class SearchMemberHolder extends IViewHolder{
    /**
     * Set only by the constructor and passed on unchanged as the "lockType" extra.
     */
    private String lockType;

    public SearchMemberHolder(String type) {
        super();
        lockType = type;
    }

    @Override
    protected XViewHolder create(View rootview, RecyclerView.Adapter adapter) {
        return new Holder(rootview,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_member_list;
    }

    class Holder extends XViewHolder<ManagersApi.ManagersEntity>{
        SimpleDraweeView imgHeader;
        TextView tvUserName,tvPhone;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
            imgHeader = (SimpleDraweeView) rootView.findViewById(R.id.img_header);
            tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        }

        @Override
        protected void onBindData(ManagersApi.ManagersEntity itemData) {
            tvUserName.setText(BaseApiEntity.getNetParaString(itemData.getUserName()));
            // The head picture path goes through insertStr and then getImgUrlString before Fresco
            // loads it.
            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(itemData.getHeadPic())));
            tvPhone.setText(BaseApiEntity.getNetParaString(itemData.getContact()));
        }

        @Override
        public void onClick(View v) {
            if (v.equals(rootView)) {
                if (itemData.isFromMember()) {
                    Intent intent = new Intent(mContext, Activity_GSaveMember.class);
                    // The cast needs ManagersEntity to be Serializable; if it is not, a tap throws
                    // ClassCastException here.
                    intent.putExtra("manageEnt", (Serializable) itemData);
                    intent.putExtra("lockType",lockType);
                    mContext.startActivity(intent);
                } else {
                    // Subscribers tell this event apart by the code 10006 and receive the tapped
                    // entity as its data.
                    ZEventEntity eventEntity = new ZEventEntity(10006);
                    eventEntity.setData(itemData);
                    EventBus.getDefault().post(eventEntity);
                }
            }
        }
    }
}
