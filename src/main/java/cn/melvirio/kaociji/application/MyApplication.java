/*
 * Sets up process-wide state when the app starts: shared statics, the logged-in user id, the image
 * loader, push messaging and two download libraries. onCreate runs once before any activity, so
 * every static it fills, such as handler, application and mID, is ready for the rest of the app to
 * read. ImageLoader.getInstance() calls elsewhere depend on the init done here.
 */
package cn.melvirio.kaociji.application;

import an.melvirio.appoaframework.application.BaseApplication;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.StrictMode;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.utils.SpUtils;
import cn.jpush.android.api.JPushInterface;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyApplication extends BaseApplication {

	public static MyApplication application;

	public static Handler handler;

	public static EquipmentB quip;

	public static String pageSize = "20";

	public static String wordCount = "100";

	/**
	 * CSS that scales every img to its container's width and wraps long words, ready to be placed
	 * before HTML content.
	 */
	public static String add = "<style type=\"text/css\"> img {width:100%;height:auto;}"
			+ "body {word-wrap:break-word;}"
			+ "</style>";

	public static int msgNum = 100;

	public static String TAG = "TAG";

	public static boolean isdebug = true;

	public static boolean isFirst = true;

	public static boolean ischangecity;

	public static long disSec = 0;
	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate ();
		// 设置空的 VmPolicy，放宽对 file:// Uri 暴露的限制
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		list_activities = new ArrayList<>();// 存放活动的容器
		// Created on the main thread here, so work posted to it runs on the UI thread.
		handler = new Handler();
		application=this;
		// An empty string means no user id has been stored yet.
		mID = (String) SpUtils.getData(this, "user_id", "");
		// Memory caching is off and bitmaps use RGB_565, two bytes per pixel; the launcher icon
		// fills in for empty, loading and failed images.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showStubImage(R.drawable.ic_launcher)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true)
				.build();
		// The disk cache holds up to 100 MB (104,857,600 bytes) and at most 100 files, each named
		// by the MD5 of its URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				defaultOptions).discCacheSize(100 * 1024 * 1024)
				.discCacheFileCount(100).writeDebugLogs()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).build();
		ImageLoader.getInstance().init(config);

		JPushInterface.init(application);
		JPushInterface.setDebugMode(true);

		FileDownloader.setupOnApplicationOnCreate(this);
		initFileDownloader();
	}

	private void initFileDownloader() {
		// Both timeouts are 30000 ms, that is thirty seconds.
		PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
				.setReadTimeout(30000)
				.setConnectTimeout(30000)
				.build();
		PRDownloader.initialize(this, config);
	}
}
