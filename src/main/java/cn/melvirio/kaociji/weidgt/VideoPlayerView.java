/*
 * Adds nothing to EaseVideoPlayerView beyond the constructor used when the view is inflated from a
 * layout.
 */
package cn.melvirio.kaociji.weidgt;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video player of VideoPlayerActivity.
 */
public class VideoPlayerView extends EaseVideoPlayerView {

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
