/*
 * Screen for sharing a lock. The user either picks a start and end time with two lazily built
 * date-time pickers or turns on the switch; send then opens Activity_Qrcode with both times and
 * the lock details taken from the launching intent. Picked times are kept as "yyyy-MM-dd HH:mm"
 * strings and turned into millisecond timestamps only on send, where an end before the start is
 * rejected. If either time is missing, send goes ahead only when the switch is on, and both times
 * are then passed as 0.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;

import java.util.Calendar;
import java.util.Date;

public class Activity_ShareLock extends AppCompatActivity {
  @BindView(R.id.tv_start_time)
  TextView tvStartTime;
  @BindView(R.id.tv_end_time)
  TextView tvEndTime;
  @BindView(R.id.btn_send)
  Button btnSend;
  @BindView(R.id.act_create_key_switch)
  Switch mySwitch;
  @BindView(R.id.sharelock_back)
  LinearLayout sharelock_back;

  private String startTimeStr;
  private String endTimeStr;
  private DateTimePicker endPicker;
  private DateTimePicker startPicker;
  private String snInfo;
  private String lockName;
  private String lockType;
  private String lockSn;
  private String lockType1;
  private String type;
  private boolean checked;
  /**
   * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
   */
  private static int OneDayMillSeconds = 24 * 60 * 60 * 1000;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_sharelock);
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    /**设置透明状态栏*/
    if (android.os.Build.VERSION.SDK_INT >= 23) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    sharelock_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity_ShareLock.this.finish();
      }
    });
    // All values come from the launching intent and may be null if an extra is absent. Only
    // lockSn, lockName, lockType and snInfo are forwarded on send.
    type = getIntent().getStringExtra("type");
    lockType1 = getIntent().getStringExtra("lockType");
    snInfo = getIntent().getStringExtra("snInfo");
    lockType = getIntent().getStringExtra("lockType");
    lockName = getIntent().getStringExtra("lockName");
    lockSn = getIntent().getStringExtra("lockSn");
    // The switch's layout state seeds checked, and the listener in initView keeps it in step after
    // that.
    checked = mySwitch.isChecked();
    initView();
  }

  private void initView() {
    mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;
      }
    });
  }

  @OnClick({R.id.btn_send, R.id.btn_start_time, R.id.btn_end_time})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_start_time:
        // The picker is built on the first click with now as its default. Later clicks reshow the
        // same picker, so it keeps the last selection.
        if (startPicker == null) {
          onStartTimePicker(Calendar.getInstance());
        } else {
          startPicker.show();
        }
        break;
      case R.id.btn_end_time:
        if (endPicker == null) {
          // default the end picker to 12:00 on the day after the start (or after today)
          if (startTimeStr != null) {
            // Example: a start on day D at 09:30 plus one day gives a date of D+1, and appending "
            // 12:00" yields D+1 at 12:00. The end picker is created only once, so changing the
            // start afterwards does not move this default.
            long convert = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
            long l = convert + OneDayMillSeconds;
            String timeStampToDate = DateConvertUtils.timeStampToDate(l, "yyyy-MM-dd");
            timeStampToDate += " 12:00";
            long dateToTimeStamp = DateConvertUtils.dateToTimeStamp(timeStampToDate, "yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateToTimeStamp);
            onEndTimePicker(calendar);
          } else {
            Calendar calendar = Calendar.getInstance();
            // With no start chosen, the same rule is applied to the current time instead: noon on
            // the following day.
            long time = new Date().getTime();
            time = time + OneDayMillSeconds;
            String timeStampToDate = DateConvertUtils.timeStampToDate(time, "yyyy-MM-dd");
            timeStampToDate += " 12:00";
            time = DateConvertUtils.dateToTimeStamp(timeStampToDate, "yyyy-MM-dd HH:mm");
            calendar.setTimeInMillis(time);
            onEndTimePicker(calendar);
          }
        } else {
          endPicker.show();
        }
        break;
      case R.id.btn_send:
        // These stay 0 when a time is missing and the switch is on, and Activity_Qrcode receives
        // them that way.
        long startTime = 0;
        long endTime = 0;
        if (endTimeStr != null && startTimeStr != null) {
          startTime = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
          endTime = DateConvertUtils.dateToTimeStamp(endTimeStr, "yyyy-MM-dd HH:mm");
          // Equal start and end times pass; only an end strictly before the start is refused.
          if (endTime < startTime) {
            XToastUtil.showToast(this, R.string.toast_time_error);
            return;
          }
        } else if (!checked) {
          XToastUtil.showToast(this, R.string.toast_choose_time);
          return;
        }
        Intent intent = new Intent(this, Activity_Qrcode.class);
        intent.putExtra("sTime", startTime);
        intent.putExtra("eTime", endTime);
        intent.putExtra("lockSn", lockSn);
        intent.putExtra("checked", checked);
        intent.putExtra("lockName", lockName);
        intent.putExtra("lockType", lockType);
        Log.i("airbnk", "结果2为:" + snInfo);
        intent.putExtra("snInfo", snInfo);
        startActivity(intent);
        break;
    }
  }

  public void onStartTimePicker(Calendar calendar) {

    if (startPicker == null) {
      startPicker = new DateTimePicker(this, 3);
      startPicker.setActionButtonTop(false);
      startPicker.setCanLoop(false);
      // The selectable dates run from 1 January of the year before the default year to 31 December
      // ten years after it; for a default year Y, that is Y-1 to Y+10.
      startPicker.setDateRangeStart(calendar.get(Calendar.YEAR) - 1, 1, 1);
      startPicker.setDateRangeEnd(calendar.get(Calendar.YEAR) + 10, 12, 31);
      int minute = calendar.get(Calendar.MINUTE);
      // A default minute of 0 is preselected as 1; every other minute is kept.
      int minute1 = minute == 0 ? minute + 1 : minute;
      startPicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
          calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), minute1);
      startPicker.setTimeRangeStart(0, 0);
      // Times can be picked from 00:00 to 20:30.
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
        @Override
        public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
          // The picker's strings are joined into the form that send parses with "yyyy-MM-dd
          // HH:mm"; the label switches to the main text color once a value is chosen.
          startTimeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
          tvStartTime.setText(startTimeStr);
          tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
        }
      });
    }

    startPicker.show();
  }

  public void onEndTimePicker(Calendar calendar) {

    if (endPicker == null) {
      endPicker = new DateTimePicker(this, 3);
      endPicker.setActionButtonTop(false);
      endPicker.setCanLoop(false);
      endPicker.setDateRangeStart(calendar.get(Calendar.YEAR) - 1, 1, 1);
      endPicker.setDateRangeEnd(calendar.get(Calendar.YEAR) + 10, 12, 31);
      int minute = calendar.get(Calendar.MINUTE);
      int minute1 = minute == 0 ? minute + 1 : minute;
      endPicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
          calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), minute1);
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
        @Override
        public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
          // endTimeStr is built the same way as startTimeStr, so both parse with the same pattern
          // on send.
          endTimeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
          tvEndTime.setText(endTimeStr);
          tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
        }
      });
    }
    endPicker.show();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The base context is wrapped with the stored language before the activity is created, so
    // every resource this screen loads resolves in that language.
    super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, PrefUtils.getLanguage(newBase)));
  }
}
