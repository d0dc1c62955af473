/*
 * Shows one guest per RecyclerView row and opens the guest management screen when the row is
 * tapped. The Holder looks up its views once in initView and fills name, avatar, dates and remark
 * in onBindData. In onClick it hands the bound entity to Activity_RGuestManage through an Intent
 * extra.
 */
package com.zalrozo.airbnk_guest.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_RGuestManage;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.GuestListApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import java.io.Serializable;

public class GuestListHolder extends IViewHolder {
	@Override
	public int getLayout() {
		return R.layout.m_cell_guest_list;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new GuestListHolder.Holder(v, adapter);
	}

	class Holder extends XViewHolder<GuestListApi.GuestListEntity> {

		TextView tvGuestName, tvDate,remark;
		SimpleDraweeView imgHeader;

		public Holder(View rootView, RecyclerView.Adapter adapter) {
			super(rootView, adapter);
		}

		@Override
		protected void initView(View view) {
			tvGuestName = (TextView) view.findViewById(R.id.tv_user_name);
			tvDate = (TextView) view.findViewById(R.id.tv_date);
			remark = (TextView) view.findViewById(R.id.remark);
			imgHeader = (SimpleDraweeView) view.findViewById(R.id.img_header);

		}

		@Override
		protected void onBindData(GuestListApi.GuestListEntity data) {
			tvGuestName.setText(BaseApiEntity.getNetParaString(data.getUserName()));
			// The head-picture path goes through NovateAdapter.insertStr and then getImgUrlString
			// to form the URI that Fresco's SimpleDraweeView loads.
			imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(data.getHeadPic())));
			// Appending an empty string turns each time value into its string form before
			// DataFactory formats the range.
			tvDate.setText(DataFactory.getDateWithFormat(mContext, data.getStartTime()+"", data.getEndTime()+""));
			// Unlike the name, the remark is set without getNetParaString; a null remark shows as
			// empty text.
			remark.setText(data.getRemark());
		}

		@Override
		public void onClick(View v) {
			if (v.equals(rootView)){

				Intent intent= new Intent(mContext, Activity_RGuestManage.class);
				// The cast needs the entity to implement Serializable, or the tap throws
				// ClassCastException. The receiving activity must read it under the key
				// guestEntity.
				intent.putExtra("guestEntity",(Serializable)itemData);
				mContext.startActivity(intent);
			}
		}

	}
}
