/*
 * Drives the phone login screen. It reads input from the view, checks connectivity, sends code,
 * login, third-party login and phone-binding requests through the model or HttpService, and
 * reports results back to the view. A successful login response goes through loginSuccess, which
 * stores the token and user id in the DeviceInfo singleton. It then either hands the response to
 * the view for phone binding, when the returned user has no phone, or saves the profile, uploads
 * the push device token and finishes all registered activities. A Handler shows the no-receiver
 * button 30 seconds after a message code request unless notifiState or onDestory cancels it first.
 */
package com.talranex.massage.usercenter.login;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.Tencent;
import com.talranex.massage.R;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.observer.Notify;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    private IloginView mLoginView;
    private BaseActivity mContext;
    private ILoginModel mLoginModel;
    /**
     * Built with the no-argument constructor, so posted tasks run on the Looper of the thread that
     * creates the presenter; that thread must have one, as the main thread does.
     */
    private Handler mhandler;

    private static final String TAG = "LoginPresenter";

    public LoginPresenter(IloginView loginView, BaseActivity context) {
        this.mLoginView = loginView;
        mContext = context;
        this.mLoginModel = new LoginModel();
        mhandler = new Handler();
    }

    /**
     * Posted 30 * 1000 = 30,000 ms (30 seconds) after each message code request, so the view can
     * offer another way to get the code; notifiState and onDestory remove it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mLoginView.showNoReceiverBtn();
        }
    };

    /**
     * Requests a message code for the phone typed in the view. The delayed task is scheduled right
     * after the request is sent, whatever its outcome, and is skipped only when there is no
     * connection.
     */
    public void getMessageCode() {
        boolean isConnected = MyUtil.isNetworkConnected();
        if (!isConnected) {
            mLoginView.showFailedError("无网络！");
            return;
        }

        String phone = mLoginView.getPhone();

        mLoginModel.getMessageCode(phone, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                mLoginView.showSuccess();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                mLoginView.showFailedError(errBean.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String err) {
                // A network failure only shows a toast; the view is not told through
                // showFailedError.
                ToastUtils.show(mContext.getResources().getString(R.string.text_err_net));
            }
        });

        mhandler.postDelayed(runnable, 30 * 1000);
    }

    /**
     * Re-enables the code button and cancels the pending no-receiver task.
     */
    private void notifiState() {
        mLoginView.setTestBtnEnable(true);
        mhandler.removeCallbacks(runnable);
    }

    /**
     * The loading indicator shown here is hidden in all three callback outcomes, and no other
     * result reaches the user.
     */
    public void getVoiceCode() {
        boolean isConnected = MyUtil.isNetworkConnected();
        if (!isConnected) {
            mLoginView.showFailedError("无网络！");
            return;
        }
        mLoginView.showLoading();
        String phone = mLoginView.getPhone();
        mLoginModel.getVoiceCode(phone, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                mLoginView.hideLoading();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                mLoginView.hideLoading();
            }

            @Override
            public void onErrorNetwork(String err) {
                mLoginView.hideLoading();
            }
        });
    }

    //登录
    public void login() {
        // Checks connectivity first, then that both code and phone are non-empty; either failing
        // check returns before the loading indicator is shown or any request is sent.
        boolean isConnected = MyUtil.isNetworkConnected();
        if (!isConnected) {
            mLoginView.showFailedError("无网络！");
            return;
        }
        final String code = mLoginView.getNumber();
        final String phone = mLoginView.getPhone();

        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            mLoginView.showFailedError("请输入手机号及验证码");
            return;
        }

        mLoginView.showLoading();
        // Sends phone and code with loginWithMessage; on success the indicator is hidden before
        // the response continues in loginSuccess.
        HttpService.getInstance().loginWithMessage(phone, code, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                mLoginView.hideLoading();
                loginSuccess(response, bean);
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                mLoginView.hideLoading();
                // A wrong code and an expired code both show the same code_error string; any other
                // error code shows the server's error text.
                if(errBean.getCode()== AppErrorEnums.APP_CODE_WRONG.getCode() ){
                    mLoginView.showFailedError(mContext.getResources().getString(R.string.code_error));
                }else if(errBean.getCode()== AppErrorEnums.APP_CODE_TIMEOUT.getCode() ){
                    mLoginView.showFailedError(mContext.getResources().getString(R.string.code_error));
                }else {
                    mLoginView.showFailedError(errBean.getErrorStr());
                }
            }

            @Override
            public void onErrorNetwork(String err) {
                mLoginView.hideLoading();
                LogUtil.e(TAG, "login onError: " + err);
                mLoginView.showFailedError("登录失败！");
                // After a network failure the QQ SDK session is logged out, as in both error paths
                // of the third-party login below.
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                tencent.logout(mContext);
            }
        });
    }

    //qq/weixin登录
    public void loginWithQQorWX(String openId, String nickName, String sex, String imgUrl, String type, String unionid) {
        // Logs the received third-party profile fields, then posts them with type and unionid;
        // success goes through the same loginSuccess path as phone login.
        Log.e("----","openId :"+openId+", nickName :"+nickName+", sex :"+sex+", imgUrl :"+imgUrl+", type :"+type);
        HttpService.getInstance().loginWithQQorWX(openId, nickName, sex, imgUrl, type, unionid, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                MyLogUtil.e(response.toString());
                mLoginView.hideLoading();
                loginSuccess(response, bean);
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                mLoginView.hideLoading();
                mLoginView.showFailedError(errBean.getErrorStr());
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                tencent.logout(mContext);
            }

            @Override
            public void onErrorNetwork(String err) {
                mLoginView.hideLoading();
                mLoginView.showFailedError("登录失败！");
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                tencent.logout(mContext);
            }
        });
    }

    /**
     * Binds a phone to the account given by type and openId. The token is stored before parsing,
     * and bindPhoneSuccess is called only if the response parses as JSON; a parse failure is only
     * printed, and optString does not throw when userId is missing.
     */
    public void bindPhone(String phone, String code, String type, String openId){
        HttpService.getInstance().bindPhone(phone, code, type, openId , new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean bean) {
                Log.i("bindPhone", "success is :"+response.toString());
                DeviceInfo.getInstance().setToken(bean.getToken());
                try {
                    JSONObject obj =new JSONObject(response.toString());
                    String uid = obj.optString("userId");
                    DeviceInfo.getInstance().setUid(uid);
                    mLoginView.bindPhoneSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean errBean) {
                Log.i("bindPhone", "errorResponse is :"+errBean.toString());
                mLoginView.showFailedError(errBean.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String err) {
                Log.i("bindPhone", "network error is : "+err);
                ToastUtils.show(mContext.getResources().getString(R.string.text_err_net));
            }
        });
    }

    /**
     * Stores the token before anything can fail, then reads userId from the top level and phone
     * from the nested user object. getJSONObject throws when user is absent, so that case ends in
     * the catch with the token set, no uid stored and no view callback.
     */
    private void loginSuccess(Object response, ResponseCommonParamsBean bean) {
        DeviceInfo.getInstance().setToken(bean.getToken());
        try {
            JSONObject obj = new JSONObject(response.toString());

            JSONObject user = obj.getJSONObject("user");
            String phone = user.optString("phone");
            String userId = obj.optString("userId");
            DeviceInfo.getInstance().setUid(userId);

            Log.d("loginSuccess", phone);
            // optString yields an empty phone both when the key is missing and when it is empty;
            // either case passes the raw response to the view, which decides whether a phone must
            // be bound, while any other value saves the profile.
            if (phone.isEmpty()) {
                mLoginView.thirdLoginReturn(response.toString());

            } else {
                saveLoginInfo(obj, user);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The phone comes from the user object and falls back to the view's input when empty. The
     * login flag and change notification are set before the remaining profile fields are written.
     */
    public void saveLoginInfo(JSONObject obj, JSONObject user) {
        DeviceInfo.getInstance().setPhoneNumber(TextUtils.isEmpty(user.optString("phone")) ? mLoginView.getPhone() : user.optString("phone"));
        DeviceInfo.getInstance().setIsLogin(true);
        Notify.getInstance().notifyChange("SYSTEM_LOGING_SUCCESS");

        String sex = user.optString("sex");
        String nickname = user.optString("nickname");
        String imgLink = user.optString("headimgurl");
        // optLong gives 0 when birthday is missing or not a number, which yields an empty text; a
        // value of 86,400,000 ms is formatted as yyyy-MM-dd in the default time zone, 1970-01-02
        // in UTC.
        long birthDay = user.optLong("birthday"); //时间戳
        Date date = new Date(birthDay);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String birthDayText = birthDay == 0 ? "" : formatter.format(date);
        DeviceInfo.getInstance().setSex(sex);
        DeviceInfo.getInstance().setImgLink(imgLink);
        DeviceInfo.getInstance().setNickName(nickname);
        DeviceInfo.getInstance().setUserType(user.optString("type"));

        DeviceInfo.getInstance().setBirth(birthDayText);
        sendRegistrationToServer();

        // Runs last so all login data is in DeviceInfo before the registered activities close.
        ActivityManager.getInstance().finishAll();
    }

    //极光推送设置反馈信息
    private void sendRegistrationToServer() {

        // Reads DEVICE_TOKEN when DeviceInfo.phone is empty and DEVICE_TOKEN_JPUSH otherwise.
        String token=TextUtils.isEmpty(DeviceInfo.phone)? PreferencesUtils.getString("DEVICE_TOKEN"):PreferencesUtils.getString("DEVICE_TOKEN_JPUSH");
        //如果不合理，就不上传了
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // An empty token has already returned above; the result of this upload, sent with 3 as the
        // second argument, is only logged.
        HttpService.getInstance().sendDeviceToken(token, 3, new NetworkCallback() {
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
     * Pre-fills the phone and enables the code button only for a stored value of exactly 11
     * characters starting with 1; a 10-character value, or one starting with 0, leaves the field
     * as it is.
     */
    public void onCreate() {
        if (!TextUtils.isEmpty(DeviceInfo.phone) && DeviceInfo.phone.startsWith("1") && DeviceInfo.phone.length() == 11) {
            mLoginView.setPhone(DeviceInfo.phone);
            mLoginView.setTestBtnEnable(true);
        }
    }

    /**
     * Must be called when the screen is destroyed, so the delayed task cannot reach the view
     * afterwards.
     */
    public void onDestory() {
        mhandler.removeCallbacks(runnable);
    }
}
