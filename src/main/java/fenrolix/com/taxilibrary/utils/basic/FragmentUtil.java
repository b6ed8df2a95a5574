/*
 * Keeps one process-wide Mode, FragmentManager until initMode replaces it.
 */
package fenrolix.com.taxilibrary.utils.basic;

/**
 * 记录当前使用的 FragmentManager 类型
 */
public class FragmentUtil {

    public enum Mode {
        SupportFragmentManager, FragmentManager
    }

    private static Mode mode = Mode.FragmentManager;

    public static void initMode(Mode m) {
        mode = m;
    }
}
