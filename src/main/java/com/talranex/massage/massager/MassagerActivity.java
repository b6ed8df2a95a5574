/*
 * Hosts MassagerFragment and sets up the Bluetooth plumbing it needs. onCreate adds the fragment,
 * wraps it in a MassagerPresenter, and registers a receiver for adapter state changes. It then
 * starts MyBleService if it is not already running, and binds to it when LeProxy holds no service
 * yet. On connection the binder is handed to LeProxy and the fragment is asked to autoConnect.
 * When Bluetooth turns off, the fragment is reset and the user is asked to re-enable it or leave.
 */
package com.talranex.massage.massager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;
import com.talranex.massage.MainActivity;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.service.MyBleService;
import com.talranex.massage.service.ServiceUtils;
import com.talranex.massage.util.BluetoothUtil;
import com.talranex.massage.util.ClientManager;
import com.talranex.massage.util.LeProxy;
import com.talranex.massage.util.StatusBarUtil;

import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

public class MassagerActivity extends AppCompatActivity {
    private Context mContext;
    public static final String TAG = MassagerActivity.class.getSimpleName();

    private MassagerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massager);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_massage_title));

        mContext = this;
        fragment = new MassagerFragment();
        // The commit is asynchronous, so the presenter below is built around a fragment whose
        // views may not exist yet.
        getFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        mMassagerPresenter = new MassagerPresenter(fragment);


        //注册蓝牙监听
        IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From Android O onward the receiver is registered with the RECEIVER_NOT_EXPORTED flag;
        // older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mBleReceiver, btFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBleReceiver, btFilter);
        }

        // The intent and the binding use the application context, so the binding is not released
        // with this activity and must be undone in onDestroy.
        service = new Intent(MyApplication.getmContext(), MyBleService.class);
        // The check matches the service by a class-name string, which must equal MyBleService's
        // fully qualified name.
        if (!ServiceUtils.isServiceWork(mContext, "com.talranex.massage.service.MyBleService")) {
            MyApplication.getmContext().startService(service);
        }

        // Binds only when LeProxy has no service. mBound records whether bindService succeeded, so
        // onDestroy unbinds only then; when a service is already present, autoConnect is not
        // triggered from here.
        if (LeProxy.getInstance().getmBleService() == null) {
            mBound = MyApplication.getmContext().bindService(service, mConnection, BIND_AUTO_CREATE);
        }
    }

    private Intent service;
    private boolean mBound;
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect only logs; LeProxy keeps the binder it was given.
            Log.w(TAG, "onServiceDisconnected()");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored in LeProxy before autoConnect, so the fragment's connection
            // attempt can reach the service.
            LeProxy.getInstance().setBleService(service);
            fragment.autoConnect();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the service binding made in onCreate are removed here; the started
        // service keeps running.
        unregisterReceiver(mBleReceiver);
        if (mBound) {
            MyApplication.getmContext().unbindService(mConnection);
        }
        // Clears the app-wide selection flag when this screen goes away.
        MyApplication.setIsSelected(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_ENABLE_BT returns from the Bluetooth enable prompt: cancel closes the screen, OK
        // starts BLE.
        if (requestCode == BluetoothUtil.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                //点击取消
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                initBle();
            }
        }
    }

    private MyApplication.MyLocationListener mMyLocationListener;

    private BleManager bleManager;


    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches none of the cases below.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF://蓝牙关闭
                            Log.e("----------------", "STATE_OFF");
                            // Resets the fragment's state, then shows a dialog that cannot be
                            // cancelled. The positive button asks BluetoothUtil to re-enable
                            // Bluetooth, and the negative button finishes the activity.
                            if (fragment != null) {
                                fragment.initState();
                            }
                            new AlertDialog.Builder(mContext).setCancelable(false)
                                    .setTitle(getResources().getString(R.string.tips_title))
                                    .setMessage(getResources().getString(R.string.ble_close_tip))
                                    .setPositiveButton(getResources().getString(R.string.tips_sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            BluetoothUtil.checkBtEnable((Activity) mContext);
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            finish();
                                        }
                                    })
                                    .create().show();
                            break;

                        // The remaining states are only logged.
                        case BluetoothAdapter.STATE_ON://蓝牙开启
                            Log.e("--------------", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e("---------------", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e("------------", "TURNING_ON");
                            break;
                    }
                    break;
            }
        }
    };

    String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
            .permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    public void initMap() {
    }


    public void startLocation() {

    }


    /**
     * Returning true consumes the back key, so the default handling does not run and this activity
     * is not finished here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onback() {
        // Starts MainActivity instead of closing this screen.
        startActivity(new Intent(mContext, MainActivity.class));
    }


    private MassagerContract.Presenter mMassagerPresenter;

    /**
     * Runs only after the user accepts the enable prompt, as routed from onActivityResult.
     */
    private void initBle() {
        bleManager = new BleManager(mContext);
        // Without BLE support the activity finishes and Bluetooth is left alone.
        if (!bleManager.isSupportBle()) {
            ToastUtils.showLong("您的手机不支持蓝牙4.0");
            finish();
            return;
        }

        // Turns Bluetooth on through BleManager, then initializes ClientManager with this
        // activity's context.
        bleManager.enableBluetooth();
        //初始化ble 连接
        ClientManager.init(mContext);
    }
}
