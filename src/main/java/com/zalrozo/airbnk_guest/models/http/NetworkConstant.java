package com.zalrozo.airbnk_guest.models.http;

/**
 * Base URLs, timeouts and server result codes shared by ApiClient and the response callbacks.
 */
public class NetworkConstant {
    /** Network base: the system property "airbnk.server" when set (e.g. a local server), else the cloud server */
    public static final String BaseUrl = System.getProperty("airbnk.server", "https://api.service.example/");
    public static final String IMG_URL = BaseUrl;
    public static final String BaseImgUrl = BaseUrl;

    /**
     * The url as given, or, when "airbnk.server" is set, the same path on that server (a ws:// url
     * stays ws://). For the few requests that name their own host.
     */
    public static String onServer(String url) {
        String server = System.getProperty("airbnk.server");
        if (server == null) {
            return url;
        }
        String scheme = url.startsWith("ws") ? "ws" : server.substring(0, server.indexOf(':'));
        return scheme + server.substring(server.indexOf(':'), server.length() - 1) + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    /**
     * Makes a relative image path absolute, so "/a/b.png" becomes BaseImgUrl + "a/b.png". Scheme
     * matching ignores case, and null or "" gives "".
     */
    public static final String getImgUrl(String imgUrl){

        if(imgUrl == null || imgUrl.equals("")){
            return "";
        }

        String lowerStr = imgUrl.toLowerCase();
        if(lowerStr.startsWith("http://") || lowerStr.startsWith("https://")){
            //是图片网址
            return imgUrl;
        }else{
            //不是图片网址
            if(imgUrl.length() > 1 && imgUrl.substring(0,1).equals("/")){
                imgUrl = imgUrl.substring(1,imgUrl.length());
            }
            return BaseImgUrl + imgUrl;
        }
    }

    public static final int CONTECT_TIME_OUT_SECOND = 20;
    public static final int CONTECT_WRITE_OUT_SECOND = 20;

    public static final int NetworkCodeTypeFailed = 0;                          /**< 请求失败 */
    /**
     * These values are compared with the "code" field of the reply in requestHandleSuccessFinal.
     */
    public static final int NetworkCodeTypeSuccess = 200;                       /**< 请求成功 */
    public static final int NetworkCodeTypeLoginInvalid = 5;                    /**< 登录无效 */
    public static final int NetworkCodeTypeVersionInvalid = 6;                  /**< 版本过低 */
}
