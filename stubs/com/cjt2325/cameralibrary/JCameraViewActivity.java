// Stand-in for the CJT2325 CameraView recorder screen: writes a placeholder clip and thumbnail instead of recording.
package com.cjt2325.cameralibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = "video_" + System.currentTimeMillis();
		File video = new File(getExternalFilesDir(null), name + ".mp4");
		File image = new File(getExternalFilesDir(null), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(video);
			out.write(new byte[1024]);
			out.close();
			Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
			out = new FileOutputStream(image);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("video_path", video.getAbsolutePath())
					.putExtra("video_path_img", image.getAbsolutePath()));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		// Finishes at once from onCreate, with no camera and no user action, unlike the library's
		// recorder, which waits for a recording.
		finish();
	}
}
