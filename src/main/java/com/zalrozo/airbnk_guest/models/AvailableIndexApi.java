/*
 * Requests an available index for a lock serial and parses the reply into an index plus a password
 * length. The factory sets the endpoint through setSubUrl and puts the user id and the serial,
 * with null becoming empty. It then appends language, version and token. getModelFromNet maps the
 * reply string onto AvailableIndexEntity.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AvailableIndexApi extends BaseApiEntity{

    private AvailableIndexEntity data;

    public AvailableIndexApi(Context context){
        mContext = context;
    }

    public static AvailableIndexApi getAvailableIndex(Context context,String lockSn){
        AvailableIndexApi mApi = new AvailableIndexApi(context);
        mApi.setSubUrl("api/lock/getAvailableIndex");
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("sn",getNetParaString(lockSn));
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }


    /**
     * Returns null for non-String or empty input and for replies Gson reads as no value. Malformed
     * JSON is not caught here, so Gson's exception reaches the caller.
     */
    public static AvailableIndexEntity getModelFromNet(Object data){
        if(data instanceof String) {
            String result = (String) data;
            if (!TextUtils.isEmpty(result)) {
                AvailableIndexEntity mData = new Gson().fromJson(result, new TypeToken<AvailableIndexEntity>(){}.getType());
                if (mData != null) {
                    return mData;
                }
            }

        }
        return null;
    }

    /**
     * pwdindex arrives as an int while passwordlen stays the string received, so callers must
     * convert the length before using it as a number.
     */
    public class AvailableIndexEntity implements Serializable {

        private int pwdindex;
        private String passwordlen;

        public int getPwdindex() {
            return pwdindex;
        }

        public void setPwdindex(int pwdindex) {
            this.pwdindex = pwdindex;
        }

        public String getPasswordlen() {
            return passwordlen;
        }

        public void setPasswordlen(String passwordlen) {
            this.passwordlen = passwordlen;
        }
    }

}
