/*
 * Shows the management screen for one lock, passed in the launching intent as a Mydevice along
 * with its menu and feature lists. It enables or greys out the settings, member management and
 * open-record entries. That choice depends on the device's permission string, the landlord id,
 * network availability and the menu codes, and those lists are forwarded to the screens it opens.
 * On each resume it requests the lock's fixed password list. Responses are routed by request tag:
 * 113 fills the RecyclerView, 112 shows a confirmation dialog with a code, and 111 reports a
 * finished deletion and reloads. Deleting runs as a chain, with the row id kept in struuid between
 * the code request and the delete request.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.zalrozo.airbnk_guest.models.OtpCodeApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Activity_B101Manager extends ZBaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.password_add)
    LinearLayout password_add2;

    @BindView(R.id.opendoor_his)
    LinearLayout opendoor_his;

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

    @BindView(R.id.tv_opendoor_his)
    TextView tv_opendoor_his;

    @BindView(R.id.img_opendoor_his)
    ImageView img_open_record;

    @BindView(R.id.otpPasswordView)
    OTPPasswordView otpPasswordView;


    private Mydevice device;
    private DeviceDetailInfoApi.InfoDetail detail;
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();


    @BindView(R.id.lfminierp)
    LinearLayout lfminierp;

    //==================================================

    private String sn;
    private String locktype;
    private String password;
    private String lockSn;//通信用的sn
    private String otpinfo;

    private int online;
    /**
     * Row id of the password being deleted; it is set by a delete tap and read by deletepassword.
     */
    private String struuid;

    /**
     * These flags are only read inside click handlers, so each tap sees the value they hold at
     * that moment.
     */
    private boolean isEnableRecord;
    private boolean isEnablePwd;
    private boolean isEnableSet;
    private boolean isEnableShareOTPlink;
    private boolean isEnableMemberManage;
    private boolean isEnableSettings;
    private boolean islcopied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity's onCreate already runs
        // with the content view in place. ButterKnife.bind next needs those inflated views.
        setContentView(R.layout.activity_b101_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The launching intent must carry a Mydevice under "device"; without it the getSnName call
        // below throws. lockSn holds the same serial as sn on this screen.
        device = (Mydevice) getIntent().getSerializableExtra("device");
        title.setText(device.getSnName());
        sn = device.getSn();
        lockSn = sn;
        locktype = device.getDeviceType();
        otpinfo = device.getOtpsninfo();
        // Cleared before initView, which may set it to true when the open-record entry is enabled.
        // The member list screen receives whatever value it holds at tap time.
        isEnableRecord= false;
        initView();

        otpPasswordView.setTokensn(sn);
        otpPasswordView.setOtpinfo(otpinfo);



        // getPermissions is a String, so each check here is a substring search. For example, a
        // permission string of "578" enables all three flags below. These flags are set after
        // initView, but the handlers wired there only read them on tap.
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
        // Without code "8" the share list inside the OTP view is also hidden, not just the flag
        // cleared.
        if (device.getPermissions().contains("8")) {
            isEnableShareOTPlink = true;
        } else {
            isEnableShareOTPlink = false;
            otpPasswordView.hideotpsharelist();
        }
    }

    /**
     * Replaces the field lists with those from the intent, wires each entry's click handler and
     * decides which entries look enabled. The intent is expected to carry listCaidanCode, since it
     * is iterated below.
     */
    private void initView() {
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fast repeated taps on the same view id are dropped by ButtonUtils.isFastDoubleClick.
        // Request code 999 is shared by all three screens launched for a result; see
        // onActivityResult.
        password_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    Intent i = new Intent(Activity_B101Manager.this, Activity_B101password_add.class);
                    i.putExtra("sn", sn);
                    i.putExtra("locktype", locktype);
                    startActivityForResult(i, 999);
                }
            }
        });
        lfminierp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    Intent i = new Intent(Activity_B101Manager.this, Activity_KeyBoxManager.class);
                    i.putExtra("sn", sn);
                    i.putExtra("device",device);
                    i.putExtra("listCaidan", (Serializable) listCaidan);
                    i.putExtra("listGongneng", (Serializable) listGongneng);
                    i.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    i.putExtra("listCaidanCode", (Serializable) listCaidanCode);

                    startActivityForResult(i, 999);
                }
            }
        });

        // Settings is enabled when the current user is the landlord or the permissions contain
        // "7", and only while the network is available. This check runs once here, so a later
        // network change does not update the entry.
        if (!((device.getLandlordId().equals(PreferenceHelper.getUserId()) || device.getPermissions().contains("7")) && isNetworkAvailable(this))) {
            img_settings.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
            isEnableSettings= false;
            tv_settings.setTextColor(getResources().getColor(R.color.textDisableColor));
        } else {
            img_settings.setImageDrawable(getResources().getDrawable(R.drawable.opensetting));
            isEnableSettings= true;
            tv_settings.setTextColor(getResources().getColor(R.color.textColorMain));
        }

        // Taps while settings is disabled are ignored without any feedback.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if(isEnableSettings){
                        Intent i = new Intent(Activity_B101Manager.this, Activity_SetDevice.class);
                        i.putExtra("sn", sn);
                        i.putExtra("listCaidan", (Serializable) listCaidan);
                        i.putExtra("listGongneng", (Serializable) listGongneng);
                        i.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        i.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        i.putExtra("mydevice", device);
                        startActivityForResult(i, 999);
                    }
                }
            }
        });


        // Only menu codes beginning with "1" are considered; for example, codes 1013, 2001 and
        // 1016 leave 1013 and 1016, which drive the two branches below. If either code is absent,
        // that entry gets no click handler at all.
        List<String> listCaidanCode2 = new ArrayList<>();
        for (String code : listCaidanCode) {
            if (code.startsWith("1")) {
                listCaidanCode2.add(code);
            }
        }
        for (int i = 0; i < listCaidanCode2.size(); i++) {
            if (listCaidanCode2.get(i).equals("1013")) {
                // Member management needs permission code "2" and a network. isEnableMemberManage
                // starts false, so in the disabled branch taps stay ignored.
                if (device.getPermissions().contains("2") && isNetworkAvailable(this)) {
                    img_membersmanagement.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                    tv_membersmanagement.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableMemberManage= true;
                } else {
                    img_membersmanagement.setImageDrawable(getDrawable(R.drawable.members_management_off));
                    tv_membersmanagement.setTextColor(getResources().getColor(R.color.textDisableColor));
                }

                ly_membersmanagement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Room management and fingerprint are always passed as false from this
                        // screen, while the other flags are read at tap time.
                        if(!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableMemberManage){
                            Intent intent = new Intent(Activity_B101Manager.this, Activity_GMemberList.class);
                            intent.putExtra("lockSn", lockSn);
                            intent.putExtra("lockType", device.getDeviceType());
                            intent.putExtra("landlordId", device.getLandlordId());
                            intent.putExtra("isEnableRoomManage", false);
                            intent.putExtra("isEnableRecord", isEnableRecord);
                            intent.putExtra("isEnableFinger", false);
                            intent.putExtra("isEnablePwd", isEnablePwd);
                            intent.putExtra("isEnableSet", isEnableSet);
                            intent.putExtra("isEnableShareOTPlink", isEnableShareOTPlink);
                            startActivity(intent);
                        }
                    }
                });

            } else if (listCaidanCode2.get(i).equals("1016")) {
                // The label comes from the description of the first menu entity whose code
                // matches. If none matches, the label is set to an empty string.
                String code = "";
                for (AllDeviceInfoApi.AlldevicemenussEntity entity : listCaidan) {
                    if (entity.getFcode().equals(listCaidanCode2.get(i))) {
                        code = entity.getFdescription();
                        break;
                    }
                }
                String permission = device.getPermissions();

                tv_opendoor_his.setText(code);

                // Open records need permission "3" and a network; isEnableRecord also feeds the
                // member list extras.
                if (permission.contains("3") && isNetworkAvailable(this)) {
                    img_open_record.setImageDrawable(getResources().getDrawable(R.drawable.openrecord));
                    tv_opendoor_his.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableRecord=true;
                } else {
                    img_open_record.setImageDrawable(getDrawable(R.drawable.record_off));
                    tv_opendoor_his.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                opendoor_his.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                               if(isEnableRecord){
                                   Intent i = new Intent(Activity_B101Manager.this, Activity_POpenRecord.class);
                                   i.putExtra("lockSn", lockSn);
                                   i.putExtra("lockName", device.getSnName());
                                   i.putExtra("snInfo", device.getNewSninfo());
                                   i.putExtra("appKey", device.getAppKey());
                                   i.putExtra("lockType", device.getDeviceType());
                                   i.putExtra("listCaidan", (Serializable) listCaidan);
                                   i.putExtra("listGongneng", (Serializable) listGongneng);
                                   i.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                   i.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                   i.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                   startActivity(i);
                               }
                        }
                    }
                });
                opendoor_his.setVisibility(View.VISIBLE);
            }
        }
        // recyclerView must be assigned here, before any tag 113 response calls setAdapter. The
        // orientation argument 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(manager);
    }


    /**
     * struuid must already hold the row id of the confirmed dialog.
     */
    private void deletepassword(String tokensn) {
        // Sends the delete for the row held in struuid; the tag 111 response shows a toast and
        // reloads the list.
        OperatorApi api = OperatorApi.deletepassword(this, tokensn, struuid);
        api.setTag("111");
        ApiClient.postRequestNoCache(this, api);
    }


    private void getdelstaticpwd(String sn) {
        // Requests a code for the delete confirmation with the fixed argument "0". Its tag 112
        // response opens the dialog that leads to deletepassword.
        OtpCodeApi api = OtpCodeApi.getstaticpassword(this, sn, "0");
        api.setTag("112");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fetches the password list for sn with argument 1. This runs on every onResume and after
        // each successful delete.
        LockPasswordApi api = LockPasswordApi.getpasswordlist(this, sn, 1);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);

    }


    // 适配器适配
    private FixedpasswordAdapter adapter;
    private List<LockPasswordApi.LockPasswordEntity> dataS;
    private RecyclerView recyclerView;

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int index) {
        super.networkCodeSuccessDealWithModel(model, tag, index);
        if (tag != null) {
            if (tag.equals("112")) {
                OtpCodeApi.OtpCodeEntity ent = OtpCodeApi.getModelFromNet(model);
                if (ent != null) {
                    String otp = ent.getDypassword();
                    // A 7-character code is split for reading, so "1234567" becomes "123 4567";
                    // other lengths are shown unchanged.
                    if (otp.length() == 7) {
                        String one = otp.substring(0, 3) + " " + otp.substring(3);
                        otp = one;
                    }
                    // Captures struuid as it is when this response is handled and restores it on
                    // confirmation. A later delete tap that overwrites struuid before this dialog
                    // is confirmed therefore does not change which row this dialog deletes.
                    final String dialogUuid = struuid;
                    DialogCommon common = new DialogCommon(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String content) {
                            // Deletion proceeds only when the dialog result equals this fixed
                            // text; any other result leaves the list untouched.
                            String text = "22222";
                            if (text.equals(content)) {
                                struuid = dialogUuid;
                                deletepassword(sn);
                            }
                        }
                    });
                    String content = getResources().getString(R.string.act_room_delete_code_tag) + "\n" + otp + "\n";
                    common.setTitle(getResources().getString(R.string.dialog_tips_title));
                    common.setContent(content);
                    common.setRightBtnTitle(getResources().getString(R.string.act_room_delete_code_title));
                    common.show();
                }
            } else if (tag.equals("113")) {
                // A new adapter is built on every list response, replacing the previous one.
                dataS = LockPasswordApi.getEntityFromNet(model);

                adapter = new FixedpasswordAdapter(this, dataS, sn);

                adapter.setsubClickListener(new FixedpasswordAdapter.SubClickListener() {
                    @Override
                    public void deleteClickListener(String uuid, int position) {

                        // The uuid is stored before the code is fetched. Each confirmation dialog
                        // keeps the uuid it was shown for and restores it before deleting.
                        struuid = uuid;

                        getdelstaticpwd(sn);
                    }

                    @Override
                    public void copyClickListener(LockPasswordApi.LockPasswordEntity entity) {
                        DialogCommonCopy copy = new DialogCommonCopy(Activity_B101Manager.this, new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String content) {
                            }
                        });
                        String ct = getResources().getString(R.string.Lcurrentpassword) + entity.getPassword() + "\n";
                        copy.setTitle(getResources().getString(R.string.dialog_tips_title));
                        copy.setContent(ct);
                        copy.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                        copy.show();
                    }
                });


                //设置适配器
                recyclerView.setAdapter(adapter);


                // Switches the status layout between the list and the empty view, based on the new
                // list's size.
                if (dataS.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }

            } else if (tag.equals("111")) {
                XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
                loadData();
            }
        }
    }

    @Override
    protected void showEmptyData() {
        // Each of these overrides calls the status layout only when the inherited
        // statusLayoutManager exists; otherwise the state change is skipped.
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyData();
        }
    }

    @Override
    protected void showError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showError();
        }
    }

    @Override
    protected void showContent() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result from a screen launched with 999 closes this screen as well,
        // reporting RESULT_OK with an intent aimed at MainActivity. A null data intent keeps this
        // screen open, and onResume then reloads the list.
        switch (requestCode) {
            case 999:
                if (data != null) {
                    setResult(RESULT_OK, new Intent(this, MainActivity.class));
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the password list each time the screen comes back to the foreground, including
        // after a child screen finishes.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getOtpcode() {
        // Requests a one-time code for lockSn with argument 1 under tag 158. That tag has no
        // branch in networkCodeSuccessDealWithModel.
        OtpCodeApi getonepwd = OtpCodeApi.getOtpcode(this, lockSn, null, 1);
        getonepwd.setTag("158");
        ApiClient.getRequestNoCache(this, getonepwd);
    }

    private void lcopyotp(String otp) {
        // Copies the code, its label and the validity text to the clipboard as plain text. A toast
        // with the copied text appears only when islcopied is set, and the flag is then cleared,
        // so the next copy is silent until it is set again. Any exception is swallowed, so a
        // failed copy shows nothing.
        try {
            String newOtp = getResources().getString(R.string.Lcurrentpassword) + otp + "\n";
            String copytext = "";
            String prefix = newOtp + "";
            copytext = prefix + getResources().getString(R.string.Lpasswordtime) + getResources().getString(R.string.Ltenminute);
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData mClipData = ClipData.newPlainText("", copytext);
                if (mClipData != null) {
                    cmb.setPrimaryClip(mClipData);
                    if (islcopied) {
                        islcopied = false;
                        XToastUtil.showToast(this, getResources().getString(R.string.lcopied) + copytext);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    private void uploadDoorHistory(int eventCode) {
        // A fresh random UUID per call gives each uploaded history record its own id. The request
        // is sent as JSON under tag 124.
        String ihisuuid = UUID.randomUUID().toString();
        OperatorApi api = OperatorApi.uploadDoorHistory(this, lockSn, null, eventCode, ihisuuid);
        api.setTag("124");
        ApiClient.jsonRequest(this, api);
    }
}
