/*
 * Builds the authenticated request for a lock's feature and menu entries by serial number and
 * parses the reply, a JSON array, into a list of DevicefeaturesAndMenuEntity.
 * getDevicefeaturesAndMenu puts userId (read from PreferenceHelper) and sn into parameters and
 * sets subUrl, then calls autoAddBaseParaWithToken. Unlike the other parsers in this package,
 * getEntityFromNet catches parse failures itself.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicefeaturesAndMenuApi extends BaseApiEntity {
    public DevicefeaturesAndMenuApi(Context mContext) {
        this.mContext = mContext;
    }

    public static DevicefeaturesAndMenuApi getDevicefeaturesAndMenu(Context context, String sn) {
        DevicefeaturesAndMenuApi api = new DevicefeaturesAndMenuApi(context);
        api.subUrl = "api/lock/getDevicefeaturesAndMenu";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("sn", sn);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Returns null rather than an empty list for any reply of two characters or fewer: "[]" has
     * length 2, so an empty array yields null, as does "{}". Any exception from Gson, including a
     * reply that is an object rather than an array, is printed and also yields null. So null means
     * either no entries or an unreadable reply.
     */
    public static List<DevicefeaturesAndMenuEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String response = (String) object;
            if (!TextUtils.isEmpty(response) && response.length() > 2) {
                try {
                    List<DevicefeaturesAndMenuEntity> model = new Gson().fromJson(response, new TypeToken<List<DevicefeaturesAndMenuEntity>>() {
                    }.getType());
                    if (model != null) {
                        return model;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * One entry of the array. Every field is a String, so numeric ids arrive as text, and ftype
     * distinguishes rows only by the raw string sent.
     */
    public class DevicefeaturesAndMenuEntity implements Serializable {
        private String fid;
        private String fvirtualDeviceId;
        private String fcode;
        private String fcommandCode;
        private String fcommandVersion;
        private String ftype;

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
