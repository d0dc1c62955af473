/*
 * Shows a gateway's sensor records one day at a time. The chosen day lives in mYear, mMonth and
 * mDay. changeCurrentDate turns it into the startTime string, colours the labels and asks for a
 * refresh, and loadData then sends lockSn, startTime and the device's GMT offset under tag "123".
 * The previous and next labels move the day by one. The lower bound is the day of the intent's
 * startTime. The upper bound is the day of endTime once it has passed; with no endTime, or one
 * still ahead, the bound is today.
 */
package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.GateWaySenserRecordHolder;
import com.zalrozo.airbnk_guest.models.GatewayMessageApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.wanney.library.modules.net_status.OnRetryListener;
import com.zalrozo.wanney.library.modules.net_status.StatusLayoutManager;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_GateWaySenserRecord extends ZBaseActivity {

    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_today)
    TextView tvToday;
    private String lockSn;
    /**
     * mMonth is zero-based, so mMonth 8 becomes "-09" and mMonth 9 becomes "-10"; month or day
     * values below 10 get a leading zero.
     */
    private String startTime;//请求数据的时间,年-月-日

    /**
     * Both default to 0 when the intent lacks the extra, and 0 means that side has no bound.
     */
    private long startChooseTime;
    private long endChooseTime;

    int mYear;
    int mMonth;
    int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusLayout(R.layout.gm_activity_open_record);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        String lockName = getIntent().getStringExtra("lockName");
        startChooseTime = getIntent().getLongExtra("startTime", 0l);
        endChooseTime = getIntent().getLongExtra("endTime", 0l);


        if (lockName != null) {
            setTitle(lockName);
        } else {
            setTitle(getResources().getString(R.string.frag_open_record_title));
        }
        initView();
    }

    @Override
    protected void initStatusLayout(int contentResId) {
        // This replaces the base layout: the status layout's root is appended into
        // main_linear_layout, so gm_activity_open_record_base must contain that id. The retry
        // buttons show loading again and refresh the same day.
        setContentView(R.layout.gm_activity_open_record_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)//初始化
                .contentView(contentResId)//内容view
                .emptyDataView(R.layout.view_empty_list)//空数据view
                .errorView(R.layout.view_network_failed)//请求错误view
                .loadingView(R.layout.view_loading_data)//加载中view
                .netWorkErrorView(R.layout.view_network_error)//网络错误的view
                .netWorkErrorRetryViewId(R.id.btn_retry)//网络错误重试view的id
                .emptyDataRetryViewId(R.id.btn_retry)//空数据重试view的id
                .errorRetryViewId(R.id.btn_retry)//请求错误重试view的id
                .onRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
        linearLayout.addView(statusLayoutManager.getRootLayout());
    }

    private void initView() {
        mRecyclerView.getAdapter().bindHolder(new GateWaySenserRecordHolder(), dataSource);
        // The check avoids registering twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //Calendar用于存储日期对象
        if(endChooseTime == 0l || isTodayEarly(endChooseTime))
        {
            // Reached when there is no end time or it is still ahead of now, so the first day
            // shown is today.
            Calendar ca = Calendar.getInstance();
            mYear = ca.get(Calendar.YEAR); //获取年月日
            mMonth = ca.get(Calendar.MONTH);//获取月份，0表示1月份
            mDay = ca.get(Calendar.DAY_OF_MONTH);
            changeCurrentDate();
        }
        else
        {
            // The end time has passed, so the first day shown is the end time's day, which is also
            // the upper bound.
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(endChooseTime);
            mYear = ca.get(Calendar.YEAR); //获取年月日
            mMonth = ca.get(Calendar.MONTH);//获取月份，0表示1月份
            mDay = ca.get(Calendar.DAY_OF_MONTH);
            changeCurrentDate();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        Log.i(TAG, "startTime in loadData -> " + startTime);
        GatewayMessageApi gatewayMessageApi = GatewayMessageApi.getGatewayMessageList(this, lockSn,
                startTime, getCurrentTimeZone());
        gatewayMessageApi.setTag("123");
        ApiClient.getRequestNoCache(this, gatewayMessageApi);
    }

    /**
     * 获取当前时区相对GMT的偏移（秒）
     */
    public static int getCurrentTimeZone() {
        // Both offsets are in milliseconds and are summed before converting to seconds. At UTC+8
        // without daylight saving this gives 28800000 / 1000 = 28800; at UTC-5 with one hour of
        // daylight saving it gives (-18000000 + 3600000) / 1000 = -14400.
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        return (offset + dstOffset) / 1000;
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        if (tag != null && !TextUtils.isEmpty(tag) && tag.equals("123")) {
            // When both the current list and the response are empty, the empty view appears only
            // on the first page. When either holds entries, the old rows are replaced by the
            // response.
            List<GatewayMessageApi.GatewayMessage> entities = GatewayMessageApi.getEntityFromNetList(model);
            if (dataSource.size() <= 0 && entities.size() <= 0) {
                if (page <= 1 && entities.size() <= 0) {
                    showEmptyData();
                }
            } else {
                if (dataSource.size() > 0) {
                    dataSource.clear();
                }
                showContent();
                dataSource.addAll(entities);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

    }

    @OnClick({R.id.tv_next, R.id.tv_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                lastDayAction();
                break;
            case R.id.tv_next:
                nextDayAction();
                break;
        }
    }

    /**
     * 上一天的时间
     */
    private void lastDayAction() {
        // Going back stops once the chosen day matches startChooseTime's calendar day; the time of
        // day is ignored.
        if(startChooseTime != 0l && equalsToTime(startChooseTime))
        {
            return;
        }
        Calendar cad = Calendar.getInstance();
        // set keeps the current time of day, and add handles rollover: day 1 of month 0 moved back
        // one gives day 31 of month 11 of the year before.
        cad.set(mYear, mMonth, mDay);
        cad.add(Calendar.DAY_OF_MONTH, -1);
        mYear = cad.get(Calendar.YEAR); //获取年月日
        mMonth = cad.get(Calendar.MONTH);//获取月份，0表示1月份
        mDay = cad.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    /**
     * 到下一天的时间
     */
    private void nextDayAction() {

        // The upper bound is the end time's day once that time has passed; otherwise it is today,
        // so a future end time still stops paging at today.
        if(endChooseTime != 0l && !isTodayEarly(endChooseTime))
        {
            if(equalsToTime(endChooseTime))
            {
                return;
            }
        }
        else
        {
            if(isCurrentDay())
            {
                return;
            }
        }
        Calendar cad = Calendar.getInstance();
        cad.set(mYear, mMonth, mDay);
        cad.add(Calendar.DAY_OF_MONTH, 1);
        mYear = cad.get(Calendar.YEAR); //获取年月日
        mMonth = cad.get(Calendar.MONTH);//获取月份，0表示1月份
        mDay = cad.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }


    /**
     * 更改日期
     */
    private void changeCurrentDate() {
        // Example: mMonth 2 and mDay 5 give mYear followed by "-03-05".
        startTime = mYear +
                ((mMonth + 1) < 10 ? "-0" : "-") + (mMonth + 1) +
                (mDay < 10 ? "-0" : "-") + mDay;
        if(isCurrentDay())
            tvToday.setText(getResources().getString(R.string.act_my_call_device_today));
        else
            tvToday.setText(startTime);

        // The next label turns grey under exactly the same conditions that make nextDayAction
        // return early, so its colour shows whether the click will have any effect.
        if(endChooseTime != 0l && !isTodayEarly(endChooseTime))
        {
            if(equalsToTime(endChooseTime))
            {
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
            }
            else
            {
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
            }
        }
        else
        {
            if(isCurrentDay())
            {
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
            }
            else
            {
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
            }
        }

        // This mirrors the check in lastDayAction, so the previous label turns grey on the first
        // allowed day.
        if(startChooseTime != 0l && equalsToTime(startChooseTime))
        {
            tvLast.setTextColor(getResources().getColor(R.color.btnDisableColor));
        }
        else
        {
            tvLast.setTextColor(getResources().getColor(R.color.assistColorBlue));
        }
        // Every date change, including the first in initView, shows the loading view and refreshes
        // the list for the new startTime.
        showLoadingView();
        Log.i(TAG, "startTime -> " + startTime);
        refreshData();
    }


    /**
     * 判断是否是当前日期
     */
    private boolean isCurrentDay() {
        // Only year, month and day in the default time zone are compared; the time of day has no
        // effect.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        if (year == mYear && month == mMonth && day == mDay) {
            return true;
        }
        return false;
    }

    /**
     * 判断给定时间是否与所选日期为同一天
     */
    private boolean equalsToTime(long time) {
        // The given instant is reduced to its calendar day in the default time zone before it is
        // compared with the chosen day.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        if (year == mYear && month == mMonth && day == mDay) {
            return true;
        }
        return false;
    }


    /**
     * 判断当前时间是否早于给定时间
     * @param time 结束时间对应时间对象
     * @return true表示当前时间早于结束时间
     */
    private boolean isTodayEarly(long time) {
        // Unlike the day checks, this compares whole instants. An end time later today returns
        // true, so the upper bound stays today.
        Calendar caEnd = Calendar.getInstance();
        caEnd.setTimeInMillis(time);
        Calendar caCurrent = Calendar.getInstance();
        Log.i(TAG, "caEnd.getTimeInMillis() -> "+caEnd.getTimeInMillis()
        +"\ncaCurrent.getTimeInMillis() -> "+caCurrent.getTimeInMillis());
        // A negative compareTo means the current instant comes before the end instant.
        if(caCurrent.compareTo(caEnd) < 0)
        {
            Log.i(TAG, "caCurrent.compareTo(caEnd) < 0 is true");
            return true;
        }
        Log.i(TAG, "caCurrent.compareTo(caEnd) < 0 is false");
        return false;
    }
}
