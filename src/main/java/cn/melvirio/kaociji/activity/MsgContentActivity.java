/*
 * Loads one message by its id extra and shows the title and time as styled text, the
 * Base64-encoded HTML body in a WebView, and an optional video. The player moves between two
 * frames. The full-screen listener only removes it from one frame, and onChildViewRemoved then
 * adds it to the other, so the removal alone drives the move. The back key first leaves full
 * screen before it closes the screen.
 */
package cn.melvirio.kaociji.activity;

import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.EaseVideoPlayerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看消息内容
 *
 */
public class MsgContentActivity extends KaociActivity implements ViewGroup.OnHierarchyChangeListener {

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_msgcontent);
	}
	
	private TextView tv_titleanddate;
	private WebView mWebView;
	private FrameLayout fl_video;
	private FrameLayout fl_videoframe;
	private EaseVideoPlayerView vvpv_video;
 
	@Override
	public void initViews() {
		TextView view = (TextView) findViewById(R.id.tv_title);
		// Type 0 is also the default when the extra is absent; any value other than 0, 1 or 2
		// leaves the layout's own title.
		int type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			 
			LanguageUtils.setText(23, 2, R.id.tv_title,
					1, mActivity);
		} else if (type == 1) {
			LanguageUtils.setText(25, 1, R.id.tv_title,
					1, mActivity);
		} else if (type == 2) {
			LanguageUtils.setText(46, 1, R.id.tv_title,
					1, mActivity);
		}
		
		tv_titleanddate = (TextView) findViewById(R.id.tv_titleanddate);
		mWebView = (WebView) findViewById(R.id.web_content);
		fl_video = (FrameLayout) this.findViewById(R.id.fl_video);
		fl_videoframe = (FrameLayout) findViewById(R.id.fl_videoframe);
		// The player is built in code and added to fl_video in initVideo only after both hierarchy
		// listeners are set, so every later removal reaches onChildViewRemoved.
		vvpv_video = new EaseVideoPlayerView(mActivity);
		initVideo();
		
		// Both frames start hidden and are shown only when the message has a Media path.
		fl_video.setVisibility(View.GONE);
		fl_videoframe.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化视频
	 */
	private void initVideo() {
		fl_video.setOnHierarchyChangeListener(this);
		fl_videoframe.setOnHierarchyChangeListener(this);
		
		vvpv_video.setOnFulleScreenListener(new EaseVideoPlayerView.FullScreenListener() {
					
					@Override
					public void changeScreen() {
						// In landscape the player leaves fl_video, and in portrait it leaves
						// fl_videoframe; onChildViewRemoved then places it in the other frame.
						if(getResources().getConfiguration().orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE){  
							fl_video.removeView(vvpv_video);
						}else{  
							fl_videoframe.removeView(vvpv_video);
		                }  
					}
				});
		
		fl_video.addView(vvpv_video);
	}
 
	@Override
	public void initData() {
		getDeatils();
	}
 
	/**
	 *  获取消息详情
	 */
	private void getDeatils() {
        String id = getIntent().getStringExtra("id");
        ShowDialog("");
		Map<String, String> params = NetConstant.getMap(id);
		// 请求参数
		params.put("id", id);
		MyHttpUtils.request(NetConstant.NEWS_DETAIL, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log(response);
						try {
							JSONObject json = new JSONObject(response);
							// A reply that is not 200 changes nothing, so the views stay empty.
							if(json.getInt("code") == 200){
								JSONObject jsonObject = json.getJSONArray("data").getJSONObject(0);
								String title = jsonObject.optString("Title");
								String time = jsonObject.optString("Addtime");
								// Title and time are joined into one HTML string for
								// Html.fromHtml, so the title shows in black with the time in grey
								// on the line below.
								String start = "<font color='#000000' size='10'>"+title+"</font><br/>"
										+ "<span><font color='#aaaaaa' size='5'>"+time+"</font></span>";
								tv_titleanddate.setText(Html.fromHtml(start));
								String mediaPath = jsonObject.optString("Media");
								if (TextUtils.isEmpty(mediaPath)) {
									fl_video.setVisibility(View.GONE);
									fl_videoframe.setVisibility(View.GONE);
								}else {
									MyHttpUtils.log(NetConstant.ROOT_URL+mediaPath);
									fl_video.setVisibility(View.VISIBLE);
									fl_videoframe.setVisibility(View.VISIBLE);
									// The video URL is ROOT_URL with the Media path appended
									// directly.
									vvpv_video.setVideoPath("", NetConstant.ROOT_URL+mediaPath, true);
								}
								// 正文为 Base64 编码的 HTML
								byte[] bytes = jsonObject.optString("Content").getBytes();
								// The decoded bytes become a String in the platform default
								// charset, and MyApplication.add is placed in front; with a null
								// base URL the WebView renders the result as UTF-8 HTML.
								String content = new String(Base64.decode(bytes, Base64.DEFAULT));
								String tcontent = MyApplication.add+ content;
								mWebView.loadDataWithBaseURL(null, tcontent, "text/html", "utf-8", null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
					}
				});
	}
	
	@Override
	public void onBackPressed() {
		// While the player is full screen, back only toggles it out of full screen and does not
		// finish the activity.
		if (vvpv_video.isFullScreen) {
			vvpv_video.toggleFullScreen();
		} else super.onBackPressed();
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// Each removal from one frame re-adds the player to the other; for example, removal from
		// fl_videoframe sends it back to fl_video.
		if (parent == fl_videoframe) {
			fl_video.addView(vvpv_video);
		} else {
			fl_videoframe.addView(vvpv_video);
		}
	}
	
}
