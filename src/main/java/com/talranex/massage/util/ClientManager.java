/*
 * Reconnects to the last massager, whose address is saved under KEY_ADDRESS, using the
 * MyBleService that LeProxy holds after binding.
 */
package com.talranex.massage.util;

import android.content.Context;
import android.text.TextUtils;

import com.talranex.massage.service.MyBleService;

import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

/**
 * 按摩仪连接管理：记住上次连上的按摩仪
 */
public class ClientManager {
    /**
     * 上次连上的按摩仪地址
     */
    public static final String KEY_ADDRESS = "MASSAGER_ADDRESS";

    /**
     * 初始化ble 连接：蓝牙打开后，服务已绑定且未连接时，连上次的按摩仪
     */
    public static void init(Context context) {
        MyBleService service = LeProxy.getInstance().getmBleService();
        String address = PreferencesUtils.getString(KEY_ADDRESS, "");
        // All three must hold: a bound service (null until LeProxy.setBleService runs), no current
        // connection and a saved address. The "" default means a key that was never saved skips
        // connect.
        if (service != null && !service.isConnect() && !TextUtils.isEmpty(address)) {
            service.connect(address);
        }
    }
}
