/*
 * Compares the server version with the installed versionCode and downloads a new APK. downLoadApk
 * shows a progress notification, then copies the URL's body into kcj.apk in the app's external
 * files directory on a background thread. Progress updates and the install screen are posted back
 * to the main thread through a Handler. Any exception removes the notification and only prints the
 * stack trace.
 */
package cn.melvirio.kaociji.utils.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.melvirio.kaociji.utils.SafeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新版APK，通知栏显示进度，完成后打开安装界面
 */
public class UpdateManager {

	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/** 服务器版本高于当前版本 */
	public boolean isUpdate(String serverVersion) {
		// The server string is parsed as a float, so "12" or "12.0" counts as newer than
		// versionCode 11; non-numeric text throws NumberFormatException.
		return SafeUtils.getVersionCode(context) < Float.parseFloat(serverVersion);
	}

	public void downLoadApk(final Context context, final String apkUrl) {
		final MyNotification notification = new MyNotification(context, 100);
		notification.showCustomizeNotification();
		final File apk = new File(context.getExternalFilesDir(null), "kcj.apk");
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// This is -1 when the server sends no length, and progress then stays 0 for
					// the whole download.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int len, count = 0, last = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// count * 100L keeps the product in long, so files over about 21 MB don't
						// overflow int; e.g. 5,000,000 of 20,000,000 bytes gives 25.
						final int progress = total > 0 ? (int) (count * 100L / total) : 0;
						// Posting only when the percentage changes limits updates to about 100,
						// instead of one for each 8 KB chunk.
						if (progress != last) {
							last = progress;
							handler.post(new Runnable() {
								@Override
								public void run() {
									notification.changeProgressStatus(progress);
								}
							});
						}
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							notification.removeNotification();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK is needed because the passed context need not be an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							notification.removeNotification();
						}
					});
				}
			}
		}).start();
	}
}
