/*
 * Shows a checkable list of permissions, one row per PermissionEntity, with a check icon that
 * follows the entity's selected flag. A tap flips that flag on the entity and redraws the icon, so
 * the choice lives in the data and survives row recycling. The mode passed to the constructor is
 * shared by all Holders of one factory, as is the preselected set that limits mode 1's automatic
 * selection to the first bind of each entity.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.PermissionApi;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class PermissionsHolder extends IViewHolder{
    /**
     * Set only by the constructor; any value other than 1 behaves like 0 and never preselects.
     */
    private int mark = 0;   //0为多选,1为全选
    /**
     * Keyed by reference, not equals, so two equal but distinct entities are each preselected
     * once; entries are never removed here, so an entity stays marked for the life of this
     * factory.
     */
    private final Set<PermissionApi.PermissionEntity> preselected =
            Collections.newSetFromMap(new IdentityHashMap<PermissionApi.PermissionEntity, Boolean>());
    public PermissionsHolder(int i) {
        super();
        mark = i;
    }

    @Override
    protected XViewHolder create(View rootview, RecyclerView.Adapter adapter) {
        return new Holder(rootview,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.m_cell_common_choose;
    }

    class Holder extends XViewHolder<PermissionApi.PermissionEntity>{
        TextView tvPermission;
        ImageView imgTag;

        public Holder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvPermission = (TextView) rootView.findViewById(R.id.tv_permission);
            imgTag = (ImageView) rootView.findViewById(R.id.img_tag);
        }

        @Override
        protected void onBindData(PermissionApi.PermissionEntity itemData) {
            tvPermission.setText(BaseApiEntity.getNetParaString(itemData.getPermissionName()));
            // In mode 1 the first bind of each entity marks it as selected. A row cleared by a tap
            // stays cleared when it is bound again.
            if(mark == 1 && preselected.add(itemData)){
                itemData.setSelected(true);
            }
            imgTag.setImageDrawable(itemData.isSelected() ? mContext.getDrawable(R.drawable.choose_on) : mContext.getDrawable(R.drawable.choose));
        }

        @Override
        public void onClick(View v) {
            if (v.equals(rootView)) {
                // The icon is redrawn here directly because no adapter notification is made for
                // the change.
                itemData.setSelected(!itemData.isSelected());
                imgTag.setImageDrawable(itemData.isSelected() ? mContext.getDrawable(R.drawable.choose_on) : mContext.getDrawable(R.drawable.choose));
            }
        }
    }
}
