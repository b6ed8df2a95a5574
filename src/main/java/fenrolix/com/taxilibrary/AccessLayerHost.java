/*
 * Holds the server addresses the library talks to. A single shared instance starts with a fixed
 * default HTTP host. When a host-lookup response arrives through the network callback, it replaces
 * both its HTTP and HTTPS hosts with the returned access server URL, tells observers, saves the
 * response to preferences and sets a flag recording that a host was obtained. Web page URLs are
 * fixed strings built once from two host fields.
 */
package fenrolix.com.taxilibrary;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.bean.AccessTaxiHostBean;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.observer.Notify;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要访问的大平台服务器地址
 */
public class AccessLayerHost extends NetworkCallback<AccessTaxiHostBean> {

    private static final String TAG = "AccessLayerHost";
    public static final String HTTP = "203.0.113.10:8080/http";

    /**
     * Read only when the instance is constructed and when a fetched host is saved; it is part of
     * the preference key, so debug and non-debug results are stored apart.
     */
    private static boolean isDebug = true;

    /**
     * These hosts are not final, but the page URLs below are concatenated once when the class
     * initializes, so reassigning a host later leaves those URLs unchanged.
     */
    public static String WEB_HOST_PASSENGER = "203.0.113.20:8080";
    public static String WEB_HOST_DRIVER = "203.0.113.30:20001";

    /**
     * 乘客端web协议
     */
    public static final String WEB_PASSENGER_AGREEMENT = "http://" + WEB_HOST_PASSENGER + "/dcarePage/agreement.html";
    public static final String WEB_PASSENGER_HELP = "https://" + WEB_HOST_PASSENGER + "/page/Operateflow.html";
    public static final String WEB_PASSENGER_PAYFLOW = "https://" + WEB_HOST_PASSENGER + "/page/Payflow.html";
    public static final String WEB_PASSENGER_COMMENT_PROBLEM = "https://" + WEB_HOST_PASSENGER + "/page/Problem.html";

    /**
     * 司机端web协议
     */
    public static final String WEB_DRIVER_HELP = "https://" + WEB_HOST_DRIVER + "/page/driver.html";
    public static final String WEB_Driver_AGREEMENT = "https://" + WEB_HOST_DRIVER + "/page/agreement.html";

    /**
     * 乘客端充值金额
     */
    public static final String WEB_AGREEMENT_PAY = "https://" + WEB_HOST_PASSENGER + "/page/recharge.html";
    /**
     * 关于你我
     */
    public static final String WEB_ABOUT = "https://" + WEB_HOST_PASSENGER + "/page/about.html";

    /**
     * 优惠券
     */
    public static final String WEB_VOUCHER_EXPLAN = "https://" + WEB_HOST_PASSENGER + "/page/coupon.html";
    /**
     * http链接后台
     */
    private String httpHost;
    /**
     * https链接后台
     */
    private String httpsHost;
    /**
     * 默认https地址
     */
    private String defaultHttpsHost;

    private static AccessLayerHost host;

    /**
     * False until onResponse has handled a host response; setGetHost lets callers reset or force
     * it.
     */
    public boolean isGetHost() {
        return isGetHost;
    }

    public void setGetHost(boolean getHost) {
        isGetHost = getHost;
    }

    /**
     * 是否已经请求到地址
     */
    private boolean isGetHost;

    private AccessLayerHost() {
        setDefault();
    }

    /**
     * Updates the static flag on every call, even once the instance exists; by then it no longer
     * changes httpHost but does change the key used for later saves.
     */
    public static AccessLayerHost getInstance(boolean isDebug) {
        AccessLayerHost.isDebug = isDebug;
        if (host == null) {
            host = new AccessLayerHost();
        }
        return host;
    }

    public static AccessLayerHost getInstance() {
        if (host == null) {
            host = new AccessLayerHost();
        }
        return host;
    }

    /**
     * Both branches set the same HTTP default; httpsHost and defaultHttpsHost stay null until a
     * setter or a response fills them.
     */
    private void setDefault() {
        LogUtil.e(TAG, "isdebug=" + isDebug);
        if (isDebug) {
            setHttpHost(HTTP);
        } else {
            setHttpHost(HTTP);
        }
    }


    @Override
    public void onResponse(AccessTaxiHostBean jsonObjResult, ResponseCommonParamsBean responseCommonParamsBean) {
        // Both hosts take the same URL, so after a response getHttpHost and getHttpsHost return
        // equal values.
        setHttpHost(jsonObjResult.getAccessServer().getUrl());
        setHttpsHost(jsonObjResult.getAccessServer().getUrl());
        // The bean is serialized to JSON text so it can be reparsed with org.json and stamped with
        // a save time.
        onHostGetSuccess(JSON.toJSONString(jsonObjResult));
        // Set only after the hosts are stored and the save attempt has finished.
        isGetHost = true;
    }

    @Override
    public void onErrorNetwork(String s) {

    }

    @Override
    public void onErrorResponse(ResponseCommonParamsBean responseCommonParamsBean) {

    }

    private void onHostGetSuccess(String dataResult) {
        // Observers are told before the result is written to preferences.
        Notify.getInstance().notifyChange("SYSTEM_UPDATE_HOST");
        try {
            JSONObject obj = new JSONObject(dataResult);
            obj.put("lastSaveTime", System.currentTimeMillis());
            // The key ends in the text of the debug flag, for example ACCESS_HOSTtrue, and the
            // stored JSON gains a lastSaveTime field in epoch milliseconds; a JSON error skips the
            // save but keeps the new hosts.
            PreferencesUtils.putString("ACCESS_HOST" + isDebug, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getHttpHost() {
        return httpHost;
    }

    public void setHttpHost(String httpHost) {
        this.httpHost = httpHost;
    }

    public String getHttpsHost() {
        return httpsHost;
    }

    public void setHttpsHost(String httpsHost) {
        this.httpsHost = httpsHost;
    }

    public String getDefaultHttpsHost() {
        return defaultHttpsHost;
    }

    public void setDefaultHttpsHost(String defaultHttpsHost) {
        this.defaultHttpsHost = defaultHttpsHost;
    }
}
