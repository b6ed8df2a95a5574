/*
 * Shared user-facing text, here the prompt shown when the network fails.
 */
package fenrolix.com.taxilibrary.utils.common;

/**
 * 公共提示文字
 */
public class CommonString {

    public static final String ERROR_NETWORK = "网络连接失败，请检查网络";
}
