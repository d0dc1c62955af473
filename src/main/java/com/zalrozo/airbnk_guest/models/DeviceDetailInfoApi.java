/*
 * Builds the authenticated request for a lock's detail record by serial number and parses the JSON
 * reply into InfoDetail. It uses an api/v2 path, unlike the other endpoints in this package.
 * getDeviceDetailInfo fills the inherited subUrl and parameters, then calls
 * autoAddBaseParaWithToken; the caller sends the result and passes the raw reply to
 * getModelFromNet. InfoDetail holds the lock's settings as strings, plus two lists of child
 * devices in childDeviceEntity1 and childDeviceEntity2 form. Gson fills every field by exact field
 * name, so JSON keys must match the declarations, not the getter names.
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

public class DeviceDetailInfoApi extends BaseApiEntity {
    /**
     * Stores only the context. The endpoint and parameters come from getDeviceDetailInfo.
     */
    public DeviceDetailInfoApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * userId is read from PreferenceHelper when this runs. The map is assigned to parameters
     * before autoAddBaseParaWithToken, so that call runs only after userId and sn are in place.
     */
    public static DeviceDetailInfoApi getDeviceDetailInfo(Context context, String sn) {
        DeviceDetailInfoApi api = new DeviceDetailInfoApi(context);
        api.subUrl = "api/v2/lock/getDeviceDetailInfo";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("sn", sn);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Returns null for a reply that is not a String, is empty, or is the JSON literal null. A
     * reply that is not valid JSON for InfoDetail makes Gson throw, and nothing here catches it,
     * so the exception reaches the caller.
     */
    public static InfoDetail getModelFromNet(Object object) {
        if (object instanceof String) {
            String response = (String) object;
            if (!TextUtils.isEmpty(response)) {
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
     * The lock's detail record. Every setting is a String, even where it reads as a flag or a
     * duration, so values such as autoOpen or autoCloseTime arrive exactly as sent and a JSON
     * number such as 30 becomes "30". Fields absent from the reply stay null.
     */
    public class InfoDetail implements Serializable {
        /**
         * The accessors use "Devicelist2" with a lower-case l, while the field is
         * childDeviceList2. Gson reads the field, so the JSON key must be "childDeviceList2".
         */
        public List<childDeviceEntity2> getChildDevicelist2() {
            return childDeviceList2;
        }

        public void setChildDevicelist2(List<childDeviceEntity2> childDevicelist2) {
            this.childDeviceList2 = childDevicelist2;
        }

        private List<childDeviceEntity2> childDeviceList2;

        /**
         * The accessor pair for childDeviceList1 follows the same naming. Renaming these methods
         * does not affect parsing, but renaming the field does.
         */
        public List<childDeviceEntity1> getChildDevicelist1() {
            return childDeviceList1;
        }

        public void setChildDevicelist1(List<childDeviceEntity1> childDevicelist1) {
            this.childDeviceList1 = childDevicelist1;
        }

        /**
         * The two child lists differ only in element type: childDeviceEntity1 also carries an int
         * online, while childDeviceEntity2 has none. Either list is null when its key is missing
         * from the reply.
         */
        private List<childDeviceEntity1> childDeviceList1;
        private String sn;
        private String name;
        private String groupId;
        private String timeZone;
        private String direction;
        private String magnet;
        private String magnetTime;
        private String lowVoltage;
        private String autoOpen;
        private String autoCloseMark;
        private String autoCloseTime;
        private String upgradeType;
        private String firmwareversion;
        private String hardwareversion;
        private String deviceType;
        private String autoSpin;
        private String tongueTime;
        private String turnTime;
        private String wifi;
        private String gateway;
        private String stategateway;
        private String otpsn;
        private String otpversion;
        private String wifissid;
        /**
         * online is a String here, while childDeviceEntity1 keeps online as an int, so the lock's
         * value is compared as text and a child device's as a number.
         */
        private String online;
        private String newSninfo;
        private String appKey;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getMagnet() {
            return magnet;
        }

        public void setMagnet(String magnet) {
            this.magnet = magnet;
        }

        public String getMagnetTime() {
            return magnetTime;
        }

        public void setMagnetTime(String magnetTime) {
            this.magnetTime = magnetTime;
        }

        public String getLowVoltage() {
            return lowVoltage;
        }

        public void setLowVoltage(String lowVoltage) {
            this.lowVoltage = lowVoltage;
        }

        public String getAutoOpen() {
            return autoOpen;
        }

        public void setAutoOpen(String autoOpen) {
            this.autoOpen = autoOpen;
        }

        public String getAutoCloseMark() {
            return autoCloseMark;
        }

        public void setAutoCloseMark(String autoCloseMark) {
            this.autoCloseMark = autoCloseMark;
        }

        public String getAutoCloseTime() {
            return autoCloseTime;
        }

        public void setAutoCloseTime(String autoCloseTime) {
            this.autoCloseTime = autoCloseTime;
        }

        public String getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(String upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getFirmwareversion() {
            return firmwareversion;
        }

        public void setFirmwareversion(String firmwareversion) {
            this.firmwareversion = firmwareversion;
        }

        public String getHardwareversion() {
            return hardwareversion;
        }

        public void setHardwareversion(String hardwareversion) {
            this.hardwareversion = hardwareversion;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getAutoSpin() {
            return autoSpin;
        }

        public void setAutoSpin(String autoSpin) {
            this.autoSpin = autoSpin;
        }

        public String getTongueTime() {
            return tongueTime;
        }

        public void setTongueTime(String tongueTime) {
            this.tongueTime = tongueTime;
        }

        public String getWifi() {
            return wifi;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getOtpsn() {
            return otpsn;
        }

        public void setOtpsn(String otpsn) {
            this.otpsn = otpsn;
        }

        public String getOtpversion() {
            return otpversion;
        }

        public void setOtpversion(String otpversion) {
            this.otpversion = otpversion;
        }

        public String getWifissid() {
            return wifissid;
        }

        public void setWifissid(String wifissid) {
            this.wifissid = wifissid;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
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

        public String getTurnTime() {
            return turnTime;
        }

        public void setTurnTime(String turnTime) {
            this.turnTime = turnTime;
        }

        public String getStategateway() {
            return stategateway;
        }

        public void setStategateway(String stategateway) {
            this.stategateway = stategateway;
        }
    }

    /**
     * Child device entry for childDeviceList1. online is an int, so Gson accepts a JSON number or
     * a numeric string such as "1" and throws on other text. A missing key leaves 0.
     */
    public class childDeviceEntity1 implements Serializable {
        private String childDeviceSn;

        public String getChildDeviceSn() {
            return childDeviceSn;
        }

        public void setChildDeviceSn(String childDeviceSn) {
            this.childDeviceSn = childDeviceSn;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCgroupId() {
            return cgroupId;
        }

        public void setCgroupId(String cgroupId) {
            this.cgroupId = cgroupId;
        }

        public String getCdeviceType() {
            return cdeviceType;
        }

        public void setCdeviceType(String cdeviceType) {
            this.cdeviceType = cdeviceType;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        private String cname;
        private String cgroupId;
        private String cdeviceType;
        private int online;
    }

    /**
     * Child device entry for childDeviceList2. It has the same name, group and type fields as
     * childDeviceEntity1 but no online field, so Gson ignores any online key in these items.
     */
    public class childDeviceEntity2 implements Serializable {
        private String childDeviceSn;

        public String getChildDeviceSn() {
            return childDeviceSn;
        }

        public void setChildDeviceSn(String childDeviceSn) {
            this.childDeviceSn = childDeviceSn;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCgroupId() {
            return cgroupId;
        }

        public void setCgroupId(String cgroupId) {
            this.cgroupId = cgroupId;
        }

        public String getCdeviceType() {
            return cdeviceType;
        }

        public void setCdeviceType(String cdeviceType) {
            this.cdeviceType = cdeviceType;
        }

        private String cname;
        private String cgroupId;
        private String cdeviceType;
    }
}
