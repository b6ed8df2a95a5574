/*
 * Mutable settings for one request, filled through setters; only paramsMap and timeout start with
 * values, while host, headers and the JSON body begin null and both flags begin false.
 */
package fenrolix.com.taxilibrary.network.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一次请求的协议内容：地址、请求头、参数、请求方式和超时
 */
public class Protocal {
    private String host;
    /**
     * Null until set, not an empty map, so readers check before iterating.
     */
    private Map<String, String> headerMap;
    private JSONObject paramsJson;
    /**
     * 默认空表，POST请求时会遍历打印
     */
    private Map<String, String> paramsMap = new HashMap<>();
    private boolean post;
    private boolean reTry;
    /**
     * 超时，毫秒
     */
    private int timeout = 20 * 1000;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public JSONObject getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(JSONObject paramsJson) {
        this.paramsJson = paramsJson;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    /**
     * Replaces the default map outright rather than merging into it; a null argument removes it.
     */
    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setReTry(boolean reTry) {
        this.reTry = reTry;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
