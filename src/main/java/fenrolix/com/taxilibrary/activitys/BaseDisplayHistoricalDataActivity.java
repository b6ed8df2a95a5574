/*
 * Shows a screen's last successful server reply at once, then refreshes it from the network. On
 * create, the cached JSON is stored in preferences under the subclass's class name plus SUFFIX and
 * is passed to onDataResponse. If the network is up, a progress dialog is shown and initData runs;
 * otherwise an error toast appears. Every reply closes the progress dialog and reaches the
 * subclass, but only replies that pass CheckStatusUtil.checkState replace the cache.
 */
package fenrolix.com.taxilibrary.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.CheckStatusUtil;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.common.CommonString;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDisplayHistoricalDataActivity extends BaseObserverActivity implements
        HttpService.HttpCallBack<JSONObject> {
    public static final String SUFFIX = ".xxx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate, so init() has already been called; views and events
        // are set before the cached data is delivered.
        initView();
        initEvent();
        useOldData();
        if (MyUtil.isNetworkConnected()) {
            showProgressDialog();
            initData();
        } else {
            ToastUtils.show(CommonString.ERROR_NETWORK);
        }

    }

    protected abstract void initEvent();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onDataResponse(JSONObject object);

    protected abstract void onDataErrorResponse(String msg);

    private void useOldData() {
        try {
            JSONObject object = getData();
            if (null != object) {
                onDataResponse(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        dismissProgressDialog();
        // Failed replies still reach onDataResponse but never overwrite the cached copy.
        if (CheckStatusUtil.checkState(response)) {
            saveData(response);
        }
        onDataResponse(response);
    }

    @Override
    public void onErrorResponse(String error) {
        dismissProgressDialog();
        onDataErrorResponse(error);
    }

    private void saveData(JSONObject object) {
        PreferencesUtils.putString(getClass().getName() + SUFFIX, object.toString());
    }

    private JSONObject getData() throws JSONException {
        String data = PreferencesUtils.getString(getClass().getName() + SUFFIX);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new JSONObject(data);
    }

}
