/*
 * Screen for editing one lock member's permissions and remark, or for deleting the member. It
 * takes the member entity and feature flags from the intent, loads the permission list for the
 * lock type, and ticks each permission whose id appears in the member's permissions. Save and
 * delete each post an operation with its own tag so networkCodeSuccessDealWithModel can tell the
 * replies apart. Both show a loading dialog guarded by a 60-second timer, and on success they post
 * event 10010 and close. The shared dataSource list backs the recycler view.
 */
package com.brarovel.cloudsmartlock.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.ButtonUtils;
import com.brarovel.cloudsmartlock.holder.PermissionsHolder;
import com.brarovel.cloudsmartlock.models.ManagersApi;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.PermissionApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.models.http.NovateAdapter;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerViewAdapter;
import com.brarovel.locklib.bluetooth.LogUtils;
import com.brarovel.wanney.library.util.XToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_GEditMember extends ZBaseActivity {
    @BindView(R.id.img_header)
    SimpleDraweeView imgHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btn_right_two)
    TextView btnRightTwo;

    /**
     * Member being edited, read from the memberEntity intent extra. It may be null, and the header
     * is then left unfilled.
     */
    private ManagersApi.ManagersEntity managersEntity;
    private CountDownTimer countDownTimer;
    /**
     * True while a save or delete request is pending. The timer dismisses the dialog and shows the
     * timeout toast only while it is set, and each success reply clears it.
     */
    private boolean missDialog;
    private String lockType;
    private boolean isEnableRoomManage, isEnableRecord, isEnablePwd, isEnableFinger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_member_edit);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);// 必要的步骤
        managersEntity = (ManagersApi.ManagersEntity) getIntent().getSerializableExtra("memberEntity");
        setTitle(R.string.act_member_manage_edit_member_title);
        initView();
    }

    private void initView() {
        lockType = getIntent().getStringExtra("lockType");
        isEnableRoomManage = getIntent().getBooleanExtra("isEnableRoomManage", false);
        isEnableRecord = getIntent().getBooleanExtra("isEnableRecord", false);
        isEnableFinger = getIntent().getBooleanExtra("isEnableFinger", false);
        isEnablePwd = getIntent().getBooleanExtra("isEnablePwd", false);
        // setCompoundDrawables needs the bounds set explicitly; here they take the drawable's
        // minimum size.
        Drawable right_menu = getResources().getDrawable(R.drawable.submit);
        right_menu.setBounds(0, 0, right_menu.getMinimumWidth(), right_menu.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, right_menu, null);

        Drawable right_menu_two = getResources().getDrawable(R.drawable.delete_menu);
        right_menu_two.setBounds(0, 0, right_menu_two.getMinimumWidth(), right_menu_two.getMinimumHeight());
        btnRightTwo.setCompoundDrawables(null, null, right_menu_two, null);

        // PermissionsHolder renders the entries of dataSource. The list starts empty and is filled
        // when the tag 111 reply arrives.
        XRecyclerViewAdapter adapter = (XRecyclerViewAdapter) mRecyclerView.getAdapter();
        adapter.bindHolder(new PermissionsHolder(2), dataSource);
        adapter.notifyDataSetChanged();

        if (managersEntity != null) {
            Log.e(TAG, "managersEntity.getPermissions() -> " + managersEntity.getPermissions());
            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(managersEntity.getHeadPic())));
            tvUserName.setText(managersEntity.getUserName());
            remark.setText(managersEntity.getRemark());
            // The delete button is shown only when isLandlord returns true for this member.
            if (managersEntity.isLandlord()) {
                btnRightTwo.setVisibility(View.VISIBLE);
            } else {
                btnRightTwo.setVisibility(View.GONE);
            }
        }

        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        PermissionApi permissionApi = PermissionApi.getPermissionsList(this, lockType);
        permissionApi.setTag("111");// 当页面有多个请求的时候，需要通过tag来区分返回内容
        ApiClient.getRequestNoCache(this, permissionApi);
    }

    @OnClick({R.id.btn_right, R.id.btn_right_two})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:// 保存修改
                // isFastDoubleClick stops a quick second tap on the same button from starting a
                // duplicate request.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_right)) {
                    return;
                }
                LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                startTimer1();
                missDialog = true;

                // Builds a comma-separated list of the selected permission ids. With ids 3 and 7
                // selected, the first gives 3 and the second appends ,7, so the result is 3,7.
                // With nothing selected the string stays empty.
                String permissionStr = "";
                for (int i = 0; i < dataSource.size(); i++) {
                    PermissionApi.PermissionEntity permissionEntity = (PermissionApi.PermissionEntity) dataSource.get(i);
                    if (permissionEntity.isSelected()) {
                        if (TextUtils.isEmpty(permissionStr)) {
                            permissionStr += permissionEntity.getPermissionId();
                        } else {
                            permissionStr += "," + permissionEntity.getPermissionId();
                        }
                    }
                }
                // A save sends operation code 3 and a delete sends code 2; the remark text is sent
                // with both.
                OperatorApi operatorApi = OperatorApi.operateMember(this, managersEntity.getLockSn(), managersEntity.getUserId(),
                        permissionStr, 3, remark.getEditableText().toString());
                operatorApi.setTag("113");// 当页面有多个请求的时候，需要通过tag来区分返回内容
                ApiClient.postRequestNoCache(this, operatorApi);
                break;
            case R.id.btn_right_two:// 点击删除成员
                if (ButtonUtils.isFastDoubleClick(R.id.btn_right_two)) {
                    return;
                }
                LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                startTimer1();
                missDialog = true;

                operatorApi = OperatorApi.operateMember(this, managersEntity.getLockSn(), managersEntity.getUserId(),
                        "", 2, remark.getEditableText().toString());
                operatorApi.setTag("112");// 当页面有多个请求的时候，需要通过tag来区分返回内容
                ApiClient.postRequestNoCache(this, operatorApi);
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(object, tag, requestCode);
        // Tag 111 carries the permission list. Tags 112 and 113 are the delete and save replies,
        // and each of them dismisses the dialog, stops the timer and clears missDialog before
        // closing.
        if (tag != null && tag.equals("111")) {
            List<PermissionApi.PermissionEntity> list = PermissionApi.getEntityFromNet(object);
            for (int i = 0; i < list.size(); i++) {
                PermissionApi.PermissionEntity permissionEntity = (PermissionApi.PermissionEntity) list.get(i);
                // A permission is pre-ticked when the member's permissions value contains its id.
                // With no member, or no permissions, nothing is ticked.
                if (managersEntity != null && managersEntity.getPermissions() != null && managersEntity.getPermissions().contains(permissionEntity.getPermissionId())) {
                    permissionEntity.setSelected(true);
                }
                // Items are appended rather than replacing existing ones, so dataSource grows with
                // each tag 111 reply.
                dataSource.add(permissionEntity);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (tag != null && tag.equals("112")) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
            // Only the delete reply shows a toast. Both replies post event 10010 before finishing.
            XToastUtil.showToast(this, R.string.toast_delete_success);
            EventBus.getDefault().post(new ZEventEntity(10010));
            finish();
        } else if (tag != null && tag.equals("113")) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
            EventBus.getDefault().post(new ZEventEntity(10010));
            finish();
        }
    }

    public void startTimer1() {
        // Any running timer is cancelled first, so only one countdown is active at a time.
        stopTimer1();
        // The timer runs for 60 seconds and ticks each second, but nothing is done per tick; only
        // onFinish acts.
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If a reply has already cleared missDialog, the expired timer does nothing.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_GEditMember.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        // countDownTimer is null until the first startTimer1, so stopTimer1 does nothing before
        // then. The field is not cleared after cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onFinish from touching the dialog or resources after the screen is
        // gone.
        stopTimer1();
        super.onDestroy();
    }
}
