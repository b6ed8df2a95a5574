/*
 * Checks an e-mail string against the platform EMAIL_ADDRESS pattern, with matches requiring the
 * whole string to fit.
 */
package fenrolix.com.taxilibrary.utils;

import android.util.Patterns;

/**
 * 格式校验
 */
public class RegexValidateUtils {

    /**
     * 是否为邮箱
     */
    public static boolean regexEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
