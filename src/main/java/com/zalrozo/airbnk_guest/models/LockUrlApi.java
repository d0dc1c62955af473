/*
 * Builds two per-lock URL list requests and decodes their JSON replies into LockUrlEntity objects.
 * geturllist and getotpurllist differ only in subUrl. Both send the stored userId and the given
 * serial under lockSn, then call autoAddBaseParaWithToken once parameters is set. One parser,
 * getEntityFromNet, serves both replies through the shared entity class. It returns an empty list
 * for non-String, too-short or unparseable input.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockUrlApi extends BaseApiEntity {
    /**
     * SN goes in unchanged under the key lockSn, so a null SN puts a null value into the map.
     */
    public static LockUrlApi geturllist(Context context,String SN){
        LockUrlApi api=new LockUrlApi(context);
        api.subUrl="api/lock/getlockgatewayurllist";
        Map<String,Object> map=new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", SN);
        api.parameters=map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Builds the same map as geturllist and changes only the endpoint path, so any change to the
     * parameters has to be made in both methods.
     */
    public static LockUrlApi getotpurllist(Context context,String SN){
        LockUrlApi api=new LockUrlApi(context);
        api.subUrl="api/lock/getlockotpurllist";
        Map<String,Object> map=new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", SN);
        api.parameters=map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    public LockUrlApi(Context context) {
        mContext = context;
    }

    /**
     * Only a String longer than two characters is parsed; for example, "[]" has length 2 and
     * returns a fresh empty list without calling Gson. Exceptions from malformed JSON are printed
     * and swallowed, so the caller gets an empty list in that case too.
     */
    public  static List<LockUrlEntity> getEntityFromNet(Object data){
        if (data instanceof String) {
            String strResult = (String) data;
            if (!TextUtils.isEmpty(strResult) && strResult.length() > 2) {
                try {
                    return new Gson().fromJson(strResult, new TypeToken<List<LockUrlEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }


    /**
     * The field names are the JSON keys Gson reads, written in lowercase as in locksn and
     * gatewaysn. A reply key with different casing, such as lockSn, would not fill locksn.
     */
    public class LockUrlEntity implements Serializable {
        private String fid;
        private String userId;
        private String locksn;
        private String gatewaysn;
        private String furl;
        /**
         * state, flanguage, type, onetimeuse and deleteMark are ints and read as 0 when their keys
         * are absent, so a sent 0 cannot be told apart from a missing value.
         */
        private int state;
        private int flanguage;
        private int type;
        /**
         * addTime, startTime, endTime and deleteTime are longs, so numbers beyond int range parse
         * without overflow. A missing key leaves the field at 0.
         */
        private long   addTime;
        private long   startTime;
        private long   endTime;
        private int onetimeuse;
        private int deleteMark;
        private long deleteTime;
        /**
         * remarks stays null when the reply has no remarks key, so callers reading it should
         * expect null.
         */
        private String remarks;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLocksn() {
            return locksn;
        }

        public void setLocksn(String locksn) {
            this.locksn = locksn;
        }

        public String getGatewaysn() {
            return gatewaysn;
        }

        public void setGatewaysn(String gatewaysn) {
            this.gatewaysn = gatewaysn;
        }

        public String getFurl() {
            return furl;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getFlanguage() {
            return flanguage;
        }

        public void setFlanguage(int flanguage) {
            this.flanguage = flanguage;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getOnetimeuse() {
            return onetimeuse;
        }

        public void setOnetimeuse(int onetimeuse) {
            this.onetimeuse = onetimeuse;
        }

        public int getDeleteMark() {
            return deleteMark;
        }

        public void setDeleteMark(int deleteMark) {
            this.deleteMark = deleteMark;
        }

        public long getDeleteTime() {
            return deleteTime;
        }

        public void setDeleteTime(long deleteTime) {
            this.deleteTime = deleteTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
