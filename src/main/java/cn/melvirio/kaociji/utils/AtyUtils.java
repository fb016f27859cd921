/*
 * Static helpers that activities call to start a camera capture or gallery pick, ask for one
 * runtime permission, turn a bitmap or file into single-line Base64 text, show toasts, measure and
 * empty the cache directories, and read trimmed EditText input. Camera and gallery results come
 * back through the caller's onActivityResult with the request code it passed in. tempFile is
 * shared state: getCaptrueImage tells the camera to write there, and the caller reads that same
 * file once the result arrives.
 */
package cn.melvirio.kaociji.utils;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

public class AtyUtils {

	/** 拍照的输出文件 */
	public static File tempFile = new File(Environment.getExternalStorageDirectory(), "kaociji_temp.jpg");

	/** 拍照，照片写入tempFile */
	public static void getCaptrueImage(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full-size photo to tempFile instead of
		// putting a thumbnail in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选择图片 */
	public static void getNativeImage(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
	}

	/** 未授予时申请权限 */
	public static void requestPermission(Activity activity, String permission, int requestCode) {
		// Nothing happens when the permission is already granted; otherwise the answer arrives in
		// the activity's onRequestPermissionsResult under requestCode.
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
	}

	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80; NO_WRAP keeps the Base64 text on one line so it can go into a form
		// value as is.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String encodeBase64File(String path) throws Exception {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		// The whole file is copied into memory 8 KB at a time before encoding, so memory use grows
		// with file size; a missing path throws from the FileInputStream constructor.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 短提示，center为true时居中显示 */
	public static void showShort(Context context, String msg, boolean center) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		if (center) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/** 缓存大小，为空时是"0.0Byte" */
	public static String getTotalCacheSize(Context context) throws Exception {
		// Both cache directories are summed as a double so the repeated division below keeps its
		// fractions.
		double size = FileUtil.getDirSize(context.getCacheDir()) + FileUtil.getDirSize(context.getExternalCacheDir());
		if (size < 1024) {
			return size + "Byte";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		int i = -1;
		// Divides by 1024 until below 1024 or at TB; e.g. 1572864 bytes gives 1536.0 with i = 0,
		// then 1.5 with i = 1, printed as 1.50MB. i starts at -1 because this loop always runs at
		// least once here.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// Rounded half-up to two decimals; toPlainString avoids exponent notation.
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	public static void clearAllCache(Context context) {
		// Empties the same two directories whose sizes getTotalCacheSize adds up, leaving the
		// directories themselves in place.
		DataCleanManager.cleanInternalCache(context);
		DataCleanManager.cleanCustomCache(context.getExternalCacheDir());
	}

	public static boolean isTextEmpty(EditText et) {
		// Whitespace-only input counts as empty because getText trims it.
		return TextUtils.isEmpty(getText(et));
	}

	public static String getText(EditText et) {
		return et.getText().toString().trim();
	}

	/** 视频缓存目录 */
	public static String getVideoCacheDir() {
		File dir = new File(MyUtils.getContext().getCacheDir(), "video");
		// mkdirs returns false when the directory already exists; the result is ignored, so the
		// path is returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
