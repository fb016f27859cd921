/*
 * Three equal-width wheels for year, month and day; a year or month change rebuilds the day wheel
 * so it offers exactly the days of that month. Call setToday once to fill the wheels. getYear,
 * getMonth and getDay turn wheel indexes back into calendar values, and getAge counts full years
 * up to now.
 */
package cn.melvirio.kaociji.weidgt.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Year, month and day wheels side by side.
 */
public class DateWheelView extends LinearLayout implements OnWheelChangedListener {
	private WheelView year, month, day;
	private int startYear;

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		year = addWheel(context);
		month = addWheel(context);
		day = addWheel(context);
	}

	private WheelView addWheel(Context context) {
		WheelView wheel = new WheelView(context, null);
		wheel.addChangingListener(this);
		// Width 0 with weight 1 splits the row into three equal columns.
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * Years run from startYear to this year; today selects the current date.
	 */
	public void setToday(boolean today, int startYear) {
		this.startYear = startYear;
		Calendar now = Calendar.getInstance();
		// setAdapter resets the index to 0 without notifying, so the day list is not rebuilt at
		// this point.
		year.setAdapter(new ArrayWheelAdapter<Integer>(getContext(), range(startYear, now.get(Calendar.YEAR))));
		month.setAdapter(new ArrayWheelAdapter<Integer>(getContext(), range(1, 12)));
		if (today) {
			year.setCurrentItem(now.get(Calendar.YEAR) - startYear);
			// Calendar.MONTH is 0-based, so it is the month wheel's index as is; this change also
			// reaches updateDays through onChanged.
			month.setCurrentItem(now.get(Calendar.MONTH));
		}
		// Runs here as well so the day wheel is filled even when today is false and no listener
		// fired.
		updateDays();
		if (today) {
			// Set only after the day list for the chosen month exists, because updateDays replaces
			// the adapter and would reset an earlier choice.
			day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Day changes are skipped because updateDays itself moves the day wheel, and reacting to
		// that would call it again.
		if (wheel != day) {
			updateDays();
		}
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, so only the set year, month and day 1 count.
		c.clear();
		c.set(getYear(), getMonth() - 1, 1);
		int selected = day.getCurrentItem();
		// Keeps the chosen day where possible: with day 31 picked and the month switched to a
		// 28-day February, index 30 is clamped to 27.
		day.setAdapter(new ArrayWheelAdapter<Integer>(getContext(), range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
		day.setCurrentItem(selected);
	}

	private static Integer[] range(int from, int to) {
		// Inclusive on both ends: range(1, 12) has 12 entries.
		Integer[] items = new Integer[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = from + i;
		}
		return items;
	}

	public int getYear() {
		return startYear + year.getCurrentItem();
	}

	public int getMonth() {
		return month.getCurrentItem() + 1;
	}

	public int getDay() {
		return day.getCurrentItem() + 1;
	}

	public int getAge() {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - getYear();
		int month = now.get(Calendar.MONTH) + 1;
		// One year is taken off while this year's birthday is still ahead, that is, when the birth
		// month is later than now, or the same month with a later day.
		if (month < getMonth() || month == getMonth() && now.get(Calendar.DAY_OF_MONTH) < getDay()) {
			age--;
		}
		return age;
	}
}
