/*
 * Builds two token-authenticated requests, one looking up a product record by its fnsku code and
 * one checking a tool page permission, and parses the lookup reply. Each factory creates a fresh
 * instance and sets its endpoint path. It then replaces the parameter map with the user id plus
 * its own keys and appends language, version and token through the base class. getModelFromNet
 * turns the reply string into an AmazonEntity. AmazonUser is a second reply shape that holds a
 * user id, page id, price, state and end time.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class AmazonSKUApi extends BaseApiEntity {

    public AmazonSKUApi(Context context) {
        mContext = context;
    }


    /**
     * A null or empty fnskuInfo is sent as an empty string through getNetParaString, so the
     * "fnsku" key is always present in the map.
     */
    public static AmazonSKUApi getAmazonSKU(Context context, String fnskuInfo) {
        AmazonSKUApi mApi = new AmazonSKUApi(context);
        mApi.subUrl = "api/getAmazonfnskuInfoid";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("fnsku", getNetParaString(fnskuInfo));
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    /**
     * Returns null for non-String input and for null or empty text. Unlike the list parsers in
     * this package there is no try block, so malformed JSON raises Gson's exception to the caller.
     */
    public static AmazonEntity getModelFromNet(Object data) {
        if (data instanceof String) {
            String result = (String) data;
            if (!TextUtils.isEmpty(result)) {
                AmazonEntity mData = new Gson().fromJson(result, new TypeToken<AmazonEntity>() {
                }.getType());
                // This check catches replies that Gson reads as no value, such as whitespace only
                // or the literal null. Those replies fall through to the null return below.
                if (mData != null) {
                    return mData;
                }
            }
        }
        return null;
    }

    /**
     * The page id goes into the map as an int rather than through getNetParaString. Otherwise the
     * request is built the same way as getAmazonSKU.
     */
    public static AmazonSKUApi checktoolpagePermission(Context context, int id) {
        AmazonSKUApi mApi = new AmazonSKUApi(context);
        mApi.subUrl = "api/checktoolpagePermission";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("pageid", id);
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }


    /**
     * Reply model for the fnsku lookup. Times and id are longs and state is an int, but price
     * stays a string, so any arithmetic on it needs parsing by the caller.
     */
    public class AmazonEntity {

        private long fid;
        private String fnsku;
        private String fshop;
        private String fremark;
        private String fpicpath;
        private int fstate;
        private long ftime;
        private String fprice;

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public String getFnsku() {
            return fnsku;
        }

        public void setFnsku(String fnsku) {
            this.fnsku = fnsku;
        }

        public String getFshop() {
            return fshop;
        }

        public void setFshop(String fshop) {
            this.fshop = fshop;
        }

        public String getFremark() {
            return fremark;
        }

        public void setFremark(String fremark) {
            this.fremark = fremark;
        }

        public String getFpicpath() {
            return fpicpath;
        }

        public void setFpicpath(String fpicpath) {
            this.fpicpath = fpicpath;
        }

        public int getFstate() {
            return fstate;
        }

        public void setFstate(int fstate) {
            this.fstate = fstate;
        }

        public long getFtime() {
            return ftime;
        }

        public void setFtime(long ftime) {
            this.ftime = ftime;
        }

        public String getFprice() {
            return fprice;
        }

        public void setFprice(String fprice) {
            this.fprice = fprice;
        }
    }


    /**
     * Reply model keyed by user and page. Here price is an int, unlike the string price in
     * AmazonEntity.
     */
    public class AmazonUser {

        private long fid;
        private String fuserid;
        private int fpageid;
        private int fprice;
        private int fstate;
        private long fendtime;

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public int getFpageid() {
            return fpageid;
        }

        public void setFpageid(int fpageid) {
            this.fpageid = fpageid;
        }

        public int getFprice() {
            return fprice;
        }

        public void setFprice(int fprice) {
            this.fprice = fprice;
        }

        public String getFuserid() {
            return fuserid;
        }

        public void setFuserid(String fuserid) {
            this.fuserid = fuserid;
        }

        public int getFstate() {
            return fstate;
        }

        public void setFstate(int fstate) {
            this.fstate = fstate;
        }

        public long getFendtime() {
            return fendtime;
        }

        public void setFendtime(long fendtime) {
            this.fendtime = fendtime;
        }
    }
}
