/*
 * Draws a line chart: horizontal grid lines labelled from 0 to maxY in steps of stepY, x labels
 * spaced evenly across the width, then the setting series with the actual series on top. setData
 * replaces all inputs and redraws. The i-th value of each series sits above the i-th label.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Temperature curve: actual (red) and set (blue) values over the time labels.
 */
public class LineGraphicView extends View {
	private List<Double> actual = new ArrayList<Double>();
	private List<Double> setting = new ArrayList<Double>();
	private List<String> labels = new ArrayList<String>();
	private int maxY = 10;
	private int stepY = 1;
	private final float dp;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
		paint.setTextSize(10 * dp);
	}

	/**
	 * The lists are kept by reference, not copied; maxY and stepY must both be above 0, or the
	 * scale divides by zero or the grid loop never ends.
	 */
	public void setData(List<Double> actual, List<Double> setting, List<String> labels, int maxY, int stepY) {
		this.actual = actual;
		this.setting = setting;
		this.labels = labels;
		this.maxY = maxY;
		this.stepY = stepY;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = 36 * dp, top = 10 * dp, right = getWidth() - 10 * dp, bottom = getHeight() - 20 * dp;
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int v = 0; v <= maxY; v += stepY) {
			// Maps v linearly from bottom (0) to top (maxY); e.g. with maxY 10, v = 5 lands
			// halfway between them.
			float y = bottom - (bottom - top) * v / maxY;
			canvas.drawLine(left, y, right, y, paint);
			canvas.drawText(String.valueOf(v), left - 4 * dp, y + 4 * dp, paint);
		}
		int n = labels.size();
		// With one label or none, dx is 0 and every point is drawn at the left edge.
		float dx = n > 1 ? (right - left) / (n - 1) : 0;
		// Skips labels so drawn ones sit at least about 40 dp apart; e.g. dx of 15 dp gives
		// (int)(40/15) = 2, plus 1, so every third label.
		int every = dx > 0 ? (int) (40 * dp / dx) + 1 : 1;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i += every) {
			canvas.drawText(labels.get(i), left + i * dx, bottom + 14 * dp, paint);
		}
		// The setting curve is drawn first so the actual curve paints over it.
		drawCurve(canvas, setting, 0xFF3A8EE6, left, dx, top, bottom);
		drawCurve(canvas, actual, 0xFFFF4631, left, dx, top, bottom);
	}

	private void drawCurve(Canvas canvas, List<Double> values, int color, float left, float dx, float top, float bottom) {
		Path path = new Path();
		boolean start = true;
		for (int i = 0; i < values.size(); i++) {
			double v = values.get(i);
			// NaN breaks the line: the next real value starts a new segment with moveTo.
			if (Double.isNaN(v)) {
				start = true;
				continue;
			}
			float x = left + i * dx;
			float y = (float) (bottom - (bottom - top) * v / maxY);
			if (start) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			start = false;
		}
		// These paint changes carry over, and onDraw sets style, width and colour back before
		// drawing the grid on the next pass.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * dp);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
