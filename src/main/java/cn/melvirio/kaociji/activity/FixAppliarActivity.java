/*
 * Shows the detail of one repair request: getDetail posts the intent's "id" (with the "type" extra
 * read in initViews sent as userid) and keeps the first parsed MyRecommend, which setData then
 * spreads over the avatar, name, time, remark, type/number line, image grid and reply list. When
 * the record carries a media URL the video block is shown, the player is set to the remote URL,
 * and cacheVideo either switches it to an already cached local file or downloads one and repoints
 * the player's data source when a download completes. Playback is released on pause, and back
 * presses go to the player first.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.GridImgAdapter3;
import cn.melvirio.kaociji.adapter.ReplyAdapter;
import cn.melvirio.kaociji.bean.MyRecommend;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyFileDownloadListener;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixAppliarActivity extends KaociActivity
implements ViewGroup.OnHierarchyChangeListener {

	/**
	 * id is filled from the "id" extra in getDetail; type comes from the "type" extra in initViews
	 * and is sent as the userid parameter, so initViews must have run before getDetail.
	 */
	private String id,type;

	private JZVideoPlayerStandard videoplayer;

	private RelativeLayout rl_video;
	
	/**
	 * Holds the first record of a successful detail response; it stays null until then, and
	 * setData reads it without a null check.
	 */
	private MyRecommend myRecommend;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_app4fixdetail);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every JZ player so the video does not keep playing once this screen is no
		// longer in front.
		JZVideoPlayer.releaseAllVideos();
	}

	@Override
	public void initViews() {
		rl_video=(RelativeLayout) findViewById(R.id.rl_video);
		videoplayer=(JZVideoPlayerStandard) findViewById(R.id.videoplayer);

		LanguageUtils.setText(20, 3, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(20, 2, R.id.tv_btext, 1, mActivity);

		// Only stored here; getDetail reads it when building the request.
		type = getIntent().getStringExtra("type");

	}

	private void initVideo() {

	}

	@Override
	public void initData() {
		getDetail();
	}

	private void getDetail() {
		id = getIntent().getStringExtra("id");
		// The map comes seeded from the record id, then gets the id again plus userid taken from
		// the "type" extra.
		Map<String, String> params = NetConstant.getMap(id);
		params.put("id", id);
		params.put("userid", type);
		// Both listeners call dismissDialog, so the progress dialog closes on success, on a server
		// error code and on a network failure alike.
		ShowDialog("");
		MyHttpUtils.request(NetConstant.APPLYREPAIRS_DETAIL,
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log("详情：："+response);
						try {
							JSONObject json = new JSONObject(response);
							// Only code 200 is parsed; any other code shows the server's
							// "message". An empty list and a JSON parse failure both show "no
							// data", in Chinese when the language id is "1" and in English
							// otherwise.
							if (json.getInt("code") == 200) {
								JSONArray  data=json.getJSONArray("data");
								List<MyRecommend> list=MyProtocol.parseRepairMsgList(data);
								if (list.size() > 0) {
									// Only the first record is displayed; any further records are
									// ignored.
									myRecommend=list.get(0);
									setData();
								} else {
									MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")?"暂无数据":"No data");
								}

							} else {
								MyUtils.showToast(mActivity,
										json.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")?"暂无数据":"No data");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures only close the dialog; no message is shown and the
						// screen stays empty.
						dismissDialog();
					}
				});
	}
	/**
	 * Looks the views up on each call and overwrites their contents from myRecommend, so it must
	 * only run after myRecommend is set.
	 */
	protected void setData(){
		ImageView iv_ava=(ImageView) findViewById(R.id.iv_ava);
		TextView tv_nickname=(TextView) findViewById(R.id.tv_nickname);
		TextView tv_recommendtime=(TextView) findViewById(R.id.tv_recommendtime);
		TextView tv_content=(TextView) findViewById(R.id.tv_content);
		TextView tv_typeandno=(TextView) findViewById(R.id.tv_typeandno);
		Gimg.loadImg(mActivity, iv_ava, myRecommend.Image);
		tv_nickname.setText(myRecommend.TrueNme);
		tv_recommendtime.setText(myRecommend.Addtime);
		tv_content.setText(myRecommend.Remark);
		tv_typeandno.setText(getTN(myRecommend.DeviceType, myRecommend.Number));
		// A null or empty Media leaves the video block at whatever visibility the layout gives it.
		if (!TextUtils.isEmpty(myRecommend.Media)) {
			rl_video.setVisibility(View.VISIBLE);

			// 2.视频播放相关的
			videoplayer.setUp(myRecommend.Media, 0, "");

			// 3.把网络视频缓存到本地
			cacheVideo(myRecommend.Media);
		}
		GridView gv_selectimgs=(GridView) findViewById(R.id.gv_selectimgs);
		gv_selectimgs.setFocusable(false);
		// A null or empty image list hides the grid entirely instead of showing an empty adapter.
		if (myRecommend.imageList==null||myRecommend.imageList.size()==0) {
			gv_selectimgs.setVisibility(View.GONE);
		}else {
			gv_selectimgs.setVisibility(View.VISIBLE);
			GridImgAdapter3 adapter=new GridImgAdapter3(mActivity, myRecommend.imageList);
			gv_selectimgs.setAdapter(adapter);
		}
		ListView nsclv_reply=(ListView) findViewById(R.id.nsclv_reply);
		// The reply adapter also gets the record's userid and TrueNme.
		nsclv_reply.setAdapter(new ReplyAdapter(mActivity, myRecommend.replysList,myRecommend.userid,myRecommend.TrueNme));

	}
	/**
	 * Derives the cache file name from the text after the last "/", e.g. a URL ending in
	 * /videos/clip.mp4 gives clip.mp4; a URL without "/" or ending in "/" yields nothing to cache
	 * and the player keeps streaming the remote URL.
	 */
	private void cacheVideo(String landVideo) {
		if (!TextUtils.isEmpty(landVideo) && landVideo.contains("/")) {
			String filename = landVideo;
			filename = filename.substring(filename.lastIndexOf("/") + 1);
			if (!TextUtils.isEmpty(filename)) {
				final File file = new File(AtyUtils.getVideoCacheDir(), filename);
				if (file != null && file.exists()) {
					// A file already in the cache directory is played directly and no download
					// starts.
					videoplayer.setUp(file.getAbsolutePath(), 0, "");
				} else {
					FileDownloader.getImpl().create(landVideo).setPath(file.getAbsolutePath()).setListener(new MyFileDownloadListener() {

						@Override
						protected void error(BaseDownloadTask task, Throwable e) {
							Log.i("视频缓存", "视频缓存失败");
						}

						@Override
						protected void completed(BaseDownloadTask task) {
							// On completion the player's data source is replaced by a one-entry
							// array holding a map whose URL_KEY_DEFAULT points at the local file,
							// rather than calling setUp again.
							LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
							map.put("URL_KEY_DEFAULT", file.getAbsolutePath());
							Object[] dataSourceObjects = new Object[]{map};
							videoplayer.dataSourceObjects = dataSourceObjects;
						}

					}).start();
					PRDownloader.download(landVideo, AtyUtils.getVideoCacheDir(), filename).build().start(new OnDownloadListener() {

						@Override
						public void onError(com.downloader.Error error) {
							Log.i("视频缓存", "视频缓存失败");
						}

						@Override
						public void onDownloadComplete() {
							LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
							map.put("URL_KEY_DEFAULT", file.getAbsolutePath());
							Object[] dataSourceObjects = new Object[]{map};
							videoplayer.dataSourceObjects = dataSourceObjects;
						}
					});
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		// backPress returns true when the player consumed the press, in which case the activity
		// stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		
	}
	@Override
	public void onChildViewRemoved(View parent, View child) {
	}
	
	/**
	 * Builds HTML with the Chinese labels for type and number, each value in grey #999999,
	 * separated by a tab; a null value is shown as the text "null" through string concatenation.
	 */
	private CharSequence getTN(String t, String n) {
		String s = "类型：<font color='#999999'>" + t + "</font>\t编号：<font color='#999999'>" + n + "</font>";
		return Html.fromHtml(s);
	}
}
