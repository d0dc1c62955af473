/*
 * Builds the request for the latest version description and parses the server's JSON array reply
 * into description entries. getNewVersionDescription sets the endpoint, adds the stored user id
 * and appends token-bearing base parameters. getEntityFromNet turns the reply into a list.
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

/**
 * @ClassName: VersionDescriptionApi
 * @Description: 获取最新版本描述
 */
public class VersionDescriptionApi extends BaseApiEntity {

    public VersionDescriptionApi(Context mContext) {
        this.mContext = mContext;
    }

    public static VersionDescriptionApi getNewVersionDescription(Context context) {
        VersionDescriptionApi api = new VersionDescriptionApi(context);
        api.subUrl = "api/lock/getNewVersionDescription";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * @Description: 获取结果集合
     */
    public static List<VersionDescriptionApi.NewVersionDescriptionEntity> getEntityFromNet(Object stringResponse) {
        List<VersionDescriptionApi.NewVersionDescriptionEntity> list;
        if(stringResponse instanceof String){
            String response = (String) stringResponse;
            if(!TextUtils.isEmpty(response)&&response.length()>2){
                try {
                    list = new Gson().fromJson(response, new TypeToken<List<VersionDescriptionApi.NewVersionDescriptionEntity>
                            >(){}.getType());
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ArrayList<NewVersionDescriptionEntity>();
                }
            }
        }
        return new ArrayList<NewVersionDescriptionEntity>();
    }

    /**
     * One description entry with Chinese and English text; Gson matches these field names against
     * the keys of each array element.
     */
    public class NewVersionDescriptionEntity implements Serializable{
        private String descriptionId;
        private String contentCn;
        private String contentEn;

        public String getDescriptionId() {
            return descriptionId;
        }

        public void setDescriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
        }

        public String getContentCn() {
            return contentCn;
        }

        public void setContentCn(String contentCn) {
            this.contentCn = contentCn;
        }

        public String getContentEn() {
            return contentEn;
        }

        public void setContentEn(String contentEn) {
            this.contentEn = contentEn;
        }
    }

}
