/*
 * A 16:9 video player layout that wraps a VideoView with a play/pause button, a full-screen
 * toggle, elapsed and total time labels and a seek bar counted in whole seconds. setVideoPath and
 * setVideoUrl each clear the other source and hand the remaining one to the VideoView. Once the
 * player is prepared, onPrepared unlocks the seek bar, shows the duration and starts playing.
 * While it plays, a Handler tick each second copies the position to the seek bar and the elapsed
 * label, and seek-bar drags are sent back as seeks. The full-screen button flips isLandscape and
 * the activity orientation, and onConfigurationChanged and onMeasure then size the view from that
 * state.
 */
package cn.melvirio.kaociji.weidgt;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.melvirio.kaociji.R;

import java.util.HashMap;

public class AmVideo extends RelativeLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        SeekBar.OnSeekBarChangeListener {
    private VideoView vv_video;
    private ImageView iv_palybutton;
    private ImageView iv_fullbutton;
    private BanSeekBar sb_videocontrol;
    private LinearLayout ll_videocontrol;
    private ImageView iv_loading;
    private TextView tv_currentsize;
    private TextView tv_totalsize;
    /**
     * Duration in whole seconds, set in onPrepared.
     */
    private int totalSIze;
    private View title;// 播放器上边的控制栏
    // 用于本地视频
    private String videoPath;
    // 用于网络视频
    private String videoUrl;

    /**
     * Optional; fullscreen hides this view in landscape and shows it again in portrait, and skips
     * it when it is null.
     */
    public void setTitle(View title) {
        this.title = title;
    }

    // 如果布局是scrollview需要往上移动一小段距离
    private ScrollView scrollParent;

    public void setScrollParent(ScrollView scrollParent) {
        this.scrollParent = scrollParent;
    }

    /**
     * Used to change orientation and window flags; every constructor casts the given Context to
     * Activity, so inflating with any other Context throws ClassCastException.
     */
    private Activity act;

    public AmVideo(Context context) {
        super(context);
        act = (Activity) context;
        initView();
    }

    public AmVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        act = (Activity) context;
        initView();
    }

    public AmVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        act = (Activity) context;
        initView();
    }

    /**
     * Setting a URL drops any local path, so loadPreImg and the play button see only one source.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        videoPath = null;
        loadPreImg();
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        videoUrl = null;
        loadPreImg();
    }

    /**
     * A non-empty local path wins over the URL; the path branch also reads a frame through
     * createVideoThumbnail at the current size, which is 0 by 0 before the first layout.
     */
    public void loadPreImg() {
        if (TextUtils.isEmpty(videoPath)) {
            vv_video.setVideoURI(Uri.parse(videoUrl));
        } else {
            createVideoThumbnail(videoPath, getWidth(), getHeight());
            vv_video.setVideoPath(videoPath);
        }
    }

    /**
     * 16:9
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // Height is forced to 16:9 of the given width and the height spec is ignored, e.g. 1080
        // wide gives 1080*9/16 = 607 high; in full screen it is the height onConfigurationChanged
        // gave, so a screen wider than 16:9 is not overrun.
        int videoHeightSize = isLandscape ? childHeightSize : childWidthSize * 9 / 16;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(videoHeightSize, MeasureSpec.EXACTLY);
        // The children are measured with these exact specs, so they all see the same box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Inflates the controls into this layout and wires their listeners; the seek bar starts locked
     * and onPrepared unlocks it, so it cannot be dragged before a duration is known.
     */
    private void initView() {
        inflate(getContext(), R.layout.rl_videorootlayout, this);
        tv_currentsize = (TextView) findViewById(R.id.tv_currentsize);
        tv_totalsize = (TextView) findViewById(R.id.tv_totalsize);
        ll_videocontrol = (LinearLayout) findViewById(R.id.ll_videocontrol);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        iv_fullbutton = (ImageView) findViewById(R.id.iv_fullbutton);
        iv_palybutton = (ImageView) findViewById(R.id.iv_palybutton);
        iv_fullbutton.setOnClickListener(clickListener);
        iv_palybutton.setOnClickListener(clickListener);
        // 控件初始化
        vv_video = (VideoView) findViewById(R.id.vv_video);
        vv_video.setOnPreparedListener(this);
        vv_video.setOnCompletionListener(this);
        vv_video.setOnErrorListener(this);
        sb_videocontrol = (BanSeekBar) findViewById(R.id.sb_videocontrol);
        sb_videocontrol.setCanTouch(false);
        sb_videocontrol.setOnSeekBarChangeListener(this);
    }

    /**
     * Runs the once-a-second progress loop with message 0; startPaly posts the first message and
     * pause removes pending ones.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // After onDes the tick does nothing and posts no successor, so the loop ends.
                    if (isDes) {
                        break;
                    }
                    if (vv_video.isPlaying()) {
                        // Dropping any pending tick before posting the next keeps a single loop
                        // running even when startPaly posted an extra message.
                        handler.removeMessages(0);
                        // Progress and label are in whole seconds, e.g. 65400 ms becomes 65 and
                        // shows 00:01:05.
                        sb_videocontrol.setProgress(vv_video.getCurrentPosition() / 1000);
                        setTotalTime(vv_video.getCurrentPosition() / 1000, tv_currentsize);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // When playback is no longer running, no new tick is posted and the loop
                        // ends; the button shows play again, as pause() only acts while playing.
                        pause();
                        iv_palybutton.setImageResource(R.drawable.video_playing);
                    }
                    break;
            }
        }
    };

    /**
     * Returning false tells MediaPlayer the error was not handled, so the completion listener is
     * called next.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 播放出错的时候的回调
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成的回调
    }

    @Override
    public void onPrepared(MediaPlayer mplayer) {
        // Registering the seek listener here means seek results are only reported once a prepared
        // player exists.
        sb_videocontrol.setCanTouch(true);
        mplayer.setOnSeekCompleteListener(this);
        // getDuration is in milliseconds and integer division truncates, e.g. 95999 ms gives 95.
        totalSIze = mplayer.getDuration() / 1000;
        setTotalTime(totalSIze, tv_totalsize);
        // Playback starts as soon as the source is ready, without a tap.
        startPaly();
    }

    /**
     * Starts the video, kicks off the progress loop and shows the pause icon.
     */
    private void startPaly() {
        vv_video.start();
        handler.sendEmptyMessage(0);
        iv_palybutton.setImageResource(R.drawable.video_pause);
    }

    /**
     * Does nothing when the video is not playing, so a second call has no effect.
     */
    private void pause() {
        if (vv_video.isPlaying()) {
            vv_video.pause();
            handler.removeMessages(0);
            iv_palybutton.setImageResource(R.drawable.video_playing);
        }
    }

    private void stop() {
        vv_video.stopPlayback();
        iv_palybutton.setImageResource(R.drawable.video_playing);
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads each to two digits, e.g. 3725 gives
     * 01:02:05; the text is both shown in tv and returned, and hours past 99 keep three digits.
     */
    public String setTotalTime(int totalSIze, TextView tv) {
        // 把秒数格式化为 时:分:秒 并显示
        String hours = totalSIze / 3600 + "";
        String min = totalSIze % 3600 / 60 + "";
        String sec = totalSIze % 60 + "";
        if (hours.length() < 2) {
            hours = "0" + hours;
        }
        if (min.length() < 2) {
            min = "0" + min;
        }
        if (sec.length() < 2) {
            sec = "0" + sec;
        }
        tv.setText(hours + ":" + min + ":" + sec);
        return hours + ":" + min + ":" + sec;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        iv_loading.setVisibility(View.GONE);// 隐藏加载图标
        if (!mp.isPlaying()) {// 如果在停止的时候拖动，拖动后让其播放
            startPaly();
        }
    }

    /**
     * 全屏
     */
    public boolean isLandscape;

    /**
     * The flag is flipped first and the orientation is requested next; the resize itself happens
     * in onConfigurationChanged and onMeasure, which read isLandscape.
     */
    public synchronized void fullscreen() {
        isLandscape = !isLandscape;
        // The control bar is shown in both modes.
        ll_videocontrol.setVisibility(View.VISIBLE);
        if (isLandscape) {
            if (title != null) {
                title.setVisibility(View.GONE);
            }
            iv_fullbutton.setImageResource(R.drawable.actual_size);
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (title != null) {
                title.setVisibility(View.VISIBLE);
            }
            iv_fullbutton.setImageResource(R.drawable.full_screen);
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (act == null) {
            return;
        }
        // The parent must be a LinearLayout, otherwise this cast throws ClassCastException.
        LinearLayout.LayoutParams vvParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Reads the activity's current configuration rather than newConfig.
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the status bar and sizes the view to the window width and height
            // reported by MyUtils.
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().getDecorView().invalidate();
            vvParams.width = MyUtils.getWindowWidth(act);
            vvParams.height = MyUtils.getWindowHeight(act);
        } else {
            WindowManager.LayoutParams attrs = act.getWindow().getAttributes();
            // FLAG_FULLSCREEN is cleared directly on the window attributes, then
            // FLAG_LAYOUT_NO_LIMITS is cleared as well.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().setAttributes(attrs);
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            vvParams.width = MyUtils.getWindowWidth(act);
            // Portrait goes back to 16:9 of the window width, e.g. 1080 gives 607.
            vvParams.height = vvParams.width * 9 / 16;
        }
    }

    private void measureRl2() {
        ViewTreeObserver vto = scrollParent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollParent.scrollBy(0, AmVideo.this.getTop());
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the handler's setProgress calls arrive with fromUser false, so
        // they do not loop back into seekTo.
        if (fromUser) {
            // Progress is in seconds, so it is scaled to milliseconds.
            vv_video.seekTo(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_palybutton:
                    // Play is ignored until a path or URL has been set.
                    if (TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(videoUrl)) {
                        return;
                    }
                    if (vv_video.isPlaying()) {
                        pause();
                    } else {
                        startPaly();
                    }
                    break;
                case R.id.iv_fullbutton:
                    fullscreen();
                    break;
            }
        }
    };

    /**
     * In landscape the parent is asked not to take touches, and a listener returning true makes
     * this layout claim any touch its children leave unhandled; in portrait that listener is
     * removed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isLandscape) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            setOnTouchListener(null);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set by onDes and checked only by the progress handler.
     */
    private boolean isDes;

    /**
     * Call when the host is torn down, so the progress loop stops at its next tick.
     */
    public void onDes() {
        isDes = true;
    }

    /**
     * Reads one frame of the file with MediaMetadataRetriever; any failure leaves the result null,
     * and the retriever is released in every case.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Images.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 and later the overload with a header map is used, and an empty map
                // sends no request headers.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // With no time argument the retriever picks the frame position itself.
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

        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
