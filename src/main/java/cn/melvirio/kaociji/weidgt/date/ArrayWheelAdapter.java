/*
 * Holds the array the wheel shows and gives its length and each entry as text through
 * String.valueOf, so Integer entries appear as digits.
 */
package cn.melvirio.kaociji.weidgt.date;

import android.content.Context;

/**
 * The items of a WheelView.
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
