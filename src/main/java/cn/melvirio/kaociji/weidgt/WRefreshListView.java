package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WRefreshListView extends PullToRefreshListView {

	public WRefreshListView(Context context) {
		super(context);
	}

	public WRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True while the refresh comes from pulling down at the top, false for pulling up at the end.
	 */
	public boolean isHeaderShown() {
		return getCurrentMode() == Mode.PULL_FROM_START;
	}
}
