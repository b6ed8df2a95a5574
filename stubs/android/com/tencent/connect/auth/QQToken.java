/*
 * Plain stand-in for the QQ open SDK's login token, written for this app (see Tencent): the app
 * only hands it from Tencent.getQQToken() to UserInfo.
 */
package com.tencent.connect.auth;

public class QQToken {
}
