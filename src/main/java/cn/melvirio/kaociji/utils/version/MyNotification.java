/*
 * Posts and updates one status-bar notification under a fixed id, either as a custom
 * download-progress layout or as a plain ticker notification. showCustomizeNotification must run
 * before changeProgressStatus, because it creates the builder and RemoteViews that later updates
 * reuse and repost. One of the two show methods must run before changeContentIntent, which writes
 * into the stored notification. Every post goes through the same NotificationManager and id, so
 * each post replaces the last and removeNotification clears whichever is showing.
 */
package cn.melvirio.kaociji.utils.version;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.melvirio.kaociji.R;

public class MyNotification {
	
	public static final int DOWNLOAD_COMPLETE = -2;
	public static final int DOWNLOAD_FAIL = -1;
	
	Context mContext;
	/**
	 * Every notify and cancel uses this id, so one instance controls exactly one notification
	 * slot.
	 */
	int notificationID;
	NotificationManager nm;
	Notification notification;
	PendingIntent contentIntent;
	String titleStr;
	String contentStr;
	int iconID;
	
	long when = System.currentTimeMillis();
	RemoteViews remoteView = null;
	private NotificationCompat.Builder mBuilder;
	private RemoteViews mRemoteViews;
	
	public MyNotification(Context mContext, int notificationID){
		this.mContext = mContext;
		this.notificationID = notificationID;
		// The default intent wraps an empty Intent with request code 1 and the given flags, made
		// immutable (Android 12 refuses a PendingIntent that names neither mutability).
		this.contentIntent = getDefalutIntent(0);
		this.nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 显示自定义通知
	 */
	@SuppressLint("InlinedApi")
	public void showCustomizeNotification() {
		// The builder and RemoteViews are kept in fields so progress updates can edit the same
		// layout and rebuild rather than start over.
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder
		.setWhen(System.currentTimeMillis())
		.setContentIntent(getDefalutIntent(0))
		.setOngoing(false)
		.setSmallIcon(R.drawable.ic_launcher)
		.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher));

		mRemoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.notify_downloading);
		mRemoteViews.setImageViewResource(R.id.custom_progress_icon,
				R.drawable.ic_launcher);
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_title,
				mContext.getResources().getString(R.string.app_name));
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "正在下载");
		// Max 100 and value 0 make the bar read in percent, matching the values
		// changeProgressStatus later passes.
		mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, 0, false);
		mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
		mBuilder
		.setContent(mRemoteViews)
		.setContentIntent(getDefalutIntent(0))
		.setTicker(mContext.getResources().getString(R.string.app_name))
		.setContentTitle("版本更新").setContentText("版本更新");
		notification = mBuilder.build();
		// Auto-cancel lets a tap on the notification remove it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nm.notify(notificationID, notification);
	}

	/**
	 * 设置点击信息
	 * 
	 * @param flags
	 * @return
	 */
	public PendingIntent getDefalutIntent(int flags) {
		return PendingIntent.getActivity(
				mContext, 1, new Intent(), flags | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Time of the last posted progress update on the elapsedRealtime clock; it starts at 0, so the
	 * first update posts.
	 */
	private long last;

	/**
	 * 刷新下载进度
	 * 
	 * @param progess
	 */
	public void changeProgressStatus(int progess) {
		// Wall time, which runs on while the download waits on the network (this thread's CPU time
		// barely does). Calls within 100 ms of the last posted update are dropped whatever the
		// progress value.
		long now = SystemClock.elapsedRealtime();
		if (now-last < 100) {
			return;
		}
		// For example, progress 42 shows 正在下载42% and fills 42 of 100 on the bar.
		mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "正在下载"
				+ progess + "%");
		mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, progess,
				false);
		mBuilder.setContent(mRemoteViews);
		// Rebuilding and notifying with the same id replaces the shown notification in place.
		nm.notify(notificationID, mBuilder.build());
		last = now;
	}


	/**
	 * 修改notification的intent
	 * 
	 * @param contentIntent
	 */
	public void changeContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
		// Only the stored Notification object changes; the new intent takes effect the next time
		// it is posted, such as through changeNotificationText.
		notification.contentIntent = this.contentIntent;
	}

	/**
	 * 显示默认Notification
	 * 
	 * @param iconId
	 *            ：图标
	 * @param titleText
	 *            ：标题
	 * @param contentStr
	 *            ：内容
	 */
	@SuppressWarnings("deprecation")
	public void showDefaultNotification(int iconId, String titleText,
			String contentStr) {
		this.titleStr = titleText;
		this.contentStr = contentStr;
		this.iconID = iconId;
		// This path builds the legacy Notification directly rather than through the builder, so it
		// leaves mBuilder and mRemoteViews untouched.
		notification = new Notification();
		notification.tickerText = this.titleStr;
		notification.icon = this.iconID;
		// Plain assignment first clears any earlier flags; insistent repeats the alert sound until
		// the user acts, and only-alert-once keeps later reposts under this id from alerting
		// again.
		notification.flags = Notification.FLAG_INSISTENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		changeNotificationText(contentStr);
	}

	/**
	 * 重新发送notification
	 * 
	 * @param contentStr
	 */
	@SuppressWarnings("deprecation")
	public void changeNotificationText(String contentStr) {
		// Reposts the stored notification as it stands, under the same id.
		nm.notify(notificationID, notification);
	}

	/**
	 * 移除notification
	 */
	public void removeNotification() {
		nm.cancel(notificationID);
	}
	
}
