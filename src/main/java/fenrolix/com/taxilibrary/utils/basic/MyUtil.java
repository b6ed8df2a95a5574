/*
 * Static helpers; isNetworkConnected and bitmapToDrawable use the Application stored by init,
 * while isPad, dp2px and getString work from their arguments alone.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义工具类，init 之后使用
 */
public class MyUtil {

    private static Application context;

    public static void init(Application application) {
        context = application;
    }

    public static boolean isNetworkConnected() {
        return DialogUtils.is_Network_Available(context);
    }

    /**
     * 是否平板
     */
    public static boolean isPad(Context context) {
        // The size bits are masked out and compared as numbers, so LARGE and XLARGE screens both
        // count.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dp2px(Context context, float dp) {
        return (int) ScreenUtils.dpToPxInt(context, dp);
    }

    public static String getString(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads up to 1024 bytes at a time until -1; a 2500-byte stream arrives as 1024, 1024 and
        // 452.
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Closes the caller's stream after a full read.
        is.close();
        // Decoding once at the end keeps a UTF-8 character split across two chunks whole.
        return bos.toString("utf-8");
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
