/*
 * Stores bitmaps on disk and loads them back, using a path built from an op folder and an image
 * name. cacheImage decodes a Base64 image from a JSON string, writes it to that path and returns
 * it. getImageBitmap reads the same path back, and setImage shows the result on a view. All of
 * them resolve the path through getFileName, so a cached image is found only by passing the same
 * op and name pair.
 */
package fenrolix.com.taxilibrary.network.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import fenrolix.com.taxilibrary.utils.basic.Base64;
import fenrolix.com.taxilibrary.utils.basic.BitmapUtils;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.MyUtil;
import fenrolix.com.taxilibrary.utils.common.LocationConstants;

import java.io.File;

import org.json.JSONObject;

public class ImageCacheUtil {

    private static final String TAG = "ImageCacheUtil";
    /**
     * Appended to every cached file name by getFileName, whatever image format was actually
     * written.
     */
    public static final String SUFFIX = ".fenrolix";  // 后缀

    /**
     * Returns null when either argument is empty or no file exists at the built path; decoding is
     * left to BitmapUtils.
     */
    public static Bitmap getImageBitmap(String op, String imageName){
        if(TextUtils.isEmpty(op) || TextUtils.isEmpty(imageName)){
            LogUtil.e(TAG, "op or imageName is null");
            return null;
        }

        File file = new File(getFileName(op, imageName));
        if(file.exists()){
            return BitmapUtils.decodeSDCardFile(file);
        }
        return null;
    }

    /**
     * The bitmap is loaded before the view is checked, so a null view still causes a disk read. An
     * ImageView gets the bitmap as its content; any other view gets it wrapped as its background.
     */
    public static boolean setImage(String op, String imageName, View view){
        Bitmap bmp = getImageBitmap(op, imageName);

        if(bmp == null){
            LogUtil.e(TAG, "bitmap is null");
            return false;
        }

        if(view == null){
            LogUtil.e(TAG, "iv is null");
            return false;
        }

        if (view instanceof ImageView){
            ((ImageView)view).setImageBitmap(bmp);
        } else {
            view.setBackground(MyUtil.bitmapToDrawable(bmp));
        }


        return true;
    }

    /**
     * imagData must be JSON whose "image" field holds Base64 bytes. The decoder records the
     * detected mime type in options, and the file is saved with that type. Any exception is
     * printed and swallowed, and the method then returns whatever bitmap was decoded before the
     * failure.
     */
    public static Bitmap cacheImage(String op, String imageName, String imagData){

        Bitmap bitmap = null;
        if(TextUtils.isEmpty(op) || TextUtils.isEmpty(imageName) || TextUtils.isEmpty(imagData)){
            LogUtil.e(TAG,"op or imageName or imagData is null");
            return null;
        }

        try {
            JSONObject json = new JSONObject(imagData);
            String base64 = json.optString("image");
            byte[] bytes = Base64.decode(base64);

            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            File file = new File(getFileName(op, imageName));
            BitmapUtils.saveBitmapFile(bitmap, file, options.outMimeType);


        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    private static String getFileName(String op, String imageName){

        // The path is DOWNLOAD_IMAGE_DIR + op + separator + imageName + SUFFIX, e.g. op "a" and
        // imageName "b" give DOWNLOAD_IMAGE_DIR + "a/b.fenrolix". No separator is added before op, so
        // DOWNLOAD_IMAGE_DIR must end with one.
        return LocationConstants.DOWNLOAD_IMAGE_DIR + op + File.separator + imageName + SUFFIX;
    }
}
