/*
 * Base fragment for paged list screens. It subscribes each instance to the default EventBus from
 * onCreate to onDestroy. It hooks a pull-to-refresh layout inside rootView, so pulling down calls
 * refreshData and pulling up calls loadData, and it can wrap a content layout in switchable
 * loading, empty, error and no-network views. Its NetworkHandlerContract callbacks stop any
 * running refresh or load-more animation, advance the page counter and react to login and version
 * failures. Subclasses must build rootView, for example with initStatusLayout, and set
 * isFooterEnable before calling super.onCreateView, because both are read there.
 */
package com.zalrozo.airbnk_guest.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.NetworkHandlerContract;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.wanney.library.fragment.BaseFragment;
import com.zalrozo.wanney.library.modules.net_status.OnRetryListener;
import com.zalrozo.wanney.library.modules.net_status.StatusLayoutManager;
import com.zalrozo.wanney.library.util.NetworkUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZBaseFragment extends BaseFragment implements NetworkHandlerContract {

    protected Context attachContext;
    /**
     * Built in onCreateView from the runtime class, so each subclass logs under its own tag.
     */
    protected String TAG;
    protected boolean isVisible;
    protected Unbinder unbinder;
    protected View rootView;
    protected SmartRefreshLayout smartRefreshLayout;
    protected StatusLayoutManager statusLayoutManager;
    /**
     * Number of successful loads since the last refresh: refreshData resets it to 0, each success
     * callback adds one, and it is compared with totalPages to decide whether more pages remain.
     */
    protected int page = 0;
    /**
     * Raw list that refreshData empties before reloading.
     */
    protected List dataSource = new ArrayList();
    /**
     * Read in onCreateView to enable pull-up loading and in the success callback to mark the last
     * page, so it must be set before super.onCreateView runs.
     */
    protected boolean isFooterEnable = false;

    /**
     * Static, so one sensor manager and one shake listener are shared by every fragment instance
     * and outlive any single one.
     */
    public static SensorManager sensorManager;
    public static Fragment_MyDevice.ShakeSensorListener shakeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first stops a second register call for the same instance, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String currentFragmentClassString = getClass().toString();
        // getClass().toString() yields "class " plus the full name, and the substring keeps the
        // last dot, so "class a.b.ListFragment" gives ".ListFragment".
        TAG = currentFragmentClassString.substring(currentFragmentClassString.lastIndexOf("."));

        // Only runs when a subclass assigned rootView before calling this; otherwise no refresh
        // listeners or view bindings are set up.
        if (rootView != null) {
            smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
            if (smartRefreshLayout != null) {
                ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
                // Header and footer use the same two colours: list background for the bar and
                // black for its text.
                mClassicsHeader.setPrimaryColors(getResources().getColor(R.color.listBgColor), getResources().getColor(android.R.color.black));
                smartRefreshLayout.setRefreshHeader(mClassicsHeader);
                smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout mRefreshLayout) {
                        refreshData();
                    }
                });

                ClassicsFooter mClassicsFooter = new ClassicsFooter(getActivity());
                mClassicsFooter.setPrimaryColors(getResources().getColor(R.color.listBgColor), getResources().getColor(android.R.color.black));
                smartRefreshLayout.setRefreshFooter(mClassicsFooter);
                // Pull-up loading stays off unless a subclass set isFooterEnable earlier.
                smartRefreshLayout.setEnableLoadmore(isFooterEnable);
                smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout mRefreshLayout) {
                        loadData();
                    }
                });
            }
            // Binding after rootView exists lets the ButterKnife fields resolve; the Unbinder is
            // released in onDestroyView.
            unbinder = ButterKnife.bind(this, rootView);
        }

        Log.e(TAG, "in onCreateView()");
        // Returns whatever the library base class creates; rootView is used only for the lookups
        // above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Inflates the shared list layout as rootView and puts a StatusLayoutManager holding
     * contentLayout and the empty, failure, loading and no-network views into its
     * main_linear_layout. Call it from a subclass's onCreateView before super; the base layout
     * must contain main_linear_layout or addView fails on a null layout.
     */
    protected void initStatusLayout(int contentLayout, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.m_fragment_list_base, container, false);
        statusLayoutManager = StatusLayoutManager.newBuilder(getActivity())
                .contentView(contentLayout)
                .emptyDataView(R.layout.view_empty_list)
                .errorView(R.layout.view_network_failed)
                .loadingView(R.layout.view_loading_data)
                .netWorkErrorView(R.layout.view_network_error)
                .netWorkErrorRetryViewId(R.id.btn_retry)
                .emptyDataRetryViewId(R.id.btn_retry)
                .errorRetryViewId(R.id.btn_retry)
                .onRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();
        LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.main_linear_layout);
        mainLayout.addView(statusLayoutManager.getRootLayout());
    }

    /**
     * These show methods do nothing when initStatusLayout was never called, so fragments without
     * status views can call them without an error.
     */
    protected void showEmptyData() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyData();
        }
    }

    protected void showError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showError();
        }
    }

    protected void showContent() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
    }

    /**
     * Checks connectivity first: offline shows the no-network view, or a toast if there is no
     * status manager; online shows the loading view only when a manager exists.
     */
    protected void showLoadingView() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            if (statusLayoutManager != null) {
                statusLayoutManager.showNetWorkError();
            } else {
                XToastUtil.showToast(getActivity(), R.string.network_no_net);
            }
        } else {
            if (statusLayoutManager != null) {
                statusLayoutManager.showLoading();
            }
        }
    }

    protected void LogMsg(String message) {
        // Null messages are dropped instead of logged.
        if (message != null) {
            Log.d(TAG, "LogMsg -> " + message);
        }
    }

    /**
     * 当与父Activity关联时回调
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext = context;

    }


    /**
     * 当Fragment的可见状态发生变化时回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each switch to visible calls lazyLoad again, so a subclass that must load only once has
        // to track that itself.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 当Fragment的可见状态发生变化且要切换到可见状态时回调
     */
    private void onVisible() {
        lazyLoad();
    }

    /**
     * 当Fragment的可见状态发生变化且要切换到不可见状态时回调
     */
    private void onInvisible() {

    }

    /**
     * 延迟加载，需要在该方法内发起数据请求
     */
    protected void lazyLoad() {

    }

    protected void refreshData() {
        // Page and list are reset before loadData so the reload starts from the first page with no
        // stale rows.
        if (page != 0) page = 0;
        if (dataSource != null && dataSource.size() > 0) {
            dataSource.clear();
        }

        loadData();
    }

    /**
     * Empty here; subclasses override it to request data, and pull-up, refreshData and retry all
     * end up calling it.
     */
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Releases the ButterKnife bindings with the view, since the fragment instance can
            // outlive it.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer delivers events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void networkCodeSuccessDealWithModel(Object responseModel, String umengTag, int totalPages) {
        // Whichever of refresh or load-more is running is finished so its spinner does not stay;
        // the same steps open every callback below.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
        }
        // Every success counts, tagged ones included. With totalPages 3, after the first success
        // page is 1 and load-more stays open; after the third, 3 < 3 is false and load-more is
        // marked finished.
        page++;
        if (isFooterEnable && smartRefreshLayout != null)
            smartRefreshLayout.setLoadmoreFinished(page < totalPages ? false : true);

        // For tags "100001", "100002" and "100003" the auto-login flag is cleared and the response
        // goes to UserProfileApi.loginEntitySaveToken; the login dialog is dismissed only when
        // that call returns true.
        if (umengTag != null && umengTag instanceof String && (umengTag.equals("100001") || umengTag.equals("100002") || umengTag.equals("100003"))) {
            if (StaticLoginDialog.isAutoLogin) {
                StaticLoginDialog.isAutoLogin = false;
            }
            if (UserProfileApi.loginEntitySaveToken(getActivity(), responseModel)) {
                StaticLoginDialog.dismissLoginDialog(getActivity());
            }
        }
    }

    @Override
    public void networkCodeCacheWithResponseObject(Object responseModel, String umengTag) {
        if (umengTag != null && (umengTag.equals("100001") || umengTag.equals("100002") || umengTag.equals("100003"))) {
            return;
        }
    }

    @Override
    public void netWorkCodeHaveNewsDealWith(String newsInfo, String fromInfo) {

    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String message, String umengTag) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
        }
        // Every failure shows its message as a long toast except code 10021.
        if (code != 10021)
            XToastUtil.showToastlongtime(getActivity(), message);
        // Same three tags as on success: clear auto-login, log off through PreferenceHelper and
        // open LoginIndexActivity; any other failure switches the status view to the error state.
        if (umengTag != null && (umengTag.equals("100001") || umengTag.equals("100002") || umengTag.equals("100003"))) {
            if (StaticLoginDialog.isAutoLogin) {
                StaticLoginDialog.isAutoLogin = false;
            }
            PreferenceHelper.logOff(getActivity());
            startActivity(new Intent(getActivity(), LoginIndexActivity.class));
        } else {
            showError();
        }
    }

    @Override
    public void networkCodeLoginInvalid(String message) {
        Log.i("airbnk", "进到这里来了");
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
        }
        // The stored token is replaced with "0000" before any dialog appears.
        PreferenceHelper.saveToken("0000");
        // Fragment_Me gets neither dialog nor error view; every other subclass shows the login
        // dialog, passing itself, and then the error state.
        if (this instanceof Fragment_Me) {

        } else {
            StaticLoginDialog.showToLoginDialog(getActivity(), this);
            showError();
        }
    }

    @Override
    public void networkCodeVersionInvalid(String message) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
        }
        // Fragment_Me only gets a toast; other fragments show the version dialog and the error
        // view.
        if (this instanceof Fragment_Me) {

            XToastUtil.showToast(getActivity(), R.string.network_version_invalid);
        } else {
            StaticLoginDialog.showToVersionDialog(getActivity());

            showError();
        }
    }

    /**
     * Asks ConnectivityManager for every network entry, logging each one's state and type, and
     * returns true at the first in CONNECTED state; no manager, no entries or none connected gives
     * false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    Log.i("网络：", i + "===状态===" + info[i].getState());
                    Log.i("网络：", i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
