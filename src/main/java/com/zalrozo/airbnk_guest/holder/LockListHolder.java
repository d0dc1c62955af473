/*
 * Lists locks with their member counts and forwards a row tap to EventBus subscribers instead of
 * navigating itself. onBindData writes the lock name and a count label. onClick wraps the tapped
 * LockCopyEntity in a ZEventEntity with code 10029.
 */
package com.zalrozo.airbnk_guest.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockCopyApi;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class LockListHolder extends IViewHolder {
	@Override
	public int getLayout() {
		return R.layout.m_cell_group_lock_list;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new LockListHolder.Holder(v, adapter);
	}

	class Holder extends XViewHolder<LockCopyApi.LockCopyEntity> {
		TextView tvPeopleNumber;
		TextView tvLockName;

		public Holder(View rootView, RecyclerView.Adapter adapter) {
			super(rootView, adapter);
		}

		@Override
		protected void initView(View v) {
			tvLockName = (TextView) v.findViewById(R.id.tv_lock_name);
			tvPeopleNumber = (TextView) v.findViewById(R.id.tv_lock_number);
		}

		@Override
		protected void onBindData(LockCopyApi.LockCopyEntity data) {
			tvLockName.setText(BaseApiEntity.getNetParaString(data.getLockName()));
			// The count string and the R.string.people text are joined with no separator added, so
			// any spacing must come from the resource.
			String memberNum = BaseApiEntity.getNetParaString(data.getNum())+mContext.getResources().getString(R.string.people);
			tvPeopleNumber.setText(memberNum);
		}

		@Override
		public void onClick(View v) {
			if (v.equals(rootView)){
				ZEventEntity eventEntity = new ZEventEntity(10029);
				// Attaching itemData lets the subscriber know which lock row was tapped.
				eventEntity.setData(itemData);
				EventBus.getDefault().post(eventEntity);
			}
		}
	}
}
