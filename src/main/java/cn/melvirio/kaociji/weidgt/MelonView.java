/*
 * Draws a fixed line chart made of connected segments, with twelve ringed dots and twelve labels
 * taken from textLis. Every position is a fraction of the measured width plus a dp offset measured
 * up from the bottom edge. onMeasure sets mWidth and mHeigh, and onDraw, getPoints, drawText and
 * onTouchEvent all read them, so drawing and hit-testing only line up after a measure pass. A
 * touch-down is tested against twelve rectangles near the labels, and a hit sends its index to the
 * listener set through setOnitemClickListener.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class MelonView extends View {

	private Paint mLinePaint;
	/**
	 * drawCir changes this paint's color on every call, so its current color is whichever one was
	 * set last.
	 */
	private Paint mCirclePaint;
	private Paint textPaint;

	/**
	 * Only onMeasure writes this and mWidth; both stay zero until the first measure pass.
	 */
	private int mHeigh;
	private int mWidth;

	public MelonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MelonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MelonView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The paints are built once. Every size goes through dip2px so strokes and text scale with
	 * screen density, e.g. a 2dp stroke at density 3 becomes 6px.
	 */
	private void initView() {
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.parseColor("#4c73b8"));
		mLinePaint.setStrokeWidth(dip2px(2));

		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(Color.parseColor("#4c73b8"));
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setStrokeWidth(dip2px(1));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#656565"));
		textPaint.setTextSize(dip2px(10));

	}

	/**
	 * 预热温度 干燥时间 预热时间 升温速率 烧成温度 烧成时间 冷却时间 真空开始 真空值 真空解除 真空时间 真空泵
	 */
	public static String[] textLis = { "预热温度", "干燥时间", "预热时间", "升温速率", "烧成温度",
			"烧成时间", "冷却时间", "真空开始", "真空值", "真空解除", "真空时间", "真空泵" };
	/**
	 * While this is null, touches are still consumed but nothing is reported.
	 */
	private AdapterView.OnItemClickListener itemListener;

	public void setOnitemClickListener(AdapterView.OnItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops a scrolling parent from taking over the gesture, so this view keeps receiving the
		// events.
		getParent().requestDisallowInterceptTouchEvent(true);
		// -1 means no rectangle matched, and the listener is then skipped.
		int position = -1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			Log.e("TAg", x + "==" + y);
			// Each branch is an open rectangle whose edges are excluded. The branches are checked
			// in order, so the first match wins. Example at width 1000 and density 2: box 0 spans
			// x 60..170 and y mHeigh-80..mHeigh-20.
			if (x > dip2px(30) && x < mWidth * 0.15f + dip2px(10)
					&& y < mHeigh - dip2px(10) && y > mHeigh - dip2px(40)) { // 1点击了
				position = 0;
			} else if (x > mWidth * 0.21f - dip2px(30)
					&& x < mWidth * 0.21f + dip2px(10)
					&& y < mHeigh - dip2px(60) && y > mHeigh - dip2px(90)) { // 2
				position = 1;
			} else if (x > mWidth * 0.21f + dip2px(10)
					&& x < mWidth * 0.28f + dip2px(20)
					&& y < mHeigh - dip2px(50) && y > mHeigh - dip2px(80)) { // 3
				position = 2;
			} else if (x > mWidth * 0.41f - dip2px(50)
					&& x < mWidth * 0.41f + dip2px(10)
					&& y < mHeigh - dip2px(85) && y > mHeigh - dip2px(110)) { // 4
				position = 3;
			} else if (x > mWidth * 0.52f - dip2px(30)
					&& x < mWidth * 0.52f + dip2px(10)
					&& y < mHeigh - dip2px(130) && y > mHeigh - dip2px(155)) { // 5
				position = 4;
			} else if (x > mWidth * 0.65f - dip2px(20)
					&& x < mWidth * 0.65f + dip2px(20)
					&& y < mHeigh - dip2px(130) && y > mHeigh - dip2px(155)) { // 6
				position = 5;
			} else if (x > mWidth * 0.82f - dip2px(15)
					&& x < mWidth * 0.82f + dip2px(50)
					&& y < mHeigh - dip2px(50) && y > mHeigh - dip2px(90)) { // 7
				position = 6;
			} else if (x > mWidth * 0.41f - dip2px(30)
					&& x < mWidth * 0.41f + dip2px(20)
					&& y < mHeigh - dip2px(10) && y > mHeigh - dip2px(40)) { // 8
				position = 7;
			} else if (x > mWidth * 0.49f - dip2px(10)
					&& x < mWidth * 0.49f + dip2px(22)
					&& y < mHeigh - dip2px(40) && y > mHeigh - dip2px(72)) { // 9
				position = 8;
			} else if (x > mWidth * 0.565f - dip2px(20)
					&& x < mWidth * 0.565f + dip2px(20)
					&& y < mHeigh - dip2px(80) && y > mHeigh - dip2px(115)) { // 10
				position = 9;
			} else if (x > mWidth * 0.65f - dip2px(15)
					&& x < mWidth * 0.65f + dip2px(30)
					&& y < mHeigh - dip2px(70) && y > mHeigh - dip2px(100)) { // 11
				position = 10;
			} else if (x > mWidth * 0.63f - dip2px(12)
					&& x < mWidth * 0.63f + dip2px(50)
					&& y < mHeigh - dip2px(25) && y > mHeigh - dip2px(45)) { // 12
				position = 11;
			}
			// position indexes textLis and is passed as the item position; the AdapterView and
			// View arguments are null and the id is 0.
			if (itemListener != null && position != -1) {
				Log.e("TAg", "12点击了：：" + textLis[position]);
				itemListener.onItemClick(null, null, position, 0);
			}
			// Returning true on ACTION_DOWN makes this view receive the rest of the gesture; those
			// later events fall through to the default branch.
			return true;

		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		int heightModel = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthModel == MeasureSpec.EXACTLY) {

			mWidth = widthSize;

		} else {

			mWidth = 200;

		}

		mHeigh = widthSize * 47 / 100;

		setMeasuredDimension(mWidth, mHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The layers are drawn in order: white background, then lines, then dots, then text, so
		// each layer sits on top of the one before.
		canvas.drawColor(Color.WHITE);

		canvas.drawLines(getPoints(), mLinePaint);

		// The int casts truncate the centers. Each dot shares its fraction with a label in
		// drawText and a hit box in onTouchEvent, so moving one means moving all three.
		drawCir(canvas, (int) (mWidth * 0.15f), mHeigh - dip2px(30));
		drawCir(canvas, (int) (mWidth * 0.21f), mHeigh - dip2px(70));
		drawCir(canvas, (int) (mWidth * 0.28f), mHeigh - dip2px(70));
		drawCir(canvas, (int) (mWidth * 0.41f), mHeigh - dip2px(94));
		drawCir(canvas, (int) (mWidth * 0.52f), mHeigh - dip2px(140));
		drawCir(canvas, (int) (mWidth * 0.65f), mHeigh - dip2px(140));
		drawCir(canvas, (int) (mWidth * 0.82f), mHeigh - dip2px(63));
		drawCir(canvas, (int) (mWidth * 0.41f), mHeigh - dip2px(30));
		drawCir(canvas, (int) (mWidth * 0.49f), mHeigh - dip2px(60));
		drawCir(canvas, (int) (mWidth * 0.565f), mHeigh - dip2px(90));
		drawCir(canvas, (int) (mWidth * 0.65f), mHeigh - dip2px(90));
		drawCir(canvas, (int) (mWidth * 0.63f), mHeigh - dip2px(30));

		drawText(canvas);

	}

	/**
	 * y is the text baseline and x is the left edge. Indices 0..11 follow the same order as the
	 * hit boxes.
	 */
	private void drawText(Canvas canvas) {
		canvas.drawText(textLis[0], dip2px(30), mHeigh - dip2px(10), textPaint);
		canvas.drawText(textLis[1], mWidth * 0.21f - dip2px(20),
				mHeigh - dip2px(85), textPaint);
		canvas.drawText(textLis[2], mWidth * 0.28f - dip2px(20),
				mHeigh - dip2px(50), textPaint);

		canvas.drawText(textLis[3], mWidth * 0.41f - dip2px(40),
				mHeigh - dip2px(106), textPaint);

		canvas.drawText(textLis[4], mWidth * 0.52f - dip2px(30),
				mHeigh - dip2px(152), textPaint);

		canvas.drawText(textLis[5], mWidth * 0.65f - dip2px(20),
				mHeigh - dip2px(152), textPaint);

		canvas.drawText(textLis[6], mWidth * 0.82f, mHeigh - dip2px(77),
				textPaint);

		canvas.drawText(textLis[7], mWidth * 0.41f - dip2px(20),
				mHeigh - dip2px(10), textPaint);

		canvas.drawText(textLis[8], mWidth * 0.49f - dip2px(8),
				mHeigh - dip2px(40), textPaint);

		canvas.drawText(textLis[9], mWidth * 0.565f - dip2px(20),
				mHeigh - dip2px(102), textPaint);

		canvas.drawText(textLis[10], mWidth * 0.65f - dip2px(15),
				mHeigh - dip2px(70), textPaint);

		canvas.drawText(textLis[11], mWidth * 0.63f + dip2px(15),
				mHeigh - dip2px(30), textPaint);
	}

	/**
	 * drawLines reads four floats per segment (x0, y0, x1, y1), so the length must stay a multiple
	 * of four; nine segments give 36 floats. The array is rebuilt on each draw so it follows the
	 * current size.
	 */
	private float[] getPoints() {
		float[] allPoints = new float[] {
		dip2px(30), mHeigh - dip2px(30), mWidth * 0.15f, mHeigh - dip2px(30),
				mWidth * 0.15f, mHeigh - dip2px(30), mWidth * 0.21f,
				mHeigh - dip2px(70),

				mWidth * 0.21f, mHeigh - dip2px(70), mWidth * 0.35f, // 第二个水平线
				mHeigh - dip2px(70),

				mWidth * 0.35f, mHeigh - dip2px(70), mWidth * 0.52f, // 倾斜线
				mHeigh - dip2px(140),

				mWidth * 0.52f, mHeigh - dip2px(140), mWidth * 0.72f,// 上边水平线
				mHeigh - dip2px(140),

				mWidth * 0.72f, mHeigh - dip2px(140), mWidth - dip2px(50),// 倾斜线
				mHeigh - dip2px(30),

				mWidth * 0.35f, mHeigh - dip2px(30), mWidth * 0.41f,
				mHeigh - dip2px(30),

				mWidth * 0.41f, mHeigh - dip2px(30), mWidth * 0.565f, // 倾斜线
				mHeigh - dip2px(90),

				mWidth * 0.565f, mHeigh - dip2px(90), mWidth * 0.72f,// 上边水平线
				mHeigh - dip2px(90),

		};
		return allPoints;
	}

	/**
	 * The 7dp outer disc is drawn first and the 5.5dp inner disc second, leaving a 1.5dp ring;
	 * swapping the order would hide the inner disc. The paint is left set to the inner color.
	 */
	private void drawCir(Canvas canvas, int cx, int cy) {
		mCirclePaint.setColor(Color.parseColor("#4c73b8"));
		canvas.drawCircle(cx, cy, dip2px(7), mCirclePaint);
		mCirclePaint.setColor(Color.parseColor("#3698fd"));
		canvas.drawCircle(cx, cy, dip2px(5.5f), mCirclePaint);
	}

	/**
	 * Multiplies by density and adds 0.5 before truncating, so positive values round to the
	 * nearest pixel, e.g. 5.5dp at density 1.5 gives 8.25 + 0.5 = 8.75, which becomes 8.
	 */
	public int dip2px(float dpValue) {

		float scale = getContext().getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);

	}
}
