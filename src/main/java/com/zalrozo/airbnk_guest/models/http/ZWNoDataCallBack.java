/*
 * Parses a JSON response envelope and delivers its fields to subclasses through the five-argument
 * onNext. onHandleResponse reads the body text and calls transform, which stores code, info,
 * totalPage and data in fields; the four-argument onNext later reads those fields rather than its
 * own data argument.
 */
package com.zalrozo.airbnk_guest.models.http;

import com.zalrozo.locklib.bluetooth.LogUtils;
import com.tamic.novate.callback.RxGenericsCallback;
import com.tamic.novate.util.Utils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class ZWNoDataCallBack extends RxGenericsCallback<Object, ResponseBody> {
    private int totalPage=0;
    @Override
    public void onNext(final Object tag, final int code, final String message, final Object data) {
        if (Utils.checkMain()) {
            // Delivered directly when Utils.checkMain() is true; otherwise it is posted through
            // handler so the subclass callback runs on that handler's thread.
            onNext(tag, code, message, dataResponse,totalPage);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNext(tag, code, message, dataResponse,totalPage);
                }
            });
        }
    }
    @Override
    public Object onHandleResponse(ResponseBody result) throws Exception {
        String bodyString = new String(result.bytes());
        LogUtils.d("Novate",bodyString);
        return transform(bodyString);
    }
    /**
     * 把服务器返回的结果转成实体对象
     *
     * @return 实体对象
     */
    public Object transform(String result) throws ClassCastException {
        LogUtils.d("xxx",result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("info");
            totalPage = jsonObject.optInt("totalPage");
            // If data is absent, opt returns null and toString throws. The catch below only prints
            // the error, so the method returns whatever dataResponse already held, while code, msg
            // and totalPage keep their new values.
            dataStr = jsonObject.opt("data").toString();
            dataResponse = jsonObject.opt("data");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResponse;
    }

    /**
     * 成功后的回调
     *
     * @param code       API状态
     * @param baseRespons API接口返回的实体
     */
    public abstract void onNext(Object tag, int code, String message, Object baseRespons,int totalPage);
}
