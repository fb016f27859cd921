/*
 * Draws a fixed stepped chart: a white background, a polyline path with a second lower branch,
 * ringed circles at chosen joints, and nine stage labels in Chinese or English. onMeasure fixes
 * the width and sets the height to 60% of the width spec size. onDraw then draws, in order, the
 * segments from getPoints, the circles, and the labels. It also stores eight node coordinates into
 * the public pointX and pointY arrays. Every position is a fraction of mWidth across and a dp
 * offset up from the bottom edge mHeigh, so the figure scales with the measured size.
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

public class MelonView2 extends View {

    private Paint mLinePaint;
    private Paint mCirclePaint;
    private Paint textPaint;

    /**
     * Written only by onMeasure and read by all drawing code; both stay 0 until the first measure
     * pass.
     */
    private int mWidth;
    private int mHeigh;

    public MelonView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MelonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MelonView2(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Language id "1" picks the Chinese labels, and any other value, including null (which
        // TextUtils.equals tolerates), picks English. textLis is static, so this choice is shared
        // by every instance and the most recently constructed view decides it.
        if (TextUtils.equals(LanguageUtils.getLanguageId(getContext()), "1")) {
            textLis = textLis1;
        } else {
            textLis = textLis2;
        }
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#4c73b8"));
        // Stroke width is converted from dp so line thickness scales with screen density.
        mLinePaint.setStrokeWidth(dip2px(2));

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.parseColor("#4c73b8"));
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeWidth(dip2px(1));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#656565"));
        textPaint.setTextSize(dip2px(10));//设置字体
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both fall back to 200 px.
        if (modeW == MeasureSpec.EXACTLY) {
            mWidth = sizeW;
        } else {
            mWidth = 200;
        }
        // Height always comes from the width spec size, whatever the mode, and integer division
        // truncates: 1000 gives 600, 333 gives 199.
        mHeigh = sizeW * 60 / 100;

        setMeasuredDimension(mWidth, mHeigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is filled first, and circles are drawn after the lines so they sit on top of
        // the segment joints.
        canvas.drawColor(Color.WHITE);
        canvas.drawLines(this.getPoints(), mLinePaint);
        // Centres match joint coordinates in getPoints, for example 0.30 width at 70 dp up, so
        // each circle covers a bend in the path.
        drawCir(canvas, (int) (mWidth * 0.12f), mHeigh - dip2px(30));
        drawCir(canvas, (int) (mWidth * 0.18f), mHeigh - dip2px(30));
        drawCir(canvas, (int) (mWidth * 0.30f), mHeigh - dip2px(70));
        drawCir(canvas, (int) (mWidth * 0.42f), mHeigh - dip2px(110));
        drawCir(canvas, (int) (mWidth * 0.54f), mHeigh - dip2px(150));

        drawCir(canvas, (int) (mWidth * 0.66f), mHeigh - dip2px(190));
        drawCir(canvas, (int) (mWidth * 0.78f), mHeigh - dip2px(150));

        // These two circles mark joints on the lower branch rather than on the main path.
        drawCir(canvas, (int) (mWidth * 0.36f), mHeigh - dip2px(55));
        drawCir(canvas, (int) (mWidth * 0.57f), mHeigh - dip2px(105));

        // The arrays are recomputed from the current size on every draw and hold zeros until the
        // first onDraw.
        pointX[0] = (int) (mWidth * 0.12f);
        pointX[1] = 0;
        pointX[2] = (int) (mWidth * 0.18f);
        pointX[3] = (int) (mWidth * 0.30f);
        pointX[4] = (int) (mWidth * 0.42f);
        pointX[5] = (int) (mWidth * 0.54f);

        pointX[6] = (int) (mWidth * 0.66f);
        pointX[7] = (int) (mWidth * 0.78f);


        pointY[0] = mHeigh - dip2px(30);
        pointY[1] = 0;
        pointY[2] = mHeigh - dip2px(30);
        pointY[3] = mHeigh - dip2px(70);
        pointY[4] = mHeigh - dip2px(110);
        pointY[5] = mHeigh - dip2px(150);

        pointY[6] = mHeigh - dip2px(190);
        pointY[7] = mHeigh - dip2px(150);

        // Labels are drawn last so text paints over lines and circles.
        drawText(canvas);
    }

    /**
     * Reads textLis indexes 0 to 8, so the active array needs at least nine entries. Each x/y is
     * the left end of the text baseline, nudged by dp offsets to sit beside its circle.
     */
    private void drawText(Canvas canvas) {
        canvas.drawText(textLis[0], dip2px(30), mHeigh - dip2px(45), textPaint);
        canvas.drawText(textLis[1], mWidth * 0.18f - dip2px(20), mHeigh - dip2px(10), textPaint);
        canvas.drawText(textLis[2], mWidth * 0.3f - dip2px(50), mHeigh - dip2px(68), textPaint);
        canvas.drawText(textLis[3], mWidth * 0.48f - dip2px(40), mHeigh - dip2px(122), textPaint);
        canvas.drawText(textLis[4], mWidth * 0.5f - dip2px(35), mHeigh - dip2px(150), textPaint);
        canvas.drawText(textLis[5], mWidth * 0.66f - dip2px(20), mHeigh - dip2px(205), textPaint);
        canvas.drawText(textLis[6], mWidth * 0.78f + dip2px(10), mHeigh - dip2px(147), textPaint);
        canvas.drawText(textLis[7], mWidth * 0.36f + dip2px(10), mHeigh - dip2px(50), textPaint);
        canvas.drawText(textLis[8], mWidth * 0.57f + dip2px(10), mHeigh - dip2px(100), textPaint);
    }

    // Line segments as (startX, startY, endX, endY) groups for Canvas.drawLines
    private float[] getPoints() {
        // Only the first 76 entries are filled, giving 19 segments; the remaining entries stay
        // 0.0f.
        float[] points = new float[1000];
        int index = 0;

        // Each segment starts where the previous one ended, which keeps the path continuous. It
        // runs flat at 30 dp to 0.24 width and climbs 40 dp per 0.06 width to 110 dp at 0.36. It
        // stays flat to 0.48, rises to 190 dp at 0.60, stays flat to 0.72, then drops to 110 dp at
        // 0.84. At width 1000 and density 2 (height 600), the first segment runs from (60, 540) to
        // (120, 540).
        points[index] = dip2px(30);
        points[index + 1] = mHeigh - dip2px(30);
        points[index + 2] = mWidth * 0.12f;
        points[index + 3] = mHeigh - dip2px(30);

        points[index + 4] = mWidth * 0.12f;
        points[index + 5] = mHeigh - dip2px(30);
        points[index + 6] = mWidth * 0.18f;
        points[index + 7] = mHeigh - dip2px(30);

        points[index + 8] = mWidth * 0.18f;
        points[index + 9] = mHeigh - dip2px(30);
        points[index + 10] = mWidth * 0.24f;
        points[index + 11] = mHeigh - dip2px(30);

        points[index + 12] = mWidth * 0.24f;
        points[index + 13] = mHeigh - dip2px(30);
        points[index + 14] = mWidth * 0.30f;
        points[index + 15] = mHeigh - dip2px(70);

        points[index + 16] = mWidth * 0.30f;
        points[index + 17] = mHeigh - dip2px(70);
        points[index + 18] = mWidth * 0.36f;
        points[index + 19] = mHeigh - dip2px(110);

        points[index + 20] = mWidth * 0.36f;
        points[index + 21] = mHeigh - dip2px(110);
        points[index + 22] = mWidth * 0.42f;
        points[index + 23] = mHeigh - dip2px(110);

        points[index + 24] = mWidth * 0.42f;
        points[index + 25] = mHeigh - dip2px(110);
        points[index + 26] = mWidth * 0.48f;
        points[index + 27] = mHeigh - dip2px(110);

        points[index + 28] = mWidth * 0.48f;
        points[index + 29] = mHeigh - dip2px(110);
        points[index + 30] = mWidth * 0.54f;
        points[index + 31] = mHeigh - dip2px(150);

        points[index + 32] = mWidth * 0.54f;
        points[index + 33] = mHeigh - dip2px(150);
        points[index + 34] = mWidth * 0.60f;
        points[index + 35] = mHeigh - dip2px(190);

        points[index + 36] = mWidth * 0.60f;
        points[index + 37] = mHeigh - dip2px(190);
        points[index + 38] = mWidth * 0.66f;
        points[index + 39] = mHeigh - dip2px(190);

        points[index + 40] = mWidth * 0.66f;
        points[index + 41] = mHeigh - dip2px(190);
        points[index + 42] = mWidth * 0.72f;
        points[index + 43] = mHeigh - dip2px(190);

        points[index + 44] = mWidth * 0.72f;
        points[index + 45] = mHeigh - dip2px(190);
        points[index + 46] = mWidth * 0.78f;
        points[index + 47] = mHeigh - dip2px(150);

        points[index + 48] = mWidth * 0.78f;
        points[index + 49] = mHeigh - dip2px(150);
        points[index + 50] = mWidth * 0.84f;
        points[index + 51] = mHeigh - dip2px(110);


        // The lower branch starts on the 30 dp baseline at 0.33 width. It climbs to 80 dp at 0.39,
        // runs flat to 0.54, climbs to 130 dp at 0.60 and runs flat to 0.72, and it is never
        // joined to the main path.
        points[index + 52] = mWidth * 0.33f;
        points[index + 53] = mHeigh - dip2px(30);
        points[index + 54] = mWidth * 0.36f;
        points[index + 55] = mHeigh - dip2px(55);

        points[index + 56] = mWidth * 0.36f;
        points[index + 57] = mHeigh - dip2px(55);
        points[index + 58] = mWidth * 0.39f;
        points[index + 59] = mHeigh - dip2px(80);

        points[index + 60] = mWidth * 0.39f;
        points[index + 61] = mHeigh - dip2px(80);
        points[index + 62] = mWidth * 0.54f;
        points[index + 63] = mHeigh - dip2px(80);

        points[index + 64] = mWidth * 0.54f;
        points[index + 65] = mHeigh - dip2px(80);
        points[index + 66] = mWidth * 0.57f;
        points[index + 67] = mHeigh - dip2px(105);

        points[index + 68] = mWidth * 0.57f;
        points[index + 69] = mHeigh - dip2px(105);
        points[index + 70] = mWidth * 0.60f;
        points[index + 71] = mHeigh - dip2px(130);

        points[index + 72] = mWidth * 0.60f;
        points[index + 73] = mHeigh - dip2px(130);
        points[index + 74] = mWidth * 0.72f;
        points[index + 75] = mHeigh - dip2px(130);

        return points;
    }

    /**
     * Two stacked fills form a ring: a 7 dp outer disc in #4c73b8 and a 5.5 dp inner disc in
     * #3698fd. At density 2 the radii are 14 and 11 px. The colour is set before each fill because
     * mCirclePaint is shared.
     */
    private void drawCir(Canvas canvas, int centerx, int centery) {
        mCirclePaint.setColor(Color.parseColor("#4c73b8"));
        canvas.drawCircle(centerx, centery, dip2px(7), mCirclePaint);
        mCirclePaint.setColor(Color.parseColor("#3698fd"));
        canvas.drawCircle(centerx, centery, dip2px(5.5f), mCirclePaint);
    }

    /**
     * A single 7 dp disc that leaves mCirclePaint red; drawCir resets the colour on its next call.
     */
    private void drawCirRed(Canvas canvas, int centerx, int centery) {
        mCirclePaint.setColor(Color.parseColor("#ff4631"));
        canvas.drawCircle(centerx, centery, dip2px(7), mCirclePaint);
    }

    /**
     * Same as drawCirRed but in #fdb040, and it likewise leaves that colour on the shared paint.
     */
    private void drawCirOrange(Canvas canvas, int centerx, int centery) {
        mCirclePaint.setColor(Color.parseColor("#fdb040"));
        canvas.drawCircle(centerx, centery, dip2px(7), mCirclePaint);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; at density 1.5,
     * 7 dp gives 10.5 + 0.5 = 11.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Public node coordinates filled by onDraw, one entry per node, eight in all.
     */
    public int[] pointX = new int[8];
    public int[] pointY = new int[8];
    /**
     * Active label set, reassigned by initView to refer to textLis1 or textLis2 itself rather than
     * a copy.
     */
    public static String[] textLis = {"准备阶段", "预热阶段",
            "升温阶段", "保温阶段", "升温阶段", "保温阶段", "冷却阶段", "真空阶段", "真空阶段"
    };
    public static String[] textLis1 = {"准备阶段", "预热阶段",
            "升温阶段", "保温阶段", "升温阶段", "保温阶段", "冷却阶段", "真空阶段", "真空阶段"
    };
    public static String[] textLis2 = {"Ready", "Preheat",
            "HeatUp", "KeepWarm", "HeatUp", "KeepWarm", "Cooling", "Vacuum", "Vacuum"
    };
}
