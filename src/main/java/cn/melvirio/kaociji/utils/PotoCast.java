/*
 * Crops a chosen image to a square through the system crop Intent and reads the result back.
 * startPhotoZoom asks for a 300x300 JPEG written to cropFile. Once the activity receives request
 * code 9989, sentPicToNext2 decodes that file, shows it and returns its Base64 text.
 */
package cn.melvirio.kaociji.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * 头像裁剪
 */
public class PotoCast {

	/** 裁剪结果写入的文件 */
	private static File cropFile = new File(Environment.getExternalStorageDirectory(), "kaociji_crop.jpg");

	/** 裁剪图片，结果以9989返回 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data false together with EXTRA_OUTPUT makes the cropper write the file instead of
		// packing a bitmap into the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 9989);
	}

	/** 显示裁剪后的图片，返回它的base64 */
	public static String sentPicToNext2(Activity activity, ImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
		if (bitmap == null) {
			// An empty string means no cropped file could be decoded, and the ImageView is left
			// unchanged.
			return "";
		}
		imageView.setImageBitmap(bitmap);
		return imgToBase64(bitmap);
	}

	public static String imgToBase64(Bitmap bitmap) {
		return AtyUtils.imgToBase64(bitmap);
	}
}
