/*
 * Shows one lock's fixed passwords and links to its settings, member management and key box
 * screens. onCreate reads the Mydevice extra and turns its permission codes into flags, then
 * initView wires the click handlers and greys out settings or member management when the user
 * lacks rights or the network is down. onResume calls loadData, which requests the password list
 * under tag "113". networkCodeSuccessDealWithModel builds the list adapter for "113" and, for
 * "111" (either delete call), shows a toast and reloads. Child screens use request code 999, and
 * any result with data closes this screen with RESULT_OK.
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

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.FixedpasswordAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommonCopy;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.LockPasswordApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_C100Manager extends ZBaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.password_add)
    LinearLayout password_add2;
    @BindView(R.id.password_del)
    LinearLayout password_del;
    @BindView(R.id.settings)
    LinearLayout settings;
    @BindView(R.id.img_settings)
    ImageView img_settings;
    @BindView(R.id.tv_settings)
    TextView tv_settings;
    @BindView(R.id.ly_membersmanagement)
    LinearLayout ly_membersmanagement;
    @BindView(R.id.img_membersmanagement)
    ImageView img_membersmanagement;
    @BindView(R.id.tv_membersmanagement)
    TextView tv_membersmanagement;
    @BindView(R.id.lfminierp)
    LinearLayout lfminierp;
    private String sn;
    private Mydevice device;
    private String locktype;
    private String lockSn;
    private RecyclerView recyclerView;
    private FixedpasswordAdapter adapter;
    private List<LockPasswordApi.LockPasswordEntity> dataS;
    private String passwordId;
    private int pwdindex;
    private DeviceDetailInfoApi.InfoDetail detail;
    private List<DeviceDetailInfoApi.childDeviceEntity1> list;
    private String snName;
    private int online;
    private boolean isEnableSettings;
    private boolean isEnableMemberManage;
    private boolean isEnablePwd;
    private boolean isEnableSet;
    private boolean isEnableShareOTPlink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, and ButterKnife.bind comes after both
        // so every @BindView field resolves against this layout.
        setContentView(R.layout.activity_c100_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The "device" extra is required: if it is missing, device is null and getSn() throws a
        // NullPointerException.
        device = (Mydevice) getIntent().getSerializableExtra("device");
        sn = device.getSn();
        lockSn = sn;
        locktype = device.getDeviceType();
        // Each flag is true when the permissions contain its code: "5" for isEnablePwd, "7" for
        // isEnableSet and "8" for isEnableShareOTPlink. These flags are only forwarded to the
        // member list screen.
        if (device.getPermissions().contains("5")) {
            isEnablePwd = true;
        } else {
            isEnablePwd = false;
        }
        if (device.getPermissions().contains("7")) {
            isEnableSet = true;
        } else {
            isEnableSet = false;
        }
        if (device.getPermissions().contains("8")) {
            isEnableShareOTPlink = true;
        } else {
            isEnableShareOTPlink = false;
        }
        initView();
    }

    /**
     * These empty lists are replaced in initView by the intent extras. A missing extra leaves the
     * field null, and a null listCaidanCode makes the loop in initView throw.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();

    private void initView() {
        // Unchecked casts; the four lists are passed on unchanged to the key box and settings
        // screens.
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加密码
        password_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens only when ButtonUtils.isFastDoubleClick returns false for
                // this view id; the same guard wraps every click handler here.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    Intent intent2 = new Intent(Activity_C100Manager.this, Activity_C100password_add.class);
                    intent2.putExtra("sn", sn);
                    intent2.putExtra("locktype", locktype);
                    // Request code 999 is shared with the key box and settings screens, so
                    // onActivityResult treats a result from any of them the same way.
                    startActivityForResult(intent2, 999);
                }

            }
        });
        //删除所有密码
        password_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    DialogCommon dialog = new DialogCommon(Activity_C100Manager.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            // Only the result "22222" sends the delete-all request; "11111" and
                            // null do nothing.
                            if (result!=null) {
                                if (result.equals("22222")) {
                                    OperatorApi api = OperatorApi.deleteAllpassword(Activity_C100Manager.this, sn);
                                    // Delete-all and single delete share tag "111", so both
                                    // success responses get the same toast and reload.
                                    api.setTag("111");
                                    ApiClient.postRequestNoCache(Activity_C100Manager.this, api);
                                } else if (result.equals("11111")) {

                                }
                            }
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.two_257));
                    dialog.show();

                }
            }
        });
        //钥匙盒管理
        lfminierp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    Intent intentw = new Intent(Activity_C100Manager.this, Activity_KeyBoxManager.class);
                    intentw.putExtra("sn", sn);
                    intentw.putExtra("device", device);
                    intentw.putExtra("listCaidan", (Serializable) listCaidan);
                    intentw.putExtra("listGongneng", (Serializable) listGongneng);
                    intentw.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intentw.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    startActivityForResult(intentw, 999);

                }
            }
        });
        // Settings are enabled only for the landlord (landlordId equal to the stored user id) or
        // when the permissions contain "7", and only if the network was available when this ran.
        // initView runs once from onCreate, so a later change in connectivity does not update this
        // state. A null landlordId would throw here.
        if (device.getLandlordId().equals(PreferenceHelper.getUserId()) || device.getPermissions().contains("7")) {
            if (isNetworkAvailable(this)) {
                img_settings.setImageDrawable(getResources().getDrawable(R.drawable.opensetting));
                isEnableSettings = true;
                tv_settings.setTextColor(getResources().getColor(R.color.textColorMain));
            } else {
                img_settings.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
                isEnableSettings = false;
                tv_settings.setTextColor(getResources().getColor(R.color.textDisableColor));
            }

        } else {
            img_settings.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
            isEnableSettings = false;
            tv_settings.setTextColor(getResources().getColor(R.color.textDisableColor));
        }

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    // When settings are disabled the tap does nothing; only the icon and text
                    // colour show the state.
                    if (isEnableSettings) {
                        Intent intent3 = new Intent(Activity_C100Manager.this, Activity_SetDevice.class);
                        intent3.putExtra("sn", sn);
                        intent3.putExtra("listCaidan", (Serializable) listCaidan);
                        intent3.putExtra("listGongneng", (Serializable) listGongneng);
                        intent3.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent3.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent3.putExtra("mydevice",device);
                        startActivityForResult(intent3, 999);
                    }

                }
            }
        });

        //成员管理
        List<String> list = new ArrayList<>();
        for (String str : listCaidanCode) {
            if (str.startsWith("1")) {
                list.add(str);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("1013")) {
                // Enabling requires permission "2" and a network connection. In the other branch
                // isEnableMemberManage keeps its default false, so the listener below ignores
                // taps.
                if (device.getPermissions().contains("2") && isNetworkAvailable(this)) {
                    img_membersmanagement.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                    tv_membersmanagement.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableMemberManage = true;
                } else {
                    img_membersmanagement.setImageDrawable(getDrawable(R.drawable.members_management_off));
                    tv_membersmanagement.setTextColor(getResources().getColor(R.color.textDisableColor));
                }

                ly_membersmanagement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            if (isEnableMemberManage) {
                                Intent intent = new Intent(Activity_C100Manager.this, Activity_GMemberList.class);
                                intent.putExtra("lockSn", lockSn);
                                intent.putExtra("lockType", device.getDeviceType());
                                intent.putExtra("landlordId", device.getLandlordId());
                                // Room management, records and fingerprints are always off when
                                // the member list is opened from this screen; only the three
                                // permission flags vary.
                                intent.putExtra("isEnableRoomManage", false);
                                intent.putExtra("isEnableRecord", false);
                                intent.putExtra("isEnableFinger", false);
                                intent.putExtra("isEnablePwd", isEnablePwd);
                                intent.putExtra("isEnableSet", isEnableSet);
                                intent.putExtra("isEnableShareOTPlink", isEnableShareOTPlink);
                                startActivity(intent);
                            }

                        }
                    }
                });
            }
        }

        // The RecyclerView is looked up by hand rather than bound. It has no adapter until the
        // first "113" response arrives.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests page 1 of the password list; the "113" tag routes the response to the adapter
        // branch below.
        LockPasswordApi api = LockPasswordApi.getpasswordlist(this, sn, 1);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int position) {
        super.networkCodeSuccessDealWithModel(model, tag, position);
        // After the base handling, a response with a null tag is ignored.
        if (tag == null) {
            return;
        }
        if (tag.equals("113")) {
            // Each "113" response replaces the whole adapter instead of updating the old one, so
            // every reload rebuilds the list.
            dataS = LockPasswordApi.getEntityFromNet(model);
            adapter = new FixedpasswordAdapter(this, dataS, sn);
            adapter.setsubClickListener(new FixedpasswordAdapter.SubClickListener() {
                @Override
                public void deleteClickListener(String pwodid, int indext) {
                    OperatorApi api = OperatorApi.deletepassword(Activity_C100Manager.this, sn, pwodid);
                    api.setTag("111");
                    ApiClient.postRequestNoCache(Activity_C100Manager.this, api);

                }

                @Override
                public void copyClickListener(LockPasswordApi.LockPasswordEntity lockPasswordEntity) {
                    // The dialog text is the current-password label followed by the password and a
                    // newline. The dialog's result callback does nothing.
                    String text = getResources().getString(R.string.Lcurrentpassword) + lockPasswordEntity.getPassword() + "\n";
                    DialogCommonCopy dialog = new DialogCommonCopy(Activity_C100Manager.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {

                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(text );
                    dialog.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                    dialog.show();

                }
            });
            recyclerView.setAdapter(adapter);
            // An empty list switches the status layout to its empty-data view; otherwise the
            // content is shown.
            if (dataS.size() > 0) {
                showContent();
            } else {
                showEmptyData();
            }
        } else if (tag.equals("111")) {
            XToastUtil.showToast(Activity_C100Manager.this, getResources().getString(R.string.toast_delete_success));
            // Reloading after a delete keeps the list in step with the server instead of removing
            // rows locally.
            loadData();
        }
    }

    /**
     * These three overrides call the inherited statusLayoutManager only when it is set, so they do
     * nothing before it exists.
     */
    @Override
    protected void showEmptyData() {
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
        // resultCode is not checked. Any 999 result with non-null data finishes this screen with
        // RESULT_OK and an Intent aimed at MainActivity; null data keeps the screen open.
        if (requestCode == 999) {
            if (data == null) {
                return;
            } else {
                Intent intent = new Intent(Activity_C100Manager.this, MainActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list, for example after returning from the add
        // screen without a result.
        super.onResume();
        loadData();
    }


    /**
     * Only delegates to the base class; no extra cleanup is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
