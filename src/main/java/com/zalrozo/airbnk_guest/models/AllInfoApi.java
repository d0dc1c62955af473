/*
 * Builds the request for the combined lock configuration endpoint and parses its reply into one
 * InfoDetail object. getAllInfo fills the sub-URL and a user-id parameter map, then calls
 * autoAddBaseParaWithToken as its last step. getModelFromNet reads the reply string with Gson into
 * InfoDetail, which holds a featuresAndMenu list and a voltageCfg list. The nested entity classes
 * describe the row shapes Gson maps by field name: voltage settings, device feature entries, menu
 * entries, virtual devices and command parameters. Only the first two lists are reached from
 * InfoDetail.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllInfoApi extends BaseApiEntity {
    private LockInfoDetail data;

    public AllInfoApi(Context context) {
        mContext = context;
    }

    /**
     * 获取功能配置数据-电压配置
     */
    public static AllInfoApi getAllInfo(Context context) {
        // The map goes into parameters before autoAddBaseParaWithToken runs, and userId is the
        // only parameter this request sets itself.
        AllInfoApi mApi = new AllInfoApi(context);

        mApi.subUrl = "api/lock/getAllInfo1";

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceHelper.getUserId());
        mApi.parameters = paraMap;
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    /**
     * Unlike the list parsers in this package, this method has no try/catch, so a malformed
     * non-empty string makes gson.fromJson throw out to the caller and does not return null.
     */
    public static InfoDetail getModelFromNet(Object data) {
        InfoDetail mInfo = null;
        // Non-String data, null, and empty text skip parsing, and the method returns null. The
        // caller must check for null before reading either list.
        if (data instanceof String) {
            String strVaule = (String) data;
            if (!TextUtils.isEmpty(strVaule)) {
                Gson gson = new Gson();
                Type objectType = new TypeToken<InfoDetail>() {
                }.getType();

                // Gson matches the top-level JSON keys featuresAndMenu and voltageCfg to the
                // InfoDetail fields. An object without those keys still yields an InfoDetail whose
                // lists are null.
                InfoDetail mObj = gson.fromJson(strVaule, objectType);
                // A null result from Gson leaves mInfo null, so the returned value is the same
                // either way.
                if (mObj != null) {
                    mInfo = mObj;
                }
            }
        }


        return mInfo;
    }

    /**
     * Holds the two lists from the combined reply. The fields are public as well as exposed
     * through accessors, so code can reach them either way.
     */
    public class InfoDetail {
        /**
         * Elements are this file's AllfeaturesAndMenuEntity, which is a separate type from the
         * identically named class in AllfeaturesAndMenuApi. Lists from the two parsers cannot be
         * mixed without converting.
         */
        public List<AllfeaturesAndMenuEntity> featuresAndMenu;
        /**
         * Elements are this file's AllVoltageCfgEntity, which is a separate type from
         * AllVoltageCfgApi.AllVoltageCfgEntity even though their fields match.
         */
        public List<AllVoltageCfgEntity> voltageCfg;

        public List<AllfeaturesAndMenuEntity> getFeaturesAndMenu() {
            return featuresAndMenu;
        }

        public void setFeaturesAndMenu(List<AllfeaturesAndMenuEntity> featuresAndMenu) {
            this.featuresAndMenu = featuresAndMenu;
        }

        public List<AllVoltageCfgEntity> getVoltageCfg() {
            return voltageCfg;
        }

        public void setVoltageCfg(List<AllVoltageCfgEntity> voltageCfg) {
            this.voltageCfg = voltageCfg;
        }
    }

    /**
     * One voltage configuration row, keyed by device type and hardware version, with four voltage
     * values.
     */
    public class AllVoltageCfgEntity implements Serializable {
        private String fdeviceType;
        private String fhardwareVersion;
        /**
         * All four voltage fields are Strings, so a caller needing a number must parse them and
         * handle null or non-numeric text.
         */
        private String fvoltage1;
        private String fvoltage2;
        private String fvoltage3;
        private String fvoltage4;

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
    }

    /**
     * This is the only nested class here declared static, so it can be created without an
     * AllInfoApi instance.
     */
    public static class AlldevicefeaturesAndMenuEntity implements Serializable {
        /**
         * fstate, fid and ftype are ints here, while the same fields in
         * AlldevicefeaturesAndMenuApi's class are Strings. Gson then needs numeric JSON for them
         * and throws on non-numeric text, and a missing key leaves 0.
         */
        private int fstate;
        private int fid;
        private String fvirtualDeviceId;
        private String fcode;
        private String fcommandCode;
        private String fcommandVersion;
        private int ftype;

        public int getFstate() {
            return fstate;
        }

        public void setFstate(int fstate) {
            this.fstate = fstate;
        }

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

        public int getFtype() {
            return ftype;
        }

        public void setFtype(int ftype) {
            this.ftype = ftype;
        }
    }

    /**
     * One feature or menu entry with a code, a type, a menu priority and a description per
     * language.
     */
    public class AllfeaturesAndMenuEntity implements Serializable {
        private String fid;
        private String fcode;
        /**
         * Each language has its own description field (zh, en, nb, fr, es), so a caller picks the
         * field for the display language and must handle null where a translation is absent.
         */
        private String fdescription_zh;
        private String fdescription_en;
        private String fdescription_nb;
        private String fdescription_fr;
        private String fdescription_es;
        /**
         * The menu priority is held as a String, so sorting by it compares text unless the caller
         * parses it first.
         */
        private String fmenuPriority;
        private String ftype;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFcode() {
            return fcode;
        }

        public void setFcode(String fcode) {
            this.fcode = fcode;
        }

        public String getFdescription_zh() {
            return fdescription_zh;
        }

        public void setFdescription_zh(String fdescription_zh) {
            this.fdescription_zh = fdescription_zh;
        }

        public String getFdescription_en() {
            return fdescription_en;
        }

        public void setFdescription_en(String fdescription_en) {
            this.fdescription_en = fdescription_en;
        }

        public String getFdescription_nb() {
            return fdescription_nb;
        }

        public void setFdescription_nb(String fdescription_nb) {
            this.fdescription_nb = fdescription_nb;
        }

        public String getFdescription_fr() {
            return fdescription_fr;
        }

        public void setFdescription_fr(String fdescription_fr) {
            this.fdescription_fr = fdescription_fr;
        }

        public String getFdescription_es() {
            return fdescription_es;
        }

        public void setFdescription_es(String fdescription_es) {
            this.fdescription_es = fdescription_es;
        }

        public String getFmenuPriority() {
            return fmenuPriority;
        }

        public void setFmenuPriority(String fmenuPriority) {
            this.fmenuPriority = fmenuPriority;
        }

        public String getFtype() {
            return ftype;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }
    }

    /**
     * One virtual device row tying a virtual device id to a device type, a hardware version and a
     * firmware version, plus a state value.
     */
    public class AllvirtualDeviceEntity implements Serializable {
        private String fid;
        private String fvirtualDeviceId;
        private String fdeviceType;
        private String fhardwareVersion;
        private String ffirmwareVersion;
        private String fstate;

        public String getFstate() {
            return fstate;
        }

        public void setFstate(String fstate) {
            this.fstate = fstate;
        }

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
    }

    /**
     * One parameter definition for a command on a virtual device, with its code, its name, its
     * bounds, its default and its state.
     */
    public class AllCommandParamsEntity implements Serializable {
        private String fid;
        private String fvirtualDeviceId;
        private String fcommandcode;
        private String fparamcode;
        private String fparamname;
        /**
         * fminValue, fmaxValue and fdefaultValue are Strings, so any range check on a parameter
         * value needs the caller to parse all three first.
         */
        private String fminValue;
        private String fmaxValue;
        private String fdefaultValue;
        private String fdescription;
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
}
