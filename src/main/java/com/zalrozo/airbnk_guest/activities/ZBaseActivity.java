/*
 * Base activity that the app's screens extend, wiring shared setup, network result handling, login
 * follow-up, connectivity checks and Bluetooth/location permission helpers. onCreate records the
 * activity in MyApp's list, binds an optional toolbar and pull-to-refresh layout, and registers
 * with EventBus; onDestroy undoes the list entry and the registration. Refresh and load-more
 * gestures call refreshData and loadData, which subclasses fill in, and the network callbacks end
 * those gestures, advance page and route login-related tags. The openId field links the
 * third-party login request to its success handler, and page plus dataSource are the paging state
 * shared with subclasses.
 */
package com.zalrozo.airbnk_guest.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.NetworkHandlerContract;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.guideUtils.GuideUtils;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.Toolbar;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.activity.BaseActivity;
import com.zalrozo.wanney.library.modules.net_status.OnRetryListener;
import com.zalrozo.wanney.library.modules.net_status.StatusLayoutManager;
import com.zalrozo.wanney.library.util.NetworkUtils;
import com.zalrozo.wanney.library.util.StatusBarUtil;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives request results through the NetworkHandlerContract callbacks below; onClick is empty
 * here and only matters when a subclass overrides it.
 */
public class ZBaseActivity extends BaseActivity implements NetworkHandlerContract, View.OnClickListener {
    protected Toolbar toolbar;
    protected StatusLayoutManager statusLayoutManager;
    /**
     * Written by loginWithThirdParty and read back when the tag "100003" succeeds, so the bind
     * screen receives the same id that was sent.
     */
    protected String openId;
    /**
     * Count of successful responses since the last refreshData; refreshData resets it to 0 and
     * each success callback adds one.
     */
    protected int page=0;
    /**
     * Raw list that subclasses fill with loaded rows; refreshData clears it before reloading so a
     * refresh does not append to old rows.
     */
    protected List dataSource=new ArrayList();
    protected SmartRefreshLayout smartRefreshLayout;
    /**
     * Read only inside onCreate, so a subclass must set it in a field initializer or before
     * calling super.onCreate for load-more to be turned on.
     */
    protected boolean isFooterEnable=false;
    /**
     * Like isFooterEnable, only read during onCreate; setting it false before then leaves the
     * toolbar without the back arrow and up handling.
     */
    protected boolean isAutoBack=true;
    /**
     * Stays null until onCreate runs, so LogMsg called earlier would log under a null tag.
     */
    protected String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and removed in onDestroy, so the last entry is the newest
        // live activity; handleEvent relies on that order.
        MyApp.getActivities().add(this);
        super.onCreate(savedInstanceState);
        String temp=getClass().toString();
        // getClass().toString() gives "class com.zalrozo.airbnk_guest.activities.ZBaseActivity".
        // Cutting at the last dot gives ".ZBaseActivity", and removing the dot leaves
        // "ZBaseActivity" as the log tag.
        TAG=temp.substring(temp.lastIndexOf("."));
        TAG=TAG.replace(".","");
        // Looked up once, right after super.onCreate; if the layout with R.id.toolbar is not in
        // place yet it stays null and the toolbar setup is skipped.
        toolbar=findViewById(R.id.toolbar);
        if(toolbar != null)
        {
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.BLACK);
            if(isAutoBack)
            {
                toolbar.setBack(this);
                // The back drawable replaces the default up indicator; a missing action bar in the
                // try block is only printed, not rethrown.
                Drawable back=getResources().getDrawable(R.drawable.back);
                try
                {
                    getSupportActionBar().setHomeAsUpIndicator(back);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        StatusBarUtil.StatusBarLightMode(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registration here is paired with the isRegistered check in onDestroy, so each instance
        // receives ZEventEntity posts only while alive.
        EventBus.getDefault().register(this);
        // Optional refresh layout: screens without R.id.refresh_layout skip this block and every
        // later smartRefreshLayout null check.
        smartRefreshLayout=findViewById(R.id.refresh_layout);
        if(smartRefreshLayout != null)
        {
            ClassicsHeader header = new ClassicsHeader(this);
            smartRefreshLayout.setRefreshHeader(header);
            smartRefreshLayout.setEnableAutoLoadmore(true);
            smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                    refreshData();
                }
            });

            ClassicsFooter footer = new ClassicsFooter(this);
            int background=getResources().getColor(R.color.listBgColor);
            footer.setPrimaryColors(background,Color.BLACK);
            smartRefreshLayout.setRefreshFooter(footer);
            // Load-more follows isFooterEnable, while pull-to-refresh is always wired; a pull runs
            // refreshData and a load-more runs loadData.
            smartRefreshLayout.setEnableLoadmore(isFooterEnable);
            smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                    loadData();
                }
            });
        }
        // Below API 23 only StatusBarUtil sets the light status bar; from 23 the decor view flag
        // is also set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            View view=getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // 使用后，在布局中添加的是 statusLayoutManager.getRootLayout()
    protected void initStatusLayout(int viewId) {
        // Replaces the activity's layout with the list base layout, so the layout given by viewId
        // becomes the content state managed by statusLayoutManager rather than the direct content
        // view.
        setContentView(R.layout.m_activity_list_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
            .contentView(viewId)// 设置内容界面资源文件
            .emptyDataView(R.layout.view_empty_list)// 设置空数据界面资源文件
            .errorView(R.layout.view_network_failed)// 设置错误界面资源文件
            .loadingView(R.layout.view_loading_data)// 设置加载中界面资源文件
            .netWorkErrorView(R.layout.view_network_error)// 设置网络错误界面资源文件
            .netWorkErrorRetryViewId(R.id.btn_retry)// 设置网络错误重试按钮id
            .emptyDataRetryViewId(R.id.btn_retry)// 设置空数据重试按钮id
            .errorRetryViewId(R.id.btn_retry)// 设置错误重试按钮id
            .onRetryListener(new OnRetryListener() {
                @Override
                public void onRetry() {
                    // Retry shows the loading state first, which falls back to the network error
                    // view when offline, then reloads from page 0.
                    showLoadingView();
                    refreshData();
                }
            })
            .build();
        // The manager's root layout is appended into main_linear_layout, so
        // R.layout.m_activity_list_base must contain that id or this line throws.
        LinearLayout rootView=findViewById(R.id.main_linear_layout);
        rootView.addView(statusLayoutManager.getRootLayout());
    }

    protected void showEmptyData(){
        if(statusLayoutManager != null)
            statusLayoutManager.showEmptyData();
    }

    protected void showError(){
        if(statusLayoutManager != null)
            statusLayoutManager.showError();
    }

    protected void showContent(){
        if(statusLayoutManager != null)
            statusLayoutManager.showContent();
    }

    /**
     * Offline check comes first: with no connection it shows the network error view, or a toast
     * when no status layout exists, and never reaches the loading view.
     */
    protected void showLoadingView()
    {
        if(!NetworkUtils.isNetworkConnected(this))
        {
            if(statusLayoutManager != null)
                statusLayoutManager.showNetWorkError();
            else
                XToastUtil.showToast(this,R.string.network_no_net);
            return;
        }
        if(statusLayoutManager != null)
            statusLayoutManager.showLoading();
    }

    protected void showNetworkAlert() {
        DialogCommon dialog = new DialogCommon(this, new DialogUtils.OnResult()
        {
            @Override
            public void onResult(String obj) {
                // Only the result string "22222" opens airplane mode settings and then finishes
                // this activity; any other result, or null, just closes the dialog.
                if(obj != null && obj.equals("22222"))
                {
                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    startActivity(intent);
                    finish(); // 关闭activity
                }

            }
        });
        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
        dialog.setContent(getResources().getString(R.string.dialog_tips_network_failed));
        dialog.setRightBtnTitle(getResources().getString(R.string.network_to_setting));
        dialog.show();
    }

    protected void showBluetoothAlert() {
        DialogCommon dialog = new DialogCommon(this, new DialogUtils.OnResult()
        {
            @Override
            public void onResult(String obj) {
                // Same "22222" check as the network alert, but this activity stays open after the
                // Bluetooth settings screen starts.
                if(obj != null && obj.equals("22222"))
                {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
            }
        });
        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
        dialog.setContent(getResources().getString(R.string.dialog_tips_bluetooth_failed));
        dialog.setRightBtnTitle(getResources().getString(R.string.network_to_setting));
        dialog.show();
    }

    // 刷新数据
    protected void refreshData() {
        // Resets paging to the first page and empties dataSource, then delegates to loadData, so
        // subclasses put their request in loadData only.
        if(page != 0)
            page=0;
        if(dataSource != null && dataSource.size() > 0)
            dataSource.clear();
        loadData();
    }

    /**
     * Empty hook called by refreshData and by the load-more listener; subclasses issue their
     * request here using page.
     */
    protected void loadData() {
    }

    //----------Log-----------------//
    protected void LogMsg(String msg)
    {
        if(msg != null)
            Log.d(TAG,"LogMsg -> "+msg);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers hiding the soft keyboard of the focused view; the event is
        // always passed on to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();  /*隐藏软键盘*/
            if(v != null && v.getWindowToken() != null)
            {
                InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onTouchEvent(event);
    }
    //-----------------EventBus-------------//
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event)
    {
        // Delivered on the main thread by EventBus; subclasses override handleEvent and must call
        // super to keep the 10008 handling.
        handleEvent(event);
    }

    protected void handleEvent(ZEventEntity event)
    {
        // For requestCode 10008 only the activity whose class matches the last entry of MyApp's
        // list acts, so screens lower in the stack ignore the same post.
        if(event.requestCode == 10008)
        {
            List list=MyApp.getActivities();
            Activity lastAct=(Activity) list.get(list.size()-1);
            String lastActClassName=lastAct.getClass().getName();
            LogMsg("currentAct is -> "+getClass().getName());
            if(lastActClassName.equals(getClass().getName()))
            {
                LogMsg("lastActClassName -> "+lastActClassName);
                if(event.getData() != null)
                {
                    // The event data is cast to String and turned into a WXUserInfoEntity; a null
                    // unionid skips the login request.
                    WXUserInfoEntity entity=WXUserInfoEntity.getEntityFromNet(this,(String)event.getData());
                    if(entity.getUnionid() != null)
                    loginWithThirdParty(entity.getUnionid(),1);
                }
            }
        }
    }

    /**
     * Tags the request "100003" so networkCodeSuccessDealWithModel and
     * networkCodeFailureDealWithMsg can recognise its response, and stores openId for the bind
     * screen.
     */
    private void loginWithThirdParty(String openId,int type)
    {
        ThirdUserProfileApi api=ThirdUserProfileApi.loginByThird(this, openId,type);
        api.setTag("100003");
        this.openId=openId;
        ApiClient.getRequest(this, api);
    }

    //----------END ------------------//

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal mirrors the add in onCreate so the last-entry check in handleEvent never points
        // at a destroyed activity.
        MyApp.getActivities().remove(this);
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //--------------- Network Request Callback ----------------//
    @Override
    public void networkCodeCacheWithResponseObject(Object responseObject, String systemCode) {
    }

    @Override
    public void netWorkCodeHaveNewsDealWith(String systemCode, String message) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void networkCodeSuccessDealWithModel(Object responseObject, String systemCode, int totalPages) {
        // The loading dialog and any running refresh or load-more are ended before the tag is
        // examined, for every successful response.
        LoadingStaticDialog.loadDialogDismiss();
        if(smartRefreshLayout != null)
        {
            if(smartRefreshLayout.isRefreshing())
                smartRefreshLayout.finishRefresh();
            if(smartRefreshLayout.isLoading())
                smartRefreshLayout.finishLoadmore();
        }
        // Counts this response as one more page, login tags included; with isFooterEnable and
        // totalPages 3, the third success makes page 3 and marks load-more finished.
        page++;
        if(isFooterEnable)
            smartRefreshLayout.setLoadmoreFinished(page >= totalPages);
        if(systemCode == null) return;
        // Both login tags clear the auto-login flag; "100001" dismisses the login dialog only when
        // loginEntitySaveToken reports success.
        if(systemCode.equals("100001"))
        {
            if(StaticLoginDialog.isAutoLogin)
                StaticLoginDialog.isAutoLogin=false;
            if(UserProfileApi.loginEntitySaveToken(this,responseObject))
                StaticLoginDialog.dismissLoginDialog(this);
        }
        else if(systemCode.equals("100003"))
        {
            if(StaticLoginDialog.isAutoLogin)
                StaticLoginDialog.isAutoLogin=false;
            ThirdUserProfileApi.ThirdUserProfile entity=ThirdUserProfileApi.getEntitySuccessFromNet(this,responseObject);
            if(entity == null)
                return;
            // binding 1 opens BundleActivity with the stored openId and type 3; binding 2 saves
            // the profile, unionId, userId and token and closes the login dialog; other values do
            // nothing.
            if(entity.getBinding() == 1)// 未绑定
            {
                Intent intent=new Intent(this,BundleActivity.class);
                intent.putExtra("openId",openId);
                intent.putExtra("type",3);
                startActivity(intent);
            }
            else if(entity.getBinding() == 2) // 绑定
            {
                if(entity.getUserInfo() == null)
                    return;
                UserProfileApi.save(this,entity.getUserInfo());
                UserProfileApi.UserProfileEntity model=entity.getUserInfo();
                PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(model.getUnionId()));
                PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(model.getUserId()));
                PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(model.getToken()));
                StaticLoginDialog.dismissLoginDialog(this);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void networkCodeFailureDealWithMsg(int error, String message, String systemCode) {
        if(smartRefreshLayout != null)
        {
            if(smartRefreshLayout.isRefreshing())
                smartRefreshLayout.finishRefresh();
            if(smartRefreshLayout.isLoading())
                smartRefreshLayout.finishLoadmore();
        }
        // The server message is always shown as a toast, before the tag decides whether to leave
        // for the login page.
        XToastUtil.showToast(this,message);
        if(systemCode != null) // 登录相关错误时，进入登陆页面
        {
            // For login-related tags the method returns here after logging off and opening the
            // login page. The loading dialog is dismissed first; the error view below is not reached
            // on this path.
            if(systemCode.equals("100001") || systemCode.equals("100002") || systemCode.equals("100003"))
            {
                if(StaticLoginDialog.isAutoLogin)
                    StaticLoginDialog.isAutoLogin=false;
                PreferenceHelper.logOff(this);
                LoadingStaticDialog.loadDialogDismiss();
                startActivity(new Intent(this, LoginIndexActivity.class));
                return;
            }
            else if(systemCode.equals("10021"))
            {
                // A failure on the log upload tag sets need_upload_use_log, then falls through to
                // the shared dismiss and error view.
                GuideUtils.putBoolean(this,"need_upload_use_log",true);
            }
        }
        LoadingStaticDialog.loadDialogDismiss(); // 结束动画状态
        showError();
    }

    /**
     * 网络操作-系统回报用户token认证失败
     */
    @Override
    public void networkCodeLoginInvalid(String message)
    {
        if(smartRefreshLayout != null)
        {
            if(smartRefreshLayout.isRefreshing())
                smartRefreshLayout.finishRefresh();
            if(smartRefreshLayout.isLoading())
                smartRefreshLayout.finishLoadmore();
        }
        LoadingStaticDialog.loadDialogDismiss();
        // The stored token is overwritten with the constant shown before the login dialog opens,
        // so later requests stop sending the rejected token.
        PreferenceHelper.saveToken("0000");//在token无效的情况下，需要清楚本地存储的token
        StaticLoginDialog.showToLoginDialog(this,this);
        showError();
    }

    /**
     * 网络操作-系统回报版本错误，需要更新
     */
    @Override
    public void networkCodeVersionInvalid(String message)
    {
        if(smartRefreshLayout != null)
        {
            if(smartRefreshLayout.isRefreshing())
                smartRefreshLayout.finishRefresh();
            if(smartRefreshLayout.isLoading())
                smartRefreshLayout.finishLoadmore();
        }
        LoadingStaticDialog.loadDialogDismiss();
        // Same cleanup as the login case, but the version dialog is shown instead of the login
        // dialog.
        StaticLoginDialog.showToVersionDialog(this);
        showError();
    }

    /**
     * 上传日志信息到服务器 10021
     */
    private void uploadLogInfo(String info,String firstTag)
    {
        // Keeps the raw info under error_info, then uploads the stored mobile_info joined to it by
        // a newline, e.g. "A" and "B" give "A\nB"; the local TAG shadows the field, which this.TAG
        // still logs under.
        GuideUtils.putString(this,"error_info",info);
        String TAG=GuideUtils.getString(this,"mobile_info");
        TAG=TAG+"\n"+info;
        Log.e(this.TAG,"FILE String -> "+TAG);
        OperatorApi api=OperatorApi.writeUserLogInfo(this,TAG,firstTag);
        api.setTag("10021");
        ApiClient.postRequestNoCache(this,api);
    }

    @Override
    public void onClick(View v) {

    }

    //-------------语言设置------------//
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context built from the saved language is handed to super, so this activity's
        // resources use that language.
        Context context=LanguageUtil.attachBaseContext(newBase, PrefUtils.getLanguage(newBase));
        super.attachBaseContext(context);
    }
    //---------------------------------//


    //-------------网络情况监测-------------//
    private boolean checkNetworkStatus(NetworkInfo mNetworkInfo)
    {
       // True only when the state is CONNECTED and the network reports available; null,
       // DISCONNECTED and every other state give false.
       if (mNetworkInfo == null) {
            return false;
        }
        else if(mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            if(mNetworkInfo.isAvailable())
            {
                return true;
            }
        }
        else if(mNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED)
        {
            return false;
        }
        return false;

    }

  /**
   * Inner, non-static receiver so it can reach checkNetworkStatus and opreateAfterNetChanged on
   * the enclosing activity.
   */
  public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Below API 21 the wifi and mobile states are read but no branch acts on them, so
            // opreateAfterNetChanged is never called there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //获取手机的连接服务管理器，这里是连接管理器类
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (gprs == null) return;
                // 低版本只读取连接状态，不通知网络变化
                if (wifi.isConnected() && gprs.isConnected()) {
                    //wifi和移动网络都已连接
                } else if (wifi.isConnected() && !gprs.isConnected()) {
                    //wifi连接
                } else if (!wifi.isConnected()) {
                    //移动网络是否连接
                    gprs.isConnected();
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
               // On API 21 and above, only the CONNECTIVITY_CHANGE action is handled; its
               // NetworkInfo extra decides the flag passed to the hook.
               NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                boolean networkistrue=checkNetworkStatus(networkInfo);
                opreateAfterNetChanged(networkistrue);
            }
        }

    }
    /**
     * Empty hook receiving the result of checkNetworkStatus; subclasses override it to react to
     * connectivity changes.
     */
    public void opreateAfterNetChanged(boolean networkistrue) {
    }
    /**
     * Logs state and type of every network and returns true at the first CONNECTED one; a null
     * manager, null or empty array, or no connected network gives false.
     */
    public boolean isNetworkAvailable(Activity context) {
      ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // get all network info
          NetworkInfo[] info = connectivity.getAllNetworkInfo();
          if (info != null &&info.length>0) {
                for (int i = 0; i < info.length; i++) {
                    Log.i("网络：", i+"===状态==="+info[i].getState());
                    Log.i("网络：", i+"===类型==="+info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public boolean checkBluetoothtips() {
        boolean returntrue = false;
        // Throttles the Bluetooth prompt with a timestamp kept under BLUETOOTH_ADMINtime; an
        // absent or empty value is replaced by the fixed default shown.
        String a= PreferenceHelper.getKeystr("BLUETOOTH_ADMINtime");
        if(a == null || "".equals(a))
        {
            a = "1620000000000";
        }
        // True only when more than 3600000 ms, one hour, have passed since the stored time, e.g.
        // stored t and now t+3600001 returns true and stores now; a non-numeric stored value makes
        // Long.parseLong throw NumberFormatException.
        if(System.currentTimeMillis() - 3600000 > Long.parseLong(a))
        {
            PreferenceHelper.saveKeystr("BLUETOOTH_ADMINtime",System.currentTimeMillis()+"");
            returntrue = true;
        }
        return returntrue;
    }

    public boolean checkBluetoothState() {
        // Returns whether the device Bluetooth adapter is currently enabled.
        BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        boolean ishave = false;
        if(bluetoothAdapter.isEnabled())
        {
            ishave = true;
        }
        return ishave;
    }
    public void openBluetoothBle()
    {
        BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Nothing happens when Bluetooth is already on; on API 31 and above without
        // BLUETOOTH_CONNECT it returns without asking.
        if(!bluetoothAdapter.isEnabled())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return ;
                }
            }
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The system enable prompt reports back through onActivityResult with request code
            // 1111.
            startActivityForResult(enableBtIntent, 1111);
        }

    }
    public boolean checkpermissiontip() {
        boolean returntrue = false;
        // Same throttle as checkBluetoothtips but keyed on Locationpermissionstime with a 60000 ms
        // window, so it returns true at most once a minute.
        String a=PreferenceHelper.getKeystr("Locationpermissionstime");
        if(a == null || "".equals(a))
        {
            a = "1620000000000";
        }
        if(System.currentTimeMillis() - 60000 > Long.parseLong(a))
        {
            PreferenceHelper.saveKeystr("Locationpermissionstime",System.currentTimeMillis()+"");
            returntrue = true;
        }
        return returntrue;
    }
    public boolean checkSystemPermissionState() {
        // Below API 31 only fine location is required; from 31 BLUETOOTH_CONNECT must also be
        // granted for true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }else
        {
            return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;

        }
    }
    public int checkSystemPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

            // Below API 31 it requests fine location with code 2 and returns 2 when missing,
            // otherwise falls to the final return 0.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                return 2;
            }
        }
        else
        {
            // From API 31 the return value names the case: 0 when both are granted, 4 when both
            // are missing, 3 when only BLUETOOTH_CONNECT is missing, each asking for the missing
            // permissions.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                return 0;
            }else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT}, 4);
                return 4;
            }else  if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT}, 3);
                return 3;
            }else
            {
                // Remaining case, location missing while BLUETOOTH_CONNECT is granted: fine
                // location is requested with code 1 and the method returns 2.
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return 2;
            }
    }
      return 0;
    }
}
