/*
 * Builds the request that looks up devices bound to a card and parses the reply into device rows.
 * getDevicesByCard fills the sub-URL and parameters before calling autoAddBaseParaWithToken, and
 * getEntityFromNet maps a JSON array into Entity objects with Gson.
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

public class AllF102DeviceListApi extends BaseApiEntity {

    public AllF102DeviceListApi(Context context) {
        mContext = context;
    }

    /**
     * 通过卡片查询以及绑定的设备列表
     */
    public static AllF102DeviceListApi getDevicesByCard(Context context, String cardNo) {
        // The parameter map is assigned before autoAddBaseParaWithToken is called, so the map is
        // in place when that call runs on this instance.
        AllF102DeviceListApi mApi = new AllF102DeviceListApi(context);
        mApi.subUrl = "api/v2/lock/getDevicesByCard"; //v2

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("cardNo", BaseApiEntity.getNetParaString(cardNo));
        paraMap.put("userId", PreferenceHelper.getUserId());
        mApi.parameters = paraMap;
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    public static List<Entity> getEntityFromNet(Object data) {
        List<Entity> mList = new ArrayList<>();
        // Parsing is skipped for non-String data, null, empty text, or text of two characters or
        // fewer such as "[]", and the method returns the empty list.
        if (data instanceof String) {
            String strVaule = (String) data;
            if (!TextUtils.isEmpty(strVaule) && strVaule.length() > 2) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Entity>>() {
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
     * Gson fills appKey, sn and snInfo from JSON keys with the same names, and any key missing
     * from the reply leaves its field null.
     */
    public class Entity implements Serializable {
        private String appKey;
        private String sn;
        private String snInfo;

        public String getSnInfo() {
            return snInfo;
        }

        public void setSnInfo(String snInfo) {
            this.snInfo = snInfo;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appkey) {
            this.appKey = appkey;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
