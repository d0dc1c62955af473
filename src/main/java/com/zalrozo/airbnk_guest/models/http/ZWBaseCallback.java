/*
 * Parses each raw response body as a JSON envelope and forwards its parts to a six-argument
 * onNext. transform stores code, info, totalPage, news and data into fields, and the overriding
 * onNext reads totalPage, news and dataResponse from them, so it depends on transform having
 * already run for the same response.
 */
package com.zalrozo.airbnk_guest.models.http;

import com.tamic.novate.callback.RxGenericsCallback;
import com.tamic.novate.util.Utils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class ZWBaseCallback extends RxGenericsCallback<String, ResponseBody> {

    private  int totalPage = 0;
    private  String news = "";

    @Override
    public void onNext(final Object tag, final int resultCode, final String message, String data) {
        if (Utils.checkMain()) {
            // The library's four-argument onNext is widened with the fields set by transform; the
            // data argument itself is not forwarded.
            onNext(tag, resultCode,message,news,dataResponse,totalPage);
        } else {
            // When Utils.checkMain() is false, the call is posted through handler rather than run
            // on the current thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNext(tag, resultCode,message,news,dataResponse,totalPage);
                }
            });
        }
    }

    /**
     * 完成服务器返回数据的结构转换
     */
    @Override
    public String onHandleResponse(ResponseBody responseBody) throws Exception {
        // The whole body is read into a String before parsing.
        return transform(new String(responseBody.bytes()));
    }

    /**
     * 根据自定义的类来对返回结果进行解析并返回
     */
    public String transform(String wrbJsonStr) throws ClassCastException{
        try {
            JSONObject jsonObject = new JSONObject(wrbJsonStr);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("info");
            totalPage = jsonObject.optInt("totalPage");
            news = jsonObject.optString("news");
            // If "data" is absent, opt returns null and toString throws; the catch prints the
            // trace, and by then the earlier fields have already been updated.
            dataStr = jsonObject.opt("data").toString();
            dataResponse = dataStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        // On any parse failure, the previous dataResponse value is returned.
        return dataResponse;
    }

    public abstract void onNext(Object tag, int resultCode, String message,String news,String obj,int totalPage);

}
