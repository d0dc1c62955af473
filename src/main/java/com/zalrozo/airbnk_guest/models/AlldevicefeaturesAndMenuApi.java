/*
 * Builds the request for per-virtual-device feature configuration and parses the reply into rows.
 * getAlldevicefeaturesAndMenu sets the sub-URL and a userId map, then calls
 * autoAddBaseParaWithToken as its last step. getEntityFromNet maps a JSON array into
 * AlldevicefeaturesAndMenuEntity with Gson, and an empty list stands for absent, trivial or
 * unparsable data.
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

public class AlldevicefeaturesAndMenuApi extends BaseApiEntity {
    public AlldevicefeaturesAndMenuApi(Context context) {
        mContext = context;
    }
    /**
     * 虚拟设备功能配置数据
     */
    public static AlldevicefeaturesAndMenuApi getAlldevicefeaturesAndMenu(Context context) {
        // The parameter map must be set before autoAddBaseParaWithToken is called, and only the
        // user id is supplied here.
        AlldevicefeaturesAndMenuApi mApi = new AlldevicefeaturesAndMenuApi(context);

        mApi.subUrl = "api/lock/getAlldevicefeaturesAndMenu";

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceHelper.getUserId());
        mApi.parameters= paraMap;
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    public static List<AlldevicefeaturesAndMenuEntity> getEntityFromNet(Object data) {
        List<AlldevicefeaturesAndMenuEntity> mList = new ArrayList<>();
        if (data instanceof String) {
            String strVaule = (String) data;
            // Non-String data, null, empty text, or text of two characters or fewer such as "[]"
            // return the empty list without parsing.
            if (!TextUtils.isEmpty(strVaule) && strVaule.length() > 2) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<AlldevicefeaturesAndMenuEntity>>() {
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
     * A static nested row, so Gson and callers can create it without an outer instance. It links a
     * feature code to a virtual device id with its command code and command version.
     */
    public static class AlldevicefeaturesAndMenuEntity implements Serializable{
        /**
         * Every field here is a String, unlike the int fstate, fid and ftype in AllInfoApi's class
         * of the same name. This parser therefore accepts non-numeric text in those keys without
         * failing.
         */
        private String fstate;
        private String fid;
        private String fvirtualDeviceId;
        private String fcode;
        private String fcommandCode;
        private String fcommandVersion;
        private String ftype;

        public String getFstate() {
            return fstate;
        }

        public void setFstate(String fstate) {
            this.fstate = fstate;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFvirtualDeviceId() {
            return fvirtualDeviceId;
        }

        public void setFvirtualDeviceId(String fvirtualDeviceId) {
            this.fvirtualDeviceId = fvirtualDeviceId;
        }

        public String getFcode() {
            return fcode;
        }

        public void setFcode(String fcode) {
            this.fcode = fcode;
        }

        public String getFcommandCode() {
            return fcommandCode;
        }

        public void setFcommandCode(String fcommandCode) {
            this.fcommandCode = fcommandCode;
        }

        public String getFcommandVersion() {
            return fcommandVersion;
        }

        public void setFcommandVersion(String fcommandVersion) {
            this.fcommandVersion = fcommandVersion;
        }

        public String getFtype() {
            return ftype;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }
    }

}
