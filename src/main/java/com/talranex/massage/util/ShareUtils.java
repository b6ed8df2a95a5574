/*
 * Shares the current screen. toShare draws the window's decor view into a bitmap, writes it as a
 * PNG in the external cache directory, then starts ShareActivity with the file's absolute path in
 * the ShareFragment.FILE_ABSOLUTE_PATH extra.
 */
package com.talranex.massage.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talranex.massage.util.share.ShareActivity;
import com.talranex.massage.util.share.ShareFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享当前界面：截屏存为图片，再打开分享页
 */
public class ShareUtils {
    public static void toShare(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Sized from the decor view's current width and height, so the view must already be laid
        // out; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            MyLogUtil.e("截屏失败 " + e);
            // On a write failure ShareActivity is not started.
            return;
        } finally {
            // Runs on both paths and frees the pixels; from here on the image travels only as the
            // file.
            bitmap.recycle();
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareFragment.FILE_ABSOLUTE_PATH, file.getAbsolutePath());
        activity.startActivity(intent);
    }
}
