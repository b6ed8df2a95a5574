/*
 * Runs the email and password login screen. init registers the activity with ActivityManager and
 * pre-fills any stored email. onLoginClick validates the inputs, hashes the password with MD5 and
 * sends it; a successful response fills DeviceInfo with token, user id and profile, caches family
 * members, uploads the push device token and closes every registered activity through finishAll.
 * onRegisterClick opens EditMailActivity for password reset or registration, choosing between them
 * with the TYPE extra.
 */
package com.talranex.massage.usercenter.login;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talranex.massage.R;
import com.talranex.massage.usercenter.register.EditMailActivity;
import com.talranex.massage.util.ActivityManager;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.bean.temp.FamilyUserBean;
import fenrolix.com.taxilibrary.model.FamilyUserCache;
import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.observer.Notify;
import fenrolix.com.taxilibrary.utils.RegexValidateUtils;
import fenrolix.com.taxilibrary.utils.basic.MD5;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱登录界面
 */
public class OtherLoginActivity extends BaseActivity {
    /**
     * Intent extra key whose value, TYPE_FORGET or TYPE_REGISTER, is set in onRegisterClick.
     */
    public static final String TYPE = "TYPE";//忘记密码 or 注册
    public static final int TYPE_FORGET = 1;
    public static final int TYPE_REGISTER = 2;
    private EditText etEmail;
    private EditText etPassword;
    private Button btnLoginStart;
    private TextView tvForgetPassword;
    private TextView tvRegister;

    @Override
    protected int getTitleStringId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_other_login;
    }


    @Override
    protected void init() {
        // Registering here lets finishAll close this screen after a successful login; onDestroy
        // removes it again.
        ActivityManager.getInstance().addActivity(this);
        etEmail = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_testnumber);
        btnLoginStart = (Button) findViewById(R.id.btn_login_start);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvRegister = (TextView) findViewById(R.id.tv_register);

        String noAccountText = getResources().getString(R.string.text_no_account_1);
        String registerText = getResources().getString(R.string.text_no_account_2);

        // Two colored spans: the no-account text in white, followed by the register text in
        // #fd425d.
        tvRegister.setText(Html.fromHtml("<font color='#ffffff'>" + noAccountText + "</font><font color='#fd425d'>" + registerText +"</font>"));
        // Only a non-blank stored email is pre-filled; null or whitespace-only values leave the
        // field empty.
        if (DeviceInfo.email != null && !TextUtils.isEmpty(DeviceInfo.email.trim())) {
            etEmail.setText(DeviceInfo.email);
        }
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    /**
     * Checks run in order: email format, then emptiness, then a minimum of 6 characters, so a
     * 5-character password is rejected and a 6-character one passes. Each failure shows a toast
     * and returns before the progress dialog appears.
     */
    public void onLoginClick(View view) {
        final String mailNumber = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        if (!RegexValidateUtils.regexEmail(mailNumber)) { //是否为邮箱
            ToastUtils.show(getResources().getString(R.string.mail_number_correct)); //邮箱格式不正确
            return;
        }
        if (TextUtils.isEmpty(mailNumber) || TextUtils.isEmpty(password)) {
            ToastUtils.show(getResources().getString(R.string.text_empty)); //不能为空
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(getResources().getString(R.string.text_pwd_length_6));
            return;
        }
        showProgressDialog(getResources().getString(R.string.text_logining));
        // The server receives the MD5 digest of the password bytes, encoded with the platform
        // default charset, rather than the typed text.
        final String passwd = MD5.getMessageDigest(password.getBytes());
        toLogin(mailNumber, passwd);
    }

    //邮箱登录
    private void toLogin(final String mailNumber, String password) {
        // mailNumber is final so the callback can store it as the account email on success.
        HttpService.getInstance().loginWithEmail(mailNumber, password, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                dismissProgressDialog();
                // The token is stored before parsing, so a malformed response still leaves it set
                // while the catch shows an unknown-error toast.
                DeviceInfo.getInstance().setToken(bean.getToken());
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String userId = obj.optString("userId");
                    // getJSONObject throws when user is absent and lands in the catch below; the
                    // other fields use opt getters, which do not throw.
                    JSONObject user = obj.getJSONObject("user");
                    DeviceInfo.getInstance().setEmail(mailNumber);
                    DeviceInfo.getInstance().setIsLogin(true);
                    Notify.getInstance().notifyChange("SYSTEM_LOGING_SUCCESS");

                    String sex = user.optString("sex");
                    String nickname = user.optString("nickname");
                    String imgLink = user.optString("headimgurl");
                    // A value of 0, which also covers a missing birthday, gives an empty birth
                    // text; any other millisecond value is formatted as yyyy-MM-dd in the default
                    // time zone.
                    long birthDay = user.optLong("birthday");
                    Date date = new Date(birthDay);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String birthDayText = birthDay == 0 ? "" : formatter.format(date);

                    DeviceInfo.getInstance().setUid(userId);
                    DeviceInfo.getInstance().setSex(sex);
                    DeviceInfo.getInstance().setImgLink(imgLink);
                    DeviceInfo.getInstance().setNickName(nickname);
                    DeviceInfo.getInstance().setBirth(birthDayText);

                    // family is optional: when present it is turned into FamilyUserBean objects
                    // with fastjson and cached, and when absent the cache is left untouched.
                    JSONArray family = obj.optJSONArray("family");
                    if (family != null) {
                        List<FamilyUserBean> familyuserList = JSON.parseArray(family.toString(), FamilyUserBean.class);
                        FamilyUserCache.getInstance().saveFamilyUserBeanList(familyuserList);
                    }

                    sendRegistrationToServer();

                    // Runs last so every field is stored before this and the other registered
                    // activities close.
                    ActivityManager.getInstance().finishAll();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(getResources().getString(R.string.text_err_unkown));
                }
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                dismissProgressDialog();
                // Only a wrong password and an unknown user get a message, and each clears the
                // password field; any other error code just dismisses the dialog.
                if (errBean.getCode() == AppErrorEnums.APP_PASSWD_ERROR.getCode()) {
                    ToastUtils.show(getResources().getString(R.string.text_mail_code_err)); //密码错误
                    etPassword.setText("");
                }
                if (errBean.getCode() == AppErrorEnums.APP_NOT_EXIST_USER.getCode()) {
                    ToastUtils.show(getResources().getString(R.string.text_user_err)); //没有该用户
                    etPassword.setText("");
                }
            }

            @Override
            public void onErrorNetwork(String err) {
                dismissProgressDialog();
                ToastUtils.show(getResources().getString(R.string.text_err_net)); //网络错误
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    //极光推送设置反馈信息
    private void sendRegistrationToServer() {

        // Unlike the presenter, this reads only DEVICE_TOKEN; an empty value skips the upload, and
        // the result, sent with 2 as the second argument, is only logged.
        String token=PreferencesUtils.getString("DEVICE_TOKEN");
        //如果不合理，就不上传了
        if (TextUtils.isEmpty(token)) {
            return;
        }
        HttpService.getInstance().sendDeviceToken(token, 2, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                Log.e(TAG, "上传成功" + bean.getCode());
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                Log.e(TAG, "上传失败" + errBean.getCode());
            }

            @Override
            public void onErrorNetwork(String err) {
                Log.e(TAG, "上传失败" + err);
            }
        });
    }

    /**
     * Both links open EditMailActivity, and the clicked view's id chooses the TYPE extra; a view
     * with neither id starts it with no extra.
     */
    public void onRegisterClick(View view) {  //忘记密码 or 注册
        Intent intent = new Intent(mContext, EditMailActivity.class);
        if (view.getId() == R.id.tv_forget_password) {
            intent.putExtra(TYPE, TYPE_FORGET);
        }
        if (view.getId() == R.id.tv_register) {
            intent.putExtra(TYPE, TYPE_REGISTER);
        }
        startActivity(intent);
    }
}
