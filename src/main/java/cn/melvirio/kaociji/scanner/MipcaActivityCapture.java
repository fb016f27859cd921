/*
 * Camera scanner that opens the camera once the preview surface exists, takes one preview frame at
 * a time and tries to read a QR code from it. A frame with no code re-arms the one-shot callback,
 * so decoding goes on frame by frame until decode succeeds, sets the result and finishes. The
 * camera is released when the surface goes away.
 */
package cn.melvirio.kaociji.scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.melvirio.kaociji.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * QR scanner: decodes camera preview frames and returns the text with result code 23 and extra
 * "content".
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Not null only between a successful surfaceCreated and surfaceDestroyed.
	 */
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Any failure while opening or setting up ends the activity with no result set.
			camera = Camera.open();
			// Rotates only the displayed preview by 90 degrees; the frame bytes given to
			// onPreviewFrame are not rotated.
			camera.setDisplayOrientation(90);
			Camera.Parameters params = camera.getParameters();
			// Continuous focus is set only where the camera lists it; otherwise the default focus
			// mode stays.
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(params);
			}
			camera.setPreviewDisplay(holder);
			// Only the next frame is delivered, and onPreviewFrame re-arms after each miss.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame arrives after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Read from the current parameters, so the bytes are measured with the size they were
		// captured at.
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (!decode(data, size.width, size.height)) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * Looks for a QR code in an NV21 frame; when one is found, returns its text to the caller and
	 * finishes.
	 */
	public boolean decode(byte[] data, int width, int height) {
		try {
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
			// Result code 23 with the text under "content", set before finish so the caller
			// receives it.
			setResult(23, new Intent().putExtra("content", text));
			finish();
			return true;
		} catch (ReaderException e) {
			// No code in this frame; the caller asks for another.
			return false;
		}
	}
}
