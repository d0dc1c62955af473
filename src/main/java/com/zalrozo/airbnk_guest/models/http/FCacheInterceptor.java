package com.zalrozo.airbnk_guest.models.http;

import android.content.Context;

/**
 * ZCacheInterceptor for data that hardly changes (the country code list, getRequestF): a stored
 * reply is served for a day even online.
 */
public class FCacheInterceptor extends ZCacheInterceptor {

    public FCacheInterceptor(Context context) {
        super(context);
    }

    @Override
    protected int maxAgeSeconds() {
        return 24 * 60 * 60;
    }
}
