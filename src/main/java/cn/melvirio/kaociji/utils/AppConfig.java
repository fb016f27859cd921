/*
 * Reads and rewrites a Properties file named config in the app's files directory, through one
 * shared instance.
 */
package cn.melvirio.kaociji.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置，保存在files/config中
 */
public class AppConfig {

	private static AppConfig appConfig;

	private File file;

	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			// The file location comes from the first context passed in; later calls reuse it.
			appConfig.file = new File(context.getFilesDir(), "config");
		}
		return appConfig;
	}

	public Properties get() {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			// 还没有配置文件
		}
		// With no file, or one that cannot be read, the result is an empty Properties.
		return props;
	}

	public void remove(String... keys) {
		Properties props = get();
		for (String key : keys) {
			props.remove(key);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The whole file is rewritten with the keys that remain; keys not present are ignored,
			// and a missing file is created.
			props.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
