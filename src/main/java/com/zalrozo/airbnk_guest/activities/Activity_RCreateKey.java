/*
 * Screen that creates a time-limited guest key for one lock. It collects the guest's phone number
 * or email, a start and end time, two option switches and a remark, then posts them with
 * OperatorApi.addGuest1. onCreate reads the lock serial, hasKey and lockType from the launching
 * Intent, then asks for the lock's UTC time; that reply, tagged "114", stores the lock's time zone
 * for the zone picker. The send button validates the input, shows a loading dialog with a
 * 60-second countdown, and posts the request tagged "111". networkCodeSuccessDealWithModel routes
 * replies by tag, stopping the countdown and closing the screen after any tips dialog. The three
 * pickers are built on first use and reused, and their listeners write the chosen values into
 * fields that the send step reads.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.NationActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommonCopy;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.Tipsmessage;
import com.zalrozo.airbnk_guest.models.UTCTimeApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_RCreateKey extends ZBaseActivity {
    @BindView(R.id.et_mobile)
    EditText etPhone;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_switch)
    Button btnSwitch;
    @BindView(R.id.btn_section)
    Button btnSection;
    @BindView(R.id.contact)
    ImageView contact;
    @BindView(R.id.ll_send_code)
    LinearLayout sendCodeView;
    @BindView(R.id.act_create_key_switch)
    Switch mySwitch;
    @BindView(R.id.act_create_key_switch1)
    Switch mySwitch1;
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Read from the Intent; it only decides whether the ll_send_code row is shown.
     */
    private boolean hasKey;
    /**
     * When it contains "M" or "U", the second switch is wired to the checked field; otherwise that
     * switch's row is hidden.
     */
    private String lockType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    //日历控件
    private DateTimePicker startPicker;
    /**
     * Like startPicker, built on first use and then reused, so its initial selection is computed
     * only once.
     */
    private DateTimePicker endPicker;
    /**
     * Built once by initTimeZoneChoose, so the zone it preselects is fixed by whichever argument
     * the first call passed.
     */
    private SinglePicker<String> timeZonePicker;

    //是否是手机号码
    private boolean isPhone;
    /**
     * Shows the zone picked in timeZonePicker, such as "+8". Whether it is empty decides what
     * btn_period passes to initTimeZoneChoose.
     */
    @BindView(R.id.et_period)
    EditText etPeriod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_create_key);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // lockSn must be set before initView, because initView calls getUTCTime, which sends this
        // serial.
        lockSn = getIntent().getStringExtra("lockSn");
        hasKey = getIntent().getBooleanExtra("hasKey", false);
        lockType = getIntent().getStringExtra("lockType");
        setTitle(getString(R.string.two_103));

        initView();
    }

    /**
     * Mirrors mySwitch1. When that switch is hidden it stays false, so addGuest1 then receives
     * "0".
     */
    private boolean checked;
    private void initView() {
        // Starts in phone mode; switchView then applies the matching hint, input type and button
        // visibility.
        isPhone = true;
        btnSection.setText(Utils.getCurrentLanguagecountrycode(this));
        switchView();
        etPhone.addTextChangedListener(textWatcher);
        // Disabled until something is typed; textWatcher enables it again.
        btnSend.setEnabled(false);
        sendCodeView.setVisibility(hasKey ? View.VISIBLE : View.GONE);
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isShowDialog is set here and never cleared in this class, so the notice appears
                // only on the first toggle. Later toggles change the switch without a dialog.
                if (!isShowDialog) {
                    isShowDialog = true;
                    DialogCommon dialog = new DialogCommon(Activity_RCreateKey.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String data) {
                            // A null or "22222" result leaves the switch as toggled, and "11111"
                            // turns it back off. The resulting second onCheckedChanged call shows
                            // no dialog because isShowDialog is already true.
                            if (data == null || data.equals("22222")) {
                                return;
                            }
                            if (data.equals("11111")) {
                                mySwitch.setChecked(false);
                            }
                        }
                    });
                    dialog.setTitle(getResources()
                            .getString(R.string.dialog_tips_open_daily_title));
                    dialog.setContent(getResources()
                            .getString(R.string.dialog_tips_open_daily_code));
                    dialog.setRightBtnTitle(getResources().getString(R.string.makesure));
                    dialog.show();
                }
            }
        });
        // Only lock types whose text contains "M" or "U" keep the second switch's row visible. For
        // any other type, or a null lockType, the row is hidden.
        if (lockType!=null&&(lockType.contains("M")||lockType.contains("U"))){
        mySwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
        }else findViewById(R.id.ll_send_code1).setVisibility(View.GONE);

        // Sent once the views are ready; the reply arrives in networkCodeSuccessDealWithModel
        // under tag "114".
        getUTCTime();
    }

    private void getUTCTime() {
        UTCTimeApi api = UTCTimeApi.getUtcTime(this,lockSn);
        // networkCodeSuccessDealWithModel switches on this tag to recognise the reply.
        api.setTag("114");
        ApiClient.getRequestNoCache(this,api);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-checked on every edit, so an empty field disables send. That includes the field
            // after switchView clears it.
            if (etPhone.getText().toString().length() > 0) {
                if (!btnSend.isEnabled()) {
                    btnSend.setEnabled(true);
                }
            } else {
                btnSend.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Creates the zone picker only on the first call, so timeZoneStr matters only then; later
     * calls just show the cached picker. For example, a first call with "+9" preselects "+9",
     * while a first call with null preselects "+8".
     */
    private void initTimeZoneChoose(String timeZoneStr) {
        if (timeZonePicker == null) {
            // Twenty-five whole-hour offsets from -12 to +12, written like the normalised zone
            // held in timeEnt.
            String[] timeZones = new String[]{"-12", "-11", "-10", "-9",
                    "-8", "-7", "-6", "-5",
                    "-4", "-3", "-2", "-1",
                    "0", "+1", "+2", "+3",
                    "+4", "+5", "+6", "+7",
                    "+8", "+9", "+10", "+11",
                    "+12"};
            timeZonePicker = new SinglePicker<>(this, timeZones);
            timeZonePicker.setCanLoop(false);//禁用循环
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

            if (timeZoneStr != null) {
                timeZonePicker.setSelectedItem(timeZoneStr);
            } else timeZonePicker.setSelectedItem("+8");

            // Copies the picked entry into etPeriod. From then on, taps on btn_period take the
            // non-empty branch and pass null.
            timeZonePicker.setOnItemPickListener((index, item) -> {
                etPeriod.setText(item);
            });
        }
        timeZonePicker.show();
    }

    /**
     * Both branches clear the field, so text typed for one mode is not carried into the other; the
     * watcher then disables send. Phone mode shows the country-code button and the contact picker,
     * and email mode hides both.
     */
    private void switchView() {
        if (isPhone) {
            etPhone.setText("");
            etPhone.setHint(getResources().getString(R.string.act_forget_phone_hint));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            btnSwitch.setText(getResources().getString(R.string.act_create_key_switch_email));
            btnSection.setVisibility(View.VISIBLE);
            contact.setVisibility(View.VISIBLE);
        } else {
            etPhone.setText("");
            etPhone.setHint(getResources().getString(R.string.act_forget_email_hint));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            btnSwitch.setText(getResources().getString(R.string.act_create_key_switch_phone));
            btnSection.setVisibility(View.GONE);
            contact.setVisibility(View.GONE);
        }
    }

    private String startTimeStr;
    private String endTimeStr;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int. It is only ever added to long
     * timestamps.
     */
    private static int OneDayMillSeconds = 1* 24* 60 * 60 * 1000;//一天对应的毫秒

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity eventEntity) {
        // The base class handles the event first. Request code 10013 then carries the country-code
        // text shown on btnSection.
        handleEvent(eventEntity);
        switch (eventEntity.requestCode) {
            case 10013:
                if (eventEntity.getData() != null) {
                    String countryNum = (String) eventEntity.getData();
                    btnSection.setText(countryNum);
                }
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String api, int requestCode) {
        super.networkCodeSuccessDealWithModel(object, api, requestCode);
        if (api!=null){
        switch (api) {
            // Reply to addGuest1, sent from either branch of btn_send.
            case "111":
                LoadingStaticDialog.loadDialogDismiss();
                // The timer is stopped and missDialog cleared first, so a countdown reaching 60
                // seconds cannot dismiss the dialog or toast a timeout after success.
                stopTimer1();
                missDialog = false;
                // Broadcasts event 10004 through EventBus to other subscribers.
                EventBus.getDefault().post(new ZEventEntity(10004));
                //发送成功后返回
                if (!"".equals(object)) {
                    // A non-empty body is JSON parsed into Tipsmessage, and its tips text is shown
                    // in a dialog with a copy button. Any result from that dialog finishes the
                    // screen; an empty body finishes at once.
                    String str = (String)object;
                    Gson gson = new Gson();
                    Tipsmessage tips = gson.fromJson(str, new TypeToken<Tipsmessage>() {
                    }.getType());
                    DialogCommonCopy dialog = new DialogCommonCopy(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String data) {
                            finish();
                        }
                    });
                    dialog.setTitle(getResources()
                            .getString(R.string.dialog_tips_title));
                    dialog.setContent(tips.getTipsinfo());
                    dialog.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                    dialog.show();
                    Log.i(TAG, tips.getTipsinfo());
                } else {
                    finish();
                }
                break;
            case "114":
                // A missing entity or a utcTime of zero is ignored, leaving timeEnt unchanged,
                // which is null until a usable reply arrives.
                UTCTimeApi.UTCTimeEntity entity = UTCTimeApi.getModelFromNet(object);
                if (entity!=null&&entity.getUtcTime()!=0){
                    timeEnt = entity;
                    // A bare zone such as "8" becomes "+8" to match the picker entries. Zones
                    // containing '-' or '+', and the zone "0", are kept as received.
                    if (!timeEnt.getTimeZone().contains("-")&&!timeEnt.getTimeZone().contains("+")
                            &&!timeEnt.getTimeZone().equals("0"))timeEnt.setTimeZone("+"+timeEnt.getTimeZone());
                }
                break;
        }}
    }
    /**
     * Null until a usable "114" reply. While null, tapping btn_period with an empty etPeriod opens
     * no picker.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;

    private String lockSn;


    @OnClick({R.id.btn_send, R.id.btn_switch, R.id.contact, R.id.btn_section, R.id.btn_start_time,
            R.id.btn_end_time, R.id.btn_period})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:
                isPhone = !isPhone;
                switchView();
                break;
            case R.id.contact:
                // Picks from phone-number rows. Request code 1000 is matched in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_section:
                Intent intent1 = new Intent(this, NationActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_start_time:
                // The first tap builds the picker around the current time; later taps reopen the
                // cached picker with its last selection.
                if (startPicker == null) onStartTimePicker(Calendar.getInstance());
                else startPicker.show();
                break;
            case R.id.btn_end_time:
                // The default end is the day after the chosen start at 12:00, or tomorrow at 12:00
                // if no start is chosen yet. For example, a start of day D 09:30 plus 86,400,000
                // ms lands on day D+1, giving "D+1 12:00". This applies only on the first build,
                // so a later start change does not move it.
                if (endPicker == null) {
                    if (this.startTimeStr != null) {
                        long endTimeMillis = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
                        endTimeMillis += OneDayMillSeconds;
                        String s = DateConvertUtils.timeStampToDate(endTimeMillis, "yyyy-MM-dd");
                        String endTime = s + " " + "12:00";//验证期结束时间
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(DateConvertUtils.dateToTimeStamp(endTime, "yyyy-MM-dd HH:mm"));
                        this.onEndTimePicker(calendar);
                    } else {
                        long tomorrow = new Date().getTime() + OneDayMillSeconds;
                        String s = DateConvertUtils.timeStampToDate(tomorrow, "yyyy-MM-dd");
                        String endTime = s + " " + "12:00";//验证期结束时间
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(DateConvertUtils.dateToTimeStamp(endTime, "yyyy-MM-dd HH:mm"));
                        this.onEndTimePicker(calendar);
                    }
                } else endPicker.show();
                break;
            case R.id.btn_period:
            // With an empty field, the picker opens only when timeEnt is known, preselecting the
            // lock's zone. With a filled field, it opens with null, which gives "+8" only if this
            // call builds the picker.
            if (etPeriod.getText().toString().length()==0){
                if (timeEnt!=null) {
                    String timeZone = timeEnt.getTimeZone();
                    initTimeZoneChoose(timeZone);
                }
            }else  initTimeZoneChoose(null);
                break;
            case R.id.btn_send:

                // Ignores rapid repeat taps, so one tap sends at most one request.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_send)) return;
                // In email mode the text must contain "@"; no other format check is made.
                if (!isPhone && !etPhone.getText().toString().contains("@")) {
                    XToastUtil.showToast(this, R.string.toast_email_format_error);
                    return;
                }
                // Both times must have been picked; the pickers' listeners are the only writers of
                // these strings.
                if (endTimeStr == null || startTimeStr == null) {
                    XToastUtil.showToast(this, R.string.toast_choose_time);
                    return;
                }

                long startTimeMillis = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
                long endTimeMillis = DateConvertUtils.dateToTimeStamp(endTimeStr, "yyyy-MM-dd HH:mm");
                // Rejects an end before the start; equal times pass.
                if (endTimeMillis < startTimeMillis) {
                    XToastUtil.showToast(this, R.string.toast_time_error);
                    return;
                }
                // The branch follows the text, not isPhone. Phone-mode text containing "@" is
                // therefore sent as an email, with type 2.
                if (etPhone.getText().toString().contains("@")) {
                    LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                    startTimer1();
                    // While true, the countdown's onFinish dismisses the dialog and shows a
                    // timeout toast if no "111" reply arrives within 60 seconds.
                    missDialog = true;
                    // 2 = 邮箱
                    OperatorApi api = OperatorApi.addGuest1(this, lockSn, etPhone.getText().toString().trim(), 2,
                            startTimeMillis, endTimeMillis, mySwitch.isChecked() ? 1 : 2, checked ? "1" : "0",
                            remark.getEditableText().toString());
                    // networkCodeSuccessDealWithModel matches this tag to handle the reply.
                    api.setTag("111");
                    ApiClient.postRequestNoCache(this, api);
                } else {
                    // Blanks are removed first, so the length check and the request both use the
                    // compact number.
                    String phoneNumber = DataFactory.getStringWithoutBlank(etPhone.getText().toString());
                    String str = btnSection.getText().toString();
                    // For the +86 or 86 section, exactly 11 characters are required. For example,
                    // "138 0000 0000" becomes 11 characters and passes.
                    if (("+86".equals(str) || "86".equals(str)) //当场景为中国时
                            && phoneNumber.length() != 11) {
                        XToastUtil.showToast(this, R.string.two_167);
                        return;
                    }
                    // A number typed with a leading "+" must start with a code that
                    // Utils.checkContryCode recognises. An empty result rejects it.
                    if (phoneNumber.startsWith("+")) {
                        String chinaStr = Utils.checkContryCode(this,
                                phoneNumber.substring(1));
                        if (chinaStr.equals("")) {
                            XToastUtil.showToast(this, R.string.two_167);
                            return;
                        }
                    }
                    LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                    startTimer1();
                    // Same countdown arming as the email branch.
                    missDialog = true;
                    // 1 = 手机号码
                    OperatorApi api = OperatorApi.addGuest1(this, lockSn, phoneNumber, 1,
                            startTimeMillis, endTimeMillis, mySwitch.isChecked() ? 1 : 2, checked ? "1" : "0"
                            , remark.getEditableText().toString());
                    // countryCode is added only when the section text is non-empty. Text
                    // containing "+" loses its first character, so "+44" sends "44" and "44" is
                    // sent unchanged.
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains("+")) {
                            api.getParameters().put("countryCode", BaseApiEntity.getNetParaString(str.substring(1)));
                        } else {
                            api.getParameters().put("countryCode", BaseApiEntity.getNetParaString(str));
                        }
                    }
                    api.setTag("111");
                    ApiClient.postRequestNoCache(this, api);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the contact pick started by R.id.contact.
        if (requestCode == 1000) {
            //获取联系人的姓名和电话
            if (resultCode == RESULT_OK && data != null) {
                // Null when the picked URI yields no row, in which case the field is left
                // untouched.
                String[] contact1 = getPhoneContacts(data.getData());
                if (contact1 != null) {
                    String name = contact1[0];
                    String phone = contact1[1];
                    // An international number is split into section and local part. For "+4412345"
                    // with code "44", the section becomes "+44", the field "12345", and the cursor
                    // is placed at 8 - 2 - 1 = 5, the end of the text.
                    if (phone.startsWith("+")) {
                        String chinaStr = Utils.checkContryCode(this,
                                phone.substring(1));
                        if (!chinaStr.equals("")) {
                            btnSection.setText("+" + chinaStr);
                            etPhone.setText(phone.substring(chinaStr.length() + 1));
                            etPhone.setSelection(phone.length()-chinaStr.length()-1);
                        } else {
                            // Unrecognised codes keep the whole number, "+" included, in the
                            // field.
                            etPhone.setText(phone);
                            etPhone.setSelection(phone.length());
                        }
                    } else {
                        etPhone.setText(phone);
                        etPhone.setSelection(phone.length());
                    }
                }
            }
        }
    }

    /**
     * Reads the first row of the picked contact URI. It returns {display name, number}, or null
     * when the query gives no cursor or no rows.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex("data1");
            contact[1] = cursor.getString(numberFieldColumnIndex);
            // Closed before returning, so the row's strings are read first.
            cursor.close();
            return contact;
        }
        // Covers a cursor with no rows; a null cursor needs no close.
        if (cursor != null) cursor.close();
        return null;
    }


    /**
     * True from the moment addGuest1 is sent until its reply. It decides whether countdown expiry
     * dismisses the loading dialog.
     */
    private boolean missDialog;
    /**
     * At most one countdown runs, because startTimer1 cancels any earlier one before creating
     * another.
     */
    private CountDownTimer countDownTimer;
    /**
     * Guards the notice dialog on mySwitch; once true, it is never reset here.
     */
    private boolean isShowDialog;

    /**
     * Runs for 60,000 ms with unused 1,000 ms ticks. onFinish acts only while missDialog is true,
     * dismissing the dialog and showing a timeout toast.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_RCreateKey.this, Activity_RCreateKey.this.getResources()
                            .getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    /**
     * May be called when no timer exists; the null check then skips cancel. A cancelled timer
     * stays referenced until replaced.
     */
    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null)
            countDownTimer.cancel();

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown, so onFinish cannot dismiss a dialog or toast for a
        // finished screen.
        stopTimer1();
        super.onDestroy();
    }

    /**
     * The parameter is named endTime but supplies the start picker's initial selection. Years run
     * from one before it to ten after, and a minute of 0 is preselected as 1, so 10:00 shows 10:01
     * while 10:25 stays. The time wheel range is set from 0:00 to 20:30. The picker is built only
     * on the first call.
     */
    public void onStartTimePicker(Calendar endTime) {
        if (startPicker==null){
        startPicker = new DateTimePicker(this, 3);
        startPicker.setActionButtonTop(false);
        startPicker.setCanLoop(false);
        //设置起始日期,可精确到分
        startPicker.setDateRangeStart(endTime.get(Calendar.YEAR) - 1, 1, 1);
        //结束日期
        startPicker.setDateRangeEnd(endTime.get(Calendar.YEAR) + 10, 12, 31);
        //默认选中的日期时间
        startPicker.setSelectedItem(endTime.get(Calendar.YEAR),
                endTime.get(Calendar.MONTH) + 1,
                endTime.get(Calendar.DATE),
                endTime.get(Calendar.HOUR_OF_DAY),
                endTime.get(Calendar.MINUTE) == 0 ? endTime.get(Calendar.MINUTE) + 1 : endTime.get(Calendar.MINUTE));
        //设置时间的起始范围
        startPicker.setTimeRangeStart(0, 0);
        startPicker.setTimeRangeEnd(20, 30);
        startPicker.setCanLinkage(false);//设置是否联动
        startPicker.setTitleText(R.string.act_note_choose_time);
        startPicker.setWeightEnable(true);
        startPicker.setWheelModeEnable(true);
        //设置分割线
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);
        startPicker.setLineConfig(config);
        //设置标签文本
        startPicker.setLabel(null, null, null, null, null);
        startPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Built as "year-month-day hour:minute" to match the "yyyy-MM-dd HH:mm" pattern
                // used by btn_send and btn_end_time. The label also switches to the main text
                // colour.
                startTimeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                tvStartTime.setText(startTimeStr);
                tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
            }
        });
        }
        startPicker.show();
    }

    /**
     * Mirrors onStartTimePicker, but writes endTimeStr. Its calendar argument is the default end
     * computed in onViewClicked, and it is used only when the picker is first built.
     */
    public void onEndTimePicker(Calendar endTime) {
        if (endPicker==null){
            endPicker = new DateTimePicker(this, 3);
            endPicker.setActionButtonTop(false);
            endPicker.setCanLoop(false);
            //设置起始日期,可精确到分
            endPicker.setDateRangeStart(endTime.get(Calendar.YEAR) - 1, 1, 1);
            //结束日期
            endPicker.setDateRangeEnd(endTime.get(Calendar.YEAR) + 10, 12, 31);
            //默认选中结束日期时间
            endPicker.setSelectedItem(endTime.get(Calendar.YEAR),
                    endTime.get(Calendar.MONTH) + 1,
                    endTime.get(Calendar.DATE),
                    endTime.get(Calendar.HOUR_OF_DAY),
                    endTime.get(Calendar.MINUTE) == 0 ? endTime.get(Calendar.MINUTE) + 1 : endTime.get(Calendar.MINUTE));
            //设置时间的起始范围
            endPicker.setTimeRangeStart(0, 0);
            endPicker.setTimeRangeEnd(20, 30);
            endPicker.setCanLinkage(false);//设置是否联动
            endPicker.setTitleText(R.string.act_note_choose_time);
            endPicker.setWeightEnable(true);
            endPicker.setWheelModeEnable(true);
            //设置分割线
            LineConfig config = new LineConfig();
            config.setColor(Color.BLUE);//线颜色
            config.setAlpha(120);//线透明度
            config.setVisible(true);
            endPicker.setLineConfig(config);
            //设置标签文本
            endPicker.setLabel(null, null, null, null, null);
            endPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // Same format as startTimeStr, so the send step can parse both timestamps with
                    // one pattern and compare them.
                    endTimeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    tvEndTime.setText(endTimeStr);
                    tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });
        }
        endPicker.show();
    }
}
