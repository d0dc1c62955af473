/*
 * Shows the access-request messages for one lock and can finish a third-party login started from
 * this screen. The lock serial and name come in through the launching Intent, and each onResume
 * sends a request tagged "113" for that serial. The base class's success callback hands the reply
 * to networkCodeSuccessDealWithModel, which picks a branch by tag. Event-bus messages either
 * trigger refreshData or carry a login code. That code leads to a request tagged "126", whose
 * reply either opens the binding screen or saves the session and restarts into MainActivity.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.adapters.LockApplyMessageAdapter;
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

public class Activity_LockApplyMessage extends ZBaseActivity{
    @BindView(R.id.sharelock_back)
    ImageView sharelock_back;
    @BindView(R.id.record_title)
    TextView record_title;
    private RecyclerView recyclerView;
    /**
     * lockSn keys the request and is passed to the adapter; lockName is only shown as the title.
     * Both are null if the launching Intent lacks the extra.
     */
    private String lockSn,lockName;
    private List<LockApplyMessageApi.LockApplyMessageEntity> dataS;
    private LockApplyMessageAdapter adapter;
    /**
     * Login type chosen in loginWithThirdParty, later forwarded to the binding screen or turned
     * into the saved login mode.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the base onCreate does with views
        // already sees this layout.
        setContentView(R.layout.activity_lockapplymessage);
        super.onCreate(savedInstanceState);
        // Fills the two @BindView fields; it must follow setContentView or the required views are
        // not found.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lays content under the status bar and switches status-bar icons to dark, which needs
            // API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        sharelock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent=getIntent();
        lockSn=intent.getStringExtra("lockSn");
        lockName=intent.getStringExtra("lockName");
        // A missing "lockName" extra leaves the title empty instead of failing.
        record_title.setText(lockName);
        // Located by hand because it is not one of the bound fields; it stays null until this line
        // runs.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        Log.i(TAG,"有网络,获取数据");
        super.loadData();
        // Built per call from the current lockSn, so a refresh always asks about the same lock
        // this screen was opened for.
        LockApplyMessageApi lockApplyMessageApi= LockApplyMessageApi.getLockApplyMessage(this,lockSn);
        // The tag is how the success callback tells this reply apart from the "126" login reply.
        lockApplyMessageApi.setTag("113");
        ApiClient.getRequestNoCache(this,lockApplyMessageApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object data, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(data, tag, requestCode);
        if (tag!=null){
            if (tag.equals("113")){
                Log.e(TAG,"data -> "+data);
                // Each reply builds a new adapter over the parsed list instead of updating the old
                // one, so the list is fully replaced on every reload.
                dataS=LockApplyMessageApi.getEntityFromNet(data);
                adapter=new LockApplyMessageAdapter(this,dataS,lockSn);
                recyclerView.setAdapter(adapter);
                // An empty list switches to the empty-data state; any entry shows the content.
                if (dataS.size()>0){
                    showContent();
                }else {
                    showEmptyData();
                }
            }
            else if (tag.equals("126")){
                ThirdUserProfileApi.ThirdUserProfile data1 = ThirdUserProfileApi.getEntitySuccessFromNet(this, data);
                if (data1!=null){
                    // Binding value 1 sends the user to BundleActivity with the stored openId and
                    // login type; loginWithThirdParty set both before sending the request.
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
        // NEW_TASK with CLEAR_TASK drops this screen and the rest of the back stack, leaving
        // MainActivity as the only activity.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * These overrides only delegate, so failure, invalid-login and version handling stay with the
     * base class.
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
        // Codes 10016, 10022, 10007, 10041 and 10015 all just reload the list.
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
            // For 10008 the event data must be a String; a null code skips login.
            String code=(String) event.getData();
            if (code!=null){
                WXUserInfoEntity wxInfoEntity=WXUserInfoEntity.getEntityFromNet(this,code);
                // Login continues only when the exchange yields a union id, and it always uses
                // type 1.
                if (wxInfoEntity.getUnionid()!=null){
                    Log.i(TAG,"wxInfoEntity.getUnionid() -> "+wxInfoEntity.getUnionid());
                    loginWithThirdParty(wxInfoEntity.getUnionid(), 1);
                }
            }
        }
    }
    private void loginWithThirdParty(String unionId, int type) {
        // Stored so the tag "126" reply can forward it to BundleActivity.
        openId = unionId;
        mark = type;
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(this, unionId, type);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means returning from another screen shows current messages.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**========================事件总线和消息推送事件结束===========================**/
}
