/*
 * Screen operations the login presenter drives: reading the phone and code inputs, showing
 * progress, errors and success, and passing third-party login results on for phone binding.
 */
package com.talranex.massage.usercenter.login;

public interface IloginView {
    void setPhone(String phone);

    void showLoginSuccess();

    void showSuccess();

    void showFailedError(String msg);

    void showNoReceiverBtn();

    void hideNoReceiverBtn();

    String getPhone();

    String getNumber();

    void setTestBtnEnable(boolean enable);

    void showLoading();

    void hideLoading();

    void thirdLoginReturn(String userInfo);//判断是否需要绑定手机号

    void bindPhoneSuccess();
}
