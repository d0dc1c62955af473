/*
 * Sends a lock serial and an int mark to the check-binding endpoint and reads the reply as a
 * single boolean, yes. The factory fills the endpoint and parameters, then appends language,
 * version and token. getModelFromNet maps the reply string onto CheckBingdingEntity.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class CheckBingdingApi extends BaseApiEntity {


    public CheckBingdingEntity data;


    public CheckBingdingApi(Context context){
        mContext = context;
    }


    /**
     * Neither sn nor type passes through getNetParaString, so a null sn is stored as null.
     */
    public static CheckBingdingApi checkBingding(Context context,String sn,int type){
        CheckBingdingApi mApi = new CheckBingdingApi(context);
        mApi.subUrl = "api/lock/checkBingding";
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("sn",sn);
        parameters.put("mark",type);
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();

        return mApi;
    }

    /**
     * Returns null for non-String or empty input. Malformed JSON throws from Gson, since nothing
     * catches it here.
     */
    public static CheckBingdingEntity getModelFromNet(Object data){
        if(data instanceof String) {
            String result = (String) data;
            if (!TextUtils.isEmpty(result)) {
                CheckBingdingEntity mData = new Gson().fromJson(result, new TypeToken<CheckBingdingEntity>(){}.getType());
                if (mData != null) {
                    return mData;
                }
            }

        }
        return null;
    }


    /**
     * If the reply has no "yes" key, the field keeps Java's default of false, so an absent answer
     * reads the same as a negative one.
     */
    public class CheckBingdingEntity{

        public boolean yes;

        public boolean isYes() {
            return yes;
        }

        public void setYes(boolean yes) {
            this.yes = yes;
        }
    }
}
