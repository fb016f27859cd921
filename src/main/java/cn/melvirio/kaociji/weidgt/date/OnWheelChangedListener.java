/*
 * Callback a WheelView fires with itself and the old and new item index when its selection
 * changes.
 */
package cn.melvirio.kaociji.weidgt.date;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
