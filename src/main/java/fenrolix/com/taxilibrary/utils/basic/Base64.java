/*
 * Delegates to the platform Base64: encode uses NO_WRAP so the output has no line breaks, while
 * decode uses DEFAULT flags.
 */
package fenrolix.com.taxilibrary.utils.basic;

/**
 * Base64 字符串与字节互转
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
