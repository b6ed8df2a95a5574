package fenrolix.com.taxilibrary.utils.common;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储路径
 */
public class LocationConstants {

    /**
     * 下载图片的缓存目录，以分隔符结尾
     */
    public static final String DOWNLOAD_IMAGE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "fenrolix" + File.separator + "image" + File.separator;
}
