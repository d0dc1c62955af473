/*
 * Builds the request for sub-devices under a given serial number and parses the reply into
 * AllSubdevicesEntity rows. getAllSubdevices sets the sub-URL and a map of user id, sn and type
 * before calling autoAddBaseParaWithToken. getEntityFromNet maps a JSON array with Gson and falls
 * back to an empty list when the data cannot be used.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllSubdevicesApi extends BaseApiEntity {
    public AllSubdevicesApi(Context context) {
        mContext = context;
    }

    /**
     * 获取子设备接口
     */
    public static AllSubdevicesApi getAllSubdevices(Context context, String sn, int type) {
        // The parameter map is assigned before autoAddBaseParaWithToken is called. sn is stored
        // exactly as passed, with no getNetParaString conversion.
        AllSubdevicesApi mApi = new AllSubdevicesApi(context);
        mApi.subUrl = "api/v2/lock/getAllSubdevices";

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceHelper.getUserId());
        paraMap.put("sn", sn);
        // type is boxed into an Integer, so this map holds String and Integer values side by side.
        paraMap.put("type", type);
        mApi.parameters = paraMap;
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    public static List<AllSubdevicesEntity> getEntityFromNet(Object data) {
        List<AllSubdevicesEntity> mList = new ArrayList<>();
        if (data instanceof String) {
            String strVaule = (String) data;
            // Non-String data, null, empty text, or text of at most two characters such as "[]"
            // return the empty list without parsing.
            if (!TextUtils.isEmpty(strVaule) && strVaule.length() > 2) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<AllSubdevicesEntity>>() {
                    }.getType();
                    mList = gson.fromJson(strVaule, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                    mList = new ArrayList<>();
                }
            }
        }
        return mList;
    }

    /**
     * A child device row linked to a group, with its own serial number, device type, name, app key
     * and online flag. Every field is a String that Gson fills from the JSON key of the same name,
     * and a missing key leaves null.
     */
    public class AllSubdevicesEntity implements Serializable {
        private String cgroupId;
        private String childDeviceSn;
        private String cdeviceType;
        private String cname;
        private String type;
        private String newSninfo;
        private String appKey;
        /**
         * online is held as text, so any check for connectivity compares strings.
         */
        private String online;
        private String addTime;

        public String getChildDeviceSn() {
            return childDeviceSn;
        }

        public void setChildDeviceSn(String childDeviceSn) {
            this.childDeviceSn = childDeviceSn;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCgroupId() {
            return cgroupId;
        }

        public void setCgroupId(String cgroupId) {
            this.cgroupId = cgroupId;
        }

        public String getCdeviceType() {
            return cdeviceType;
        }

        public void setCdeviceType(String cdeviceType) {
            this.cdeviceType = cdeviceType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNewSninfo() {
            return newSninfo;
        }

        public void setNewSninfo(String newSninfo) {
            this.newSninfo = newSninfo;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

    }
}
