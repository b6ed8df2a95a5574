/*
 * Opens a QQ chat with a given number through a custom-scheme intent.
 */
package com.talranex.massage.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talranex.massage.R;

import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

/**
 * QQ 客服
 */
public class QQUtils {
    /**
     * 打开与该 QQ 号的会话；未安装 QQ 时提示
     */
    public static void jumpQQ(Context context, String qq) {
        // The number is appended to the mqqwpa URI as is, with no encoding, so the caller passes
        // the bare number.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context.getString(R.string.check_qq));
        }
    }
}
