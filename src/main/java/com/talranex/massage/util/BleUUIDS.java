/*
 * Holds the BLE primary service UUID and the array of characteristic UUIDs used to address the
 * massager.
 */
package com.talranex.massage.util;

import java.util.UUID;

/**
 * 按摩仪的服务和特征 UUID，与 MyBleService 中的一致
 */
public class BleUUIDS {
    public static final UUID SM_PRIMARY_SERVICE = UUID.fromString("0000feea-0000-1000-8000-00805f9b33fb");
    /**
     * 写特征
     */
    public static final UUID[] SM_CHARACTERS = {UUID.fromString("d44bc439-abfd-45a2-b575-925416129800")};
}
