/*
 * Acts as the application object. On creation it stores itself in a static field, initializes the
 * shared utility classes with its context, records whether the network is connected and builds a
 * Volley request queue. Optional broadcast receivers turn connectivity changes and a repeat-timer
 * action into named Notify events, comparing each connectivity change against the stored state.
 * MultiDex is installed when the base context is attached.
 */
package fenrolix.com.taxilibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.observer.Notify;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

/**
 * application 类,app全局返回application 工具类，
 * 统一初始化各个utils, 注册全局的广播
 */
public class BaseApplication extends MultiDexApplication {
    public static BaseApplication baseApplication;
    private static final String TAG = "BaseApplication";
    public Context mContext;
    public RequestQueue mQueue;

    public BaseApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object rather than creating a bare one.
        baseApplication = this;
        mContext = this;
        initUtils();// 统一初始化各个utils
        // Created after the utilities, so getQueue returns null until onCreate reaches this line.
        mQueue = Volley.newRequestQueue(getApplicationContext());
    }

    /**
     * Returns the running application once its onCreate has run. Before that, this returns a bare
     * instance made here whose mContext and mQueue are null.
     */
    public static synchronized BaseApplication getInstance() {
        if (baseApplication == null) {
            baseApplication = new BaseApplication();
        }
        return baseApplication;
    }

    public RequestQueue getQueue() {
        return mQueue;
    }

    private void initUtils() {

        MyUtil.init(this);// 自定义工具类
        PreferencesUtils.init(this);// 偏好配置类
        ToastUtils.init(this);// 吐司提示类
        HttpService.getInstance().initContext(this);
        DeviceInfo.initContext( this );// 获取设备信息
        // Needs MyUtil initialized above; it sets the baseline that networkChange compares
        // against.
        networkState = MyUtil.isNetworkConnected( );
    }

    /**
     * 注册网络状态广播接收
     */
    public void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * 网络状态改变的广播接收，接到广播后修改网络标志
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                networkChange();
            }
        }
    };

    public void unRegisterNetworkReceiver() {
        // Android throws IllegalArgumentException if this runs without a matching
        // registerNetworkReceiver call.
        this.unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Field initializers run during construction, before onCreate, so the value written by
     * initUtils is not reset to false.
     */
    public boolean networkState = false;// 用于判断网络状态变化

    public void registerRepeatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_repeat_time");
        // Each call builds and registers a new receiver, replacing the previous reference in the
        // field.
        repeatReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Notify.getInstance().notifyChange("SYSTEM_REPEAT_TIME");
            }
        };
        registerReceiver(repeatReceiver, filter);
    }

    private BroadcastReceiver repeatReceiver;

    // 网络改变
    private void networkChange() {
        LogUtil.d(TAG, "network changed");
        boolean curNetworkState = MyUtil.isNetworkConnected();
        // An error is sent only on a drop from connected to disconnected, while OK is sent on
        // every change that ends connected. With the stored state true, a broadcast that finds no
        // network sends SYSTEM_NETWORK_ERROR, a repeat disconnected broadcast then sends nothing,
        // and one that finds the network back sends SYSTEM_NETWORK_OK.
        if (!curNetworkState && networkState) {
            Notify.getInstance().notifyChange("SYSTEM_NETWORK_ERROR");
        } else if (curNetworkState) {
            Notify.getInstance().notifyChange("SYSTEM_NETWORK_OK");
        }
        // Stored after notifying, so the next broadcast compares against this result.
        networkState = curNetworkState;
        LogUtil.sd(TAG, "current network = " + networkState);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
