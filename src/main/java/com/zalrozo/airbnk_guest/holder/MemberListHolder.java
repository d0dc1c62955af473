/*
 * Lists members and opens Activity_GEditMember for the tapped one. The outer holder is built with
 * a lock type and six permission flags. create passes the lock type into each Holder, while the
 * inner Holder reads the flags from its enclosing instance when a row is tapped. onBindData fills
 * name, avatar and remark and hides the phone field, and onClick packs the entity, the lock type
 * and all six flags into the Intent.
 */
package com.zalrozo.airbnk_guest.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_GEditMember;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.bindRecycle.IViewHolder;
import com.zalrozo.airbnk_guest.views.bindRecycle.XViewHolder;

import java.io.Serializable;

public class MemberListHolder extends IViewHolder {
	//成员权限人员

	private String lockType;
	private boolean isEnableRoomManage;
	private boolean isEnableRecord;
	private boolean isEnableFinger;
	private boolean isEnablePwd;
	private boolean isEnableSet;
	private boolean isEnableShareOTPlink;

	/**
	 * These values are never reassigned here, so every row this holder creates launches the edit
	 * screen with the same lock type and flags.
	 */
	public MemberListHolder(String lockType,boolean isEnableRoomManage,
							boolean isEnableRecord,boolean isEnableFinger,
							boolean isEnablePwd,boolean isEnableSet,boolean isEnableShareOTPlink){
		this.lockType=lockType;
		this.isEnableRoomManage=isEnableRoomManage;
		this.isEnableRecord=isEnableRecord;
		this.isEnableFinger=isEnableFinger;
		this.isEnablePwd=isEnablePwd;
		this.isEnableSet=isEnableSet;
		this.isEnableShareOTPlink=isEnableShareOTPlink;
	}

	@Override
	public int getLayout() {
		return R.layout.m_cell_member_list;
	}

	@Override
	protected XViewHolder create(View v,
								 RecyclerView.Adapter adapter) {
		return new MemberListHolder.Holder(v, adapter,lockType);
	}

	class Holder extends XViewHolder<ManagersApi.ManagersEntity> {

		TextView tvUserName,tvPhoneNumber,tvremark;
		SimpleDraweeView imgHeader;
		private String lockType;

		public Holder(View rootView, RecyclerView.Adapter adapter, String lockType) {
			super(rootView, adapter);
			// Holder keeps its own lockType, which shadows the outer field of the same name;
			// create passes the outer value, so both hold the same value.
			this.lockType = lockType;
		}

		@Override
		protected void initView(View view) {
			tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			imgHeader = (SimpleDraweeView) view.findViewById(R.id.img_header);
			tvPhoneNumber=(TextView)view.findViewById(R.id.tv_phone);
			tvremark=(TextView)view.findViewById(R.id.remark);
		}

		@Override
		protected void onBindData(ManagersApi.ManagersEntity data) {
			tvUserName.setText(BaseApiEntity.getNetParaString(data.getUserName()));
			imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(data.getHeadPic())));
			// The phone view is hidden on every bind and is never filled.
			tvPhoneNumber.setVisibility(View.GONE);
			tvremark.setText(data.getRemark());
		}

		@Override
		public void onClick(View v) {
			if (v.equals(rootView)){
				Intent intent= new Intent(mContext, Activity_GEditMember.class);
				// As in the guest list, the cast requires a Serializable entity, and
				// Activity_GEditMember must read each extra under exactly these keys.
				intent.putExtra("memberEntity",(Serializable)itemData);
				intent.putExtra("lockType",lockType);
				//权限页面
				intent.putExtra("isEnableRoomManage",isEnableRoomManage);
				intent.putExtra("isEnableRecord",isEnableRecord);
				intent.putExtra("isEnableFinger",isEnableFinger);
				intent.putExtra("isEnablePwd",isEnablePwd);
				intent.putExtra("isEnableSet",isEnableSet);
				intent.putExtra("isEnableShareOTPlink",isEnableShareOTPlink);
				mContext.startActivity(intent);
			}

		}
	}
}
