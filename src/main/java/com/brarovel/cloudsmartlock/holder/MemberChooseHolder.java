/*
 * Binds one manager entry to a selectable row with a name, a head picture and a check icon.
 * Selection is kept in the entity's own selected flag. onBindData draws the icon from that flag,
 * and a row tap flips it and redraws the icon at once, so the choice survives scrolling and
 * whoever holds the entities can read the choices from them.
 */
package com.brarovel.cloudsmartlock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.ManagersApi;
import com.brarovel.cloudsmartlock.models.http.NovateAdapter;
import com.brarovel.cloudsmartlock.views.bindRecycle.IViewHolder;
import com.brarovel.cloudsmartlock.views.bindRecycle.XViewHolder;

public class MemberChooseHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View rootView, RecyclerView.Adapter adapter) {
        return new Holder(rootView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_member_choose;
    }

    class Holder extends XViewHolder<ManagersApi.ManagersEntity> {

        TextView tvUserName;
        SimpleDraweeView imgHeader;
        ImageView ivTag;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View root) {

            tvUserName = (TextView) root.findViewById(R.id.tv_user_name);
            imgHeader = (SimpleDraweeView) root.findViewById(R.id.img_header);
            ivTag = (ImageView) root.findViewById(R.id.img_tag);
        }

        @Override
        protected void onBindData(ManagersApi.ManagersEntity itemData) {

            tvUserName.setText(BaseApiEntity.getNetParaString(itemData.getUserName()));


            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(itemData.getHeadPic())));

            // Both branches set the icon because the holder is reused for other rows; leaving one
            // out would show a stale icon.
            if (itemData.isSelected()) {

                ivTag.setImageDrawable(mContext.getDrawable(R.drawable.choose_on));
            } else {

                ivTag.setImageDrawable(mContext.getDrawable(R.drawable.choose));
            }
        }

        @Override
        public void onClick(View v) {

            if (v.equals(rootView)) {

                // Flipping the entity, not only the icon, keeps the state when this row is bound
                // again later.
                itemData.setSelected(!itemData.isSelected());
                ivTag.setImageDrawable(itemData.isSelected() ? mContext.getDrawable(R.drawable.choose_on) : mContext.getDrawable(R.drawable.choose));
            }
        }
    }
}
