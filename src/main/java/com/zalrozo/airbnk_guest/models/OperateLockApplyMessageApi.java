/*
 * Builds the single request for the operateLockApplyMessage endpoint, carrying the user, the lock,
 * a record id and an int mark.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;

import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class OperateLockApplyMessageApi extends BaseApiEntity {
    public OperateLockApplyMessageApi(Context context) {
        this.mContext = context;
    }


    /**
     * Unlike most builders in these models, lockSn and recordId go into the map as given, without
     * getNetParaString.
     */
    public static OperateLockApplyMessageApi operateLockApplyMessage(Context context, String lockSn,String recordId,int mark){
        OperateLockApplyMessageApi api = new OperateLockApplyMessageApi(context);
        api.subUrl = "api/lock/operateLockApplyMessage";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("lockSn", lockSn);
        par.put("recordId",recordId);
        par.put("mark", mark);

        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }
}
