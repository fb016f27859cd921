/*
 * Wraps a VideoView in an inflated player layout with a preview image, a seek bar, play and pause
 * buttons, network panels and top and bottom bars, and drives play, pause, stop, resume, seeking
 * and full-screen switching. setVideoPath hands the path to the VideoView and attaches listeners,
 * and onPrepared reads the duration and sets isPrepared, which playVideo requires before it
 * starts. While playing, runnable reposts itself every 100 ms to copy the position and buffer into
 * time, buffer and the seek bar; pause, stop and error handling remove it. For network videos,
 * checkNetIsConnected gates playing and seeking and shows a mobile-data or no-network panel
 * instead. toggleFullScreen only requests a new orientation, and onConfigurationChanged then
 * resizes the video area and sets the window flags.
 */
package cn.melvirio.kaociji.weidgt;

import an.melvirio.appoaframework.utils.ThreadUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.melvirio.kaociji.R;

import java.io.File;
import java.util.HashMap;

/**
 * 视频播放器
 */
public class EaseVideoPlayerView extends FrameLayout implements OnClickListener, OnErrorListener, OnPreparedListener, OnCompletionListener, OnSeekBarChangeListener,
		OnTouchListener, OnSeekCompleteListener {

	public static final String TAG = "MEDIA_PLAY_VEDIO_PLAY";
	public Context context;
	/**
	 * Set only when the context is an Activity; orientation changes, gestures and finishing on
	 * back all depend on it.
	 */
	public Activity activity; // 判断屏幕的方向
	/**
	 * Null when the context is not an Activity, so onTouch checks it before use.
	 */
	public GestureDetector gestureDetector;

	private String title;
	private String url;
	private String path;
	/**
	 * Decides whether network checks apply and whether the preview comes from a background task or
	 * is read synchronously.
	 */
	private boolean isUrlVideo;

	/**
	 * Assigned only in onPrepared; until then playVideo does nothing.
	 */
	private boolean isPrepared;
	/**
	 * Set by stopVideo so the next playVideo calls resume() on the VideoView before seeking and
	 * starting; cleared after start.
	 */
	private boolean isStop;
	/**
	 * Set when the user accepts mobile data; afterwards checkNetIsConnected treats a mobile
	 * connection as usable.
	 */
	private boolean isContinue;
	/**
	 * duration, buffer and time are all in milliseconds; time is the position that playVideo seeks
	 * back to.
	 */
	private int duration;
	private int buffer;
	private int time;
	/**
	 * Last positive ratio passed to setVideoScale, restored when the screen returns to portrait.
	 */
	private int scaleWidth;
	private int scaleHeight;

	public RelativeLayout video_center;
	public VideoView mVideoView;
	public ImageView iv_video_preview;
	private Bitmap bitmap;// 预览图片
	public LinearLayout video_bottom;
	public ImageView iv_video_play;
	public ImageView iv_video_pause;
	public TextView tv_video_time1;
	public SeekBar mSeekBar;
	public TextView tv_video_time2;
	public ImageView iv_video_fullscreen;
	public ImageView iv_video_play_center;
	public ImageView iv_video_pause_center;
	public ProgressBar mProgressBar;
	public LinearLayout video_mobile;
	public TextView tv_video_play_continue;
	public LinearLayout video_no_internet;
	public TextView tv_video_set_internet;
	public LinearLayout video_top;
	public ImageView iv_video_back;
	public TextView tv_video_title;
	public TextView tv_video_sound;
	public TextView tv_video_light;
	/**
	 * Written from the worker thread in getvideoHW as metadata strings; nothing here waits for
	 * them.
	 */
	private String videoWidth;
	private String videoHeight;

	public EaseVideoPlayerView(Context context) {
		this(context, null);
	}

	public EaseVideoPlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors funnel into this one, so initViews runs exactly once however the
	 * view is created.
	 */
	public EaseVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		if (context instanceof Activity) {
			activity = ((Activity) context);
			// Starting in portrait lets the first toggleFullScreen match its PORTRAIT branch,
			// which acts only on an exact LANDSCAPE or PORTRAIT request.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			gestureDetector = new GestureDetector(activity, new PlayerGestureListener());
		}
		// Inflating with this view as root attaches the layout's children here, which the
		// findViewById calls below rely on.
		View view = View.inflate(context, R.layout.ease_widget_video_player_view, this);

		video_center = (RelativeLayout) view.findViewById(R.id.video_center);
		// Touches on the video area go to onTouch and from there to the gesture detector.
		video_center.setOnTouchListener(this);

		mVideoView = (VideoView) view.findViewById(R.id.mVideoView);

		iv_video_preview = (ImageView) view.findViewById(R.id.iv_video_preview);

		video_bottom = (LinearLayout) view.findViewById(R.id.video_bottom);

		iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
		iv_video_play.setOnClickListener(this);

		iv_video_pause = (ImageView) view.findViewById(R.id.iv_video_pause);
		iv_video_pause.setOnClickListener(this);

		tv_video_time1 = (TextView) view.findViewById(R.id.tv_video_time1);
		mSeekBar = (SeekBar) view.findViewById(R.id.mSeekBar);
		tv_video_time2 = (TextView) view.findViewById(R.id.tv_video_time2);

		iv_video_fullscreen = (ImageView) view.findViewById(R.id.iv_video_fullscreen);
		iv_video_fullscreen.setOnClickListener(this);

		iv_video_play_center = (ImageView) view.findViewById(R.id.iv_video_play_center);
		iv_video_play_center.setOnClickListener(this);

		iv_video_pause_center = (ImageView) view.findViewById(R.id.iv_video_pause_center);
		iv_video_pause_center.setOnClickListener(this);

		mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);

		video_mobile = (LinearLayout) view.findViewById(R.id.video_mobile);
		tv_video_play_continue = (TextView) view.findViewById(R.id.tv_video_play_continue);
		tv_video_play_continue.setOnClickListener(this);
		video_no_internet = (LinearLayout) view.findViewById(R.id.video_no_internet);
		tv_video_set_internet = (TextView) view.findViewById(R.id.tv_video_set_internet);
		tv_video_set_internet.setOnClickListener(this);

		video_top = (LinearLayout) view.findViewById(R.id.video_top);
		iv_video_back = (ImageView) view.findViewById(R.id.iv_video_back);
		iv_video_back.setOnClickListener(this);
		tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);

		// The title bar stays hidden until a single tap in full screen reveals it.
		video_top.setVisibility(View.GONE);

		setVideoScale(16, 9);
	}

	private boolean shouldNotitle;

	/**
	 * 设置视频比率 如16和9
	 */
	public void setVideoScale(int widthScale, int HeightScale) {
		// Metadata is read on a background thread and lands in videoWidth and videoHeight later; the
		// sizing below does not wait for it.
		getvideoHW();
		int width = 0;
		int height = 0;
		// (0, 0) means fill the whole display and is used by the landscape branch; any other
		// combination with a non-positive value leaves width and height at 0, so the layout is not
		// touched.
		if (widthScale == 0 && HeightScale == 0) {
			width = getWidthInPx(context);
			height = getHeightInPx(context);
			iv_video_fullscreen.setImageResource(R.drawable.ease_chat_video_player_actual_size);
		} else if (widthScale > 0 && HeightScale > 0) {
			this.scaleWidth = widthScale;
			this.scaleHeight = HeightScale;
			width = getWidthInPx(context);
			// Integer division truncates: a 1080 px wide display at 16:9 gives 1080 * 9 / 16 =
			// 607.
			height = width * HeightScale / widthScale;
			iv_video_fullscreen.setImageResource(R.drawable.ease_chat_video_player_full_screen);
		}
		// The zero guard keeps the current layout size when neither branch above matched.
		if (video_center != null && width != 0 && height != 0) {
			video_center.getLayoutParams().width = width;
			video_center.getLayoutParams().height = height;
		}
	}

	/** 获取url视频宽高 */
	private void getvideoHW() {
		// Runs off the calling thread, since setting a network URL as data source does network
		// I/O.
		ThreadUtils.runInThread(new Runnable() {

			@Override
			public void run() {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				try {
					// url is still null when called from the constructor's setVideoScale, so no
					// data source is set in that case and any exception lands in the catch below.
					if (url != null) {
						HashMap<String, String> headers = null;
						if (headers == null) {
							headers = new HashMap<String, String>();
							headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
						}
						// The headers map sends a fixed User-Agent with the request for the URL.
						mmr.setDataSource(url, headers);
					}

					String videoDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					System.out.println(videoDuration);
					System.out.println(videoWidth);
					System.out.println(videoHeight);
				} catch (Exception ex) {
					Log.e(TAG, "MediaMetadataRetriever exception " + ex);
				} finally {
					try {
						// Releasing in finally frees the retriever even when reading failed; a
						// failure of release itself is ignored.
						mmr.release();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Display metrics follow the current orientation, so width and height swap after a rotation.
	 */
	private int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Called after each orientation change that onConfigurationChanged handles with a non-null
	 * activity.
	 */
	public interface FullScreenListener {
		void changeScreen();
	}

	private FullScreenListener fullScreenListener;

	// 切换全屏文件和小窗口视频
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs only when the activity is not recreated for the change, which is how the layout
		// follows toggleFullScreen.
		if (activity != null) {
			// 如果切换到横屏
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape: the window goes full screen, the video area takes the whole display,
				// and shouldNotitle is cleared so a single tap may show the title bar.
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().getDecorView().invalidate();
				setVideoScale(0, 0);
				shouldNotitle = false;
			} else {// 如果切换到竖屏
				// Portrait: the full-screen flag is cleared from the window attributes and
				// NO_LIMITS is cleared, then the saved ratio is restored, for example 16:9 again.
				WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attr);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				setVideoScale(scaleWidth, scaleHeight);
				shouldNotitle = true;
			}
			if (fullScreenListener != null) {
				fullScreenListener.changeScreen();
			}
		}
	}

	public void setOnFulleScreenListener(FullScreenListener fullScreenListener) {
		this.fullScreenListener = fullScreenListener;
	}

	public interface OnClickBackListener {
		void onClickBack(View v);
	}

	private OnClickBackListener onClickBackListener;

	public void setOnClickBackListener(OnClickBackListener onClickBackListener) {
		this.onClickBackListener = onClickBackListener;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids not matched here are ignored.
		if (v.getId() == R.id.iv_video_play || v.getId() == R.id.iv_video_play_center) {
			// For a network video without a usable connection, checkNetIsConnected has already
			// shown a panel; hiding the centre play button keeps it from overlapping that panel.
			if (!checkNetIsConnected()) {
				iv_video_play_center.setVisibility(GONE);
				return;
			}
			playVideo();
		} else if (v.getId() == R.id.tv_video_play_continue) {
			// Accepting mobile data makes later checks pass on a mobile connection; playVideo is
			// called here without a further network check.
			isContinue = true;
			video_mobile.setVisibility(View.GONE);
			playVideo();
		} else if (v.getId() == R.id.iv_video_pause || v.getId() == R.id.iv_video_pause_center) {
			pauseVideo();
		} else if (v.getId() == R.id.iv_video_fullscreen) {
			toggleFullScreen();
		} else if (v.getId() == R.id.tv_video_set_internet) {
			setNetConnected(context);
		} else if (v.getId() == R.id.iv_video_back) {
			// Back goes first to a registered listener, then leaves full screen, and only then
			// finishes the activity.
			if (onClickBackListener != null) {
				onClickBackListener.onClickBack(iv_video_back);
			} else if (isFullScreen) {
				toggleFullScreen();
			} else if (activity != null) {
				activity.finish();
			}
		}
	}

	public void setVideoPath(String title, String url, boolean isUrlVideo) {
		// An empty url returns at once and keeps the previous title, path and listeners.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		this.title = title;
		this.url = url;
		this.isUrlVideo = isUrlVideo;

		tv_video_title.setText(title);
		if (isUrlVideo) {
			path = Uri.parse(url).toString();
			// 网络视频的预览图在后台任务中生成
			// It is scaled to the size setVideoScale set, as the view may not be laid out yet.
			new CreateVideoThumbnailTask(iv_video_preview,url,video_center.getLayoutParams().width,video_center.getLayoutParams().height).execute();
		} else {
			path = url;
			// A local file's first frame is read on the calling thread.
			bitmap = createVideoThumbnail(path);
		}

		// A null bitmap leaves the preview image as it was.
		if (bitmap != null) {
			iv_video_preview.setImageBitmap(bitmap);
		}

		if (!TextUtils.isEmpty(path)) {
			// Preparation is asynchronous; onPrepared later sets duration and isPrepared.
			mVideoView.setVideoPath(path);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnCompletionListener(this);
		}
	}

	public void playVideo() {
		// An empty path shows a toast; if the video is not prepared or already playing, the call
		// does nothing.
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(context, "视频地址有误", Toast.LENGTH_SHORT).show();
			return;
		}
		if (isPrepared && !mVideoView.isPlaying()) {
			iv_video_preview.setVisibility(GONE);
			iv_video_play_center.setVisibility(GONE);
			iv_video_pause_center.setVisibility(GONE);
			iv_video_play.setVisibility(GONE);
			iv_video_pause.setVisibility(View.VISIBLE);

			// After stopPlayback the VideoView must be reopened with resume() before it can seek
			// and start.
			if (isStop) {
				mVideoView.resume();
			}
			// Seeks to the saved position, which stopVideo resets to 0 so a stopped video starts
			// from the beginning.
			mVideoView.seekTo(time);
			mVideoView.start();
			// Starts the 100 ms ticker loop that pauseVideo and stopVideo remove.
			handler.postDelayed(runnable, 100);

			isStop = false;
		}
	}

	public void pauseVideo() {
		// Does nothing unless the video is playing.
		if (mVideoView.isPlaying()) {
			iv_video_preview.setVisibility(GONE);
			iv_video_play_center.setVisibility(View.VISIBLE);
			iv_video_pause_center.setVisibility(GONE);
			iv_video_play.setVisibility(View.VISIBLE);
			iv_video_pause.setVisibility(GONE);

			mVideoView.pause();
			handler.removeCallbacks(runnable);

			time = mVideoView.getCurrentPosition();
			// The buffer percentage is turned into milliseconds for the seek bar: 40 % of a 200000
			// ms video gives 80000.
			buffer = mVideoView.getBufferPercentage() * duration / 100;
		}
	}

	/**
	 * Resets the position and buffer to 0 and shows the preview and play buttons again.
	 */
	public void stopVideo() {
		iv_video_preview.setVisibility(View.VISIBLE);
		iv_video_play_center.setVisibility(View.VISIBLE);
		iv_video_pause_center.setVisibility(View.GONE);
		iv_video_play.setVisibility(View.VISIBLE);
		iv_video_pause.setVisibility(View.GONE);

		time = 0;
		formatTime(time, tv_video_time1);
		mSeekBar.setProgress(time);
		buffer = 0;
		mSeekBar.setSecondaryProgress(buffer);
		handler.removeCallbacks(runnable);
		// The ticker is removed before stopPlayback so it does not read the position of a stopped
		// player.
		mVideoView.stopPlayback();

		isStop = true;
	}

	public void resumeVideo() {
		// Acts only when a position was saved, that is after a pause or once the ticker has run;
		// it restores the time label and seek bar, then plays.
		if (time > 0) {
			if (checkNetIsConnected()) {
				formatTime(time, tv_video_time1);
				mSeekBar.setProgress(time);
				mSeekBar.setSecondaryProgress(buffer);
				mVideoView.seekTo(time);
				playVideo();
			} else {
				// Offline, the panel from checkNetIsConnected is shown and the centre play button
				// is hidden.
				iv_video_play_center.setVisibility(GONE);
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(context, "视频解析出错", Toast.LENGTH_SHORT).show();
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.i(TAG, "MEDIA_ERROR_UNKNOWN extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.i(TAG, "MEDIA_ERROR_SERVER_DIED extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_ERROR_IO:
			Log.i(TAG, "MEDIA_ERROR_IO extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Log.i(TAG, "MEDIA_ERROR_MALFORMED extar is :" + extra);
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Log.i(TAG, "MEDIA_ERROR_UNSUPPORTED extar is :" + extra);
			break;
		}
		// A playing video is paused so its position is kept; otherwise everything is reset by
		// stopVideo.
		if (mVideoView.isPlaying()) {
			pauseVideo();
		} else {
			stopVideo();
		}
		// Returning true marks the error as handled, so the MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The seek bar's maximum is the duration in milliseconds, so its progress values are
		// positions in milliseconds.
		duration = mVideoView.getDuration();
		time = 0;
		buffer = 0;
		formatTime(duration, tv_video_time2);
		formatTime(time, tv_video_time1);
		// The seek bar listener is attached only here, so it does no seeking before preparation.
		mSeekBar.setOnSeekBarChangeListener(this);
		mp.setOnSeekCompleteListener(this);
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(time);
		mSeekBar.setSecondaryProgress(buffer);
		isPrepared = true;
	}

	/**
	 * Turns milliseconds into mm:ss with no hours field: 125000 gives 125 s, so 2 minutes and 5
	 * seconds, "02:05"; 3725000 gives "62:05". A negative time leaves the text unchanged.
	 */
	private void formatTime(int time, TextView tv) {
		if (tv != null) {
			if (time == 0) {
				tv.setText("00:00");
			} else if (time > 0) {
				int second = time / 1000;
				if (second > 59) {
					int minute = second / 60;
					second = second - minute * 60;
					tv.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
				} else {
					tv.setText("00:" + String.format("%02d", second));
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopVideo();
		if (isFullScreen) {
			toggleFullScreen();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This also runs for the ticker's setProgress calls, so a lost connection pauses playback
		// within about 100 ms unless mobile data was accepted.
		if (!checkNetIsConnected() && !isContinue) {
			pauseVideo();
			return;
		}
		if (fromUser) {
			// Only a user drag moves the position and seeks; ticker updates just move the bar.
			time = progress;
			formatTime(time, tv_video_time1);
			mVideoView.seekTo(time);
			if (isFullScreen) {
				video_bottom.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (isFullScreen) {
			video_bottom.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// After a drag in full screen, the bottom bar hides 3 s later if the player is still full
		// screen.
		if (isFullScreen && video_bottom.getVisibility() == VISIBLE) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFullScreen) {
						video_bottom.setVisibility(GONE);
					}
				}
			}, 3000);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap while playing shows the centre pause button for 3 s; the delayed hide is
			// skipped if playback stopped meanwhile.
			if (mVideoView.isPlaying() && iv_video_pause_center.getVisibility() == GONE) {
				iv_video_pause_center.setVisibility(VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mVideoView.isPlaying()) {
							iv_video_pause_center.setVisibility(GONE);
						}
					}
				}, 3000);
			}

			// 如果切换竖屏,不显示标题
			if (isFullScreen && video_top.getVisibility() == GONE && !shouldNotitle) {
				// shouldNotitle is cleared by the landscape branch of onConfigurationChanged and
				// set by the portrait branch.
				video_top.setVisibility(VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isFullScreen) {
							video_top.setVisibility(GONE);
						}
					}
				}, 3000);
			}

			// In full screen a tap also shows the bottom bar for 3 s.
			if (isFullScreen && video_bottom.getVisibility() == GONE) {
				video_bottom.setVisibility(VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isFullScreen) {
							video_bottom.setVisibility(GONE);
						}
					}
				}, 3000);
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap switches between portrait and landscape.
			toggleFullScreen();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * Created on the thread that constructs the view; it runs the ticker and the 3 s hide delays
	 * and handles no messages itself.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	/**
	 * Reposts itself every 100 ms until pauseVideo or stopVideo removes it, keeping time, buffer
	 * and the seek bar current.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			time = mVideoView.getCurrentPosition();
			formatTime(time, tv_video_time1);
			mSeekBar.setProgress(time);
			buffer = mVideoView.getBufferPercentage() * duration / 100;
			mSeekBar.setSecondaryProgress(buffer);
			handler.postDelayed(this, 100);
		}
	};

	/**
	 * 检测网络是否可用
	 **/
	private boolean checkNetIsConnected() {
		boolean isConn = false;
		// Only a local file, a Wi-Fi connection or mobile data once accepted returns true; mobile
		// data not yet accepted and other network types return false and may show the mobile-data
		// or no-network panel instead.
		if (isUrlVideo) {
			if (isNetConnected(context)) {
				if (isWifi(context)) {
					video_mobile.setVisibility(GONE);
					video_no_internet.setVisibility(GONE);
					isConn = true;
				} else if (isMobile(context) && !isContinue) {
					video_mobile.setVisibility(VISIBLE);
					video_no_internet.setVisibility(GONE);
					if (iv_video_play_center.getVisibility() == VISIBLE) {
						iv_video_play_center.setVisibility(GONE);
					}
				} else if (isMobile(context)) {
					video_mobile.setVisibility(GONE);
					video_no_internet.setVisibility(GONE);
					isConn = true;
				}
			} else {
				// With no connection at all, the no-network panel replaces the mobile-data panel.
				video_mobile.setVisibility(GONE);
				video_no_internet.setVisibility(VISIBLE);
				if (iv_video_play_center.getVisibility() == VISIBLE) {
					iv_video_play_center.setVisibility(GONE);
				}
			}
		} else {
			video_mobile.setVisibility(GONE);
			video_no_internet.setVisibility(GONE);
			isConn = true;
		}
		return isConn;
	}

	/**
	 * 检查当前网络是否可用
	 */
	private boolean isNetConnected(Context context) {
		// Any exception while querying connectivity counts as not connected.
		boolean isConn = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						isConn = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConn;
	}

	/**
	 * 当前网络是否为WIFI网络
	 */
	private boolean isWifi(Context context) {
		// Looks only at the active network's type, so a connection of another type is neither
		// Wi-Fi nor mobile.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 当前网络是否为移动网络
	 */
	private boolean isMobile(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 打开设置网络界面
	 */
	private void setNetConnected(Context context) {
		// 打开手机中的无线网络设置
		Intent intent = null;
		// Above API 10 the wireless settings action is used; older versions target the settings
		// component directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
		return;
	}

	/**
	 * Reads a frame with the header-map overload on API 14 and later, then scales and centre-crops
	 * it to width by height, recycling the full-size frame. A corrupt or unreadable source gives
	 * null.
	 */
	private Bitmap createVideoThumbnail(String uri, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(uri, new HashMap<String, String>());
			} else {
				retriever.setDataSource(uri);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}

		// kind is always MICRO_KIND, so this scales whenever a frame was read.
		if (kind == MediaStore.Video.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	private Bitmap createVideoThumbnail(String path) {
		File file = new File(path);
		// A missing, directory or empty file gives no preview instead of letting the retriever
		// throw; so does a corrupt or unsupported one.
		if (file == null || !file.exists() || file.isDirectory() || file.length() == 0) {
			return null;
		}
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(path);
			// getFrameAtTime with no argument returns a frame the retriever picks as
			// representative.
			return media.getFrameAtTime();
		} catch (RuntimeException ex) {
			return null;
		} finally {
			try {
				media.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
	}

	/** 是否全屏 */
	public boolean isFullScreen;

	/** 切换横竖屏 */
	public void toggleFullScreen() {
		// Only requests the orientation and flips isFullScreen at once; resizing waits for
		// onConfigurationChanged. Any other requested orientation leaves everything unchanged.
		if (activity != null) {
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isFullScreen = false;

				// Back in portrait the bottom bar is always shown; entering landscape hides both
				// bars until a tap.
				if (video_bottom.getVisibility() == GONE) {
					video_bottom.setVisibility(VISIBLE);
				}
			} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isFullScreen = true;

				if (video_top.getVisibility() == VISIBLE) {
					video_top.setVisibility(GONE);
				}
				if (video_bottom.getVisibility() == VISIBLE) {
					video_bottom.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Registered in onPrepared; seek completion needs no action here.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
}
