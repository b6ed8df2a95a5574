/*
 * Stand-in for the BLE vendor library's com.ble.api.DataUtil, written for this app (the vendor
 * library cannot be had); only the members the app calls. Hex is upper case, bytes separated by
 * one space ("0F 0A"); spaces in the input hex are ignored.
 */
package com.ble.api;

public class DataUtil {

    public static byte[] hexToByteArray(String hex) {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
