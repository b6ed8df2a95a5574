/*
 * Parses a server reply whose top-level fields code, messageId, version, platform, op, token and
 * data fill a ResponseCommonParamsBean, then reports the result through the callback given to the
 * constructor. The constructor does all the work at once. handle sends a NetworkCallback or a null
 * callback down the object path, sends a NetworkListCallback down the list path, and does nothing
 * for any other callback type. A negative code goes to onErrorResponse. Otherwise data is turned
 * into an object or list with fastjson using the callback's type, then passed to onResponse. The
 * decoded value and the bean stay in fields, where the getters read them afterwards.
 */
package fenrolix.com.taxilibrary.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.BaseCallBack;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.biz.NetworkListCallback;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json,并转换成相应的解析后的类型
 */

public class HandleResponseJson {

    private static final String TAG = "HandleResponseJson";
    /**
     * Set to the decoded object in the object path, or to the raw data text when no type is given
     * in either path; in every other case it stays null.
     */
    private Object object;
    /**
     * Starts as a default bean so getCommonParams has something to return even when the reply
     * string could not be parsed.
     */
    private ResponseCommonParamsBean params = new ResponseCommonParamsBean();
    private boolean isSuccess;


    /**
     * If the string is not valid JSON, the callback's onErrorNetwork gets the parse error and
     * params keeps its default bean.
     */
    public HandleResponseJson(String jsonStr, BaseCallBack baseCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            handle(jsonObject, baseCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
            if (baseCallBack != null) {
                baseCallBack.onErrorNetwork(e.toString());
            }
        }
    }

    public HandleResponseJson(JSONObject jsonObject, BaseCallBack baseCallBack) {
        handle(jsonObject, baseCallBack);
    }

    /**
     * 解析json，data字段具体是什么类型，需要callback中传入
     */
    private <T> void handleResponseJsonObject(JSONObject jsonObject, NetworkCallback<T> callback) {
        T t = null;
        // Missing fields become 0 or an empty string; a data value that is a nested object arrives
        // here as its JSON text, so fastjson can parse it again below.
        int code = jsonObject.optInt("code");
        int messageId = jsonObject.optInt("messageId");
        int version = jsonObject.optInt("version");
        int platform = jsonObject.optInt("platform");
        String op = jsonObject.optString("op");
        String token = jsonObject.optString("token");
        String data = jsonObject.optString("data");


        if (code < 0) {
            params = new ResponseCommonParamsBean(messageId, version, platform, op, code, token, data);
            if (callback != null) {
                callback.onErrorResponse(params);
            }
        } else {
            params = new ResponseCommonParamsBean(messageId, version, platform, op, code, token, data);

            // && binds tighter than ||, so empty data returns early only when there is no type.
            // For example, data "" with a typed callback falls through: the log step fails
            // quietly, decoding is skipped, and onResponse gets the still-null object.
            if (TextUtils.isEmpty(data) && (callback == null || callback.getType() == null) || "{}".equals(data) || "null".equals(data) || "ok".equals(data)) {
                if (callback != null) {
                    callback.onResponse(t, params);
                }
                return;
            } else {
                // 打印完整json
                try {
                    JSONObject dataJson = new JSONObject(data);
                    // Copies the reply and swaps the data text for the parsed object so the log
                    // shows nested JSON rather than an escaped string; data that is not a JSON
                    // object only skips the log.
                    JSONObject logJson = new JSONObject(jsonObject.toString());
                    logJson.put("data", dataJson);

                    LogUtil.e(TAG,"showjson = " + logJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                if (callback != null && callback.getType() != null) {
                    try {
                        // If parsing fails, onErrorNetwork gets the error, as for a reply that is
                        // not JSON, and onResponse is not called.
                        t = JSON.parseObject(data, callback.getType());
                        object = t;
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onErrorNetwork(e.toString());
                        return;
                    }
                } else {
                    //未指定类型时直接保存原始字符串
                    object = data;
                }
            }
            if (callback != null) {
                // Unchecked cast: when the callback gives no type, T receives the raw String.
                callback.onResponse((T) object, params);
            }
        }

    }

    /**
     * 解析json，data字段具体是什么类型，需要callback中传入
     */
    private <T> void handleResponseJsonArray(JSONObject jsonObject, NetworkListCallback<T> callback) {
        List<T> list = null;
        int code = jsonObject.optInt("code");
        int messageId = jsonObject.optInt("messageId");
        int version = jsonObject.optInt("version");
        int platform = jsonObject.optInt("platform");
        String op = jsonObject.optString("op");
        String token = jsonObject.optString("token");
        String data = jsonObject.optString("data");
        if (code < 0) {
            params = new ResponseCommonParamsBean(messageId, version, platform, op, code, token, data);
            callback.onErrorResponse(params);
        } else {
            params = new ResponseCommonParamsBean(messageId, version, platform, op, code, token, data);

            // An empty or placeholder data value yields an empty list rather than null.
            if (TextUtils.isEmpty(data) || "[]".equals(data) || "null".equals(data) || "ok".equals(data)) {
                callback.onResponse(new ArrayList<T>(), params);
                return;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(data);

                JSONObject logJson = new JSONObject(jsonObject.toString());
                logJson.put("data", jsonArray);

                LogUtil.e(TAG,"showjson = " + logJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
                callback.onErrorNetwork(e.toString());
                return;
            }

            list = new ArrayList<T>();
            if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                // Data that is not a JSON array has already gone to onErrorNetwork; elements
                // that do not fit the type go there below.
                if (jsonArray == null || "[]".equals(data) || jsonArray.length() <= 0) {
                } else if (callback.getType() != null) {
                    try {
                        // For example, data holding two JSON objects and a typed callback yields a
                        // two-element list of that type.
                        list = JSON.parseArray(data, (Class<T>) callback.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onErrorNetwork(e.toString());
                        return;
                    }
                } else {
                    //未指定类型时直接保存原始字符串
                    object = data;
                    // Without a type, the list holds one element, the whole data text, not one
                    // entry per array item.
                    list.add((T) data);
                }
            }

            callback.onResponse(list, params);
        }

    }

    private void handle(JSONObject jsonObject, BaseCallBack baseCallBack) {
        if (baseCallBack != null) {
            if (baseCallBack instanceof NetworkCallback) {
                handleResponseJsonObject(jsonObject, (NetworkCallback<?>) baseCallBack);
            } else if (baseCallBack instanceof NetworkListCallback) {
                handleResponseJsonArray(jsonObject, (NetworkListCallback<?>) baseCallBack);
            }

        } else {
            // A null callback still takes the object path, so getObject and getCommonParams get
            // filled; that handler skips every callback call when the callback is null.
            handleResponseJsonObject(jsonObject, (NetworkCallback<?>) baseCallBack);
        }

    }

    public Object getObject() {
        return object;
    }

    public ResponseCommonParamsBean getCommonParams() {
        return params;
    }

    public boolean isSuccess() {
        // Only a positive code counts here; a code of 0 does not go to onErrorResponse in the
        // handlers, yet it makes this return false.
        return params.getCode() > 0;
    }
}
