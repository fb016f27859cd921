// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: no push service, the alias is only recorded.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** The alias last set. */
	public static String alias;

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	/** Records the alias and reports success (code 0). */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, null);
	}
}
