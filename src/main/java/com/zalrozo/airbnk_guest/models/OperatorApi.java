/*
 * Builds one request object per lock-service call and parses two kinds of JSON reply. Every static
 * factory creates a new OperatorApi bound to the given Context, sets subUrl to the endpoint path,
 * fills a fresh HashMap of named parameters, and assigns it to the inherited parameters field.
 * Only after that assignment does it call one or more BaseApiEntity helpers. Most factories use
 * autoAddBaseParaWithToken, a few use autoAddBasePara, some also add device id or location info,
 * and the two picture-code lookups call none. Most requests carry the user id read from
 * PreferenceHelper. On the reply side, getModelFromNet and getEntityFromNet use Gson to turn a
 * JSON string into an OperatorEntity or into a list of OperatorLockSn.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.locklib.datafactory.LockerAdvertising;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request and response holder in one type: subUrl, parameters and mContext are inherited from
 * BaseApiEntity and filled in by the factories below, while data carries a parsed reply payload.
 */
public class OperatorApi extends BaseApiEntity {

    /**
     * Reply payload slot, read and written only through the plain accessors below. No factory in
     * this class sets it; a caller that parses a reply with getModelFromNet must store the result
     * here itself.
     */
    private OperatorEntity data;

    public void setData(OperatorEntity data) {
        this.data = data;
    }

    public OperatorEntity getData() {
        return data;
    }

    /**
     * Inner, non-static class mirroring one reply payload. Its fields are private and carry no
     * name annotations, so Gson matches JSON keys to them by exact field name; renaming a field
     * changes which key is read.
     */
    public class OperatorEntity {
        public String getSversionOfSoft() {
            return sversionOfSoft;
        }

        public void setSversionOfSoft(String sversionOfSoft) {
            this.sversionOfSoft = sversionOfSoft;
        }

        /**
         * Same spelling as the sversionOfSoft request key sent by noticeAfterUpgrade,
         * uploadActrueFirmwareVersion and the firmware checks, so a reply can echo that value
         * under the same name.
         */
        private String sversionOfSoft;
        /**
         * Stays null when the reply has no token key, because Gson leaves missing fields at their
         * Java defaults.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String userId;
        private String groupId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * The only primitive field, so a reply without a state key yields 0, not null; callers
         * cannot tell an absent value from a sent 0.
         */
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getSaveId() {
            return saveId;
        }

        public void setSaveId(String saveId) {
            this.saveId = saveId;
        }

        /**
         * Kept as a String, the same type deletepassword and deletelockurl accept for the id they
         * send.
         */
        private String saveId;


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        private String key;

        public String getInviteId() {
            return inviteId;
        }

        public void setInviteId(String inviteId) {
            this.inviteId = inviteId;
        }

        private String inviteId;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        private String downloadUrl;

        public String getLowVoltage() {
            return lowVoltage;
        }

        public void setLowVoltage(String lowVoltage) {
            this.lowVoltage = lowVoltage;
        }

        private String lowVoltage;

        public String getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(String upgradeType) {
            this.upgradeType = upgradeType;
        }

        private String upgradeType;

    }

    /**
     * Needs only the fid value and, unlike most factories, calls no base or token helper, so the
     * request carries just this one parameter.
     */
    public static OperatorApi getpicCode(Context context,String fid ) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/getsmspiccode";

        // A new map per call keeps parameter sets from leaking between requests built from
        // separate calls.
        Map<String , Object > parameters = new HashMap<>();
         parameters.put("fid", BaseApiEntity.getNetParaString(fid));

        // The map is handed over whole; nothing is added to it after this line in this method.
        entity.parameters = parameters;

        return entity;
    }

    /**
     * Builds a verification-code request for smsv2 that also carries the picture-code pair
     * (picuuid, piccode) and the country code. The userId argument is not sent as userId; it
     * becomes the token value when non-empty.
     */
    public static OperatorApi getVerifyCode(Context context,String loginAcct,int mark ,String userId,String countryCode,String picuuid,String piccode) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/smsv2";

        Map<String , Object > parameters = new HashMap<>();
        parameters.put("loginAcct", BaseApiEntity.getNetParaString(loginAcct));
        parameters.put("mark", mark);
        // countryCode, picuuid and piccode go in raw, not through getNetParaString, and a null
        // value is kept in the map as null because HashMap accepts null values.
        parameters.put("countryCode",countryCode);
        parameters.put("picuuid",picuuid);
        parameters.put("piccode",piccode);
        // mark selects which userId is sent: 1 sends an empty string, and any other value, for
        // example 2, sends the id stored by PreferenceHelper.
        if (mark==1) {
            parameters.put("userId", "");
        }else{
            parameters.put("userId", PreferenceHelper.getUserId());
        }
        // Taken together, the three checks keep only a non-null, non-empty argument; for null or
        // "" the token key is left out entirely.
        if (!(userId == null || TextUtils.isEmpty(userId) ||
                userId.length() <= 0)) {
            parameters.put("token", BaseApiEntity.getNetParaString(userId));
        }
        // The two literals compared here never match, so appType is added on every call.
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }

        entity.parameters = parameters;
        // Uses the base helper without a token, and only after parameters holds this request's
        // map.
        entity.autoAddBasePara();
        return entity;
    }
    /**
     * Checks by account and country code, and also sends the app version read through
     * getCurrentVersionNumber with this Context. Like getpicCode it calls no helper afterwards.
     */
    public static OperatorApi getIsPicCode(Context context,String loginAcct,String countryCode) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/getispiccode2";

        Map<String , Object > parameters = new HashMap<>();
        parameters.put("loginAcct", BaseApiEntity.getNetParaString(loginAcct));
        parameters.put("countryCode", countryCode);
        // The version value comes from the shown Context, so callers must pass a usable Context,
        // not null.
        parameters.put("version", getCurrentVersionNumber(context));
        entity.parameters = parameters;

        return entity;
    }
    /**
     * Targets the same smsv2 path as getVerifyCode but without countryCode, picuuid or piccode;
     * the mark and token rules are identical.
     */
    public static OperatorApi getVerifyCodeold(Context context,String loginAcct,int mark ,String userId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/smsv2";

        Map<String , Object > parameters = new HashMap<>();
        parameters.put("loginAcct", BaseApiEntity.getNetParaString(loginAcct));
        parameters.put("mark", mark);
        if (mark==1) {
            parameters.put("userId", "");
        }else{
            parameters.put("userId", PreferenceHelper.getUserId());
        }
        if (!(userId == null || TextUtils.isEmpty(userId) ||
                userId.length() <= 0)) {
            parameters.put("token", BaseApiEntity.getNetParaString(userId));
        }
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }

        entity.parameters = parameters;
        entity.autoAddBasePara();
        return entity;
    }


    /**
     * Sends the stored user id with the wrapped new password and adds the token-bearing base
     * parameters.
     */
    public static OperatorApi changePassword(Context context,String newPwd){
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/changePwd";

        Map<String , Object > parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("newPwd", BaseApiEntity.getNetParaString(newPwd));

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Identifies the account by loginAcct rather than a stored user id, since the user is not
     * signed in for this flow. systemCode is fixed to "Android".
     */
    public static OperatorApi findPassword(Context context,String account,String password,String verifyCode){
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/findPwd";

        Map<String , Object > parameters = new HashMap<>();
        parameters.put("newPwd", BaseApiEntity.getNetParaString(password));
        parameters.put("authCode", BaseApiEntity.getNetParaString(verifyCode));

        parameters.put("loginAcct", BaseApiEntity.getNetParaString(account));
        parameters.put("systemCode", "Android");
        entity.parameters = parameters;
        // Three helpers run in this order after the map is assigned: base parameters without a
        // token, then device id, then location info.
        entity.autoAddBasePara();
        entity.autoAddDeviceId();
        entity.autoAddLocationInfo();

        return entity;
    }

    /**
     * Changes the account's phone or e-mail to newInfo, proven by authCode. mark is sent as given,
     * and the country code is sent only when not null.
     */
    public static OperatorApi changePhoneToNew(Context context, String newInfo, String validateCode, int mark, String
            countryCode) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/changePhoneOrEmail";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("newInfo", BaseApiEntity.getNetParaString(newInfo));
        parameters.put("authCode", BaseApiEntity.getNetParaString(validateCode));

        parameters.put("mark", mark);
        parameters.put("userId", PreferenceHelper.getUserId());
        // A null countryCode leaves the key out. An empty string has no plus sign and is sent as
        // is after wrapping.
        if (!(countryCode == null)) {
            // When a plus sign appears, substring(1) drops the first character; for "+44" the
            // value sent is "44", while "44" is sent unchanged.
            if (countryCode.contains("+")) {
                parameters.put("countryCode", BaseApiEntity.getNetParaString(countryCode.substring(1)));
            } else {
                parameters.put("countryCode", BaseApiEntity.getNetParaString(countryCode));
            }
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Only the stored user id is sent; any other session data comes from the token helper.
     */
    public static OperatorApi logOff(Context context) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/logout";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * gender is always sent, even 0. name and unionId are added only when non-null and non-empty,
     * so passing null or "" leaves that key out of the request.
     */
    public static OperatorApi changeUserInfo(Context context, String name, String unionId, int gender) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/changeUserInfo";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("gender", gender);
        parameters.put("userId", PreferenceHelper.getUserId());
        if (!(unionId == null || TextUtils.isEmpty(unionId) || unionId.length() <= 0)) {
            parameters.put("unionId", BaseApiEntity.getNetParaString(unionId));
        }
        if (!(name == null || TextUtils.isEmpty(name) || name.length() <= 0)) {
            parameters.put("name", BaseApiEntity.getNetParaString(name));
        }
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * groupId and groupName are wrapped, and mark is sent as given. newList and dropList are put
     * in as the objects passed, with no conversion here.
     */
    public static OperatorApi operateGroup(Context context, String groupId, String groupName, int mark, Object newList, Object dropList) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/operateGroup";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("groupId", BaseApiEntity.getNetParaString(groupId));
        parameters.put("mark", mark);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("groupName", BaseApiEntity.getNetParaString(groupName));
        // A null list leaves its key out rather than sending a null entry.
        if (newList != null) {
            parameters.put("newList", newList);
        }
        if (dropList != null) {
            parameters.put("dropList", dropList);
        }
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;


    }

    /**
     * Identifies the lock under the key sn, not lockSn. The fingerprint id is optional, and
     * location info is added after the token parameters.
     */
    public static OperatorApi deleteFingerprint(Context context, String lockSn, String id) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteFingerprint";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        // A null id omits the key; a non-null id is sent raw, without getNetParaString.
        if (id != null) {
            parameters.put("id", id);
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        entity.autoAddLocationInfo();
        return entity;
    }

    /**
     * 子设备锁定或者开锁
     */
    public static OperatorApi lockOrUnlockChildDevice(Context context, int mark, String lockSn, String childDeviceSn, String uuId) {
        // Both serial numbers are wrapped, while mark and uuid are sent raw; location info is
        // added after the token parameters.
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/lockOrUnlockChildDevice";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("childDeviceSn", BaseApiEntity.getNetParaString(childDeviceSn));
        parameters.put("mark", mark);
        parameters.put("uuid", uuId);
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        entity.autoAddLocationInfo();
        return entity;
    }

    /**
     * Sends a password for a lock reached through childDeviceSn. startTime and endTime are boxed
     * as Long values, and pwdindex, password, onetimeuse and pwdremarks go in raw.
     */
    public static OperatorApi wifiSetPwd(Context context, String lockSn, String childDeviceSn, String pwdindex, String password, int type, long starttime, long endtime, String uuId, String onetimeuse, String pwdremarks) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/wifiSetPwd";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("childDeviceSn", BaseApiEntity.getNetParaString(childDeviceSn));
        parameters.put("pwdindex", pwdindex);
        parameters.put("password", password);
        parameters.put("type", type);
        // Kept as longs, unlike the String times in addGuest and editGuest, so the two families
        // are not interchangeable.
        parameters.put("startTime", starttime);
        parameters.put("endTime", endtime);
        parameters.put("uuid", uuId);
        parameters.put("onetimeuse", onetimeuse);
        parameters.put("pwdremarks", pwdremarks);
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        entity.autoAddLocationInfo();
        return entity;


    }

    /**
     * Deletes by pwdindex, type and id on the same childDeviceSn path as wifiSetPwd, then adds
     * location info.
     */
    public static OperatorApi wifiDeletePwd(Context context, String lockSn, String childDeviceSn, String index, int type, String uuId, String id) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/wifiDeletePwd";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("childDeviceSn", BaseApiEntity.getNetParaString(childDeviceSn));
        parameters.put("pwdindex", index);
        parameters.put("type", type);
        // No null check here: HashMap accepts null values, so a null id is stored as a null entry
        // rather than left out.
        parameters.put("id", id);
        parameters.put("uuid", uuId);
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        entity.autoAddLocationInfo();
        return entity;
    }


    /**
     * Uploads door history with lockSn, type and the stored user id. The identifier is sent under
     * the key spelled uuId, unlike the uuid key used by the child-device methods.
     */
    public static OperatorApi uploadDoorHistory(Context context, String lockSn, Object info,int type,String uuId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/uploadDoorHis";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("uuId", uuId);
        parameters.put("type",type);
        parameters.put("userId", PreferenceHelper.getUserId());
        // info is passed as the caller's object and is left out when null.
        if (info != null) {
            parameters.put("info", info);
        }
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Unlike uploadDoorHistory, info is put in unconditionally, so a null info is sent as a null
     * entry.
     */
    public static OperatorApi uploadDoorHistoryNew(Context context, String lockSn, Object info) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/uploadDoorHisNew";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("info", info);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Uses the v2 path and sends type and deviceId under the f-prefixed keys ftype and fdeviceId.
     */
    public static OperatorApi uploadlockHistoryV6(Context context, String lockSn, String deviceId, int type) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/bleopensmartlockv6his";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("ftype", type);
        parameters.put("fdeviceId", deviceId);
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Sends lockMaxId under the lower-case key lockmaxId, together with the caller's info object,
     * unconditionally.
     */
    public static OperatorApi uploadlockHistoryNewV6(Context context, String lockSn, int lockMaxId,Object info) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/uploadlockHisinfo";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockmaxId", lockMaxId);
        parameters.put("info", info);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * Only the stored user id goes into the map; the rest comes from the token helper.
     */
    public static OperatorApi getUserinfoAppId(Context context) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/getuserIdAppId";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Sends the wrapped lock serial and the user id to the restore-factory endpoint.
     */
    public static OperatorApi setDeviceRestoreFactory(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/setsmartlockrestorefactory";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * Same one-key shape as getUserinfoAppId, but for a different endpoint.
     */
    public static OperatorApi CheckAccountBindEmail(Context context) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkaccounttipbindemail";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * memberId is sent under appendageUserId. lockSn, memberId and permissions are wrapped, while
     * remark goes in raw.
     */
    public static OperatorApi operateMember(Context context, String lockSn, String memberId, String permissions, int mark,
                                            String remark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/operateMember";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("mark", mark);
        parameters.put("appendageUserId", BaseApiEntity.getNetParaString(memberId));
        parameters.put("permissions", BaseApiEntity.getNetParaString(permissions));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("remark", remark);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Here permissions is sent raw, unlike operateMember, which wraps it. contactType tells the
     * server how to read contact.
     */
    public static OperatorApi addMember(Context context, String lockSn, String contact, int contactType, String permissions,
                                        String remark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addMember";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contactType", contactType);
        parameters.put("contact", BaseApiEntity.getNetParaString(contact));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("permissions", permissions);
        parameters.put("remark", remark);
        // The literal comparison never matches "", so appType is added on every call.
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Start and end times are Strings passed through getNetParaString. lockTimeZoneSend is
     * optional, while offlineUseable is always put, raw and possibly null.
     */
    public static OperatorApi addGuest(Context context, String lockSn, String contact, int contactType, String startTime,
                                       String endTime, int openLog,String lockTimeZoneSend,String offlineUseable) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addGuest";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contactType", contactType);
        parameters.put("openLog", openLog);
        parameters.put("contact", BaseApiEntity.getNetParaString(contact));
        parameters.put("startTime", BaseApiEntity.getNetParaString(startTime));
        parameters.put("endTime", BaseApiEntity.getNetParaString(endTime));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("offlineUseable",offlineUseable);
        // The key is sent only for a non-null, non-empty zone value, raw.
        if (!(lockTimeZoneSend == null || TextUtils.isEmpty(lockTimeZoneSend) ||
                lockTimeZoneSend.length() <= 0)) {
            parameters.put("lockTimeZoneSend", lockTimeZoneSend);
        }
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Posts to a separate addGuest1 path and takes times as longs instead of Strings. It also
     * sends remark and drops the lockTimeZoneSend option.
     */
    public static OperatorApi addGuest1(Context context, String lockSn, String contact, int contactType, long startTime,
                                       long endTime, int openLog,String offlineUseable,String remark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addGuest1";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contactType", contactType);
        parameters.put("openLog", openLog);
        parameters.put("contact", BaseApiEntity.getNetParaString(contact));
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("offlineUseable",offlineUseable);
        parameters.put("remark",remark);
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Removes one guest from one lock; both identifiers are wrapped.
     */
    public static OperatorApi deleteGuest(Context context, String lockSn, String guestId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteGuest";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("guestId", BaseApiEntity.getNetParaString(guestId));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * keyEffective and openLog are sent as ints, and times as wrapped Strings. The optional zone
     * follows the same rule as addGuest.
     */
    public static OperatorApi editGuest(Context context, String lockSn, String startTime, String endTime, int openLog, int keyEffective,
                                        String guestId,String lockTimeZoneSend) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/editGuest";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("keyEffective", keyEffective);
        parameters.put("openLog", openLog);
        parameters.put("guestId", BaseApiEntity.getNetParaString(guestId));
        parameters.put("startTime", BaseApiEntity.getNetParaString(startTime));
        parameters.put("endTime", BaseApiEntity.getNetParaString(endTime));
        parameters.put("userId", PreferenceHelper.getUserId());
        if (!(lockTimeZoneSend == null || TextUtils.isEmpty(lockTimeZoneSend) ||
                lockTimeZoneSend.length() <= 0)) {
            parameters.put("lockTimeZoneSend", lockTimeZoneSend);
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Sends lock serial, contact and name, all wrapped, with the stored user id.
     */
    public static OperatorApi sendTemporaryKey(Context context, String lockSn, String contact, String name) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/sendTemporaryKey";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contact", BaseApiEntity.getNetParaString(contact));
        parameters.put("name", BaseApiEntity.getNetParaString(name));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * Same key set as deleteGuest, but for the checkOut endpoint.
     */
    public static OperatorApi checkOut(Context context, String lockSn, String guestId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkOut";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("guestId", BaseApiEntity.getNetParaString(guestId));

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * Takes only the lock serial; the user id and token parameters complete the request.
     */
    public static OperatorApi resetTodayKey(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/resetTodayKey";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Same two keys as resetTodayKey, sent to checkRoom.
     */
    public static OperatorApi checkRoom(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkRoom";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Shares a guest's key to a contact. appType is always added by the constant-true literal
     * check.
     */
    public static OperatorApi shareKey(Context context, String lockSn, String contact, int contactType,
                                       String guestId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/shareKey";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contactType", contactType);
        parameters.put("contact", BaseApiEntity.getNetParaString(contact));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("guestId", BaseApiEntity.getNetParaString(guestId));
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * Sends countryCode only when non-null and non-empty. Unlike changePhoneToNew, a leading plus
     * sign is not removed here.
     */
    public static OperatorApi inviteGuest(Context context, String lockSn, String contact, int contactType, String starTime,
                                          String endTime, int openLog, String countryCode) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/inviteGuest";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contact", BaseApiEntity.getNetParaString(contact));
        parameters.put("contactType", contactType);
        parameters.put("startTime", BaseApiEntity.getNetParaString(starTime));
        parameters.put("endTime", BaseApiEntity.getNetParaString(endTime));
        parameters.put("openLog", openLog);
        parameters.put("userId", PreferenceHelper.getUserId());
        if (!(countryCode == null || TextUtils.isEmpty(countryCode) || countryCode
                .length() <= 0)) {
            parameters.put("countryCode", BaseApiEntity.getNetParaString(countryCode));
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * index is an int, times are longs, and remarks is sent under pwdremarks. sn, password and
     * onetimeuse go in raw.
     */
    public static OperatorApi addpassword(Context context, String sn, int index, int type, long startTime,
                                          long endTime, String password,String onetimeuse,String remarks) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addpassword";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", sn);
        parameters.put("index", index);
        parameters.put("type", type);
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        parameters.put("password", password);
        parameters.put("onetimeuse", onetimeuse);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("pwdremarks", remarks);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * The saveId argument travels under the key id.
     */
    public static OperatorApi deletepassword(Context context, String sn, String saveId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deletepassword";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", sn);
        parameters.put("id", saveId);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Sends only the raw serial and user id, so no index or id limits what the endpoint acts on.
     */
    public static OperatorApi deleteAllpassword(Context context, String sn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteAllpassword";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", sn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * lockSn is raw here, as in all the otp-token methods below.
     */
    public static OperatorApi checkisUserpassword(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkisUserpassword";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * Identifies the token by tokenSn (camel case) and sends the password raw.
     */
    public static OperatorApi checkotptokenpassword(Context context, String tokenSn,String password) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkotptokenpassword";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("tokenSn", tokenSn);
        parameters.put("password", password);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * Reads by lock serial and the stored user id only.
     */
    public static OperatorApi getsmartlockotptokenSN(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/getsmartlockotptokenSN";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * The new token serial travels under the lower-case key tokensn, which differs from tokenSn in
     * checkotptokenpassword.
     */
    public static OperatorApi EditsmartlockotptokenSN(Context context, String lockSn,String tokenSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/EditsmartlockotptokenSN";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("tokensn", tokenSn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * Same shape as getsmartlockotptokenSN, aimed at the delete endpoint.
     */
    public static OperatorApi deletesmartlockotptokenSN(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deletesmartlockotptokenSN";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * gatewaySN is sent as gatewaysn and the url argument under urltype. Times are longs;
     * everything else is raw.
     */
    public static OperatorApi addlockurl(Context context, String lockSn, String gatewaySN, long startTime,
                                         long endTime, String onetimeuse, String url, String remarks) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addlockgatewayurl";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("gatewaysn", gatewaySN);
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        parameters.put("onetimeuse", onetimeuse);
        parameters.put("urltype", url);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("remarks", remarks);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * saveId is sent under id, as in deletepassword.
     */
    public static OperatorApi deletelockurl(Context context, String lockSn, String saveId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteLockgatewayUrl";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("id", saveId);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Removes every gateway url entry for the lock; only the serial and user id are sent.
     */
    public static OperatorApi deleteAlllockurl(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteAllLockgatewayUrl";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Same keys as deleteAlllockurl, but for the otp-url endpoint.
     */
    public static OperatorApi deleteAlllockotpurl(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteAllLockotpUrl";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * The total slot count travels under fnumber, the same key addKeyBoxRecord uses for one slot's
     * id.
     */
    public static OperatorApi addKeyBoxConfig(Context context, String lockSN, int KeySlotTotalNumber) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addkeyboxconfig";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSN);
        parameters.put("fnumber", KeySlotTotalNumber);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;


    }

    /**
     * KeySlotId is sent as fnumber, and the key string as fremark.
     */
    public static OperatorApi addKeyBoxRecord(Context context, String lockSn, int KeySlotId, int type, String key) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addKeyboxrecord";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("fnumber", KeySlotId);
        parameters.put("type", type);
        parameters.put("fremark", key);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;


    }

    /**
     * The record id travels under fid.
     */
    public static OperatorApi deleteKeyBoxRecord(Context context, String lockSn, String id) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteKeyboxrecord";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", lockSn);
        parameters.put("fid", id);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Argument names do not match the keys: id goes to fingerprintName, index to fingerprintId,
     * and Fastkey to state.
     */
    public static OperatorApi addFingerprint(Context context, String sn, String id, String index, int Fastkey) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/addFingerprint";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", sn);
        parameters.put("fingerprintName", id);
        parameters.put("fingerprintId", index);
        parameters.put("state", Fastkey);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Here index goes to id, and id to fingerprintName, as in addFingerprint.
     */
    public static OperatorApi editFingerprint(Context context, String sn, String id, String index) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/editFingerprint";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", sn);
        parameters.put("fingerprintName", id);
        parameters.put("id", index);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * memberId is sent as landlordId and copyLockSn as lockSnCopy, all wrapped, with the stored
     * user id.
     */
    public static OperatorApi copyMember(Context context, String memberId, String lockSn, String copyLockSn,
                                         List<String> memberIdList) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/copyMember";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("landlordId", BaseApiEntity.getNetParaString(memberId));
        parameters.put("lockSnCopy", BaseApiEntity.getNetParaString(copyLockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;

        // entity.parameters is the same map object assigned just above, so this put reaches the
        // request; a null list leaves the key out.
        if (memberIdList != null) {
            entity.parameters.put("list", memberIdList);
        }

        entity.autoAddBaseParaWithToken();
        return entity;
    }


    public static OperatorApi operateShareKey(Context context, String lockSn, String guestId, int mark,
                                              String password) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/operateShareKey";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("contact", BaseApiEntity.getNetParaString(guestId));
        parameters.put("mark", mark);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("guestId", BaseApiEntity.getNetParaString(password));

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * lockType is wrapped, and the serial list follows the same null-omits rule as copyMember.
     */
    public static OperatorApi checkLockType(Context context, String lockType, List<String> lockSnList) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkLockType";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockType", BaseApiEntity.getNetParaString(lockType));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;

        if (lockSnList != null) {
            entity.parameters.put("lockSnList", lockSnList);
        }
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * Sends the wrapped serial and the user id; the reply type has a downloadUrl field that Gson
     * can fill.
     */
    public static OperatorApi getDownloadUrl(Context context, String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/getDownloadUrl";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();

        return entity;
    }

    /**
     * Sends the same three version keys as uploadActrueFirmwareVersion: boardModel, lversionOfSoft
     * and sversionOfSoft, all raw.
     */
    public static OperatorApi noticeAfterUpgrade(Context context, String sn, String boardModel, String lversionOfSoft, String
            sversionOfSoft) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/noticeAfterUpgrade";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("boardModel", boardModel);
        parameters.put("lversionOfSoft", lversionOfSoft);
        parameters.put("sversionOfSoft", sversionOfSoft);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * mark is the only value besides the serial and user id.
     */
    public static OperatorApi noticeBeforeUpgrade(Context context, String sn, int mark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/noticeBeforeUpgrade";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("mark", mark);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Only the lock serial and the user id are sent.
     */
    public static OperatorApi uploadFaultInfo(Context context, String sn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/uploadFaultInfo";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * The voltage String is wrapped like the serial.
     */
    public static OperatorApi uploadVoltage(Context context, String sn, String voltage) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/uploadVoltage";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("voltage", BaseApiEntity.getNetParaString(voltage));

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * lockFirmwareVersion is sent under lversionOfSoft and shadowFirmwareVersion under
     * sversionOfSoft.
     */
    public static OperatorApi uploadActrueFirmwareVersion(Context context, String lockSn, String boardModel,
                                                          String lockFirmwareVersion, String shadowFirmwareVersion) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/uploadActrueFirmwareVersion";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("boardModel", boardModel);
        parameters.put("lversionOfSoft", lockFirmwareVersion);
        parameters.put("sversionOfSoft", shadowFirmwareVersion);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * otpsn and otpversion go in raw; the serial is wrapped.
     */
    public static OperatorApi uploadPwdmoduleInfo(Context context, String lockSN, String otpsn, String otpversion) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/uploadPwdmoduleInfo";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSN));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("otpsn", otpsn);
        parameters.put("otpversion", otpversion);
        entity.parameters = parameters;

        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * Argument order differs from key order: logname becomes logInfo and logSn becomes lockSn,
     * both wrapped.
     */
    public static OperatorApi writeUserLogInfo(Context context, String logname, String logSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/writeUserLogInfo";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", BaseApiEntity.getNetParaString(logSn));
        parameters.put("logInfo", BaseApiEntity.getNetParaString(logname));
        entity.parameters = parameters;

        entity.autoAddBaseParaWithToken();
        return entity;
    }
    /**
     * Same as writeUserLogInfo but without a lock serial, on the writeUserLogInfo1 path.
     */
    public static OperatorApi writeUserLogInfo1(Context context, String logname) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/writeUserLogInfo1";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("logInfo", BaseApiEntity.getNetParaString(logname));
        entity.parameters = parameters;

        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * guestId is optional, raw, and left out when null.
     */
    public static OperatorApi deleteSharedLock(Context context, String sn, int mark, String guestId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/deleteSharedLock";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("mark", mark);
        if (guestId != null) {
            parameters.put("guestId", guestId);
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;


    }

    /**
     * name is sent raw under lockName, and guestId follows the same optional rule as
     * deleteSharedLock.
     */
    public static OperatorApi changeNoteName(Context context, String sn, String name, int mark, String guestId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/changeNoteName";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("lockName", name);
        parameters.put("mark", mark);
        if (guestId != null) {
            parameters.put("guestId", guestId);
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;


    }

    /**
     * Builds the version query from the LockerAdvertising model when one is given. A null model
     * sends only lockSn and userId.
     */
    public static OperatorApi checkActrueFirmwareVersion(Context context, String lockSn, LockerAdvertising
            firmwareVerModel) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkActrueFirmwareVersion";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        if (firmwareVerModel != null) {

            // Each of the three values is checked on its own, so a model with only boardModel set
            // sends that key alone.
            if (firmwareVerModel.getBoardModel() != null)
                parameters.put("boardModel", firmwareVerModel.getBoardModel());
            if (firmwareVerModel.getLversionOfSoft() != null)
                parameters.put("lversionOfSoft", firmwareVerModel.getLversionOfSoft());
            if (firmwareVerModel.getSversionOfSoft() != null)
                parameters.put("sversionOfSoft", firmwareVerModel.getSversionOfSoft());

        }
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }
    /**
     * Same endpoint as checkActrueFirmwareVersion. Here boardModel and lversionOfSoft are ints and
     * all three keys are sent unconditionally, so a missing value arrives as 0 or null.
     */
    public static OperatorApi checkActrueFirmwareVersionNew(Context context, String lockSn,int BoardModel,int Lversion,String Sversion) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkActrueFirmwareVersion";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        parameters.put("boardModel",BoardModel);
        parameters.put("lversionOfSoft",Lversion);
        parameters.put("sversionOfSoft",Sversion);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Sends only the serial and user id, the same shape as uploadFaultInfo.
     */
    public static OperatorApi checkBeforSetWifimark(Context context, String sn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/checkBeforSetWifimark";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();

        return entity;
    }

    /**
     * The mark argument travels under the key type.
     */
    public static OperatorApi noticeAfterSetWifimark(Context context, String sn, int mark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/noticeAfterSetWifimark";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("type", mark);
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();

        return entity;
    }


    /**
     * childDeviceSn and uuid are raw here, whereas lockOrUnlockChildDevice wraps childDeviceSn.
     */
    public static OperatorApi connectOrDisconnectChildDevice(Context context, String sn, String childDeviceSn, String uuId, int mark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/connectOrDisconnectChildDevice";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("mark", mark);
        parameters.put("childDeviceSn", childDeviceSn);
        parameters.put("uuid", uuId);
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();

        return entity;
    }

    /**
     * sn and stategateway are sent raw, with an int mark.
     */
    public static OperatorApi noticeAfterSetStategateway(Context context, String sn, String stategateway, int
            mark) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/noticeAfterSetStategateway";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("sn", sn);
        parameters.put("stategateway", stategateway);
        parameters.put("mark", mark);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }

    /**
     * guestId and inviteRecordId are each wrapped and added only when non-null.
     */
    public static OperatorApi noticeAfterClick(Context context, String sn, int mark, String guestId, String
            inviteRecordId) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/lock/noticeAfterClick";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("mark", mark);
        if (guestId != null) {
            parameters.put("guestId", BaseApiEntity.getNetParaString(guestId));
        }
        if (inviteRecordId != null) {
            parameters.put("inviteRecordId", BaseApiEntity.getNetParaString(inviteRecordId));
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;
    }


    /**
     * Sends a large device update to the v2 operateDevice path. The name and groupId are wrapped,
     * while address, lot, lat, remark, nextUserId and wifissid are added only when non-null. lot
     * is sent as lgt and address as addr. The eight int settings and lockcode go in on every call,
     * so 0 is sent rather than omitted.
     */
    public static OperatorApi operateDevice(Context context,int mark,String sn, String newName, String groupId, String
            remark, String lot, String lat, String address,String nextUserId,String wifissid,int autoCloseMark,int autoCloseTime,int
                                                    direction,int magnet,int magnetTime,int autoOpen,int autoSpin,int
                                                    tongueTime,String lockcode) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/operateDevice";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", BaseApiEntity.getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());

        parameters.put("name", BaseApiEntity.getNetParaString(newName));
        parameters.put("groupId", BaseApiEntity.getNetParaString(groupId));
        parameters.put("mark", mark);
        if(address!=null){
            parameters.put("addr", address);
        }
        if (lot != null) {
            parameters.put("lgt", lot);
        }
        if (lat != null) {
            parameters.put("lat", lat);
        }
        if (remark != null) {
            parameters.put("remark", remark);
        }
        if (nextUserId != null) {
            parameters.put("nextUserId", nextUserId);
        }
        if (wifissid != null) {
            parameters.put("wifissid", wifissid);
        }
        // These ints have no "unset" value; every call sends all of them, even when only the name
        // changes.
        parameters.put("autoCloseMark", autoCloseMark);
        parameters.put("autoCloseTime", autoCloseTime);
        parameters.put("direction", direction);
        parameters.put("magnet", magnet);
        parameters.put("magnetTime", magnetTime);
        parameters.put("autoOpen", autoOpen);
        parameters.put("autoSpin", autoSpin);
        parameters.put("tongueTime", tongueTime);
        parameters.put("lockcode", lockcode);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        // Location info is added after the token parameters, as in the other device and
        // child-device writes.
        entity.autoAddLocationInfo();
        return entity;

    }

    /**
     * memberId is sent as cSn. The optional address, coordinates and remark follow the same null
     * rules and key names as operateDevice.
     */
    public static OperatorApi noticeAfterAssociatedLock(Context context, int mark,String lockSn, String memberId,int
            type, String remark, String lot, String lat, String address) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/noticeAfterAssociatedLock";

        Map<String, Object> parameters = new HashMap<>();

        parameters.put("sn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        parameters.put("cSn", BaseApiEntity.getNetParaString(memberId));
        parameters.put("mark", mark);

        parameters.put("type", type);
        if(address!=null){
            parameters.put("addr", address);
        }
        if (lot != null) {
            parameters.put("lgt", lot);
        }
        if (lat != null) {
            parameters.put("lat", lat);
        }
        if (remark != null) {
            parameters.put("remark", remark);
        }

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        entity.autoAddLocationInfo();
        return entity;

    }

    /**
     * Sends the same eight int settings as operateDevice, plus turnTime as a raw String, without
     * any name or group data.
     */
    public static OperatorApi noticeAfterConfiguration(Context context, String lockSn, int autoCloseMark,int autoCloseTime,int
            direction, int magnet,int magnetTime,int autoOpen,int autoSpin,int tongueTime,String turnTime) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/noticeAfterConfiguration";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", BaseApiEntity.getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("autoCloseMark", autoCloseMark);
        parameters.put("autoCloseTime", autoCloseTime);
        parameters.put("direction", direction);
        parameters.put("magnet", magnet);
        parameters.put("magnetTime", magnetTime);
        parameters.put("autoOpen", autoOpen);
        parameters.put("autoSpin", autoSpin);
        parameters.put("tongueTime", tongueTime);
        parameters.put("turnTime", turnTime);

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        entity.autoAddLocationInfo();
        return entity;

    }

    /**
     * opType travels as mark and name as remark. Dates are longs, and disable and id are ints,
     * sent every time.
     */
    public static OperatorApi operateCard(Context context,String lockSn, String cardNO, String name,int opType,long startDate,long endDate,int disable,int id) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/operateCard";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", lockSn);
        parameters.put("cardNo", cardNO);
        parameters.put("mark", opType);
        parameters.put("startTime",startDate);
        parameters.put("endTime",endDate);
        parameters.put("remark",name);
        parameters.put("disable",disable);
        parameters.put("id",id);
        parameters.put("userId", PreferenceHelper.getUserId());

        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Sends the raw serial and user id to the v2 clear endpoint.
     */
    public static OperatorApi clearAllDisabledCard(Context context,String lockSn) {
        OperatorApi entity = new OperatorApi(context);
        entity.subUrl = "api/v2/lock/clearAllDisabledCard";

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", lockSn);
        parameters.put("userId", PreferenceHelper.getUserId());
        entity.parameters = parameters;
        entity.autoAddBaseParaWithToken();
        return entity;

    }

    /**
     * Stores the Context in the inherited mContext field; the factories pass theirs straight
     * through.
     */
    public OperatorApi(Context cxt){
        this.mContext = cxt;
    }

    /**
     * Parses a reply payload into an OperatorEntity. Anything that is not a String, an empty
     * String, or a parse that yields null gives null. Gson syntax errors are not caught here and
     * reach the caller.
     */
    public static OperatorEntity getModelFromNet(final Object object) {
        // The instanceof test also rejects null, so a null argument falls through to the final
        // null.
        if(object instanceof String){
            String str = (String)object;
            if(!TextUtils.isEmpty(str)){


                Gson gson = new Gson();

                // A TypeToken supplies the inner class's type to Gson; a blank JSON string can
                // make fromJson return null, which the next check turns into the null result.
                OperatorEntity t = gson.fromJson(str, new TypeToken<OperatorEntity>(){}.getType());
                if(t != null){
                    return t;}

            }
        }

        return null;
    }


    /**
     * Inner, non-static holder for one lock serial; Gson fills lockSn from a JSON key of the same
     * name.
     */
    public  class OperatorLockSn {
        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }

        private String lockSn;
    }

    /**
     * Parses a JSON array of objects with lockSn into a list. Unlike getModelFromNet, it catches
     * parse failures and returns a new empty list in every rejected case instead of null.
     */
    public static List<OperatorLockSn> getEntityFromNet(final Object object) {
        if(object instanceof String){
            String str = (String)object;
            // Strings of length 2 or less, such as "[]", skip parsing and give the empty list
            // directly.
            if(!TextUtils.isEmpty(str)&&str.length()>2){

                try{

                    Gson gson = new Gson();

                    // A successful parse is returned as is; only the non-parse paths build a new
                    // ArrayList.
                    List<OperatorLockSn> t = gson.fromJson(str, new TypeToken<List<OperatorLockSn>>(){}.getType());
                    return t;
                }catch (Exception E){
                    // The failure is only printed, then control drops to the empty-list return, so
                    // callers see no exception.
                    E.printStackTrace();
                }

            }
        }

        return new ArrayList<>();
    }

}
