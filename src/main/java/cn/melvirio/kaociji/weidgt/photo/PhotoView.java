/*
 * ImageView that keeps its own Matrix and applies it on top of the normal image drawing. Pinch
 * scaling around the fingers' focus point and one-finger scrolling are added to that matrix, and a
 * double tap resets it. onDraw applies it to the canvas before ImageView draws.
 */
package cn.melvirio.kaociji.weidgt.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers, pans with one and resets on a double tap.
 */
public class PhotoView extends ImageView {
	private final Matrix zoom = new Matrix();
	private final ScaleGestureDetector scaler;
	private final GestureDetector mover;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling around the focus point keeps the spot between the fingers fixed while
				// zooming.
				zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
		mover = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the finger's travel reversed, so negating them moves the
				// image with the finger.
				zoom.postTranslate(-distanceX, -distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom.reset();
				invalidate();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		mover.onTouchEvent(event);
		// Both detectors see every event, and returning true keeps the whole gesture coming to
		// this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Applied over ImageView's own scale-type placement, so zoom and pan act on the image as
		// already fitted.
		canvas.concat(zoom);
		super.onDraw(canvas);
		canvas.restore();
	}
}
