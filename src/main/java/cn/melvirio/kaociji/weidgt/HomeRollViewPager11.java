/*
 * ViewPager that moves one page ahead every 4 seconds, wrapping from the last page to the first,
 * and keeps a row of dot ImageViews in a given container in step with the selected page. Call
 * initPointList to create the dots and setMyAdapter to attach pages and start the timer. The roll
 * Runnable reposts itself until the view is detached from the window.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.AdAdapter2;

/**
 * Image pager that rolls on by itself every few seconds, with one dot per page.
 */
public class HomeRollViewPager11 extends ViewPager {
	private LinearLayout points;
	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			// With one page or none, it only reposts, so the timer keeps running but the page
			// never moves.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			postDelayed(this, 4000);
		}
	};

	public HomeRollViewPager11(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	public void initPointList(int count, LinearLayout pointContainer) {
		points = pointContainer;
		points.removeAllViews();
		// 3 dp in pixels, e.g. 9 px at density 3.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			points.addView(point, params);
		}
		selectPoint(0);
	}

	public void setMyAdapter(AdAdapter2 adapter) {
		setAdapter(adapter);
		selectPoint(getCurrentItem());
		// Removing first stops repeated setMyAdapter calls from stacking several timers.
		removeCallbacks(roll);
		postDelayed(roll, 4000);
	}

	private void selectPoint(int position) {
		// Page changes before initPointList has run are ignored.
		if (points == null) {
			return;
		}
		for (int i = 0; i < points.getChildCount(); i++) {
			((ImageView) points.getChildAt(i)).setImageResource(
					i == position ? R.drawable.oval_selectpoint : R.drawable.oval_unselectpoint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting roll once the view leaves the window.
		removeCallbacks(roll);
		super.onDetachedFromWindow();
	}
}
