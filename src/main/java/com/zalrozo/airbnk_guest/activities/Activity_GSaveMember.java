/*
 * Lets the user pick permissions for one lock member and save them. The member, passed as
 * manageEnt, fills the header picture and name. loadData fetches the permission list for lockType
 * under tag "111", and its rows are appended to dataSource and shown through PermissionsHolder.
 * Tapping the right button joins the selected permission ids and posts them under tag "113". A
 * successful reply broadcasts a ZEventEntity with code 10010 and closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.holder.PermissionsHolder;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.PermissionApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_GSaveMember extends ZBaseActivity {

    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.img_header)
    SimpleDraweeView imgHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;

    /**
     * Null when the intent has no manageEnt extra; then the header stays empty and the save button
     * does nothing.
     */
    private ManagersApi.ManagersEntity managersEntity;
    private String lockType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_member_save);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        managersEntity = (ManagersApi.ManagersEntity) getIntent().getSerializableExtra("manageEnt");
        lockType = getIntent().getStringExtra("lockType");
        initView();
    }

    private void initView() {
        Drawable drawable = getResources().getDrawable(R.drawable.submit);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first or the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);
        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        adapter.bindHolder(new PermissionsHolder(1), dataSource);
        adapter.notifyDataSetChanged();
        if (managersEntity != null) {
            String headPic = NovateAdapter.insertStr(managersEntity.getHeadPic());
            imgHeader.setImageURI(NovateAdapter.getImgUrlString(headPic));
            tvUserName.setText(managersEntity.getUserName());
        }
        // The permission list is requested once the adapter is bound, so the reply has a list to
        // fill.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        PermissionApi permissionsApi = PermissionApi.getPermissionsList(this, lockType);
        permissionsApi.setTag("111");
        ApiClient.getRequestNoCache(this, permissionsApi);
    }

    @OnClick(R.id.btn_right)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right: {
                // ButtonUtils guards against quick repeated taps, keyed on
                // R.id.modify_info_confirm.
                if (managersEntity != null && !ButtonUtils.isFastDoubleClick(R.id.modify_info_confirm)) {
                    // Selected ids are joined with commas and no trailing separator, so selected
                    // ids 3 and 7 give "3,7". With nothing selected, the empty string is still
                    // posted.
                    String permissionIds = "";
                    for (int i = 0; i < dataSource.size(); i++) {
                        // The cast expects dataSource to hold only PermissionEntity rows, which is
                        // what the "111" reply adds.
                        PermissionApi.PermissionEntity entity = (PermissionApi.PermissionEntity) dataSource.get(i);
                        if (entity.isSelected()) {
                            if (TextUtils.isEmpty(permissionIds))
                                permissionIds += entity.getPermissionId();
                            else
                                permissionIds += "," + entity.getPermissionId();
                        }
                    }
                    // The 1 and the empty string are passed through as they are; the reply is
                    // matched by the tag "113".
                    OperatorApi operatorApi = OperatorApi.operateMember(this, managersEntity.getLockSn(), managersEntity.getUserId(), permissionIds, 1, "");
                    operatorApi.setTag("113");
                    ApiClient.postRequestNoCache(this, operatorApi);
                }
                break;
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity entity) {
        // Events arrive on the main thread and are handed to the inherited handleEvent.
        handleEvent(entity);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object pObj, String pTag, int pEnum) {
        super.networkCodeSuccessDealWithModel(pObj, pTag, pEnum);
        if (pTag != null && !TextUtils.isEmpty(pTag)) {
            if (pTag.equals("111")) {
                // Rows are appended to whatever dataSource already holds; it is not cleared first.
                List<PermissionApi.PermissionEntity> entityList = PermissionApi.getEntityFromNet(pObj);
                PermissionApi.PermissionEntity entity;
                for (int i = 0; i < entityList.size(); i++) {
                    entity = entityList.get(i);
                    dataSource.add(entity);
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else if (pTag.equals("113")) {
                // The event is posted before finish, so subscribers hear of the change while this
                // screen is closing.
                EventBus.getDefault().post(new ZEventEntity(10010));
                finish();
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int pCode, String pMsg, String pTag) {
        // Failures are left entirely to the base class.
        super.networkCodeFailureDealWithMsg(pCode, pMsg, pTag);
    }
}
