/*
 * Colors the status bar on Android 5.0 and later; on older versions the call does nothing.
 */
package an.melvirio.appoaframework.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtils {

	/** 设置状态栏颜色（5.0及以上） */
	public static void setWindowStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The window must draw the system bar backgrounds itself for the color set next to
			// show.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(color);
		}
	}
}
