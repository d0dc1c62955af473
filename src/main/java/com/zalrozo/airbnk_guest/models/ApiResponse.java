package com.zalrozo.airbnk_guest.models;

/**
 * A whole server reply ({code, info, data, totalPage, news}) read with Gson; data keeps whatever
 * JSON value the server sent (a map, list, string or number).
 */
public class ApiResponse {

    private Object data;

    public Object getData() {
        return data;
    }
}
