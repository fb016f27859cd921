/*
 * Adapts the date WheelView to a list of strings: setItems wraps them in an ArrayWheelAdapter, and
 * setOnWheelViewListener reports each new index together with its text. Call setItems before any
 * change can fire, because the listener reads items.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.util.AttributeSet;

import cn.melvirio.kaociji.weidgt.date.ArrayWheelAdapter;
import cn.melvirio.kaociji.weidgt.date.OnWheelChangedListener;

import java.util.List;

/**
 * Picker over a list of texts, showing offset items above and below the selected one.
 */
public class WheelView extends cn.melvirio.kaociji.weidgt.date.WheelView {
	private List<String> items;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffset(int offset) {
		// offset rows on each side plus the selected one; e.g. offset 2 shows 5 rows and triggers
		// a new measure for the height.
		visibleItems = offset * 2 + 1;
		requestLayout();
	}

	public void setItems(List<String> items) {
		this.items = items;
		setAdapter(new ArrayWheelAdapter<String>(getContext(), items.toArray(new String[0])));
	}

	public void setSeletion(int index) {
		setCurrentItem(index);
	}

	public void setOnWheelViewListener(final OnWheelViewListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(cn.melvirio.kaociji.weidgt.date.WheelView wheel, int oldValue, int newValue) {
				listener.onSelected(newValue, items.get(newValue));
			}
		});
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
