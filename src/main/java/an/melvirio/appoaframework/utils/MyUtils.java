/*
 * Static helpers for toasts, screen metrics, the application context, random names, the current
 * time as text, popup windows and window dimming.
 */
package an.melvirio.appoaframework.utils;

import an.melvirio.appoaframework.application.BaseApplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MyUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg, int gravity) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Zero x and y offsets place the toast exactly at the given gravity.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/** 应用的Context */
	public static Context getContext() {
		// Null until BaseApplication.onCreate has run.
		return BaseApplication.context;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
		// 5 instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		// In pixels, from the display metrics of the context's resources.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 随机的唯一名称 */
	public static String getRandomName() {
		// A random UUID string, 36 characters with hyphens.
		return UUID.randomUUID().toString();
	}

	/** 当前的日期时间 */
	public static String getTodayDateTime() {
		// Local time in the default time zone, 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static PopupWindow getPopWindow(View view) {
		// Focusable, full width, and as tall as its content.
		PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With a background set, a touch outside the popup closes it; the transparent color keeps
		// that background invisible.
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.setOutsideTouchable(true);
		return popWindow;
	}

	/** 设置窗口背景透明度 */
	public static void setBackAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// 1 leaves the window opaque, lower values such as 0.5 dim it; the change covers this
		// activity's whole window.
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
