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

/**
 * Request for the fingerprints stored for one device sn; getEntityFromNet reads the reply as a
 * list.
 */
public class FingerPrintListApi extends BaseApiEntity {

    public FingerPrintListApi(Context context) {
        this.mContext = context;
    }

    public static FingerPrintListApi getFingerPrintList(Context context, String sn) {
        FingerPrintListApi api = new FingerPrintListApi(context);
        api.subUrl = "api/lock/getFingerprintList";
        Map<String, Object> map = new HashMap<>();
        map.put("sn", getNetParaString(sn));
        map.put("userId", PreferenceHelper.getUserId());
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Responses of two characters or fewer, such as "[]", and parse errors give an empty list.
     */
    public static List<FingerPrintEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String data = (String) object;
            if (!TextUtils.isEmpty(data) && data.length() > 2) {
                try {
                    Gson gson = new Gson();
                    List<FingerPrintEntity> lists = gson.fromJson(data, new TypeToken<List<FingerPrintEntity>>() {
                    }.getType());
                    return lists;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<FingerPrintEntity>();
    }

    /**
     * One fingerprint: id is the server record, fingerprintId its slot in the lock as a decimal
     * string.
     */
    public static class FingerPrintEntity implements Serializable {
        private String id;
        private String fingerprintId;
        private String fingerprintName;

        public String getId() {
            return id;
        }

        public String getFingerprintId() {
            return fingerprintId;
        }

        public String getFingerprintName() {
            return fingerprintName;
        }
    }
}
