/*
 * Reads the installed app's versionCode from PackageManager, falling back to 0 if its own package
 * is not found.
 */
package cn.melvirio.kaociji.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SafeUtils {

	/** 当前应用的versionCode */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
