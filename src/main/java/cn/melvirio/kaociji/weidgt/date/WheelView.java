/*
 * Custom View that shows an adapter's items as a vertical column, with the selected one centred
 * between two lines. Dragging shifts the column by a pixel offset and moves current each time the
 * drag passes half an item. Listeners hear about a drag only once, on release, with the index from
 * touch-down. setCurrentItem notifies at once, while setAdapter resets to the first item without
 * notifying.
 */
package cn.melvirio.kaociji.weidgt.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column picker: drag up or down to move the selected item to the middle.
 */
public class WheelView extends View {
	/**
	 * Number of rows the view asks height for; odd values keep the selection in the middle row.
	 */
	protected int visibleItems = 5;
	private ArrayWheelAdapter<?> adapter;
	private int current;
	/**
	 * Index at touch-down, compared with current on release to decide whether to notify.
	 */
	private int downItem;
	/**
	 * Pixel shift of the drawn column from its resting place during a drag; back to 0 on release.
	 */
	private float offset;
	private float lastY;
	private final float itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// A row is 2.2 text heights, e.g. 16 sp at scaledDensity 2 gives 32 px text and 70.4 px
		// rows.
		itemHeight = textSize * 2.2f;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		current = 0;
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items, the call is ignored and current stays as it was.
		if (count() == 0) {
			return;
		}
		// Out-of-range indexes are clamped, e.g. 40 with 28 items becomes 27, and listeners get
		// the clamped index.
		index = Math.max(0, Math.min(index, count() - 1));
		int old = current;
		current = index;
		invalidate();
		if (old != index) {
			notifyChanged(old, index);
		}
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void notifyChanged(int old, int index) {
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		// One extra row is drawn on each side, so rows sliding in during a drag are already
		// painted; e.g. visibleItems 5 draws current-3 to current+3.
		int half = visibleItems / 2 + 1;
		for (int i = current - half; i <= current + half; i++) {
			if (i < 0 || i >= count()) {
				continue;
			}
			float y = center + (i - current) * itemHeight + offset;
			paint.setColor(i == current ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			downItem = current;
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Example with 70 px rows: dragging up 40 px makes offset -40, and round(40/70) = 1,
			// so current moves to the next item and offset becomes 30, drawing it 30 px below
			// centre.
			int target = Math.max(0, Math.min(current + Math.round(-offset / itemHeight), count() - 1));
			offset += (target - current) * itemHeight;
			current = target;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the row centre without animation.
			offset = 0;
			invalidate();
			if (current != downItem) {
				notifyChanged(downItem, current);
			}
			break;
		}
		// Once items exist, every action returns true so the view keeps receiving the rest of the
		// gesture.
		return true;
	}
}
