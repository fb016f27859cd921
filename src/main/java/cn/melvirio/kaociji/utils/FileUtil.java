/*
 * Sums the bytes under a directory tree, and turns a byte count into short text with two decimals
 * and a B, KB, MB or G suffix; the two methods are independent.
 */
package cn.melvirio.kaociji.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小类
 */
public class FileUtil{
	/**
	 * Returns 0 for null or non-directory input; each child directory adds its own entry length
	 * plus its recursive total.
	 */
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}

	/**
	 * Units step at powers of 1024, e.g. 1536 falls in the KB branch and gives 1.50KB.
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
}
