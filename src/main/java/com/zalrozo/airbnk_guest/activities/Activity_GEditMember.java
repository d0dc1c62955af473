/*
 * Shows one lock member's picture, name and remark with a selectable permission list, and lets the
 * user save the chosen permissions or delete the member. The member arrives in the intent as a
 * serialized ManagersEntity, and boolean intent flags decide which permission ids may be offered.
 * onCreate binds the views, then initView fills the header and calls loadData. Responses return
 * through networkCodeSuccessDealWithModel, keyed by the tags "111" (permission list), "112"
 * (delete) and "113" (save). Each save or delete shows a loading dialog, guarded by a 60-second
 * timer that dismisses it if no success response has cleared missDialog.
 */
package com.zalrozo.airbnk_guest.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.holder.PermissionsHolder;
import com.zalrozo.airbnk_guest.models.ManagersApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.PermissionApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_GEditMember extends ZBaseActivity {

    @BindView(R.id.img_header)
    SimpleDraweeView imgHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.btn_right_two)
    TextView btnRightTwo;
    @BindView(R.id.lybleopen)
    LinearLayout lybleopenv;
    @BindView(R.id.lyotp)
    LinearLayout lyotpv;

    private String lockType;

    /**
     * Copied from the intent in initView. When one of these flags is false, its permission id is
     * left out of the list (see the filter in networkCodeSuccessDealWithModel).
     */
    private boolean isEnableRoomManage;

    private boolean isEnableRecord;

    private boolean isEnableFinger;

    private boolean isEnablePwd;

    private boolean isEnableSet;

    private boolean isEnableShareOTPlink;

    /**
     * Only one timer runs at a time, because startTimer1 cancels the previous one first.
     */
    private CountDownTimer countDownTimer;

    private ManagersApi.ManagersEntity managersEntity;

    /**
     * True while a save or delete request is pending; a success response clears it so the timer's
     * onFinish leaves the dialog alone.
     */
    private boolean missDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_member_edit);

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Read before initView, which uses managersEntity to fill the header.
        managersEntity = (ManagersApi.ManagersEntity) getIntent().getSerializableExtra("memberEntity");
        setTitle(R.string.act_member_manage_edit_member_title);
        initView();
        // lockType is only set inside initView, so these visibility checks must come after that
        // call.
        if (!Utils.checkisbleopenlock(this.lockType)) {
            lybleopenv.setVisibility(View.GONE);
        }
        if (!Utils.checkisViewOTP(this.lockType)) {
            lyotpv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Must be set before the loadData call at the end of this method, which sends lockType in
        // the permission request.
        lockType = getIntent().getStringExtra("lockType");
        isEnableRoomManage = getIntent().getBooleanExtra("isEnableRoomManage", false);
        isEnableRecord = getIntent().getBooleanExtra("isEnableRecord", false);
        isEnableFinger = getIntent().getBooleanExtra("isEnableFinger", false);
        isEnablePwd = getIntent().getBooleanExtra("isEnablePwd", false);
        isEnableSet = getIntent().getBooleanExtra("isEnableSet", false);
        isEnableShareOTPlink = getIntent().getBooleanExtra("isEnableShareOTPlink", false);
        Drawable loginDrawable = getResources().getDrawable(R.drawable.submit);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        loginDrawable.setBounds(0, 0, loginDrawable.getMinimumWidth(), loginDrawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, loginDrawable, null);
        Drawable loginDrawableT = getResources().getDrawable(R.drawable.delete_menu);
        loginDrawableT.setBounds(0, 0, loginDrawableT.getMinimumWidth(), loginDrawableT.getMinimumHeight());
        btnRightTwo.setCompoundDrawables(null, null, loginDrawableT, null);
        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        // PermissionsHolder renders the shared dataSource list, which is filled later when the
        // permission response arrives.
        adapter.bindHolder(new PermissionsHolder(2),dataSource);
        adapter.notifyDataSetChanged();
        if (managersEntity != null) {
            Log.e(TAG,"managersEntity.getPermissions() -> "+managersEntity.getPermissions());
            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(managersEntity.getHeadPic())));
            tvUserName.setText(managersEntity.getUserName());
            remark.setText(managersEntity.getRemark());
            // The second right button is shown only when the member entity reports isLandlord.
            if(managersEntity.isLandlord()){
                btnRightTwo.setVisibility(View.VISIBLE);
            }else{
                btnRightTwo.setVisibility(View.GONE);
            }
        }
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        PermissionApi permissionApi = PermissionApi.getPermissionsList(this,this.lockType);
        // The tag routes the response to the "111" branch of networkCodeSuccessDealWithModel.
        permissionApi.setTag("111");
        ApiClient.getRequestNoCache(this, permissionApi);
    }

    @OnClick({R.id.btn_right, R.id.btn_right_two})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Sets missDialog and starts the loading dialog and timer before sending the
                // request, so a timeout still dismisses the dialog.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_right)) {
                    LoadingStaticDialog.showLoadingDialog(Activity_GEditMember.this, getResources().getString(R.string.two_89));
                    startTimer1();
                    missDialog = true;
                    String permissions = "";
                    // Builds a comma-separated list of selected permission ids; for example,
                    // selected ids 2 and 5 give "2,5". With nothing selected the string stays
                    // empty.
                    for (int i = 0; i < dataSource.size(); i++) {
                        PermissionApi.PermissionEntity entityTemp=(PermissionApi.PermissionEntity) dataSource.get(i);
                        if(entityTemp.isSelected()){
                            if(TextUtils.isEmpty(permissions)){
                                permissions += entityTemp.getPermissionId();
                            }else{
                                permissions += "," + entityTemp.getPermissionId();
                            }
                        }
                    }
                    // Sends operation code 3 with the joined permissions and the current remark;
                    // the response comes back tagged "113".
                    OperatorApi api=OperatorApi.operateMember(this, managersEntity.getLockSn(), managersEntity.getUserId(),
                            permissions, 3, remark.getEditableText().toString());
                    api.setTag("113");
                    ApiClient.postRequestNoCache(this, api);
                }
                break;
            case R.id.btn_right_two:
                if(!ButtonUtils.isFastDoubleClick(R.id.btn_right_two)){
                    LoadingStaticDialog.showLoadingDialog(Activity_GEditMember.this, getResources().getString(R.string.two_89));
                    startTimer1();
                    missDialog = true;
                    // Sends operation code 2 with an empty permission string; its success response
                    // (tag "112") shows the delete-success toast.
                    OperatorApi api=OperatorApi.operateMember(this, managersEntity.getLockSn(), managersEntity.getUserId(),
                            "", 2, remark.getEditableText().toString());
                    api.setTag("112");
                    ApiClient.postRequestNoCache(this, api);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object,String TAG, int actionID) {
        super.networkCodeSuccessDealWithModel(object,TAG,actionID);
        // Permission list response: entries are filtered by the enable flags, pre-selected when
        // the member already holds them, and appended to dataSource.
        if(TAG!=null&&TAG.equals("111")){
            List<PermissionApi.PermissionEntity> tempList=PermissionApi.getEntityFromNet(object);
            for (int i = 0; i < tempList.size(); i++) {
                PermissionApi.PermissionEntity entity=tempList.get(i);
                // Each false flag hides exactly one id: room manage 1, record 3, finger 4, pwd 5,
                // set 7, share OTP link 8. For example, with isEnableFinger false, an entity with
                // id "4" is skipped and never shown.
                if (!isEnableRoomManage && "1".equals(entity.getPermissionId())){
                    continue;
                }else if (!isEnableRecord && "3".equals(entity.getPermissionId())){
                    continue;
                }else if (!isEnableFinger && "4".equals(entity.getPermissionId())){
                    continue;
                }else if (!isEnablePwd && "5".equals(entity.getPermissionId())){
                    continue;
                }else if (!isEnableSet && "7".equals(entity.getPermissionId())){
                    continue;
                }else if (!isEnableShareOTPlink && "8".equals(entity.getPermissionId())){
                    continue;
                }
                // Pre-selects an entry when the member's permissions contain its id.
                if(managersEntity!=null&&managersEntity.getPermissions()!=null&&managersEntity.getPermissions().contains(entity.getPermissionId())){
                    entity.setSelected(true);
                }
                dataSource.add(entity);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else if(TAG!=null&&TAG.equals("112")){
            // Clears missDialog and stops the timer before closing, so the timeout toast cannot
            // appear afterwards.
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
            XToastUtil.showToast(Activity_GEditMember.this, R.string.toast_delete_success);
            // Posts event code 10010 on EventBus before finishing; the save branch below does the
            // same but shows no toast.
            EventBus.getDefault().post(new ZEventEntity(10010));
            finish();
        }else if(TAG!=null&&TAG.equals("113")){
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
            EventBus.getDefault().post(new ZEventEntity(10010));
            finish();
        }
    }

    public void startTimer1() {
        stopTimer1();
        // Counts down 60,000 ms with 1-second ticks; onTick does nothing, so only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Acts only if no success response arrived within the 60 seconds: it dismisses the
                // dialog and shows string two_15.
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
        // The null check lets this run before any timer exists, for example from onDestroy or the
        // first startTimer1 call.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so onFinish cannot touch the dialog or resources after the activity is
        // destroyed.
        stopTimer1();
        super.onDestroy();
    }
}
