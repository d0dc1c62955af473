/*
 * Builds displayable image URLs from server paths. Relative paths are joined to the base image
 * URL, and insertStr puts an "s-" prefix before the last path segment.
 */
package com.zalrozo.airbnk_guest.models.http;

public final class NovateAdapter {

    /**
     * 处理图片URL
     */
    public static final String getImgUrlString(String imgStr){

        // A null or empty input yields an empty string, not the base URL.
        if(imgStr == null || imgStr.equals("")){
            return "";
        }

        String lowerStr = imgStr.toLowerCase();
        if(lowerStr.startsWith("http://") || lowerStr.startsWith("https://")){
            //是图片网址
            return imgStr;
        }else{
            //不是图片网址
            if(imgStr.length() > 1 && imgStr.substring(0,1).equals("/")){
                // A single leading slash is dropped, so "/img/a.png" becomes BaseImgUrl +
                // "img/a.png"; a lone "/" is kept.
                imgStr = imgStr.substring(1,imgStr.length());
            }
            return NetworkConstant.BaseImgUrl + imgStr;
        }
    }

    /**
     * "http://lakdfj/749404c30911b1e1b0114164c679919e"
     * "http://lakdfj/s-749404c30911b1e1b0114164c679919e"
     */
    public static final String insertStr(String imgStr){

        if(imgStr == null || imgStr.equals("")){
            return "";
        }

        // URLs containing this host string are returned untouched.
        if(imgStr.contains("wx.qlogo.cn")){
            return imgStr;
        }

        String str = "s-";
        // With "a/b/c.jpg", position is 4, which gives "a/b/s-c.jpg"; with no slash, position is 0
        // and "s-" goes at the front.
        int position = imgStr.lastIndexOf("/") + 1;

        String str2 = imgStr.substring(position);
        String str3 = imgStr.substring(0,position);
        str3 = str3 + str + str2;
        return str3;
    }

}
