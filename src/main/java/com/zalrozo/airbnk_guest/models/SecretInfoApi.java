/*
 * Builds the api/lock/getSecretKey request for a lock and turns its JSON reply into a
 * SecretInfoEntity holding keys, landlord and guest serials and the latest firmware and hardware
 * versions. A caller gets a configured SecretInfoApi from one of the two static factories, which
 * fill parameters and then add base fields with the token. The reply string is then given to
 * getModelFromNet. The secret key is decrypted lazily inside its getter, which overwrites the
 * stored value with the decrypted text.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.blellib.datafactory.OTAFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SecretInfoApi extends BaseApiEntity{
    private SecretInfoEntity data;

    public SecretInfoApi(Context context){
        this.mContext = context;
        
    }

    /**
     * Sends the stored user id and the lock serial; code is added only when non-empty, so a null
     * or "" code is left out of the request instead of being sent blank.
     */
    public static SecretInfoApi getSecretKey(Context context,String lockSn,String code){
        SecretInfoApi protocol = new SecretInfoApi(context);
        protocol.subUrl = "api/lock/getSecretKey";
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn",getNetParaString(lockSn));
        if(code != null && !TextUtils.isEmpty(code)){
            map.put("code",getNetParaString(code));
        }
        protocol.parameters = map;
        protocol.autoAddBaseParaWithToken();
        return protocol;
    }

    /**
     * Same endpoint and fields as getSecretKey, plus an optional type that, like code, goes into
     * the map only when non-empty.
     */
    public static SecretInfoApi getSecretKey1(Context context,String lockSn,String code,String type){
        SecretInfoApi protocol = new SecretInfoApi(context);
        protocol.subUrl = "api/lock/getSecretKey";
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn",getNetParaString(lockSn));
        if(code != null && !TextUtils.isEmpty(code)){
            map.put("code",getNetParaString(code));
        }
        if(type != null && !TextUtils.isEmpty(type)){
            map.put("type",getNetParaString(type));
        }
        protocol.parameters = map;
        protocol.autoAddBaseParaWithToken();
        return protocol;
    }


    /**
     * Non-String or empty input gives null; other text is mapped by Gson onto SecretInfoEntity by
     * field name, with no try/catch, so malformed JSON throws to the caller.
     */
    public static SecretInfoEntity getModelFromNet(Object object){
        if(object instanceof String){
            String data = (String) object;
            if(TextUtils.isEmpty(data)){
                return null;
            }
            Gson gson = new Gson();
            SecretInfoEntity info = gson.fromJson(data,new TypeToken<SecretInfoEntity>(){}.getType());
            if(info != null){
                return info;
            }
        }
        return null;
    }
    /**
     * Serializable, so an instance can travel in an Intent or Bundle; JSON keys must match these
     * field names exactly, such as mainkey and newSninfo, for Gson to fill them.
     */
    public  static  class SecretInfoEntity implements Serializable {
        private String appKey;
        private String mainkey;
        private String secretKey;
        private String landlordSerial;
        private String guestSerial;
        //最新固件版本
        private String firmwareVersion;
        //最新硬件版本
        private String hardwareVersion;
        private String newSninfo;

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public String getNewSninfo() {
            return newSninfo;
        }

        public void setNewSninfo(String newSninfo) {
            this.newSninfo = newSninfo;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getMainkey() {
            return mainkey;
        }

        public void setMainkey(String mainkey) {
            this.mainkey = mainkey;
        }

        /**
         * A null key gives "". A value longer than 20 characters is decrypted from hex through
         * OTAFactory and written back, so later calls decrypt again only if that result is itself
         * over 20 characters; values of 20 characters or fewer are returned as stored.
         */
        public String getSecretKey() {
            if(secretKey!= null){
                // Long values are still encrypted; decrypt once and keep the plain key
                if(secretKey.length()>20){
                    secretKey = OTAFactory.AESDescyptFromHexString(secretKey,"YOUR_AES_KEY_HEX");
                }
                return secretKey;
            }else{
                return "";
            }

        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getLandlordSerial() {
            return landlordSerial;
        }

        public void setLandlordSerial(String landlordSerial) {
            this.landlordSerial = landlordSerial;
        }

        public String getGuestSerial() {
            return guestSerial;
        }

        public void setGuestSerial(String guestSerial) {
            this.guestSerial = guestSerial;
        }

    }



}
