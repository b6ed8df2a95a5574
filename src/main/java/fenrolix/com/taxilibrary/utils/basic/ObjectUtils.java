/*
 * Null-tolerant equality through Objects.equals, plus boxing of long and int arrays element by
 * element into new wrapper arrays of the same length.
 */
package fenrolix.com.taxilibrary.utils.basic;

/**
 * 对象比较与基本类型数组装箱
 */
public class ObjectUtils {

    public static boolean isEquals(Object actual, Object expected) {
        return java.util.Objects.equals(actual, expected);
    }

    public static Long[] transformLongArray(long[] source) {
        // An empty source gives an empty array; a null one throws at source.length.
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}
