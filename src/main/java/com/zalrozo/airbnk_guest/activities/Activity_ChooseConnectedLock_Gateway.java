/*
 * Lets the user pick locks to associate with a gateway and notifies the server for each pick.
 * loadData fetches the gateway's sub-device list (type 2, tag "123") into a
 * GatewayConnectedLockAdapter. The add button reads the chosen entries, shows a loading dialog,
 * starts a 60 second timer and posts one notice per lock tagged "112". Each "112" success raises
 * foot, and when foot reaches size the dialog closes and the screen finishes; if the timer ends
 * first, the dialog closes with a timeout message. size, foot and missDialog are shared by the
 * click handler, the callback and the timer.
 */
package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.GatewayConnectedLockAdapter;
import com.zalrozo.airbnk_guest.models.AllSubdevicesApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;

public class Activity_ChooseConnectedLock_Gateway extends ZBaseActivity {
    private String sn;
    private String snName;
    private String lockType;
    private RecyclerView recyclerView;
    private GatewayConnectedLockAdapter adapter;

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_add)
    TextView add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gateway_chooselock);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        sn = this.getIntent().getStringExtra("sn");
        snName = this.getIntent().getStringExtra("snName");
        lockType = this.getIntent().getStringExtra("lockType");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initView();
    }

    /**
     * Number of notices sent by the last add click; the "112" replies are counted against it.
     */
    private int size;
    /**
     * Count of successful "112" replies so far; reset to 0 on completion or timeout.
     */
    private int foot;
    private CountDownTimer countDownTimer;
    /**
     * True while the loading dialog is shown for a pending batch; it lets onResume restart the
     * timer and lets the timer's finish decide whether to report a timeout.
     */
    private boolean missDialog;
    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first list reply there is no adapter, so a click does nothing.
                if (adapter == null)
                    return;
                List<AllSubdevicesApi.AllSubdevicesEntity> listAdded = adapter.getListAdded();
                size = listAdded.size();
                if (size == 0){
                    XToastUtil.showToast(Activity_ChooseConnectedLock_Gateway.this, Activity_ChooseConnectedLock_Gateway.this.getResources().getString(R.string.two_92));
                    return;
                }
                // The timer starts before the requests go out, so even a reply that never arrives
                // ends the wait after 60 seconds.
                startTimer1();
                LoadingStaticDialog.showLoadingDialog(Activity_ChooseConnectedLock_Gateway.this, Activity_ChooseConnectedLock_Gateway.this.getResources().getString(R.string.two_89));
                missDialog = true;
                for (AllSubdevicesApi.AllSubdevicesEntity entity : listAdded) {
                    // Example: with three chosen locks, size is 3 and three requests are posted;
                    // the third successful reply makes foot equal 3 and closes the screen.
                    OperatorApi api = OperatorApi.noticeAfterAssociatedLock(Activity_ChooseConnectedLock_Gateway.this,1,sn,entity.getChildDeviceSn(),2,null,null,null,null);
                    api.setTag("112");
                    ApiClient.postRequestNoCache(Activity_ChooseConnectedLock_Gateway.this, api);
                }
            }
        });

        loadData();
    }

    public void startTimer1() {
        // Cancels any running timer first, so repeated starts never leave two timers firing.
        stopTimer1();
        // 60 000 ms in total with 1 000 ms ticks; the ticks are ignored and only onFinish acts.
        countDownTimer = new CountDownTimer(1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Acts only if the batch is still pending; a completed batch has already cleared
                // missDialog and cancelled the timer.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_ChooseConnectedLock_Gateway.this, Activity_ChooseConnectedLock_Gateway.this.getResources().getString(R.string.two_15));
                    stopTimer1();
                    missDialog = false;
                    foot = 0;
                }

            }
        }.start();

    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    @Override
    protected void loadData() {
        super.loadData();
        // Association type 2 is fixed here.
        AllSubdevicesApi allSubdevicesApi = AllSubdevicesApi.getAllSubdevices(this,sn, 2);
        allSubdevicesApi.setTag("123");
        ApiClient.getRequestNoCache(this,allSubdevicesApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object requestModel, String tag, int code) {
        if (tag != null && !TextUtils.isEmpty(tag)){
            if (tag.equals("123")){
                List<AllSubdevicesApi.AllSubdevicesEntity> allSubdevicesEntities = AllSubdevicesApi.getEntityFromNet(requestModel);
                adapter = new GatewayConnectedLockAdapter(this,allSubdevicesEntities);
                recyclerView.setAdapter(adapter);
                if (allSubdevicesEntities.size()>0){
                    showContent();
                }else {
                    showEmptyData();
                }
            }else if (tag.equals("112")){
                // Each successful "112" reply counts once; the dialog stays up until the count
                // equals size.
                foot++;
                if (size ==  foot){
                    missDialog = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    XToastUtil.showToast(this, this.getResources().getString(R.string.network_request_success));
                    foot = 0;
                    size = 0;
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause cancels the timer, so a pending batch gets a fresh 60 second wait when the
        // screen returns.
        if (missDialog) {
            startTimer1();
        }
        loadData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopTimer1();
    }
}
