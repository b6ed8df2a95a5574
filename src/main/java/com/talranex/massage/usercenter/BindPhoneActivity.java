/*
 * Binds a phone number to a third-party login, using the "type", "openid" and "json" intent
 * extras. Text watchers keep the trimmed phone and code and enable the bind button only when both
 * are non-empty. The send-code button checks the number first and then asks LoginPresenter for a
 * code. The bind button passes phone, code, type and openid to the presenter. On success,
 * bindPhoneSuccess saves the "user" object from the json extra as login info and finishes. The
 * other IloginView callbacks do nothing here.
 */
package com.talranex.massage.usercenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.talranex.massage.R;
import com.talranex.massage.usercenter.login.IloginView;
import com.talranex.massage.usercenter.login.LoginPresenter;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONObject;

/**
 * Function:绑定手机号码
 *
 */
public class BindPhoneActivity extends BaseActivity implements IloginView {
    private EditText etPhone;//输入手机框
    private EditText etCode;//输入验证码
    private Button btnBind;//绑定提交
    private String phone;
    private String code;
    private LoginPresenter mPresenter;
    private TimeButton mTimeButton;
    private String openid;
    private String type;
    private String json;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.bind_phone;
    }


    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        // Views must exist before listeners are attached. mPresenter is only read inside the click
        // listeners, so assigning it after them still comes before any click.
        initView();
        initListener();
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        json = getIntent().getStringExtra("json");
        mPresenter = new LoginPresenter(this, this);
        mPresenter.onCreate();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etCode = (EditText) findViewById(R.id.et_login_testnumber);
        btnBind = (Button) findViewById(R.id.btn_login_start);
        mTimeButton = (TimeButton) findViewById(R.id.btn_login_test);
    }

    private void initListener() {
        //监听手机输入框输入
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString().trim();
                // phone and code start as null, and TextUtils.isEmpty treats null as empty, so the
                // button stays disabled until both fields hold non-blank text.
                btnBind.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));

            }
        });
        //监听验证码输入框输入
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                code = editable.toString().trim();
                btnBind.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
            }
        });

        //发送验证码
        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts exactly 11 digits where the first is 1 and the second is 3 to 9. For
                // example, "13812345678" passes but "12812345678" and "1381234567" fail. Null
                // means the field was never edited.
                if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) {
                    // On a rejected number, the button's label and timer are reset and no code is
                    // requested.
                    mTimeButton.setText(getResources().getString(R.string.send_verification_code));
                    mTimeButton.clearTimer();
                    Snackbar.make(mTimeButton, getResources().getString(R.string.phone_number_correct),
                            Snackbar.LENGTH_LONG).show();
                    return;
                }
                mTimeButton.requestFocus();
                mPresenter.getMessageCode();
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPhone and getNumber return the same trimmed fields the watchers fill, so
                // these checks mirror the button's enabled state.
                String enteredPhone = getPhone();
                if (TextUtils.isEmpty(enteredPhone)) {
                    ToastUtils.show(R.string.phone_number_correct);
                    return;
                }
                String number = getNumber();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.show(R.string.input_verification_code);
                    return;
                }
                mPresenter.bindPhone(phone, code, type, openid);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
        mTimeButton.clearTimer();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getNumber() {
        return code;
    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public void setTestBtnEnable(boolean enable) {

    }


    @Override
    public void showNoReceiverBtn() {

    }

    @Override
    public void hideNoReceiverBtn() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showFailedError(String msg) {

    }

    @Override
    public void showLoginSuccess() {
    }

    /**
     * Login info comes from the json extra, not from the bind reply. If the extra is missing,
     * malformed or has no "user" object, the exception is printed and the activity still finishes
     * without saving.
     */
    @Override
    public void bindPhoneSuccess() {
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject data = jsonObject.getJSONObject("user");
            mPresenter.saveLoginInfo(jsonObject, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void thirdLoginReturn(String jsonData) {

    }
}
