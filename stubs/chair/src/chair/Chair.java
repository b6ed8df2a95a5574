/*
 * Stand-in for the massage chair, the app's BLE device (not the device itself, nor its maker's
 * code), for tests and the start under Robolectric. It plays the chair on Robolectric's Bluetooth
 * shadows: turns the phone's Bluetooth on, advertises a name starting "IM" to the LE scans the app
 * runs (advertise()), accepts the GATT connection, offers the service with the write and notify
 * characteristics MyBleService looks for, records every written frame (upper-case hex, bytes
 * separated by spaces) and answers the battery query (CHECK_POWER) with the POWER frame followed by
 * the level: "0F 0F 57 99 01 <level> 0D 0A", once the app has enabled notifications in the notify
 * characteristic's client configuration descriptor. Like a real device it answers later: the
 * callbacks reach the app on the main looper (shadowOf(getMainLooper()).idle() delivers them).
 */
package chair;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.ble.api.DataUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class Chair {
    public static final String NAME = "IM07-Chair";
    public static final String ADDRESS = "A4:C1:38:07:00:01";
    static final UUID SERVICE = UUID.fromString("0000feea-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129800");
    static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129801");
    static final String CHECK_POWER = "0F 0F 00 07 01 00 00 00 0D 0A";

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> frames = new ArrayList<>();
    /**
     * Fixed in this stub: every battery answer reports 80, where a real chair reports its present
     * charge.
     */
    private final int battery = 80;
    private boolean notifying;

    public Chair() {
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Sends one advertisement (name and service UUID) to every LE scan the app is running. */
    public void advertise() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer record = ByteBuffer.allocate(62).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        record.put((byte) 17).put((byte) 0x07)
                .putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, record.array());
        }
    }

    /** Every frame written to the chair, oldest first. */
    public List<String> getFrames() {
        return frames;
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link(shadow.getGattCallback(), notify));
        shadow.notifyConnection(ADDRESS);
    }

    /** Between the shadow and the app's callback: delays each callback, records writes, answers. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getUuid().equals(CLIENT_CONFIG)) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            handler.post(() -> app.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String frame = DataUtil.byteArrayToHex(characteristic.getValue());
            frames.add(frame);
            handler.post(() -> app.onCharacteristicWrite(gatt, characteristic, status));
            if (frame.equals(CHECK_POWER) && notifying) {
                handler.post(() -> {
                    notify.setValue(DataUtil.hexToByteArray(String.format("0F 0F 57 99 01 %02X 0D 0A", battery)));
                    app.onCharacteristicChanged(gatt, notify);
                });
            }
        }
    }
}
