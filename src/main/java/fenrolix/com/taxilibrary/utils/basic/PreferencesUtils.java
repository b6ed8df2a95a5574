/*
 * Stores app settings in Android SharedPreferences under two files: typed values (string, int,
 * long, float, boolean) in the file named by PREFERENCE_NAME, and Java-serialized objects in the
 * one named by PREFERENCE_CACHEOBJECT. Every call reads the Application held by init, so init must
 * run first. The typed getters and setters pass the key through MD5.getMessageDigest on both write
 * and read, so an entry is found only through the same transform. Strings are stored as
 * Base64.encode of their UTF-8 bytes and read back with Base64.decode. Objects go through
 * ObjectOutputStream, then Base64, and are stored under the key as given.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;

public class PreferencesUtils {

	/**
	 * Both names are public and non-final, so reassigning either one at runtime switches the
	 * preferences file that later calls use.
	 */
	public static String PREFERENCE_NAME = "EASYTAXI";
	public static String PREFERENCE_CACHEOBJECT = "CACHEOBJECT";
	/**
	 * Set only by init; every method dereferences it, so a call before init throws
	 * NullPointerException.
	 */
	private static Application context;

	public static void init(Application application) {
		context = application;
	}

	/**
	 * Returns the result of commit, which writes synchronously; if the UTF-8 encoding fails, the
	 * put is skipped and commit still runs on an unchanged editor.
	 */
	public static boolean putString(String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		try {
			editor.putString(MD5.getMessageDigest(key.getBytes()),
					Base64.encode(value.getBytes("utf8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return editor.commit();
	}

	public static String getString(String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		String string = preferences
				.getString(MD5.getMessageDigest(key.getBytes()), "");

		// A missing key reads as "" through the lookup default and returns "" without decoding.
		if (TextUtils.isEmpty(string)) {
			return "";
		} else {
			try {
				return new String(Base64.decode(string), "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * Decodes the same way as getString(key), but returns defValue both for an absent key and for
	 * a decoding failure.
	 */
	public static String getString(String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		String string = preferences
				.getString(MD5.getMessageDigest(key.getBytes()), "");
		if (TextUtils.isEmpty(string)) {
			return defValue;
		} else {
			try {
				return new String(Base64.decode(string), "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return defValue;
		}
	}

	public static boolean putInt(String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(MD5.getMessageDigest(key.getBytes()), value);
		return editor.commit();
	}

	/**
	 * Without a default, absent int, long and float keys read as -1 and absent booleans as false,
	 * so a stored -1 cannot be told apart from a missing key.
	 */
	public static int getInt(String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(MD5.getMessageDigest(key.getBytes()), -1);
	}

	public static int getInt(String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(MD5.getMessageDigest(key.getBytes()),
				defValue);
	}

	public static boolean putLong(String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(MD5.getMessageDigest(key.getBytes()), value);
		return editor.commit();
	}

	public static long getLong(String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getLong(MD5.getMessageDigest(key.getBytes()), -1);
	}

	public static long getLong(String key, long defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getLong(MD5.getMessageDigest(key.getBytes()),
				defValue);
	}

	public static boolean putFloat(String key, float value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(MD5.getMessageDigest(key.getBytes()), value);
		return editor.commit();
	}

	public static float getFloat(String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getFloat(MD5.getMessageDigest(key.getBytes()), -1);
	}

	public static float getFloat(String key, float defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getFloat(MD5.getMessageDigest(key.getBytes()),
				defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(MD5.getMessageDigest(key.getBytes()), value);
		return editor.commit();
	}

	public static boolean getBoolean(String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(MD5.getMessageDigest(key.getBytes()),
				false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(MD5.getMessageDigest(key.getBytes()),
				defValue);
	}
	
	/**
	 * 缓存对象
	 */
	public static void putObject(String key, Object object, boolean isRemove) {
		// Uses the separate object file, so these entries are not shared with the hashed keys of
		// the typed methods.
		SharedPreferences sp = context.getSharedPreferences(
				PREFERENCE_CACHEOBJECT, Context.MODE_PRIVATE);
		// When isRemove is true, object is ignored and the entry is deleted. When it is false,
		// object is serialized, so it must be Serializable; otherwise the IOException is logged
		// and nothing is stored.
		if (!isRemove) {

			ByteArrayOutputStream bos = null;
			String value = "";
			try {
				bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(object);
				byte[] data = bos.toByteArray();
				value = Base64.encode(data);
				// Logs the length of the encoded string as a size trace.
				LogUtil.e("PreferncesUtils", value.length() + ":put");
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(key, value);
				editor.commit();
			} catch (IOException e) {
				LogUtil.e("PreferncesUtils", "保存失败----->>    " + e.toString());
			}
		} else {
			sp.edit().remove(key).commit();
		}
	}

	/**
	 * 获取对象
	 */
	public static Object getObject(String key) {
		SharedPreferences sp = context.getSharedPreferences(
				PREFERENCE_CACHEOBJECT, Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		LogUtil.e("PreferncesUtils", value.length() + ":get");
		Object cachedObject = null; // bytes 为空时，返回 null
		// An absent key yields "" and returns null before any decoding.
		if (value.length() <= 0) {
			return null;
		}

		// 字符串-->byte[] --> cachedObject
		byte[] data = Base64.decode(value);
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ObjectInputStream ois;
		try {
			// Any stream or class-loading failure is printed and leaves cachedObject null, so
			// callers get null for both a missing and an unreadable entry.
			ois = new ObjectInputStream(bis);
			try {
				cachedObject = ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cachedObject;
	}

}
