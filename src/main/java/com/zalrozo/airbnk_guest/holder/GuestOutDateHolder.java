/*
 * Renders guest rows that carry a delay button and an optional delete button, and reports button
 * taps over the default EventBus instead of acting on them itself. onBindData fills name, avatar
 * and dates, registers the Holder as the buttons' click listener, and shows delete only when the
 * guest has a key. onClick tells the buttons apart by identity and posts a ZEventEntity with a
 * distinct code for each.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.GuestListApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class GuestOutDateHolder extends IViewHolder {
	@Override
	public int getLayout() {
		return R.layout.m_cell_guest_out_date;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new Holder(v, adapter);
	}

	class Holder extends XViewHolder<GuestListApi.GuestListEntity> {

		TextView tvGuestName, tvDate, btnDelete, btnDelay;
		SimpleDraweeView imgHeader;

		public Holder(View rootView,
					  RecyclerView.Adapter adapter) {
			super(rootView, adapter);
		}

		@Override
		protected void initView(View v) {
			imgHeader = (SimpleDraweeView) v.findViewById(R.id.img_header);
			tvGuestName = (TextView) v.findViewById(R.id.tv_guest_name);
			tvDate = (TextView) v.findViewById(R.id.tv_date);
			btnDelay = (TextView) v.findViewById(R.id.btn_delay);
			btnDelete = (TextView) v.findViewById(R.id.btn_delete);
		}

		@Override
		protected void onBindData(GuestListApi.GuestListEntity data) {
			tvGuestName.setText(BaseApiEntity.getNetParaString(data.getUserName()));
			imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(data.getHeadPic())));
			tvDate.setText(DataFactory.getDateWithFormat(mContext, data.getStartTime()+"", data.getEndTime()+""));
			btnDelay.setOnClickListener(this);
			// A row recycled from a guest with a key keeps its delete listener, but setting the
			// button to GONE stops it from receiving taps.
			if (data.isHasKey()) {
				btnDelete.setOnClickListener(this);
				btnDelete.setVisibility(View.VISIBLE);
			} else {
				btnDelete.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// Taps on the row itself are ignored; only the two buttons post events.
			if (!v.equals(rootView)) {
				if (v.equals(btnDelay)) {
					// Each event carries only its code, 10019 for delay and 10020 for delete, with
					// no setData call.
					ZEventEntity entity = new ZEventEntity(10019);
					EventBus.getDefault().post(entity);
				} else if (v.equals(btnDelete)) {
					ZEventEntity entity = new ZEventEntity(10020);
					EventBus.getDefault().post(entity);
				}

			}
		}
	}
}
