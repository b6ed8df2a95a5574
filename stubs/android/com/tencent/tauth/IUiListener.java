/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener, written for this app (QQ sign-in
 * and sharing are an outside service the build cannot have); only the members the app calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
