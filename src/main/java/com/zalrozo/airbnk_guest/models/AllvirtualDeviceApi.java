/*
 * Builds the request that lists a user's virtual devices and turns the server's JSON reply into a
 * list of entity objects. The static factory creates a fresh instance, sets its endpoint path and
 * a new parameter map holding the user id, then lets the base class append language, version and
 * token. The raw reply string, passed to getEntityFromNet, becomes a list of
 * AllvirtualDeviceEntity.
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

public class AllvirtualDeviceApi extends BaseApiEntity{

    public AllvirtualDeviceApi(Context context) {
        mContext = context;
    }

    /**
     * setParameters replaces the whole map, so the map must be set before
     * autoAddBaseParaWithToken; swapping the two calls would drop the added language, version and
     * token keys.
     */
    public static AllvirtualDeviceApi getAllvirtualDevice(Context context){
        AllvirtualDeviceApi mApi = new AllvirtualDeviceApi(context);
        mApi.subUrl = "api/lock/getAllvirtualDevice";
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    /**
     * Non-String input, null, empty text and any string of two characters or fewer, such as an
     * empty JSON array "[]", return a new empty list without calling Gson. An exception thrown
     * while parsing is printed and also turned into an empty list.
     */
    public static List<AllvirtualDeviceEntity> getEntityFromNet(Object data){
        if(data instanceof String) {
            String result = (String) data;
            if (!TextUtils.isEmpty(result) && result.length() > 2) {
                try {

                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds AllvirtualDeviceEntity items instead of untyped maps.
                    return  new Gson().fromJson(result,new TypeToken<List<AllvirtualDeviceEntity>>(){}.getType());
                } catch (Exception e) {

                    e.printStackTrace();
                    return new ArrayList<>() ;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Gson fills each field from the JSON key with the same name, so renaming a field leaves it
     * null after parsing. Every value here, state and versions included, is kept as a string.
     */
    public class AllvirtualDeviceEntity implements Serializable{

        private String fid;
        private String fvirtualDeviceId;
        private String fdeviceType;
        private  String fhardwareVersion;
        private String ffirmwareVersion;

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

        public String getFdeviceType() {
            return fdeviceType;
        }

        public void setFdeviceType(String fdeviceType) {
            this.fdeviceType = fdeviceType;
        }

        public String getFhardwareVersion() {
            return fhardwareVersion;
        }

        public void setFhardwareVersion(String fhardwareVersion) {
            this.fhardwareVersion = fhardwareVersion;
        }

        public String getFfirmwareVersion() {
            return ffirmwareVersion;
        }

        public void setFfirmwareVersion(String ffirmwareVersion) {
            this.ffirmwareVersion = ffirmwareVersion;
        }

        public String getFstate() {
            return fstate;
        }

        public void setFstate(String fstate) {
            this.fstate = fstate;
        }
    }

}
