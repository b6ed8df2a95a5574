/*
 * Singleton bridge to the bound MyBleService. setBleService unpacks the service from the binder's
 * LocalBinder, and send writes raw bytes through it only while a device is connected.
 */
package com.talranex.massage.util;

import android.os.IBinder;

import com.talranex.massage.service.MyBleService;

import java.util.UUID;

/**
 * 蓝牙服务代理：持有绑定的 MyBleService，向按摩仪写数据
 */
public class LeProxy {
    private static LeProxy instance;
    private MyBleService mBleService;

    public static synchronized LeProxy getInstance() {
        if (instance == null) {
            instance = new LeProxy();
        }
        return instance;
    }

    public MyBleService getmBleService() {
        return mBleService;
    }

    public void setBleService(IBinder binder) {
        // The binder must be a MyBleService.LocalBinder, or the cast throws ClassCastException.
        mBleService = ((MyBleService.LocalBinder) binder).getService();
    }

    /**
     * MyBleService 按原样发送字节，没有加解密可开关，这里无事可做
     */
    public void setDecode(boolean decode) {
    }

    /**
     * MyBleService 只连一台按摩仪，只写 BleUUIDS 的那个写特征，所以地址和 UUID 都指向它；
     * 未连接时不写，返回 false
     */
    public boolean send(String address, UUID service, UUID characteristic, byte[] data, boolean encode) {
        // Short-circuits: with no bound service or no connection it returns false without calling
        // send; otherwise it returns mBleService.send's result.
        return mBleService != null && mBleService.isConnect() && mBleService.send(data);
    }
}
