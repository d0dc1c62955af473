/*
 * Builds requests for a lock's opening history and turns the JSON replies into model objects. The
 * two factories differ in endpoint and parameters: the older one sends a page number, while the V6
 * one sends a current-time value instead. Replies are parsed with Gson into either
 * OpenRecordDetail, a date plus a list of RecordInfoEntity, or TempResponse, a date plus a list of
 * RecordInfoV6Entity and a maxId. Each parser returns null or 0 when the input is not a non-empty
 * String. OpenRecordDetail can also drop repeated records in place through filterInfoArray.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRecordApi extends BaseApiEntity {
    public OpenRecordApi(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the older history request. userId is read from PreferenceHelper on each call. lockSn
     * and yearMonth pass through getNetParaString, while the time zone is sent as a raw int.
     */
    public static OpenRecordApi getLockOpenHis(Context context, String lockSn,int pageNumber, String yearMonth, int lockTimeZone){
        OpenRecordApi api = new OpenRecordApi(context);
        api.subUrl = "api/lock/getLockOpenHisNew";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("date",BaseApiEntity.getNetParaString(yearMonth));
        // The page number is sent under the key "type", not under a page key.
        par.put("type",pageNumber);
        par.put("lockSn",BaseApiEntity.getNetParaString(lockSn));
        par.put("lockTimeZoneSend",lockTimeZone);
        api.parameters = par;
        // This call follows the assignment of parameters; moving it earlier would run it before
        // this map is attached.
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Builds the V6 request. It sends no page number, and the key "newtime" holds
     * System.currentTimeMillis(), so two requests built a moment apart carry different parameter
     * values.
     */
    public static OpenRecordApi getLockOpenHisV6(Context context, String lockSn, String yearMonth, int lockTimeZone){
        OpenRecordApi api = new OpenRecordApi(context);
        api.subUrl = "api/lock/getLockOpenHisNewV6";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("date",BaseApiEntity.getNetParaString(yearMonth));
        par.put("lockSn",BaseApiEntity.getNetParaString(lockSn));
        par.put("lockTimeZoneSend",lockTimeZone);
        par.put("newtime" ,System.currentTimeMillis());
        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Parses only when allResult is a non-empty String; any other type, null, or "" returns null.
     * Malformed JSON makes Gson throw, and nothing here catches it. A JSON null literal parses to
     * null, so both null branches give the same result.
     */
    public static OpenRecordDetail getModelFromNet(Object allResult) {
        if (allResult instanceof String) {
            String json = (String) allResult;
            if (!TextUtils.isEmpty(json)) {
                Type listType = new TypeToken<OpenRecordDetail>() {
                }.getType();
                OpenRecordDetail bean = new Gson().fromJson(json, listType);
                if (bean != null){
                    return bean;
                }else{
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 for a non-String, an empty string, a JSON null, or a reply with no maxId key,
     * because an unset int field stays 0. A real maxId of 0 therefore cannot be told apart from
     * these cases.
     */
    public static int getModelFromNetV6MaxID(Object allResult) {
        if (allResult instanceof String) {
            String json = (String) allResult;
            if (!TextUtils.isEmpty(json)) {
                Type listType = new TypeToken<TempResponse>() {
                }.getType();
                TempResponse bean = new Gson().fromJson(json, listType);
                if (bean != null){
                    return bean.getMaxId();
                }else{
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Parses the same TempResponse shape as getModelFromNetV6MaxID, so a caller that needs both
     * the list and maxId parses the JSON twice. The result is null when the input is unusable or
     * the info key is absent.
     */
    public static List<RecordInfoV6Entity> getModelFromNetV6(Object allResult) {
        if (allResult instanceof String) {
            String json = (String) allResult;
            if (!TextUtils.isEmpty(json)) {
                Type listType = new TypeToken<TempResponse>() {
                }.getType();
                TempResponse bean = new Gson().fromJson(json, listType);
                if (bean != null){
                    return bean.getInfo();
                }else{
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reply shape for the V6 endpoint, filled by Gson from the keys date, info and maxId.
     */
    public class TempResponse{
        private String date;
        private List<RecordInfoV6Entity> info;
        private int maxId;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<RecordInfoV6Entity> getInfo() {
            return info;
        }

        public void setInfo(List<RecordInfoV6Entity> info) {
            this.info = info;
        }

        public int getMaxId() {
            return maxId;
        }

        public void setMaxId(int maxId) {
            this.maxId = maxId;
        }
    }

    /**
     * Pairs a lock name with its list of older-style records; the parsers in this class do not
     * produce it.
     */
    public static class OpenRecordNameMd{
        private String lockName;
        private List<RecordInfoEntity> info;

        public String getLockName() {
            return lockName;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public List<RecordInfoEntity> getInfo() {
            return info;
        }

        public void setInfo(List<RecordInfoEntity> info) {
            this.info = info;
        }
    }

    /**
     * One V6 history entry as Gson fills it from the reply. fid and ftime are longs, and recordId
     * is an int.
     */
    public class RecordInfoV6Entity{
        private long fid;
        private String landlordId;
        private String lockSn;
        private String lockName;
        private String userId;
        private String userName;
        private int ftype;
        private String fdeviceId;
        private String foperatorId;
        private String foperatorName;
        private long ftime;
        private int recordId;
        private String ftypename;

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public String getLandlordId() {
            return landlordId;
        }

        public void setLandlordId(String landlordId) {
            this.landlordId = landlordId;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }

        public String getLockName() {
            return lockName;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getFtype() {
            return ftype;
        }

        public void setFtype(int ftype) {
            this.ftype = ftype;
        }

        public String getFdeviceId() {
            return fdeviceId;
        }

        public void setFdeviceId(String fdeviceId) {
            this.fdeviceId = fdeviceId;
        }

        public String getFoperatorId() {
            return foperatorId;
        }

        public void setFoperatorId(String foperatorId) {
            this.foperatorId = foperatorId;
        }

        public long getFtime() {
            return ftime;
        }

        public void setFtime(long ftime) {
            this.ftime = ftime;
        }

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public String getFtypename() {
            return ftypename;
        }

        public void setFtypename(String ftypename) {
            this.ftypename = ftypename;
        }

        public String getFoperatorName() {
            return foperatorName;
        }

        public void setFoperatorName(String foperatorName) {
            this.foperatorName = foperatorName;
        }
    }

    /**
     * Reply shape for the older endpoint. Its info list can be shortened in place by
     * filterInfoArray.
     */
    public class OpenRecordDetail{
        private String date;
        private List<RecordInfoEntity> info;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<RecordInfoEntity> getInfo() {
            return info;
        }

        public void setInfo(List<RecordInfoEntity> info) {
            this.info = info;
        }

        /**
         * Removes repeated records, keeping only the first record for each combination of time,
         * keyType and type, in the original order. Each record is checked against every record
         * already kept, so the work grows with the square of the list size. info must not be null,
         * because size() is called on it first. For example, with A(time 100, keyType 1, type 2),
         * B(100, 1, 2) and C(100, 1, 3), B is dropped and info becomes [A, C].
         */
        public void filterInfoArray(){
            Log.i("ROpenRecordActivity","filterInfoArray --------------- ");
            // An empty list returns at once, so the filter never starts on an empty input.
            if (info.size()<=0){
                return;
            }
            List<RecordInfoEntity> list = new ArrayList<>();
            for (RecordInfoEntity temp : info) {
                // The first record is kept without any comparison, since there is nothing to
                // compare it against.
                if (list.size()<=0){
                    list.add(temp);
                    continue;
                }
                boolean isNeedAdd = true;

                for (RecordInfoEntity listTemp : list) {
                    // All three values must match for a record to count as a repeat. Two records
                    // at the same time with a different type are both kept.
                    if (listTemp.getTime() == temp.getTime() && listTemp.getKeyType() == temp.getKeyType() && listTemp.getType() == temp.getType()){
                        isNeedAdd = false;
                        break;
                    }
                }

                if (isNeedAdd){
                    list.add(temp);
                }
            }

            // info is replaced only when something was dropped. With no repeats, info stays the
            // same list object it was before the call.
            if (list.size() < info.size()){
                info = list;
            }
        }
    }

    /**
     * One older-style history entry. time, type and keyType are the values filterInfoArray
     * compares.
     */
    public class RecordInfoEntity {
        private String lockSn;
        private String lockName;
        private String userName;
        private String phoneNo;
        private String email;
        private long time;
        private int type;
        private int keyType;
        private int identity;
        private boolean isShowHeader;
        private String fingerprintName;

        public String getFingerprintName() {
            return fingerprintName;
        }

        public void setFingerprintName(String fingerprintName) {
            this.fingerprintName = fingerprintName;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }

        public String getLockName() {
            return lockName;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getKeyType() {
            return keyType;
        }

        public void setKeyType(int keyType) {
            this.keyType = keyType;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        /**
         * The getter and setter follow the bean style, but the stored field name is isShowHeader,
         * which is the name Gson matches when it reads JSON into this object.
         */
        public boolean isShowHeader() {
            return isShowHeader;
        }

        public void setShowHeader(boolean showHeader) {
            this.isShowHeader = showHeader;
        }
    }

}
