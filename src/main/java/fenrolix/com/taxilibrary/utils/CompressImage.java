/*
 * Reduces a bitmap's size, either by lowering JPEG quality until the encoded bytes fit a limit, or
 * by scaling it to a target width and height.
 */
package fenrolix.com.taxilibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CompressImage {
	public static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		Log.e("imagess", "压缩前："+baos.toByteArray().length / 1024 + "KB");
		int options = 100;
		// Integer KB, so the loop runs while the JPEG exceeds 1000 KB; quality steps 100, 100, 90,
		// and so on down to 0, then options becomes -10 and the loop stops even if still too
		// large.
		while (baos.toByteArray().length / 1024 > 1000 && options >= 0) { // 循环判断如果压缩后图片是否大于1000kb,大于继续压缩，最低到质量0

			baos.reset(); // 重置baos即清空baos

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

            options -= 10;// 每次都减少10

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Log.e("imagess", "压缩后："+baos.toByteArray().length / 1024 + "KB");
		// The result is decoded from the final JPEG bytes, so it is a new bitmap carrying JPEG
		// loss.
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}
	
	
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        //获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }
}
