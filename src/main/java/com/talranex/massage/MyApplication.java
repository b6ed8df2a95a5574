/*
 * Sets up process-wide state when the application starts: a language code from the default locale,
 * the HTTP and HTTPS server hosts, WeChat API registration and an event bus subscription. Other
 * code reads the static fields directly. onMassageEvent keeps the massaging flag in step with
 * timer events, so isMassagaRun reports the state set by the latest time or end event received.
 */
package com.talranex.massage;

import android.content.Context;

import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;
import com.talranex.massage.util.eventbus.EventType;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.BaseApplication;
import fenrolix.com.taxilibrary.bean.MyLocation;

/**
 * 应用入口：服务器地址、语言、微信注册，以及全局状态
 */
public class MyApplication extends BaseApplication {
    /**
     * 语言：1 简体中文(zh-CN)，2 繁体(zh-TW、zh-HK)，3 其他
     */
    public static int language;
    /**
     * 当前位置，未定位时为 null
     */
    public static MyLocation myLocation;
    /**
     * Set in onCreate. getmContext returns null until then.
     */
    private static MyApplication myApplication;
    /**
     * 是否已选好按摩方案（选好后直接进入按摩页）
     */
    private static boolean isSelected;
    /**
     * 是否正在按摩：计时中为 true，收到结束事件为 false
     */
    private static volatile boolean massagaRun;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // Builds a tag such as "zh-CN". A locale with an empty country gives "zh-", which matches
        // neither branch and so yields 3.
        String lan = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        if (lan.equals("zh-CN")) {
            language = 1;
        } else if (lan.equals("zh-TW") || lan.equals("zh-HK")) {
            language = 2;
        } else {
            language = 3;
        }
        // Application.onCreate runs before any activity, so both hosts are in place before screens
        // start making requests.
        AccessLayerHost.getInstance().setHttpHost(getString(R.string.server_http_host));
        AccessLayerHost.getInstance().setHttpsHost(getString(R.string.server_https_host));
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
        // Needed so onMassageEvent receives TYPE_MASSAGER_TIME and TYPE_MASSAGER_END events.
        EventBusUtil.register(this);
    }

    public static Context getmContext() {
        return myApplication;
    }

    public static boolean isSelected() {
        return isSelected;
    }

    public static void setIsSelected(boolean isSelected) {
        MyApplication.isSelected = isSelected;
    }

    public static boolean isMassagaRun() {
        return massagaRun;
    }

    @Subscribe
    public void onMassageEvent(EventBusEvent event) {
        if (event.getCode() == EventType.TYPE_MASSAGER_TIME) {
            massagaRun = true;
        } else if (event.getCode() == EventType.TYPE_MASSAGER_END) {
            massagaRun = false;
        }
    }

    /**
     * 定位回调（未接入定位 SDK）
     */
    public class MyLocationListener {

    }
}
