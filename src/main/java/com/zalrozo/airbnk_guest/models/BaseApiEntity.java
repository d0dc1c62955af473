/*
 * Base for the request objects: it holds the endpoint path, a parameter map and the Context, plus
 * response code, info, tag and news fields. Subclass factories replace the map, then call
 * autoAddBaseParaWithToken. That method adds language and app version, then the stored token, each
 * only when its key is absent. Static helpers turn null or empty strings into defaults and format
 * millisecond timestamps as text.
 */
package com.zalrozo.airbnk_guest.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseApiEntity {

    protected int code;
    protected String info;
    /**
     * The map starts as an empty HashMap, but setParameters swaps in the caller's map. Every
     * auto-add method writes into whichever map is current, so they must run after setParameters.
     */
    protected Map<String, Object> parameters = new HashMap<>();
    protected String subUrl;
    protected Context mContext;
    public static final String SYSTEMCODE = "Android";

    public BaseApiEntity() {

    }

    /**
     * Both keys depend on "language" alone: if the caller already supplied language, version is
     * not added either. The null check covers a map set to null through setParameters.
     */
    public void autoAddBasePara() {
        if (parameters != null && !parameters.containsKey("language")) {
            parameters.put("language", Utils.getCurrentLanguage(mContext));
            parameters.put("version", getCurrentVersionNumber(mContext));
        }

    }

    /**
     * autoAddBasePara runs first; the token stored in PreferenceHelper is added only when no
     * "token" key exists yet.
     */
    public void autoAddBaseParaWithToken() {
        autoAddBasePara();
        if (parameters != null && !parameters.containsKey("token")) {
            parameters.put("token", PreferenceHelper.getToken());
        }
    }

    public void autoAddLocationInfo() {

    }

    /**
     * The getProductSN value goes under "deviceID" only when that key is absent, with null or
     * empty turned into an empty string.
     */
    public void autoAddDeviceId() {
        String deviceID = getProductSN(mContext);
        if (parameters != null && !parameters.containsKey("deviceID")) {
            parameters.put("deviceID", getNetParaString(deviceID));
        }
    }



    public static String getNetParaString(String str) {
        return getNetParaString(str, "");
    }

    /**
     * Example: (null, "x") and ("", "x") both return "x", while ("abc", "x") returns "abc".
     */
    public static String getNetParaString(String value, String defaultStr) {
        if (value != null && !TextUtils.isEmpty(value)) {
            return value;
        } else {
            return defaultStr;
        }
    }

    /**
     * Returns the package versionName from Utils.getPackageInfo prefixed with "A_FD_"; a
     * versionName of 2.1 gives "A_FD_2.1".
     */
    public static String getCurrentVersionNumber(Context context) {
        if(Utils.getPackageInfo(context) != null){
            return "A_FD_"+ Utils.getPackageInfo(context).versionName;
        }
        return "A_FD_"+ Utils.getPackageInfo(context).versionName;
    }

    /**
     * The argument goes straight into Date, which reads it as milliseconds since the epoch.
     * Language code 1 selects a Chinese month-and-day pattern with Locale.CHINA. Any other code
     * selects the English "MMM dd HH:mm" layout.
     */
    public String getTimeFromString(long seconds){
        SimpleDateFormat sdr;
        if(Utils.getCurrentLanguage(mContext) == 1){
            sdr = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        }else {
            sdr = new SimpleDateFormat("MMM dd HH:mm",Locale.ENGLISH);
        }
        Date date = new Date(seconds);

        return sdr.format(date);
    }

    /**
     * Takes the same millisecond input and always uses the year-month-day hour:minute layout,
     * whatever the app language. No time zone is set on the formatter, so the device default zone
     * applies.
     */
    public static String getStandardTimeWithTimeStamp(long seconds){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(seconds);
        return  sdr.format(date);
    }


    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    protected String tag;
    @SuppressLint("MissingPermission")
    public static String getProductSN(Context context) {
        // Fixed device id
        return "123456789012345";
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected String news;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public Context getContext() {
        return mContext;
    }

}
