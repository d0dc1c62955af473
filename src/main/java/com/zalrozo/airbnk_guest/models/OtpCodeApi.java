/*
 * Builds two lock password requests and parses the reply of the first. getOtpcode asks for a code
 * by lock, mark and an optional guest. getstaticpassword sends a password for the lock.
 * getModelFromNet turns a JSON String into an OtpCodeEntity holding a password string and a long
 * time.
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

public class OtpCodeApi extends BaseApiEntity {
    public OtpCodeApi(Context context) {
        this.mContext = context;
    }

    /**
     * The guestId key is added only when guestId is non-null, so a null guest sends no guestId key
     * at all rather than a converted empty value.
     */
    public static OtpCodeApi getOtpcode(Context context, String lockSn,String guestId,int mark){
        OtpCodeApi api = new OtpCodeApi(context);
        api.subUrl = "api/lock/getOtpcode";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("lockSn", getNetParaString(lockSn));
        par.put("mark", mark);
        if (guestId != null){
            par.put("guestId",getNetParaString(guestId));
        }

        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Both lockSn and password pass through getNetParaString before they go into the map.
     */
    public static OtpCodeApi getstaticpassword(Context context, String lockSn,String password){
        OtpCodeApi api = new OtpCodeApi(context);
        api.subUrl = "api/lock/getstaticpassword";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("lockSn", getNetParaString(lockSn));
        par.put("password", getNetParaString(password));


        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Returns null for a non-String, an empty string, or a JSON null. Malformed JSON makes Gson
     * throw, and nothing here catches it.
     */
    public static OtpCodeEntity getModelFromNet(Object allResult) {
        if (allResult instanceof String) {
            String json = (String) allResult;
            if (!TextUtils.isEmpty(json)) {
                Type listType = new TypeToken<OtpCodeEntity>() {
                }.getType();
                OtpCodeEntity bean = new Gson().fromJson(json, listType);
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
     * Gson fills dypassword and time, with time held as a long.
     */
    public static class OtpCodeEntity implements Serializable {
        private String dypassword;
        private long time;

        public String getDypassword() {
            return dypassword;
        }

        public void setDypassword(String dypassword) {
            this.dypassword = dypassword;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

}
