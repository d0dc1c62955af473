/*
 * Login entry screen: it offers email, account, phone and third-party sign-in plus a link to the
 * user agreement, and exits the app on a double back press. Third-party login runs as a chain:
 * onEvent receives a code through EventBus under request code 10008, resolves it to a
 * WXUserInfoEntity, and loginWithThirdParty records openId and mark before sending a request
 * tagged "126". The reply reaches networkCodeSuccessDealWithModel, which either opens
 * BundleActivity with the recorded openId and mark or saves the user and calls loginSuccess. The
 * exit logic shares the static isExit flag with mHandler, which clears it after a delay.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.MyApp;
import com.zalrozo.airbnk_guest.activities.WebActivity;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.modules.location.LocationServe;
import com.zalrozo.wanney.library.util.PermissionUtil;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginIndexActivity extends ZBaseActivity {

    private IWXAPI api;

    /**
     * openId and mark are kept between request and reply, because the reply handler and
     * loginSuccess read them rather than receiving them as arguments.
     */
    private int mark;
    private String openId;

    /**
     * Static, so it is shared by every instance of this screen; exit() sets it and mHandler clears
     * it two seconds later.
     */
    private static boolean isExit = false; // 定义一个变量，来标识是否退出
    private LocationServe locationServe;
    /**
     * The single permission this screen asks for in onCreate and checks again in
     * onRequestPermissionsResult.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Created without a looper argument, so it runs on the thread that builds the activity, here
     * the main thread; every message clears isExit regardless of its what value.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 利用handler延迟发送更改状态信息
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_index);
        super.onCreate(savedInstanceState);
        // Binding attaches the @OnClick handlers through LoginIndexActivity_ViewBinding, which
        // looks up views in the decor view, so it must come after setContentView.
        ButterKnife.bind(this);

        PermissionUtil.initPermission(this, permissions);

        LinearLayout wxBtn = (LinearLayout) findViewById(R.id.login_index_btn_wechat);
        // The WeChat button is hidden, so its click case can only be reached while the view is
        // visible.
        wxBtn.setVisibility(View.GONE);

        Log.i(TAG, " PreferenceHelper.getUserId() -> " + PreferenceHelper.getUserId());

        //EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a repeated onCreate from registering this instance
            // twice, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void networkCodeSuccessDealWithModel(Object dataModel, String targetCode, int requestTag) {
        super.networkCodeSuccessDealWithModel(dataModel, targetCode, requestTag);
        // A null targetCode and any code other than "124" or "126" are ignored.
        if (targetCode != null) {
            switch (targetCode) {
                // Saves the profile only when both the wrapper and its user info are present;
                // otherwise the user simply stays on this screen.
                case "124": {
                    ThirdUserProfileApi.ThirdUserProfile userData =
                            ThirdUserProfileApi.getEntitySuccessFromNet(this, dataModel);
                    if (userData != null && userData.getUserInfo() != null) {
                        UserProfileApi.save(this, userData.getUserInfo());
                        UserProfileApi.UserProfileEntity user = userData.getUserInfo();
                        // unionId, userId and token are persisted before loginSuccess runs,
                        // because loginSuccess reads the user id back for its log line.
                        PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(user.getUnionId()));
                        PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(user.getUserId()));
                        PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(user.getToken()));
                        loginSuccess();
                    }
                }
                break;
                case "126": {
                    ThirdUserProfileApi.ThirdUserProfile userData =
                            ThirdUserProfileApi.getEntitySuccessFromNet(this, dataModel);
                    if (userData != null) {
                        // getBinding values other than 1 and 2 lead to no action.
                        if (userData.getBinding() == 1) { // 未绑定,
                            Intent it = new Intent(this, BundleActivity.class);
                            // wx
                            it.putExtra("openId", openId);
                            it.putExtra("type", mark);
                            startActivity(it);
                        } else if (userData.getBinding() == 2) { // 已绑定，自动登录
                            if (userData.getUserInfo() != null) {
                                UserProfileApi.save(this, userData.getUserInfo());
                                UserProfileApi.UserProfileEntity user = userData.getUserInfo();
                                PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(user.getUnionId()));
                                PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(user.getUserId()));
                                PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(user.getToken()));
                                Log.i("vendor","登录成功，unionId:"+user.getUnionId()+";userId:"+user.getUserId());
                                loginSuccess();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks every permission in this.permissions again regardless of requestCode or the
        // arrays passed in.
        PermissionUtil.isPermission(this, this.permissions, "定位权限");

    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());

        // Stores mark plus 2; the WeChat path passes mark 1, giving 3, while a "124" reply
        // arriving before any third-party request leaves mark at 0 and stores 2.
        PreferenceHelper.saveLoginMode(mark + 2); // 登录来源

        Intent it = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and drops the login screens
        // behind it, so back from MainActivity cannot return here.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(it);
        finish();
    }

    /**
     * 微信第三方登录切换回来时的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        Log.i(TAG, "微信第三方登录" + event.requestCode);
        switch (event.requestCode) {
            case 10008: // 微信第三方登录
                // An event with null data is ignored; non-null data is cast to String, so any
                // other type would throw here.
                if (event.getData() != null) {
                    String code = (String) event.getData();

                    WXUserInfoEntity wxInfoEntity = WXUserInfoEntity.getEntityFromNet(this, code);
                    // Login continues only when a union id is returned; that id is sent as the
                    // openId with mark 1.
                    if (wxInfoEntity.getUnionid() != null) {
                        Log.i(TAG, "wxInfoEntity.getUnionid() -> " + wxInfoEntity.getUnionid());
                        loginWithThirdParty(wxInfoEntity.getUnionid(), 1);
                    }
                }
                break;
        }
    }

    private void loginWithThirdParty(String openId, int mark) {
        this.openId = openId;
        this.mark = mark;
        // Tag "126" sends the reply to the matching case in networkCodeSuccessDealWithModel.
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(this, openId, mark);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }


    @OnClick({R.id.login_index_btn_wechat,
            R.id.login_index_btn_email,
            R.id.login_index_btn_account,
            R.id.login_index_btn_phone,
            R.id.login_index_user_contract})
    public void onViewClicked(View view) {
        // All five views in the @OnClick list share this method, so the view id decides which
        // branch runs.
        switch (view.getId()) {
            case R.id.login_index_btn_wechat:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
                break;
            case R.id.login_index_btn_email:
                startActivity(new Intent(this, LoginEmailActivity.class));
                break;
            case R.id.login_index_btn_account:
                startActivity(new Intent(this, LoginAccountActivity.class));
                break;
            case R.id.login_index_btn_phone:
                startActivity(new Intent(this, LoginPhoneActivity.class));
                break;
            case R.id.login_index_user_contract:
                Intent it = new Intent(this, WebActivity.class);
                it.putExtra("url", "http://app.vendor.example/m/userAgreement.html");
                it.putExtra("title", getResources().getString(R.string.act_login_user_contact));
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationServe != null) {
            locationServe = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called, so the default back handling does not run and exit()
        // alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Example: a press at 0 ms sets the flag, shows the toast and queues the reset for 2000
        // ms; a second press at 1500 ms finishes the activities, while one at 2500 ms finds the
        // flag cleared and starts over.
        if (!isExit) {
            isExit = true; // 准备退出
            XToastUtil.showToast(this,getResources().getString(R.string.toast_back_message));
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Finishes each activity held in MyApp's list, which closes the app's screens in one
            // step.
            for (Activity activity :
                    MyApp.getActivities()) {
                activity.finish();
            }
        }
    }


}
