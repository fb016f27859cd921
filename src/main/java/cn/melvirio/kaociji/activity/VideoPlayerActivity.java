/*
 * Plays one video whose title, URL and local-or-network flag arrive as intent extras, handing them
 * to VideoPlayerView. Playback follows the activity lifecycle: it resumes in onResume, pauses in
 * onPause and stops in onDestroy.
 */
package cn.melvirio.kaociji.activity;

import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.weidgt.VideoPlayerView;

/**
 * 视频播放页面
 * 
 *
 */
public class VideoPlayerActivity extends KaociActivity {

	private TextView tv_title_video;
	private VideoPlayerView mVideoPlayerView;
	/** 标题 */
	private String title;
	/** 本地路径或网路路径 */
	private String url;
	/** 是否播放网络视频 */
	private boolean isUrlVideo;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.avtivity_video_player);
	}

	@Override
	public void initViews() {
		tv_title_video = (TextView) findViewById(R.id.tv_title_video);
		mVideoPlayerView = (VideoPlayerView) findViewById(R.id.mVideoPlayerView);
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		isUrlVideo = getIntent().getBooleanExtra("isUrlVideo", false);
		tv_title_video.setText(title);
		mVideoPlayerView.setVideoPath(title, url, isUrlVideo);
		// The title is already shown in tv_title_video, so the player's own top bar is made
		// INVISIBLE, which keeps its space in the layout.
		mVideoPlayerView.video_top.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Loads a fixed sample title and network URL, or a local title with whatever url is already
	 * set.
	 */
	private void initTest(boolean isUrlVideo) {
		this.isUrlVideo = isUrlVideo;
		if (isUrlVideo) {
			title = "播放网络视频";
			url = "http://ips.ifeng.com/video19.ifeng.com/video06/2012/08/01/04822d91-7751-406e-b338-0f978f74920d.mp4";
		} else {
			title = "播放本地视频";
		}
		mVideoPlayerView.setVideoPath(title, url, isUrlVideo);
	}
	
	@Override
	protected void onResume() {
		mVideoPlayerView.resumeVideo();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mVideoPlayerView.pauseVideo();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Stops playback before the activity and its views are torn down.
		mVideoPlayerView.stopVideo();
		super.onDestroy();
	}
	
}
