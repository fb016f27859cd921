/*
 * Loads a downscaled bitmap by first reading only the image size, then decoding with the largest
 * power-of-two sample size that keeps both sides at or above the request.
 */
package cn.melvirio.kaociji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageSizeUtil {

	/**
	 * 按reqWidth x reqHeight缩小加载图片，失败时返回null
	 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 4000x3000 image with request 1000x750 passes at 2 (2000x1500) and at 4
		// (1000x750), fails at 8 (500x375), so sampleSize ends at 4.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
