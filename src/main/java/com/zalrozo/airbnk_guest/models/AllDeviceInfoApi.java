/*
 * Requests everything known about one device by its serial number and maps the JSON object that
 * comes back onto InfoDetail. The answer bundles voltage strings, a time string, two
 * restore-factory strings and several lists: command parameters, menus, features, their bare code
 * strings and device entries, each held by a nested entity type. getAllDeviceInfo builds the
 * request, and getModelFromNet parses a response string. Unlike the list parsers in the sibling
 * request classes, getModelFromNet returns null rather than an empty object when there is nothing
 * to parse, and it lets parse errors escape.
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

public class AllDeviceInfoApi extends BaseApiEntity {
    public AllDeviceInfoApi(Context mContext) {
        this.mContext = mContext;
    }

    private LockInfoDetail data;

    /**
     * Target type of getModelFromNet. Gson fills its fields by name from the response object, so
     * each field name must match its JSON key for a value to arrive. Most fields are public as
     * well as having accessors, so callers can bypass the getters, and utctime is the only private
     * field.
     */
    public class InfoDetail {
        /**
         * The four voltage values arrive and stay as strings, and nothing here converts them to
         * numbers.
         */
        public String fvoltage1;
        public String fvoltage2;
        public String fvoltage3;
        public String fvoltage4;
        private String utctime;
        /**
         * Both restore-factory values are strings, not booleans, so callers have to compare their
         * text.
         */
        public String isRestoreFactory;
        public String isSupportRestoreFactory;
        /**
         * This list uses the AllCommandParamsEntity declared in this file, not the one in
         * AllCommandParamsApi.
         */
        public List<AllCommandParamsEntity> commandParams;
        public List<AlldevicemenussEntity> devicemenus;
        public List<AlldevicefeaturesEntity> devicefeatures;
        /**
         * devicemenuscode and devicefeaturescode hold bare code strings next to the full
         * devicemenus and devicefeatures entries, and nothing here keeps the two forms consistent
         * with each other.
         */
        public List<String> devicemenuscode;
        public List<String> devicefeaturescode;
        public List<AlldevicesApi.DeviceInfoEntity> mydevice;

        public String getFvoltage1() {
            return fvoltage1;
        }

        public void setFvoltage1(String fvoltage1) {
            this.fvoltage1 = fvoltage1;
        }

        public String getFvoltage2() {
            return fvoltage2;
        }

        public void setFvoltage2(String fvoltage2) {
            this.fvoltage2 = fvoltage2;
        }

        public String getFvoltage3() {
            return fvoltage3;
        }

        public void setFvoltage3(String fvoltage3) {
            this.fvoltage3 = fvoltage3;
        }

        public String getFvoltage4() {
            return fvoltage4;
        }

        public void setFvoltage4(String fvoltage4) {
            this.fvoltage4 = fvoltage4;
        }

        public String getUtctime() {
            return utctime;
        }

        public String getIsRestoreFactory() {
            return isRestoreFactory;
        }

        public void setIsRestoreFactory(String isRestoreFactory) {
            this.isRestoreFactory = isRestoreFactory;
        }

        public String getIsSupportRestoreFactory() {
            return isSupportRestoreFactory;
        }

        public void setIsSupportRestoreFactory(String isSupportRestoreFactory) {
            this.isSupportRestoreFactory = isSupportRestoreFactory;
        }

        public void setUtctime(String utctime) {
            this.utctime = utctime;
        }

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

        public List<AlldevicesApi.DeviceInfoEntity> getMydevice() {
            return mydevice;
        }

        public void setMydevice(List<AlldevicesApi.DeviceInfoEntity> mydevice) {
            this.mydevice = mydevice;
        }
    }

    /**
     * Non-static class with the command-parameter shape used inside InfoDetail. Its fields and
     * types match AllCommandParamsApi.AllCommandParamsEntity, but the two classes are separate, so
     * a field added to one is not seen by code that uses the other.
     */
    public class AllCommandParamsEntity implements Serializable {
        /**
         * fid and fstate are Strings here, whereas the menu and feature entities below declare
         * both as ints.
         */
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
     * Unlike InfoDetail and AllCommandParamsEntity, this class is static nested, so it can be
     * created without an outer AllDeviceInfoApi instance. It declares only an all-arguments
     * constructor, but Gson does not call that constructor when parsing. Gson sets the fields
     * directly, so any value absent from the JSON stays 0 or null.
     */
    public static class AlldevicemenussEntity implements Serializable {
        private int fid;
        private String fvirtualDeviceId;
        private String fcode;
        private String fcommandCode;
        private String fcommandVersion;
        /**
         * Because fmenuPriority is a String, ordering menus by it compares text unless the caller
         * parses it first; for example, "10" sorts before "9".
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
         * The arguments are assigned in declaration order, so anyone building a menu by hand must
         * pass all nine.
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
     * Has the same shape as AlldevicemenussEntity minus fmenuPriority and fpic. It is likewise
     * static and has only an all-arguments constructor, which parsing does not use.
     */
    public static class AlldevicefeaturesEntity implements Serializable {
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
         * Seven arguments in field order, where fid and fstate are the only ints.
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
     * 根据SN获取单个设备的所有信息
     */
    public static AllDeviceInfoApi getAllDeviceInfo(Context context, String sn) {
        // Follows the same steps as the card request builders, but sends sn unchanged rather than
        // through getNetParaString and uses a path without the v2 segment.
        AllDeviceInfoApi api = new AllDeviceInfoApi(context);
        api.subUrl = "api/lock/getDeviceAllInfo";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("sn", sn);
        api.parameters = parameters;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * Returns null when data is not a String (null included) or is empty; otherwise it returns
     * what Gson produces. There is no length check and no try/catch, so malformed JSON throws out
     * of this method to the caller. An input of "{}" gives an InfoDetail whose fields are all
     * null.
     */
    public static InfoDetail getModelFromNet(Object data) {
        if (data instanceof String) {
            String json = (String) data;
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                // Reads one JSON object rather than an array, which is why this TypeToken names a
                // plain type instead of a List.
                InfoDetail result = gson.fromJson(json, new TypeToken<InfoDetail>() {
                }.getType());
                if (result != null) {
                    return result;
                }
            }
        }
        // This is also the result when Gson yields null, so callers must check for null before
        // using any field.
        return null;
    }
}
