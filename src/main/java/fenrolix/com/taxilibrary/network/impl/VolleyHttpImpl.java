/*
 * Sends HTTP requests described by a Protocal and hands the results to callbacks. Most calls build
 * a Volley request that attaches the Protocal's headers and, for POST, its form params or JSON
 * body. When Content-Encoding says gzip, the body is inflated. Each of these requests then goes
 * through startVolley, which sets a no-retry timeout and the registered tag before adding it to
 * the shared queue. Image download and upload run Apache HttpClient or HttpURLConnection inside an
 * AsyncTask and post their outcomes through the main-thread handler. A tag given to registerTag is
 * applied to every later request that passes through startVolley, so cancel with the same tag can
 * drop those requests.
 */
package fenrolix.com.taxilibrary.network.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import fenrolix.com.taxilibrary.BaseApplication;
import fenrolix.com.taxilibrary.network.HandleResponseJson;

import fenrolix.com.taxilibrary.network.biz.BaseCallBack;
import fenrolix.com.taxilibrary.network.biz.HttpInterface;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.network.http.Protocal;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpInterface on a Volley queue taken from BaseApplication. A few paths use Apache
 * HttpClient or HttpURLConnection on an AsyncTask. Volley listeners run on the main thread.
 * Callbacks fired from the AsyncTask paths go through mHandler to the main thread too.
 */
public class VolleyHttpImpl implements HttpInterface {
    public static final String TAG = "VolleyHttpImpl";
    /**
     * Filled lazily by queue(). It stays null until the first Volley request is queued, which is
     * why cancel checks it before use.
     */
    private RequestQueue mQueue;
    public Application mContext;
    /**
     * Bound to the main looper, so Runnables posted from AsyncTask worker threads run on the UI
     * thread.
     */
    private Handler mHandler;
    /**
     * Set by registerTag and read only by startVolley, which stamps it on each request it queues
     * afterwards. Null leaves requests untagged. getRep and the AsyncTask paths never carry it.
     */
    private Object tag; 

    /**
     * The Application is kept for queue(), which casts it on first use. The handler is created
     * here so it exists before any worker thread posts to it.
     */
    public VolleyHttpImpl(Application context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts only when isSuc is true and callBack is non-null. With isSuc false nothing is
     * delivered at all. On the main thread, HandleResponseJson is then constructed with the JSON
     * and the callback.
     */
    private void sendMessageCallback(final BaseCallBack callBack, final boolean isSuc,
            final JSONObject jsonObject) {
        if (callBack == null) {
            return;
        }
        if (isSuc) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        new HandleResponseJson(jsonObject, callBack);
                    }
                }
            });
        }
    }

    /** Delivers a bitmap, or the error when it is not null, on the main thread. */
    private void postBitmap(final HttpService.HttpCallBack<Bitmap> callBack, final Bitmap bitmap,
            final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error always selects onResponse, so a bitmap that failed to decode still
                // arrives there as null.
                if (error == null) {
                    callBack.onResponse(bitmap);
                } else {
                    callBack.onErrorResponse(error);
                }
            }
        });
    }

    @Override
    public void getString(final Protocal mProtocal, final HttpService.HttpCallBack<JSONObject> callBack) {
        // Captured as a final local so the anonymous getParams override can read it later, when
        // Volley builds the request body.
        final boolean isPost = mProtocal.isPost();
        int method = mProtocal.isPost() ? Request.Method.POST : Request.Method.GET;
        String host = mProtocal.getHost();
        StringRequest stringRequest = new StringRequest(method, host, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that is not a JSON object is not reported as an error. The JSONException
                // is only printed and callBack.onResponse receives null. For example, a body of
                // "OK" yields onResponse(null).
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.onResponse(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the VolleyError's toString, its class name plus message, reaches the
                // callback. The status code and error body are not passed on.
                callBack.onErrorResponse(error.toString());
            }
        }) {
            // The Protocal headers replace Volley's defaults only when the map has at least one
            // entry. A null or empty map falls back to super.getHeaders(). Every Volley request
            // here that sends headers repeats this same override.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = mProtocal.getHeaderMap();
                if (headerMap == null) {
                    return super.getHeaders();
                } else {
                    if (!headerMap.entrySet().iterator().hasNext()) {
                        return super.getHeaders();
                    } else {
                        return headerMap;
                    }
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes the getParams map into the body for POST. For GET the
                // superclass result is kept, so no parameters are sent beyond those already in the
                // host URL.
                if (!isPost)
                    return super.getParams();
                else
                    return mProtocal.getParamsMap();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Gzip bodies are inflated and read as UTF-8 by getStringFromGZIP, which drops
                // line breaks. Other bodies use StringRequest's own parsing, which takes the
                // charset from the Content-Type header.
                if (isNeedGzip(response)) {
                    try {
                        return Response.success(getStringFromGZIP(response.data),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A corrupt gzip stream becomes a ParseError, which Volley routes to the
                        // error listener above.
                        return Response.error(new ParseError(e));
                    }
                } else {
                    return super.parseNetworkResponse(response);
                }
            }

        };
        // Nothing is sent before this call. startVolley logs the request, sets its timeout and
        // tag, then queues it.
        startVolley(mProtocal, stringRequest);
    }

    @Override
    public void getJsonObject(final Protocal mProtocal, final HttpService.HttpCallBack<JSONObject> callBack) {
        final boolean isPost = mProtocal.isPost();
        int method = mProtocal.isPost() ? Request.Method.POST : Request.Method.GET;
        String host = mProtocal.getHost();
        // POST sends getParamsJson as the JSON body. GET passes null, so no body is written.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, host,
                isPost ? mProtocal.getParamsJson() : null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callBack.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d(TAG, error.toString());
                        callBack.onErrorResponse(error.toString());
                    }
                }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = mProtocal.getHeaderMap();
                if (headerMap == null) {
                    return super.getHeaders();
                } else {
                    if (!headerMap.entrySet().iterator().hasNext()) {
                        return super.getHeaders();
                    } else {
                        return headerMap;
                    }

                }
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same gzip handling as getString, but the inflated text is also parsed here on
                // Volley's network thread. Invalid JSON therefore becomes a ParseError and reaches
                // the error listener instead of a null result.
                if (isNeedGzip(response)) {
                    LogUtil.d(TAG, "need gzip");
                    try {
                        String result = getStringFromGZIP(response.data);
                        LogUtil.i(TAG, "result: " + result);
                        return Response.success(new JSONObject(result),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                } else {
                    return super.parseNetworkResponse(response);
                }
            }
        };
        startVolley(mProtocal, jsonObjectRequest);
    }

    /**
     * Unlike getJsonObject, a successful reply goes to HandleResponseJson together with callBack,
     * and a network failure goes to onErrorNetwork. A null callBack makes both outcomes silent.
     */
    @Override
    public <T> void getObject(final Protocal mProtocal, final BaseCallBack callBack) {
        final boolean isPost = mProtocal.isPost();
        int method = mProtocal.isPost() ? Request.Method.POST : Request.Method.GET;
        String host = mProtocal.getHost();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, host,
                isPost ? mProtocal.getParamsJson() : null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e(TAG, "onResponse=" + response.toString());
                        if (callBack != null) {
                            new HandleResponseJson(response, callBack);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d(TAG, error.toString());
                        Log.e("volley  ", error.toString());
                        if (callBack != null) {
                            callBack.onErrorNetwork(error.toString());
                        }
                    }
                }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = mProtocal.getHeaderMap();
                if (headerMap == null) {
                    return super.getHeaders();
                } else {
                    if (!headerMap.entrySet().iterator().hasNext()) {
                        return super.getHeaders();
                    } else {
                        return headerMap;
                    }
                }
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Any failure while inflating or parsing becomes a ParseError, so a bad gzip or
                // non-JSON reply reaches onErrorNetwork rather than HandleResponseJson.
                if (isNeedGzip(response)) {
                    LogUtil.d(TAG, "need gzip");
                    try {
                        String result = getStringFromGZIP(response.data);
                        LogUtil.i(TAG, "result: " + result);
                        return Response.success(new JSONObject(result),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                } else {
                    return super.parseNetworkResponse(response);
                }
            }
        };
        startVolley(mProtocal, jsonObjectRequest);
    }

    @Override
    public void cancel(Object tag) {
        // Cancels every queued or running request whose tag equals tag. mQueue is only set once a
        // request has taken it through queue(); before that no request is queued.
        if (mQueue != null) {
            mQueue.cancelAll(tag);
        }
    }

    @Override
    public void registerTag(Object tag) {
        // Only requests queued after this call pick up the tag. Requests already queued keep the
        // tag they had. Passing null stops tagging later requests.
        this.tag = tag;
    }

    @Override
    public void getImageBitmap(final Protocal mProtocal,
            final HttpService.HttpCallBack<Bitmap> callBack) {
        String host = mProtocal.getHost();
        // A maxWidth and maxHeight of 0 tell Volley not to scale the image. ARGB_8888 uses four
        // bytes per pixel, so a 1000x1000 image takes about 4 MB.
        ImageRequest imageRequest = new ImageRequest(host, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                callBack.onResponse(response);
            }
        }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onErrorResponse(error.toString());
                    }
                }) {
            // Unlike the sized overload below, this request sends the Protocal's headers.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = mProtocal.getHeaderMap();
                if (headerMap == null) {
                    return super.getHeaders();
                } else {
                    if (!headerMap.entrySet().iterator().hasNext()) {
                        return super.getHeaders();
                    } else {
                        return headerMap;
                    }

                }
            }
        };
        startVolley(mProtocal, imageRequest);
    }

    /**
     * 获取网络文本
     * 
     * @param url 请求地址
     */
    @Override
    public void getRep(String url, final NetworkCallback callback) {

        // This path bypasses startVolley. It gets no timeout or retry policy from a Protocal, no
        // tag, and no headers. It takes the queue through queue(), as startVolley does.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // parseNetworkResponse below decodes the body as ISO-8859-1, whatever
                            // charset the response names. Re-encoding as ISO-8859-1 restores the
                            // original bytes one to one, and those bytes are then read as UTF-8.
                            // For example, the bytes E4 B8 AD arrive as three Latin-1 characters
                            // and come back out as one Chinese character.
                            String res = new String(s.getBytes("ISO-8859-1"), "UTF-8");
                            callback.onResponse(res, null);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callback.onErrorResponse(null);
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, "ISO-8859-1"),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        queue().add(stringRequest);
    }

    /**
     * 按给定的最大宽高加载图片
     * 
     * @param maxWidth 最大宽度，0表示不限制
     * @param maxHeight 最大高度，0表示不限制
     */
    @Override
    public void getImageBitmap(final Protocal protocal, final int maxWidth, final int maxHeight,
            final HttpService.HttpCallBack<Bitmap> callBack) {
        String host = protocal.getHost();
        // Volley shrinks the decoded image to fit within maxWidth by maxHeight, keeping its aspect
        // ratio under FIT_CENTER. For example, a 2000x1000 image with both limits at 500 comes
        // back about 500x250. No getHeaders override is given, so the Protocal's headers are not
        // sent. startVolley still applies the timeout and tag.
        ImageRequest imageRequest = new ImageRequest(host, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                callBack.onResponse(response);
            }
        }, maxWidth, maxHeight, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onErrorResponse(error.toString());
                    }
                });
        startVolley(protocal, imageRequest);

    }

    @Override
    public void downloadImage(final Protocal mProtocal, final HttpService.HttpCallBack<Bitmap> callback) {
        // The AsyncTask's own result is only logged. The bitmap or error reaches callback through
        // postBitmap, from inside doInBackground.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                return downloadImage();

            }

            @Override
            protected void onPostExecute(String result) {
                LogUtil.i(TAG, "onPostExecute result: " + result);
            }

            private String downloadImage() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    LogUtil.e(TAG, mProtocal.getHost());
                    // Sent as a POST with an empty multipart body. Only the Protocal's headers go
                    // with it; its params do not.
                    HttpPost httpPost = new HttpPost(mProtocal.getHost());
                    MultipartEntity multipartEntity = new MultipartEntity();
                    httpPost.setEntity(multipartEntity);
                    Map<String, String> map = mProtocal.getHeaderMap();
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        httpPost.addHeader(key, map.get(key));
                        LogUtil.e(key, ":" + map.get(key));
                    }
                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();
                    LogUtil.e(TAG, "StatusCode:" + statusCode);
                    // Only status 200 is decoded. Any other status, or an IOException, goes to
                    // onErrorResponse. When the bytes are not an image, decodeByteArray returns
                    // null and that null is passed on.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        byte[] bres = EntityUtils.toByteArray(response.getEntity());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bres, 0, bres.length);
                        // Posted from the AsyncTask worker thread to the main thread.
                        postBitmap(callback, bitmap, null);
                    } else {
                        postBitmap(callback, null, "图片下载失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    postBitmap(callback, null, e.toString());
                } finally {
                    // Releases the connection, whether or not its body was read.
                    httpClient.getConnectionManager().shutdown();
                }
                // This empty string is only what onPostExecute logs.
                return "";
            }
        }.execute("");
    }

    @Override
    public void getBitmap(final Protocal mProtocal, final HttpService.HttpCallBack<Bitmap> callback) {
        // Same shape as downloadImage, but it uses HttpURLConnection and sends the Protocal's
        // params JSON as the POST body.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                return downloadImage();

            }

            @Override
            protected void onPostExecute(String result) {
                LogUtil.i(TAG, "onPostExecute result: " + result);
            }

            private String downloadImage() {
                try {
                    // The host string is the full URL. Request properties, the method and doOutput
                    // must all be set before connect(), because HttpURLConnection rejects these
                    // changes once connected.
                    URL url = new URL(mProtocal.getHost());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    Map<String, String> map = mProtocal.getHeaderMap();
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        conn.setRequestProperty(key, map.get(key));
                        LogUtil.e(TAG, key + ":" + map.get(key));
                    }
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream out = conn.getOutputStream();
                    // The JSON text is encoded with the platform default charset, which is UTF-8
                    // on Android. No Content-Type is set here, so any that the server expects has
                    // to come from the Protocal headers.
                    byte[] body = mProtocal.getParamsJson().toString().getBytes();
                    out.write(body);
                    out.flush();
                    out.close();
                    // getResponseCode is read here and again below. HttpURLConnection caches the
                    // code, so the second call does not contact the server again.
                    LogUtil.e(TAG, conn.getResponseCode() + "=================");
                    // Success and failure, including the exceptions caught below, are posted to
                    // the main thread.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 读取返回的图片数据
                        InputStream is = conn.getInputStream();
                        // The whole body is read into memory before decoding. When the bytes are
                        // not an image, the null bitmap is still delivered as a success.
                        Bitmap bitmap = getBitmap(is);
                        is.close();
                        postBitmap(callback, bitmap, null);
                    } else {
                        postBitmap(callback, null, "图片下载失败");
                    }
                    conn.disconnect();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    postBitmap(callback, null, e.toString());
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    postBitmap(callback, null, e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    postBitmap(callback, null, e.toString());
                }
                return "";
            }
        }.execute("");
    }

    @Override
    public void uploadImage(final Protocal mProtocal, final File file, final BaseCallBack callback) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Runs the private uploadImage below, which hands the reply to the callback on the
                // main thread. The response text is also logged in onPostExecute.
                return uploadImage();

            }

            @Override
            protected void onPostExecute(String result) {
                LogUtil.e("url:", mProtocal.getHost());
                LogUtil.e("ParamsJson:", mProtocal.getParamsJson().toString());
                LogUtil.i(TAG, "onPostExecute result: " + result);
            }

            private String uploadImage() {
                // A missing file returns null before any request is made, and no callback is
                // invoked.
                if (!file.exists()) {
                    LogUtil.i(TAG, "file not exists");
                    Log.e(TAG, "file not exists");
                    return null;
                }
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // The parsed object is not kept. The only effect of this step is that the
                    // upload is abandoned, with no request and no callback, when the params JSON
                    // lacks a "data" value holding JSON object text. For example, a missing "data"
                    // gives optString the empty string, whose parse throws JSONException.
                    new JSONObject(mProtocal.getParamsJson().optString("data"));
                    HttpPost httpPost = new HttpPost(mProtocal.getHost());
                    FileBody bin = new FileBody(file);
                    MultipartEntity multipartEntity = new MultipartEntity();
                    // The file goes under the part name multipartFile. Each params-map entry then
                    // follows as a UTF-8 text part named by its key.
                    multipartEntity.addPart("multipartFile", bin);
                    Map<String, String> data = mProtocal.getParamsMap();
                    if (data != null) {
                        Set<String> keySet = data.keySet();
                        for (String key : keySet) {
                            LogUtil.e(TAG, key + ":" + data.get(key));
                            multipartEntity.addPart(key, new StringBody(data.get(key),
                                    Charset.forName("UTF-8")));
                        }
                    }
                    httpPost.setEntity(multipartEntity);
                    Map<String, String> map = mProtocal.getHeaderMap();
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        httpPost.addHeader(key, map.get(key));
                    }

                    HeaderIterator iterator = httpPost.headerIterator();
                    while (iterator.hasNext()) {
                        LogUtil.i(TAG, "RequestHeader: " + iterator.next().toString());
                    }
                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();
                    LogUtil.i(TAG, "statusCode: " + statusCode);
                    Log.e(TAG, "statusCode: " + statusCode);
                    String ret = "";
                    // The status code is only logged. Any reply body that parses as a JSON object
                    // is delivered as a success, whatever the status. A body that is not a JSON
                    // object throws JSONException below and ends with no callback.
                    if (isNeedGzip(response)) {
                        LogUtil.i(TAG, "need gzip");
                        ret = VolleyHttpImpl.this.getStringFromGZIP(response.getEntity()
                                .getContent());
                    } else {
                        ret = MyUtil.getString(response.getEntity().getContent());
                        LogUtil.e(TAG, "EntityUtils.toString result: " + ret);
                    }
                    // Posts to the main thread. The raw text is also returned so onPostExecute can
                    // log it.
                    sendMessageCallback(callback, true, new JSONObject(ret));
                    return ret;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                return "";
            }
        }.execute("");
    }

    /**
     * Blocking variant that runs on the caller's thread. On Android it must be called off the main
     * thread, where network access throws NetworkOnMainThreadException. Returns the reply body
     * decoded as UTF-8, or null when the file is missing or the request fails.
     */
    public String uploadImage(Protocal protocal, String fileStr) {
        File file = new File(fileStr);
        if (!file.exists()) {
            Log.i("imgupload", "file not exists");
            return null;
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(protocal.getHost());
        // Declares image/png whatever the file holds. Unlike the async upload, no params parts are
        // added.
        FileBody bin = new FileBody(file, "image/png");
        MultipartEntity multipartEntity = new MultipartEntity();
        multipartEntity.addPart("multipartFile", bin);
        httpPost.setEntity(multipartEntity);
        Map<String, String> map = protocal.getHeaderMap();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            httpPost.addHeader(key, map.get(key));
        }

        try {
            HttpResponse response = httpClient.execute(httpPost);
            response.getStatusLine().getStatusCode();
            return EntityUtils.toString(response.getEntity(), "utf-8");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * The application must be a BaseApplication, otherwise the cast throws ClassCastException. The
     * queue is fetched on first use and reused by every later call, including cancel.
     */
    private RequestQueue queue() {
        if (mQueue == null) {
            mQueue = ((BaseApplication) mContext).getQueue();
        }
        return mQueue;
    }

    /**
     * Every Volley request here passes through this method except getRep's. Retry policy and tag
     * are set before add, since an added request may already be picked up by a network thread.
     */
    private void startVolley(Protocal protocal, Request request) {
        try {
            // getHeaders can throw AuthFailureError. The empty catch keeps a failure in this
            // header logging from stopping the request.
            LogUtil.e(TAG, "header: " + new JSONObject(request.getHeaders()).toString());
        } catch (Exception e) {

        }
        if (protocal.isPost()) {
            LogUtil.e(TAG, "url: " + request.getUrl());
            String params = "";
            // Builds a space-separated preview only for the log, such as "a=1 b=2 " for two
            // params.
            for (Map.Entry<String, String> item : protocal.getParamsMap().entrySet()) {
                params += item.getKey() + "=" + item.getValue() + " ";
            }
            LogUtil.e(TAG, "params: " + params);
            LogUtil.e(TAG, "ParamsJson: " + protocal.getParamsJson());
        } else {
            LogUtil.e(TAG, "url: " + request.getUrl());
        }
        // Volley reads the Protocal timeout as milliseconds, with zero retries and a backoff
        // multiplier of 1.0, so each request is tried once. For example, a timeout of 10000 ends
        // in a TimeoutError after about ten seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(protocal.getTimeout(), 0, 1.0f));
        if (tag != null) {
            request.setTag(tag);
        }
        queue().add(request);

    }

    @SuppressLint("DefaultLocale")
    private boolean isNeedGzip(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        String contentEncoding = headers.get("Content-Encoding");
        if (!TextUtils.isEmpty(contentEncoding)) {
            return contentEncoding.toUpperCase().equals("GZIP");
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    private boolean isNeedGzip(HttpResponse response) {
        Header header = response.getLastHeader("Content-Encoding");
        if (header == null) {
            return false;
        }
        String contentEncoding = header.getValue();
        if (!TextUtils.isEmpty(contentEncoding)) {
            return contentEncoding.toUpperCase().equals("GZIP");
        }
        return false;
    }

    /**
     * Wraps the Volley byte array so both the Volley and HttpClient paths share one stream
     * decoder.
     */
    private String getStringFromGZIP(final byte[] data) throws IOException {
        return getStringFromGZIP(new ByteArrayInputStream(data));
    }

    private String getStringFromGZIP(InputStream is) throws IOException {
        // The text is decoded as UTF-8 regardless of any charset the response names. readLine
        // strips line endings and the loop joins lines with nothing between them, so "a\nb" comes
        // back as "ab".
        GZIPInputStream gzipInputStream = new GZIPInputStream(is);
        InputStreamReader reader = new InputStreamReader(gzipInputStream, "utf-8");
        BufferedReader bf = new BufferedReader(reader);
        String line = "";
        String result = "";
        while ((line = bf.readLine()) != null)
            result = result + line;
        reader.close();
        bf.close();
        gzipInputStream.close();
        return result;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks, then decodes from that buffer. Returns
     * null on a read error or when decodeStream cannot make a bitmap. The caller closes inStream.
     */
    private Bitmap getBitmap(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            outStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 大端序
     */
    @SuppressWarnings("unused")
    private int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }
}
