/*
 * Static helpers that recognise the token-invalid code in a server response and mark the device as
 * logged out through the DeviceInfo singleton. checkLoginAndStartLogin adds a toast and opens
 * SelectCountryActivity when that check succeeds. startLogin opens LoginActivity on its own,
 * without any check.
 */
package com.talranex.massage.usercenter;

import android.app.Activity;
import android.content.Intent;

import com.talranex.massage.R;
import com.talranex.massage.usercenter.register.SelectCountryActivity;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.network.HandleResponseJson;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

public final class ErrorResponseUtil {

    /**
     * 检查是否登录过期
     * @param params
     * @return true 已过期，false 未过期
     */
    public static final boolean checkLogin(ResponseCommonParamsBean params) {
        // A null bean counts as not expired, and the login state is left unchanged.
        if (params != null && AppErrorEnums.APP_TOKEN_INVALID.getCode() == params.getCode()) {
            // 设置未登录
            DeviceInfo.getInstance().setIsLogin(false);
            return true;
        }
        return false;
    }

    /**
     * 检查是否登录过期
     * @param json
     * @return true 已过期，false 未过期
     */
    public static final boolean checkLogin(HandleResponseJson json) {
        // Both the wrapper and its common params must be non-null before the code is compared.
        // Otherwise the result is false.
        if (json != null && json.getCommonParams() != null && AppErrorEnums.APP_TOKEN_INVALID.getCode() == json.getCommonParams().getCode()) {
            // 设置未登录
            DeviceInfo.getInstance().setIsLogin(false);
            return true;
        }
        return false;
    }

    /**
     * 检查是否登录过期，并启动登录界面
     * @param activity
     * @param params
     * @return true 已过期，false 未过期
     */
    public static final boolean checkLoginAndStartLogin(Activity activity, ResponseCommonParamsBean params) {
        // Only when expired: the toast shows first, then SelectCountryActivity starts on top of
        // the calling activity, which is not finished.
        if (checkLogin(params)) {
            ToastUtils.showLong(activity.getResources().getString(R.string.text_err_login));
            DeviceInfo.getInstance().setIsLogin(false);
            activity.startActivity(new Intent(activity,SelectCountryActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 启动登录界面
     * @param activity
     */
    public static final void startLogin(Activity activity) {
        // The explicit class picks the target, and the action and category are added on top of it.
        Intent intent=new Intent(activity,LoginActivity.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("care.com.loginselect");
        activity.startActivity(intent);
    }
}
