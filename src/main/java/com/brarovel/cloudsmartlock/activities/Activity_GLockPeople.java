/*
 * Screen that lists the people for a lock, lets the user tick some or all of them, and submits the
 * ticked user ids in a copy-member request. onCreate reads the lock serial and name from the
 * intent, binds the row holder to the shared dataSource and starts a list request tagged "123".
 * Replies come back through networkCodeSuccessDealWithModel, which uses the tag to tell the list
 * load apart from the submit reply ("112"). A successful submit posts event 10030, which the
 * member list screen answers by reloading, and then closes this screen.
 */
package com.brarovel.cloudsmartlock.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.holder.MemberChooseHolder;
import com.brarovel.cloudsmartlock.models.ManagersApi;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerViewAdapter;
import com.brarovel.wanney.library.modules.net_status.OnRetryListener;
import com.brarovel.wanney.library.modules.net_status.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择

 */

public class Activity_GLockPeople extends ZBaseActivity {
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.btn_right_two)
    TextView btnRightTwo;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    private String lockSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before ButterKnife.bind below, because bind looks up
        // btn_right, btn_right_two and the recycler view in it.
        initStatusLayout(R.layout.m_activity_lock_people);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a lockSn extra, loadData sends no request.
        lockSn = getIntent().getStringExtra("lockSn");
        String lockName=getIntent().getStringExtra("lockName");
        setTitle(lockName);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        XRecyclerViewAdapter xRecyclerViewAdapter = mRecyclerView.getAdapter();
        // The holder draws each dataSource entry, and the "123" reply refills that same list, so a
        // later notifyDataSetChanged is enough to refresh the rows.
        xRecyclerViewAdapter.bindHolder(new MemberChooseHolder(), dataSource);
        xRecyclerViewAdapter.notifyDataSetChanged();
        Drawable drawable = getResources().getDrawable(R.drawable.submit);
        // Compound drawables need their bounds set explicitly; here the icon keeps its own minimum
        // size and sits on the right of the button.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);
        btnRightTwo.setText(getString(R.string.all));
        loadData();
    }

    @Override
    protected void initStatusLayout(int res_id) {
        // The base layout holds main_linear_layout, and the status manager's root is added into
        // it; that root wraps res_id together with the empty, error, loading and network-error
        // views.
        setContentView(R.layout.m_activity_lock_people_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(res_id)
                .emptyDataView(R.layout.view_empty_list)
                .errorView(R.layout.view_network_failed)
                .loadingView(R.layout.view_loading_data)
                .netWorkErrorView(R.layout.view_network_error)
                .netWorkErrorRetryViewId(R.id.btn_retry)
                .emptyDataRetryViewId(R.id.btn_retry)
                .errorRetryViewId(R.id.btn_retry)
                .onRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();
        LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
        mainLinearLayout.addView(statusLayoutManager.getRootLayout());
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (lockSn != null) {
            ManagersApi managersApi = ManagersApi.getAppendList(this, lockSn);
            // The tag routes the reply to the list-filling branch of
            // networkCodeSuccessDealWithModel.
            managersApi.setTag("123");
            ApiClient.getRequestNoCache(this, managersApi);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object returnObj, String tag, int code) {
        super.networkCodeSuccessDealWithModel(returnObj, tag, code);
        if (tag != null) {
            if (tag.equals("123")) {
                // The old entries are dropped so that a reload replaces the list rather than
                // appending duplicates.
                if (dataSource.size() > 0) {
                    dataSource.clear();
                }
                List<ManagersApi.ManagersEntity> data = ManagersApi.getEntityFromNet(returnObj);
                for (int i = 0; i < data.size(); i++) {
                    ManagersApi.ManagersEntity managersEntity = data.get(i);
                    dataSource.add(managersEntity);
                }
                // An empty reply swaps in the empty-data view, whose retry button reloads.
                if (data.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else if (tag.equals("112")) {
                // Event 10030 tells the member list screen to reload before this screen closes.
                EventBus.getDefault().post(new ZEventEntity(10030));
                finish();
            }
        }
    }

    @OnClick({R.id.btn_right, R.id.btn_right_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                //提交
                List<String> submit = null;
                for (int a = 0; a < dataSource.size(); a++) {
                    if (((ManagersApi.ManagersEntity) dataSource.get(a)).isSelected()) {
                        if (submit == null) {
                            submit = new ArrayList<>();
                        }
                        submit.add(((ManagersApi.ManagersEntity) dataSource.get(a)).getUserId());
                    }
                }
                // The landlordId and lockCopySn extras go straight from the intent into the
                // request, together with the current lockSn.
                OperatorApi operatorApi = OperatorApi.copyMember(this, getIntent().getStringExtra("landlordId"), getIntent().getStringExtra("lockCopySn"), lockSn, submit);
                operatorApi.setTag("112");
                ApiClient.jsonRequest(this, operatorApi);
                break;
            case R.id.btn_right_two:
                //全选
                for (int a = 0; a < dataSource.size(); a++) {
                    ((ManagersApi.ManagersEntity) dataSource.get(a)).setSelected(true);
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }
}
