/*
 * Turns a bitmap into JPEG bytes for WeChat sharing.
 */
package com.talranex.massage.util.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片转字节
 */
public class Util {
    /**
     * 图片压缩为 JPEG 字节（微信缩略图有大小上限）；needRecycle 为 true 时回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            // Recycling after compress leaves the written bytes intact; when needRecycle is true
            // the caller must not use bmp again.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
