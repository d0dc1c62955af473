/*
 * Screen that lists a lock's other members and opens the add-member screen from its header button.
 * The lock serial, lock type, landlord id and four feature flags arrive as intent extras; the
 * flags configure the row holder and are passed on unchanged to Activity_Addmember. A list request
 * tagged "111" fills the shared dataSource and leaves out the signed-in user. Events 10010 and
 * 10030 both trigger a fresh request; 10030 is the one Activity_GLockPeople posts after a
 * successful copy.
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.cloudsmartlock.holder.MemberListHolder;
import com.brarovel.cloudsmartlock.models.ManagersApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成员管理

 */

public class Activity_GMemberList extends ZBaseActivity {
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    private String lockSn, landlordId, lockType;
    private boolean isEnableFinger, isEnablePwd, isEnableRoomManage, isEnableRecord;
    private boolean isLandlord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content must exist before ButterKnife.bind finds btn_right and the recycler view in
        // it.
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
        // isLandlord stays false when no landlordId is passed. Otherwise it is true only when the
        // landlord is the signed-in user, and it is copied onto each listed member.
        if (landlordId != null) {
            isLandlord = landlordId.equals(PreferenceHelper.getUserId());
        }
        initView();
        setTitle(getString(R.string.act_member_manage_title));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        XRecyclerViewAdapter xRecyclerViewAdapter = mRecyclerView.getAdapter();
        // The lock type and feature flags are handed to the holder here, before any data arrives.
        xRecyclerViewAdapter.bindHolder(new MemberListHolder(lockType, isEnableRoomManage, isEnableRecord, isEnableFinger, isEnablePwd), dataSource);
        xRecyclerViewAdapter.notifyDataSetChanged();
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
            managersApi.setTag("111");
            ApiClient.getRequestNoCache(this, managersApi);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        // The base handling runs first for every event; only codes 10010 and 10030 add a reload.
        handleEvent(event);
        if (event.requestCode == 10010) {
            loadData();
        } else if (event.requestCode == 10030) {
            loadData();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object returnObj, String tag, int code) {
        super.networkCodeSuccessDealWithModel(returnObj, tag, code);
        if (tag != null && tag.equals("111")) {
            // Clearing first makes each reply replace the list instead of appending to it.
            if (dataSource.size() > 0) {
                dataSource.clear();
            }
            List<ManagersApi.ManagersEntity> data = ManagersApi.getEntityFromNet(returnObj);
            for (int i = 0; i < data.size(); i++) {
                ManagersApi.ManagersEntity managersEntity = data.get(i);
                // An entry without a userId is skipped; later entries are still shown.
                if (managersEntity.getUserId() == null) {
                    continue;
                }
                // The signed-in user is left out of the list. With three returned members, one
                // being the current user and one lacking a userId, one row remains.
                if (managersEntity.getUserId().equals(PreferenceHelper.getUserId())) {
                    continue;
                }
                // Each kept entry is stamped with this screen's lockSn and isLandlord.
                managersEntity.setLockSn(lockSn);
                managersEntity.setLandlord(isLandlord);
                dataSource.add(managersEntity);
            }
            // Emptiness is judged after filtering, so a reply holding only the current user shows
            // the empty view.
            if (dataSource.size() > 0) {
                showContent();
            } else {
                showEmptyData();
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The add-member screen receives the same lock and flag extras this screen was
                // started with.
                Intent intent = new Intent(this, Activity_Addmember.class);
                intent.putExtra("lockSn", lockSn);
                intent.putExtra("lockType", lockType);
                intent.putExtra("landlordId", landlordId);
                intent.putExtra("isEnableRoomManage", isEnableRoomManage);
                intent.putExtra("isEnableRecord", isEnableRecord);
                intent.putExtra("isEnableFinger", isEnableFinger);
                intent.putExtra("isEnablePwd", isEnablePwd);
                startActivity(intent);
                break;
        }
    }
}
