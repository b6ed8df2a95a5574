/*
 * Implements HttpInterface with bodies that send no request and never invoke the supplied
 * callback, so a caller routed here receives no result, error or cancellation signal.
 */
package fenrolix.com.taxilibrary.network.impl;

import android.graphics.Bitmap;

import fenrolix.com.taxilibrary.network.biz.BaseCallBack;
import fenrolix.com.taxilibrary.network.biz.HttpInterface;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.network.http.Protocal;

import java.io.File;

import org.json.JSONObject;

/**
 * Retrofit实现网络请求
 */
public class RetrofitHttpImpl implements HttpInterface {
    @Override
    public void downloadImage(Protocal protocal, HttpService.HttpCallBack<Bitmap> callBack) {

    }

    @Override
    public void getBitmap(Protocal protocal, HttpService.HttpCallBack<Bitmap> callBack) {

    }

    @Override
    public void getString(Protocal protocal, HttpService.HttpCallBack<JSONObject> callBack) {

    }

    @Override
    public void getJsonObject(Protocal protocal, HttpService.HttpCallBack<JSONObject> callBack) {

    }

    @Override
    public void getImageBitmap(Protocal protocal, HttpService.HttpCallBack<Bitmap> callBack) {

    }

    @Override
    public void getImageBitmap(Protocal protocal, int maxWidth, int maxHeight, HttpService.HttpCallBack<Bitmap> callBack) {

    }

    /**
     * cancel and registerTag keep no tag state, so registering a tag and then cancelling it
     * affects no call.
     */
    @Override
    public void cancel(Object tag) {

    }

    @Override
    public void registerTag(Object tag) {

    }

    @Override
    public <T> void getObject(Protocal protocal, BaseCallBack callBack) {

    }

    /**
     * getRep takes a raw url instead of a Protocal, and like the other methods it uses neither the
     * url nor the callback.
     */
    @Override
    public void getRep(String url, NetworkCallback callback) {

    }

    /**
     * uploadImage reads nothing from the given file.
     */
    @Override
    public void uploadImage(Protocal protocal, File file, BaseCallBack callback) {

    }
}
