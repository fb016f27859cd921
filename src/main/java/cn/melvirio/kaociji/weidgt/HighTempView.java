/*
 * Draws a three-stage temperature profile: a line rising to a plateau and falling again, with a
 * dot on the rise and at each end of the plateau and a label above each dot. Taps on a label are
 * reported as positions 0 to 2. Every position is a fraction of the measured width plus fixed dp
 * offsets, so onMeasure must set mWidth and mHeigh before onDraw and onTouchEvent use them. onDraw
 * and onTouchEvent repeat the same formulas, so moving a dot or label means changing the matching
 * hit box too.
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

import cn.melvirio.kaociji.utils.LanguageUtils;

public class HighTempView extends View {
    private AdapterView.OnItemClickListener itemListener;
    private Paint mLinePaint, mCirclePaint, textPaint;
    private int mHeigh, mWidth;
    /**
     * Static, so it is shared by every instance; each initView overwrites it with text from
     * LanguageUtils.
     */
    public static String textLis[] = {"升/降温速率", "温度", "保温时间"};

    public HighTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HighTempView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HighTempView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        for (int i = 0; i < textLis.length; i++) {
            // Indexes 14, 13 and 12 fill slots 0, 1 and 2; text longer than 10 characters is cut
            // to 10 plus an ellipsis, e.g. 12 characters become 13.
            String meText = LanguageUtils.getMeText(51, 14 - i);
            if (meText.length() > 10) {
                meText = meText.substring(0, 10) + "...";
            }
            textLis[i] = meText;
        }
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#4c73b8"));
        // Stroke widths and text size are in dp, converted through dip2px.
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
     * The listener receives a null parent and view, the label index as position and 0 as id.
     */
    public void setOnitemClickListener(AdapterView.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event asks the parent not to intercept, so a scrolling container does not take
        // over gestures that start here.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                Log.e("TAg", x + "==" + y);
                int clickPos = -1;
                // Hit box around label 0; with width 1080 and density 3 (so mHeigh 360) it spans x
                // 176.4 to 386.4 and y 108.6 to 213.6. Boxes 1 and 2 reach from the plateau line
                // up to 20 dp above it.
                if (x > (mWidth * 0.33f - dip2px(60))
                        && x < (mWidth * 0.33f + dip2px(10))
                        && y < (mHeigh - dip2px(20) - mWidth * 0.08f)
                        && y > (mHeigh - dip2px(55) - mWidth * 0.08f)) {

                    clickPos = 0;

                } else if (x > (mWidth * 0.4f - dip2px(20))
                        && x < (mWidth * 0.4f + dip2px(20))
                        && y < (mHeigh - dip2px(30) - mWidth * 0.15f)
                        && y > (mHeigh - dip2px(50) - mWidth * 0.15f)) {
                    clickPos = 1;

                } else if (x > (mWidth * 0.55f - dip2px(15))
                        && x < (mWidth * 0.63f)
                        && y < (mHeigh - dip2px(30) - mWidth * 0.15f)
                        && y > (mHeigh - dip2px(50) - mWidth * 0.15f)) {
                    clickPos = 2;

                }
                // The checks run in order, so where boxes overlap the lower index wins; a tap
                // outside all three is ignored.
                if (itemListener != null && clickPos != -1) {
                    Log.e("TAg", "123点击了：：" + textLis[clickPos]);
                    itemListener.onItemClick(null, null, clickPos, 0);
                }
                // ACTION_DOWN is always consumed, so the click fires on press rather than release,
                // and later events of the gesture go to the default handling below.
                return true;

        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fallback width used when the width spec is not EXACTLY.
        int WIDTH = 200;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else {
            mWidth = WIDTH;
        }
        // Height is a third of the width spec size whatever the mode, e.g. 1080 gives 360; the
        // height spec is not read.
        mHeigh = widthSpecSize / 3;
        setMeasuredDimension(mWidth, mHeigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // getPoints supplies the profile as x1,y1,x2,y2 segments.
        canvas.drawLines(getPoints(), mLinePaint);

        // The first dot sits on the rising segment, which climbs 0.15w over 0.15w, so at x 0.33w
        // it is 0.08w above the base.
        drawCir(canvas, (int) (mWidth * 0.33f), (int) (mHeigh - dip2px(30) - mWidth * 0.08f));
        drawCir(canvas, (int) (mWidth * 0.4f), (int) (mHeigh - dip2px(30) - mWidth * 0.15f));
        drawCir(canvas, (int) (mWidth * 0.55f), (int) (mHeigh - dip2px(30) - mWidth * 0.15f));

        drawText(canvas);

    }

    /**
     * Each label starts a fixed dp left of its dot and has its baseline 15 dp above the dot's
     * center (offset 45 dp against 30 dp).
     */
    private void drawText(Canvas canvas) {
        canvas.drawText(textLis[0], (int) (mWidth * 0.33f) - dip2px(52), (int) (mHeigh - dip2px(45) - mWidth * 0.08f),
                textPaint);
        canvas.drawText(textLis[1], (int) (mWidth * 0.4f) - dip2px(20), (int) (mHeigh - dip2px(45) - mWidth * 0.15f),
                textPaint);
        canvas.drawText(textLis[2], (int) (mWidth * 0.55f) - dip2px(15), (int) (mHeigh - dip2px(45) - mWidth * 0.15f),
                textPaint);

    }

    private float[] getPoints() {
        // 获取所有的点
        float[] allPoints = new float[36];

        allPoints[0] = mWidth * 0.25f;
        allPoints[1] = mHeigh - dip2px(30);

        allPoints[2] = mWidth * 0.4f;
        allPoints[3] = mHeigh - dip2px(30) - mWidth * 0.15f;

        allPoints[4] = mWidth * 0.4f;
        allPoints[5] = mHeigh - dip2px(30) - mWidth * 0.15f;

        allPoints[6] = mWidth * 0.63f;
        allPoints[7] = mHeigh - dip2px(30) - mWidth * 0.15f;

        allPoints[8] = mWidth * 0.63f;
        allPoints[9] = mHeigh - dip2px(30) - mWidth * 0.15f;

        allPoints[10] = mWidth * 0.77f;
        allPoints[11] = mHeigh - dip2px(30);
        return allPoints;
    }

    private void drawCir(Canvas canvas, int cx, int cy) {// 绘制外圈光晕圆
        // The color is set again on each call because the inner circle below leaves the shared
        // paint in the inner color.
        mCirclePaint.setColor(Color.parseColor("#4c73b8"));
        canvas.drawCircle(cx, cy, dip2px(7), mCirclePaint);

        // 绘制内圈实心圆
        mCirclePaint.setColor(Color.parseColor("#3698fd"));
        canvas.drawCircle(cx, cy, dip2px(5.5f), mCirclePaint);
    }

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5 plus 0.5, truncated to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
