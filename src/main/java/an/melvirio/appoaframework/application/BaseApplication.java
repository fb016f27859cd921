/*
 * Application that holds process-wide state: the current user id, the application context and the
 * list of open activities that BaseActivity updates.
 */
package an.melvirio.appoaframework.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class BaseApplication extends Application {

	/** 当前登录用户的id */
	public static String mID;

	/** 应用的Context，MyUtils.getContext()返回它 */
	public static Context context;

	/** 打开着的Activity */
	public List<Activity> list_activities;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so it is null for any code that runs before this method.
		context = getApplicationContext();
	}
}
