package fenrolix.com.taxilibrary.utils.basic;

public class ArrayUtils {

    /**
     * 判断数组是否为空
     *
     * @param array
     *            数组
     * @return 数组为null或数组为空时返回true
     */
    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 获取标识位的前一个位置
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param defValue
     *            设置的默认值。由于某些情况，标识位无法在原数组中找到，而需要一个默认返回值来表示此种情况。
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static <V> V getLast(V[] source, V value, V defValue,
                                boolean isCircle) {
        // A null or empty array returns defValue rather than throwing.
        if (isEmpty(source)) {
            return defValue;
        }

        // Only the first match counts, so with duplicates the neighbour of the earliest occurrence
        // is returned.
        int location = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(value, source[i])) {
                location = i;
                break;
            }
        }

        if (location == -1) {
            return defValue;
        }

        // Example: for source {a, b, c}, value a gives c when isCircle is true and defValue
        // otherwise; value b gives a.
        if (location == 0) {
            return isCircle ? source[source.length - 1] : defValue;
        } else {
            return source[location - 1];
        }
    }

    /**
     * 获取标识位的下一个位置
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param defValue
     *            设置的默认值。由于某些情况，标识位无法在原数组中找到，而需要一个默认返回值来表示此种情况。
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static <V> V getNext(V[] source, V value, V defValue,
                                boolean isCircle) {
        if (isEmpty(source)) {
            return defValue;
        }

        int location = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(value, source[i])) {
                location = i;
                break;
            }
        }

        if (location == -1) {
            return defValue;
        }

        // Example: for source {a, b, c}, value c gives a when isCircle is true and defValue
        // otherwise; value a gives b.
        if (location == source.length - 1) {
            return isCircle ? source[0] : defValue;
        } else {
            return source[location + 1];
        }
    }

    /**
     * 获取标识位的前一个位置<br>
     * 如果没找到标识位：null
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static <V> V getLast(V[] source, V value, boolean isCircle) {
        // A missing value, an empty array and the edge without wrapping all return null here, so a
        // null result looks the same as a null neighbouring element.
        return getLast(source, value, null, isCircle);
    }

    /**
     * 获取标识位的下一个位置<br>
     * 如果没找到标识位：null
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static <V> V getNext(V[] source, V value, boolean isCircle) {
        return getNext(source, value, null, isCircle);
    }

    /**
     * 获取标识位的前一个位置
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param defValue
     *            设置的默认值。由于某些情况，标识位无法在原数组中找到，而需要一个默认返回值来表示此种情况。
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static long getLast(long[] source, long value, long defValue,
                               boolean isCircle) {
        // Unlike the object overload, an empty primitive array throws instead of returning
        // defValue; source must also be non-null.
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }
        // Elements are boxed so the generic search and its equality check can be reused; the boxed
        // result is unboxed on return and is never null here.
        Long[] temps = ObjectUtils.transformLongArray(source);
        return getLast(temps, Long.valueOf(value), Long.valueOf(defValue),
                isCircle);
    }

    /**
     * 获取标识位的下一个位置
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param defValue
     *            设置的默认值。由于某些情况，标识位无法在原数组中找到，而需要一个默认返回值来表示此种情况。
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static long getNext(long[] source, long value, long defValue,
                               boolean isCircle) {
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }
        Long[] temps = ObjectUtils.transformLongArray(source);
        return getNext(temps, Long.valueOf(value), Long.valueOf(defValue),
                isCircle);
    }

    /**
     * 获取标识位的前一个位置
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param defValue
     *            设置的默认值。由于某些情况，标识位无法在原数组中找到，而需要一个默认返回值来表示此种情况。
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static int getLast(int[] source, int value, int defValue,
                              boolean isCircle) {
        // Same rule as the long overload: an empty array throws, otherwise the search runs on
        // boxed Integer copies.
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }
        Integer[] temps = ObjectUtils.transformIntArray(source);
        return getLast(temps, Integer.valueOf(value), Integer.valueOf(defValue),
                isCircle);
    }

    /**
     * 获取标识位的下一个位置
     *
     * @param source
     *            原数组
     * @param value
     *            标识位
     * @param defValue
     *            设置的默认值。由于某些情况，标识位无法在原数组中找到，而需要一个默认返回值来表示此种情况。
     * @param isCircle
     *            是否循环。如果前后过头时从头或尾开始。
     */
    public static int getNext(int[] source, int value, int defValue,
                              boolean isCircle) {
        if (source.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }
        Integer[] temps = ObjectUtils.transformIntArray(source);
        return getNext(temps, Integer.valueOf(value), Integer.valueOf(defValue),
                isCircle);
    }

}
