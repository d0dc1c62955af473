/*
 * Lists the locks returned by LockCopyApi.getLocksBeforeCopyAppends and opens Activity_GLockPeople
 * for the one the user chooses. That screen receives the incoming serial as lockCopySn plus the
 * chosen lock's serial and name. Rows live in the shared dataSource and are rendered by
 * LockListHolder. A selection arrives as EventBus event 10029 carrying the LockCopyEntity, and
 * event 10030 closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.LockListHolder;
import com.zalrozo.airbnk_guest.models.LockCopyApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理列表
 */
public class Activity_GLockList extends ZBaseActivity {
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;

    /**
     * Serial from the intent; when it is null, loadData sends no lock request.
     */
    private String lockSn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusLayout(R.layout.m_activity_lock_list);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        initView();
    }

    private void initView() {
        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        adapter.bindHolder(new LockListHolder(),dataSource);
        adapter.notifyDataSetChanged();
        setTitle(R.string.act_guest_manage_device_list_title);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (lockSn != null) {
            LockCopyApi lockApi = LockCopyApi.getLocksBeforeCopyAppends(this);
            lockApi.setTag("111");
            ApiClient.getRequestNoCache(this,lockApi);
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity messageEvent) {
        // Base handling runs first for every event, then this screen checks the two codes it
        // handles.
        handleEvent(messageEvent);
        if (messageEvent.requestCode == 10029) {
            if (messageEvent.getData() != null) {
                // The event payload is cast to LockCopyEntity, so event 10029 must carry that type
                // or this throws ClassCastException.
                LockCopyApi.LockCopyEntity lockEntity = (LockCopyApi.LockCopyEntity) messageEvent.getData();
                Intent i = new Intent(this, Activity_GLockPeople.class);
                // lockCopySn carries this screen's incoming serial, while lockSn becomes the
                // chosen lock's serial; landlordId is forwarded unchanged.
                i.putExtra("lockCopySn",lockSn);
                i.putExtra("landlordId", getIntent().getStringExtra("landlordId"));
                i.putExtra("lockSn", lockEntity.getLockSn());
                i.putExtra("lockName", lockEntity.getLockName());
                startActivity(i);
            }
        }else if (messageEvent.requestCode == 10030) {
            finish();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object,String TAG, int actionID) {
        super.networkCodeSuccessDealWithModel(object,TAG,actionID);
        if (TAG != null && TAG.equals("111")) {
            // Clears the previous rows so a reload replaces the list instead of appending to it.
            if(dataSource.size()>0)dataSource.clear();
            List<LockCopyApi.LockCopyEntity> listNet = LockCopyApi.getEntityFromNet(object);
            for (int i = 0; i < listNet.size(); i++) {
                LockCopyApi.LockCopyEntity dataEntityTemp=listNet.get(i);
                dataSource.add(dataEntityTemp);
            }
            // An empty response shows the empty-data state; one or more rows show the content.
            if(listNet.size()>0){
                showContent();
            }else{
                showEmptyData();
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

}
