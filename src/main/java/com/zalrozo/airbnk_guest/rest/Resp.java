/*
 * Generic holder for a response with a numeric code, info text and typed data.
 */
package com.zalrozo.airbnk_guest.rest;

/**
 * 响应类
 */

public class Resp<T>{
    public int code;
    public String info;
    public T data;
}
