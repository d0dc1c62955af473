/*
 * Scans for nearby Bluetooth devices through LockManager and lists them in a RecyclerView backed
 * by lockerModelsTemp. search destroys any current manager, then creates a new one on a worker
 * thread and starts a nearby search. Its callback replaces the list contents whenever a longer
 * list arrives. onStart, onResume after a pause, and the refresh and load-more hooks all clear the
 * list and call search again. onPause destroys the manager so that no scan runs in the background.
 */
package com.zalrozo.airbnk_guest.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.ScandeviceAdapter;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.SearchCallBack_nearby;
import com.zalrozo.blellib.datafactory.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class Activity_ScanDevice extends ZBaseActivity
{
    private static final String TAG = "Airbnk";
    /**
     * Held per instance so it goes away with the screen. Each new search destroys the previous
     * manager first.
     */
    private LockManager lockManager;
    /**
     * True from onPause until the next onStart or onResume, and tells onResume whether it must
     * restart the scan.
     */
    private boolean scanPaused;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    List<DeviceModel> lockerModelsTemp = new ArrayList<>();
    @BindView(R.id.back)
    LinearLayout back;
    private RecyclerView recyclerView;
    private ScandeviceAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_scandevice);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ScandeviceAdapter(this,lockerModelsTemp);
        recyclerView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // The dialog stays up until the callback first delivers a longer device list.
        LoadingStaticDialog.showLoadingDialog(this,getResources().getString(R.string.scanning));
        checkProcess();
        search();
    }
    /**
     * If Bluetooth is off, asks the user to turn it on with request code 111. onCreate calls
     * search right after this either way.
     */
    private void checkProcess()
    {
        Log.i(TAG, "--------  checkProcess  --------");

        //判断手机蓝牙是否开启
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (!bluetoothAdapter.isEnabled())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 111);
            return;
        }//请求打开 Bluetooth
    }
    private void search()
    {
        if (lockManager != null)
        {
            lockManager.destory();
        }
        // Looper.prepare runs on the new thread before the LockManager is created there, giving
        // that thread its own Looper.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                // Locking on the activity means overlapping searches create their managers one at
                // a time, and each destroys the manager the previous one left.
                synchronized (Activity_ScanDevice.this)
                {
                    if (lockManager != null)
                    {
                        lockManager.destory();
                    }
                    lockManager = new LockManager(Activity_ScanDevice.this, 60,true,"000000000");
                    lockManager.startScan_searchnearby(new SearchCallBack_nearby()
                    {
                        @Override
                        public void updateDevicesList(List<DeviceModel> mlockerModels)
                        {
                            Log.i(TAG, "lockerModelssIZE:"+mlockerModels.size()+";lockerModelsTempsize:"+lockerModelsTemp.size());
                            // Only a longer list replaces the shown one. If two devices are shown,
                            // an update with three replaces them, while an update with two or
                            // fewer is ignored, so the list never shrinks until it is cleared.
                            if (mlockerModels.size() > lockerModelsTemp.size())
                            {
                                LoadingStaticDialog.loadDialogDismiss();
                                if (smartRefreshLayout!=null)
                                {
                                    if(smartRefreshLayout.isRefreshing())
                                    {
                                        smartRefreshLayout.finishRefresh();
                                    }
                                    if(smartRefreshLayout.isLoading())
                                    {
                                        smartRefreshLayout.finishLoadmore();
                                    }
                                }
                                smartRefreshLayout.setLoadmoreFinished(true);
                                lockerModelsTemp.clear();
                                lockerModelsTemp.addAll(mlockerModels);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onSearchStopped(List<DeviceModel> mlockerModels)
                        {
                            Log.i(TAG, "onSearchStopped");
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Stops the scan when the screen leaves the foreground; onStart, or onResume when the screen
     * was only paused, starts a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Setting the flag before destroying the manager lets onResume know a scan was stopped
        // here.
        scanPaused = true;
        if (lockManager != null)
        {
            lockManager.destory();
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // After a full stop, onStart has already cleared the flag and started a search, so this
        // branch only runs when the screen was paused without being stopped. On first launch,
        // onCreate and then onStart each call search, and the second call destroys the first
        // manager.
        if (scanPaused)
        {
            scanPaused = false;
            LoadingStaticDialog.showLoadingDialog(this,getResources().getString(R.string.scanning));
            lockerModelsTemp.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
            search();
        }
    }

    @Override
    protected void loadData() {
        // Load-more and pull-to-refresh both restart the whole scan from an empty list rather than
        // adding results.
        super.loadData();
        if (lockManager != null)
        {
            lockManager.destory();
        }
        lockerModelsTemp.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        search();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        if (lockManager != null)
        {
            lockManager.destory();
        }
        lockerModelsTemp.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        search();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag here keeps the onResume that follows from starting a second search.
        scanPaused = false;
        LoadingStaticDialog.showLoadingDialog(this,getResources().getString(R.string.scanning));
        lockerModelsTemp.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        search();
    }
}
