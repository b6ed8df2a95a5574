/*
 * Asynchronous phone-number login operations, each reporting its outcome through a
 * NetworkCallback.
 */
package com.talranex.massage.usercenter.login;

import fenrolix.com.taxilibrary.network.biz.NetworkCallback;

public interface ILoginModel {
    void getMessageCode(String phone, NetworkCallback callback);
    void getVoiceCode(String phone, NetworkCallback callback);
    void login(String phone, String code, NetworkCallback callback);
}
