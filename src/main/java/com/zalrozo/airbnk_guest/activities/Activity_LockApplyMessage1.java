/*
 * Lists access-request messages across all locks and can finish a third-party login started from
 * this screen. Each onResume sends one request tagged "113" with no lock filter, and the base
 * class routes the reply to networkCodeSuccessDealWithModel. That method picks a branch by tag: it
 * fills the list, or handles the tag "126" login reply. Event-bus messages either trigger
 * refreshData or carry a login code. The openId and mark fields carry state from the login request
 * to its reply.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.adapters.LockApplyMessageAdapter1;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_LockApplyMessage1 extends ZBaseActivity{
    @BindView(R.id.sharelock_back)
    LinearLayout sharelock_back;
    @BindView(R.id.record_title)
    TextView record_title;
    private RecyclerView recyclerView;
    private String lockName;
    /**
     * Uses the second entity type, parsed by getEntityFromNet1, to match the all-locks reply.
     */
    private List<LockApplyMessageApi.LockApplyMessageEntity1> dataS;
    private LockApplyMessageAdapter1 adapter;
    /**
     * Login type chosen in loginWithThirdParty; forwarded to BundleActivity or turned into the
     * saved login mode.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base onCreate already sees this layout, and before
        // binding so the required views exist.
        setContentView(R.layout.activity_lockapplymessage1);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Puts content under the status bar with dark icons; only available from API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        sharelock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up by hand since it is not a bound field.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        Log.i(TAG,"有网络,获取数据");
        super.loadData();
        // Requests messages for every lock, so no extras from the launching Intent are read.
        LockApplyMessageApi lockApplyMessageApi1= LockApplyMessageApi.getAllLockApplyMessage(this);
        // Tag checked in the success callback to route this reply to the list branch.
        lockApplyMessageApi1.setTag("113");
        ApiClient.getRequestNoCache(this,lockApplyMessageApi1);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object data, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(data, tag, requestCode);
        if (tag!=null){
            if (tag.equals("113")){
                Log.e(TAG,"data -> "+data);
                // A fresh adapter is built for each reply, so a reload replaces the whole list.
                dataS=LockApplyMessageApi.getEntityFromNet1(data);
                adapter=new LockApplyMessageAdapter1(this,dataS);
                recyclerView.setAdapter(adapter);
                // Chooses between the content and empty-data states by list size.
                if (dataS.size()>0){
                    showContent();
                }else {
                    showEmptyData();
                }
            }
            else if (tag.equals("126")){
                ThirdUserProfileApi.ThirdUserProfile data1 = ThirdUserProfileApi.getEntitySuccessFromNet(this, data);
                if (data1!=null){
                    // Binding 1 opens BundleActivity with the openId and type saved just before
                    // the request.
                    if (data1.getBinding() == 1){
                        Intent intent=new Intent(this,BundleActivity.class);
                        intent.putExtra("openId",openId);
                        intent.putExtra("type",mark);
                        startActivity(intent);
                    }else if(data1.getBinding() == 2&&data1.getUserInfo() != null){
                        UserProfileApi.save(this, data1.getUserInfo());
                        UserProfileApi.UserProfileEntity ent = data1.getUserInfo();
                        PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(ent.getUnionId()));
                        PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(ent.getUserId()));
                        PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(ent.getToken()));
                        Log.i("airbnk", "登录成功，unionId:"+ent.getUnionId()+";userId:"+ent.getUserId());
                        loginSuccess();
                    }
                }
            }
        }
    }
    /**=============================数据请求结束===========================**/
    private void loginSuccess(){
        LogMsg("userId -> "+ PreferenceHelper.getUserId());
        //保存登录方式：在原有登录方式的基础上，+2
        PreferenceHelper.saveLoginMode(mark+ 2);
        // Clears the back stack so MainActivity is the only screen left.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Pure delegation; all error handling stays in the base class.
     */
    @Override
    public void networkCodeFailureDealWithMsg(int status, String tag, String msg) {
        super.networkCodeFailureDealWithMsg(status, tag, msg);
    }

    @Override
    public void networkCodeLoginInvalid(String tag) {
        super.networkCodeLoginInvalid(tag);
    }

    @Override
    public void networkCodeVersionInvalid(String message) {
        super.networkCodeVersionInvalid(message);
    }

    /**========================事件总线和消息推送事件开始===========================**/
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        // Five event codes only reload the list.
        if(event.requestCode == 10016) {
            refreshData();
        }else if (event.requestCode == 10022){
            refreshData();
        }else if (event.requestCode == 10007) {
            refreshData();
        }else if (event.requestCode == 10041){
            refreshData();
        }else if (event.requestCode == 10015){
            refreshData();
        }else if (event.requestCode == 10008){
            Log.i("airbnk", "微信登录Activity_LockApplayMessage");
            // Code 10008 carries a String code; null stops the login.
            String code=(String) event.getData();
            if (code!=null){
                WXUserInfoEntity wxInfoEntity=WXUserInfoEntity.getEntityFromNet(this,code);
                // Proceeds only if a union id came back, always as type 1.
                if (wxInfoEntity.getUnionid()!=null){
                    Log.i(TAG,"wxInfoEntity.getUnionid() -> "+wxInfoEntity.getUnionid());
                    loginWithThirdParty(wxInfoEntity.getUnionid(), 1);
                }
            }
        }
    }
    private void loginWithThirdParty(String unionId, int type) {
        // Kept for the "126" reply, which may forward it.
        openId = unionId;
        mark = type;
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(this, unionId, type);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refetches, so the list reflects changes made elsewhere.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event-bus delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**========================事件总线和消息推送事件结束===========================**/
}
