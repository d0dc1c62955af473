/*
 * Shows a gateway device's status screen: its online state, its door contact state, its child
 * devices and a bottom menu of up to eight entries built from the menu codes passed in the intent.
 * onCreate reads the device and its permission string, initView restores the menu and feature
 * lists from the intent, and refreshView asks the server for fresh device info and lays out the
 * menu. Each onResume requests the device detail. When that reply (tag "123") arrives, the child
 * list is rebuilt and a timer starts polling the door state every three seconds (tag "130") until
 * onPause stops it. The reply tagged "666" replaces the cached lists and rewrites this device's
 * rows in the local SQLite tables on a background thread.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.ChildDeviceAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.GatewayMessageApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screen's behaviour turns on the tag of each network reply handled in
 * networkCodeSuccessDealWithModel: "123" for device detail, "130" for door state and "666" for the
 * full device info.
 */
public class Activity_GatewayManager extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_gatewaystate)
    ImageView img_gatewaystate;
    /**
     * Door icon; made visible when a door-state reply arrives, and hidden again when the state is
     * unknown or no door sensor is set up.
     */
    @BindView(R.id.img_gatewaydoorstate)
    ImageView imggatewaydoorstate;
    @BindView(R.id.tv_gatewaystate)
    TextView tv_gatewaystate;
    @BindView(R.id.tv_gatewaydoorstate)
    TextView tvgatewaydoorstate;
    @BindView(R.id.tv_gatewaydoorstateL)
    TextView tvgatewaydoorstateL;
    @BindView(R.id.tv_gatewaydoorupdatetime)
    TextView tvgatewaydoorupdatetime;
    /**
     * Row for the door contact; onCreate makes it visible only when Utils.checkbleConfigWifi
     * accepts the device type and both software versions.
     */
    @BindView(R.id.view_gatewaydoorstate)
    LinearLayout viewgatewaydoorstate;
    /**
     * Online-state row, shown by refreshView when the menu codes contain "5012".
     */
    @BindView(R.id.view_gatewaystate)
    View gatewaystate;
    /**
     * Child-device section, shown by refreshView when the feature codes contain "3001".
     */
    @BindView(R.id.view_subdevice)
    View subdevice;
    @BindView(R.id.tv_subdevice)
    TextView tv_subdevice;

    /**
     * Only menu slots one to four are bound here. refreshView also names slots five to eight by
     * id, and detailmenusInitialize reaches every slot through findViewById rather than through
     * these fields.
     */
    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.caidan_one)
    LinearLayout caidanOne;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.caidan_two)
    LinearLayout caidanTwo;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.caidan_three)
    LinearLayout caidanThree;
    @BindView(R.id.img_four)
    ImageView imgFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.caidan_four)
    LinearLayout caidanFour;

    /**
     * Voltage values read from the intent and handed unchanged to the magnet settings screen. The
     * "666" reply stores its own voltage values in the database but does not update these fields.
     */
    private String fvoltage1;
    private String fvoltage2;
    private String fvoltage3;
    private String fvoltage4;

    /**
     * Both are parsed from the "123" reply. The door state is shown as open or closed only when
     * magnet is 1 and magnetTime is above 0, and both values are passed to the magnet settings
     * screen.
     */
    private int magnet;
    private int magnetTime;

    /**
     * Last device-detail reply, null until the first "123" reply arrives; the magnet menu entry
     * passes whatever it holds at the moment of the tap.
     */
    private DeviceDetailInfoApi.InfoDetail detail;

    private RecyclerView recyclerView;
    private ChildDeviceAdapter adapter;
    /**
     * Child devices from the "123" reply, fed to a new ChildDeviceAdapter on each reply.
     */
    private List<DeviceDetailInfoApi.childDeviceEntity1> list;
    private String lockSn;
    private String sn;
    private String snName;
    private String wifissid;
    /**
     * Parsed from the detail reply; 0 shows the offline icon, any other value shows the online
     * icon, and the value is also passed to the adapter.
     */
    private int online;
    /**
     * Polling timer for the door state; it is non-null only between startTimer and stopTimer.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * True when the device supports the door contact. It decides both whether the door row shows
     * and whether the magnet menu entry is followed by a record entry.
     */
    private boolean gatewaydoorstate;

    /**
     * These lists start from the intent extras in initView, which replaces the empty initial
     * lists, possibly with null. The "666" reply replaces them again, and they are passed on to
     * the sub-screens. listCaidan supplies each menu entry's description, looked up by code.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<AllDeviceInfoApi.AlldevicemenussEntity>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<AllDeviceInfoApi.AlldevicefeaturesEntity>();
    /**
     * Menu and feature codes; a null listCaidanCode makes initView close the screen.
     */
    private List<String> listCaidanCode = new ArrayList<String>();
    private List<String> listGongnengCode = new ArrayList<String>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<AllDeviceInfoApi.AllCommandParamsEntity>();


    private Mydevice device;

    /**
     * Set while the menu is built and read by the click listeners at tap time, so a disabled entry
     * stays visible but does nothing when tapped.
     */
    private boolean isEnableMemberManage;
    private boolean isEnableSettings;
    /**
     * True when the permission string contains "7" anywhere as a substring.
     */
    private boolean isEnableSet;
    private boolean isEnableSense;
    private boolean isEnableRecord;
    private boolean isEnableFinger;
    private boolean isEnablePwd;

    /**
     * Read and write handles opened in initView and closed in onDestroy.
     */
    private SQLiteDatabase db;
    private SQLiteDatabase db1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must exist before ButterKnife.bind runs, because the binding looks up
        // every annotated view in it.
        setContentView(R.layout.activity_gateway_manager_new);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The caller must pass a Mydevice under "device"; every later step reads the sn and the
        // permissions from it.
        device = (Mydevice) getIntent().getSerializableExtra("device");
        sn = device.getSn();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        gatewaydoorstate = false;
        // Both the door-state row and the extra record menu entry depend on this check of the
        // device type and the two software versions.
        if (Utils.checkbleConfigWifi(device.getDeviceType(), device.getLversionofsoft(), device.getSversionofsoft())) {
            viewgatewaydoorstate.setVisibility(View.VISIBLE);
            gatewaydoorstate = true;
        }

        if (device.getPermissions().contains("7")) {
            isEnableSet = true;
        } else {
            isEnableSet = false;
        }

        initView();
    }

    /**
     * Restores the menu and feature lists and the voltages from the intent, opens the database
     * handles and, unless the menu codes are missing, builds the screen through refreshView.
     */
    private void initView() {
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");

        fvoltage1 = getIntent().getStringExtra("fvoltage1");
        fvoltage2 = getIntent().getStringExtra("fvoltage2");
        fvoltage3 = getIntent().getStringExtra("fvoltage3");
        fvoltage4 = getIntent().getStringExtra("fvoltage4");

        DBOpenHelper mDbOpenHelper = new DBOpenHelper(this);
        db1 = mDbOpenHelper.getReadableDatabase();
        db = mDbOpenHelper.getWritableDatabase();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without menu codes no menu can be built, so the screen closes before refreshView runs;
        // the database handles opened above stay open until onDestroy.
        if (listCaidanCode == null) {
            Activity_GatewayManager.this.finish();
            return;
        }

        refreshView();

    }

    /**
     * Sends the full device-info request, whose reply is handled under tag "666", then shows the
     * optional sections and builds the menu from the menu codes held at this moment. The "666"
     * reply later updates the lists and the database but does not rebuild the menu.
     */
    private void refreshView() {

        AllDeviceInfoApi allDeviceInfoApi = AllDeviceInfoApi.getAllDeviceInfo(this, sn);
        allDeviceInfoApi.setTag("666");
        ApiClient.getRequestNoCache(this, allDeviceInfoApi);


        if (listCaidanCode != null && listCaidanCode.contains("5012")) {//网关在线状态
            gatewaystate.setVisibility(View.VISIBLE);
        }

        if (listGongnengCode != null && listGongnengCode.contains("3001")) {//gateway下的子设备
            subdevice.setVisibility(View.VISIBLE);
        }
        // Eight parallel slot arrays: index n in each array names the icon, the text and the
        // layout of the same slot.
        int[] caidanIds = {R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four,
                R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};
        int[] caidanDescriptionIds = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four,
                R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};
        int[] caidanLayoutIds = {R.id.caidan_one, R.id.caidan_two, R.id.caidan_three, R.id.caidan_four,
                R.id.caidan_five, R.id.caidan_six, R.id.caidan_seven, R.id.caidan_eight};
        detailmenusInitialize(listCaidanCode, caidanIds, caidanDescriptionIds, caidanLayoutIds, device.getPermissions());//设置底部菜单

    }


    /**
     * Fills the bottom menu from the codes that start with "3", in their original order. Only 3002
     * (member management), 3003 (settings) and 3004 (magnet setting, plus a record entry when the
     * door contact is supported) take a slot; any other code is skipped without using one. Each
     * entry is drawn enabled or greyed out and gets a click listener that opens its screen only
     * when the entry is enabled and the tap is not a fast double click.
     */
    private void detailmenusInitialize(final List<String> menuCode, int[] caidanIds, int[] caidanDescriptionIds, int[] caidanLayoutIds, String permission) {//设置底部菜单

        // Codes not starting with "3", such as 5012, never reach the menu.
        List<String> list3 = new ArrayList<String>();
        for (int i = 0; i < menuCode.size(); i++) {
            if (menuCode.get(i).startsWith("3")){//如果菜单前缀为3
                list3.add(menuCode.get(i));//加入到新数组
            }
        }

        DBOpenHelper mDbOpenHelper = new DBOpenHelper(this);
        SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
        try {

            // k 只在显示了菜单项时才前进
            for (int i = 0, k = 0; i < list3.size(); i++) {
                // Example: codes 3003, 3009, 3004 with door support fill slot 0 with settings,
                // skip 3009, then fill slot 1 with the magnet entry and slot 2 with the record
                // entry. A ninth filled slot would index past the arrays; the exception is caught
                // below, and the slots filled so far are kept.
                ImageView caidanIcon = findViewById(caidanIds[k]);//图标
                TextView caidanDescription = findViewById(caidanDescriptionIds[k]);//文字
                LinearLayout caidanLayout = findViewById(caidanLayoutIds[k]);//layout

                // Stays empty when no menu entity in listCaidan has this code; the first match
                // wins.
                String caidanD = "";
                for (AllDeviceInfoApi.AlldevicemenussEntity allmenus : listCaidan) {
                    if (allmenus.getFcode().equals(list3.get(i))) {
                        caidanD = allmenus.getFdescription();//对应的菜单描述
                        break;
                    }
                }

                if (list3.get(i).equals("3002")) {//成员管理

                    caidanDescription.setText(caidanD);//显示描述

                    // Enabled only with the "2" permission and a network connection; otherwise the
                    // greyed icon and colour are used.
                    if (permission.contains("2") && isNetworkAvailable(this)) {//有权限并且有网
                        caidanIcon.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                        caidanDescription.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableMemberManage = true;
                    } else {
                        caidanIcon.setImageDrawable(getDrawable(R.drawable.members_management_off));
                        caidanDescription.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }

                    caidanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//跳转
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (isEnableMemberManage) {
                                    // Opens the member list for this lock, passing its type, sn
                                    // and landlord and the finger and settings flags.
                                    Intent intent = new Intent(Activity_GatewayManager.this, Activity_GMemberList.class);
                                    intent.putExtra("lockType", device.getDeviceType());
                                    intent.putExtra("lockSn", device.getSn());
                                    intent.putExtra("landlordId", device.getLandlordId());
                                    intent.putExtra("isEnableFinger", isEnableFinger);
                                    intent.putExtra("isEnableSet", isEnableSet);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    k++;
                    caidanLayout.setVisibility(View.VISIBLE);
                } else if (list3.get(i).equals("3003")) {//设置

                    caidanDescription.setText(caidanD);

                    // Settings are enabled when the current user is the landlord or holds the "7"
                    // permission, and only with a network connection.
                    if ((device.getLandlordId().equals(PreferenceHelper.getUserId()) || permission.contains("7")) && isNetworkAvailable(this)) {//业主或者有权限并且有网
                        caidanIcon.setImageDrawable(getDrawable(R.drawable.opensetting));
                        isEnableSettings = true;
                        caidanDescription.setTextColor(getResources().getColor(R.color.textColorMain));
                    } else {
                        caidanIcon.setImageDrawable(getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        caidanDescription.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }

                    caidanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (isEnableSettings) {
                                    Intent intent = new Intent(Activity_GatewayManager.this, Activity_SetDevice.class);
                                    intent.putExtra("sn", sn);
                                    intent.putExtra("listCaidan",(Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable)listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("mydevice", device);
                                    // Request code 999 ties the settings screen's result to
                                    // onActivityResult, which then closes this screen as well.
                                    startActivityForResult(intent, 999);
                                }
                            }
                        }
                    });

                    k++;
                    caidanLayout.setVisibility(View.VISIBLE);

                } else if (list3.get(i).equals("3004")) {//磁力设定

                    caidanDescription.setText(caidanD);

                    // The magnet setting needs only a network connection, no permission.
                    if (isNetworkAvailable(this)) {//有网
                        caidanIcon.setImageDrawable(getDrawable(R.drawable.magnetset_on));
                        caidanDescription.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableSense = true;
                    } else {
                        caidanIcon.setImageDrawable(getDrawable(R.drawable.magnetset_off));
                        caidanDescription.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }

                    caidanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (isEnableSense) {
                                    Intent intent = new Intent(Activity_GatewayManager.this, Activity_SetGatewayMagnet.class);
                                    intent.putExtra("deviceType", device.getDeviceType());
                                    intent.putExtra("lockSn", lockSn);
                                    intent.putExtra("sn", sn);
                                    intent.putExtra("snInfo", device.getNewSninfo());
                                    intent.putExtra("appKey", device.getAppKey());
                                    // magnet, magnetTime and detail are read at tap time, so they
                                    // carry the latest "123" reply, or 0, 0 and null if none has
                                    // arrived yet.
                                    intent.putExtra("magnet", magnet);
                                    intent.putExtra("magnetTime", magnetTime);
                                    intent.putExtra("device", device);
                                    intent.putExtra("listCaidan",(Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable)listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                    intent.putExtra("fvoltage1", fvoltage1);
                                    intent.putExtra("fvoltage2", fvoltage2);
                                    intent.putExtra("fvoltage3", fvoltage3);
                                    intent.putExtra("fvoltage4", fvoltage4);
                                    intent.putExtra("detail", detail);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    k++;
                    caidanLayout.setVisibility(View.VISIBLE);
                    // The record entry takes the slot right after the magnet entry and is always
                    // enabled.
                    if (gatewaydoorstate) {//如果gateway支持，则显示open correlation record

                        ImageView caidanIcon1 = findViewById(caidanIds[k]);//图标
                        TextView caidanDescription1 = findViewById(caidanDescriptionIds[k]);//文字
                        LinearLayout caidanLayout1 = findViewById(caidanLayoutIds[k]);//layout

                        caidanDescription1.setText(getResources().getString(R.string.act_room_detail_record_title));//显示描述
                        caidanIcon1.setImageDrawable(getResources().getDrawable(R.drawable.openrecord));//显示图标
                        caidanDescription1.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableRecord = true;//有权限
                        caidanLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                    if (isEnableRecord) {
                                        Intent intent = new Intent(Activity_GatewayManager.this, Activity_GateWaySenserRecord.class);
                                        // The record screen receives this device's sn under the
                                        // lockSn key.
                                        intent.putExtra("lockSn", sn);
                                        intent.putExtra("lockName", device.getSnName());
                                        intent.putExtra("listCaidan",(Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable)listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                        intent.putExtra("mydevice", device);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        k++;
                        caidanLayout1.setVisibility(View.VISIBLE);
                    }

                }

            }


        } catch (Exception e) {
            // Any failure while building the menu is logged, and the slots filled before it stay
            // as they are.
            Log.e(TAG, e.getMessage());
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Asks for the device detail each time it runs, and onResume calls it on every resume. Its
     * reply, under tag "123", refreshes the status and starts the door-state polling.
     */
    @Override
    protected void loadData() {
        super.loadData();
        DeviceDetailInfoApi deviceDetailInfoApi = DeviceDetailInfoApi.getDeviceDetailInfo(this, sn);
        deviceDetailInfoApi.setTag("123");
        ApiClient.getRequestNoCache(this, deviceDetailInfoApi);

    }

    /**
     * Requests the current door contact state; it is called from the timer's background thread and
     * answered under tag "130".
     */
    private void getgatewaydoorstate() {
        GatewayMessageApi gatewayMessageApi = GatewayMessageApi.getGatewayMessage(this, sn);
        gatewayMessageApi.setTag("130");
        ApiClient.getRequestNoCache(this, gatewayMessageApi);
    }


    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(model, tag, requestCode);
        if (tag != null && !TextUtils.isEmpty(tag)) {
            if (tag.equals("123")) {

                Log.i(TAG, "snName2:" + snName);
                detail = DeviceDetailInfoApi.getModelFromNet(model);
                list = detail.getChildDevicelist1();
                snName = detail.getName();
                wifissid = detail.getWifissid();
                // online, magnet and magnetTime must be numeric strings, because Integer.parseInt
                // throws on anything else.
                online = Integer.parseInt(detail.getOnline());

                title.setText(snName);


                magnet = Integer.parseInt(detail.getMagnet());
                magnetTime = Integer.parseInt(detail.getMagnetTime());

                // Both branches show the same text, so only the icon tells offline (0) from
                // online.
                if (online == 0) {
                    img_gatewaystate.setImageDrawable(getResources().getDrawable(R.drawable.gateway_noonline));
                    tv_gatewaystate.setText(getResources().getString(R.string.two_170));
                } else {
                    img_gatewaystate.setImageDrawable(getResources().getDrawable(R.drawable.gateway_online));
                    tv_gatewaystate.setText(getResources().getString(R.string.two_170));
                }

                // A new adapter replaces the old one on each reply, so the list always shows the
                // latest child devices.
                adapter = new ChildDeviceAdapter(this, sn, list, device.getType(), online);
                recyclerView.setAdapter(adapter);

                if (list.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }


                // Polling starts only after magnet and magnetTime are set from this reply, so the
                // first door-state reply is judged against current values; each later detail reply
                // restarts the polling.
                startTimer();

            } else if (tag.equals("130")) {

                // A null message leaves the door row as it was.
                GatewayMessageApi.GatewayMessage gatewayMessage = GatewayMessageApi.getModelFromNet(model);

                if (gatewayMessage != null) {
                    imggatewaydoorstate.setVisibility(View.VISIBLE);
                    // Example: magnet 1, magnetTime 30 and fstate 2 show the closed text, the
                    // door-closed icon and the formatted time. magnet 0 shows the no-door text
                    // whatever fstate is.
                    if (magnet == 1 && magnetTime > 0) {
                        if (gatewayMessage.getFstate() == 1) {
                            tvgatewaydoorstate.setText(R.string.Lgatewaydooropen);
                            tvgatewaydoorupdatetime.setText(DataFactory.getDateWithFormat(this, gatewayMessage.getFtime() + ""));
                            imggatewaydoorstate.setImageDrawable(getResources().getDrawable(R.drawable.dooropen));
                        } else if (gatewayMessage.getFstate() == 2) {
                            tvgatewaydoorstate.setText(R.string.Lgatewaydoorclose);
                            tvgatewaydoorupdatetime.setText(DataFactory.getDateWithFormat(this, gatewayMessage.getFtime() + ""));
                            imggatewaydoorstate.setImageDrawable(getResources().getDrawable(R.drawable.doorclose));
                        } else {
                            // Any fstate other than 1 or 2 clears both texts and hides the icon.
                            tvgatewaydoorstate.setText("");
                            tvgatewaydoorupdatetime.setText("");
                            imggatewaydoorstate.setVisibility(View.GONE);
                        }
                    } else {
                        tvgatewaydoorstate.setText(R.string.Lgatewaynodoor);
                        tvgatewaydoorupdatetime.setText("");
                        imggatewaydoorstate.setVisibility(View.GONE);
                    }
                }

            } else if (tag.equals("666")) {
                // Keeps the server's lists in the fields for the sub-screens opened later and
                // mirrors them to the local tables for this sn.
                AllDeviceInfoApi.InfoDetail mdetail = AllDeviceInfoApi.getModelFromNet(model);
                listGongneng = mdetail.getDevicefeatures();
                listCaidan = mdetail.getDevicemenus();
                listGongnengCode = mdetail.getDevicefeaturescode();
                listCaidanCode = mdetail.getDevicemenuscode();
                listAllCommandParams = mdetail.getCommandParams();

                // Inside the thread, detail means this AllDeviceInfoApi reply, not the field of
                // the same name. The lists, however, are read from the fields when the thread
                // runs.
                final AllDeviceInfoApi.InfoDetail detail = mdetail;

                // The database writes run off the main thread. Each table is cleared for this sn
                // and then refilled, so repeated replies do not pile up duplicate rows.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBOpenHelper mDbOpenHelper = new DBOpenHelper(Activity_GatewayManager.this);
                        SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
                        db .execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{device.getSn()});
                        // Every feature row is stored with this device's sn, so the delete above
                        // finds it on the next reply.
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity alldeviceFeatures : listGongneng) {
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{device.getSn(), alldeviceFeatures.getFvirtualDeviceId(), alldeviceFeatures.getFcode(), alldeviceFeatures.getFcommandCode(), alldeviceFeatures.getFcommandVersion(), alldeviceFeatures.getFstate(), alldeviceFeatures.getFdescription()});
                        }

                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity alldevicemenuss : listCaidan) {
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{device.getSn(), alldevicemenuss.getFvirtualDeviceId(), alldevicemenuss.getFcode(), alldevicemenuss.getFcommandCode(), alldevicemenuss.getFcommandVersion(), alldevicemenuss.getFstate(), alldevicemenuss.getFdescription(), alldevicemenuss.getFpic(), alldevicemenuss.getFmenuPriority()});
                        }

                        // Like the other deletes, this one only removes rows for this sn.
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity allCommandParams : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode," +
                                            "fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{device.getSn(), allCommandParams.getFvirtualDeviceId(), allCommandParams.getFcommandcode(), allCommandParams.getFparamcode(),
                                            allCommandParams.getFminValue(), allCommandParams.getFmaxValue(), allCommandParams.getFdefaultValue(), allCommandParams.getFdescription(), allCommandParams.getFstate()});
                        }

                        // Only one voltage row per sn is kept: the old row is deleted, then the
                        // reply's four values are inserted.
                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{device.getSn()});

                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",
                                new Object[]{device.getSn(), detail.getFvoltage1(), detail.getFvoltage2(), detail.getFvoltage3(), detail.getFvoltage4()});
                        // Only the thread's own handle is closed; the fields db and db1 are left
                        // untouched.
                        db.close();
                    }
                }).start();


            }
        }

    }


    @OnClick({R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                if (!ButtonUtils.isFastDoubleClick(R.id.add)) {
                    if (device.getType() == 1) {
                        Intent intent = new Intent(this, Activity_ChooseConnectedLock_Gateway.class);
                        intent.putExtra("sn", sn);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 999 && data != null) {
            setResult(RESULT_OK, new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (db1 != null && db1.isOpen()) {
            db1.close();
        }
    }

    /**
     * Polls the door state: the first request goes out at once, then a new one 3000 ms after each
     * run, since Timer.schedule with a period uses fixed delay.
     */
    private void startTimer() {

        // A new Timer is made on each call, after stopTimer cancels the one in the timer field.
        stopTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // An exception escaping a TimerTask would end the Timer's thread and stop all
                // polling, so it is caught and printed here.
                try {
                    getgatewaydoorstate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        timer.schedule(task, 0, 3000);

    }

    /**
     * Cancelling drops any pending runs, and clearing the field lets startTimer and onPause call
     * this repeatedly without harm.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
