/*
 * Wraps the default SharedPreferences for string values: getData reads with a default, and putData
 * writes synchronously with commit.
 */
package cn.melvirio.kaociji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 用户信息等都保存在默认的SharedPreferences中
 */
public class SpUtils {

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Object getData(Context context, String key, Object defValue) {
		// Both defValue here and value in putData are cast to String, so passing any other type
		// throws ClassCastException.
		return getDefaultSharedPreferences(context).getString(key, (String) defValue);
	}

	public static void putData(Context context, String key, Object value) {
		getDefaultSharedPreferences(context).edit().putString(key, (String) value).commit();
	}
}
