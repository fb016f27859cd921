/*
 * Empties app data directories by deleting everything inside them recursively, while leaving the
 * top directory in place.
 */
package cn.melvirio.kaociji.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据
 */
public class DataCleanManager {

	/** 清除数据库 */
	public static void cleanDatabases(Context context) {
		// getDatabasePath with any name points into the databases directory, so its parent is that
		// directory.
		deleteFiles(context.getDatabasePath("x").getParentFile());
	}

	/** 清除内部缓存 */
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	/** 清除目录下的文件 */
	public static void cleanCustomCache(File dir) {
		deleteFiles(dir);
	}

	private static void deleteFiles(File dir) {
		// A null dir, or a plain file, gives null here, which ends the recursion; children are
		// emptied first so each directory is empty when it is deleted.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteFiles(file);
				file.delete();
			}
		}
	}
}
