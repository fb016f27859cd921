/*
 * Draws a seven-stage line chart: connected segments, seven ringed dots and seven labels, placed
 * as width fractions and dp offsets up from the bottom. The label set is chosen by language when
 * the view is built. onMeasure sets mWidth and mHeigh, which onDraw, getPoints and drawText read.
 * After drawing, onDraw records dot centers in the public arrays pointX and pointY, so they hold
 * values only after a draw pass.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.melvirio.kaociji.utils.LanguageUtils;

public class MelonView1 extends View {

	private Paint mLinePaint;
	private Paint mCirclePaint;
	private Paint textPaint;

	private int mHeigh;
	private int mWidth;

	public MelonView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MelonView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MelonView1(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// TextUtils.equals accepts null, so any id other than "1", null included, selects
		// textLis2. textLis is static, so the view constructed last decides the labels for every
		// instance.
		if(TextUtils.equals(LanguageUtils.getLanguageId(getContext()), "1")){
			textLis=textLis1;
		}else{
			textLis=textLis2;
		}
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
	 * initView replaces this by reference, so afterwards it is the same array as textLis1 or
	 * textLis2, not a copy.
	 */
	public static String[] textLis = { "准备阶段","干燥阶段","预热阶段","升温阶段","保温阶段","冷却阶段","真空阶段"};
	public static String[] textLis1 = { "准备阶段","干燥阶段","预热阶段","升温阶段","保温阶段","冷却阶段","真空阶段"};
	public static String[] textLis2 = { "Ready","Desiccation","Preheat","HeatUp","KeepWarm","Cooling","Vacuum"};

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

		// Height is 40% of the spec width size, e.g. 1000 gives 400.
		mHeigh = widthSize * 40 / 100;

		setMeasuredDimension(mWidth, mHeigh);
	}
	private int position = -1;
	/**
	 * Stores the index and calls invalidate, which schedules onDraw to run again.
	 */
	public void drawPosition(int position){
		this.position=position;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		canvas.drawLines(getPoints(), mLinePaint);
		
		// The 0.56 dot at 50dp sits at the midpoint of the branch segment that runs from 0.525 at
		// 30dp to 0.595 at 70dp.
		drawCir(canvas, (int) (mWidth * 0.14f), mHeigh - dip2px(30));
		drawCir(canvas, (int) (mWidth * 0.21f), mHeigh - dip2px(30));
		drawCir(canvas, (int) (mWidth * 0.35f), mHeigh - dip2px(30));
		drawCir(canvas, (int) (mWidth * 0.49f), mHeigh - dip2px(70));
		drawCir(canvas, (int) (mWidth * 0.63f), mHeigh - dip2px(110));
		drawCir(canvas, (int) (mWidth * 0.77f), mHeigh - dip2px(70));
		drawCir(canvas, (int) (mWidth * 0.56f), mHeigh - dip2px(50));

		drawText(canvas);
		
		// Slots 5 and 6 are set to zero and slot 7 holds the 0.77 dot; the 0.56 dot is not
		// recorded. Values follow the latest draw.
		pointX[0]=(int) (mWidth * 0.14f);
		pointX[1]=(int) (mWidth * 0.21f);
		pointX[2]=(int) (mWidth * 0.35f);
		pointX[3]=(int) (mWidth * 0.49f);
		pointX[4]=(int) (mWidth * 0.63f);
		pointX[5]=0;
		pointX[6]=0;
		pointX[7]=(int) (mWidth * 0.77f);
		
		pointY[0]=mHeigh - dip2px(30);
		pointY[1]=mHeigh - dip2px(30);
		pointY[2]=mHeigh - dip2px(30);
		pointY[3]=mHeigh - dip2px(70);
		pointY[4]=mHeigh - dip2px(110);
		pointY[5]=0;
		pointY[6]=0;
		pointY[7]=mHeigh - dip2px(70);
	}

	/**
	 * Both arrays default to zeros until onDraw fills them.
	 */
	public int[] pointX=new int[8];
	public int[] pointY=new int[8];
	
	/**
	 * Twelve segments give 48 floats, four per segment for drawLines. The main path runs along the
	 * bottom, climbs to 110dp, holds, then descends to 0.84. The last two segments form a lower
	 * branch from 0.525 up to 70dp, then run flat to 0.7.
	 */
	private float[] getPoints() {
		float[] allPoints = new float[] {
		dip2px(30), mHeigh - dip2px(30), mWidth * 0.14f, mHeigh - dip2px(30),
				mWidth * 0.14f, mHeigh - dip2px(30), mWidth * 0.21f,
				mHeigh - dip2px(30),

				mWidth * 0.21f, mHeigh - dip2px(30), mWidth * 0.35f, 
				mHeigh - dip2px(30),

				mWidth * 0.35f, mHeigh - dip2px(30), mWidth * 0.42f,
				mHeigh - dip2px(30),

				mWidth * 0.42f, mHeigh - dip2px(30), mWidth * 0.49f,// 倾斜线
				mHeigh - dip2px(70),

				mWidth * 0.49f, mHeigh - dip2px(70), mWidth * 0.56f, // 倾斜线
				mHeigh - dip2px(110),

				mWidth * 0.56f, mHeigh - dip2px(110), mWidth * 0.63f,// 上边水平线
				mHeigh - dip2px(110),

				mWidth * 0.63f, mHeigh - dip2px(110), mWidth * 0.7f,// 上边水平线
				mHeigh - dip2px(110),

				mWidth * 0.7f, mHeigh - dip2px(110), mWidth * 0.77f,
				mHeigh - dip2px(70),

				mWidth * 0.77f, mHeigh - dip2px(70), mWidth * 0.84f, 
				mHeigh - dip2px(30),

				mWidth * 0.525f, mHeigh - dip2px(30), mWidth * 0.595f,
				mHeigh - dip2px(70),

				mWidth * 0.595f, mHeigh - dip2px(70), mWidth * 0.7f,
				mHeigh - dip2px(70)

		};
		return allPoints;
	}

	/**
	 * Reads indices 0..6, so any label array assigned to textLis needs at least seven entries;
	 * both sets have seven.
	 */
	private void drawText(Canvas canvas) {
		canvas.drawText(textLis[0], dip2px(30), mHeigh - dip2px(10), textPaint);
		canvas.drawText(textLis[1], mWidth * 0.21f - dip2px(20),
				mHeigh - dip2px(45), textPaint);
		canvas.drawText(textLis[2], mWidth * 0.35f - dip2px(20),
				mHeigh - dip2px(10), textPaint);

		canvas.drawText(textLis[3], mWidth * 0.49f - dip2px(50),
				mHeigh - dip2px(68), textPaint);

		canvas.drawText(textLis[4], mWidth * 0.63f - dip2px(20),
				mHeigh - dip2px(125), textPaint);

		canvas.drawText(textLis[5], mWidth * 0.77f + dip2px(10),
				mHeigh - dip2px(68), textPaint);

		canvas.drawText(textLis[6], mWidth * 0.56f + dip2px(10),
				mHeigh - dip2px(45), textPaint);

	}

	/**
	 * Outer disc first, then the inner disc, giving a 1.5dp ring. The color is reset at the start,
	 * so a color left by an earlier call does not carry over.
	 */
	private void drawCir(Canvas canvas, int cx, int cy) {
		mCirclePaint.setColor(Color.parseColor("#4c73b8"));
		canvas.drawCircle(cx, cy, dip2px(7), mCirclePaint);
		mCirclePaint.setColor(Color.parseColor("#3698fd"));
		canvas.drawCircle(cx, cy, dip2px(5.5f), mCirclePaint);
	}
	/**
	 * Draws one solid 7dp disc with no inner ring and leaves the paint set to that color.
	 */
	private void drawCirRed(Canvas canvas, int cx, int cy) {
		mCirclePaint.setColor(Color.parseColor("#ff4631"));
		canvas.drawCircle(cx, cy, dip2px(7), mCirclePaint);
	}
	
	private void drawCirOrange(Canvas canvas, int cx, int cy) {
		mCirclePaint.setColor(Color.parseColor("#fdb040"));
		canvas.drawCircle(cx, cy, dip2px(7), mCirclePaint);
	}
	/**
	 * Rounds density-scaled dp to the nearest pixel for positive inputs, e.g. 10dp at density 2.75
	 * gives 27.5 + 0.5 = 28.
	 */
	public int dip2px(float dpValue) {

		float scale = getContext().getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);

	}
}
