/*
 * Scans for Bluetooth LE devices, connects to one by address over GATT, and exchanges hex-string
 * commands and notifications with it. Results go to the rest of the app as local broadcasts. A
 * scan reports matching devices as DEVICE_SCAN. connect then opens a GATT client, and the
 * connected callback starts service discovery. Discovery picks the write characteristic and turns
 * on notifications. sendComm queues commands that are written one at a time, each started from the
 * previous write's completion callback. One Handler holds both the scan and the connect timeout,
 * and several paths clear everything on it at once.
 */
package com.talranex.massage.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ble.api.DataUtil;
import com.talranex.massage.util.MyLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyBleService extends Service {
    private Runnable connectRunnable;
    /**
     * Bound to the looper of the thread that creates the service. removeCallbacksAndMessages(null)
     * on it cancels the scan and the connect timeout together.
     */
    private Handler mHandler = new Handler();
    private Runnable scanRunnable;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothLeScanner scanner;
    private BluetoothGattCallback gattCallback;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private Context mContext;
    private BluetoothGattCharacteristic mCharacteristic;

    /**
     * Used both as the scan filter in startLeScan and to look up the GATT service after discovery.
     * Writes go to writeUuid and notifications come from charUuid.
     */
    private UUID serUUID = UUID.fromString("0000feea-0000-1000-8000-00805f9b34fb");
    private UUID charUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129801");
    private UUID writeUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129800");

    /**
     * Command queue drained by onCharacteristicWrite. initData fills it with 100 placeholder
     * entries, which sendComm replaces.
     */
    private List<String> datas = new ArrayList<String>();
    private long startTime;

    /**
     * The queue is draining only while this is true. index is the position of the next entry to
     * send.
     */
    private boolean isSendComm = false;
    private int commIndex = 1;
    /**
     * Set by connect and cleared on success or timeout. Reconnect retries happen only while it is
     * true.
     */
    private boolean isRepeat = false;
    private int index = 0;
    private String address;
    private boolean isConnect = false;
    /**
     * Counts reconnect attempts and is capped at 3. connect does not reset it, so the count
     * survives the retries that call connect again.
     */
    private int connRepeat = 0;
    private int discoverRepeat = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Hands same-process clients the service instance directly, so they call its public methods.
     */
    public class LocalBinder extends Binder {
        public MyBleService getService() {
            return MyBleService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        gattCallback = new MyGattCallback();

        // Logs every result. Scanning keeps running after a match, so one device can be broadcast
        // more than once until stopScan or connect stops the scan.
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                String name = device.getName();
                MyLogUtil.e("scan   ", "名称：" + name + "          address:" + device.getAddress() + "   rssi: " + rssi);
                // 只处理名称以 IM 开头的设备
                if (name != null && name.startsWith("IM")) {
                    // Cancels the pending scan timeout so SCAN_FAIL is not sent after a device was
                    // found. Any other pending runnable is cancelled too.
                    mHandler.removeCallbacksAndMessages(null);
                    broadcastFoundDevice(device);
                }

            }
        };

        // Posted 15 seconds after a scan starts. It runs only if no matching device cleared the
        // handler first.
        scanRunnable = new Runnable() {
            @Override
            public void run() {
                MyLogUtil.e("扫描结束");
                // 扫描15秒还未连接 则扫描超时
                mHandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent();
                intent.setAction("SCAN_FAIL");
                intent.putExtra("SCAN_FAIL", "扫描超时");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        };


        // Posted by connect. It is cancelled when onConnectionStateChange reports a connection, so
        // it runs only if none arrives within 15 seconds.
        connectRunnable = new Runnable() {
            @Override
            public void run() {
                MyLogUtil.e("连接超时");
                mHandler.removeCallbacksAndMessages(null);
                Intent intent = new Intent();
                intent.setAction("CONNECT_FAIL");
                intent.putExtra("CONNECT_FAIL", "连接超时");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // Turns off the retry path and closes the pending client, so nothing connects or
                // reconnects after this timeout.
                isRepeat = false;
                connRepeat = 0;
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }
        };

        initData();
    }

    private void initData() {

        // Appends the index as two digits: i = 5 gives "05" and i = 42 gives "42", so the entries
        // end in 00 through 99.
        for (int i = 0; i < 100; i++) {
            datas.add("000000000000FF00FF00FF00FF00FF00FF00FF" + (i <= 9 ? "0" + i : i));
        }
    }

    private void broadcastFoundDevice(BluetoothDevice device) {
        //把匹配到的设备广播出来
        Intent intent = new Intent();
        intent.setAction("DEVICE_SCAN");
        intent.putExtra("DEVICE_SCAN", device);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void stopScan() {
        bluetoothAdapter.stopLeScan(leScanCallback);
    }

    /**
     * Uses the action string as the extra key too, so receivers read the message with the same
     * name they filter on.
     */
    private void updateBroadcast(String action, String msg) {
        MyLogUtil.e("发送通知--" + msg);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, msg);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Only arms the 15-second timeout and does not start scanning. When it fires, it stops any
     * scan using leScanCallback and sends SCAN_FAIL.
     */
    public void startScan() {
        MyLogUtil.e("扫描开始");
        mHandler.postDelayed(scanRunnable, 15 * 1000);
    }

    public void startLeScan() {
        MyLogUtil.e("扫描开始");
        updateBroadcast("START_SCAN","");
        mHandler.postDelayed(scanRunnable, 15 * 1000);
        // With the service UUID filter, only devices that advertise that UUID reach onLeScan.
        bluetoothAdapter.startLeScan(new UUID[]{serUUID}, leScanCallback);
    }

    /**
     * Also serves as the retry path from onConnectionStateChange. Each retry therefore restarts
     * the 15-second timeout and resets discoverRepeat and index.
     */
    public void connect(String address, boolean isAutoConnect) {
        index = 0;
        isRepeat = true;
        discoverRepeat = 0;
        this.address = address;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(connectRunnable, 15 * 1000);
        bluetoothAdapter.stopLeScan(leScanCallback);
        bluetoothAdapter.cancelDiscovery();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Closes the previous client before opening a new one, so only one GATT client is held.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(mContext, isAutoConnect, gattCallback);
    }

    public void connect(String address) {
        connect(address, false);
    }

    /**
     * Does not check isConnect. It needs mCharacteristic and mBluetoothGatt to be set, which
     * happens only after service discovery succeeds.
     */
    public boolean send(byte[] cmd) {
        mCharacteristic.setValue(cmd);
        return mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }

    /**
     * Writes the first entry itself and sets index to 1, leaving the rest to
     * onCharacteristicWrite. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public boolean sendComm(List<String> datas) {
        // The post-increment logs the old count, then stores count + 1.
        MyLogUtil.e("初始化---" + commIndex++);
        startTime = System.currentTimeMillis();
        isSendComm = true;
        this.datas.clear();
        this.datas.addAll(datas);
        index = 1;
        return send(this.datas.get(0));
    }

    public boolean send(String value) {
        if (!isConnect) {
            return false;
        }
        // Spaces are removed before conversion, so "AA BB 01" and "AABB01" produce the same three
        // bytes.
        value = value.replace(" ", "");
        mCharacteristic.setValue(DataUtil.hexToByteArray(value));

        if (mBluetoothGatt != null) {
            return mBluetoothGatt.writeCharacteristic(mCharacteristic);
        } else {
            return false;
        }

    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect(String address) {
        // When the client exists, the result arrives in onConnectionStateChange. isRepeat is false
        // after a successful connect, so that callback closes and clears the client and broadcasts
        // CONNECT_FAIL.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Expects space-separated hex pairs. It keeps 32 characters from the marker, which is eleven
     * pairs: ten "XX " groups of 3 plus a final "XX". Each pair becomes one char. If the marker is
     * absent, indexOf returns -1 and substring throws.
     */
    private String getDeviceName(byte[] scanRecord) {
        String hexString = DataUtil.byteArrayToHex(scanRecord);
        int indexNbr = hexString.indexOf("49 4D 30 37");
        String sub = hexString.substring(indexNbr, indexNbr + 32);
        Log.e("截取", sub);
        StringBuilder sb = new StringBuilder();
        String[] split = sub.split(" ");
        for (int i = 0; i < split.length; i++) {
            int code = Integer.parseInt(split[i], 16);
            sb.append((char) code);
        }
        Log.e("名称", sb.toString());
        return sb.toString();
    }

    /**
     * 设置通知
     *
     * @param serviceID:服务码
     * @param charUuID:特性值码
     */
    public boolean enableNotification(UUID serviceID, UUID charUuID) {
        // Requires mBluetoothGatt to be non-null.
        BluetoothGattService service = mBluetoothGatt.getService(serviceID);
        // This local is separate from the mCharacteristic field, so the write characteristic is
        // left unchanged. A missing service causes a NullPointerException here.
        BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(charUuID);
        boolean result = mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
        // The device sends notifications only once its client configuration descriptor says so.
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
        MyLogUtil.e("enableNotification", "        " + result);
        // Reflects only the local notification registration, not the outcome of the descriptor
        // write.
        return result;
    }

    /**
     * Drives the flow after connect: connection, discovery, notification setup, queued writes, and
     * incoming notifications.
     */
    class MyGattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            MyLogUtil.e("连接状态", "status " + status+"       newState "+newState);
            // On connection, clears the timeout, broadcasts the address, and starts discovery. The
            // return value of discoverServices is only logged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //連接成功
                connRepeat = 0;
                isConnect = true;
                isRepeat = false;
                mHandler.removeCallbacksAndMessages(null);
                updateBroadcast("CONNECT_SUCCESS",address);
                MyLogUtil.e("连接成功      " + mBluetoothGatt.discoverServices());
            } else {
                // Retries only while connect's attempt is still active, the link never came up,
                // and fewer than 3 retries happened. connRepeat goes 0→1→2→3 over three retries,
                // and the next failure falls to the else branch. A drop after success also lands
                // there, since isRepeat is false by then.
                if (isRepeat && !isConnect && connRepeat < 3) {
                    MyLogUtil.e("myble连接" + connRepeat + "次");
                    connRepeat++;
                    connect(address);
                } else {
                    connRepeat = 0;
                    MyLogUtil.e("myble断开连接");
                    updateBroadcast("CONNECT_FAIL","连接断开");
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                //連接斷開
                isConnect = false;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            MyLogUtil.e("onServicesDiscovered :status--> " +  status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isConnect = true;
                // High priority shortens the connection interval, which speeds up the back-to-back
                // queued writes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    }
                }
                BluetoothGattService gattService = gatt.getService(serUUID);
                // Until this runs, mCharacteristic is null and both send methods would fail. A
                // service without serUUID makes getCharacteristic throw NullPointerException.
                mCharacteristic = gattService.getCharacteristic(writeUuid);
                updateBroadcast("GATT_SERVICE_DISCOVERED","服务发现成功");
                MyLogUtil.e("服务发现成功");
                enableNotification(serUUID, charUuid);
            } else {
                // 服务发现失败时最多重试3次
                if (discoverRepeat < 3) {
                    discoverRepeat++;
                    mBluetoothGatt.discoverServices();
                }
            }
        }

        @Override
        public void onCharacteristicRead(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            MyLogUtil.e("onCharacteristicWrite      " + gatt.getDevice().getAddress() + "    " + isSendComm
                    +"      \r\n   [  "+DataUtil.byteArrayToHex(characteristic.getValue()) +" ]");
            updateBroadcast("WRITE", DataUtil.byteArrayToHex(characteristic.getValue()));
            // The write status is not checked, so a failed write still advances the queue. With 3
            // entries: sendComm sends 0 (index 1), then completions send 1 (index 2) and 2 (index
            // 3), and the last completion finds index == size and reports TIME.
            if (isSendComm && index < datas.size()) {
                send(datas.get(index));
                index++;
            }else if(isSendComm && index == datas.size()){
                isSendComm = false;
                // Dividing by 1000.0 keeps fractions, so 2350 ms becomes 2.35s. commIndex already
                // holds the value after sendComm's increment.
                String msg = "耗时" + (System.currentTimeMillis() - startTime) / 1000.0 + "s     次数" + commIndex;
                updateBroadcast("TIME", msg);
                Log.e("-----", msg);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            //收到callback 说明都已经连接了
            isConnect = true;
            MyLogUtil.e("onCharacteristicChanged      " + gatt.getDevice().getAddress()
                    + "     \r\n    [ "+DataUtil.byteArrayToHex(characteristic.getValue()) +" ]");
            updateBroadcast("NOTIFY", DataUtil.byteArrayToHex(characteristic.getValue()));
        }
    }

    public boolean isConnect() {
        return isConnect;
    }

    /**
     * Lets callers override the flag that send(String) checks before writing.
     */
    public void setConnect(boolean connect) {
        isConnect = connect;
    }

}
