/*
 * Builds the request object for the nation code endpoint, and the only factory sets the path and
 * an empty parameter map.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;

import java.util.HashMap;

public class NationListApi extends BaseApiEntity {
    public NationListApi(Context context) {
        this.mContext = context;
    }

    private NationListEntity data;


    /**
     * Unlike the other builders, it adds no userId and never calls autoAddBaseParaWithToken.
     */
    public static NationListApi getNationCode(Context context){
        NationListApi api = new NationListApi(context);
        api.subUrl = "api/getNationCode";
        api.parameters = new HashMap<>();
        return api;
    }
}
