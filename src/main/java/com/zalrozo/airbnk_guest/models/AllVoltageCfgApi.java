/*
 * Builds the request for the voltage configuration list and parses its reply. getAllVoltageCfg
 * sets the sub-URL and a userId-only map, then calls autoAddBaseParaWithToken. getEntityFromNet
 * turns a JSON array into AllVoltageCfgEntity rows and returns an empty list for unusable input.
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

public class AllVoltageCfgApi extends BaseApiEntity {
    public AllVoltageCfgApi(Context context) {
        mContext = context;
    }

    /**
     * 电压配置
     */
    public static AllVoltageCfgApi getAllVoltageCfg(Context context) {
        // The map is assigned to parameters before autoAddBaseParaWithToken runs, and the user id
        // is the only request-specific value.
        AllVoltageCfgApi mApi = new AllVoltageCfgApi(context);

        mApi.subUrl = "api/lock/getAllVoltageCfg";

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceHelper.getUserId());
        mApi.parameters= paraMap;
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    public static List<AllVoltageCfgEntity> getEntityFromNet(Object data) {
        List<AllVoltageCfgEntity> mList = new ArrayList<>();
        if (data instanceof String) {
            String strVaule = (String) data;
            // Non-String data, null, empty text, or text no longer than two characters such as
            // "[]" skip Gson and return the empty list.
            if (!TextUtils.isEmpty(strVaule) && strVaule.length() > 2) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<AllVoltageCfgEntity>>() {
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
     * A voltage row keyed by device type and hardware version. It has the same fields as the class
     * nested in AllInfoApi but is a distinct type.
     */
    public class AllVoltageCfgEntity implements Serializable{
        private String fdeviceType;
        private String fhardwareVersion;
        /**
         * The four voltage values are Strings, so a caller must parse them and handle null for
         * keys missing from the reply.
         */
        private String fvoltage1;
        private String fvoltage2;
        private String fvoltage3;
        private String fvoltage4;

        public String getFdeviceType() {
            return fdeviceType;
        }

        public void setFdeviceType(String fdeviceType) {
            this.fdeviceType = fdeviceType;
        }

        public String getFhardwareVersion() {
            return fhardwareVersion;
        }

        public void setFhardwareVersion(String fhardwareVersion) {
            this.fhardwareVersion = fhardwareVersion;
        }

        public String getFvoltage1() {
            return fvoltage1;
        }

        public void setFvoltage1(String fvoltage1) {
            this.fvoltage1 = fvoltage1;
        }

        public String getFvoltage2() {
            return fvoltage2;
        }

        public void setFvoltage2(String fvoltage2) {
            this.fvoltage2 = fvoltage2;
        }

        public String getFvoltage3() {
            return fvoltage3;
        }

        public void setFvoltage3(String fvoltage3) {
            this.fvoltage3 = fvoltage3;
        }

        public String getFvoltage4() {
            return fvoltage4;
        }

        public void setFvoltage4(String fvoltage4) {
            this.fvoltage4 = fvoltage4;
        }
    }
}
