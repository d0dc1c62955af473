/*
 * Builds the getOtptime request for one lock and parses its JSON reply into an OtpTimeEntity,
 * whose single time value is kept as a String.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OtpTimeApi extends BaseApiEntity {
    public OtpTimeApi(Context context) {
        this.mContext = context;
    }

    /**
     * Sends only userId and the converted lockSn. No other parameters are added before
     * autoAddBaseParaWithToken.
     */
    public static OtpTimeApi getOtptime(Context context, String lockSn){
        OtpTimeApi api = new OtpTimeApi(context);
        api.subUrl = "api/lock/getOtptime";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("lockSn", getNetParaString(lockSn));

        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Returns null for a non-String, an empty string, or a JSON null. Malformed JSON is not caught
     * here.
     */
    public static OtpTimeEntity getModelFromNet(Object allResult) {
        if (allResult instanceof String) {
            String json = (String) allResult;
            if (!TextUtils.isEmpty(json)) {
                Type listType = new TypeToken<OtpTimeEntity>() {
                }.getType();
                OtpTimeEntity bean = new Gson().fromJson(json, listType);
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
     * Here time is a String, while OtpCodeEntity stores its time as a long, so the two cannot be
     * read the same way.
     */
    public static class OtpTimeEntity implements Serializable {
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
