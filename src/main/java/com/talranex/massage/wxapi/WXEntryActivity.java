/*
 * Receives results from the WeChat SDK. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls onResp, and onResp sends one broadcast per response and then
 * finishes. Login results (COMMAND_SENDAUTH) go out as LoginActivity.ACTION_WX_LOGIN and carry
 * "code" only on success. Every other response becomes Action_WX_OK, Action_WX_CANCEL or
 * Action_WX_DENIED, chosen by errCode.
 */
package com.talranex.massage.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talranex.massage.usercenter.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：分享结果广播 Action_WX_OK/CANCEL/DENIED，登录授权结果交给 LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The app's signature permission: its result receivers take broadcasts only from its holders. */
    public static final String PERMISSION_WX_RESULT = "com.talranex.massage.permission.WX_RESULT";
    /**
     * Created in onCreate and reused by onNewIntent for later callbacks.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //不是微信的回调，直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this callback rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent = new Intent(LoginActivity.ACTION_WX_LOGIN);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A failed or cancelled login sends the same action without "code", so the missing
                // extra is what marks failure.
                intent.putExtra("code", ((SendAuth.Resp) resp).code);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            intent = new Intent("Action_WX_OK");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            intent = new Intent("Action_WX_CANCEL");
        } else {
            // Any errCode other than OK and user cancel lands here, including an auth denial.
            intent = new Intent("Action_WX_DENIED");
        }
        // setPackage limits delivery to this app, and the permission argument to sendBroadcast
        // means only receivers holding PERMISSION_WX_RESULT get it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent, PERMISSION_WX_RESULT);
        // Finished after every response, since this activity only passes results on.
        finish();
    }
}
