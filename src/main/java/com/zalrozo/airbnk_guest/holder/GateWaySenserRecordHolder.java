/*
 * Binds gateway message records into RecyclerView rows. The outer IViewHolder supplies the row
 * layout and builds a Holder for each inflated view. The Holder caches its child views once in
 * initView and refills them in onBindData for each GatewayMessage. The header is always hidden,
 * the timestamp is shown as a full date and time, and the message state picks one of two icon and
 * label pairs.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.GatewayMessageApi;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;
import com.zalrozo.wanney.library.util.DateConvertUtils;

public class GateWaySenserRecordHolder extends IViewHolder {
	@Override
	public int getLayout() {
		return R.layout.s_cell_gatewaysenser_record_1;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new Holder(v, adapter);
	}

	class Holder extends XViewHolder<GatewayMessageApi.GatewayMessage> {

		private TextView tvTitle, tvTime, tvLockName;
		private ImageView imgTag;
		private LinearLayout headerView;

		public Holder(View rootView, RecyclerView.Adapter adapter) {
			super(rootView, adapter);
		}

		@Override
		protected void initView(View v) {
			tvLockName = (TextView) v.findViewById(R.id.tv_lock_name);
			tvTitle = (TextView) v.findViewById(R.id.tv_name);
			tvTime = (TextView) v.findViewById(R.id.tv_time);
			imgTag = (ImageView) v.findViewById(R.id.img_tag);
			headerView = (LinearLayout) v.findViewById(R.id.view_header);
		}

		@Override
		protected void onBindData(GatewayMessageApi.GatewayMessage data) {
			// The header is hidden on every bind, so a recycled row never shows it.
			headerView.setVisibility(View.GONE);
			tvTime.setText(DateConvertUtils.timeStampToDate(data.getFtime(), "yyyy-MM-dd HH:mm:ss"));
			// Only a state of exactly 1 takes the R.drawable.dooropen branch; 0, 2 or any other
			// value falls through to the close image and text. Both branches set both the image
			// and the title, so no value from a recycled row survives.
			if (data.getFstate() == 1) {
				imgTag.setImageDrawable(mContext.getDrawable(R.drawable.dooropen));
				tvTitle.setText( mContext.getResources().getString(R.string.Lgatewaydooropen));
			} else {
				imgTag.setImageDrawable(mContext.getDrawable(R.drawable.doorclose));
				tvTitle.setText( mContext.getResources().getString(R.string.Lgatewaydoorclose));
			}

		}

		@Override
		public void onClick(View v) {

			if (v.equals(rootView)) {

			}
		}



	}
}
