/*
 * Shows one guest's details for a lock and sends the requests that change that guest: the daily
 * code setting, whether the key works, the stay period, a reset of today's key, or deletion. Each
 * click handler asks for confirmation where needed, shows a loading dialog, starts a 60-second
 * timeout and posts an OperatorApi request with a numeric tag. networkCodeSuccessDealWithModel
 * matches that tag, stops the timeout, updates guestEntity in place and redraws through
 * refreshView. New period times arrive through onEvent and are kept in fields until their request
 * succeeds.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.GuestListApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on ZBaseActivity for handleEvent, the base networkCodeSuccessDealWithModel and TAG, all
 * used below.
 */
public class Activity_RGuestManage extends ZBaseActivity {

    /**
     * Assigned by Activity_RGuestManage_ViewBinding when ButterKnife.bind runs in onCreate; the
     * fields are package-private so the binding class can set them.
     */
    @BindView(R.id.act_guest_manage_tv_name)
    TextView tvName;
    @BindView(R.id.act_guest_manage_tv_date)
    TextView tvDate;
    @BindView(R.id.act_guest_manage_tv_contact)
    TextView tvContact;
    @BindView(R.id.btn_start_daily_pwd)
    TextView tvStartDailyPwd;
    @BindView(R.id.img_delete_pwd)
    ImageView imgDeletePwd;
    @BindView(R.id.tv_stop_key)
    TextView tvStopKey;

    /**
     * Row for toggling the daily code and also a click target; hidden when the guest has no key.
     */
    @BindView(R.id.act_guest_manage_daily_password)
    LinearLayout llDailyPwd;
    /**
     * Row for resetting today's key; refreshView enables it only while openLog is 1.
     */
    @BindView(R.id.act_guest_manage_delete_password)
    LinearLayout llDeletePwd;

    @BindView(R.id.tv_delete_pwd)
    TextView tvDeletePwd;

    /**
     * Guest being managed, read from the "guestEntity" intent extra; success branches change it in
     * place so refreshView shows the new state.
     */
    GuestListApi.GuestListEntity guestEntity;

    /**
     * At most one timer runs, because startTimer1 cancels the previous one before creating
     * another.
     */
    private CountDownTimer countDownTimer;

    /**
     * True while a request with a timeout is pending; each matching success branch clears it so a
     * late onFinish does nothing.
     */
    private boolean missDialog;

    /**
     * startTime, endTime and lockTimeZoneSend hold the values sent with the tag 124 request so its
     * success branch can copy them onto guestEntity.
     */
    private String startTime;

    private String endTime;

    private String lockTimeZoneSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the views in place.
        setContentView(R.layout.m_activity_guest_manage);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Cast of a Serializable extra; it is null if the extra is absent, and then refreshView
        // leaves the views untouched.
        guestEntity = (GuestListApi.GuestListEntity) getIntent().getSerializableExtra("guestEntity");
        setTitle(getString(R.string.act_room_detail_guest_manage_title1));

        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its onFinish cannot fire after the activity is gone.
        stopTimer1();
        super.onDestroy();
    }

    private void initView() {
        refreshView();
    }

    /**
     * Redraws from guestEntity; runs at start and after every success branch except tag 126.
     * Example: hasKey true with openLog 1 shows both rows, offers closing the daily code and
     * enables the reset row in the main text colour; openLog 2, or any other value, offers opening
     * it and greys the reset row out.
     */
    private void refreshView() {
        if (guestEntity != null) {
            tvName.setText(BaseApiEntity.getNetParaString(guestEntity.getUserName()));
            tvContact.setText(BaseApiEntity.getNetParaString(guestEntity.getContact()));
            // Start and end times become strings by concatenation with "" before DataFactory
            // formats the range.
            tvDate.setText(DataFactory.getDateWithFormat(this, guestEntity.getStartTime() + "", guestEntity.getEndTime() + ""));
            if (guestEntity.isHasKey()) {
                llDailyPwd.setVisibility(View.VISIBLE);
                llDeletePwd.setVisibility(View.VISIBLE);

                if (guestEntity.getOpenLog() == 1) {
                    tvStartDailyPwd.setText(getResources().getString(R.string.act_guest_manage_close_daily_code));
                    imgDeletePwd.setImageDrawable(getDrawable(R.drawable.deletepassword));
                    llDeletePwd.setEnabled(true);
                    tvDeletePwd.setTextColor(getResources().getColor(R.color.textColorMain));
                } else {
                    tvStartDailyPwd.setText(getResources().getString(R.string.act_guest_manage_open_daily_code));
                    imgDeletePwd.setImageDrawable(getDrawable(R.drawable.delete_password_off));
                    llDeletePwd.setEnabled(false);
                    tvDeletePwd.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
            } else {
                llDailyPwd.setVisibility(View.GONE);
                llDeletePwd.setVisibility(View.GONE);
            }

            // keyEffective 1 labels the key action as stopping the key; any other value labels it
            // as starting it.
            if (guestEntity.getKeyEffective() == 1) {
                //停用钥匙
                tvStopKey.setText(getResources().getString(R.string.act_guest_manage_stop_key));
            } else {
                //启用钥匙
                tvStopKey.setText(getResources().getString(R.string.act_guest_manage_start_key));
            }
        }
    }

    /**
     * Every action that changes the guest keeps the same order: loading dialog, startTimer1,
     * missDialog = true, then the request, so the flag is already set when the timer could fire.
     */
    @OnClick({R.id.act_guest_manage_change_period, R.id.act_guest_manage_daily_password, R.id.act_guest_manage_delete_key, R.id.act_guest_manage_delete_password, R.id.btn_delete})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.act_guest_manage_change_period:
                // Passes the current start and end times, the lock serial and isDetail true; no
                // result is read back here.
                Intent changePeriodIntnet = new Intent(this, Activity_MTimeChoose.class);
                changePeriodIntnet.putExtra("startTime", guestEntity.getStartTime());
                changePeriodIntnet.putExtra("endTime", guestEntity.getEndTime());
                changePeriodIntnet.putExtra("lockSn", guestEntity.getLockSn());
                changePeriodIntnet.putExtra("isDetail",true);
                startActivity(changePeriodIntnet);
                break;
            case R.id.act_guest_manage_daily_password:
                // openLog 2 asks to turn the daily code on by sending 1 (tag 127); any other value
                // sends 2 (tag 128). Only the openLog argument differs; times, keyEffective, guest
                // id and time zone are resent unchanged.
                if (guestEntity.getOpenLog() == 2) {
                    DialogCommon dialogDailyMake = new DialogCommon(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            // The request goes out only when the dialog reports the string
                            // "22222"; any other result, including null, does nothing.
                            if (result != null && result.equals("22222")) {
                                LoadingStaticDialog.showLoadingDialog(Activity_RGuestManage.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog = true;
                                // Times are resent as strings from getFormatterTime, since
                                // editGuest takes formatted times here.
                                OperatorApi editGuestApi = OperatorApi.editGuest(Activity_RGuestManage.this, guestEntity.getLockSn(), getFormatterTime(guestEntity.getStartTime()), getFormatterTime(guestEntity.getEndTime()), 1, guestEntity.getKeyEffective(), guestEntity.getGuestId(), guestEntity.getLockTimeZoneSend());
                                editGuestApi.setTag(127 + "");
                                ApiClient.postRequestNoCache(Activity_RGuestManage.this, editGuestApi);
                            }
                        }
                    });
                    dialogDailyMake.setTitle(getResources().getString(R.string.act_guest_manage_open_daily_code));
                    dialogDailyMake.setContent(getResources().getString(R.string.dialog_tips_open_daily_code));
                    dialogDailyMake.setRightBtnTitle(getResources().getString(R.string.open));
                    dialogDailyMake.show();
                } else {
                    DialogCommon dialogDailyClose = new DialogCommon(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            if (result != null && result.equals("22222")) {
                                LoadingStaticDialog.showLoadingDialog(Activity_RGuestManage.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog = true;
                                OperatorApi editGuestApi = OperatorApi.editGuest(Activity_RGuestManage.this, guestEntity.getLockSn(), getFormatterTime(guestEntity.getStartTime()), getFormatterTime(guestEntity.getEndTime()), 2, guestEntity.getKeyEffective(), guestEntity.getGuestId(), guestEntity.getLockTimeZoneSend());
                                editGuestApi.setTag(128 + "");
                                ApiClient.postRequestNoCache(Activity_RGuestManage.this, editGuestApi);
                            }
                        }
                    });
                    dialogDailyClose.setTitle(getResources().getString(R.string.act_guest_manage_close_daily_code));
                    dialogDailyClose.setContent(getResources().getString(R.string.dialog_tips_close_daily_code));
                    dialogDailyClose.setRightBtnTitle(getResources().getString(R.string.close));
                    dialogDailyClose.show();
                }
                break;
            case R.id.act_guest_manage_delete_key:
                // keyEffective 1 sends 2 (tag 129); any other value sends 1 (tag 130), toggling
                // the key while openLog is resent as it is.
                if (guestEntity.getKeyEffective() == 1) {
                    DialogCommon dialogDailyClose = new DialogCommon(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            if (result != null && result.equals("22222")) {
                                LoadingStaticDialog.showLoadingDialog(Activity_RGuestManage.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog = true;
                                OperatorApi editGuestApi = OperatorApi.editGuest(Activity_RGuestManage.this, guestEntity.getLockSn(), getFormatterTime(guestEntity.getStartTime()), getFormatterTime(guestEntity.getEndTime()), guestEntity.getOpenLog(), 2, guestEntity.getGuestId(), guestEntity.getLockTimeZoneSend());
                                editGuestApi.setTag(129 + "");
                                ApiClient.postRequestNoCache(Activity_RGuestManage.this, editGuestApi);
                            }
                        }
                    });
                    dialogDailyClose.setTitle(getResources().getString(R.string.dialog_tips_delete_guest_key_title));
                    dialogDailyClose.setContent(getResources().getString(R.string.dialog_tips_delete_guest_key_message));
                    dialogDailyClose.setRightBtnTitle(getResources().getString(R.string.makesure));
                    dialogDailyClose.show();
                } else {
                    DialogCommon dialogDailyClose = new DialogCommon(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            if (result != null && result.equals("22222")) {
                                LoadingStaticDialog.showLoadingDialog(Activity_RGuestManage.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog = true;
                                OperatorApi editGuestApi = OperatorApi.editGuest(Activity_RGuestManage.this, guestEntity.getLockSn(), getFormatterTime(guestEntity.getStartTime()), getFormatterTime(guestEntity.getEndTime()), guestEntity.getOpenLog(), 1, guestEntity.getGuestId(), guestEntity.getLockTimeZoneSend());
                                editGuestApi.setTag(130 + "");
                                ApiClient.postRequestNoCache(Activity_RGuestManage.this, editGuestApi);
                            }
                        }
                    });
                    dialogDailyClose.setTitle(getResources().getString(R.string.dialog_tips_start_guest_key_title));
                    dialogDailyClose.setContent(getResources().getString(R.string.dialog_tips_start_guest_key_message));
                    dialogDailyClose.setRightBtnTitle(getResources().getString(R.string.makesure));
                    dialogDailyClose.show();
                }
                break;
            case R.id.act_guest_manage_delete_password:
                // Acts only when openLog is 1 and asks for no confirmation; unlike the other
                // actions it goes out through getRequestNoCache with tag 126.
                if (guestEntity.getOpenLog() == 1) {
                    LoadingStaticDialog.showLoadingDialog(Activity_RGuestManage.this, getResources().getString(R.string.two_89));
                    startTimer1();
                    missDialog = true;
                    OperatorApi resetTodayKeyApi = OperatorApi.resetTodayKey(Activity_RGuestManage.this, guestEntity.getLockSn());
                    resetTodayKeyApi.setTag(126 + "");
                    ApiClient.getRequestNoCache(Activity_RGuestManage.this, resetTodayKeyApi);
                }
                break;
            case R.id.btn_delete:
                // Deletes the guest after confirmation; success (tag 133) posts event 10034 and
                // closes this screen.
                DialogCommon dialogDelete = new DialogCommon(this, new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String result) {
                        if (result != null && result.equals("22222")) {
                            LoadingStaticDialog.showLoadingDialog(Activity_RGuestManage.this, getResources().getString(R.string.two_89));
                            startTimer1();
                            missDialog = true;
                            OperatorApi editGuestApi = OperatorApi.deleteGuest(Activity_RGuestManage.this, guestEntity.getLockSn(), guestEntity.getGuestId());
                            editGuestApi.setTag(133 + "");
                            ApiClient.postRequestNoCache(Activity_RGuestManage.this, editGuestApi);
                        }
                    }
                });
                dialogDelete.setTitle(getResources().getString(R.string.dialog_tips_delete_guest_title));
                dialogDelete.setContent(getResources().getString(R.string.dialog_tips_delete_guest_message));
                dialogDelete.setRightBtnTitle(getResources().getString(R.string.makesure));
                dialogDelete.show();
                break;
        }
    }

    /**
     * Formats a timestamp as yyyy-MM-dd HH:mm, the same pattern the tag 124 success branch parses
     * back with dateToTimeStamp.
     */
    public String getFormatterTime(long time) {
        return DateConvertUtils.timeStampToDate(time, "yyyy-MM-dd HH:mm");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        // The base handler sees every event first; only request code 10032 gets extra handling
        // here.
        handleEvent(event);
        switch (event.requestCode) {
            case 10032:
                // Unchecked map read; the values under startTime, endTime and timeZone are cast to
                // strings and kept in fields for the success branch.
                Map map = (Map) event.getData();
                startTime = (String) map.get("startTime");
                endTime = (String) map.get("endTime");
                lockTimeZoneSend = (String) map.get("timeZone");
                // Sends the new period with the guest's current openLog and keyEffective; this
                // request starts no timer and shows no loading dialog.
                OperatorApi updataGuestApi = OperatorApi.editGuest(this, guestEntity.getLockSn(), startTime, endTime, guestEntity.getOpenLog(), guestEntity.getKeyEffective(), guestEntity.getGuestId(),lockTimeZoneSend);
                updataGuestApi.setTag(124+"");
                ApiClient.postRequestNoCache(this, updataGuestApi);
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int flag) {
        // Base handling runs first; a null tag skips everything below, including refreshView.
        super.networkCodeSuccessDealWithModel(object, tag, flag);
        if (tag != null) {
            if (tag.equals("124")) {
                // Parses back the strings sent with the request, so guestEntity gets the new
                // period only after the server accepts it.
                guestEntity.setStartTime(DateConvertUtils.dateToTimeStamp(startTime, "yyyy-MM-dd HH:mm"));
                guestEntity.setEndTime(DateConvertUtils.dateToTimeStamp(endTime, "yyyy-MM-dd HH:mm"));
                // A null or empty time zone leaves the stored one as it was.
                if (lockTimeZoneSend!=null&&!TextUtils.isEmpty(lockTimeZoneSend)){
                    guestEntity.setLockTimeZoneSend(lockTimeZoneSend);
                }
                // Posts event 10042 so other subscribers can react to the new period.
                EventBus.getDefault().post(new ZEventEntity(10042));
            } else if (tag.equals("126")) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog=false;
                // The returned key is handed to Activity_RDeleteSuccess, and the early return
                // skips refreshView.
                OperatorApi.OperatorEntity result = OperatorApi.getModelFromNet(object);
                Intent intent = new Intent(this, Activity_RDeleteSuccess.class);
                intent.putExtra("code", result.getKey());
                startActivity(intent);
                return;
            } else if (tag.equals("127")) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog=false;
                // Mirrors the value sent with tag 127 so refreshView flips the label and enables
                // the reset row.
                guestEntity.setOpenLog(1);
            } else if (tag.equals("128")) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog=false;
                guestEntity.setOpenLog(2);
            } else if (tag.equals("129")) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog=false;
                // Mirrors the value sent with tag 129; tag 130 below sets the opposite value.
                guestEntity.setKeyEffective(2);
            } else if (tag.equals("130")) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog=false;
                guestEntity.setKeyEffective(1);
            } else if (tag.equals("133")) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog=false;
                EventBus.getDefault().post(new ZEventEntity(10034));
                // finish() does not end this method, so refreshView below still runs once on the
                // closing screen.
                finish();
            }
            refreshView();
        }
    }

    /**
     * Gives a pending request 60 seconds; the one-second ticks do nothing.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // If no success branch cleared missDialog, hides the loading dialog and shows the
                // two_15 toast.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_RGuestManage.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    /**
     * Cancels without clearing the field, so repeated calls, or calls before any timer exists, do
     * nothing further.
     */
    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
