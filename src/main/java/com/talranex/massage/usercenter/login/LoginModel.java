/*
 * Implements the login model by passing each call unchanged to the shared HttpService singleton,
 * which sends the request and invokes the given callback.
 */
package com.talranex.massage.usercenter.login;

import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;

public class LoginModel implements ILoginModel {

    /**
     * Taken once in the constructor; every method delegates to it.
     */
    private HttpService mService;

    public LoginModel() {
        mService = HttpService.getInstance();
    }

    @Override
    public void getMessageCode(String phone, NetworkCallback callback) {
        mService.loginMessageCode(phone, callback);
    }

    @Override
    public void getVoiceCode(String phone, NetworkCallback callback) {
        mService.loginVoiceCode(phone, callback);
    }

    @Override
    public void login(String phone, String code, NetworkCallback callback) {
        mService.loginWithMessage(phone, code, callback);
    }
}
