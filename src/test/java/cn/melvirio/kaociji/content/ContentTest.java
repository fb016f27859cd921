/*
 * Checks the content screens reached from customer service: the news, lesson and guide lists, the
 * article screen and its video, and the shop with categories, search and goods detail. The list
 * helpers read R.id.wrlv_somethinglist and unwrap a HeaderViewListAdapter. rows returns -1 before
 * any adapter exists, so count waits cannot pass early. Pulls are simulated by setting the private
 * mode, putting the list into its refreshing state and calling the refresh listener by reflection.
 * Some tests extend ApiServer's tables or swap its handlers, restoring them in a finally block.
 */
package cn.melvirio.kaociji.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.Apply4FixAListActivity;
import cn.melvirio.kaociji.activity.Customs_ServiceActivity;
import cn.melvirio.kaociji.activity.GoodsDetailActivity;
import cn.melvirio.kaociji.activity.LeaveMessageActivity;
import cn.melvirio.kaociji.activity.MsgContentActivity;
import cn.melvirio.kaociji.activity.NewerTeacherActivity;
import cn.melvirio.kaociji.activity.NewsListActivity;
import cn.melvirio.kaociji.activity.ProductShoppingActivity;
import cn.melvirio.kaociji.activity.TechnicoTeachActivity;
import cn.melvirio.kaociji.activity.WatchPhotoListActivityNet;
import cn.melvirio.kaociji.adapter.GridImgAdapter3;
import cn.melvirio.kaociji.weidgt.HomeRollViewPager11;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

public class ContentTest extends AppTestSupport {

	static WRefreshListView list(Activity a) {
		return (WRefreshListView) a.findViewById(R.id.wrlv_somethinglist);
	}

	static ListAdapter items(Activity a) {
		ListAdapter la = list(a).getRefreshableView().getAdapter();
		// Assumes the list already has header views, since a plain adapter here would fail the
		// cast.
		return la == null ? null : ((HeaderViewListAdapter) la).getWrappedAdapter();
	}

	static int rows(Activity a) {
		return items(a) == null ? -1 : items(a).getCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String html(Activity a, int id) {
		// Returns only what the WebView last received through loadDataWithBaseURL.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	static Intent tapRow(Activity a, int i) {
		// Row views are built with the ListView as parent. The click must start the next screen,
		// whose intent get then removes from the queue.
		items(a).getView(i, null, list(a).getRefreshableView()).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	static void pull(WRefreshListView w, PullToRefreshBase.Mode m) {
		// setRefreshing puts the list into its refreshing state without scrolling. The
		// isRefreshing checks in the tests then show whether the screen ended the refresh.
		ReflectionHelpers.setField(w, "mCurrentMode", m);
		w.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(w, "mOnRefreshListener")).onRefresh(w);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static MsgContentActivity article(Intent i, String title) throws Exception {
		MsgContentActivity m = open(MsgContentActivity.class, i);
		// Waits until the title-and-date text starts with title, which marks the article as
		// loaded.
		waitFor(() -> text(m, R.id.tv_titleanddate).startsWith(title));
		return m;
	}

	@Test
	public void serviceScreenOpensItsFiveEntries() throws Exception {
		useLanguage("1");
		Customs_ServiceActivity a = Robolectric.buildActivity(Customs_ServiceActivity.class).setup().get();
		assertEquals("客户服务", text(a, R.id.tv_title));
		// The two arrays pair by index: each icon must start the screen at the same position.
		int[] ids = { R.id.iv_k1, R.id.iv_k2, R.id.iv_k3, R.id.iv_k4, R.id.iv_k5 };
		Class<?>[] opens = { LeaveMessageActivity.class, ProductShoppingActivity.class, TechnicoTeachActivity.class,
				NewsListActivity.class, Apply4FixAListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void newsOpensArticleWithItsVideo() throws Exception {
		useLanguage("1");
		NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		waitFor(() -> rows(a) == 3);
		assertEquals("新闻资讯", text(a, R.id.tv_title));
		Intent i = tapRow(a, 0);
		// News rows pass type 0, lessons pass 1 and the guide passes 2. The article screen's
		// heading differs with each.
		assertEquals(0, i.getIntExtra("type", -1));
		// Title and date share one TextView, on two lines.
		MsgContentActivity m = article(i, "新款烤瓷炉发布\n2018-06-20 09:30:00");
		assertEquals("新闻详情", text(m, R.id.tv_title));
		assertTrue(html(m, R.id.web_content).endsWith("<p>新款KC-300真空烤瓷炉正式发布，温控更精准。</p>"));
		assertEquals(View.VISIBLE, m.findViewById(R.id.fl_video).getVisibility());
		assertEquals(ROOT + "/video/news1.mp4", shadowOf((VideoView) m.findViewById(R.id.mVideoView)).getVideoPath());
	}

	@Test
	public void articleVideoPreviewFitsThePlayerAndPlaysAgainOnAcceptedMobileData() throws Exception {
		useLanguage("1");
		// A 1920x1080 frame is registered for the video URL. The preview must be scaled to screen
		// width with a 16:9 height; a 320-pixel-wide screen, for example, gives 320x180.
		ShadowMediaMetadataRetriever.addFrame(ROOT + "/video/news1.mp4", 1, Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
		MsgContentActivity m = article(new Intent(RuntimeEnvironment.getApplication(), MsgContentActivity.class).putExtra("id", "1"), "新款烤瓷炉发布");
		ImageView preview = (ImageView) m.findViewById(R.id.iv_video_preview);
		waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);
		Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		int w = m.getResources().getDisplayMetrics().widthPixels;
		assertEquals(w + "x" + w * 9 / 16, b.getWidth() + "x" + b.getHeight());

		// Robolectric's network is mobile data: the first play asks, then play after a pause plays
		VideoView vv = (VideoView) m.findViewById(R.id.mVideoView);
		// onPrepared is called by hand because the shadow VideoView does not prepare a stream
		// itself.
		shadowOf(vv).getOnPreparedListener().onPrepared(new MediaPlayer());
		m.findViewById(R.id.iv_video_play_center).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.video_mobile).getVisibility());
		m.findViewById(R.id.tv_video_play_continue).performClick();
		assertTrue(vv.isPlaying());
		// Pause and play are separate buttons from the centre one that raised the prompt.
		m.findViewById(R.id.iv_video_pause).performClick();
		assertFalse(vv.isPlaying());
		m.findViewById(R.id.iv_video_play).performClick();
		assertTrue(vv.isPlaying());
	}

	@Test
	public void lessonsOpenArticleInEnglish() throws Exception {
		useLanguage("2");
		TechnicoTeachActivity a = Robolectric.buildActivity(TechnicoTeachActivity.class).setup().get();
		waitFor(() -> rows(a) == 2);
		assertEquals("Technical lessons", text(a, R.id.tv_title));
		Intent i = tapRow(a, 1);
		assertEquals(1, i.getIntExtra("type", -1));
		MsgContentActivity m = article(i, "Daily care of the firing chamber");
		assertEquals("Tutorial details", text(m, R.id.tv_title));
		assertTrue(html(m, R.id.web_content).contains("Clean the chamber weekly"));
		// This lesson has no video, so its frame stays GONE.
		assertEquals(View.GONE, m.findViewById(R.id.fl_video).getVisibility());
	}

	@Test
	public void guideOpensArticle() throws Exception {
		useLanguage("1");
		NewerTeacherActivity a = Robolectric.buildActivity(NewerTeacherActivity.class).setup().get();
		waitFor(() -> rows(a) == 2);
		assertEquals("新手教学", text(a, R.id.tv_title));
		Intent i = tapRow(a, 0);
		assertEquals(2, i.getIntExtra("type", -1));
		MsgContentActivity m = article(i, "如何添加设备");
		assertEquals("教学详情", text(m, R.id.tv_title));
		assertTrue(html(m, R.id.web_content).contains("扫描设备二维码"));
	}

	@Test
	public void pullUpLoadsNextPageAndPullDownTheFirstAgain() throws Exception {
		useLanguage("1");
		// Ids 10 to 40 add 31 type-1 rows to the three seeded ones, 34 in all. The first page
		// shows 30 and the pull from the end adds the last four.
		for (int n = 10; n < 41; n++) {
			ApiServer.table("news").add(ApiServer.obj("Id", "" + n, "Type", "1", "Title", "N" + n, "Content", "", "Addtime", ""));
		}
		NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		waitFor(() -> rows(a) == 30);
		pull(list(a), PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> rows(a) == 34 && !list(a).isRefreshing());
		// Pulling from the start reloads page one only, replacing the 34 rows with 30.
		pull(list(a), PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> rows(a) == 30 && !list(a).isRefreshing());
	}

	@Test
	public void offlineOrFailedPullUpEndsAndTheSamePageIsAskedForAgain() throws Exception {
		useLanguage("1");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		List<Class<? extends Activity>> screens = Arrays.asList(NewsListActivity.class, TechnicoTeachActivity.class, NewerTeacherActivity.class);
		// Types 1 to 3 pair with the three screens in order, and each gets 31 extra rows so a
		// second page always exists.
		for (int t = 1; t <= 3; t++) {
			for (int n = 0; n < 31; n++) {
				ApiServer.table("news").add(ApiServer.obj("Id", "" + (100 * t + n), "Type", "" + t, "Title", "N" + n, "Content", "", "Addtime", ""));
			}
			// all counts every row of that type on the server, seeded plus added, which the list
			// must reach at the end.
			int all = ApiServer.rows("news", "Type", "" + t).size();
			Activity a = Robolectric.buildActivity(screens.get(t - 1)).setup().get();
			waitFor(() -> rows(a) == 30);
			// With no active network, the pull from the end has to end its refresh before
			// returning.
			shadowOf(cm).setActiveNetworkInfo(null);
			pull(list(a), PullToRefreshBase.Mode.PULL_FROM_END);
			assertFalse(list(a).isRefreshing());
			shadowOf(cm).setActiveNetworkInfo(online);
			// Here the request itself fails, and the refresh still has to end. The next pull then
			// asks for the same second page, reaching all rows with none doubled or skipped.
			ApiServer.Handler h = ApiServer.api.remove("news_list");
			try {
				pull(list(a), PullToRefreshBase.Mode.PULL_FROM_END);
				waitFor(() -> !list(a).isRefreshing());
			} finally {
				ApiServer.api.put("news_list", h);
			}
			pull(list(a), PullToRefreshBase.Mode.PULL_FROM_END);
			waitFor(() -> rows(a) == all && !list(a).isRefreshing());
		}
	}

	@Test
	public void failedReloadEmptiesTheListAndTellsItsAdapter() throws Exception {
		useLanguage("1");
		NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		waitFor(() -> rows(a) == 3);
		// A one-element array lets the anonymous observer record that it was called.
		boolean[] told = { false };
		items(a).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// The handler answers with a failure. The failed reload must clear the rows and notify the
		// adapter's observers, which sets told[0].
		ApiServer.Handler h = ApiServer.api.put("news_list", f -> ApiServer.fail("busy"));
		try {
			pull(list(a), PullToRefreshBase.Mode.PULL_FROM_START);
			waitFor(() -> !list(a).isRefreshing());
		} finally {
			ApiServer.api.put("news_list", h);
		}
		assertEquals(0, rows(a));
		assertTrue(told[0]);
	}

	@Test
	public void shopFiltersByCategory() throws Exception {
		useLanguage("1");
		ProductShoppingActivity a = Robolectric.buildActivity(ProductShoppingActivity.class).setup().get();
		LinearLayout cats = (LinearLayout) a.findViewById(R.id.ll_categorylist);
		// The category chips and the goods load separately, four of each, so the wait covers both.
		waitFor(() -> cats.getChildCount() == 4 && rows(a) == 4);
		assertEquals("搜索商品", ((EditText) a.findViewById(R.id.et_search)).getHint().toString());
		assertEquals("全部", ((TextView) cats.getChildAt(0).findViewById(R.id.tv_catename1)).getText().toString());
		// Choosing chip 1 narrows the list to two goods and moves the v_v1 underline from chip 0
		// to it. The first of those goods has id 1.
		cats.getChildAt(1).performClick();
		waitFor(() -> rows(a) == 2);
		assertEquals(View.VISIBLE, cats.getChildAt(1).findViewById(R.id.v_v1).getVisibility());
		assertEquals(View.INVISIBLE, cats.getChildAt(0).findViewById(R.id.v_v1).getVisibility());
		assertEquals("1", tapRow(a, 0).getStringExtra("id"));
	}

	@Test
	public void shopSearchFindsEnglishTitlesOrNothingAndClearingShowsAll() throws Exception {
		useLanguage("2");
		ProductShoppingActivity a = Robolectric.buildActivity(ProductShoppingActivity.class).setup().get();
		waitFor(() -> rows(a) == 4);
		EditText et = (EditText) a.findViewById(R.id.et_search);
		shadowOf(a).setCurrentFocus(et);
		// An English search matches three titles and hides the category bar. A search with no
		// match gives zero rows, and the clear icon restores all four goods and the bar.
		et.setText("Furnace");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(a) == 3);
		assertEquals(View.GONE, a.findViewById(R.id.hsv_title).getVisibility());
		et.setText("xyz");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(a) == 0);
		a.findViewById(R.id.iv_cleartext).performClick();
		waitFor(() -> rows(a) == 4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.hsv_title).getVisibility());
	}

	@Test
	public void goodsDetailShowsBannerTabsAndOpensViewerAtTappedPicture() throws Exception {
		useLanguage("1");
		GoodsDetailActivity a = open(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "1"));
		HomeRollViewPager11 p = (HomeRollViewPager11) a.findViewById(R.id.pager_imgs);
		// The banner adapter is set when the detail arrives, so it marks the end of loading.
		waitFor(() -> p.getAdapter() != null);
		assertEquals(Arrays.asList("商品详情", "KC-200 烤瓷炉", "全自动烤瓷炉", "￥12800", "产品参数"), Arrays.asList(text(a, R.id.tv_title),
				text(a, R.id.tv_goodsname), text(a, R.id.tv_subtitle), text(a, R.id.tv_goodsprice), text(a, R.id.tv_goodsinfounittext)));
		// One indicator dot per banner picture, three here.
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.ll_points)).getChildCount());
		assertTrue(html(a, R.id.webview1).contains("适用于各类烤瓷牙的烧结。"));
		// Each tab reloads the same WebView with its own HTML and shows its own underline.
		a.findViewById(R.id.rl_goodsunit).performClick();
		assertTrue(html(a, R.id.webview1).contains("最高温度1200℃"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_goodsunit).getVisibility());
		a.findViewById(R.id.rl_contact).performClick();
		assertTrue(html(a, R.id.webview1).contains("400-800-1234"));

		((View) p.getAdapter().instantiateItem(p, 2)).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ROOT + "/upload/goods3.png", ((ArrayList<?>) i.getSerializableExtra("path")).get(2));
		WatchPhotoListActivityNet w = open(WatchPhotoListActivityNet.class, i);
		assertEquals(2, ((ViewPager) w.findViewById(R.id.vp_content)).getCurrentItem());
		assertEquals("3/3", text(w, R.id.tv_pagenum));
	}

	@Test
	public void pictureGridOpensViewerAtTappedPicture() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// The adapter runs on a plain Activity with two URLs. Tapping cell 1 passes position 1 to
		// the viewer.
		GridImgAdapter3 g = new GridImgAdapter3(a, new ArrayList<String>(Arrays.asList(ROOT + "/upload/goods1.png", ROOT + "/upload/goods2.png")));
		g.getView(1, null, new GridView(a)).findViewById(R.id.ic_idcardnege).performClick();
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1));
	}
}
