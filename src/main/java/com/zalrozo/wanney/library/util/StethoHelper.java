/*
 * Contract for adding a Stetho network interceptor to an OkHttp builder and for initializing
 * Stetho with a context.
 */
package com.zalrozo.wanney.library.util;

import android.content.Context;

import okhttp3.OkHttpClient;

public interface StethoHelper {


  /**
   * Stetho 网络层拦截器
   */
  OkHttpClient.Builder addNetworkInterceptor(OkHttpClient.Builder builder);

  /**
   * 初始化Stetho
   */
  void init(Context context);
}
