/*
 * Starts a new thread for each runnable and keeps no reference to it.
 */
package an.melvirio.appoaframework.utils;

public class ThreadUtils {

	/** 在子线程中执行 */
	public static void runInThread(Runnable runnable) {
		new Thread(runnable).start();
	}
}
