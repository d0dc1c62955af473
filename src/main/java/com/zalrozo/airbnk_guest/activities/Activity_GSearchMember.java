package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.holder.SearchMemberHolder;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Searches users by phone or email for the lock "sn". From the member screens a result opens
 * Activity_GSaveMember to add that user as a member. With "status" "124" (the settings move row)
 * a result, once confirmed, becomes the lock's new owner and event 10007 closes the lock's screens.
 */
public class Activity_GSearchMember extends ZBaseActivity {

    private EditText etSearch;
    private XRecyclerView mRecyclerView;
    private String sn;
    private boolean isTransfer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_member_search);
        super.onCreate(savedInstanceState);
        sn = getIntent().getStringExtra("sn");
        isTransfer = "124".equals(getIntent().getStringExtra("status"));
        etSearch = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mCommonRecyclerView);
        mRecyclerView.getAdapter().bindHolder(new SearchMemberHolder(getIntent().getStringExtra("lockType")), dataSource);
        findViewById(R.id.btn_search).setOnClickListener(this);
        setTitle(isTransfer ? R.string.transfer_title : R.string.act_member_manage_add_member_title);
    }

    @Override
    public void onClick(View v) {
        String searchInfo = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchInfo)) {
            XToastUtil.showToast(this, R.string.search_hint);
            return;
        }
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
        // mark 1 looks for a new member, 2 for the lock's next owner.
        ManagersApi api = ManagersApi.getAllUserNew(this, searchInfo, sn, isTransfer ? 2 : 1);
        api.setTag("111");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        if (event.requestCode == 10006) {
            // A row tapped in move mode (SearchMemberHolder posts it for non-member rows).
            final ManagersApi.ManagersEntity entity = (ManagersApi.ManagersEntity) event.getData();
            DialogCommon dialog = new DialogCommon(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String result) {
                    if ("22222".equals(result)) {
                        LoadingStaticDialog.showLoadingDialog(Activity_GSearchMember.this, getResources().getString(R.string.two_89));
                        // mark 4 hands the lock to nextUserId.
                        OperatorApi api = OperatorApi.operateDevice(Activity_GSearchMember.this, 4, sn, "", "", null, null, null, null,
                                entity.getUserId(), null, -1, -1, -1, -1, -1, -1, -1, -1, "");
                        api.setTag("112");
                        ApiClient.postRequestNoCache(Activity_GSearchMember.this, api);
                    }
                }
            });
            dialog.setTitle(getResources().getString(R.string.transfer_title));
            dialog.setContent(getResources().getString(R.string.transfer_confirm,
                    BaseApiEntity.getNetParaString(entity.getUserName(), entity.getContact())));
            dialog.setRightBtnTitle(getResources().getString(R.string.confirm));
            dialog.show();
        } else if (event.requestCode == 10010) {
            // Activity_GSaveMember added the member: back to the member list.
            finish();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int totalPages) {
        super.networkCodeSuccessDealWithModel(model, tag, totalPages);
        if ("111".equals(tag)) {
            dataSource.clear();
            for (ManagersApi.ManagersEntity entity : ManagersApi.getEntityFromNet(model)) {
                if (!PreferenceHelper.getUserId().equals(entity.getUserId())) {
                    // Member rows open Activity_GSaveMember, which saves to getLockSn().
                    entity.setLockSn(sn);
                    entity.setFromMember(!isTransfer);
                    dataSource.add(entity);
                }
            }
            if (dataSource.isEmpty()) {
                XToastUtil.showToast(this, R.string.two_196);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if ("112".equals(tag)) {
            XToastUtil.showToast(this, R.string.network_request_success);
            EventBus.getDefault().post(new ZEventEntity(10007));
            finish();
        }
    }
}
