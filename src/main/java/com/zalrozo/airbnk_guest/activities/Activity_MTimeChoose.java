/*
 * Lets the user pick a start time, an end time and a time zone for a lock, then hands the choice
 * back through EventBus. On creation it reads the lock serial and optional start/end timestamps
 * from the Intent and shows any times it was given. It also requests the lock's UTC time under tag
 * "114"; networkCodeSuccessDealWithModel stores the reply so the zone picker can use it. Each
 * picker is built lazily on first use and then reused, writing its result into a string field and
 * its TextView. Confirm checks that both strings are set and in order, posts them with the zone
 * text as a map, and closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.UTCTimeApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Activity_MTimeChoose extends ZBaseActivity {

    @BindView(R.id.start_container)
    LinearLayout startLayout;
    @BindView(R.id.end_container)
    LinearLayout endLayout;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.et_period)
    EditText etPeriod;

    /**
     * Built on the first start-time tap and reused afterward, so its date range and preselection
     * stay fixed to the Calendar passed on that first tap.
     */
    private DateTimePicker startPicker;
    /**
     * Text of the chosen start, null until it comes from the Intent timestamp or the picker;
     * confirm refuses to proceed while this or endTime is null.
     */
    private String startTime;
    private DateTimePicker endPicker;
    private String endTime;

    /**
     * Timestamp extras as received; 1 is the default getLongExtra returns when the extra is
     * absent, so 1 means no preset time.
     */
    private long startTimeStamp;
    private long endTimeStamp;

    private SinglePicker<String> timeZonePicker;
    /**
     * Lock time reply, kept only when its UTC time is non-zero; while it is null, tapping the zone
     * button with an empty field opens nothing.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;
    private String lockSn;
    /**
     * Chooses which event code confirm posts: 10032 when true, 10033 otherwise; it is false when
     * the extra is missing.
     */
    private boolean isDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate and before ButterKnife.bind, so the views
        // exist when bind looks them up.
        setContentView(R.layout.m_activity_time_choose);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // getUTCTime, called from initView, sends lockSn, so it must be read from the Intent
        // first.
        lockSn = getIntent().getStringExtra("lockSn");
        isDetail = getIntent().getBooleanExtra("isDetail",false);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        setTitle(R.string.act_guest_manage_time_choose_title);
        startTimeStamp = getIntent().getLongExtra("startTime", 1);
        endTimeStamp = getIntent().getLongExtra("endTime", 1);
        // Only a passed timestamp fills the start text and switches it to the main text color;
        // otherwise startTime stays null and the layout's text is left as it is.
        if (startTimeStamp != 1) {
            startTime = DataFactory.getStandardDate(startTimeStamp + "");
            tvStartTime.setText(startTime);
            tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
        }
        if (endTimeStamp != 1) {
            endTime = DataFactory.getStandardDate(endTimeStamp + "");
            tvEndTime.setText(endTime  );
            tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
        }
        getUTCTime();
    }

    private void getUTCTime() {
        // Tag "114" routes the reply to the matching branch in networkCodeSuccessDealWithModel;
        // the request is sent without cache.
        UTCTimeApi api = UTCTimeApi.getUtcTime(this, lockSn);
        api.setTag("114");
        ApiClient.getRequestNoCache(this, api);
    }

    private void startPickerShow(Calendar nowTime) {
        if (startPicker == null) { // 开始时间Picker
            startPicker = new DateTimePicker(this, 3);
            startPicker.setActionButtonTop(false);
            startPicker.setCanLoop(false);
            // Calendar.MONTH is zero-based while the picker takes 1 to 12, hence the +1: a March
            // date gives 2 + 1 = 3. The range starts today, so earlier dates cannot be picked.
            startPicker.setDateRangeStart(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH) + 1, nowTime.get(Calendar.DATE));
            startPicker.setDateRangeEnd(2029, 12, 31);
            // Preselects the current date and time, except that minute 0 becomes 1: at 14:00 the
            // wheels open on 14:01, at 14:07 on 14:07.
            startPicker.setSelectedItem(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH) + 1, nowTime.get(Calendar.DATE), nowTime.get(Calendar.HOUR_OF_DAY), nowTime.get(Calendar.MINUTE) == 0 ? nowTime.get(Calendar.MINUTE) + 1 : nowTime.get(Calendar.MINUTE));
            startPicker.setTimeRangeStart(0, 0);
            // The time wheels are bounded to 00:00 through 20:30.
            startPicker.setTimeRangeEnd(20, 30);
            startPicker.setCanLinkage(false);
            startPicker.setTitleText(R.string.act_note_choose_time);
            startPicker.setWeightEnable(true);
            startPicker.setWheelModeEnable(true);
            LineConfig config = new LineConfig();
            config.setColor(Color.BLUE);//线颜色
            config.setAlpha(120);//线透明度
            config.setVisible(true);
            startPicker.setLineConfig(config);
            startPicker.setLabel(null, null, null, null, null);
            startPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // Built as year-month-day hour:minute, the shape that confirm parses with the
                    // pattern "yyyy-MM-dd HH:mm".
                    startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                    tvStartTime.setText(startTime);
                    tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });
        }
        startPicker.show();
    }

    private void endPickerShow(Calendar nowTime) {
        if (endPicker == null) { // 结束日期Picker
            // Configured like the start picker, so both share today as the first date, the same
            // fixed last date and the 00:00 to 20:30 time bounds.
            endPicker = new DateTimePicker(this, 3);
            endPicker.setActionButtonTop(false);
            endPicker.setCanLoop(false);
            endPicker.setDateRangeStart(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH) + 1, nowTime.get(Calendar.DATE));
            endPicker.setDateRangeEnd(2029, 12, 31);
            endPicker.setSelectedItem(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH) + 1, nowTime.get(Calendar.DATE), nowTime.get(Calendar.HOUR_OF_DAY), nowTime.get(Calendar.MINUTE) == 0 ? nowTime.get(Calendar.MINUTE) + 1 : nowTime.get(Calendar.MINUTE));
            endPicker.setTimeRangeStart(0, 0);
            endPicker.setTimeRangeEnd(20, 30);
            endPicker.setCanLinkage(false);
            endPicker.setTitleText(R.string.act_note_choose_time);
            endPicker.setWeightEnable(true);
            endPicker.setWheelModeEnable(true);
            LineConfig config = new LineConfig();
            config.setColor(Color.BLUE);//线颜色
            config.setAlpha(120);//线透明度
            config.setVisible(true);
            endPicker.setLineConfig(config);
            endPicker.setLabel(null, null, null, null, null);
            endPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // Uses the same format as startTime so that confirm can parse both with one
                    // pattern.
                    endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    tvEndTime.setText(endTime);
                    tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });
        }
        endPicker.show();
    }

    private void initTimeZoneChoose(String timeZone) {
        if (timeZonePicker == null) {
            // Whole-hour offsets from -12 to +12, 25 entries; positive ones carry a "+", so
            // setSelectedItem needs that exact form, which is why the network reply is normalized.
            String[] timeZones = {"-12", "-11", "-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0",
                    "+1", "+2", "+3", "+4", "+5", "+6", "+7", "+8", "+9", "+10", "+11", "+12"};
            timeZonePicker = new SinglePicker<>(this, timeZones);
            timeZonePicker.setCanLoop(false);
            timeZonePicker.setTopBackgroundColor(0xFFEEEEEE);
            timeZonePicker.setTopHeight(50);
            timeZonePicker.setTopLineColor(0xFF33B5E5);
            timeZonePicker.setTopLineHeight(1);
            timeZonePicker.setTitleText(getString(R.string.act_note_choose_time));
            timeZonePicker.setTitleTextColor(0xFF999999);
            timeZonePicker.setTitleTextSize(12);
            timeZonePicker.setCancelTextColor(0xFF33B5E5);
            timeZonePicker.setCancelTextSize(13);
            timeZonePicker.setSubmitTextColor(0xFF33B5E5);
            timeZonePicker.setSubmitTextSize(13);
            timeZonePicker.setSelectedTextColor(0xFFEE0000);
            timeZonePicker.setUnSelectedTextColor(0xFF999999);
            timeZonePicker.setWheelModeEnable(false);
            LineConfig config = new LineConfig();
            config.setColor(Color.BLUE);//线颜色
            config.setAlpha(120);//线透明度
            timeZonePicker.setLineConfig(config);
            timeZonePicker.setItemWidth(200);
            timeZonePicker.setBackgroundColor(0xFFE1E1E1);
            // The preselection is applied only when the picker is first built; later calls with
            // another zone just show the existing picker.
            if (timeZone != null) {
                timeZonePicker.setSelectedItem(timeZone);
            } else {
                timeZonePicker.setSelectedItem("+8");
            }
            timeZonePicker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int position, String item) {
                    // The picked zone goes into the editable field, whose text confirm sends as
                    // timeZone.
                    etPeriod.setText(item);
                }
            });
        }
        timeZonePicker.show();
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        // Only the lock time request carries tag "114"; other tags are left to the base class.
        if (tag != null && (tag.equals("114"))) {
            UTCTimeApi.UTCTimeEntity modelFromNet = UTCTimeApi.getModelFromNet(model);
            // A reply with UTC time 0 is ignored, and any earlier timeEnt is kept.
            if (modelFromNet != null && modelFromNet.getUtcTime() != 0) {
                timeEnt = modelFromNet;
                // 正时区补上"+"号，与时区列表格式一致
                if (!timeEnt.getTimeZone().contains("-") && !timeEnt.getTimeZone().contains("+") && !timeEnt.getTimeZone().equals("0")) {
                    timeEnt.setTimeZone("+" + timeEnt.getTimeZone());
                }
            }
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_period, R.id.btn_end_time, R.id.btn_start_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Compares parsed timestamps, not the strings; equal start and end pass, and only
                // an end strictly before the start is rejected.
                if (startTime != null && endTime != null) {
                    // These locals shadow the timestamp fields, which keep the Intent values.
                    long startTimeStamp = DateConvertUtils.dateToTimeStamp(startTime, "yyyy-MM-dd HH:mm");
                    long endTimeStamp = DateConvertUtils.dateToTimeStamp(endTime, "yyyy-MM-dd HH:mm");
                    if (endTimeStamp < startTimeStamp) {
                        XToastUtil.showToast(this, R.string.toast_time_error);
                        return;
                    }

                    // The payload holds startTime, endTime and timeZone; timeZone is the field
                    // text, empty if nothing was picked or typed, passed through
                    // BaseApiEntity.getNetParaString.
                    Map<String,String> timeMap = new HashMap<>();
                    timeMap.put("startTime",startTime);
                    timeMap.put("endTime",endTime);
                    timeMap.put("timeZone", BaseApiEntity.getNetParaString(etPeriod.getText().toString()));

                    if (isDetail){
                        ZEventEntity eventEnt = new ZEventEntity(10032);
                        eventEnt.setData(timeMap);
                        EventBus.getDefault().post(eventEnt);
                    }else {
                        ZEventEntity eventEnt = new ZEventEntity(10033);
                        eventEnt.setData(timeMap);
                        EventBus.getDefault().post(eventEnt);
                    }


                    // The screen closes only after the event has been posted.
                    finish();
                } else {
                    XToastUtil.showToast(this, getString(R.string.toast_choose_time));
                }
                break;
            case R.id.btn_period:
                // With an empty field the picker opens on the lock's zone, but only once the UTC
                // reply has stored timeEnt. With text already present it is opened with null,
                // which preselects "+8" if this call creates the picker.
                if (etPeriod.getText().toString().length() == 0) {
                    if (timeEnt != null) {
                        String timeZone = timeEnt.getTimeZone();
                        initTimeZoneChoose(timeEnt.getTimeZone());
                    }
                } else {
                    initTimeZoneChoose(null);
                }
                break;
            case R.id.btn_start_time:
                // The picker is anchored at the current moment whether or not a start timestamp
                // was preset.
                if (startTimeStamp != 1) {
                    startPickerShow(Calendar.getInstance());
                } else {
                    startPickerShow(Calendar.getInstance());
                }
                break;
            case R.id.btn_end_time:
                // As with the start, the end picker is anchored at the current moment whether or
                // not an end timestamp was preset.
                if (endTimeStamp != 1) {
                    endPickerShow(Calendar.getInstance());
                } else {
                    endPickerShow(Calendar.getInstance());
                }
                break;
        }
    }
}
