/* Stand-in for the QQ SDK (not served by any registry): only the members this app calls. */
package com.tencent.connect.share;

/**
 * Keys and values of the Bundle given to Tencent.shareToQQ.
 */
public class QQShare {
    /** Key of the share type; 1 is a link with title, summary and image URL. */
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** Share type of a picture from a local file. */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    /** Key of the path of that picture. */
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
}
