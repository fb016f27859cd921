/*
 * Turns a picked-image Uri into a filesystem path: file URIs give their path directly, other URIs
 * are looked up in the MediaStore DATA column.
 */
package cn.melvirio.kaociji.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetFilePath {

	/**
	 * 相册返回的Uri对应的文件路径
	 */
	public static String getPhotoPathFromContentUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// The result stays null when the provider returns no cursor or no row.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
