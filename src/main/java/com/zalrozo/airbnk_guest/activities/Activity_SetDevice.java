/*
 * Shows the settings rows for one lock and carries out the lock actions those rows offer,
 * including removing the lock or its membership and a BLE reset. initView reads the serial, menu
 * lists and device from the intent, and loadData asks the server for device details under tag
 * "112". When that reply arrives, networkCodeSuccessDealWithModel stores it, derives bindingKey
 * and manufactureKey, and calls refreshView, which fills up to eleven layout rows from the
 * "5"-prefixed codes in listCaidanCode. BLE work runs as a chain: search, then connectCallBack,
 * then getAdvertisingInfo, then writeCallBack, with operateTag, commandlist and index shared
 * across those steps; server replies to the follow-up requests end in a "111" reply that clears
 * local records and closes the screen. Two 30-second CountDownTimers, armed by missDialog and
 * missDialog1, dismiss the loading dialog when a step never answers.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.ResultMonitor;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that overrides loadData, networkCodeSuccessDealWithModel and onEvent from
 * ZBaseActivity, so the base class drives the network replies and bus events that move this screen
 * forward.
 */
public class Activity_SetDevice extends ZBaseActivity {
    /**
     * Row that closes the screen; its click listener is set in initView.
     */
    @BindView(R.id.back)
    LinearLayout back;

    /**
     * Container for the delete button; it becomes visible only when menu code 5007 is present.
     */
    @BindView(R.id.delete)
    LinearLayout delete;

    /**
     * Its label is the 5007 menu description, and a tap goes through deleteAction.
     */
    @BindView(R.id.btn_delete)
    Button btn_delete;
    /**
     * Lock serial from the "sn" extra; it keys every SQL query and server request here and is
     * passed to each child screen.
     */
    private String sn;

    /**
     * Device record from the intent; comparing its landlordId with PreferenceHelper.getUserId()
     * decides between owner and non-owner behaviour in the 5006 row, deleteAction and the 10015
     * event.
     */
    private Mydevice mydevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock_set);
        super.onCreate(savedInstanceState);
        // Must run after setContentView so the @BindView fields resolve before initView uses back.
        ButterKnife.bind(this);
        // 如果版本超过6.0，需要设置状态栏字体颜色改变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LIGHT_STATUS_BAR
            // draws dark status icons; both flags are set together because setSystemUiVisibility
            // replaces the whole flag set.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
    }

    /**
     * Both lists start empty but initView replaces them with intent extras; getSerializableExtra
     * returns null when an extra is absent. listCaidan is searched by fcode to find each row's
     * title.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();

    /**
     * Menu codes for this lock; detailmenusInitialize uses only those starting with "5" to choose
     * rows, and these lists are forwarded to several child screens.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();

    private void initView() {
        // Keeps a readable database in the db field; search() queries SDK_TBL through it and hands
        // it to LockManager, and onDestroy closes it.
        db = new DBOpenHelper(this).getReadableDatabase();
        sn = getIntent().getStringExtra("sn");
        // Unchecked casts: each extra must hold a serializable list of the stated element type, or
        // the first use of an element fails.
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        mydevice = (Mydevice) getIntent().getSerializableExtra("mydevice");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only requests the device details; no row is filled until the "112" reply reaches
        // networkCodeSuccessDealWithModel.
        loadData();
    }

    private void refreshView() {
        // Five parallel arrays of eleven ids each; position k in every array names the icon, value
        // text, row container, title and badge of the k-th row.
        int imgcodes[] = {R.id.img_caidanone, R.id.img_caidantwo, R.id.img_caidanthree, R.id.img_caidanfour, R.id.img_caidanfive, R.id.img_caidansix, R.id.img_caidanseven, R.id.img_caidaneight, R.id.img_caidannine, R.id.img_caidanten, R.id.img_caidaneleven};
        int tvcodes[] = {R.id.tv_caidanone, R.id.tv_caidantwo, R.id.tv_caidanthree, R.id.tv_caidanfour, R.id.tv_caidanfive, R.id.tv_caidansix, R.id.tv_caidanseven, R.id.tv_caidaneight, R.id.tv_caidannine, R.id.tv_caidanten, R.id.tv_caidaneleven};
        int relativecodes[] = {R.id.caidan_one, R.id.caidan_two, R.id.caidan_three, R.id.caidan_four, R.id.caidan_five, R.id.caidan_six, R.id.caidan_seven, R.id.caidan_eight, R.id.caidan_nine, R.id.caidan_ten, R.id.caidan_eleven};
        int titleTvcodes[] = {R.id.title_caidanone, R.id.title_caidantwo, R.id.title_caidanthree, R.id.title_caidanfour, R.id.title_caidanfive, R.id.title_caidansix, R.id.title_caidanseven, R.id.title_caidaneight, R.id.title_caidannine, R.id.title_caidanten, R.id.title_caidaneleven};
        int imgRedcodes[] = {R.id.img_red_one, R.id.img_red_two, R.id.img_red_three, R.id.img_red_four, R.id.img_red_five, R.id.img_red_six, R.id.img_red_seven, R.id.img_red_eight, R.id.img_red_nine, R.id.img_red_ten, R.id.img_red_eleven};

        // Rows are built only from listCaidanCode; listGongnengCode is just forwarded to child
        // screens.
        detailmenusInitialize(listCaidanCode, imgcodes, tvcodes, relativecodes, titleTvcodes, imgRedcodes);
    }


    /**
     * Walks the "5"-prefixed codes in list order and gives each recognised code the next free row,
     * setting its title, value text, icon and badge visibility and click action; unknown codes are
     * skipped and take no row.
     */
    private void detailmenusInitialize(List<String> listCode, int[] imgcodes, int[] tvcodes, int[] relativecodes, int[] titleTvcodes, int[] imgRedcodes) {
        List<String> detailmenusCode = new ArrayList<>();       //用来存放细分的菜单Code
        for (String temp : listCode) {
            // Keeps only detail menu codes; for example ["5001", "3002", "5007"] becomes ["5001",
            // "5007"].
            if (temp.startsWith("5")) {
                detailmenusCode.add(temp);
            }
        }
        // This local handle shadows the db field, and the finally block closes only this one, so
        // the field stays open for search().
        SQLiteDatabase db = new DBOpenHelper(this).getWritableDatabase();
        try {
            // number of menu rows already filled; also the index of the next free row
            int flag = 0;
            // The row slot comes from flag, not i, so codes that take no row (5007, or 5006 for a
            // non-owner) leave no gap. For example, codes 5001, 5007, 5002 fill slots 0 and 1 and
            // show the delete button.
            for (int i = 0; i < detailmenusCode.size(); i++) {
                // Views are looked up for slot flag before the code is known; once eleven slots
                // are used, imgcodes[flag] throws and the catch below ends the loop.
                ImageView imgView = (ImageView) findViewById(imgcodes[flag]);
                TextView tv = (TextView) findViewById(tvcodes[flag]);
                TextView titleTv = (TextView) findViewById(titleTvcodes[flag]);
                ImageView imgRed = (ImageView) findViewById(imgRedcodes[flag]);
                LinearLayout relative = (LinearLayout) findViewById(relativecodes[flag]);
                String cnname = "";
                // Linear search for the menu entry whose fcode matches; when none matches the
                // title stays as the empty string.
                for (AllDeviceInfoApi.AlldevicemenussEntity tempEntity : listCaidan) {
                    if (tempEntity.getFcode().equals(detailmenusCode.get(i))) {
                        cnname = tempEntity.getFdescription();
                        break;
                    }
                }
                // 5001 is read-only: it shows the serial from infoEntity, gets no click listener
                // and hides both the arrow icon and the badge.
                if (detailmenusCode.get(i).equals("5001")) {
                    tv.setText(infoEntity.getSn());
                    titleTv.setText(cnname);
                    imgRed.setVisibility(View.INVISIBLE);
                    imgView.setVisibility(View.INVISIBLE);
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5002")) {
                    // 5002 shows the name held in mydevice, and a tap opens the rename screen with
                    // the serial, name and landlordId.
                    tv.setText(mydevice.getSnName());
                    titleTv.setText(cnname);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap is dropped when ButtonUtils.isFastDoubleClick reports a repeat
                            // for this view id; every row handler below uses the same guard.
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                String landlordId = mydevice.getLandlordId();
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_ModifyDeviceName.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("snName", mydevice.getSnName());
                                intent.putExtra("landlordId", landlordId);
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5003")) {
                    // 5003 opens Activity_MLockConfigSet and hands it infoEntity and every list,
                    // including listAllCommandParams.
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_MLockConfigSet.class);
                                intent.putExtra("infoEntity", infoEntity);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5004")) {
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                // The timer starts and missDialog1 is armed before the request
                                // goes out, so a missing reply dismisses the loading dialog after
                                // 30 seconds; the "155" reply disarms both and opens
                                // Activity_LockSupportWifi.
                                startTimer1();
                                missDialog1 = true;
                                LoadingStaticDialog.showLoadingDialog(Activity_SetDevice.this, getResources().getString(R.string.two_89));
                                OperatorApi operatorApi = OperatorApi.checkBeforSetWifimark(Activity_SetDevice.this, sn);
                                operatorApi.setTag("155");
                                ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5005")) {
                    // The red badge stays visible only when upgradeType is "1".
                    if (!infoEntity.getUpgradeType().equals("1")) {
                        imgRed.setVisibility(View.INVISIBLE);
                    }
                    titleTv.setText(cnname);
                    tv.setVisibility(View.VISIBLE);
                    // Version text joins the two fields, for example hardware "2" and firmware
                    // "1.3" give "B2-1.3".
                    tv.setText("B" + infoEntity.getHardwareversion() + "-" + infoEntity.getFirmwareversion());
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {

                                // When upgradeType is not "1", a one-button notice is shown and
                                // the handler returns, so Activity_LockUpgrade opens only when
                                // upgradeType is "1" and isNeedUpgrade is then always true.
                                if (!infoEntity.getUpgradeType().equals("1")) {
                                    DialogCommon1 dialogCommon1 = new DialogCommon1(Activity_SetDevice.this, new DialogUtils.OnResult() {
                                        @Override
                                        public void onResult(String resultCode) {
                                            if (resultCode == null) return;
                                            if (resultCode.equals("22222")) {
                                            }
                                        }
                                    });
                                    dialogCommon1.setTitle(getResources().getString(R.string.dialog_tips_title));
                                    dialogCommon1.setContent(getResources().getString(R.string.two_62));
                                    dialogCommon1.setRightBtnTitle(getResources().getString(R.string.confirm));
                                    dialogCommon1.show();
                                    return;
                                }
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_LockUpgrade.class);
                                intent.putExtra("isNeedUpgrade", infoEntity.getUpgradeType().equals("1"));
                                intent.putExtra("lockSn", sn);
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5006")) {
                    // 5006 becomes a row only when the signed-in user is the landlord; otherwise
                    // flag is not advanced and the next code takes this slot.
                    if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId())) {
                        titleTv.setText(cnname);
                        tv.setVisibility(View.INVISIBLE);
                        imgRed.setVisibility(View.INVISIBLE);
                        relative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                    DialogCommon dialogCommon = new DialogCommon(Activity_SetDevice.this, new DialogUtils.OnResult() {
                                        @Override
                                        public void onResult(String resultCode) {
                                            if (resultCode == null) return;
                                            // On the "22222" result the member search screen opens
                                            // with status "124" and the device type of the lock.
                                            if (resultCode.equals("22222")) {
                                                Intent intent = new Intent(Activity_SetDevice.this, Activity_GSearchMember.class);
                                                intent.putExtra("sn", infoEntity.getSn());
                                                intent.putExtra("status", "124");
                                                intent.putExtra("lockType", infoEntity.getDeviceType());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                                    dialogCommon.setContent(getResources().getString(R.string.dialog_tips_move_lock));
                                    dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                                    dialogCommon.show();
                                }
                            }
                        });
                        flag = flag + 1;
                        relative.setVisibility(View.VISIBLE);
                    }
                } else if (detailmenusCode.get(i).equals("5007")) {
                    // 5007 uses the separate delete area instead of a numbered row, so flag is not
                    // advanced.
                    delete.setVisibility(View.VISIBLE);
                    btn_delete.setText(cnname);

                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                deleteAction();
                            }
                        }
                    });
                } else if (detailmenusCode.get(i).equals("5008")) {
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                DialogCommon dialogCommon = new DialogCommon(Activity_SetDevice.this, new DialogUtils.OnResult() {
                                    @Override
                                    public void onResult(String resultCode) {
                                        if (resultCode == null) return;
                                        if (resultCode.equals("22222")) {
                                            // Setting operateTag to 1 makes writeCallBack call
                                            // resetPosition once advertising data arrives; timer1
                                            // covers the whole BLE exchange started by search().
                                            operateTag = 1;
                                            LoadingStaticDialog.showLoadingDialog(Activity_SetDevice.this, getResources().getString(R.string.two_89));
                                            startTimer1();
                                            missDialog1 = true;
                                            search();
                                        }
                                    }
                                });
                                dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                                dialogCommon.setContent(getResources().getString(R.string.two_158));
                                dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                                dialogCommon.show();
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5009")) {
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                // 5009 opens Activity_GetVersionofPwdmodel with the serial, the
                                // raw newSninfo, the app key and both otp fields.
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_GetVersionofPwdmodel.class);
                                intent.putExtra("lockSn", sn);
                                intent.putExtra("snInfo", infoEntity.getNewSninfo());
                                intent.putExtra("appKey", infoEntity.getAppKey());
                                intent.putExtra("otpsn", infoEntity.getOtpsn());
                                intent.putExtra("otpversion", infoEntity.getOtpversion());
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5010")) {
                    // 5010 fills two consecutive slots: this one opens Activity_Synctime with
                    // synctype "1", and the next one, titled from R.string.getdevicesynccode,
                    // opens it with synctype "2".
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_Synctime.class);
                                intent.putExtra("snInfo", infoEntity.getNewSninfo());
                                intent.putExtra("appKey", infoEntity.getAppKey());
                                intent.putExtra("lockSn", sn);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("synctype", "1");
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);

                    // flag has already been advanced, so these views belong to the next free slot;
                    // 5010 therefore uses two of the eleven slots.
                    ImageView imgView0 = (ImageView) findViewById(imgcodes[flag]);
                    TextView tv0 = (TextView) findViewById(tvcodes[flag]);
                    TextView titleTv0 = (TextView) findViewById(titleTvcodes[flag]);
                    ImageView imgRed0 = (ImageView) findViewById(imgRedcodes[flag]);
                    LinearLayout relative0 = (LinearLayout) findViewById(relativecodes[flag]);
                    titleTv0.setText(R.string.getdevicesynccode);
                    tv0.setVisibility(View.INVISIBLE);
                    imgRed0.setVisibility(View.INVISIBLE);
                    relative0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_Synctime.class);
                                intent.putExtra("snInfo", infoEntity.getNewSninfo());
                                intent.putExtra("appKey", infoEntity.getAppKey());
                                intent.putExtra("lockSn", sn);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("synctype", "2");
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative0.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5011")) {
                    titleTv.setText(cnname);
                    // 5011 shows the Wi-Fi SSID, and a tap opens Activity_AddGateway with mark 2,
                    // bleconfig "1" and the current device and version fields.
                    tv.setText(infoEntity.getWifissid());
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_AddGateway.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("mark", 2);
                                intent.putExtra("name", infoEntity.getName());
                                intent.putExtra("wifissid", infoEntity.getWifissid());
                                intent.putExtra("deviceType", infoEntity.getDeviceType());
                                intent.putExtra("hardwareversion", infoEntity.getHardwareversion());
                                intent.putExtra("firmwareversion", infoEntity.getFirmwareversion());
                                intent.putExtra("bleconfig", "1");
                                intent.putExtra("snInfo", infoEntity.getNewSninfo());
                                intent.putExtra("appKey", infoEntity.getAppKey());
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5012")) {
                    titleTv.setText(cnname);
                    // 5012 is read-only and shows one of two strings, chosen by whether online
                    // equals "0".
                    tv.setText(infoEntity.getOnline().equals("0") ? getResources().getString(R.string.two_169) : getResources().getString(R.string.two_168));
                    imgRed.setVisibility(View.INVISIBLE);
                    imgView.setVisibility(View.INVISIBLE);
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5013")) {
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                // When gateway is the empty string, a toast is shown and nothing
                                // opens.
                                if (infoEntity.getGateway().equals("")) {
                                    XToastUtil.showToast(Activity_SetDevice.this, R.string.two_204);
                                    return;
                                }
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_StatusNotification.class);
                                intent.putExtra("snInfo", infoEntity.getNewSninfo());
                                intent.putExtra("appKey", infoEntity.getAppKey());
                                intent.putExtra("lockSn", sn);
                                intent.putExtra("gateway", infoEntity.getGateway());
                                intent.putExtra("stategateway", infoEntity.getStategateway());
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);

                } else if (detailmenusCode.get(i).equals("5014")) {
                    // 5014 opens the same screen and extras as the second 5010 row, with synctype
                    // "2".
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_Synctime.class);
                                intent.putExtra("snInfo", infoEntity.getNewSninfo());
                                intent.putExtra("appKey", infoEntity.getAppKey());
                                intent.putExtra("lockSn", sn);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("synctype", "2");
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                } else if (detailmenusCode.get(i).equals("5015")) {
                    titleTv.setText(cnname);
                    tv.setVisibility(View.INVISIBLE);
                    imgRed.setVisibility(View.INVISIBLE);
                    relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                // The two keys come from the "112" reply; they stay null when that
                                // reply had no newSninfo.
                                Intent intent = new Intent(Activity_SetDevice.this, Activity_EditOTPToken.class);
                                intent.putExtra("mydevice", mydevice);
                                intent.putExtra("manufactureKey", manufactureKey);
                                intent.putExtra("bindingKey", bindingKey);
                                startActivity(intent);
                            }
                        }
                    });
                    flag = flag + 1;
                    relative.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a null field in infoEntity or running out of slots, stops
            // filling at that point; rows already filled remain shown.
            Log.e(TAG, ex.getMessage());
        } finally {
            // Closes only the local handle opened above.
            if (db.isOpen())
                db.close();
        }
    }

    /**
     * Filled from the intent and forwarded only to Activity_MLockConfigSet.
     */
    List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();

    @Override
    protected void loadData() {
        super.loadData();
        DeviceDetailInfoApi operatorApi = DeviceDetailInfoApi.getDeviceDetailInfo(this, sn);
        operatorApi.setTag("112");
        ApiClient.getRequestNoCache(this, operatorApi);
    }

    /**
     * Null until the first "112" reply; every row handler reads it, and those handlers exist only
     * after refreshView has run.
     */
    private DeviceDetailInfoApi.InfoDetail infoEntity;
    /**
     * Keys parsed from newSninfo in the "112" reply; resetPosition, deletePassword and
     * deleteFingerPrint pass them to MainApi, and the 5015 row forwards them.
     */
    private String bindingKey, manufactureKey;

    @Override
    public void networkCodeSuccessDealWithModel(Object mModel, String tag, int resultCode) {
        if (tag != null && tag.equals("112")) {
            infoEntity = DeviceDetailInfoApi.getModelFromNet(mModel);
            String newsnInfo = infoEntity.getNewSninfo();
            String key = infoEntity.getAppKey();
            if (newsnInfo != null) {
                // Keeps the text after the last '&', or the whole string when there is none, since
                // lastIndexOf gives -1 and the start becomes 0; for example "ab&CD" gives "CD".
                // Carriage returns and line feeds are then stripped.
                String newSninfo = newsnInfo.substring(newsnInfo.lastIndexOf("&") + 1);
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                // BaseUtils.dispose, using the app key, must return both "bindingKey" and
                // "manufactureKey"; if either is missing, toString on the null value throws.
                Map result = BaseUtils.dispose(newSninfo, key);

                bindingKey = result.get("bindingKey").toString();
                manufactureKey = result.get("manufactureKey").toString();
            }
            // Runs on every "112" reply, so a reload sets the rows again from the new details.
            refreshView();
        } else if (tag != null && tag.equals("111")) {
            // The "111" reply ends removal: both timers are disarmed and cancelled, this serial's
            // rows in mydevices and SDK_TBL are deleted, and the restore-factory preference is set
            // back to "0".
            LoadingStaticDialog.loadDialogDismiss();
            missDialog = false;
            stopTimer();
            missDialog1 = false;
            stopTimer1();
            SQLiteDatabase db = new DBOpenHelper(this).getWritableDatabase();
            db.execSQL("delete from mydevices where sn = ?", new Object[]{sn});
            db.execSQL("delete from SDK_TBL where lockSn = ?", new Object[]{sn});
            db.close();
            PreferenceHelper.setlockSnRestoreFactory(sn, "0");
            XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
            Intent mIntent = new Intent(Activity_SetDevice.this, Activity_MydeviceDetail.class);
            // Result code 999 reports the removal to the screen that started this one, and finish
            // then closes this one.
            setResult(999, mIntent);
            finish();
        } else if (tag != null && tag.equals("126")) {
            // Server removal is sent only when index has reached commandlist.size(); writeCallBack
            // advances index right after posting each clear request, so only the request that
            // follows the last BLE command should find them equal.
            if (index == commandlist.size()) {
                OperatorApi operatorApi = null;
                // Same removal request and "111" tag used by deleteLock and by the timer dialog.
                operatorApi = OperatorApi.operateDevice(Activity_SetDevice.this, 2,
                        sn, infoEntity.getName(), infoEntity.getGroupId(), null, null, null, null, null, null, -1, -1, -1, -1, -1, -1, -1, -1, "");
                operatorApi.setTag("111");
                ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
            }
        } else if (tag != null && tag.equals("115")) {
            if (index == commandlist.size()) {
                OperatorApi operatorApi = null;
                operatorApi = OperatorApi.operateDevice(Activity_SetDevice.this, 2,
                        sn, infoEntity.getName(), infoEntity.getGroupId(), null, null, null, null, null, null, -1, -1, -1, -1, -1, -1, -1, -1, "");
                operatorApi.setTag("111");
                ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
            }
        } else if (tag != null && tag.equals("155")) {
            // The "155" reply disarms timer1 and opens the Wi-Fi screen with the lock's wifi and
            // gateway values.
            missDialog1 = false;
            stopTimer1();
            LoadingStaticDialog.loadDialogDismiss();
            Intent intent = new Intent(Activity_SetDevice.this, Activity_LockSupportWifi.class);
            intent.putExtra("lockSn", sn);
            intent.putExtra("wifi", infoEntity.getWifi());
            intent.putExtra("gateway", infoEntity.getGateway());
            startActivity(intent);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity eventEntity) {
        // The base class handles the event first, and the codes below then add this screen's
        // reactions.
        super.handleEvent(eventEntity);
        {
            // Event 100040, and event 10015 with no data, only reload the details.
            if (eventEntity.requestCode == 100040) {

                loadData();
            } else if (eventEntity.requestCode == 10015 && eventEntity.getData() == null) {
                loadData();
            } else if (eventEntity.requestCode == 10015) {
                TextView tv = (TextView) findViewById(R.id.tv_caidantwo);
                if (tv != null)
                    tv.setText(eventEntity.getData().toString());
                if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId())) {
                    mydevice.setSnName(eventEntity.getData().toString());
                    loadData();
                }
            } else if (eventEntity.requestCode == 10016) {
                //退出
                finish();
            } else if (eventEntity.requestCode == 10007) {
                // Events 10016 and 10007 both close the screen.
                finish();
            }
        }


    }

    /**
     * Asks for confirmation with owner-specific or member-specific text; on "22222" the owner goes
     * through deleteLock and anyone else through deleteMember.
     */
    private void deleteAction() {
        DialogCommon dialogCommon = new DialogCommon(Activity_SetDevice.this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String resultCode) {
                if (resultCode == null) return;
                if (resultCode.equals("22222")) {
                    //删除资源
                    if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId())) {
                        deleteLock();
                    } else {
                        deleteMember();
                    }

                }
            }
        });
        dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
        if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId())) {
            dialogCommon.setContent(getResources().getString(R.string.dialog_tips_delete_lock));
        } else {
            dialogCommon.setContent(getResources().getString(R.string.two_100));
        }
        dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
        dialogCommon.show();
    }

    private void deleteMember() {
        // Posts the shared-lock removal under tag "111", so its reply runs the same local cleanup
        // and finish as a full removal; no loading dialog or timer is started here.
        OperatorApi operatorApi = OperatorApi.deleteSharedLock(this, sn, 1, null);
        operatorApi.setTag("111");
        ApiClient.postRequestNoCache(this, operatorApi);
    }

    /**
     * Shows the loading dialog, collects the BLE commands that must run before removal, and then
     * either starts the BLE chain or posts the removal at once.
     */
    private void deleteLock() {
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));

        // Resetting index and commandlist makes a repeated attempt start again from the first
        // command.
        index = 0;
        commandlist.clear();
        OperatorApi operatorApi = null;
        SQLiteDatabase database = new DBOpenHelper(this).getReadableDatabase();
        try {
            // Distinct command codes recorded for this lock under menu 5007 with fstate 0; the
            // contains check below also drops repeats.
            String sql = "SELECT DISTINCT fcommandcode FROM t_virtualdeviceFeatures where fsn = ? and fcode = '5007' and fstate = 0 ";
            Cursor cursor = database.rawQuery(sql, new String[]{sn});
            while ((cursor != null) && (cursor.moveToNext())) {

                String fcommandcode = cursor.getString(cursor.getColumnIndex("fcommandCode"));
                if (!commandlist.contains(fcommandcode))
                    commandlist.add(fcommandcode);
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception ex) {

        } finally {
            database.close();
        }

        // operateTag 2 sends writeCallBack down the command-list branch.
        operateTag = 2;
        // With commands, the BLE chain runs under the first timer, whose expiry lets the user go
        // on to server removal. With none, the removal is posted at once under timer1; for
        // example, a list ["10001"] goes through BLE, while an empty list does not.
        if (commandlist.size() > 0) {
            startTimer();
            missDialog = true;
            search();

        } else {
            startTimer1();
            missDialog1 = true;
            operatorApi = OperatorApi.operateDevice(Activity_SetDevice.this, 2,
                    sn, infoEntity.getName(), infoEntity.getGroupId(), null, null, null, null, null, null, -1, -1, -1, -1, -1, -1, -1, -1, "");
            operatorApi.setTag("111");
            ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
        }

    }

    /**
     * Timer for the BLE part of lock removal; missDialog says whether expiry should still act.
     */
    private CountDownTimer countDownTimer;
    private boolean missDialog;

    /**
     * Replaces any running timer with a new 30-second one that uses 1-second ticks and an empty
     * onTick. If it is still armed when it ends, the loading dialog is dismissed and a dialog
     * offers to post the server removal without the remaining BLE steps.
     */
    public void startTimer() {
        stopTimer();
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer();
                    DialogCommon dialogCommon = new DialogCommon(Activity_SetDevice.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String resultCode) {
                            if (resultCode == null) return;
                            // Continuing arms timer1 around the "111" removal request, so the new
                            // loading dialog is also bounded to 30 seconds.
                            if (resultCode.equals("22222")) {  //继续
                                LoadingStaticDialog.showLoadingDialog(Activity_SetDevice.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                OperatorApi operatorApi = null;
                                operatorApi = OperatorApi.operateDevice(Activity_SetDevice.this, 2,
                                        sn, infoEntity.getName(), infoEntity.getGroupId(), null, null, null, null, null, null, -1, -1, -1, -1, -1, -1, -1, -1, "");
                                operatorApi.setTag("111");
                                ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
                            }
                        }
                    });
                    dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialogCommon.setContent(getResources().getString(R.string.two_143));
                    dialogCommon.setRightBtnTitle(getResources().getString(R.string.two_50));
                    dialogCommon.show();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the removal timer if one was created; missDialog is left as it is.
     */
    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Second timer, used for server requests and the pressure reset; missDialog1 arms its expiry.
     */
    private CountDownTimer countDownTimer1;
    private boolean missDialog1;

    /**
     * Replaces any running timer1 with a new one; if it ends while armed, the loading dialog is
     * dismissed and a toast is shown.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onFinish() {
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_SetDevice.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        countDownTimer1.start();
    }

    /**
     * Cancels timer1 if one exists; it is also called from disconnectBle and onPause.
     */
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null)
            countDownTimer1.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 操作的锁的MacAddress
     */
    private String lockMacAddress;

    /**
     * Static, so the model and manager outlive this activity instance; search() destroys any
     * earlier manager before making a new one.
     */
    private static LockerModel lockerModel;

    private static LockManager lockManager;

    private int operateTag;   //1 压力复位 2 删除锁
    /**
     * The field set in initView; search() and LockManager use it, and onDestroy closes it.
     */
    private SQLiteDatabase db;

    /**
     * Finds and connects to the lock over BLE, using the stored LockerModel when SDK_TBL has one
     * for this serial and a fresh scan otherwise; both paths continue in connectCallBack.
     */
    private void search() {
        // Destroying the earlier manager first keeps scans and connections from piling up when the
        // user retries.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }


        // Reads through the field db; the blob is a Java-serialized LockerModel saved for this
        // serial.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            lockerModel = null;
            try {
                bais = new ByteArrayInputStream(blob);
                ois = new ObjectInputStream(bais);

                // A failed read leaves lockerModel null and falls through to the check below.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (ois != null)
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (bais != null)
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            // Stored-model path: the manager gets the model and database, scans with startScan1
            // and connects directly, and the cursor is closed before the early return so the scan
            // fallback below is skipped.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, lockerModel == null ? true + ";" + lockerModel.getMacAddress() : false + ";" + lockerModel.getMacAddress());
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();

        // Fallback when there is no stored row or the blob could not be read; isFounded is cleared
        // so the scan below can connect once.
        isFounded = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives the worker thread a Looper before LockManager is created on
                // it.
                Looper.prepare();
                lockManager = new LockManager(Activity_SetDevice.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> lockerModels) {
                        // Takes the first reported lock; isFounded makes sure connectDevice runs
                        // only once, even when updateDevicesList fires several times during the
                        // scan.
                        if (lockerModels.size() > 0) {
                            lockerModel = lockerModels.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }

                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> lockerModels) {
                        LogUtils.d(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();

    }


    /**
     * Cleared in search() before each scan and set on the first scan result.
     */
    private boolean isFounded;

    /**
     * A successful connection moves on to requesting advertising data; onFailed does nothing, so
     * only the running timer ends a failed attempt.
     */
    private final ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int errorCode) {
            LogUtils.d(TAG, "连接成功");
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {
        }
    };

    /**
     * Sends GetAdvCode; the reply reaches writeCallBack as a LockerAdvertising object.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * commandlist holds the BLE command codes gathered by deleteLock, and index points at the one
     * being run; both are shared with writeCallBack and networkCodeSuccessDealWithModel.
     */
    List<String> commandlist = new ArrayList<>();
    int index = 0;
    /**
     * Handles two kinds of reply: advertising data, which triggers the next command, and raw
     * command results, which ResultMonitor.checkDataType sorts into follow-up steps.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] resultData) {
            if (obj instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                //获取广播包成功
                if (lockerModel != null) {
                    LockerAdvertising advertising = (LockerAdvertising) obj;
                    // The advertising data is stored on the model because MainApi builds every
                    // command from lockerModel.getAdv().getData().
                    lockerModel.setAdv(advertising);
                    if (operateTag == 1) {
                        resetPosition();
                    } else {
                        // Runs the command at index: "10001" calls deletePassword and "9002" calls
                        // deleteFingerPrint, while any other code sends nothing and the chain
                        // stops there.
                        if (commandlist.get(index).equals("10001")) {
                            //删除密码
                            deletePassword();
                        } else if (commandlist.get(index).equals("9002")) {
                            //删除指纹
                            deleteFingerPrint();
                        }

                    }
                }
            } else {
                // Type 12 posts deleteAllpassword under "115", type 8 posts deleteFingerprint
                // under "126", and type 19 ends the reset.
                int dataType = ResultMonitor.checkDataType(resultData);
                if (dataType == 12) {
                    OperatorApi operatorApi = null;
                    operatorApi = OperatorApi.deleteAllpassword(Activity_SetDevice.this, sn);
                    operatorApi.setTag("115");
                    ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
                    // After posting, index moves on; if commands remain, fresh advertising data is
                    // fetched before the next one. For example, with two commands index goes 0, 1,
                    // 2, and the chain stops once it equals the size of 2.
                    index = index + 1;
                    if (index != commandlist.size()) {
                        //再次发送请求
                        getAdvertisingInfo();
                    }
                } else if (dataType == 8) {
                    OperatorApi operatorApi = null;
                    operatorApi = OperatorApi.deleteFingerprint(Activity_SetDevice.this, sn, "-1");
                    operatorApi.setTag("126");
                    ApiClient.postRequestNoCache(Activity_SetDevice.this, operatorApi);
                    index = index + 1;
                    if (index != commandlist.size()) {
                        //再次发送请求
                        getAdvertisingInfo();
                    }
                } else if (dataType == 19) {
                    // The reset result dismisses the dialog, shows a success toast, disarms timer1
                    // and drops the BLE connection.
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_SetDevice.this, getResources().getString(R.string.network_request_success));
                    missDialog1 = false;
                    stopTimer1();
                    disconnectBle();
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] data) {
            //写入消息失败
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + errorCode);
        }
    };


    /**
     * 重置压力
     */
    private void resetPosition() {

        // The empty string stands for "no stored version"; the query returns the highest stored
        // version of command 2005 for this lock.
        String commandVersion = "";  //commandVersion默认为1.0
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2005' and fstate = 0   order by fcommandversion desc";
            Cursor cursor = db.rawQuery(sql, new String[]{sn});
            if ((cursor != null) && (cursor.moveToNext())) {
                commandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }
        // A command is sent when no version is stored or the highest one is "1.0"; any other
        // version sends nothing, and timer1 then ends the wait.
        if (commandVersion.equals("")) {
            String resetPositionStr = MainApi.resetPosition(lockerModel.getAdv().getData(), bindingKey,
                    manufactureKey);
            LogUtils.d(TAG, "resetPositionStr -> " + resetPositionStr);
            sendCode(resetPositionStr);
        } else {
            if (commandVersion.equals("1.0")) {
                String resetPositionStr = MainApi.resetPosition(lockerModel.getAdv().getData(), bindingKey,
                        manufactureKey);
                LogUtils.d(TAG, "resetPositionStr -> " + resetPositionStr);
                sendCode(resetPositionStr);
            }
        }

    }


    /**
     * Same version lookup as resetPosition, but for command 10001; when the result is empty or
     * "1.0", MainApi.deletepassword is given the advertising data, both keys, 0 and 1.
     */
    private void deletePassword() {
        String commandVersion = "";
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '10001' and fstate = 0   order by fcommandversion desc";
            Cursor cursor = db.rawQuery(sql, new String[]{sn});
            if ((cursor != null) && (cursor.moveToNext())) {
                commandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }
        if (commandVersion.equals("")) {
            String resetPositionStr = MainApi.deletepassword(lockerModel.getAdv().getData(), bindingKey,
                    manufactureKey, 0, 1);
            LogUtils.d(TAG, "deletePasswordStr -> " + resetPositionStr);
            sendCode(resetPositionStr);
        } else {
            if (commandVersion.equals("1.0")) {
                String resetPositionStr = MainApi.deletepassword(lockerModel.getAdv().getData(), bindingKey,
                        manufactureKey, 0, 1);
                LogUtils.d(TAG, "deletePasswordStr -> " + resetPositionStr);
                sendCode(resetPositionStr);
            }
        }


    }

    /**
     * Same pattern for command 9002; MainApi.deleteFingerPrint gets the advertising data, both
     * keys, 1 and 0.
     */
    private void deleteFingerPrint() {
        String commandVersion = "";
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '9002' and fstate = 0   order by fcommandversion desc";
            Cursor cursor = db.rawQuery(sql, new String[]{sn});
            if ((cursor != null) && (cursor.moveToNext())) {
                commandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        if (commandVersion.equals("")) {
            String resetPositionStr = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey,
                    manufactureKey, 1, 0);
            Log.i(TAG, "deleteFingerPrint -> " + resetPositionStr);
            sendCode(resetPositionStr);
        } else {
            if (commandVersion.equals("1.0")) {
                String resetPositionStr = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey,
                        manufactureKey, 1, 0);
                Log.i(TAG, "deleteFingerPrint -> " + resetPositionStr);
                sendCode(resetPositionStr);
            }
        }
    }

    /**
     * Writes the built command through the current manager; the reply comes back to writeCallBack,
     * and nothing is sent when no manager exists.
     */
    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * Only logs connection state changes; disconnectBle unregisters it for the lock's MAC.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    @Override
    protected void onPause() {
        // Leaving the foreground, which includes opening any child screen, drops the BLE link and
        // cancels both timers, so an unfinished BLE step does not continue.
        super.onPause();
        disconnectBle();
        stopTimer1();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        // The static manager is destroyed and the field database closed when the activity ends.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null && db.isOpen())
            db.close();
        super.onDestroy();
    }

    /**
     * Always stops any scan; the unregister, disconnect and request clearing run only once a lock
     * MAC is known, and timer1 is cancelled in both cases.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }
}
