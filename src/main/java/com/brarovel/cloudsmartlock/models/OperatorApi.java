/*
 * Builds request objects for the lock service's endpoints and turns two kinds of JSON reply into
 * objects. Each static factory creates a fresh OperatorApi, sets subUrl to an endpoint path and
 * fills a new HashMap with the request fields. It then attaches that map as parameters and calls
 * inherited BaseApiEntity helpers: usually autoAddBaseParaWithToken, and in a few cases
 * autoAddBasePara, autoAddDeviceId or autoAddLocationInfo. Most factories read the user id from
 * PreferenceHelper when they run, so a request carries whatever id is stored at build time.
 * getModelFromNet and getEntityFromNet decode a reply string with Gson.
 */
package com.brarovel.cloudsmartlock.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.locklib.datafactory.LockerAdvertising;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every factory below returns a new instance rather than reusing one, so the subUrl and parameters
 * of one request never leak into another. Callers get back a configured object and do not set
 * these fields themselves.
 */
public class OperatorApi extends BaseApiEntity{

    /**
     * The only constructor stores the context in the inherited mContext field. The factories
     * always go through it before they set subUrl and parameters.
     */
    public OperatorApi(Context context) {
        super.mContext = context;
    }

    /**
     * Builds the verification-code request. It finishes with autoAddBasePara instead of the token
     * variant, so it can be built before the user holds a session. The token is sent as an
     * explicit field when the caller supplies one.
     */
    public static OperatorApi getVerifyCode(Context context, String loginAcct, int mark, String token){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/sms";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("loginAcct", getNetParaString(loginAcct));
        parameters.put("mark", mark);

        // When mark is 1 the request goes out with an empty userId instead of the stored one. For
        // example, getVerifyCode(ctx, acct, 1, null) sends userId "" and no token. Any other mark,
        // such as 2, sends PreferenceHelper.getUserId().
        if(mark == 1){
            parameters.put("userId","");
        } else {
            parameters.put("userId",PreferenceHelper.getUserId());
        }
        // TextUtils.isEmpty already covers null and zero length, so the three tests come down to
        // one rule: only a non-empty token is added. A null or "" token leaves the key out of the
        // map altogether rather than sending an empty value.
        if(token != null && !TextUtils.isEmpty(token) && token.length() > 0){
            parameters.put("token", getNetParaString(token));
        }
        // This is the same string constant that addMember, addGuest, addGuest1 and shareKey send.
        // uploadDeviceId sends the number 2 under the same key.
        parameters.put("appType","cloudsmartlock");


        api.parameters = parameters;
        api.autoAddBasePara();
        return api;
    }
    /**
     * The new password is the only field besides userId. Because the call ends with
     * autoAddBaseParaWithToken, it relies on whatever session state that helper reads.
     */
    public static OperatorApi changePassword(Context context, String newPwd){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/changePwd";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("newPwd", getNetParaString(newPwd));
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * Password recovery sends no userId, only the account, code and new password. It calls
     * autoAddBasePara, autoAddDeviceId and autoAddLocationInfo in that order, after the map is
     * attached, which is more helpers than any other factory here.
     */
    public static OperatorApi findPassword(Context context, String loginAcct, String newPwd, String authCode){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/findPwd";
        Map<String, Object> parameters = new HashMap<>();

        parameters.put("newPwd", getNetParaString(newPwd));
        parameters.put("authCode", getNetParaString(authCode));
        parameters.put("loginAcct", getNetParaString(loginAcct));
        // systemCode is fixed to the literal "Android" and is not taken from any argument.
        parameters.put("systemCode", "Android");
        api.parameters = parameters;
        api.autoAddBasePara();
        api.autoAddDeviceId();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * The new phone number or email goes out under the key newInfo, not loginAcct as in the other
     * account calls. mark is passed through unchanged as an integer.
     */
    public static OperatorApi changePhoneToNew(Context context, String loginAcct, String authCode, int mark, String area) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/changePhoneOrEmail";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("newInfo", getNetParaString(loginAcct));
        parameters.put("authCode", getNetParaString(authCode));
        parameters.put("mark", mark);
        parameters.put("userId", PreferenceHelper.getUserId());

        // A null area leaves countryCode out of the request entirely.
        if(area != null){
            // Any area that contains a plus loses its first character, so "+44" becomes "44". An
            // area without one, such as "44", is sent as given. Both paths go through
            // getNetParaString.
            if(area.contains("+")){
                parameters.put("countryCode", getNetParaString(area.substring(1)));
            } else {
                parameters.put("countryCode", getNetParaString(area));
            }
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Logging out needs only the stored userId plus whatever the token helper contributes.
     */
    public static OperatorApi logOff(Context context) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/logout";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * gender is always sent, even when it is zero. unionId and name are each added only when they
     * are non-empty, so a caller can change one field and leave the others out. For example,
     * changeUserInfo(ctx, null, null, 1) sends gender and userId only.
     */
    public static OperatorApi changeUserInfo(Context context, String name, String unionId,int gender) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/changeUserInfo";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("gender", gender);
        parameters.put("userId", PreferenceHelper.getUserId());
        if(unionId != null && !TextUtils.isEmpty(unionId) && unionId.length() > 0){
            parameters.put("unionId", getNetParaString(unionId));
        }
        if(name != null && !TextUtils.isEmpty(name) && name.length() > 0){
            parameters.put("name", getNetParaString(name));
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * groupId and groupName always go through getNetParaString. newList and dropList are typed as
     * Object and are stored as given, so their wire form depends on how the base class serialises
     * parameters.
     */
    public static OperatorApi operateGroup(Context context, String groupId, String name, int mark, Object newList, Object dropList) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/operateGroup";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("groupId", getNetParaString(groupId));
        parameters.put("mark", mark);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("groupName", getNetParaString(name));
        // A null list is left out of the map rather than stored as a null value. This lets a call
        // add members without removing any, or remove without adding.
        if(newList != null){
            parameters.put("newList", newList);
        }
        if(dropList != null){
            parameters.put("dropList", dropList);
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The lock serial is sent as sn here, while the guest and member calls use lockSn. This call
     * also adds location info after the token helper.
     */
    public static OperatorApi deleteFingerprint(Context context, String lockSn, String lockFingerprintId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/deleteFingerprint";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        // A null fingerprint id leaves out the id key, and the id is not passed through
        // getNetParaString when present.
        if(lockFingerprintId != null){
            parameters.put("id", lockFingerprintId);
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * The lock and child-device serials go through getNetParaString, but uuid is stored as given.
     * A null uuid is therefore kept as a null map value, which HashMap permits.
     */
    public static OperatorApi lockOrUnlockChildDevice(Context context, int mark, String lockSn,
                                                      String cSn, String uuid) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/lockOrUnlockChildDevice";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("childDeviceSn", getNetParaString(cSn));
        parameters.put("mark", mark);

        parameters.put("uuid", uuid);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * Only the two serials are passed through getNetParaString. pwdindex, password, uuid and
     * onetimeuse are stored as given. startTime and endTime are boxed as Long and type as Integer,
     * so they reach the map as numbers rather than strings.
     */
    public static OperatorApi wifiSetPwd(Context context, String lockSn, String cSn, String pwdindex, String password,
                                         int type, long startTime, long endTime, String uuid, String onetimeuse) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/wifiSetPwd";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("childDeviceSn", getNetParaString(cSn));

        parameters.put("pwdindex", pwdindex);
        parameters.put("password", password);
        parameters.put("type", type);
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        parameters.put("uuid", uuid);
        parameters.put("onetimeuse", onetimeuse);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * This mirrors wifiSetPwd but identifies the code by both pwdindex and id. All the non-serial
     * strings are stored as given, including null.
     */
    public static OperatorApi wifiDeletePwd(Context context, String lockSn, String cSn, String pwdindex,
                                            int type, String uuid, String id) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/wifiDeletePwd";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("childDeviceSn", getNetParaString(cSn));
        parameters.put("pwdindex", pwdindex);
        parameters.put("type", type);
        parameters.put("id", id);
        parameters.put("uuid", uuid);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }


    /**
     * The uuid goes out under the key uuId, with a capital I, unlike the uuid keys in the
     * child-device calls. The isUploadInfo flag is sent as type.
     */
    public static OperatorApi uploadDoorHistory(Context context, String lockCode, Object info,int isUploadInfo, String uuid) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadDoorHis";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("uuId", uuid);
        parameters.put("type", isUploadInfo);
        parameters.put("userId", PreferenceHelper.getUserId());
        // info is included only when non-null, so a call with null info sends just the lock, uuid,
        // type and user.
        if(info != null){
            parameters.put("info", info);
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Unlike uploadDoorHistory, info is put unconditionally here, so a null info is kept in the
     * map as a null value. The request carries no uuid or type.
     */
    public static OperatorApi uploadDoorHistoryNew(Context context, String lockCode, Object info) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadDoorHisNew";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("info", info);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The type argument is sent as mark, linkId as appendageUserId and appMemberUids as
     * permissions. remark is stored as given, including null.
     */
    public static OperatorApi operateMember(Context context, String lockCode, String linkId, String appMemberUids, int type, String remark) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/operateMember";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("mark", type);
        parameters.put("appendageUserId", getNetParaString(linkId));
        parameters.put("permissions", getNetParaString(appMemberUids));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("remark", remark);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * permissions is stored as given here, whereas operateMember passes it through
     * getNetParaString. contactType goes out as an integer next to the contact string.
     */
    public static OperatorApi addMember(Context context, String lockCode, String linkId, int contactType, String appMemberUids, String remark) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/addMember";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("contactType", contactType);
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("permissions", appMemberUids);
        parameters.put("remark", remark);
        parameters.put("appType", "cloudsmartlock");
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The start and end times are strings passed through getNetParaString. addGuest1 sends them as
     * long numbers instead. offlineUseable is stored as given.
     */
    public static OperatorApi addGuest(Context context, String lockCode, String linkId,
                                       int contactType, String startTime, String endTime, int openLog,
                                       String lockTimeZone, String offlineUseable) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/addGuest";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("contactType", contactType);
        parameters.put("openLog", openLog);
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("startTime", getNetParaString(startTime));
        parameters.put("endTime", getNetParaString(endTime));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("offlineUseable", offlineUseable);

        // The lock time zone is sent under lockTimeZoneSend only when it is non-empty. A null or
        // "" value omits the key.
        if(lockTimeZone != null && !TextUtils.isEmpty(lockTimeZone)){
            parameters.put("lockTimeZoneSend", lockTimeZone);
        }
        parameters.put("appType", "cloudsmartlock");
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * This is the numeric-time variant of addGuest, targeting the addGuest1 path. startTime and
     * endTime are boxed as Long, and authorizeRemark goes out as remark. It has no time-zone
     * field.
     */
    public static OperatorApi addGuest1(Context context, String lockCode, String linkId,
                                        int contactType, long startTime, long endTime,
                                        int openLog,String offlineUseable , String authorizeRemark) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/addGuest1";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("contactType", contactType);
        parameters.put("openLog", openLog);
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("offlineUseable", offlineUseable);
        parameters.put("remark", authorizeRemark);
        parameters.put("appType", "cloudsmartlock");
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The key identifier parameter is sent as guestId, the same key that checkOut, shareKey and
     * operateShareKey use.
     */
    public static OperatorApi deleteGuest(Context context, String lockCode, String keyId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/deleteGuest";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("guestId", getNetParaString(keyId));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The mark argument goes out as keyEffective and canOpenDoor as openLog. The times stay
     * strings, as in addGuest.
     */
    public static OperatorApi editGuest(Context context, String lockCode, String startTime, String endTime,
                                        int canOpenDoor, int mark, String guestId, String lockTimeZone) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/editGuest";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("keyEffective", mark);
        parameters.put("openLog", canOpenDoor);
        parameters.put("guestId", getNetParaString(guestId));
        parameters.put("startTime", getNetParaString(startTime));
        parameters.put("endTime", getNetParaString(endTime));
        parameters.put("userId", PreferenceHelper.getUserId());
        // This is the same optional time-zone rule as addGuest: only a non-empty value adds
        // lockTimeZoneSend.
        if(lockTimeZone != null && !TextUtils.isEmpty(lockTimeZone)){
            parameters.put("lockTimeZoneSend", lockTimeZone);
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The contact and the display name both pass through getNetParaString. No contactType is sent,
     * unlike addGuest or shareKey.
     */
    public static OperatorApi sendTemporaryKey(Context context, String lockCode, String linkId, String userName) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/sendTemporaryKey";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("name", getNetParaString(userName));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The request identifies the stay by lockSn and guestId under the stored userId.
     */
    public static OperatorApi checkOut(Context context, String lockCode, String keyId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/checkOut";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("guestId", getNetParaString(keyId));
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The body carries only the lock serial and user id.
     */
    public static OperatorApi resetTodayKey(Context context, String lockCode) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/resetTodayKey";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Like resetTodayKey, it sends only the lock serial and user id. The endpoint path is the only
     * difference between the two.
     */
    public static OperatorApi checkRoom(Context context, String lockCode) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/checkRoom";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Sends the contact and contactType together with the guestId of the key being shared. It also
     * adds the same appType string constant as addMember.
     */
    public static OperatorApi shareKey(Context context, String lockCode, String linkId, int contactType, String keyId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/shareKey";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("contactType", contactType);
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("guestId", getNetParaString(keyId));
        parameters.put("appType", "cloudsmartlock");
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The country code is added only when non-empty. Unlike changePhoneToNew, a leading plus is
     * not stripped, so "+44" is sent as "+44".
     */
    public static OperatorApi inviteGuest(Context context, String lockCode, String linkId, int contactType,
                                       String startTime, String endTime, int openLog, String area) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/inviteGuest";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockCode));
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("contactType", contactType);
        parameters.put("startTime", getNetParaString(startTime));
        parameters.put("endTime", getNetParaString(endTime));
        parameters.put("openLog", openLog);
        parameters.put("userId", PreferenceHelper.getUserId());
        if(area != null && !TextUtils.isEmpty(area) && area.length() > 0){
            parameters.put("countryCode", getNetParaString(area));
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * The slot position goes out as index. sn is stored raw here rather than through
     * getNetParaString. Times are boxed as Long and type as Integer.
     */
    public static OperatorApi addpassword(Context context, String lockCode, int position, int type, long startTime, long endTime,
                                          String password,String onetimeuse ) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/addpassword";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", lockCode);
        parameters.put("index", position);
        parameters.put("type", type);
        parameters.put("startTime", startTime);
        parameters.put("endTime", endTime);
        parameters.put("password", password);
        parameters.put("onetimeuse", onetimeuse);
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Both the serial and the password id are stored as given, so null values stay in the map.
     */
    public static OperatorApi deletepassword(Context context, String lockCode, String lockPwdId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/deletepassword";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", lockCode);
        parameters.put("id", lockPwdId);
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Carries only the serial and user id, unlike deletepassword, which names a single id.
     */
    public static OperatorApi deleteAllpassword(Context context, String lockCode) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/deleteAllpassword";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", lockCode);
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * The fingerprint id is sent as fingerprintId together with an integer state. All strings are
     * stored as given.
     */
    public static OperatorApi addFingerprint(Context context, String sn, String fingerprintName,
                                             String fingerprintId,int state) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/addFingerprint";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", sn);
        parameters.put("fingerprintName", fingerprintName);
        parameters.put("fingerprintId", fingerprintId);
        parameters.put("state", state);
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The same fingerprint argument that addFingerprint sends as fingerprintId goes out here under
     * the key id.
     */
    public static OperatorApi editFingerprint(Context context, String sn, String fingerprintName,
                                          String fingerprintId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/editFingerprint";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("sn", sn);
        parameters.put("fingerprintName", fingerprintName);
        parameters.put("id", fingerprintId);
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The lock serial is sent as lockSn and the copy source as lockSnCopy, alongside landlordId.
     */
    public static OperatorApi copyMember(Context context, String landlordId, String sn, String
            copyLockSn, List<String> linkIds) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/copyMember";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(sn));
        parameters.put("landlordId", getNetParaString(landlordId));
        parameters.put("lockSnCopy", getNetParaString(copyLockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        // The list is added after parameters is assigned, through api.parameters. This works
        // because both names refer to the same map object, and it still happens before the token
        // helper runs. A null list omits the list key.
        if (linkIds != null) {
            api.parameters.put("list", linkIds);
        }
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The type argument goes out as mark, and keyId as guestId, with the contact passed through
     * getNetParaString.
     */
    public static OperatorApi operateShareKey(Context context, String lockSn, String linkId, int type, String keyId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/operateShareKey";
        Map<String , Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("contact", getNetParaString(linkId));
        parameters.put("mark", type);
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("guestId", getNetParaString(keyId));
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The first argument is sent under the key lockType. It goes through getNetParaString, and the
     * optional list goes out as lockSnList.
     */
    public static OperatorApi checkLockType(Context context, String macAddr, List<String> macAddrList) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/checkLockType";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockType", getNetParaString(macAddr));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        // As in copyMember, the list goes into the already-attached map before
        // autoAddBaseParaWithToken. A null list leaves lockSnList out.
        if (macAddrList != null) {
            api.parameters.put("lockSnList", macAddrList);
        }
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Sends only the lock serial and user id.
     */
    public static OperatorApi getDownloadUrl(Context context, String lockSn) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/getDownloadUrl";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The three version strings are stored as given, without getNetParaString, so null values stay
     * in the map. uploadActrueFirmwareVersion builds an identical body for a different path.
     */
    public static OperatorApi noticeAfterUpgrade(Context context, String sn, String boardModel,
                                                 String lversionOfSoft, String sversionOfSoft) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/noticeAfterUpgrade";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());

        parameters.put("boardModel", boardModel);
        parameters.put("lversionOfSoft", lversionOfSoft);
        parameters.put("sversionOfSoft", sversionOfSoft);

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The macAddr argument is sent under lockSn, and mark is passed through as an integer.
     */
    public static OperatorApi noticeBeforeUpgrade(Context context, String macAddr, int mark) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/noticeBeforeUpgrade";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(macAddr));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("mark", mark);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Sends only the lock serial and user id.
     */
    public static OperatorApi uploadFaultInfo(Context context, String lockSn) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadFaultInfo";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The voltage level is a string that passes through getNetParaString, like the serial.
     */
    public static OperatorApi uploadVoltage(Context context, String lockSn, String voltageLevel) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadVoltage";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("voltage", getNetParaString(voltageLevel));
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The body is field for field the same as noticeAfterUpgrade. Only subUrl differs.
     */
    public static OperatorApi uploadActrueFirmwareVersion(Context context, String lockSn, String boardModel,
                                                          String lversionOfSoft, String sversionOfSoft) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadActrueFirmwareVersion";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        parameters.put("boardModel", boardModel);
        parameters.put("lversionOfSoft", lversionOfSoft);
        parameters.put("sversionOfSoft", sversionOfSoft);

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * otpsn and otpversion are stored as given, while the serial goes through getNetParaString.
     */
    public static OperatorApi uploadPwdmoduleInfo(Context context, String lockSn, String otpsn, String otpversion) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadPwdmoduleInfo";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());

        parameters.put("otpsn", otpsn);
        parameters.put("otpversion", otpversion);

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Sends the log text together with a lock serial, both through getNetParaString.
     */
    public static OperatorApi writeUserLogInfo(Context context, String logInfo,String lockSn) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/writeUserLogInfo";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("logInfo", getNetParaString(logInfo));
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * This is the variant of writeUserLogInfo without a lock serial, targeting writeUserLogInfo1.
     */
    public static OperatorApi writeUserLogInfo1(Context context, String logInfo) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/writeUserLogInfo1";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("logInfo", getNetParaString(logInfo));
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * isOwner is sent as mark. guestId is added only when keyId is non-null and is stored without
     * getNetParaString, unlike noticeAfterClick.
     */
    public static OperatorApi deleteSharedLock(Context context, String lockSn, int isOwner, String keyId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/deleteSharedLock";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", getNetParaString(lockSn));

        parameters.put("mark", isOwner);
        if (keyId != null) {
            parameters.put("guestId", keyId);
        }

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * This uses the same mark and optional guestId rule as deleteSharedLock, plus the new name
     * under lockName. The name is stored as given.
     */
    public static OperatorApi changeNoteName(Context context, String lockSn, String name, int isOwner, String keyId) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/changeNoteName";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", getNetParaString(lockSn));

        parameters.put("lockName", name);
        parameters.put("mark", isOwner);
        if (keyId != null) {
            parameters.put("guestId", keyId);
        }

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * A null model sends only lockSn and userId. Otherwise each of the three version fields is
     * added only when its getter returns non-null. For example, a model with only a board model
     * set sends boardModel and no version keys.
     */
    public static OperatorApi checkActrueFirmwareVersion(Context context, String lockSn,
                                                         LockerAdvertising model){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/checkActrueFirmwareVersion";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        if(model != null){
            if(model.getBoardModel() != null){
                parameters.put("boardModel", model.getBoardModel());
            }
            if(model.getLversionOfSoft() != null){
                parameters.put("lversionOfSoft", model.getLversionOfSoft());
            }
            if(model.getSversionOfSoft() != null){
                parameters.put("sversionOfSoft", model.getSversionOfSoft());
            }
        }

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * This hits the same path as checkActrueFirmwareVersion but always sends all three fields.
     * boardModel and lversion are boxed as Integer, so those keys carry numbers here, while
     * sversion is stored as given.
     */
    public static OperatorApi checkActrueFirmwareVersionNew(Context context, String lockSn,
                                                         int boardModel, int lversion, String sversion){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/checkActrueFirmwareVersion";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("boardModel", boardModel);
        parameters.put("lversionOfSoft", lversion);
        parameters.put("sversionOfSoft", sversion);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Sends only the lock serial and user id.
     */
    public static OperatorApi checkBeforSetWifimark(Context context, String lockSn){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/checkBeforSetWifimark";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * type is passed through as an integer alongside the serial.
     */
    public static OperatorApi noticeAfterSetWifimark(Context context, String lockSn, int type){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/noticeAfterSetWifimark";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("lockSn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("type", type);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * The main serial goes through getNetParaString, while childDeviceSn and uuid are stored as
     * given. mark is passed as an integer.
     */
    public static OperatorApi connectOrDisconnectChildDevice(Context context, String sn, String childDeviceSn, String uuid, int mark){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/connectOrDisconnectChildDevice";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("mark", mark);
        parameters.put("childDeviceSn", childDeviceSn);
        parameters.put("uuid", uuid);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * appType is the number 2 here, not the string constant the guest and member calls send under
     * the same key. deviceId is stored as given.
     */
    public static OperatorApi uploadDeviceId(Context context, String deviceId){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/uploadDeviceId";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("deviceId", deviceId);
        parameters.put("appType", 2);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * The name argument is sent as stategateway and type as mark. The serial is stored raw under
     * sn.
     */
    public static OperatorApi noticeAfterSetStategateway(Context context, String lockCode, String name, int type){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/noticeAfterSetStategateway";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("sn", lockCode);
        parameters.put("stategateway", name);
        parameters.put("mark", type);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Each of guestId and inviteRecordId is included only when non-null, and then passed through
     * getNetParaString. Either or both can be left out.
     */
    public static OperatorApi noticeAfterClick(Context context, String lockSn, int type, String guestId, String inviteRecordId){
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/lock/noticeAfterClick";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sn", getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("mark", type);
        if (guestId != null) {
            parameters.put("guestId", getNetParaString(guestId));
        }
        if(inviteRecordId != null){
            parameters.put("inviteRecordId", getNetParaString(inviteRecordId));
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * Builds the v2 device request. sn, name and groupId are always sent through getNetParaString.
     * The eight integer settings from autoCloseMark to tongueTime are always sent, even when zero.
     * The string options are included only when non-null. Location info is added after the token
     * helper.
     */
    public static OperatorApi operateDevice(Context context, int mark, String sn, String name, String groupId, String remark,
                                            String lgt, String lat, String addr, String nextAction, String wifissid,
                                            int autoCloseMark, int autoCloseTime, int direction, int magnet, int magnetTime,
                                            int autoOpen, int autoSpin, int tongueTime) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/v2/lock/operateDevice";
        Map<String ,Object> parameters = new HashMap<>();

        parameters.put("sn", getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("name",getNetParaString(name));
        parameters.put("groupId",getNetParaString(groupId));
        parameters.put("mark",mark);
        if(addr != null){
            parameters.put("addr", addr);
        }
        if(lgt != null){
            parameters.put("lgt", lgt);
        }
        if(lat != null){
            parameters.put("lat", lat);
        }
        if (remark != null) {
            parameters.put("remark", remark);
        }
        // The nextAction argument is sent under the key nextUserId.
        if (nextAction != null) {
            parameters.put("nextUserId", nextAction);
        }
        if (wifissid != null) {
            parameters.put("wifissid", wifissid);
        }
        // These integers are the same eight settings that noticeAfterConfiguration sends, under
        // the same keys.
        parameters.put("autoCloseMark",autoCloseMark);
        parameters.put("autoCloseTime", autoCloseTime);
        parameters.put("direction", direction);
        parameters.put("magnet", magnet);
        parameters.put("magnetTime", magnetTime);
        parameters.put("autoOpen", autoOpen);
        parameters.put("autoSpin", autoSpin);
        parameters.put("tongueTime", tongueTime);

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }


    /**
     * cSn goes through getNetParaString under its own name, and linkageOperation is sent as type.
     * The address and coordinates are each optional.
     */
    public static OperatorApi noticeAfterAssociatedLock(Context context, int mark, String sn, String cSn, int linkageOperation,
                                                        String nickName, String lgt,String lat, String addr) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/v2/lock/noticeAfterAssociatedLock";
        Map<String ,Object> parameters = new HashMap<>();
        parameters.put("sn",getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("cSn",getNetParaString(cSn));
        parameters.put("mark",mark);
        parameters.put("type",linkageOperation);
        if(addr != null){
            parameters.put("addr", addr);
        }
        if(lgt != null){
            parameters.put("lgt", lgt);
        }
        if(lat != null){
            parameters.put("lat", lat);
        }
        // The nickName argument is sent as remark, and only when non-null.
        if (nickName != null) {
            parameters.put("remark", nickName);
        }
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * All eight integer settings are always sent, plus turnTime as a string stored as given.
     * Location info is appended after the token helper.
     */
    public static OperatorApi noticeAfterConfiguration(Context context,String lockSn, int autoCloseMark, int autoCloseTime,
                                                       int direction, int magnet, int magnetTime, int autoOpen,
                                                       int autoSpin, int tongueTime, String turnTime) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/v2/lock/noticeAfterConfiguration";
        Map<String ,Object> parameters = new HashMap<>();

        parameters.put("sn",getNetParaString(lockSn));
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("autoCloseMark",autoCloseMark);
        parameters.put("autoCloseTime",autoCloseTime);
        parameters.put("direction",direction);
        parameters.put("magnet",magnet);
        parameters.put("magnetTime",magnetTime);
        parameters.put("autoOpen",autoOpen);
        parameters.put("autoSpin",autoSpin);
        parameters.put("tongueTime",tongueTime);
        parameters.put("turnTime",turnTime);

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * sn, cardNo and remark are stored as given. The id is an int, so it is always present, even
     * when zero. Times are boxed as Long.
     */
    public static OperatorApi operateCard(Context context, String sn, String cardNo, String remark, int mark,
                                           long startTime, long endTime, int disable, int id) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/v2/lock/operateCard";
        Map<String ,Object> parameters = new HashMap<>();

        parameters.put("sn",sn);
        parameters.put("cardNo",cardNo);
        parameters.put("mark",mark);
        parameters.put("startTime",startTime);
        parameters.put("endTime",endTime);
        parameters.put("remark",remark);
        parameters.put("disable",disable);
        parameters.put("id",id);
        parameters.put("userId", PreferenceHelper.getUserId());

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Sends only the raw serial and user id.
     */
    public static OperatorApi clearAllDisabledCard(Context context, String sn) {
        OperatorApi api = new OperatorApi(context);
        api.subUrl = "api/v2/lock/clearAllDisabledCard";
        Map<String ,Object> parameters = new HashMap<>();

        parameters.put("sn",sn);
        parameters.put("userId", PreferenceHelper.getUserId());

        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Returns null in three cases: the argument is not a String, it is empty, or Gson decodes it
     * to null. Gson does that for the text "null". There is no try block, so a malformed reply
     * throws out of this method, unlike getEntityFromNet.
     */
    public static OperatorEntity getModelFromNet(Object object) {
        OperatorEntity entity = null;
        if(object instanceof String){

            String result = (String)object;
            if(!TextUtils.isEmpty(result)){
                Gson gson = new Gson();
                Type type = new TypeToken<OperatorEntity>() {}.getType();
                entity = gson.fromJson(result, type);
                if(entity != null){
                    return entity;
                }
            }
        }
        return entity;
    }

    /**
     * A non-String argument, an empty string, or any text of two characters or fewer, such as
     * "[]", yields a new empty list without parsing. Longer text is parsed as a JSON array.
     */
    public static List<OperatorLockSn> getEntityFromNet(Object object){
        List<OperatorLockSn> entity = null;
        if(object instanceof String){
            String result = (String)object;
            if(!TextUtils.isEmpty(result) && result.length() > 2){
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<OperatorLockSn>>(){}.getType();
                    // The decoded list is returned as Gson produced it. For the four-character
                    // text "null" that is null rather than an empty list.
                    entity = gson.fromJson(result, type);

                    return entity;
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * None of the shown factories or parsers fill this field. It is written only through setData
     * and read through getData.
     */
    private OperatorEntity data;

    public void setData(OperatorEntity data){
        this.data = data;
    }

    public OperatorEntity getData(){
        return data;
    }

    /**
     * Gson fills these private fields by name from the response JSON, so renaming a field changes
     * which key it reads. Keys missing from the reply leave the strings null and state at 0.
     */
    public class OperatorEntity{
        private String token;
        private String groupId;
        private String sversionOfSoft;
        private int state;
        private String saveId;
        private String key;
        private String inviteId;
        private String downloadUrl;
        private String userId;
        private String lowVoltage;
        private String upgradeType;

        public String getSversionOfSoft() {
            return sversionOfSoft;
        }

        public void setSversionOfSoft(String sversionOfSoft) {
            this.sversionOfSoft = sversionOfSoft;
        }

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

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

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

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getInviteId() {
            return inviteId;
        }

        public void setInviteId(String inviteId) {
            this.inviteId = inviteId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getLowVoltage() {
            return lowVoltage;
        }

        public void setLowVoltage(String lowVoltage) {
            this.lowVoltage = lowVoltage;
        }

        public String getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(String upgradeType) {
            this.upgradeType = upgradeType;
        }
    }

    /**
     * Each element of the array that getEntityFromNet decodes becomes one of these, with lockSn
     * taken from the matching JSON key.
     */
    public class OperatorLockSn{
        private String lockSn;

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }
    }
}
