/*
 * Handles email registration and password reset on one screen, chosen by the
 * OtherLoginActivity.TYPE extra, where a missing extra means register. The code button checks the
 * address and asks HttpService to email a code. The submit button checks address, code and
 * password, hashes the password with MD5 and calls changePwdWithEmail or registerWithEmail with
 * one shared callback. The activity adds itself to ActivityManager in init and removes itself in
 * onDestroy, so finishAll can close it with the rest of the flow.
 */
package com.talranex.massage.usercenter.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talranex.massage.R;
import com.talranex.massage.usercenter.TimeButton;
import com.talranex.massage.usercenter.login.OtherLoginActivity;
import com.talranex.massage.util.ActivityManager;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.RegexValidateUtils;
import fenrolix.com.taxilibrary.utils.basic.MD5;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

/**
 * 邮箱注册 / 忘记密码（TYPE：1 忘记密码，2 注册）
 */
public class EditMailActivity extends BaseActivity {
    private EditText etMail;
    private EditText etCode;
    private EditText etPassword;
    private TimeButton mTimeButton;
    /**
     * Holds OtherLoginActivity.TYPE_FORGET or any other value, which is treated as register. It is
     * read once in init and checked again for the submit request and its success toast.
     */
    private int type;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_mail;
    }

    @Override
    protected int getTitleStringId() {
        // Uses the same default as init, so the title and the request chosen in submit always
        // agree.
        return getIntent().getIntExtra(OtherLoginActivity.TYPE, OtherLoginActivity.TYPE_REGISTER) == OtherLoginActivity.TYPE_FORGET
                ? R.string.forget_title : R.string.register_title;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        ActivityManager.getInstance().addActivity(this);
        type = getIntent().getIntExtra(OtherLoginActivity.TYPE, OtherLoginActivity.TYPE_REGISTER);
        etMail = (EditText) findViewById(R.id.et_mail);
        etCode = (EditText) findViewById(R.id.et_mail_code);
        etPassword = (EditText) findViewById(R.id.et_mail_password);
        mTimeButton = (TimeButton) findViewById(R.id.btn_mail_code);

        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = etMail.getText().toString().trim();
                if (!RegexValidateUtils.regexEmail(mail)) {
                    // An invalid address sends no request, so the button's timer is cleared here,
                    // just as in getCode's two failure callbacks.
                    mTimeButton.clearTimer();
                    ToastUtils.show(R.string.mail_number_correct);
                    return;
                }
                getCode(mail);
            }
        });
        findViewById(R.id.btn_mail_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only requests the code. On success a toast confirms it was sent; on either failure
     * mTimeButton's timer is cleared and the server's error text or the network message is shown.
     */
    private void getCode(String mail) {
        HttpService.getInstance().getEmailCode(mail, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                ToastUtils.show(R.string.login_code_sent);
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                mTimeButton.clearTimer();
                ToastUtils.show(params.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String error) {
                mTimeButton.clearTimer();
                ToastUtils.show(R.string.text_err_net);
            }
        });
    }

    private void submit() {
        final String mail = etMail.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Not trimmed, unlike mail and code, so leading and trailing spaces count toward the
        // six-character minimum and go into the hash.
        String password = etPassword.getText().toString();
        if (!RegexValidateUtils.regexEmail(mail)) {
            ToastUtils.show(R.string.mail_number_correct);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.input_verification_code);
            return;
        }
        // Counts chars: "abc12" has length 5 and is rejected, while "abc123" passes.
        if (password.length() < 6) {
            ToastUtils.show(R.string.text_pwd_length_6);
            return;
        }
        showProgressDialog();
        // The server gets only the MD5 digest of the bytes from getBytes() in the platform default
        // charset, never the typed text.
        String passwd = MD5.getMessageDigest(password.getBytes());
        // Shared by both endpoints. Every branch dismisses the progress dialog opened just above.
        // Only success stores the email in DeviceInfo and closes the screen.
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                dismissProgressDialog();
                DeviceInfo.getInstance().setEmail(mail);
                ToastUtils.show(type == OtherLoginActivity.TYPE_FORGET ? R.string.change_pwd_success : R.string.register_success);
                finish();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                dismissProgressDialog();
                ToastUtils.show(params.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String error) {
                dismissProgressDialog();
                ToastUtils.show(R.string.text_err_net);
            }
        };
        if (type == OtherLoginActivity.TYPE_FORGET) {
            HttpService.getInstance().changePwdWithEmail(mail, code, passwd, callback);
        } else {
            HttpService.getInstance().registerWithEmail(mail, code, passwd, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        mTimeButton.clearTimer();
    }
}
