/*
 * Lists the members of one lock, excluding the logged-in user, and opens a screen to add more.
 * onCreate reads the lock, owner and permission flags from the intent, works out whether the
 * viewer owns the lock, and binds a MemberListHolder carrying those flags to the inherited
 * dataSource. The list is fetched under tag "111" and reloaded whenever event 10010 or 10030
 * arrives on the main thread. The right button forwards the same extras to Activity_Addmember.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.holder.MemberListHolder;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_GMemberList extends ZBaseActivity {
	private String lockSn;
	private String lockType;
	/**
	 * Owner id of the lock. It is compared with the logged-in user's id to set isLandlord and is
	 * passed on unchanged to Activity_Addmember.
	 */
	private String landlordId;
	@BindView(R.id.btn_right)
	TextView btnRight;
	@BindView(R.id.mCommonRecyclerView)
	XRecyclerView mRecyclerView;
	/**
	 * Permission flags read in onCreate, each defaulting to false when the extra is absent. They
	 * go both to the row holder and to Activity_Addmember.
	 */
	private boolean isEnableRoomManage,isEnableRecord,isLandlord;
	private boolean isEnableFinger,isEnablePwd,isEnableSet,isEnableShareOTPlink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initStatusLayout(R.layout.m_activity_member_manage);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		lockSn = getIntent().getStringExtra("lockSn");
		lockType = getIntent().getStringExtra("lockType");
		landlordId = getIntent().getStringExtra("landlordId");
		isEnableRoomManage = getIntent().getBooleanExtra("isEnableRoomManage", false);
		isEnableRecord = getIntent().getBooleanExtra("isEnableRecord", false);
		isEnableFinger = getIntent().getBooleanExtra("isEnableFinger", false);
		isEnablePwd = getIntent().getBooleanExtra("isEnablePwd", false);
		isEnableShareOTPlink = getIntent().getBooleanExtra("isEnableShareOTPlink", false);

		// isLandlord stays false when no landlordId was passed.
		if (landlordId != null) {
			isLandlord = landlordId.equals(PreferenceHelper.getUserId());
		}
		isEnableSet = getIntent().getBooleanExtra("isEnableSet", false);
		initView();
		setTitle(getString(R.string.act_member_manage_title));
	}

	private void initView() {
		XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
		// The flags are primitive booleans handed over once here, so later changes to these fields
		// do not reach the holder.
		adapter.bindHolder(new MemberListHolder(lockType,
				isEnableRoomManage,
				isEnableRecord,
				isEnableFinger,
				isEnablePwd,
				isEnableSet,
				isEnableShareOTPlink
		), dataSource);
		adapter.notifyDataSetChanged();
		Drawable drawable = getResources().getDrawable(R.drawable.incease);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnRight.setCompoundDrawables(null, null, drawable, null);
		loadData();
	}

	@Override
	protected void loadData() {
		super.loadData();
		if (lockSn != null) {
			ManagersApi managersApi = ManagersApi.getAppendList(this, lockSn);
			// Tag "111" marks this request for networkCodeSuccessDealWithModel below.
			managersApi.setTag("111");
			ApiClient.getRequestNoCache(this, managersApi);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ZEventEntity event) {
		handleEvent(event);
		// Code 10030 is posted by Activity_GLockPeople after a successful copy. Both codes simply
		// refetch the list.
		if (event.requestCode == 10010) {
			loadData();
		} else if (event.requestCode == 10030) {
			loadData();
		}
	}

	@Override
	public void networkCodeSuccessDealWithModel(Object model, String tag, int requestCode) {
		super.networkCodeSuccessDealWithModel(model, tag, requestCode);
		if (tag == null) {
			return;
		}
		if (tag.equals("111")) {
			if (dataSource.size() > 0) {
				dataSource.clear();
			}
			List<ManagersApi.ManagersEntity> list = ManagersApi.getEntityFromNet(model);
			for (int i = 0; i < list.size(); i++) {
				ManagersApi.ManagersEntity model2 = list.get(i);
				// An entry with a null user id is skipped.
				if (model2.getUserId() == null) {
					continue;
				}
				// the current user is not listed as a member
				if (!model2.getUserId().equals(PreferenceHelper.getUserId())) {
					// Each kept entry is given this lock's serial and whether the viewer owns the
					// lock, for use by its row.
					model2.setLockSn(lockSn);
					model2.setLandlord(isLandlord);
					dataSource.add(model2);
				}
			}
			// This checks dataSource, not list. For example, a response holding only the current
			// user has a list size of 1 but adds no rows, so the empty view is shown.
			if (dataSource.size() > 0) {
				showContent();
			} else {
				showEmptyData();
			}
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	@OnClick({R.id.btn_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_right:
				// Opens the add-member screen with the same lock and permission extras this screen
				// received.
				Intent intent = new Intent(this, Activity_Addmember.class);
				intent.putExtra("lockSn", lockSn);
				intent.putExtra("lockType", lockType);
				intent.putExtra("landlordId", landlordId);
				intent.putExtra("isEnableRoomManage", isEnableRoomManage);
				intent.putExtra("isEnableRecord", isEnableRecord);
				intent.putExtra("isEnableFinger", isEnableFinger);
				intent.putExtra("isEnablePwd", isEnablePwd);
				intent.putExtra("isEnableSet", isEnableSet);
				intent.putExtra("isEnableShareOTPlink", isEnableShareOTPlink);
				startActivity(intent);
				break;
		}
	}
}
