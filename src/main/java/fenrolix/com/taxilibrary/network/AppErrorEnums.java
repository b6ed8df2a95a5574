/*
 * Names the server's negative error codes -11 through -15 and exposes each value through getCode
 * for comparing with a response code.
 */
package fenrolix.com.taxilibrary.network;

/**
 * 服务器返回的错误码（负数，code &lt; 0 即为错误）
 */
public enum AppErrorEnums {
    /**
     * 验证码错误
     */
    APP_CODE_WRONG(-11),
    /**
     * 验证码过期
     */
    APP_CODE_TIMEOUT(-12),
    /**
     * token失效
     */
    APP_TOKEN_INVALID(-13),
    /**
     * 用户不存在
     */
    APP_NOT_EXIST_USER(-14),
    /**
     * 密码错误
     */
    APP_PASSWD_ERROR(-15);

    private final int code;

    AppErrorEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
