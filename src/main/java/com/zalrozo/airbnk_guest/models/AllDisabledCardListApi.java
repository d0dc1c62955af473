/*
 * Builds the request that lists the cards disabled on one device and parses the JSON answer into
 * card-number entries. It follows AllCardListApi step for step and differs only in the server
 * path, so its Entity is a separate type from AllCardListApi.Entity.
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

public class AllDisabledCardListApi extends BaseApiEntity {
    public AllDisabledCardListApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each JSON array element becomes one instance carrying only fcardNo.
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
     * 根据SN获取设备下所有已禁用的卡片
     */
    public static AllDisabledCardListApi getAllCardsOfDevice(Context context, String sn) {
        // The factory shares the name getAllCardsOfDevice with AllCardListApi, so the class it is
        // called on decides whether all cards or only disabled cards are requested.
        AllDisabledCardListApi api = new AllDisabledCardListApi(context);
        api.subUrl = "api/v2/lock/getDisabledCardsOfDevice";
        Map<String, Object> parameters = new HashMap<>();
        // The sn passes through getNetParaString before sending, while userId is taken from saved
        // preferences.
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
            // Null, non-String data and strings of two characters or fewer, such as "[]", skip
            // Gson and get a new empty list.
            if (!TextUtils.isEmpty(json) && json.length() > 2) {
                Gson gson = new Gson();
                try {
                    return gson.fromJson(json, new TypeToken<List<Entity>>() {
                    }.getType());
                } catch (Exception e) {
                    // A parse exception is printed and also yields an empty list, so the caller
                    // cannot tell a failure from an answer with no disabled cards.
                    e.printStackTrace();
                    return new ArrayList<Entity>();
                }
            }
        }
        return new ArrayList<Entity>();
    }


}
