/*
 * Displays a section heading row in a RecyclerView list, where the bound item is a plain String
 * rather than an entity.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

public class GuestSectionHolder extends IViewHolder {
	@Override
	public int getLayout() {
		return R.layout.m_cell_section_name;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new GuestSectionHolder.Holder(v, adapter);
	}

	/**
	 * This holder is typed on String, so the adapter must supply title strings for rows of this
	 * kind.
	 */
	class Holder extends XViewHolder<String> {

		TextView tvName;

		public Holder(View rootView, RecyclerView.Adapter adapter) {
			super(rootView, adapter);
		}

		@Override
		protected void initView(View v) {
			tvName = (TextView) v.findViewById(R.id.tv_name);
		}

		@Override
		protected void onBindData(String data) {
			// The title passes through BaseApiEntity.getNetParaString before display, as names do
			// in the other holders here.
			tvName.setText(BaseApiEntity.getNetParaString(data));
		}

		@Override
		public void onClick(View v) {
			if (v.equals(rootView)){

			}
		}
	}
}
