/*
 * Plain stand-in for the QQ open SDK's com.tencent.tauth.Tencent, written for this app: QQ sign-in
 * and sharing are an outside service this build cannot reach. It lets the code run: a login or a
 * share reports an error to the listener (never a made-up user), logout and result routing do
 * nothing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final int ERROR_UNAVAILABLE = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ 登录不可用", "QQ SDK stand-in"));
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ 分享不可用", "QQ SDK stand-in"));
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
