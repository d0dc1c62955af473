/*
 * Builds the authenticated request that checks a lock by serial number and code, and turns the
 * server's JSON reply into an InfoDetail. checkDeviceInfo is the entry point: it fills the request
 * fields inherited from BaseApiEntity and returns the object for the caller to send.
 * getModelFromNet runs afterwards on the raw reply and parses it with Gson into InfoDetail, whose
 * lists hold AllCommandParamsEntity, AlldevicemenussEntity and AlldevicefeaturesEntity items. The
 * nested classes carry no logic of their own. Gson fills their fields by matching JSON keys to
 * field names exactly, so renaming a field silently drops that value.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance describes one call, and in this file only the static factory below sets its
 * endpoint and parameters.
 */
public class CheckDeviceInfoApi extends BaseApiEntity {
    /**
     * Only stores the context. subUrl and parameters stay unset until checkDeviceInfo fills them,
     * so an instance built directly carries no endpoint.
     */
    public CheckDeviceInfoApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Puts userId, sn and code into a fresh HashMap. The user id is read from PreferenceHelper
     * when this runs rather than passed in, so the request carries whatever id is stored at that
     * moment. The map is assigned to parameters before autoAddBaseParaWithToken is called, so that
     * call runs only after all three keys are in place.
     */
    public static CheckDeviceInfoApi checkDeviceInfo(Context context, String sn, String code) {
        CheckDeviceInfoApi api = new CheckDeviceInfoApi(context);
        api.subUrl = "api/lock/checkDeviceInfonew";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("sn",sn);
        map.put("code",code);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Returns null in three cases: the reply is not a String, it is empty, or Gson yields null
     * (for example when the reply is the JSON literal null). Callers must check for null before
     * reading fields. Malformed JSON is not caught here, so Gson's exception reaches the caller.
     */
    public static InfoDetail getModelFromNet(Object object) {
        if (object instanceof String) {
            String response = (String) object;
            if (!TextUtils.isEmpty(response)) {
                // The anonymous TypeToken captures InfoDetail as the target type. InfoDetail is
                // not generic, so this resolves to the plain class.
                InfoDetail model = new Gson().fromJson(response, new TypeToken<InfoDetail>() {
                }.getType());
                if (model != null) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * One command parameter entry. Unlike the two entity classes below, it is a non-static inner
     * class and keeps fid as a String, so a JSON number such as 12 arrives as "12".
     */
    public class AllCommandParamsEntity implements Serializable{
        private String fid;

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

        private String fvirtualDeviceId;
        /**
         * For this class the JSON key must be spelled "fcommandcode" with a lower-case c, while
         * the menu and feature entities expect "fcommandCode". A key in the wrong case leaves the
         * field null.
         */
        private String fcommandcode;
        private String fparamcode;
        private String fparamname;
        /**
         * fminValue, fmaxValue and fdefaultValue are kept as text. Nothing here parses them or
         * checks that the default lies between the bounds, so any numeric comparison is up to the
         * caller.
         */
        private String fminValue;
        private String fmaxValue;
        private String fdefaultValue;
        private String fdescription;
        private String fstate;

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
     * One menu entry. fid and fstate are ints, so Gson needs a JSON number or a numeric string
     * there and throws on other text. A missing key leaves 0, which cannot be told apart from a
     * real 0.
     */
    public static class AlldevicemenussEntity implements Serializable {
        private int fid;
        private String fvirtualDeviceId;
        private String fcode;
        private String fcommandCode;
        private String fcommandVersion;
        /**
         * fmenuPriority is a String, so ordering menus by it compares text: "10" sorts before "9"
         * unless it is converted to a number first.
         */
        private String fmenuPriority;
        private String fdescription;
        private String fpic;
        private int fstate;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getFvirtualDeviceId() {
            return fvirtualDeviceId;
        }

        public void setFvirtualDeviceId(String fvirtualDeviceId) {
            this.fvirtualDeviceId = fvirtualDeviceId;
        }

        public String getFcode() {
            return fcode;
        }

        public void setFcode(String fcode) {
            this.fcode = fcode;
        }

        public String getFcommandCode() {
            return fcommandCode;
        }

        public void setFcommandCode(String fcommandCode) {
            this.fcommandCode = fcommandCode;
        }

        public String getFcommandVersion() {
            return fcommandVersion;
        }

        public void setFcommandVersion(String fcommandVersion) {
            this.fcommandVersion = fcommandVersion;
        }

        public String getFmenuPriority() {
            return fmenuPriority;
        }

        public void setFmenuPriority(String fmenuPriority) {
            this.fmenuPriority = fmenuPriority;
        }

        public String getFdescription() {
            return fdescription;
        }

        public void setFdescription(String fdescription) {
            this.fdescription = fdescription;
        }

        public String getFpic() {
            return fpic;
        }

        public void setFpic(String fpic) {
            this.fpic = fpic;
        }

        public int getFstate() {
            return fstate;
        }

        public void setFstate(int fstate) {
            this.fstate = fstate;
        }

        /**
         * Used only when code builds an entry directly. The class has no no-argument constructor,
         * so Gson allocates the object without running any constructor and then sets the fields
         * itself.
         */
        public AlldevicemenussEntity(int fid, String fvirtualDeviceId, String fcode, String fcommandCode, String fcommandVersion, String fmenuPriority, String fdescription, String fpic, int fstate) {
            this.fid = fid;
            this.fvirtualDeviceId = fvirtualDeviceId;
            this.fcode = fcode;
            this.fcommandCode = fcommandCode;
            this.fcommandVersion = fcommandVersion;
            this.fmenuPriority = fmenuPriority;
            this.fdescription = fdescription;
            this.fpic = fpic;
            this.fstate = fstate;
        }
    }
    /**
     * One feature entry. It has the same fields as a menu entry minus fmenuPriority and fpic, with
     * the same int handling for fid and fstate and the same exact-name matching of JSON keys.
     */
    public static class  AlldevicefeaturesEntity implements Serializable {
        private int fid;
        private String fvirtualDeviceId;
        private String fcode;
        private String fcommandCode;
        private String fcommandVersion;
        private String fdescription;
        private int fstate;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getFvirtualDeviceId() {
            return fvirtualDeviceId;
        }

        public void setFvirtualDeviceId(String fvirtualDeviceId) {
            this.fvirtualDeviceId = fvirtualDeviceId;
        }

        public String getFcode() {
            return fcode;
        }

        public void setFcode(String fcode) {
            this.fcode = fcode;
        }

        public String getFcommandCode() {
            return fcommandCode;
        }

        public void setFcommandCode(String fcommandCode) {
            this.fcommandCode = fcommandCode;
        }

        public String getFcommandVersion() {
            return fcommandVersion;
        }

        public void setFcommandVersion(String fcommandVersion) {
            this.fcommandVersion = fcommandVersion;
        }

        public String getFdescription() {
            return fdescription;
        }

        public void setFdescription(String fdescription) {
            this.fdescription = fdescription;
        }

        public int getFstate() {
            return fstate;
        }

        public void setFstate(int fstate) {
            this.fstate = fstate;
        }

        /**
         * As with the menu entry, only direct construction uses this, and parsing sets the fields
         * without it.
         */
        public AlldevicefeaturesEntity(int fid, String fvirtualDeviceId, String fcode, String fcommandCode, String fcommandVersion, String fdescription, int fstate) {
            this.fid = fid;
            this.fvirtualDeviceId = fvirtualDeviceId;
            this.fcode = fcode;
            this.fcommandCode = fcommandCode;
            this.fcommandVersion = fcommandVersion;
            this.fdescription = fdescription;
            this.fstate = fstate;
        }
    }
    /**
     * Root of the reply. Gson sets public and private fields alike by name, so the getters and
     * setters play no part in parsing. isBound and isBounderrmsg arrive as plain strings, and
     * nothing here interprets them. The list fields stay null, not empty, when their keys are
     * absent, so null-check them before iterating.
     */
    public class InfoDetail {
        public String isBound;
        public String isBounderrmsg;
        public List<AllCommandParamsEntity> getCommandParams() {
            return commandParams;
        }

        public void setCommandParams(List<AllCommandParamsEntity> commandParams) {
            this.commandParams = commandParams;
        }

        public List<AlldevicemenussEntity> getDevicemenus() {
            return devicemenus;
        }

        public void setDevicemenus(List<AlldevicemenussEntity> devicemenus) {
            this.devicemenus = devicemenus;
        }

        public List<AlldevicefeaturesEntity> getDevicefeatures() {
            return devicefeatures;
        }

        public void setDevicefeatures(List<AlldevicefeaturesEntity> devicefeatures) {
            this.devicefeatures = devicefeatures;
        }

        public List<String> getDevicemenuscode() {
            return devicemenuscode;
        }

        public void setDevicemenuscode(List<String> devicemenuscode) {
            this.devicemenuscode = devicemenuscode;
        }

        public List<String> getDevicefeaturescode() {
            return devicefeaturescode;
        }

        public void setDevicefeaturescode(List<String> devicefeaturescode) {
            this.devicefeaturescode = devicefeaturescode;
        }

        public List<AllCommandParamsEntity> commandParams;
        public List<AlldevicemenussEntity> devicemenus;
        public List<AlldevicefeaturesEntity> devicefeatures;
        /**
         * devicemenuscode and devicefeaturescode hold bare code strings parsed separately from the
         * devicemenus and devicefeatures lists. Nothing here keeps them in step with the fcode
         * values of those lists.
         */
        public List<String > devicemenuscode;

        public String getIsBound() {
            return isBound;
        }

        public void setIsBound(String isBound) {
            this.isBound = isBound;
        }

        public String getIsBounderrmsg() {
            return isBounderrmsg;
        }

        public void setIsBounderrmsg(String isBounderrmsg) {
            this.isBounderrmsg = isBounderrmsg;
        }

        public List<String > devicefeaturescode;
        public String deviceType;
        public String hardwareversion;
        public String firmwareversion;
        /**
         * snInfo and appKey are private unlike their neighbours, but Gson still fills them from
         * keys of the same name.
         */
        private String snInfo;

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setHardwareversion(String hardwareversion) {
            this.hardwareversion = hardwareversion;
        }

        public String getHardwareversion() {
            return hardwareversion;
        }

        public void setFirmwareversion(String firmwareversion) {
            this.firmwareversion = firmwareversion;
        }

        public String getFirmwareversion() {
            return firmwareversion;
        }

        public void setSnInfo(String snInfo) {
            this.snInfo = snInfo;
        }

        public String getSnInfo() {
            return snInfo;
        }

        private String appKey;

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }
    }

}
