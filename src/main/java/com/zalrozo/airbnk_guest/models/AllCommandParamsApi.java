/*
 * Builds the request for the full set of command parameters and parses the JSON array that comes
 * back into AllCommandParamsEntity objects. The factory needs only a Context, because userId comes
 * from saved preferences and no device serial number is sent. getEntityFromNet takes the raw
 * response and returns a new empty list when the response is missing, too short or malformed, so
 * callers get a list in those cases rather than an exception.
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

public class AllCommandParamsApi extends BaseApiEntity {
    public AllCommandParamsApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * One parameter definition as sent by the server. Every field, including the minimum, maximum
     * and default values, is kept as a String, so numeric range checks need the caller to parse
     * them first. This type is distinct from AllDeviceInfoApi.AllCommandParamsEntity even though
     * the fields match, so a list of one cannot be assigned to a list of the other.
     */
    public class AllCommandParamsEntity implements Serializable {
        private String fid;
        /**
         * 虚拟设备编号
         **/
        private String fvirtualDeviceId;
        /**
         * 命令编号
         **/
        private String fcommandcode;
        /**
         * 参数编号
         **/
        private String fparamcode;
        /**
         * 参数名称
         **/
        private String fparamname;
        /**
         * 最小值
         **/
        private String fminValue;
        /**
         * 最大值
         **/
        private String fmaxValue;
        /**
         * 默认值
         **/
        private String fdefaultValue;
        /**
         * 描述
         **/
        private String fdescription;
        /**
         * 状态
         **/
        private String fstate;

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

        public String getFcommandcode() {
            return fcommandcode;
        }

        public void setFcommandcode(String fcommandcode) {
            this.fcommandcode = fcommandcode;
        }

        public String getFparamcode() {
            return fparamcode;
        }

        public void setFparamcode(String fparamcode) {
            this.fparamcode = fparamcode;
        }

        public String getFparamname() {
            return fparamname;
        }

        public void setFparamname(String fparamname) {
            this.fparamname = fparamname;
        }

        public String getFminValue() {
            return fminValue;
        }

        public void setFminValue(String fminValue) {
            this.fminValue = fminValue;
        }

        public String getFmaxValue() {
            return fmaxValue;
        }

        public void setFmaxValue(String fmaxValue) {
            this.fmaxValue = fmaxValue;
        }

        public String getFdefaultValue() {
            return fdefaultValue;
        }

        public void setFdefaultValue(String fdefaultValue) {
            this.fdefaultValue = fdefaultValue;
        }

        public String getFdescription() {
            return fdescription;
        }

        public void setFdescription(String fdescription) {
            this.fdescription = fdescription;
        }

        public String getFstate() {
            return fstate;
        }

        public void setFstate(String fstate) {
            this.fstate = fstate;
        }
    }

    /**
     * 获取所有命令参数
     */
    public static AllCommandParamsApi getAllCommandParams(Context context) {
        AllCommandParamsApi api = new AllCommandParamsApi(context);
        api.subUrl = "api/lock/getAllCommandParams";
        // The map is created directly on api.parameters instead of being filled as a local map and
        // assigned afterwards, and it holds only userId when autoAddBaseParaWithToken is called.
        api.parameters = new HashMap<>();
        api.parameters.put("userId", PreferenceHelper.getUserId());
        api.autoAddBaseParaWithToken();
        return api;
    }


    public static List<AllCommandParamsEntity> getEntityFromNet(Object data) {
        if (data instanceof String) {
            String json = (String) data;
            // This uses the same guard as the card parsers: "[]" has length 2, so it returns an
            // empty list without calling Gson.
            if (!TextUtils.isEmpty(json) && json.length() > 2) {
                Gson gson = new Gson();
                try {
                    return gson.fromJson(json, new TypeToken<List<AllCommandParamsEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    // Malformed JSON is printed and becomes an empty list, so a parse failure
                    // looks the same to the caller as an empty answer.
                    e.printStackTrace();
                    return new ArrayList<AllCommandParamsEntity>();
                }
            }
        }
        return new ArrayList<AllCommandParamsEntity>();
    }
}
