/*
 * Lets the user add a member to a lock by entering a phone number or an email address, choosing
 * the permissions to grant, and sending the request to the server. onCreate reads the lock serial,
 * lock type and the caller's permission flags from the intent, then initView binds the permission
 * list and loadData requests it under tag "112". When the "112" reply arrives,
 * networkCodeSuccessDealWithModel appends only the permissions the flags allow. The send click
 * builds the selected permission ids, checks the input and posts addMember under tag "111". A
 * 60-second timer and the missDialog flag together decide whether the loading dialog is closed by
 * the "111" reply or by a timeout toast. The contacts picker and NationActivity fill in the number
 * and the country code.
 */
package com.zalrozo.airbnk_guest.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.NationActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommonCopy;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.holder.PermissionsHolder;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.PermissionApi;
import com.zalrozo.airbnk_guest.models.Tipsmessage;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_Addmember extends ZBaseActivity {


    @BindView(R.id.btn_switch)
    Button btnSwitch;
    @BindView(R.id.et_mobile)
    EditText etPhone;

    @BindView(R.id.btn_send)
    Button btnSend; //发送


    @BindView(R.id.btn_section)
    Button btnSection;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.contact)
    ImageView contact;
    @BindView(R.id.remark)
    EditText remark;

    @BindView(R.id.lybleopen)
    LinearLayout lybleopenv;
    @BindView(R.id.lyotp)
    LinearLayout lyotpv;
    /**
     * Both come from the launching intent; lockType also chooses which permission list is
     * requested and which optional rows stay visible.
     */
    private String lockSn, lockType;
    /**
     * true means phone mode (addMember type 1, country code sent); false means email mode (type 2,
     * no country code).
     */
    private boolean isPhone;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_addmember);

        super.onCreate(savedInstanceState);
        // Fills every @BindView field and wires the click handler through
        // Activity_Addmember_ViewBinding, so it must run before any view field is touched below.
        ButterKnife.bind(this);
        lockSn=getIntent().getStringExtra("lockSn");
        lockType=getIntent().getStringExtra("lockType");

        // A missing extra reads as false, so permission ids 1, 3, 4, 5, 7 and 8 are hidden unless
        // the caller passes true for the matching flag.
        isEnableRoomManage = getIntent().getBooleanExtra("isEnableRoomManage",false);
        isEnableRecord = getIntent().getBooleanExtra("isEnableRecord",false);
        isEnableFinger = getIntent().getBooleanExtra("isEnableFinger",false);
        isEnablePwd = getIntent().getBooleanExtra("isEnablePwd",false);
        isEnableSet = getIntent().getBooleanExtra("isEnableSet",false);
        isEnableShareOTPlink = getIntent().getBooleanExtra("isEnableShareOTPlink", false);
        setTitle(R.string.act_member_manage_add_member_title);

        // The BLE-open and OTP rows are removed from the layout when the Utils checks reject this
        // lock type.
        if(!Utils.checkisbleopenlock(lockType)){
            lybleopenv.setVisibility(View.GONE);
        }
        if(!Utils.checkisViewOTP(lockType)){
            lyotpv.setVisibility(View.GONE);
        }


        initView();

    }


    private void initView() {

        // Starts in phone mode; switchView below then clears the field and sets the phone hint and
        // input type.
        isPhone = true;
        btnSection.setText(Utils.getCurrentLanguagecountrycode(this));
        switchView();
        etPhone.addTextChangedListener(textWatcher);
        // Send stays disabled until textWatcher sees at least one character.
        btnSend.setEnabled(false);

        final XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        // Binds the inherited dataSource list to the adapter; entries appended later by the "112"
        // branch appear only after notifyDataSetChanged.
        adapter.bindHolder(new PermissionsHolder(1), dataSource);
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        PermissionApi permissionApi = PermissionApi.getPermissionsList(this,lockType);
        // The tag routes the reply to the permission-filtering branch of
        // networkCodeSuccessDealWithModel.
        permissionApi.setTag("112");
        ApiClient.getRequestNoCache(this, permissionApi);
    }

    /**
     * Clears the field on every switch, so text typed in one mode is never sent in the other. The
     * country-code button and contacts icon are shown only in phone mode.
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        // country code chosen in NationActivity
        if (event.requestCode == 10013 && event.getData() != null) {
            btnSection.setText((String) event.getData());
        }
    }

    /**
     * Dispatches by tag: "111" is the add-member reply and "112" is the permission list. Replies
     * with a null tag are ignored here after the superclass handles them.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object result, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(result, tag, requestCode);
        if (tag != null) {
            if (tag.equals("111")) {
                LoadingStaticDialog.loadDialogDismiss();
                // Stops the timer and clears missDialog, so the 60-second timeout cannot dismiss
                // the dialog or show its toast after a successful reply.
                stopTimer1();
                missDialog = false;
                EventBus.getDefault().post(new ZEventEntity(10010));
                // An empty result closes the screen at once. Otherwise the JSON is read as a
                // Tipsmessage and its text is shown in a dialog whose callback closes the screen.
                if (!"".equals(result)) {
                    String jsonstring = (String) result;
                    Gson gson = new Gson();
                    Tipsmessage addendCount = gson.fromJson(jsonstring,
                            new TypeToken<Tipsmessage>() {
                            }.getType());
                    final DialogCommonCopy dialogCommonUtils = new DialogCommonCopy(this
                            , new DialogUtils.OnResult() {

                        @Override
                        public void onResult(String data) {
                            // Any result from the dialog finishes the activity; the result string
                            // is not inspected.
                            finish();
                        }
                    });
                    dialogCommonUtils.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialogCommonUtils.setContent(addendCount.getTipsinfo());
                    dialogCommonUtils.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                    dialogCommonUtils.show();
                    Log.i(TAG, addendCount.getTipsinfo());
                } else {
                    finish();
                }
            }else if(tag.equals("112")){
                // dataSource is not cleared here, so each reply adds to what is already listed. An
                // entity is skipped only when its id is one of the gated ids and its flag is
                // false. For example, isEnablePwd false with id "5" is skipped; id "2" is always
                // added.
                List<PermissionApi.PermissionEntity> tmpList = PermissionApi.getEntityFromNet(result);
                for(int i=0;i<tmpList.size();i++){
                    PermissionApi.PermissionEntity entity = tmpList.get(i);
                    // permissions the current user may not grant are left out
                    if(!isEnableRoomManage && "1".equals(entity.getPermissionId())){

                    }else if(!isEnableRecord && "3".equals(entity.getPermissionId())){

                    }else if(!isEnableFinger && "4".equals(entity.getPermissionId())){

                    }else if(!isEnablePwd && "5".equals(entity.getPermissionId())){

                    }else if(!isEnableSet && "7".equals(entity.getPermissionId())){

                    }else if(!isEnableShareOTPlink && "8".equals(entity.getPermissionId())){

                    }else {
                        dataSource.add(entity);
                    }
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

    }


    @OnClick({R.id.btn_section, R.id.btn_send, R.id.btn_switch, R.id.contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_section://国区选择
                startActivity(new Intent(this, NationActivity.class));
                break;
            case R.id.btn_send://发送成员

                // The fast-double-click guard turns a quick repeat tap into no request at all.
                if (!ButtonUtils.isFastDoubleClick(R.id.modify_info_confirm)) {

                    // In email mode the only format check is the presence of "@".
                    if (!isPhone && !etPhone.getText().toString().contains("@")) {
                        XToastUtil.showToast(this, R.string.toast_email_format_error);
                        return;
                    }


                    // Joins the ids of selected entries with commas in list order. For example,
                    // ids 2 and 6 selected gives "2,6", and nothing selected gives "".
                    String permissionString = "";
                    for(int i=0;i<dataSource.size();i++){
                        PermissionApi.PermissionEntity entity =(PermissionApi.PermissionEntity) dataSource.get(i);
                        if(entity.isSelected()){
                            if(TextUtils.isEmpty(permissionString)){
                                permissionString = permissionString+entity.getPermissionId();
                            }else {
                                permissionString = permissionString+","+entity.getPermissionId();
                            }
                        }
                    }

                    // The email path sends the trimmed text as addMember type 2 with no
                    // countryCode parameter.
                    if (!isPhone && etPhone.getText().toString().contains("@")) {
                        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                        startTimer1();
                        missDialog = true;
                        OperatorApi operatorApi = OperatorApi.addMember(this, lockSn, etPhone.getText().toString().trim()
                                , 2, permissionString,remark.getEditableText().toString());
                        operatorApi.setTag("111");
                        ApiClient.postRequestNoCache(this, operatorApi);
                    } else {
                        String startChars = "+86";
                        // Blanks are removed first, so the length check and the request both use
                        // the compacted number.
                        String string = DataFactory.getStringWithoutBlank(etPhone.getText().toString());
                        String currentLanguagecountrycode = btnSection.getText().toString();
                        // With country code "+86" or "86", the number must be exactly 11
                        // characters after blank removal. For example, "138 0000 0000" passes,
                        // while a 10-digit number shows the error toast.
                        if (currentLanguagecountrycode.equals(startChars) || currentLanguagecountrycode.equals("86")) {
                            if (string.length() != 11) {
                                XToastUtil.showToast(this, R.string.two_167);
                                return;
                            }
                        }

                        // A number typed with a leading "+" must begin with a country code that
                        // Utils.checkContryCode recognizes (a non-empty result); otherwise the
                        // error toast is shown and nothing is sent.
                        if (string.startsWith("+")) {
                            String contryNumber = Utils.checkContryCode(this, string.substring(1));
                            if (contryNumber.equals("")) {
                                XToastUtil.showToast(this, R.string.two_167);
                                return;
                            }
                        }
                        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                        startTimer1();
                        missDialog = true;
                        OperatorApi operatorApi = OperatorApi.addMember(this, lockSn, string, 1, permissionString,remark.getEditableText().toString());
                        // countryCode comes from the button text with a leading "+" removed. For
                        // example, "+44" is sent as "44" and "44" stays "44". An empty button text
                        // adds no countryCode.
                        if (!TextUtils.isEmpty(currentLanguagecountrycode)) {
                            if (currentLanguagecountrycode.contains("+")) {
                                operatorApi.getParameters().put("countryCode", BaseApiEntity.getNetParaString(currentLanguagecountrycode.substring(1)));
                            } else {
                                operatorApi.getParameters().put("countryCode", BaseApiEntity.getNetParaString(currentLanguagecountrycode));
                            }
                        }
                        operatorApi.setTag("111");
                        ApiClient.postRequestNoCache(this, operatorApi);
                    }
                }
                break;
            case R.id.btn_switch://切换验证方式

                isPhone = !isPhone;
                switchView();
                break;
            case R.id.contact://打开通讯录
                // The picked contact comes back in onActivityResult under request code 1000.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, a null intent, or a contact with no readable row
        // all leave the fields unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data == null) {
                return;
            }
            String[] phoneContacts = getPhoneContacts(data.getData());
            if (phoneContacts == null) {
                return;
            }
            String username = phoneContacts[0];
            String phone = phoneContacts[1];

            // Splits a recognized prefix into the country-code button. For example, "+4412345"
            // with code "44" sets the button to "+44" and the field to "12345", and the cursor
            // goes to 8 - 2 - 1 = 5, the end of the field.
            if (phone.startsWith("+")) {
                String number = Utils.checkContryCode(this, phone.substring(1));
                if (!number.equals("")) {
                    btnSection.setText("+" + number);
                    String phoneNumber = phone.substring(number.length() + 1);
                    etPhone.setText(phoneNumber);
                    etPhone.setSelection(phone.length() - number.length() - 1);
                } else {
                    etPhone.setText(phone);
                    etPhone.setSelection(phone.length());
                }
            } else {
                etPhone.setText(phone);
                etPhone.setSelection(phone.length());
            }
        }
    }

    /**
     * Enables send only while the field is non-empty. switchView's setText("") also triggers this,
     * so switching modes disables send again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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
     * true only while an addMember request is in flight; the timer's onFinish acts only when it is
     * set.
     */
    private boolean missDialog;
    private CountDownTimer countDownTimer;
    private boolean isShowDialog;
    private boolean isEnableRoomManage;
    private boolean isEnableRecord;
    private boolean isEnableFinger;
    private boolean isEnablePwd;
    private boolean isEnableSet;
    private boolean isEnableShareOTPlink;

    /**
     * Cancels any earlier timer first, so only one 60-second countdown runs. Ticks are ignored. On
     * finish, a still-pending request has its loading dialog dismissed and a toast shown.
     */
    public void startTimer1() {//计时器
        stopTimer1();

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {// 计时完毕时触发
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss(); //隐藏dialog
                    XToastUtil.showToast(Activity_Addmember.this, Activity_Addmember.this.getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    public void stopTimer1() {//结束计时器
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Cancels the countdown so its onFinish cannot show a dialog change or toast for a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        stopTimer1();
        super.onDestroy();
    }

    /**
     * Returns {display name, number} from the first row of the picked URI, or null when the query
     * gives no cursor or no row. The cursor is closed on both paths.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            //取得电话号码
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            cursor.close();
        }else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        return contact;
    }

    /**
     * Removes every "+86" and every non-digit. For example, "+86 138-0000" becomes "1380000".
     */
    private String formatPhoneNum(String phone) {
        Pattern pattern = Pattern.compile("(\\+86)|[^0-9]");
        Matcher matcher = pattern.matcher(phone);
        return matcher.replaceAll("");
    }
}
