// Stand-in for the PRDownloader library: downloads a URL to dirPath/fileName on a thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PRDownloader {

	private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder();

	private final String url;

	private final File file;

	private PRDownloader(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public static void initialize(Context context, PRDownloaderConfig config) {
		PRDownloader.config = config;
	}

	public static PRDownloader download(String url, String dirPath, String fileName) {
		return new PRDownloader(url, new File(dirPath, fileName));
	}

	public PRDownloader build() {
		return this;
	}

	/** Downloads on a thread; the listener is called on the main thread. */
	public void start(final OnDownloadListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(config.connectTimeout);
					conn.setReadTimeout(config.readTimeout);
					InputStream in = conn.getInputStream();
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadComplete();
						}
					});
				} catch (Exception e) {
					// A failure deletes the file and reports an Error with no details, whereas the
					// library's Error tells a server error from a connection error.
					file.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(new Error());
						}
					});
				}
			}
		}).start();
	}
}
