/*
 * Builds the request that asks for the cards stored on one device and turns the JSON answer into a
 * list of card-number entries. getAllCardsOfDevice returns a configured request object, and the
 * response text is later passed to getEntityFromNet, which falls back to an empty list when the
 * data is missing, too short or fails to parse.
 */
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

public class AllCardListApi extends BaseApiEntity {
    public AllCardListApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each JSON array element becomes one instance of this non-static inner class, carrying only
     * fcardNo.
     */
    public class Entity implements Serializable {
        private String fcardNo;

        public String getFcardNo() {
            return fcardNo;
        }

        public void setFcardNo(String fcardNo) {
            this.fcardNo = fcardNo;
        }
    }

    /**
     * 根据SN获取设备下的所有卡片
     */
    public static AllCardListApi getAllCardsOfDevice(Context context, String sn) {
        AllCardListApi api = new AllCardListApi(context);
        api.subUrl = "api/v2/lock/getAllCardsOfDevice";
        Map<String, Object> parameters = new HashMap<>();
        // The sn passes through getNetParaString before it is sent, while userId comes from saved
        // preferences, not from a parameter.
        parameters.put("sn", getNetParaString(sn));
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * 解析网络返回的卡片列表，解析失败时返回空列表
     */
    public static List<Entity> getEntityFromNet(Object data) {
        if (data instanceof String) {
            String json = (String) data;
            // A string of two characters or fewer, such as "[]", skips Gson and yields a new empty
            // list, as do null and non-String data.
            if (!TextUtils.isEmpty(json) && json.length() > 2) {
                Gson gson = new Gson();
                try {
                    return gson.fromJson(json, new TypeToken<List<Entity>>() {
                    }.getType());
                } catch (Exception e) {
                    // A parse exception is printed and turned into an empty list instead of being
                    // thrown to the caller.
                    e.printStackTrace();
                    return new ArrayList<Entity>();
                }
            }
        }
        return new ArrayList<Entity>();
    }


}
