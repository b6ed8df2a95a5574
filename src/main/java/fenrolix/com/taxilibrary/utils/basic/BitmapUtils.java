/*
 * File-level bitmap helpers: decode a file, save a bitmap in a format picked from a MIME type, and
 * scale one by a factor through CompressImage.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fenrolix.com.taxilibrary.utils.CompressImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件读写与缩放
 */
public class BitmapUtils {

    public static Bitmap decodeSDCardFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 按 mimeType 选择格式保存，成功返回 true
     */
    public static boolean saveBitmapFile(Bitmap bitmap, File file, String mimeType) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Any other MIME type, null included, keeps the JPEG fallback.
        if ("image/png".equals(mimeType)) {
            format = Bitmap.CompressFormat.PNG;
        } else if ("image/webp".equals(mimeType)) {
            format = Bitmap.CompressFormat.WEBP;
        }
        File dir = file.getParentFile();
        // Missing parent folders are made first, since FileOutputStream does not create
        // directories.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top setting for JPEG and WebP; PNG, being lossless, ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap zoomImage(Bitmap bitmap, float scale) {
        // Target size is the source size times scale, e.g. 400x300 at 0.5 asks for 200x150.
        return CompressImage.zoomImage(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }
}
