/*
 * Builds a token-authenticated request for the share-lock endpoint, carrying a lock serial, a
 * start and an end time, and an int flag sent as offlineUseable.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;

import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class ApplyShareLockApi extends BaseApiEntity{

    public ApplyShareLockApi(Context context) {
        mContext = context;
    }

    /**
     * The start and end dates go in unchanged as strings. sn is not routed through
     * getNetParaString, so a null sn is put into the map as null rather than as an empty string.
     */
    public static ApplyShareLockApi applyShareLock(Context context, String sn,String startDate,
                                                   String endDate, int type){
        ApplyShareLockApi mApi = new ApplyShareLockApi(context);
        mApi.subUrl = "api/lock/applyShareLock";
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("userId", PreferenceHelper.getUserId());
        parameters.put("lockSn", sn);
        parameters.put("startTime", startDate);
        parameters.put("endTime",endDate);
        parameters.put("offlineUseable",type);
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

}
