/*
 * Provides a selectable member list in which each row shows a name, an avatar and a check icon,
 * and tapping the row flips the member's selected flag. The selection is stored on the
 * ManagersEntity itself, so the owner of the list can read the choices back from the data.
 * Rebinding after a scroll redraws the icon from that flag.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

public class MemberChooseHolder extends IViewHolder {
	@Override
	public int getLayout() {
		return R.layout.m_cell_member_choose;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new MemberChooseHolder.Holder(v, adapter);
	}

	class Holder extends XViewHolder<ManagersApi.ManagersEntity> {

		TextView tvUserName;
		SimpleDraweeView imgHeader;
		ImageView ivTag;

		public Holder(View rootView, RecyclerView.Adapter adapter) {
			super(rootView, adapter);
		}

		@Override
		protected void initView(View view) {
			tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			imgHeader = (SimpleDraweeView) view.findViewById(R.id.img_header);
			ivTag = (ImageView) view.findViewById(R.id.img_tag);
		}

		@Override
		protected void onBindData(ManagersApi.ManagersEntity data) {
			tvUserName.setText(BaseApiEntity.getNetParaString(data.getUserName()));
			imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(data.getHeadPic())));
			// choose_on marks a selected member and choose an unselected one. Both cases set the
			// icon, so recycled rows never keep a stale state.
			if (data.isSelected())
				ivTag.setImageDrawable(mContext.getDrawable(R.drawable.choose_on));
			else
				ivTag.setImageDrawable(mContext.getDrawable(R.drawable.choose));
		}

		@Override
		public void onClick(View v) {
			if (v.equals(rootView)){
				itemData.setSelected(!itemData.isSelected());
				// The icon is redrawn in place instead of asking the adapter to rebind. For
				// example, a flag that was false becomes true and choose_on is shown at once.
				ivTag.setImageDrawable(itemData.isSelected()?mContext.getDrawable(R.drawable.choose_on):
				mContext.getDrawable(R.drawable.choose));
			}
		}
	}
}
