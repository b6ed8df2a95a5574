/*
 * Writes image bytes into a new .jpg file, named by the current millisecond time, inside a
 * directory created if absent, and returns whether the write succeeded.
 */
package fenrolix.com.taxilibrary.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImgSD {
	/*
		 * 保存文件，文件名为当前时间戳
		 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static boolean saveFileTOSD(String path, byte[] picdata) {
		File filePath = null;
		BufferedOutputStream bos = null;
		try {
			filePath = new File(path);
			if (!filePath.exists()) {
				// The mkdirs result is ignored; if it fails, opening the stream throws
				// FileNotFoundException and the method returns false.
				filePath.mkdirs();
				Log.e("TAH", "文件不存在");
			}
			bos = new BufferedOutputStream(new FileOutputStream(new File(
					filePath, System.currentTimeMillis() + ".jpg")));
			bos.write(picdata);
			bos.flush();
			Log.e("TAH", "文件成功");
			return true;
		} catch (FileNotFoundException e) {
			Log.e("TAH", "文件不存在2");
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			Log.e("TAH", "IO异常");
			e.printStackTrace();
			return false;
		} finally {
			if (bos != null) {
				try {
					// A failure while closing is only printed, so true may still be returned.
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
