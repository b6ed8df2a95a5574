/*
 * Registers the app with WeChat on every broadcast this receiver gets, ignoring the intent and
 * building an API handle from the given context.
 */
package com.talranex.massage.util.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册分享接口
 * AppRegister class
 * 微信分享
 */
public class AppRegister extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

    // 将该app注册到微信
    msgApi.registerApp("YOUR_WECHAT_APP_ID");

  }
}
