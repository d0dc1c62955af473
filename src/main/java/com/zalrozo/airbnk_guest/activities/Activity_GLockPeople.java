/*
 * Shows the people attached to one lock as a selectable list and sends the chosen users' ids to be
 * copied. onCreate builds the status layout, binds views, reads the lock from the intent, and
 * initView binds a MemberChooseHolder to the inherited dataSource before starting loadData.
 * Responses come back through networkCodeSuccessDealWithModel, split by tag: "123" refills the
 * list, while "112" confirms the copy, posts event 10030 and closes the screen. The right button
 * submits the selection, and the second button selects every row.
 */
package com.zalrozo.airbnk_guest.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.MemberChooseHolder;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;
import com.zalrozo.wanney.library.modules.net_status.OnRetryListener;
import com.zalrozo.wanney.library.modules.net_status.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_GLockPeople extends ZBaseActivity {
    /**
     * Serial of the lock whose people are listed. If the intent lacks it, loadData sends no
     * request and the list stays as it is.
     */
    private String lockSn;

    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.btn_right_two)
    TextView btnRightTwo;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the override below before super.onCreate and ButterKnife.bind, so the bound views
        // are already in the window when binding looks them up.
        initStatusLayout(R.layout.m_activity_lock_people);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        setTitle(getIntent().getStringExtra("lockName"));
        initView();

    }

    private void initView() {
        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        // The adapter reads the inherited dataSource list. Later code mutates that same list and
        // calls notifyDataSetChanged instead of rebinding.
        adapter.bindHolder(new MemberChooseHolder(), dataSource);
        adapter.notifyDataSetChanged();
        Drawable drawable = getResources().getDrawable(R.drawable.submit);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum size is
        // set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);
        btnRightTwo.setText(getString(R.string.all));
        loadData();
    }

    @Override
    protected void initStatusLayout(int layoutId) {
        // The base layout must contain main_linear_layout, into which the status manager's root is
        // added below.
        setContentView(R.layout.m_activity_lock_people_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(layoutId)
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
                        // A retry from the empty, error or network-error view shows the loading
                        // view and calls the inherited refreshData.
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();
        ((LinearLayout) this.findViewById(R.id.main_linear_layout)).addView(statusLayoutManager.getRootLayout());
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (lockSn != null) {
            ManagersApi managersApi = ManagersApi.getAppendList(this, lockSn);
            // The tag routes the response: networkCodeSuccessDealWithModel treats "123" as this
            // list's data.
            managersApi.setTag("123");
            ApiClient.getRequestNoCache(this, managersApi);
        }
    }
     @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(model, tag, requestCode);
        if (tag != null) {
            if (tag.equals("123")) {
                // Old rows are cleared so that a reload replaces the list instead of appending to
                // it.
                if (dataSource.size() > 0) {
                    dataSource.clear();
                }
                List<ManagersApi.ManagersEntity> list = ManagersApi.getEntityFromNet(model);
                for (int i = 0; i < list.size(); i++) {
                    ManagersApi.ManagersEntity model2 = list.get(i);
                    dataSource.add(model2);
                }
                // Example: a response with zero entries leaves dataSource empty and shows the
                // empty-data view, whose retry button reloads.
                if (list.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else if (tag.equals("112")) {
                // notify the member list to reload
                EventBus.getDefault().post(new ZEventEntity(10030));
                // Activity_GMemberList's onEvent reloads its member list on code 10030, and this
                // screen then closes.
                finish();
            }
        }
    }

    @OnClick({R.id.btn_right, R.id.btn_right_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Stays null when no row is selected, so copyMember then receives null rather than
                // an empty list.
                List<String> list = null;
                for (int i = 0; i < dataSource.size(); i++) {
                    // The cast holds because this class fills dataSource only with ManagersEntity
                    // objects.
                    if (((ManagersApi.ManagersEntity) dataSource.get(i)).isSelected()) {
                        if (list == null) {
                            list = new ArrayList<String>();
                        }
                        list.add(((ManagersApi.ManagersEntity) dataSource.get(i)).getUserId());
                    }
                }
                // Passes the landlordId and lockCopySn extras from the intent along with this
                // lock's serial and the selected user ids.
                OperatorApi operatorApi = OperatorApi.copyMember(this,
                        getIntent().getStringExtra("landlordId"),
                        getIntent().getStringExtra("lockCopySn"),
                        lockSn, list);
                operatorApi.setTag("112");
                // Sent as a JSON request; on success it returns under tag "112".
                ApiClient.jsonRequest(this, operatorApi);
                break;
            case R.id.btn_right_two:
                // Marks every row selected, then refreshes the whole list so each holder redraws
                // its selection state.
                for (int i = 0; i < dataSource.size(); i++) {
                    ((ManagersApi.ManagersEntity) dataSource.get(i)).setSelected(true);
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                break;

        }
    }
}
