/*
 * Shows a time value fetched for a lock, identified by the lockSn extra, formatted into groups of
 * digits. Each onStart with a network available sends an OtpTimeApi request tagged "113".
 * networkCodeSuccessDealWithModel sorts replies by reqCode: login and third-party login replies
 * save the user's session, and "113" fills the time view. The failure and invalid-session handlers
 * finish any refresh in progress, then show a message, a login or version dialog, or the login
 * screen. Events 10016 and 10007 close the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OtpTimeApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_PwdModel extends ZBaseActivity {
    @BindView(R.id.detail_back)
    LinearLayout detail_back;
    private Mydevice lock;
    private String lockSn;
    /**
     * onStart asks for the time only while this is true and a network is reachable.
     */
    private boolean network = true;
    private static final String TAG = "airbnk";

    private static int REQUEST_ENABLE_BT = 1111;
    private String otpsninfo;

    /**
     * Request code used for the runtime location permission request in onCreate.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    @BindView(R.id.box_time)
    TextView time;
    private String password;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_synctime);
        super.onCreate(savedInstanceState);
        // 去除状态栏背景色
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android 6.0, so the request is made only there
            // and only while coarse location is not granted.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        initView();
    }

    private void initView() {
        detail_back = (LinearLayout) findViewById(R.id.detail_back);
        // Both extras come from the launching intent and are null if it did not set them. lockSn
        // is sent with every time request.
        otpsninfo = getIntent().getStringExtra("otpsninfo");
        Log.e(TAG, "otpsninfo:1" + otpsninfo);
        time = (TextView) findViewById(R.id.box_time);
        lockSn = getIntent().getStringExtra("lockSn");

        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getOtptime() {
        OtpTimeApi apiRequest = OtpTimeApi.getOtptime(this, lockSn);
        // networkCodeSuccessDealWithModel matches this tag, "113", to recognise the time reply.
        apiRequest.setTag("113");
        ApiClient.getRequestNoCache(this, apiRequest);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request runs in onStart rather than onCreate, so the time is fetched again each time
        // the screen becomes visible.
        if (network && isNetworkAvailable(Activity_PwdModel.this)) {
            getOtptime();
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity zEventEntity) {
        handleEvent(zEventEntity);
        // Either of these events closes the screen.
        if (zEventEntity.requestCode == 10016) {
            finish();
        } else if (zEventEntity.requestCode == 10007) {
            finish();
        }else if (zEventEntity.requestCode == 10041) {
            if (zEventEntity.getData()!=null){
                if (zEventEntity.getData().equals("0")){
                }
            }
        }else if (zEventEntity.requestCode == 10015) {
            zEventEntity.getData();
        }
    }


    @Override
    public void networkCodeSuccessDealWithModel(Object response, String reqCode, int link) {
        if (reqCode != null) {
            if (reqCode.equals("100001")) {
                // A login reply ends any auto-login in progress before the token is saved.
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                boolean canSave = UserProfileApi.loginEntitySaveToken(Activity_PwdModel.this, response);
                // The login dialog closes only if the reply yielded a token that could be saved.
                if (canSave) {
                    StaticLoginDialog.dismissLoginDialog(this);
                }
                return;

            } else if (reqCode.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                ThirdUserProfileApi.ThirdUserProfile thirdUserProfile = ThirdUserProfileApi.getEntitySuccessFromNet(this, response);
                if (thirdUserProfile != null) {
                    // Binding value 1 opens BundleActivity with the openId from the base class and
                    // type 3. Value 2 with user info stores the profile plus its unionId, userId
                    // and token, then closes the login dialog. Any other value does nothing.
                    if (thirdUserProfile.getBinding() == 1) {
                        Intent intent = new Intent(Activity_PwdModel.this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else if (thirdUserProfile.getBinding() == 2) {
                        if (thirdUserProfile.getUserInfo() != null) {
                            UserProfileApi.save(this, thirdUserProfile.getUserInfo());
                            UserProfileApi.UserProfileEntity userProfileEntity = thirdUserProfile.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userProfileEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userProfileEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userProfileEntity.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
                return;

            }
        }
        if (reqCode!=null&&reqCode.equals("113")){
            OtpTimeApi.OtpTimeEntity modelFromNet = OtpTimeApi.getModelFromNet(response);
            if (modelFromNet!=null){
                String time1 = modelFromNet.getTime();
                // Only a 14-character time is shown, split 4/4/4/2. For example, "12345678901234"
                // becomes "1234 5678 9012 34". Any other length leaves the view unchanged.
                if (time1!=null&&time1.length()==14){
                    String time_1=time1.substring(0, 4)+" "+time1.substring(4, 8)+" "+time1.substring(8, 12)+" "+time1.substring(12);
                    time.setText(time_1);
                }
            }
        }



    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String msg, String reqCode) {
        // Any pull-to-refresh or load-more still running is ended, so the list does not keep
        // spinning after an error.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        XToastUtil.showToast(this, msg);
        // A failure on any of the three login request codes signs the user out and opens the login
        // screen. Other failures show the error state.
        if (reqCode != null && (reqCode.equals("100001") ||
                reqCode.equals("100002") || reqCode.equals("100003"))) {
            if (StaticLoginDialog.isAutoLogin) {
                StaticLoginDialog.isAutoLogin = false;
            }
            PreferenceHelper.logOff(this);
            Intent intent = new Intent(this, LoginIndexActivity.class);
            startActivity(intent);
        } else {

            showError();
        }
    }

    @Override
    public void networkCodeLoginInvalid(String msg) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // The stored token is overwritten with "0000" before the login dialog opens.
        PreferenceHelper.saveToken("0000");
        StaticLoginDialog.showToLoginDialog(this, this);

        showError();
    }

    @Override
    public void networkCodeVersionInvalid(String msg) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // Opens the version dialog after the refresh indicators are stopped.
        StaticLoginDialog.showToVersionDialog(this);

        showError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed to the base class, whose return
        // value is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
