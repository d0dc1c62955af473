/*
 * Builds the authenticated request for the checkExistOlddata endpoint for one serial number and
 * parses the reply into CheckExistOlddataEntity. checkExistOlddata puts userId (read from
 * PreferenceHelper) and sn into parameters and sets subUrl, then calls autoAddBaseParaWithToken.
 * getModelFromNet returns null for a reply that is not a String, is empty, or is the JSON literal
 * null, and lets Gson's exception escape on malformed JSON.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class CheckExistOlddataApi extends BaseApiEntity {
    public CheckExistOlddataEntity data;

    public CheckExistOlddataApi(Context mContext) {
        this.mContext = mContext;
    }

    public static CheckExistOlddataApi checkExistOlddata(Context context, String sn) {
        CheckExistOlddataApi api = new CheckExistOlddataApi(context);
        api.subUrl = "api/lock/checkExistOlddata";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("sn", sn);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    public static CheckExistOlddataEntity getModelFromNet(Object object) {
        if (object instanceof String) {
            String response = (String) object;
            if (!TextUtils.isEmpty(response)) {
                CheckExistOlddataEntity model = new Gson().fromJson(response, new TypeToken<CheckExistOlddataEntity>() {
                }.getType());
                if (model != null) {
                    return model;
                }
            }
        }
        return null;
    }
    public class CheckExistOlddataEntity {

        /**
         * exist is kept as the raw string from the reply. Nothing here maps it to a boolean, so
         * callers compare its text themselves.
         */
        public String exist;

        public String getExist() {
            return exist;
        }

        public void setExist(String exist) {
            this.exist = exist;
        }
    }

}
