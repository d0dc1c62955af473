/*
 * Turns a BaseApiEntity into an HTTP call and routes the outcome to a NetworkHandlerContract. Each
 * of the seven request methods builds a MyNovate client through one of three builders (no cache,
 * cache with ZCacheInterceptor, or cache with FCacheInterceptor), each given a new OkHttpClient
 * from getClientHttps. It then checks any "token" parameter and sends a GET, form POST or JSON
 * body with the entity's tag and sub-URL. A ZWBaseCallback turns library errors and cancellations
 * into failure codes 1101 and 1102 and passes parsed server replies to requestHandleSuccessFinal,
 * which picks the handler method by result code. The class keeps no fields, so every call builds
 * fresh clients.
 */
package com.zalrozo.airbnk_guest.models.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.NetworkHandlerContract;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Only static helpers; the request methods differ solely in which builder they call and which
 * Novate send method (rxGet, rxPost, rxJson) they use.
 */
public class ApiClient {

    /**
     * GET on a client built with cache and cookies off; the MyNovate is returned whether or not
     * the token check lets the request go out.
     */
    public static MyNovate getRequestNoCache(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildNovateNoCache(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        // The token is checked only when the key is present, so requests without a "token" entry
        // are always sent.
        if(map.containsKey("token")) {
            // The value is cast straight to String, so a non-String value stored under "token"
            // throws ClassCastException here, before anything is sent.
            String token = (String) map.get("token");
            // A null, empty or "0000" token stops the request; TextUtils.isEmpty already covers
            // null, so the first test only avoids the call.
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    // The handler hears only about the invalid login, tagged with the entity's
                    // tag; none of the callback methods below will run for this request.
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                // Returned without sending, so the caller still gets a client object even though
                // no network traffic happened.
                return novate;
            }
        }
        // The parameter map is passed as query parameters; the anonymous callback captures the
        // handler and entity, so both must stay valid until the reply arrives.
        novate.<String>rxGet(baseEntity.getTag(), baseEntity.getSubUrl(), baseEntity.getParameters(), new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // Every callback guards against a null handler; with no handler, errors,
                // cancellations and results are all dropped without notice.
                if(networkHandlerContract != null) {
                    // Tags that are not Strings are reported as null, because the handler methods
                    // take only String tags.
                    if(tag instanceof String) {
                        // Library errors of every kind collapse into the fixed code 1101 with the
                        // localized request-failed text; the exception detail in e is not passed
                        // on.
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        // Cancellation uses the separate fixed code 1102 and the request-cancel
                        // text, so the handler can tell it apart from a failure.
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }

            @Override
            public void onNext(Object tag, int resultCode, String message, String news,String obj,int totalPage) {
                // Server replies, whatever their code, go through requestHandleSuccessFinal; this
                // callback only narrows the tag to a String or null.
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        // The caller receives the client that carries the in-flight request.
        return novate;
    }

    /**
     * Same flow as getRequestNoCache, but the parameters are sent as a form POST on the no-cache
     * client.
     */
    public static MyNovate postRequestNoCache(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildNovateNoCache(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        if(map.containsKey("token")) {
            String token = (String) map.get("token");
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                return novate;
            }
        }
        // rxPost sends the same map as the body instead of the query string.
        novate.<String>rxPost(baseEntity.getTag(), baseEntity.getSubUrl(), baseEntity.getParameters(), new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }
            @Override
            public void onNext(Object tag, int resultCode, String message, String news,String obj,int totalPage) {
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        return novate;
    }


    /**
     * Sends the whole parameter map as a JSON body on the no-cache client; the token check runs
     * first exactly as in the GET and POST variants.
     */
    public static MyNovate jsonRequest(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildNovateNoCache(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        if(map.containsKey("token")) {
            String token = (String) map.get("token");
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                return novate;
            }
        }
        //转换成JSON
        Gson gson=new Gson();
        // Gson serializes the map as it stands, token included, so the JSON body carries the token
        // as an ordinary field; for example {"token":"abc","id":3} is sent verbatim.
        String  json=gson.toJson(baseEntity.getParameters());
        // rxJson takes the ready JSON string instead of the map; the callback handling is
        // identical to the form variants.
        novate.rxJson(baseEntity.getTag(), baseEntity.getSubUrl(), json, new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }
            @Override
            public void onNext(Object tag, int resultCode, String message, String news,String obj,int totalPage) {
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        return novate;
    }

    /**
     * GET on the caching client from buildMyNovate, so replies may be served or stored by
     * ZCacheInterceptor; otherwise identical to getRequestNoCache.
     */
    public static MyNovate getRequest(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildMyNovate(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        if(map.containsKey("token")) {
            String token = (String) map.get("token");
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                return novate;
            }
        }
        novate.<String>rxGet(baseEntity.getTag(), baseEntity.getSubUrl(), baseEntity.getParameters(), new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }
            @Override
            public void onNext(Object tag, int resultCode, String message, String news, String obj,int totalPage) {
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        return novate;
    }

    /**
     * Form POST on the ZCacheInterceptor client; the token check and callback mapping match the
     * other variants.
     */
    public static MyNovate postRequest(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildMyNovate(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        if(map.containsKey("token")) {
            String token = (String) map.get("token");
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                return novate;
            }
        }
        novate.<String>rxPost(baseEntity.getTag(), baseEntity.getSubUrl(), baseEntity.getParameters(), new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }

            @Override
            public void onNext(Object tag, int resultCode, String message, String news, String obj,int totalPage) {
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        return novate;
    }

    /**
     * GET on the client from buildMyNovateF, so caching follows FCacheInterceptor instead of
     * ZCacheInterceptor.
     */
    public static MyNovate getRequestF(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildMyNovateF(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        if(map.containsKey("token")) {
            String token = (String) map.get("token");
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                return novate;
            }
        }
        novate.<String>rxGet(baseEntity.getTag(), baseEntity.getSubUrl(), baseEntity.getParameters(), new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }
            @Override
            public void onNext(Object tag, int resultCode, String message, String news, String obj,int totalPage) {
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        return novate;
    }

    /**
     * Form POST on the FCacheInterceptor client; everything else matches postRequest.
     */
    public static MyNovate postRequestF(final NetworkHandlerContract networkHandlerContract, final BaseApiEntity baseEntity){
        MyNovate novate = buildMyNovateF(baseEntity.getContext());
        Map<String,Object> map = baseEntity.getParameters();
        if(map.containsKey("token")) {
            String token = (String) map.get("token");
            if (token == null || TextUtils.isEmpty(token) || token.equals("0000")) {
                if (networkHandlerContract != null) {
                    networkHandlerContract.networkCodeLoginInvalid(baseEntity.getTag());
                }
                return novate;
            }
        }
        novate.<String>rxPost(baseEntity.getTag(), baseEntity.getSubUrl(), baseEntity.getParameters(), new ZWBaseCallback() {
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1101, baseEntity.getContext().getResources().getString(R.string.network_request_failed),null);
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if(networkHandlerContract != null) {
                    if(tag instanceof String) {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),(String)tag);
                    }else {
                        networkHandlerContract.networkCodeFailureDealWithMsg(1102, baseEntity.getContext().getResources().getString(R.string.network_request_cancel),null);
                    }
                }
            }

            @Override
            public void onNext(Object tag, int resultCode, String message, String news, String obj,int totalPage) {
                if(tag instanceof String){
                    requestHandleSuccessFinal(resultCode,message,obj,news,(String)tag,networkHandlerContract,totalPage);
                }else{
                    requestHandleSuccessFinal(resultCode,message,obj,news,null,networkHandlerContract,totalPage);
                }
            }
        });
        return novate;
    }

    /**
     * Client with 20-second connect and write timeouts, the shared base URL, the HTTPS
     * OkHttpClient, and both cache and cookie handling turned off.
     */
    public static MyNovate buildNovateNoCache(Context context){
        // 配置公共请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept","application/json");

        // The timeout values are the NetworkConstant seconds (20 each); a new Builder and client
        // are made on every call.
        return new MyNovate.Builder(context)
                .connectTimeout(NetworkConstant.CONTECT_TIME_OUT_SECOND)
                //writeTimeout
                .writeTimeout(NetworkConstant.CONTECT_WRITE_OUT_SECOND)
                .baseUrl(NetworkConstant.BaseUrl)
                //setClient
                .client(getClientHttps())
                //cache设置
                .addCache(false)
                .addCookie(false)
                .build();
    }

    /**
     * Caching client: the same timeouts and base URL, cache enabled, and ZCacheInterceptor added
     * both as an application interceptor and as a network interceptor, each time as a separate
     * instance.
     */
    public static MyNovate buildMyNovate(Context context){
        // 配置公共请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept","application/json");

        // The logging interceptor is set to Level.NONE, so it records nothing; raising the level
        // here is the way to see request and response traffic.
        return new MyNovate.Builder(context)
                .connectTimeout(NetworkConstant.CONTECT_TIME_OUT_SECOND)
                //writeTimeout
                .writeTimeout(NetworkConstant.CONTECT_WRITE_OUT_SECOND)
                .baseUrl(NetworkConstant.BaseUrl)
                //setClient
                .client(getClientHttps())
                //cache设置
                .addCache(true)
                //设置缓存拦截器 Http finalResponse cache
                .addInterceptor(new ZCacheInterceptor(context))
                //日志拦截
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addNetworkInterceptor(new ZCacheInterceptor(context))
                .build();
    }

    /**
     * Same as buildMyNovate, but FCacheInterceptor replaces ZCacheInterceptor in both interceptor
     * slots.
     */
    public static MyNovate buildMyNovateF(Context context){
        // 配置公共请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept","application/json");

        return new MyNovate.Builder(context)
                .connectTimeout(NetworkConstant.CONTECT_TIME_OUT_SECOND)
                //writeTimeout
                .writeTimeout(NetworkConstant.CONTECT_WRITE_OUT_SECOND)
                .baseUrl(NetworkConstant.BaseUrl)
                //setClient
                .client(getClientHttps())
                //cache设置
                .addCache(true)
                //设置缓存拦截器 Http finalResponse cache
                .addInterceptor(new FCacheInterceptor(context))
                //日志拦截
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addNetworkInterceptor(new FCacheInterceptor(context))
                .build();
    }

    //设置支持Https
    public static OkHttpClient getClientHttps() {
        // Each call starts from a new OkHttpClient, so clients built here share no connection pool
        // or settings with one another.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        //设置Https证书，使用系统默认的信任管理
        try {
            // A TLS context is initialised with null key and trust managers, so the platform
            // defaults are used, seeded by a fresh SecureRandom.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            // Initialising the factory with a null KeyStore loads the system default trust store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The first trust manager is cast to X509TrustManager and given to OkHttp together
            // with the matching socket factory.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the TLS setup prints the stack trace and returns null in place of a
            // client, and the builders above pass that null to client().
            return null;
        }

        // Limits the client to HTTP/1.1, so HTTP/2 is never negotiated even when the server offers
        // it.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        return builder.build();
    }

    /**
     * Chooses the handler method from the server result code: 5 means login invalid, 6 means
     * version too low, 200 means success with obj and totalPage, and any other code, 0 included,
     * is a failure carrying the server's message.
     */
    public static void requestHandleSuccessFinal(int resultCode, String message,Object obj, String news, String tag, NetworkHandlerContract networkHandlerContract,int totalPage){

        // The checks use if/else-if, so exactly one of the four handler methods is called for each
        // reply.
        if(resultCode == NetworkConstant.NetworkCodeTypeLoginInvalid){
            if(networkHandlerContract != null){
                networkHandlerContract.networkCodeLoginInvalid(tag);
            }
        }else if(resultCode == NetworkConstant.NetworkCodeTypeVersionInvalid){
            if(networkHandlerContract != null){
                networkHandlerContract.networkCodeVersionInvalid(tag);
            }
        }else if(resultCode == NetworkConstant.NetworkCodeTypeSuccess){
            if(networkHandlerContract != null){
                // Only the success path receives obj and totalPage; the other paths drop the data.
                networkHandlerContract.networkCodeSuccessDealWithModel(obj,tag,totalPage);
            }
        }else{
            if(networkHandlerContract != null){
                networkHandlerContract.networkCodeFailureDealWithMsg(resultCode,message,tag);
            }
        }

        // News is handled after the result and independently of it; for example, code 200 with
        // news "x" calls the success method and then the news method, while null or empty news is
        // skipped.
        if(news != null && !TextUtils.isEmpty(news)){
            if(networkHandlerContract != null){
                networkHandlerContract.netWorkCodeHaveNewsDealWith(tag,news);
            }
        }

    }

}
