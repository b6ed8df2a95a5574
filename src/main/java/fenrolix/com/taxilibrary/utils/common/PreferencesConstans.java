/*
 * Keys for stored user preferences, grouped in a nested class; each value equals its field name.
 */
package fenrolix.com.taxilibrary.utils.common;

/**
 * 偏好配置的 key
 */
public class PreferencesConstans {

    public static class UserPreferencea {
        public static final String PHONE = "PHONE";
        public static final String NICKNAME = "NICKNAME";
        public static final String IMGLING = "IMGLING";
    }
}
