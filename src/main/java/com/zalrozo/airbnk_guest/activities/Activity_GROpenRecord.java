/*
 * Shows a lock's open records one day at a time, with buttons to step to the previous or next day.
 * The lock serial, guest id, title and optional start and end bounds come from the launching
 * intent. initView picks the first day, and every day change then goes through changeCurrentDate,
 * which rebuilds startTime, updates the labels and button colors, and calls refreshData. loadData
 * sends startTime with the device's UTC offset in a request tagged "123", and the reply with that
 * tag replaces the list. The selected day lives in mYear, mMonth and mDay, which all the date
 * helpers share.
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
import com.zalrozo.airbnk_guest.holder.OpenRecordHolder;
import com.zalrozo.airbnk_guest.models.OpenRecordApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;
import com.zalrozo.wanney.library.modules.net_status.OnRetryListener;
import com.zalrozo.wanney.library.modules.net_status.StatusLayoutManager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class Activity_GROpenRecord extends ZBaseActivity {
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_last)
    TextView tvLast;

    private String lockSn;
    private String guestId;
    /**
     * Selected day, read and written by every date helper; mMonth is zero-based as in Calendar, so
     * 0 is the first month.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Selected day as year-month-day text, sent as the query day in loadData.
     */
    private String startTime;
    /**
     * Bounds in epoch milliseconds from the intent; 0, the default when the extra is missing,
     * means that side has no limit.
     */
    private long startChooseTime;
    private long endChooseTime;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // Runs before super.onCreate, so the base layout and statusLayoutManager already exist
        // when the base class's onCreate runs.
        initStatusLayout(R.layout.gm_activity_open_record);
        super.onCreate(pSavedInstanceState);
        ButterKnife.bind(this);

        lockSn = getIntent().getStringExtra("lockSn");
        guestId = getIntent().getStringExtra("guestId");
        String title = getIntent().getStringExtra("lockName");
        startChooseTime = getIntent().getLongExtra("startTime", 0L);
        endChooseTime = getIntent().getLongExtra("endTime", 0L);
        if (title != null)
            setTitle(title);
        else
            setTitle(getResources().getString(R.string.frag_open_record_title));
        initView();
    }

    private void initView() {
        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        adapter.bindHolder(new OpenRecordHolder(), dataSource);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Starts on today when there is no end bound or the end still lies ahead; only a past end
        // bound starts the view on that end day. Both branches end in changeCurrentDate, which
        // also triggers the first load.
        if (endChooseTime == 0L || isTodayEarly(endChooseTime)) {
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            changeCurrentDate();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endChooseTime);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            changeCurrentDate();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        Log.i(TAG, "startTime in loadData -> " + startTime);
        // startTime carries no zone, so the device's offset in seconds is sent with it. The tag
        // set next is what networkCodeSuccessDealWithModel matches to route the reply.
        OpenRecordApi openRecordApi = OpenRecordApi.getLockOpenHis(this, lockSn, 2, startTime, getCurrentTimeZone());
        openRecordApi.setTag("123");
        ApiClient.getRequestNoCache(this, openRecordApi);
    }

    // Current UTC offset in seconds, daylight saving included
    public static int getCurrentTimeZone() {
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        // Both fields are in milliseconds, so for example 3600000 + 3600000 gives 7200 seconds.
        return (zoneOffset + dstOffset) / 1000;
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object pObj, String pTag, int pEnum) {
        super.networkCodeSuccessDealWithModel(pObj, pTag, pEnum);
        // Replies with any other tag are left to the base class call above.
        if (pTag != null && !TextUtils.isEmpty(pTag)) {
            if (pTag.equals("123")) {
                OpenRecordApi.OpenRecordDetail model = OpenRecordApi.getModelFromNet(pObj);
                // The list is replaced with the filtered new rows. Content is shown when rows
                // remain; otherwise the empty view appears when page <= 1.
                if (dataSource.size() > 0)
                    dataSource.clear();
                model.filterInfoArray();
                dataSource.addAll(model.getInfo());
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (dataSource.size() > 0)
                    showContent();
                else if (page <= 1)
                    showEmptyData();
            }
        }
    }

    @Override
    protected void initStatusLayout(int pResId) {
        setContentView(R.layout.gm_activity_open_record_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(pResId)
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
                        // Retry shows the loading view and reloads the same selected day, since
                        // startTime is unchanged.
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
        mainLayout.addView(statusLayoutManager.getRootLayout());
    }

    @OnClick({R.id.tv_next, R.id.tv_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next: {
                nextDayAction();
                break;
            }
            case R.id.tv_last: {
                lastDayAction();
                break;
            }
        }
    }

    /**
     * Stops at the start bound's day when one is set; otherwise it goes back without limit.
     * Calendar.set keeps the current time of day and add rolls over month and year, so day 1 of
     * month index 2 becomes the last day of month index 1.
     */
    private void lastDayAction() {
        if (startChooseTime != 0L && equalsToTime(startChooseTime))
            return;
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    private void nextDayAction() {
        // The upper limit is today when there is no end bound or it lies in the future, and
        // otherwise the end bound's day; the step is refused once the selected day reaches that
        // limit.
        if (endChooseTime == 0L || isTodayEarly(endChooseTime)) {
            if (isCurrentDay())
                return;
        } else if (equalsToTime(endChooseTime))
            return;
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    private void changeCurrentDate() {
        // The month is shifted to one-based and both parts are zero-padded, so month index 2 and
        // day 5 give the suffix -03-05.
        startTime = mYear + (mMonth + 1 < 10 ? "-0" : "-") + (mMonth + 1) + (mDay < 10 ? "-0" : "-") + mDay;
        if (isCurrentDay())
            tvToday.setText(getResources().getString(R.string.act_my_call_device_today));
        else
            tvToday.setText(startTime);
        // Grays the next button with the same limit rule nextDayAction uses, and the previous
        // button at the start bound. The colors only signal the limit; the guards live in the
        // action methods.
        if (endChooseTime == 0L || isTodayEarly(endChooseTime)) {
            if (isCurrentDay())
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
            else
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
        } else {
            if (equalsToTime(endChooseTime))
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
            else
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
        }
        if (startChooseTime != 0L && equalsToTime(startChooseTime))
            tvLast.setTextColor(getResources().getColor(R.color.btnDisableColor));
        else
            tvLast.setTextColor(getResources().getColor(R.color.assistColorBlue));
        // Every date change shows the loading view and reloads the list for the new startTime.
        showLoadingView();
        Log.i(TAG, "startTime -> " + startTime);
        refreshData();
    }

    private boolean isCurrentDay() {
        Calendar caCurrent = Calendar.getInstance();
        int year = caCurrent.get(Calendar.YEAR);
        int month = caCurrent.get(Calendar.MONTH);
        int day = caCurrent.get(Calendar.DAY_OF_MONTH);
        if (year == mYear && month == mMonth && day == mDay)
            return true;
        else
            return false;
    }

    /**
     * True when pChooseTime falls on the selected day, comparing calendar fields in the default
     * zone, so any time of day on that date matches.
     */
    private boolean equalsToTime(long pChooseTime) {
        Calendar caDate = Calendar.getInstance();
        caDate.setTimeInMillis(pChooseTime);
        int year = caDate.get(Calendar.YEAR);
        int month = caDate.get(Calendar.MONTH);
        int day = caDate.get(Calendar.DAY_OF_MONTH);
        if (year == mYear && month == mMonth && day == mDay)
            return true;
        else
            return false;
    }

    // True when the current moment lies before the given time
    private boolean isTodayEarly(long pChooseTime) {
        Calendar caEnd = Calendar.getInstance();
        caEnd.setTimeInMillis(pChooseTime);
        Calendar caCurrent = Calendar.getInstance();
        Log.i(TAG, "caEnd.getTimeInMillis() -> " + caEnd.getTimeInMillis() + "\n" + "caCurrent.getTimeInMillis() -> " + caCurrent.getTimeInMillis());
        // Equal instants give false, so an end bound equal to now counts as past.
        if (caCurrent.compareTo(caEnd) < 0) {
            Log.i(TAG, "caCurrent.compareTo(caEnd) < 0 is true");
            return true;
        } else {
            Log.i(TAG, "caCurrent.compareTo(caEnd) < 0 is false");
            return false;
        }
    }
}
