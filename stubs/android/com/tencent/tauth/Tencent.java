/*
 * Plain stand-in for the QQ open SDK's com.tencent.tauth.Tencent, written for this app: QQ sign-in
 * and sharing are an outside service this build cannot reach. It lets the code run: a login or a
 * share reports an error to the listener (never a made-up user), logout and result routing do
 * nothing. Only a test's own call may set {@link #signedIn}, the answer a login then reports.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static final int ERROR_UNAVAILABLE = -1;
    /** Set by a test only: the QQ account (openid, nickname, gender, figureurl_qq_2) a login reports. */
    public static JSONObject signedIn;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        // In this stub the listener is called before login returns. The QQ SDK answers later,
        // through onActivityResultData.
        if (signedIn != null) {
            listener.onComplete(signedIn);
            return;
        }
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ 登录不可用", "QQ SDK stand-in"));
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ 分享不可用", "QQ SDK stand-in"));
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
