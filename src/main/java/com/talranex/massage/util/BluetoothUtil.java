/*
 * Asks the user through the system dialog to turn Bluetooth on when the default adapter is off;
 * the answer arrives in onActivityResult with request code REQUEST_ENABLE_BT.
 */
package com.talranex.massage.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * 蓝牙工具
 */
public class BluetoothUtil {
    /**
     * 打开蓝牙的请求码，结果回到 MassagerActivity.onActivityResult
     */
    public static final int REQUEST_ENABLE_BT = 1010;

    /**
     * 蓝牙未打开时请用户打开
     */
    public static void checkBtEnable(Activity activity) {
        // When Bluetooth is already on, no dialog opens and no result is delivered.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }
}
