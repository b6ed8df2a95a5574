/*
 * Declares the network operations HttpService offers. Each request is described by a Protocal and
 * answered through a callback: an HttpCallBack of Bitmap or JSONObject, or a BaseCallBack or
 * NetworkCallback for getObject, getRep and uploadImage. cancel and registerTag take a tag object.
 */
package fenrolix.com.taxilibrary.network.biz;

import android.graphics.Bitmap;

import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.network.http.Protocal;

import java.io.File;

import org.json.JSONObject;

/**
 * 网络请求接口
 */
public interface HttpInterface {

    void downloadImage(Protocal protocal, HttpService.HttpCallBack<Bitmap> callBack);

    void getBitmap(Protocal protocal, HttpService.HttpCallBack<Bitmap> callBack);

    void getString(Protocal protocal, HttpService.HttpCallBack<JSONObject> callBack);

    void getJsonObject(Protocal protocal, HttpService.HttpCallBack<JSONObject> callBack);

    void getImageBitmap(Protocal protocal, HttpService.HttpCallBack<Bitmap> callBack);

    void getImageBitmap(Protocal protocal, int maxWidth, int maxHeight, HttpService.HttpCallBack<Bitmap> callBack);

    void cancel(Object tag);

    void registerTag(Object tag);

    <T> void getObject(Protocal protocal, BaseCallBack callBack);

    void getRep(String url, NetworkCallback callback);

    void uploadImage(Protocal protocal, File file, BaseCallBack callback);
}
