/*
 * Plain stand-in for the QQ open SDK's profile request, written for this app: QQ is an outside
 * sign-in service. It reports the account a test set in Tencent.signedIn, else an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (Tencent.signedIn != null) {
            listener.onComplete(Tencent.signedIn);
        } else {
            listener.onError(new UiError(-1, "QQ 登录不可用", "QQ SDK stand-in"));
        }
    }
}
