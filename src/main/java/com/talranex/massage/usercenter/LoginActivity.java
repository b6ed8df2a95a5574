/*
 * Lets the user sign in three ways and hands the actual login to LoginPresenter, which reads input
 * and reports back through the IloginView methods implemented below. For phone login, the
 * TimeButton requests an SMS code (tvVoice requests a voice code), and btn_login_start then calls
 * mPresenter.login. QQ login runs Tencent.login, then a user-info request, then thirdLogin. WeChat
 * login sends an auth request; its code comes back as an ACTION_WX_LOGIN broadcast, is exchanged
 * over HTTP for a token and then for the profile, and finally reaches thirdLogin. thirdLogin
 * records openid and loginType, which thirdLoginReturn later forwards to BindPhoneActivity.
 */
package com.talranex.massage.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talranex.massage.R;
import com.talranex.massage.usercenter.login.IloginView;
import com.talranex.massage.usercenter.login.LoginPresenter;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录（短信/语音验证码），以及 QQ、微信登录
 */
public class LoginActivity extends BaseActivity implements IloginView {
    public static final String ACTION_WX_LOGIN = "Action_WX_LOGIN";//WXEntryActivity 返回微信授权
    /**
     * Login-type codes that are passed to loginWithQQorWX and forwarded to BindPhoneActivity as
     * the "type" extra.
     */
    public static final String LOGIN_TYPE_WX = "1";
    public static final String LOGIN_TYPE_QQ = "2";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private EditText etPhone;
    private EditText etCode;
    private TimeButton mTimeButton;
    private TextView tvVoice;
    private LoginPresenter mPresenter;
    private Tencent mTencent;
    private IWXAPI wxApi;
    private String openid;//第三方登录的openid
    /**
     * Type of the last third-party attempt, set together with openid in thirdLogin.
     */
    private String loginType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.login_title;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        // Registered with the app's ActivityManager here and removed in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etCode = (EditText) findViewById(R.id.et_login_testnumber);
        mTimeButton = (TimeButton) findViewById(R.id.btn_login_test);
        tvVoice = (TextView) findViewById(R.id.tv_login_voice);
        mPresenter = new LoginPresenter(this, this);
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);

        // TimeButton has already started its countdown and disabled itself before this listener
        // runs, so a rejected number must call clearTimer to restore it. The pattern accepts 11
        // digits that start with 1 and have 3 to 9 as the second digit: "13812345678" passes, and
        // "12812345678" fails on the 2.
        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getPhone();
                if (!phone.matches("^1[3-9]\\d{9}$")) {
                    mTimeButton.clearTimer();
                    ToastUtils.show(R.string.phone_number_correct);
                    return;
                }
                // The voice-code link is hidden on each new code request; only showNoReceiverBtn
                // makes it visible again.
                hideNoReceiverBtn();
                mPresenter.getMessageCode();
            }
        });
        findViewById(R.id.btn_login_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.login();
            }
        });
        tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoReceiverBtn();
                mPresenter.getVoiceCode();
            }
        });
        findViewById(R.id.tv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of the "all" scope request goes to qqLoginListener, which
                // onActivityResult also feeds through Tencent.onActivityResultData.
                mTencent.login(LoginActivity.this, "all", qqLoginListener);
            }
        });
        findViewById(R.id.tv_login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.show(R.string.check_wechat);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo is the scope the later sns/userinfo request depends on to return
                // nickname, sex and headimgurl.
                req.scope = "snsapi_userinfo";
                req.state = "login";
                wxApi.sendReq(req);
            }
        });

        // The receiver only gets broadcasts from senders that hold
        // WXEntryActivity.PERMISSION_WX_RESULT. From Android 8.0 the flags overload also registers
        // it as not exported. It stays registered until onDestroy.
        IntentFilter filter = new IntentFilter(ACTION_WX_LOGIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(wxReceiver, filter, WXEntryActivity.PERMISSION_WX_RESULT, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxReceiver, filter, WXEntryActivity.PERMISSION_WX_RESULT, null);
        }
        // Called last, after the views, SDK handles and receiver are ready.
        mPresenter.onCreate();
    }

    //QQ授权
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Saved here because qqUserInfoListener takes the openid from this field, not from its
            // own response.
            openid = ((JSONObject) response).optString("openid");
            new UserInfo(mContext, mTencent.getQQToken()).getUserInfo(qqUserInfoListener);
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show(error.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(R.string.login_cancel);
        }
    };

    //QQ用户信息
    private IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            // Only the exact value "男" maps to SEX_MALE; any other gender, including an empty or
            // missing one, maps to SEX_FEMALE. The QQ path has no unionid, so an empty string is
            // passed.
            String sex = "男".equals(json.optString("gender")) ? DeviceInfo.SEX_MALE : DeviceInfo.SEX_FEMALE;
            thirdLogin(openid, json.optString("nickname"), sex, json.optString("figureurl_qq_2"), LOGIN_TYPE_QQ, "");
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show(error.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(R.string.login_cancel);
        }
    };

    //微信授权结果，code 为空表示取消或拒绝
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(R.string.login_cancel);
                return;
            }
            // The dialog stays up through both HTTP calls. WxCallback hides it on any failure, and
            // thirdLogin shows it again on success.
            showLoading();
            // Exchanges the one-time code for an access_token and an openid, which the callback
            // passes straight to getWxUserInfo.
            HttpService.getInstance().getRep("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID
                    + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code", new WxCallback() {
                @Override
                void onJson(JSONObject json) {
                    getWxUserInfo(json.optString("access_token"), json.optString("openid"));
                }
            });
        }
    };

    private void getWxUserInfo(String accessToken, final String wxOpenid) {
        HttpService.getInstance().getRep("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
                + "&openid=" + wxOpenid, new WxCallback() {
            @Override
            void onJson(JSONObject json) {
                // sex is forwarded exactly as WeChat returns it, without the mapping to DeviceInfo
                // constants that the QQ path applies. unionid goes in as the sixth argument.
                thirdLogin(wxOpenid, json.optString("nickname"), json.optString("sex"), json.optString("headimgurl"),
                        LOGIN_TYPE_WX, json.optString("unionid"));
            }
        });
    }

    /**
     * 微信接口返回的 json
     */
    private abstract class WxCallback extends NetworkCallback {
        /**
         * Subclasses receive the response body already parsed into a JSONObject.
         */
        abstract void onJson(JSONObject json);

        @Override
        public void onResponse(Object response, ResponseCommonParamsBean params) {
            try {
                onJson(new JSONObject(response.toString()));
            } catch (JSONException e) {
                onErrorNetwork(e.toString());
            }
        }

        @Override
        public void onErrorResponse(ResponseCommonParamsBean params) {
            onErrorNetwork(null);
        }

        @Override
        public void onErrorNetwork(String error) {
            hideLoading();
            showFailedError(getResources().getString(R.string.login_failed));
        }
    }

    //第5个参数为登录类型，第6个为unionid
    private void thirdLogin(String openId, String nickName, String sex, String imgUrl, String type, String unionid) {
        // Stored so thirdLoginReturn can later forward them to BindPhoneActivity. For QQ, openId
        // is the same value already saved in qqLoginListener.
        openid = openId;
        loginType = type;
        showLoading();
        mPresenter.loginWithQQorWX(openId, nickName, sex, imgUrl, type, unionid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Tencent SDK, which reports it to qqLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes init: it unregisters the receiver registered there, and clearTimer removes any
        // pending countdown tick from the main-thread handler.
        ActivityManager.getInstance().removeActivity(this);
        unregisterReceiver(wxReceiver);
        mPresenter.onDestory();
        mTimeButton.clearTimer();
    }

    @Override
    public void setPhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public void showLoginSuccess() {
    }

    @Override
    public void showSuccess() {
        ToastUtils.show(R.string.login_code_sent);
    }

    @Override
    public void showFailedError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showNoReceiverBtn() {
        // Shows the voice-code link; hideNoReceiverBtn hides it again on the next code request.
        tvVoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoReceiverBtn() {
        tvVoice.setVisibility(View.GONE);
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getNumber() {
        return etCode.getText().toString().trim();
    }

    @Override
    public void setTestBtnEnable(boolean enable) {
        mTimeButton.setEnabled(enable);
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.text_logining));
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    //没有绑定手机号，去绑定
    @Override
    public void thirdLoginReturn(String userInfo) {
        // The "type" and "openid" extras come from the last thirdLogin call; "json" is the user
        // info string passed in.
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.putExtra("type", loginType);
        intent.putExtra("openid", openid);
        intent.putExtra("json", userInfo);
        startActivity(intent);
    }

    @Override
    public void bindPhoneSuccess() {
    }
}
