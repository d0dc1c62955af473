/*
 * Lists the locks whose members can be copied to the lock named by the lockSn extra. loadData
 * requests the list, and the tag 111 reply replaces dataSource and switches between the content
 * and empty views. Taps on an entry arrive as EventBus event 10029 carrying the chosen lock. That
 * event opens the people screen with both serials and the landlord id. Event 10030 closes this
 * screen.
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.holder.LockListHolder;
import com.brarovel.cloudsmartlock.models.LockCopyApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_GLockList extends ZBaseActivity {

    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    private String lockSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed through initStatusLayout before super.onCreate, and ButterKnife
        // binds afterwards.
        initStatusLayout(R.layout.m_activity_lock_list);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);// 必要的步骤
        lockSn = getIntent().getStringExtra("lockSn");
        initView();
    }

    private void initView() {
        XRecyclerViewAdapter adapter = (XRecyclerViewAdapter) mRecyclerView.getAdapter();
        adapter.bindHolder(new LockListHolder(), dataSource);
        adapter.notifyDataSetChanged();
        setTitle(R.string.act_guest_manage_device_list_title);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a lockSn extra no request is sent, and the list stays empty.
        if (lockSn != null) {
            LockCopyApi lockCopyApi = LockCopyApi.getLocksBeforeCopyAppends(this);
            lockCopyApi.setTag("111");// 当页面有多个请求的时候，需要通过tag来区分返回内容
            ApiClient.getRequestNoCache(this, lockCopyApi);
        }
    }

    // 获取事件更新（Subscribe的注解类，必须要和EventBus.getDefault().register同时使用才有效）
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        // handleEvent runs first for every event, and then the codes below are handled here.
        handleEvent(event);
        if (event.requestCode == 10029) {// 跳转人员列表
            // A 10029 event that carries no data is ignored.
            if (event.getData() != null) {
                LockCopyApi.LockCopyEntity lockCopyEntity = (LockCopyApi.LockCopyEntity) event.getData();
                Intent intent = new Intent(this, Activity_GLockPeople.class);
                // The keys swap here: this screen's lockSn is sent as lockCopySn, and the tapped
                // entry's serial is sent as lockSn.
                intent.putExtra("lockCopySn", lockSn);
                intent.putExtra("landlordId", getIntent().getStringExtra("landlordId"));
                intent.putExtra("lockSn", lockCopyEntity.getLockSn());
                intent.putExtra("lockName", lockCopyEntity.getLockName());
                startActivity(intent);
            }
        } else if (event.requestCode == 10030) {
            finish();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(object, tag, requestCode);
        if (tag != null && tag.equals("111")) {
            // Clearing before adding makes a repeated reply replace the list instead of appending
            // to it.
            if (dataSource.size() > 0) {
                dataSource.clear();
            }
            List<LockCopyApi.LockCopyEntity> list = LockCopyApi.getEntityFromNet(object);
            for (int i = 0; i < list.size(); i++) {
                LockCopyApi.LockCopyEntity lockCopyEntity = (LockCopyApi.LockCopyEntity) list.get(i);
                dataSource.add(lockCopyEntity);
            }
            // An empty reply shows the empty state. The adapter is notified in both cases.
            if (list.size() > 0) {
                showContent();
            } else {
                showEmptyData();
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
