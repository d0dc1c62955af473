package com.zalrozo.airbnk_guest.baseUtils;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The WeChat user-info JSON handed over after a WeChat sign-in; the app reads its unionid.
 */
public class WXUserInfoEntity {
    private String unionid;

    /**
     * Never returns null: text that does not parse gives an entity whose unionid is null.
     */
    public static WXUserInfoEntity getEntityFromNet(Context context, String json) {
        WXUserInfoEntity entity = null;
        try {
            entity = new Gson().fromJson(json, WXUserInfoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity != null ? entity : new WXUserInfoEntity();
    }

    public String getUnionid() {
        return unionid;
    }
}
