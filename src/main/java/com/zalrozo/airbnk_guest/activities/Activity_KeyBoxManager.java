/*
 * Shows a key box's record list with entry points for adding, deleting, settings and member
 * management, all driven by the Mydevice passed in the intent. onCreate reads the device and its
 * permission strings, asks the server for the key box config (tag "116") and wires the views.
 * onResume and each successful delete load the record list (tag "113"). Server replies arrive in
 * networkCodeSuccessDealWithModel and are routed by tag: "113" rebuilds the adapter, "111"
 * confirms a delete and reloads, and "116" stores fnumber or opens the config-add screen. The add,
 * delete, settings and config-add screens are started with request code 999, which
 * onActivityResult handles.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.KeyBoxRecordAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.KeyBoxConfig;
import com.zalrozo.airbnk_guest.models.KeyBoxConfigApi;
import com.zalrozo.airbnk_guest.models.KeyBoxRecordApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_KeyBoxManager extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.password_add)
    LinearLayout password_add2;
    @BindView(R.id.password_del)
    LinearLayout password_del;
    @BindView(R.id.settings)
    LinearLayout settings;
    @BindView(R.id.ly_membersmanagement)
    LinearLayout ly_membersmanagement;

    @BindView(R.id.img_settings)
    ImageView img_settings;
    @BindView(R.id.tv_settings)
    TextView tv_settings;

    @BindView(R.id.img_membersmanagement)
    ImageView img_membersmanagement;
    @BindView(R.id.tv_membersmanagement)
    TextView tv_membersmanagement;

    private DeviceDetailInfoApi.InfoDetail detail;
    private List<DeviceDetailInfoApi.childDeviceEntity1> list;
    private Mydevice device;
    /**
     * Set in onCreate, then recomputed from the permissions at member-list click time before being
     * sent as an extra.
     */
    private boolean isEnableSet;
    private boolean isEnableMemberManage;
    private boolean isEnableShareOTPlink;
    private int online;

    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * Gate for the settings click; set once in initView from ownership, the "7" permission and
     * network state.
     */
    private boolean isEnableSettings;


    private String sn;//钥匙盒sn号
    private String lockSn;
    private String passwordId;
    private String locktype;
    private String snName;
    private int type;
    private int pwdindex;

    private RecyclerView recyclerView;
    private KeyBoxRecordAdapter adapter;
    private List<KeyBoxRecordApi.KeyBoxRecordEntity> dataS;
    /**
     * Starts at 0 and changes only when a tag "116" reply parses; it is then passed to both record
     * screens.
     */
    private int fnumber;//注册的钥匙盒数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keybox_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The "device" extra is required, since every later step dereferences it.
        device=(Mydevice)getIntent().getSerializableExtra("device");
        sn=device.getSn();
        lockSn = sn;
        locktype = device.getDeviceType();
        // Sent before the views are wired; its reply decides whether the config-add screen opens
        // over this one.
        getKeyBoxConfigNumber();
        // isEnableSet is true only when the permissions contain "7"; the same pattern with "8"
        // follows for isEnableShareOTPlink.
        if (device.getPermissions().contains("7")){
            isEnableSet=true;
        }else {
            isEnableSet=false;
        }
        if (device.getPermissions().contains("8")){
            isEnableShareOTPlink=true;
        }else{
            isEnableShareOTPlink=false;
        }
        initView();
    }

    private void getKeyBoxConfigNumber() {
        // The "116" tag routes the reply to its branch in networkCodeSuccessDealWithModel.
        KeyBoxConfigApi keyBoxConfigApi = KeyBoxConfigApi.getkeyboxbonfigllist(this, sn);
        keyBoxConfigApi.setTag("116");
        ApiClient.getRequestNoCache(this, keyBoxConfigApi);
    }

    private void initView() {
        // Unchecked casts. The four list extras replace the empty defaults, and listCaidanCode
        // must be non-null because it is iterated below.
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        // Holds 0 until a config reply sets the registered count.
        fnumber = 0;
        type=0;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        password_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeated tap on the same view id within the fast-click window is dropped.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                Intent intent = new Intent(Activity_KeyBoxManager.this, Activity_KeyBoxRecord.class);
                intent.putExtra("sn", sn);
                intent.putExtra("locktype", locktype);
                intent.putExtra("fnumber", fnumber);
                // The same record screen opens with type 1 here and type 2 from the delete button.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 999);
            }
        });
        password_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                Intent intent = new Intent(Activity_KeyBoxManager.this, Activity_KeyBoxRecord.class);
                intent.putExtra("sn", sn);
                intent.putExtra("locktype", locktype);
                intent.putExtra("fnumber", fnumber);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 999);
            }
        });
        // Because && binds tighter than ||, settings are disabled when the user is neither the
        // landlord nor holds "7", or whenever the network is unavailable.
        if ((!device.getLandlordId().equals(PreferenceHelper.getUserId()))&&(!device.getPermissions().contains("7"))||(!isNetworkAvailable(this))) {
            img_settings.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
            isEnableSettings=false;
            tv_settings.setTextColor(getResources().getColor(R.color.textDisableColor));
        } else {
            img_settings.setImageDrawable(getResources().getDrawable(R.drawable.opensetting));
            isEnableSettings=true;
            tv_settings.setTextColor(getResources().getColor(R.color.textColorMain));
        }
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                // The listener stays attached when disabled, so taps are simply swallowed.
                if (!isEnableSettings){
                    return;
                }
                Intent intent = new Intent(Activity_KeyBoxManager.this, Activity_SetDevice.class);
                intent.putExtra("sn", sn);
                intent.putExtra("listCaidan", (Serializable) listCaidan);
                intent.putExtra("listGongneng", (Serializable) listGongneng);
                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                intent.putExtra("mydevice", device);
                startActivityForResult(intent, 999);
            }
        });
        // Keeps only menu codes starting with "1", then looks for "1013". For example,
        // ["1013","2001","1005"] gives ["1013","1005"], so the member entry is configured once.
        // Without "1013", the item keeps its layout look and gets no click listener.
        List<String> stringList = new ArrayList<String>();
        for (String stringser : listCaidanCode) {
            if (stringser.startsWith("1")) {
                stringList.add(stringser);
            }
        }
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i).equals("1013")) {
                // Enabled only with permission "2" and a network connection. Otherwise
                // isEnableMemberManage stays false and the listener below ignores taps.
                if (device.getPermissions().contains("2")&&isNetworkAvailable(this)){
                    img_membersmanagement.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                    tv_membersmanagement.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableMemberManage=true;
                }else {
                    img_membersmanagement.setImageDrawable(getDrawable(R.drawable.members_management_off));
                    tv_membersmanagement.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                ly_membersmanagement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ButtonUtils.isFastDoubleClick(view.getId())) {
                            return;
                        }
                        if (!isEnableMemberManage){
                            return;
                        }
                        Intent intent = new Intent(Activity_KeyBoxManager.this, Activity_GMemberList.class);
                        intent.putExtra("lockSn", lockSn);
                        intent.putExtra("lockType", device.getDeviceType());
                        intent.putExtra("landlordId", device.getLandlordId());
                        // Only the set and share flags vary with permissions. The other four
                        // capabilities are always sent as false.
                        intent.putExtra("isEnableRoomManage", false);
                        intent.putExtra("isEnableRecord", false);
                        intent.putExtra("isEnableFinger", false);
                        intent.putExtra("isEnablePwd", false);
                        isEnableSet = false;
                        if (device.getPermissions().contains("7")) {
                            isEnableSet = true;
                        }
                        intent.putExtra("isEnableSet", isEnableSet);

                        isEnableShareOTPlink = false;
                        if (device.getPermissions().contains("8")) {
                            isEnableShareOTPlink = true;
                        }
                        intent.putExtra("isEnableShareOTPlink", isEnableShareOTPlink);


                        // Started without a result, so coming back does not reach
                        // onActivityResult; onResume still reloads the records.
                        startActivity(intent);
                    }
                });
            }
        }
        // For any device type other than "C000", both items are hidden, whatever enabled state was
        // chosen above.
        if (!"C000".equals(device.getDeviceType())) {
            ly_membersmanagement.setVisibility(View.GONE);
            settings.setVisibility(View.GONE);
        }
        // Found by hand rather than through the binding. The adapter is attached only when a tag
        // "113" reply arrives.
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The "113" tag routes the list reply to the adapter-building branch.
        KeyBoxRecordApi keyBoxRecordApi = KeyBoxRecordApi.getkeyboxrecordllist(this, sn,0,0);
        keyBoxRecordApi.setTag("113");
        ApiClient.getRequestNoCache(this, keyBoxRecordApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object result, String tag, int opeCode) {
        super.networkCodeSuccessDealWithModel(result, tag, opeCode);
        if (tag!=null) {
            if (tag.equals("113")){
                // A fresh adapter is built on each reply. A row's delete posts tag "111" with that
                // row's id, whose success toasts and reloads.
                dataS = KeyBoxRecordApi.getEntityFromNet(result);
                adapter = new KeyBoxRecordAdapter(this,dataS,sn);
                adapter.setsubClickListener(new KeyBoxRecordAdapter.SubClickListener() {
                    @Override
                    public void deleteClickListener(String deleteId) {
                        OperatorApi operatorApi = OperatorApi.deleteKeyBoxRecord(Activity_KeyBoxManager.this,sn,deleteId);
                        operatorApi.setTag("111");
                        ApiClient.postRequestNoCache(Activity_KeyBoxManager.this,operatorApi);
                    }

                });
                recyclerView.setAdapter(adapter);
                // An empty list switches the status layout to its empty view instead of the
                // content.
                if (dataS.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }
            }else if (tag.equals("111")){
                XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
                loadData();
            }else if (tag.equals("116")){
                String  content1 = (String) result;
                // An empty reply body means no config exists, so the config-add screen opens
                // (without the "mydevice" extra) and parsing is skipped.
                if ("".equals(content1)) {
                    Intent intent = new Intent(Activity_KeyBoxManager.this, Activity_KeyBoxConfig_add.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("locktype", locktype);
                    startActivityForResult(intent, 999);
                    return;
                }
                // A null model leaves fnumber unchanged. A parsed fnumber of 0 also opens
                // config-add, this time with the device; a value such as 3 is just stored.
                KeyBoxConfig configModel = new Gson().fromJson(content1, KeyBoxConfig.class);
                if (configModel != null) {
                    fnumber = configModel.getFnumber();
                    if (fnumber == 0) {
                        Intent intent = new Intent(Activity_KeyBoxManager.this, Activity_KeyBoxConfig_add.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("locktype", locktype);
                        intent.putExtra("mydevice",device);
                        startActivityForResult(intent, 999);
                    }
                }
            }
        }
    }

    @Override
    protected void showEmptyData() {
        // All three status helpers do nothing if the base class has not set up
        // statusLayoutManager.
        if (statusLayoutManager != null)
            statusLayoutManager.showEmptyData();
    }

    @Override
    protected void showError() {
        if (statusLayoutManager != null)
            statusLayoutManager.showError();
    }

    @Override
    protected void showContent() {
        if (statusLayoutManager != null)
            statusLayoutManager.showContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests this screen started with 999 are handled.
        if (requestCode == 999) {
            if (data != null) {
                // -1 equals Activity.RESULT_OK. If a child returned any data, this screen reports
                // success upward and closes.
                setResult(-1, new Intent(Activity_KeyBoxManager.this, MainActivity.class));
                finish();
            } else {
                // With no data, the config is checked again. If fnumber is still 0, config-add
                // opens once more.
                getKeyBoxConfigNumber();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the records each time the screen becomes visible, including after returning from
        // a child.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
