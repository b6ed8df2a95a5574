/*
 * Stand-in for the QQ open SDK's com.tencent.connect.share.QQShare, written for this app; only the
 * constants the app uses (keys of the share Bundle handed to Tencent.shareToQQ).
 */
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "image_local_url";
    public static final String SHARE_TO_QQ_APP_NAME = "app_name";
    public static final String SHARE_TO_QQ_KEY_TYPE = "key_type";
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final String SHARE_TO_QQ_EXT_INT = "ext_int";
}
