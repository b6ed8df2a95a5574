/*
 * Builds Protocal request descriptors for the server's endpoints. Each fully built method creates
 * a new Protocal and fills it with a URL, a header map and a JSON body, and most also mark it as a
 * POST. A URL is the scheme, then a host read from the AccessLayerHost singleton, then the
 * endpoint path, so that singleton must hold the right hosts before a method runs. Headers and
 * body both read the static DeviceInfo fields (uid, token, deviceId and others) at the moment of
 * the call. The body is an object holding the token plus a "data" entry whose value is itself JSON
 * text, not a nested object.
 */
package fenrolix.com.taxilibrary.network.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.AccessLayerHost;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.BankcardInfoBean;
import fenrolix.com.taxilibrary.bean.temp.FamilyUserBean;
import fenrolix.com.taxilibrary.bean.temp.RecentlyUploadUserTempsBean;
import fenrolix.com.taxilibrary.bean.temp.ShareUserBean;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state; each method starts from fresh maps and JSON objects. This means two
 * Protocal objects built one after the other never share a header map or a body.
 */
public class ProtocalFactory {
    /**
     * Log tag used by every LogUtil.d call below, so all request-building logs can be filtered
     * together.
     */
    private static final String TAG = "ProtocalFactory";

    private String HOST_HTTP(String op) {
        return "http://" + AccessLayerHost.getInstance().getHttpHost() + op;
    }

    /**
     * Same joining rule as HOST_HTTP, but with the HTTPS scheme and getHttpsHost. It is used for
     * the login, register, password, phone-binding and access-token requests.
     */
    private String HOST_HTTPS(String op) {
        return "https://" + AccessLayerHost.getInstance().getHttpsHost() + op;
    }

    /**
     * 通用头
     * @return
     */
    private Map<String, String> getCommonHeadMap() {
        // Returns a new HashMap on every call. Callers such as updateUserInfo and
        // getUploadImageHeaderMap can therefore overwrite or add entries without affecting any
        // other request's headers.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Encoding", "gzip");
        headerMap.put("Content-Type", "application/json");
        // userId and token are copied from DeviceInfo when this runs. A HashMap accepts null
        // values, so an unset uid or token is kept as a null entry rather than left out.
        headerMap.put("userId", DeviceInfo.uid);
        headerMap.put("token", DeviceInfo.token);
        return headerMap;
    }

    /**
     * 通用数据体
     * @return
     */
    private JSONObject getCommonParamsJSONObject() {
        // Every body starts from this object. Its only key is token, and each caller then adds a
        // data entry, plus userId for a few endpoints.
        JSONObject jsonObjectParams = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key instead of storing
            // null. If DeviceInfo.token is null, the body therefore has no token entry at all.
            jsonObjectParams.put("token", DeviceInfo.token);
        } catch (JSONException e1) {
            // The exception is only printed, and the object is returned either way.
            e1.printStackTrace();
        }
        return jsonObjectParams;
    }

    /***
     * 不写入op，仅保证参数对象非空
     * @param jsonObjectParams
     * @param op
     */
    private JSONObject addOP(JSONObject jsonObjectParams, String op) {
        // Returns the argument itself when it is non-null, and a new empty object otherwise; the
        // op argument is not read. Every caller in this class passes the non-null result of
        // getCommonParamsJSONObject and ignores the return value, so the call leaves the body as
        // it was.
        if (null == jsonObjectParams)
            return new JSONObject();
        return jsonObjectParams;
    }


    /***
     * 上传图片头
     *
     * @return
     */
    private Map<String, String> getUploadImageHeaderMap() {
        // Starts from a fresh common map (gzip, JSON content type, userId, token) and adds device
        // identity fields. The additions stay in this map only.
        Map<String, String> headerMap = getCommonHeadMap();
        headerMap.put("phone", DeviceInfo.phone);
        // Concatenating with "" turns vcode into text whatever its declared type. A null reference
        // would become the four letters null.
        headerMap.put("vcode", DeviceInfo.vcode + "");
        headerMap.put("deviceid", DeviceInfo.deviceId);
        // platform is the header text "1" here. getAD, saveLog and the task methods send platform
        // 2 in the body instead, as an integer in getAD and as the string "2" in the others.
        headerMap.put("platform", "1");
        headerMap.put("Charset", "utf-8");
        headerMap.put("connection", "keep-alive");
        return headerMap;
    }

    /***
     * 获取请求参数字符串
     *
     * @param map
     * @return
     */
    private String toQueryString(Map<String, String> map) {
        // Joins the entries as key=value pairs separated by "&", in the map's iteration order,
        // which a HashMap does not fix. Keys and values are appended as they are, without
        // encoding. For example, {a=1, b=null} gives "a=1&b=" or "b=&a=1".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null key, which a HashMap allows once, would throw NullPointerException at
            // toString.
            String key = entry.getKey().toString();
            String value = "";
            // A null value becomes empty text, so the pair still appears, as "key=".
            if (entry.getValue() != null) {
                value = entry.getValue();
            }
            builder.append(key).append("=").append(value).append("&");
        }
        // Every pair ends with "&", so the last character is removed. An empty map leaves the
        // builder empty, nothing is trimmed, and an empty string is returned.
        int len = builder.length();
        if (len > 0) {
            builder.deleteCharAt(len - 1);
        }
        return builder.toString();
    }

    /***
     * 发送验证码─发送短信验证码 /verifyCode/smsVerify
     *
     * @param phone 申请者手机号 true
     * @return
     */
    public Protocal loginMessageCode(String phone) {
        // Headers are built first but attached only after the body is finished. Building them
        // first is what fixes the uid and token in the header to the values at the start of the
        // call.
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        // addOP returns the same object here, so this line does not change the body; the endpoint
        // path reaches the request only through setHost below.
        addOP(jsonObjectParams, "/verifyCode/smsVerify");
        // The inner object is turned into text before it is stored. For a phone of 123 the body
        // becomes {"token":"t","data":"{\"phone\":\"123\",\"appFlag\":\"1\"}"}, though the key
        // order may differ.
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("phone", phone);
            // appFlag is the string "1" here. update sends the integer 1 and check the integer 2
            // under the same key, which serialize differently: "1" with quotes versus 1 without.
            jsonObjectData.put("appFlag", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            // A JSONException is only printed. The Protocal is still completed and returned,
            // possibly with no data entry, so callers cannot tell from the result that building
            // failed.
            e.printStackTrace();
        }
        // Plain HTTP on the access-layer host. The verification-code requests use HTTP, while
        // login and registration use HOST_HTTPS.
        protocal.setHost(HOST_HTTP("/verifyCode/smsVerify"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        // Marking the request as POST is what makes the JSON body relevant. getBitmapWithUrl and
        // the bodiless builders never call this.
        protocal.setPost(true);
        LogUtil.d(TAG, "获取短信验证码 op=" + "/verifyCode/smsVerify");
        return protocal;
    }
    /***
     * 发送语音验证码/verifyCode/voiceVerify
     *
     * @param phone 申请者手机号 true
     * @return
     */
    public Protocal loginVoiceCode(String phone) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/verifyCode/voiceVerify");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Unlike loginMessageCode, no appFlag is sent; data carries only the phone.
            jsonObjectData.put("phone", phone);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same host rule as the SMS variant; only the path differs.
        protocal.setHost(HOST_HTTP("/verifyCode/voiceVerify"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取语音验证码 op=" + "/verifyCode/voiceVerify");
        return protocal;
    }
    /***
     * 短信验证码登录(短信验证码针对直接登录)/login
     *
     * @param phone 申请者手机号 true
     * @return
     */
    public Protocal loginWithMessage(String phone, String code) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/login");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // phone and code are taken as given; an empty code is sent as empty text, and a null
            // one drops the key.
            jsonObjectData.put("phone", phone);
            jsonObjectData.put("code", code);
            // deviceId comes from the static DeviceInfo, not from a parameter. type is the string
            // "1", the same value registerWithEmail sends, while loginWithQQorWX sends the
            // caller's type.
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            jsonObjectData.put("type", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses HTTPS, like every other request to /login in this class.
        protocal.setHost(HOST_HTTPS("/login"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "短信验证码登录 op=" + "/login");
        return protocal;
    }

    /**
     *qq/微信快捷登录
     * @param openId
     * @param nickname
     * @param sex
     * @param headimgurl
     * @param type
     * @param uninoid
     * @return
     */
    public Protocal loginWithQQorWX(String openId,String nickname,String sex, String headimgurl, String type,String uninoid) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/login");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // type must be non-null, because equals is called on it. The value "2" stores the id
            // under openidqq and any other value stores it under openid, so exactly one of the two
            // keys is present.
            if(type.equals("2"))
            {
                jsonObjectData.put("openidqq", openId);
            }else {
                jsonObjectData.put("openid", openId);
            }

            // Nickname, sex and image URL are sent as the caller gives them. A null string removes
            // its key instead of sending null.
            jsonObjectData.put("nickname", nickname);
            jsonObjectData.put("sex", sex);
            jsonObjectData.put("type", type);
            // The uninoid parameter goes out under the key unionid.
            jsonObjectData.put("unionid", uninoid);
            jsonObjectData.put("headimgurl", headimgurl);
            // The device id is read from DeviceInfo at call time, like in the SMS login.
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes to the same HTTPS /login endpoint as the SMS and email logins; only the data keys
        // tell the requests apart.
        protocal.setHost(HOST_HTTPS("/login"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "短信验证码登录 op=" + "/login");
        return protocal;
    }

    /***
     * 绑定手机/updatephone
     *
     * @return
     */
    public Protocal bindPhone(String phone,String code,String type,String openid) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        // The host is set before the body is built. Both are plain values by this point, so this
        // order gives the same result as the order used elsewhere.
        protocal.setHost(HOST_HTTPS("/updatephone"));
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/updatephone");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("phone", phone);
            jsonObjectData.put("code", code);
            // type is sent as given, and it also chooses the id key in the branch below.
            jsonObjectData.put("type", type);
            // Same rule as loginWithQQorWX: "2" writes openidqq, and anything else writes openid.
            // A null type throws NullPointerException, which the JSONException catch does not
            // handle.
            if(type.equals("2"))
            {
                jsonObjectData.put("openidqq", openid);
            }else {
                jsonObjectData.put("openid", openid);
            }
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "短信验证码登录 op=" + "/login");
        return protocal;
    }


    /***
     * 地址接口/getAccessServer
     *
     * @param phone 申请者手机号 true
     * @return
     */
    public Protocal getHost(String phone) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getAccessServer");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Only the phone is sent in data. The token still comes from DeviceInfo, which may not
            // have been set at this point.
            jsonObjectData.put("phone", phone);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds the URL from getDefaultHttpsHost instead of going through HOST_HTTPS. This
        // request therefore goes to the default host even when getHttpsHost would return a
        // different one.
        protocal.setHost("https://" + AccessLayerHost.getInstance().getDefaultHttpsHost() + "/getAccessServer");
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取接入层服务器 op=" + "/getAccessServer");
        return protocal;
    }


    /***
     * 意见反馈接口/advice
     *
     * @param advice 反馈内容
     * @return
     */
    public Protocal suggest(String advice) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/advice");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The feedback text is stored as given inside the data string.
            jsonObjectData.put("advice", advice);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/advice"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        // Logs the full URL as well as the op, which shows which access-layer host the feedback
        // was sent to.
        LogUtil.d(TAG, "意见反馈 host="+protocal.getHost());
        LogUtil.d(TAG, "意见反馈 op=" + "/advice");
        return protocal;
    }

    /**
     * 更新
     *
     * @param area
     * @return
     */
    public Protocal update(String area) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getLatestVersion");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // vCode comes from DeviceInfo, not from a parameter; area is the only field the caller
            // supplies. appFlag and platform are JSON integers here.
            jsonObjectData.put("vCode", DeviceInfo.vcode);
            jsonObjectData.put("appFlag", 1);
            jsonObjectData.put("platform", 1);
            // A null area removes the key rather than sending null.
            jsonObjectData.put("area", area);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getLatestVersion"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "更新 op=" + "/getLatestVersion");
        return protocal;
    }

    /**
     * 检查是否审核
     *
     * @return
     */
    public Protocal check() {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getSysFlagForAndroid");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Sends the same vCode and platform as update, but with appFlag 2 and no area.
            jsonObjectData.put("vCode", DeviceInfo.vcode);
            jsonObjectData.put("appFlag", 2);
            jsonObjectData.put("platform", 1);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is fixed, and only vCode changes between calls.
        protocal.setHost(HOST_HTTP("/getSysFlagForAndroid"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "检查是否审核 op=" + "/getSysFlagForAndroid");
        return protocal;
    }

    /**
     * 获取图片
     *
     * @return
     */
    public Protocal getBitmapWithUrl(String url) {
        Protocal protocal = new Protocal();
        // Only the URL is set. There are no headers or body, and setPost(true) is never called, so
        // the Protocal keeps whatever its constructor gives it for those.
        protocal.setHost(url);
        return protocal;
    }

    /***
     * 充值下单（空请求）
     *
     * @param phone
     * @param uid
     * @return
     */
    public Protocal rechargeOrderid(String phone, String uid) {
        // The header map is built from DeviceInfo but is never attached to the Protocal.
        Map<String, String> headerMap = getCommonHeadMap();
        // The returned Protocal has no host, headers, body or POST flag set by this method.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 支付宝充值下单（空请求）
     *
     * @param uid
     * @param amount
     * @param payway
     * @param orderid
     * @return
     */
    public Protocal rechargeAlipayOrderid(long uid, int amount, int
            payway, String orderid) {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 微信充值下单（空请求）
     *
     * @param uid
     * @param amount
     * @param payway
     * @param orderid
     * @return
     */
    public Protocal rechargeWechatpayOrderid(long uid, int amount, int
            payway, String orderid) {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 获取银联预下单接口（空请求）
     *
     * @param uid
     * @param testFlag
     * @param payMoney
     * @param mobile
     * @param orderNo
     * @return
     */
    public Protocal rechargeUnionOrderid(long uid, boolean testFlag, int
            payMoney, int mobile, String orderNo) {
        Map<String, String> headerMap = getCommonHeadMap();
        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 申请绑卡（空请求）
     *
     * @param phone
     * @param uid
     * @param dataEntity
     * @param cardNo
     * @param orderno
     * @return
     */
    public Protocal unionPayBind(String phone, long uid, BankcardInfoBean.DataBean dataEntity, String cardNo, String orderno) {
        Map<String, String> headerMap = getCommonHeadMap();
        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 发送短信（空请求）
     *
     * @param phone
     * @param uid
     * @param cardNo
     * @param orderno
     * @return
     */
    public Protocal unionPayMessage(String phone, long uid, String cardNo, String orderno) {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 验证短信验证码，进行充值（空请求）
     *
     * @param phone 申请者手机号 true
     * @param uid   申请者uid true
     * @return
     */
    public Protocal unionPaySpend(String phone, long uid, String cardNo, String amount, String
            cardno, String orderno) {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 解除绑卡（空请求）
     *
     * @param cardNo
     * @return
     */
    public Protocal deleteBindcard(String cardNo) {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 充值查询接口（空请求）
     *
     * @param amount
     * @param orderno
     * @return
     */
    public Protocal unionPayResultQuery(String amount, String orderno) {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 获取可用余额（空请求）
     *
     * @return
     */
    public Protocal balance() {
        Map<String, String> headerMap = getCommonHeadMap();

        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 银行卡列表（空请求）
     *
     * @param page
     * @return
     */
    public Protocal bankcardList(int page) {
        Map<String, String> headerMap = getCommonHeadMap();
        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 抵用券列表（空请求）
     *
     * @param type
     * @param param_no
     * @param param_pagesize
     * @return
     */
    public Protocal voucherList(int type, int param_no, int param_pagesize) {
        Map<String, String> headerMap = getCommonHeadMap();
        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();

        return protocal;
    }

    /***
     * 充值记录列表（空请求）
     *
     * @param param_no
     * @return
     */
    public Protocal rechargeList(int param_no) {
        Map<String, String> headerMap = getCommonHeadMap();
        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /***
     * 获取充值参数接口（空请求）
     *
     * @return
     */
    public Protocal payParam() {
        Map<String, String> headerMap = getCommonHeadMap();
        // Returns a new Protocal on which this method sets nothing.
        Protocal protocal = new Protocal();
        return protocal;
    }

    /**
     * 增加家庭用户/family/add
     *
     * @param
     * @return
     */
    public Protocal tempFamilyUserAdd(FamilyUserBean familyUserBean) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/family/add");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // familyUserBean must be non-null. The first getter call would otherwise throw
            // NullPointerException, which escapes the JSONException catch.
            jsonObjectData.put("nickname", familyUserBean.getNickname());
            jsonObjectData.put("gender", familyUserBean.getGender());
            // The key is spelled brithday, matching the getter; the server-side key must match it
            // exactly.
            jsonObjectData.put("brithday", familyUserBean.getBrithday());
            jsonObjectData.put("stature", familyUserBean.getStature());
            jsonObjectData.put("weight", familyUserBean.getWeight());
            // If an object-returning getter gives null, org.json drops that key from data instead
            // of sending null.
            jsonObjectData.put("relation", familyUserBean.getRelation());
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Add and edit send the same fields to different paths; edit also sends the record id.
        protocal.setHost(HOST_HTTP("/family/add"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "增加家庭用户 op=" + "/family/add");
        return protocal;
    }

    /**
     * 修改家庭用户/family/edit
     *
     * @param
     * @return
     */
    public Protocal tempFamilyUserEdit(FamilyUserBean familyUserBean) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/family/edit");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("nickname", familyUserBean.getNickname());
            jsonObjectData.put("gender", familyUserBean.getGender());
            jsonObjectData.put("brithday", familyUserBean.getBrithday());
            jsonObjectData.put("stature", familyUserBean.getStature());
            jsonObjectData.put("weight", familyUserBean.getWeight());
            jsonObjectData.put("relation", familyUserBean.getRelation());
            // The only field beyond tempFamilyUserAdd; it picks which record the edit applies to.
            jsonObjectData.put("id", familyUserBean.getId());
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/family/edit"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "编辑家庭用户 op=" + "/family/edit");
        return protocal;
    }

    /**
     * 获取家庭用户/family/query
     *
     * @param
     * @return
     */
    public Protocal tempFamilyUserQuery() {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/family/query");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The data string is "{}", so the key is present even though the query has no filters.
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/family/query"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取家庭用户列表 op=" + "/family/query");
        return protocal;
    }

    /**
     * 删除家庭用户/family/delete
     *
     * @param
     * @return
     */
    public Protocal tempFamilyUserDelete(int id) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/family/delete");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The id is sent as a JSON number inside the data string.
            jsonObjectData.put("id", id);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Delete sends only the id, nothing else.
        protocal.setHost(HOST_HTTP("/family/delete"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "删除家庭用户 op=" + "/family/delete");
        return protocal;
    }

    /**
     * 上传温度/temperature/upload
     * data 为数组，每项包含 id 与 temp 数组
     */
    public Protocal tempUpload(ArrayList<RecentlyUploadUserTempsBean> temps) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/temperature/upload");
        // Unlike the other builders, data here is an array, with one object per bean.
        JSONArray jsonArrData = new JSONArray();
        JSONObject jsonObjectData = null;
        JSONArray jsonArrayTemp = null;
        try {
                // temps must be non-null; a null list throws NullPointerException, which the catch
                // below does not handle. An empty list gives a data entry of "[]".
                for (RecentlyUploadUserTempsBean bean : temps) {
                    // A fresh object and array are made for each bean, so the entries never share
                    // state. The outer declarations only keep the variables visible inside the
                    // loop.
                    jsonObjectData = new JSONObject();
                    jsonArrayTemp = new JSONArray();
                    // Each reading is added as a string, keeping exactly the text the bean holds.
                    // A null list from getTemp would throw NullPointerException.
                    for (String temp : bean.getTemp()) {
                        jsonArrayTemp.put(temp);
                    }
                    jsonObjectData.put("temp", jsonArrayTemp);
                    jsonObjectData.put("id", bean.getId());
                    jsonArrData.put(jsonObjectData);
                }
            // The array is stored as text. For example, one bean with temps "36.5" and "37.1" and
            // a numeric id of 3 gives data "[{\"temp\":[\"36.5\",\"37.1\"],\"id\":3}]".
            jsonObjectParams.put("data", jsonArrData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/temperature/upload"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "上传温度 op=" + "/temperature/upload");
        return protocal;
    }

    /**
     * 获取温度/temperature/download
     */
    public Protocal tempDownload(int id, String day) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/temperature/download");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // id is a number; day is text whose format is left to the caller.
            jsonObjectData.put("id", id);
            jsonObjectData.put("day", day);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/temperature/download"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取温度 op=" + "/temperature/download");
        return protocal;
    }


    /**
     * 上传血压/bloodPressure/add
     *
     * @param
     * @return
     */
    public Protocal tempBloodPressureAdd(int id, int systolic, int diastolic, int heartRate) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/bloodPressure/add");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // All four values are ints, so they go out as JSON numbers with no range check here.
            jsonObjectData.put("id", id);
            jsonObjectData.put("systolic", systolic);
            jsonObjectData.put("diastolic", diastolic);
            jsonObjectData.put("heartRate", heartRate);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses plain HTTP, like the other health-record endpoints.
        protocal.setHost(HOST_HTTP("/bloodPressure/add"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "上传血压记录 op=" + "/bloodPressure/add");
        return protocal;
    }

    /**
     * 获取血压列表/bloodPressure/list
     *
     * @param
     * @return
     */
    public Protocal tempBolldPressureList(int id, int no) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/bloodPressure/list");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // pageNo is sent as given, and its starting value is whatever the caller passes.
            jsonObjectData.put("id", id);
            jsonObjectData.put("pageNo", no);
            // type 1 goes with pageNo. tempBooldPressureList sends type 2 with a time range to the
            // same endpoint, so the type field tells the two requests apart.
            jsonObjectData.put("type", 1);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/bloodPressure/list"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取血压记录 op=" + "/bloodPressure/list");
        return protocal;
    }

    /**
     * 获取血压列表/bloodPressure/list
     *
     * @param
     * @return
     */
    public Protocal tempBooldPressureList(int id, String startTime, String endTime) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/bloodPressure/list");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Same endpoint as tempBolldPressureList; the time-range form uses type 2.
            jsonObjectData.put("id", id);
            jsonObjectData.put("startTime", startTime);
            jsonObjectData.put("endTime", endTime);
            // The bounds are passed through as text, with no check of their format or order.
            jsonObjectData.put("type", 2);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/bloodPressure/list"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取血压记录 op=" + "/bloodPressure/list");
        return protocal;
    }

    /**
     * 获取资讯列表/healthInfo
     *
     * @param
     * @return
     */
    public Protocal tempInformationList(int no, int type) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/healthInfo");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // pageNo is sent as given; the type parameter goes under the key classify.
            jsonObjectData.put("pageNo", no);
            jsonObjectData.put("classify", type);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/healthInfo"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "健康资讯列表 op=" + "/healthInfo");
        return protocal;
    }

    /**
     * 获取商品列表/goodsList
     *
     * @param no
     * @return
     */
    public Protocal tempGoodsList(int no) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/goodsList");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("pageNo", no);
            // appType is the string "1", the same value getFind and getUseHelpList send.
            jsonObjectData.put("appType", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/goodsList"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "商品列表 op=" + "/goodsList");
        return protocal;
    }

    /***
     * 增加共享用户
     *
     * @param shareUserBean
     * @return
     */
    public Protocal tempShareUserAdd(ShareUserBean shareUserBean) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/shareUser/add");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // shareUserBean must be non-null; the getter call would otherwise throw
            // NullPointerException.
            jsonObjectData.put("nickname", shareUserBean.getNickNanme());
            // A phone wins when it is non-empty (TextUtils.isEmpty treats null and "" as empty).
            // Otherwise a non-null mail is sent. If neither is present, data holds only the
            // nickname. For example, phone "" and mail "a@b" send only mail.
            if (!TextUtils.isEmpty(shareUserBean.getPhone())) {
                jsonObjectData.put("phone", shareUserBean.getPhone());
            } else if (shareUserBean.getMail() != null) {
                jsonObjectData.put("mail", shareUserBean.getMail());
            }
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/shareUser/add"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "增加共享用户 op=" + "/shareUser/add");
        return protocal;
    }

    /**
     * 编辑共享用户
     *
     * @param
     * @return
     */
    public Protocal tempShareUserEdit(ShareUserBean shareUserBean) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/shareUser/edit");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("nickname", shareUserBean.getNickNanme());
            // Same precedence as tempShareUserAdd: a non-empty phone first, then a non-null mail.
            if (!TextUtils.isEmpty(shareUserBean.getPhone())) {
                jsonObjectData.put("phone", shareUserBean.getPhone());
            } else if (shareUserBean.getMail() != null) {
                jsonObjectData.put("mail", shareUserBean.getMail());
            }
            // The id picks the share record to edit and is added after the contact field.
            jsonObjectData.put("id", shareUserBean.getId());
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/shareUser/edit"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "编辑共享用户 op=" + "/shareUser/edit");
        return protocal;
    }

    /**
     * 获取共享用户列表
     *
     * @param
     * @return
     */
    public Protocal tempShareUserQuery() {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/shareUser/query");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The data string is "{}", so the key is present even though there are no filters.
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/shareUser/query"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取共享用户列表 op=" + "/shareUser/query");
        return protocal;
    }

    /**
     * 删除共享用户
     *
     * @param
     * @return
     */
    public Protocal tempShareUserDelete(int id) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/shareUser/delete");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The id is the only field sent.
            jsonObjectData.put("id", id);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/shareUser/delete"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "删除共享用户 op=" + "/shareUser/delete");
        return protocal;
    }

    /**
     * 发送短信高温提醒/shareUser/sendSms(用户类型为1时传递邮箱，否则传递手机号)
     *
     * @return
     */
    public Protocal tempHighSendSms(float temp) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/shareUser/sendSms");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // A float widens to double here, and org.json rejects NaN and infinities with a
            // JSONException. Such a value is only printed, and the body is sent without data.
            jsonObjectData.put("temp", temp);
            // The contact comes from the current account, not from the share list. An email-type
            // account sends DeviceInfo.email as mail, and any other type sends DeviceInfo.phone.
            if (DeviceInfo.getType() == DeviceInfo.TYPE_EMAIL) {
                jsonObjectData.put("mail", DeviceInfo.email);
            } else {
                jsonObjectData.put("phone", DeviceInfo.phone);
            }
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/shareUser/sendSms"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "发送短信高温提醒 op=" + "/shareUser/sendSms");
        return protocal;
    }

    /**
     * Generic builder for endpoints without a dedicated method. op supplies the URL path, and
     * params is serialized with fastjson's JSON.toJSONString into the data string. For example, a
     * bean with field x=1 gives data "{\"x\":1}".
     */
    public Protocal tempDefault(Object params, String op) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, op);
        try {
            // A null params sends data as an empty string, not "{}", so the key is always present.
            if (params != null)
                jsonObjectParams.put("data", JSON.toJSONString(params));
            else
                jsonObjectParams.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // op is joined directly to the host, so it must start with "/".
        protocal.setHost(HOST_HTTP(op));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "op=" + op);
        return protocal;
    }

    /**
     * Sends one blood-glucose style record to a caller-chosen op path. The parameters map to these
     * keys: id to familyUserId, sugar to glucose, typeHabit to meal, sugarMedicine to medicine and
     * content to backup.
     */
    public Protocal tempRecordAdd(int id, float sugar, int typeHabit, int sugarMedicine, String content, String op) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, op);
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("familyUserId", id);
            // The float goes through put(String,double), so NaN or infinity throws JSONException,
            // and only that is caught.
            jsonObjectData.put("glucose", sugar);
            jsonObjectData.put("meal", typeHabit);
            jsonObjectData.put("medicine", sugarMedicine);
            jsonObjectData.put("backup", content);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same op is used for the URL; as in tempDefault, it must begin with "/".
        protocal.setHost(HOST_HTTP(op));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "op=" + op);
        return protocal;
    }

    /**
     * 获取血糖列表/bloodGlucose/list
     *
     * @param id
     * @param startTime
     * @param endTime
     * @return
     */
    public Protocal tempBloodGlucoseList(int id, String startTime, String endTime) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/bloodGlucose/list");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The member id goes under familyUserId here, whereas the blood-pressure lists use the
            // key id.
            jsonObjectData.put("familyUserId", id);
            jsonObjectData.put("startTime", startTime);
            jsonObjectData.put("endTime", endTime);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/bloodGlucose/list"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取血糖记录 op=" + "/bloodGlucose/list");
        return protocal;
    }

    /**
     * 设置月经周期/menstruation/setCycle
     */
    public Protocal tempMenstruationCycleSet(int duration, int cycle, int lastDay) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/menstruation/setCycle");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("duration", duration);
            jsonObjectData.put("cycle", cycle);
            // All three values are ints and are sent without range checks.
            jsonObjectData.put("lastDay", lastDay);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/menstruation/setCycle"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "发送短信高温提醒 op=" + "/menstruation/setCycle");
        return protocal;
    }


    /***
     * 邮箱获取验证码 /verifyCode/emailVerify
     *
     * @param mail 申请者邮箱 true
     * @return
     */
    public Protocal getEmailCode(String mail) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/verifyCode/emailVerify");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The email address is sent under the key phone.
            jsonObjectData.put("phone", mail);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/verifyCode/emailVerify"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取邮箱验证码 op=" + "/verifyCode/emailVerify");
        return protocal;
    }

    /***
     * 邮箱注册/register
     *
     * @param mail 申请者邮箱 true
     * @return
     */
    public Protocal registerWithEmail(String mail, String code, String password) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/register");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("mail", mail);
            jsonObjectData.put("code", code);
            jsonObjectData.put("password", password);
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            // type is the string "1", as in loginWithMessage.
            jsonObjectData.put("type", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HTTPS, so the password in data travels over the HTTPS host.
        protocal.setHost(HOST_HTTPS("/register"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "注册 op=" + "/register");
        return protocal;
    }

    /***
     * 邮箱登录/login
     *
     * @param email 申请者邮箱 true
     * @return
     */
    public Protocal loginWithEmail(String email, String password) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/login");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Sends no type field, unlike loginWithMessage and registerWithEmail.
            jsonObjectData.put("mail", email);
            jsonObjectData.put("password", password);
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same HTTPS /login endpoint as the other logins, told apart by the mail and password
        // keys.
        protocal.setHost(HOST_HTTPS("/login"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "邮箱登录 op=" + "/login");
        return protocal;
    }

    /**
     * 微盟商城授权token
     *
     * @return
     */
    public Protocal getWeimobAccessToken() {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getBptShopAccessToken");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The body holds only the device id; the user is identified by the headers.
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HTTPS host.
        protocal.setHost(HOST_HTTPS("/getBptShopAccessToken"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取微盟商城token op=" + "/getBptShopAccessToken");
        return protocal;
    }
    /**
     * 微盟商城登录（请求/login）
     *
     * @return
     */
    public Protocal loginWeimob() {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getBptShopAccessToken");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The body is identical to getWeimobAccessToken's; only the URL differs.
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Targets /login on the HTTPS host, so this request reaches the same endpoint as the other
        // logins, with only deviceId in data.
        protocal.setHost(HOST_HTTPS("/login"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取微盟商城token op=" + "/getBptShopAccessToken");
        return protocal;
    }

    /***
     * 邮箱修改密码/changePassword
     *
     * @param mail     申请者邮箱 true
     * @param code     验证码
     * @param password 密码
     * @return
     */
    public Protocal changePwdWithEmail(String mail, String code, String password) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/changePassword");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("mail", mail);
            jsonObjectData.put("code", code);
            jsonObjectData.put("password", password);
            // The device id travels with the mail, code and new password.
            jsonObjectData.put("deviceId", DeviceInfo.deviceId);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HTTPS, like register and login.
        protocal.setHost(HOST_HTTPS("/changePassword"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "邮箱修改密码 op=" + "/changePassword");
        return protocal;
    }

    /**
     * @param deviceToken 设备标识
     * @param platform 平台
     * @return
     */
    public Protocal sendDeviceToken(String deviceToken, int platform) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/bindDeviceToken");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("deviceToken", deviceToken);
            // platform comes from the caller, unlike the fixed values sent by getAD and saveLog.
            jsonObjectData.put("platform", platform);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/bindDeviceToken"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "发送设备token  op=" + "/bindDeviceToken");
        return protocal;
    }

    /***
     * 标记女性管家/femaleHouseKeeper/add
     *
     * @return
     */
    public Protocal sendWomenTag() {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/femaleHouseKeeper/add");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The data string is "{}"; the user is identified only by the token and userId
            // headers.
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/femaleHouseKeeper/add"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "女性管家标志  op=" + "/femaleHouseKeeper/add");
        return protocal;
    }

    /***
     * 上传女性管家基础体温/femaletemperature/save
     *
     * @return
     */
    public Protocal uploadWomenBasetemp(String temp, String date) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/femaletemperature/save");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The date goes under time and the temperature under temperature, both as strings.
            jsonObjectData.put("time", date);
            jsonObjectData.put("temperature", temp);
            // The same uid is also in the userId header; here it is repeated inside data.
            jsonObjectData.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/femaletemperature/save"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "上传女性管家基础体温  op=" + "/femaletemperature/save");
        return protocal;
    }

    /***
     * 获取广告/getAdvertisement
     *
     * @return
     */
    public Protocal getAD(int category) {
        Map<String, String> headerMap = getCommonHeadMap();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getAdvertisement");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // platform is the integer 2, while saveLog and the task methods send the string "2".
            jsonObjectData.put("platform", 2);
            jsonObjectData.put("category", category);
            jsonObjectData.put("userId",DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getAdvertisement"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取广告  op=" + "/getAdvertisement");
        return protocal;
    }

    /***
     * 更新用户信息— 对应字段 /updateUserInfo
     *
     * @return
     */
    public Protocal updateUserInfo(String key, String value) {
        Map<String, String> headerMap = getCommonHeadMap();
        // Replaces the JSON content type from getCommonHeadMap with image/png, even though the
        // body built below is still JSON.
        headerMap.put("Content-Type", "image/png");
        // An empty map is attached with setParamsMap; this method puts nothing into it. The
        // builders below do the same.
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/updateUserInfo");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The caller picks the key. Because id is written next, a key of "id" is overwritten
            // by the uid. For example, ("nickname", "Ann") gives data {"nickname":"Ann","id":uid}.
            // A null key makes org.json throw, and the body then has no data.
            jsonObjectData.put(key, value);
            jsonObjectData.put("id", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/updateUserInfo"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "更新用户信息  op=" + "/updateUserInfo");
        return protocal;
    }
    /**
     * 上传自定义方案/prescription/uploadPrescription
     * @return
     */
    public Protocal uploadDiyProgram(int id) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/uploadPrescription");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Only the id is sent; the paramsMap attached below stays empty.
            jsonObjectData.put("id", id);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/uploadPrescription"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "上传自定义方案  op=" + "/prescription/uploadPrescription");
        return protocal;
    }
    /**
     * 获取所有方案/getAnmoyiAll
     * @return
     */
    public Protocal getAllProgram(String language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getAnmoyiAll");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("language", language);
            jsonObjectParams.put("data", jsonObjectData.toString());
            // userId is placed at the top level of the body, next to token and data, rather than
            // inside the data string.
            jsonObjectParams.put("userId", DeviceInfo.uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getAnmoyiAll"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取所有方案  op=" + "/getAnmoyiAll");
        return protocal;
    }

    /**
     * 获取排行榜/getPaiHangBang
     * @return
     */
    public Protocal getRanking(String language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getPaiHangBang");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("language", language);
             // Unlike getSite, the type value comes from DeviceInfo.getUserType().
             jsonObjectData.put("type", DeviceInfo.getUserType());
            jsonObjectParams.put("data", jsonObjectData.toString());
            jsonObjectParams.put("userId", DeviceInfo.uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getPaiHangBang"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取排行榜  op=" + "/getPaiHangBang");
        return protocal;
    }

    /**
     * 获取部位/getbwzzfadw
     * @return
     */
    public Protocal getSite(String language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getbwzzfadw");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("language", language);
            // Only logs the stored userType; the value is not used in the body.
            LogUtil.d(TAG,"获取usertype "+" op= "+ PreferencesUtils.getString("userType"));
            // type is always the string "1" for this endpoint, whatever userType was logged above.
            jsonObjectData.put("type", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
            jsonObjectParams.put("userId", DeviceInfo.uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getbwzzfadw"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取部位  op=" + "/getbwzzfadw");
        return protocal;
    }
    /**
     * 获取部位分类图片/getzdyfftp
     * @return
     */
    public Protocal getSitePic(String language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getzdyfftp");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("language", language);
            jsonObjectParams.put("data", jsonObjectData.toString());
            // userId goes at the top level, as in getAllProgram.
            jsonObjectParams.put("userId", DeviceInfo.uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getzdyfftp"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取部位分类图片  op=" + "/getzdyfftp");
        return protocal;
    }

    /**
     * 根据部位获取自定义方案/prescription/queryByBuWei
     *xid 部位id
     * @return
     */
    public Protocal getProgramByPos(int xId,int pageNo) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/queryByBuWei");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // xId and pageNo go in data, and userId goes at the top level; the order of these puts
            // does not affect the result.
            jsonObjectData.put("xId", xId);
            jsonObjectData.put("pageNo", pageNo);
            jsonObjectParams.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/queryByBuWei"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取部位对应自定义方案  op=" + "/prescription/queryByBuWei");
        return protocal;
    }
    /**
     * 根据userid获取自定义方案/prescription/queryByUserId
     *id 为当前用户的id
     * @return
     */
    public Protocal getUserDiyProgram() {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/queryByUserId");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The current uid is sent under the key xId, the same key getProgramByPos uses for its
            // first parameter.
            jsonObjectData.put("xId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/queryByUserId"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取自定义方案  op=" + "/prescription/queryByUserId");
        return protocal;
    }



    /**
     * 保存自定义方案/prescription/save
     *
     * @return
     */
    public Protocal saveDiyProgram(String buwei, String name, String content) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/save");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("name", name);
            jsonObjectData.put("content", content);
            // The author is always the current uid from DeviceInfo, not a parameter.
            jsonObjectData.put("createBy", DeviceInfo.uid);
            jsonObjectData.put("buwei", buwei);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/save"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "保存自定义方案  op=" + "/prescription/save");
        return protocal;
    }
    /**
     * 修改自定义方案/prescription/editPrescription
     *id 方案id
     * @return
     */
    public Protocal editDiyProgram(int id, String name, String content) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/editPrescription");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("name", name);
            // The content is sent under contentNew, while saveDiyProgram uses content.
            jsonObjectData.put("contentNew", content);
            jsonObjectData.put("id", id);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/editPrescription"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "修改自定义方案  op=" + "/prescription/editPrescription");
        return protocal;
    }
    /**
     * 删除自定义方案/prescription/deletePrescription
     *id 方案id
     * @return
     */
    public Protocal deleteDiyProgram(int id) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/deletePrescription");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Only the id is sent.
            jsonObjectData.put("id", id);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/deletePrescription"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "删除自定义方案  op=" + "/prescription/deletePrescription");
        return protocal;
    }
    /**
     * 获取精准定位 使用方法/getffanddw
     * @return
     */
    public Protocal getSiteSymptomInfo(int nameFlag,int language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getffanddw");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("nameFlag", nameFlag);
            // language is an int here, whereas getAllProgram, getRanking, getSite and getSitePic
            // send it as a String, so the JSON types differ.
            jsonObjectData.put("language", language);

            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getffanddw"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "精准定位 使用方法  op=" + "/getffanddw");
        return protocal;
    }

    /**
     * 自定义方案使用操作/prescription/countUp
     *fanganId 方案id
     * @return
     */
    public Protocal diyUseAdd(int fanganId) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/prescription/countUp");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("fanganId", fanganId);
            // The current uid is sent inside data along with fanganId.
            jsonObjectData.put("userId", DeviceInfo.uid);

            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/prescription/countUp"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "精准定位 使用方法  op=" + "/prescription/countUp");
        return protocal;
    }

    /**
     * 获取Banner/headPicture/getAll
     *language 语言
     * @return
     */
    public Protocal getBanner(int language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/headPicture/getAll");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // category is fixed at 2; only language comes from the caller.
            jsonObjectData.put("category", 2);
            jsonObjectData.put("language", language);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/headPicture/getAll"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "BANNER  op=" + "/headPicture/getAll");
        return protocal;
    }
    /**
     * 获取发现/healthMenu/getAll
     *
     * @return
     */
    public Protocal getFind() {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/healthMenu/getAll");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // appType is the string "1"; there are no caller parameters.
            jsonObjectData.put("appType", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/healthMenu/getAll"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "发现  op=" + "/healthMenu/getAll");
        return protocal;
    }
    /**
     * 获取使用帮助列表/UsingHelp/queryAll
     *
     * @return
     */
    public Protocal getUseHelpList(int language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/UsingHelp/queryAll");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("language", language);
            // The key is spelled paltform, which is a separate key from platform; its value is the
            // string "2".
            jsonObjectData.put("paltform", "2");
            jsonObjectData.put("appType", "1");
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/UsingHelp/queryAll"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取使用帮助列表  op=" + "/UsingHelp/queryAll");
        return protocal;
    }
    /**
     * 获取按摩仪使用帮助列表/AnmoyiUsingHelp/queryAll
     *
     * @return
     */
    public Protocal getMassageHelpList(int language) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/AnmoyiUsingHelp/queryAll");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // Only language is sent, unlike getUseHelpList, which adds two fixed fields.
            jsonObjectData.put("language", language);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/AnmoyiUsingHelp/queryAll"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取使用帮助列表  op=" + "/AnmoyiUsingHelp/queryAll");
        return protocal;
    }
    /**
     * 统计使用/saveLog
     *
     * @return
     */
    public Protocal saveLog(int category,int nameFlag,int refId, String arvertisData,String name,String citycode) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/saveLog");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("category", category);
            jsonObjectData.put("nameFlag", nameFlag);
            jsonObjectData.put("refId", refId);
            // The arvertisData parameter is sent under the key advertisData.
            jsonObjectData.put("advertisData", arvertisData);
            jsonObjectData.put("name", name);
            jsonObjectData.put("citycode", citycode);
            // platform is the string "2", and userId is added from DeviceInfo after it.
            jsonObjectData.put("platform", "2");
            jsonObjectData.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/saveLog"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "统计使用  op=" + "/saveLog");
        return protocal;
    }
    /**
     * 注销用户/loginout
     *
     *
     * @return
     */
    public Protocal zhuXiaoUser() {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/loginout");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The uid goes in data as well as in the userId header.
            jsonObjectData.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/loginout"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "注销用户  op=" + "/loginout");
        return protocal;
    }
    /**
     * 获取红包任务列表/anmoyiTask/queryAll
     *
     *
     * @return
     */
    public Protocal getRedTaskList() {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/anmoyiTask/queryAll");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // platform is the string "2", as in the other task and red-pack requests.
            jsonObjectData.put("platform", "2");
            jsonObjectData.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/anmoyiTask/queryAll"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取任务列表  op=" + "/anmoyiTask/queryAll");
        return protocal;
    }

    /**
     * 任务完成/anmoyiUserTask/save
     *
     *  taskId 任务编号（参考任务列表）
     * @return
     */
    public Protocal redTaskFinish(String taskId) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/anmoyiUserTask/save");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("platform", "2");
            // The task id is passed through as text.
            jsonObjectData.put("taskId", taskId);
            jsonObjectData.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/anmoyiUserTask/save"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "任务完成  op=" + "/anmoyiUserTask/save");
        return protocal;
    }
    /**
     * 领取红包/sendredpack
     *
     *  taskId 任务编号（参考任务列表）
     * @return
     */
    public Protocal sendRedPack(String taskId) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/sendredpack");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("platform", "2");
            // The body matches redTaskFinish field for field; only the endpoint path differs.
            jsonObjectData.put("taskId", taskId);
            jsonObjectData.put("userId", DeviceInfo.uid);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/sendredpack"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "领取红包  op=" + "/sendredpack");
        return protocal;
    }
    /**
     * 获取跑马灯/getAllRollingWords
     *
     *  无参数
     * @return
     */
    public Protocal getRollingWords() {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/getAllRollingWords");
        JSONObject jsonObjectData = new JSONObject();
        try {
            // The data string is "{}"; the endpoint takes no parameters.
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/getAllRollingWords"));
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "获取跑马灯  op=" + "/getAllRollingWords");
        return protocal;
    }
    /**
     * 检测是否激活/shifoujihuo
     *
     * @return
     */
    public Protocal checkActivate(String activateCode) {
        Map<String, String> headerMap = getCommonHeadMap();
        HashMap<String, String> paramsMap = new HashMap<>();
        Protocal protocal = new Protocal();
        JSONObject jsonObjectParams = getCommonParamsJSONObject();
        addOP(jsonObjectParams, "/shifoujihuo");
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put(" ", activateCode);
            jsonObjectParams.put("data", jsonObjectData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocal.setHost(HOST_HTTP("/shifoujihuo"));
        // As with the other builders, the headers read from DeviceInfo at the start of the call
        // are attached here.
        protocal.setHeaderMap(headerMap);
        protocal.setParamsJson(jsonObjectParams);
        protocal.setParamsMap(paramsMap);
        protocal.setPost(true);
        LogUtil.d(TAG, "检测是否激活  op=" + "/shifoujihuo");
        return protocal;
    }
}
