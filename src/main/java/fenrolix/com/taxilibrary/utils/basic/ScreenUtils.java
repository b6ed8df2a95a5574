/*
 * Converts between dp and px by multiplying or dividing by the Context's display density, with two
 * variants that round the result to a whole number.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp转为px
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * px转为dp
     */
    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp转为四舍五入之后的px
     */
    public static float dpToPxInt(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        // Adds 0.5 and then truncates, which rounds to nearest for positive values: 1.3 dp at
        // density 1.5 gives 1.95 + 0.5 = 2.45, so 2.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * px转为int类型dp
     */
    public static float pxToDpCeilInt(Context context, float px) {
        return (int) (pxToDp(context, px) + 0.5f);
    }

}
