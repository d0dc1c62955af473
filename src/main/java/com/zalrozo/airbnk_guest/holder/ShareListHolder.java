/*
 * Shows shared users as rows with a name and an avatar from ShareEntity, through the same
 * factory-plus-inner-Holder pattern as the other holders. A tap on a row posts an EventBus event
 * with code 10044 carrying the tapped entity, leaving the reaction to whichever subscriber handles
 * that code.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.ShareListApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ShareListHolder extends IViewHolder{


    @Override

    protected XViewHolder create(View rootview, RecyclerView.Adapter adapter) {
        return new Holder(rootview,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.gm_cell_share_list;
    }

    class Holder extends XViewHolder<ShareListApi.ShareEntity>{
        SimpleDraweeView imgHeader;
        TextView tvUserName;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
            imgHeader = (SimpleDraweeView) rootView.findViewById(R.id.img_header);
        }

        @Override
        protected void onBindData(ShareListApi.ShareEntity itemData) {
            // The name is set as-is, without getNetParaString; TextView shows a null name as empty
            // text.
            tvUserName.setText(itemData.getName());
            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(itemData.getHeadPic())));
        }

        @Override
        public void onClick(View v) {
            if (v.equals(rootView)) {
                // The event goes to the default bus, so only subscribers registered there will see
                // it.
                ZEventEntity eventEntity = new ZEventEntity(10044);
                eventEntity.setData(itemData);
                EventBus.getDefault().post(eventEntity);
            }
        }
    }
}
