/*
 * Tests the message centre and its notice lists against the test API server: unread markers,
 * opening a notice's detail, paging and emptying lists, and a detail request answered with an
 * error page. List rows are counted from the ListView minus its header and footer views. Pulls are
 * simulated by setting the refresh widget's mode by reflection and calling its refresh listener.
 * One test temporarily adds its own handler to the server's HTTP server and removes it afterwards.
 */
package cn.melvirio.kaociji.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.MsgCenterListActivity;
import cn.melvirio.kaociji.activity.PushMsgListActivity;
import cn.melvirio.kaociji.activity.SystemMessageDetailActivity;
import cn.melvirio.kaociji.activity.SystemMsgListActivity;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

public class MessagesTest extends AppTestSupport {

	@Before
	public void login() throws Exception {
		// Language "1" gives the Chinese titles and toasts asserted below.
		useLanguage("1");
		loginAs("13800000001");
	}

	static ListView list(Activity a) {
		return ((WRefreshListView) a.findViewById(R.id.wrlv_somethinglist)).getRefreshableView();
	}

	/** Rows the list view shows (as the adapter last told it). */
	static int rows(Activity a) {
		ListView lv = list(a);
		// The ListView's count includes the refresh widget's header and footer views, so they are
		// subtracted to get data rows only.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Pulls the list down (from the top) or up (at the end) as a user does. */
	static void pull(Activity a, boolean down) {
		WRefreshListView w = a.findViewById(R.id.wrlv_somethinglist);
		// The mode decides what the listener does: from the start reloads the first page, from the
		// end loads the next.
		ReflectionHelpers.setField(w, "mCurrentMode", down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(w, "mOnRefreshListener").onRefresh(w);
	}

	@Test
	public void centreShowsUnreadKindsAndRefreshesOnReturn() throws Exception {
		ActivityController<MsgCenterListActivity> c = Robolectric.buildActivity(MsgCenterListActivity.class).setup();
		MsgCenterListActivity a = c.get();
		// Both unread dots show once the centre has loaded, one for each message kind.
		waitFor(() -> a.findViewById(R.id.iv_redp).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_redp2).getVisibility());
		assertEquals("系统消息", ((TextView) a.findViewById(R.id.tv_msgtitle1)).getText().toString());
		a.findViewById(R.id.ll_sysmsg).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Pausing the centre first lets the later resume run its reload, as on returning from the
		// list.
		c.pause();
		Activity sys = Robolectric.buildActivity(SystemMsgListActivity.class, i).setup().get();
		// Loading the system list marks its message as read, so on resume only the first dot goes
		// away.
		waitFor(() -> rows(sys) == 1);
		c.resume();
		waitFor(() -> a.findViewById(R.id.iv_redp).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_redp2).getVisibility());
		a.findViewById(R.id.ll_psuhmsgs).performClick();
		assertEquals(PushMsgListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushNoticeOpensItsDetailAndIsThenRead() throws Exception {
		Activity a = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
		waitFor(() -> rows(a) == 2);
		ListView lv = list(a);
		// Robolectric does not lay out list children by itself; populating them lets getChildAt
		// return the first data row after the headers.
		shadowOf(lv).populateItems();
		lv.getChildAt(lv.getHeaderViewsCount()).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("系统维护通知", i.getStringExtra("title"));
		SystemMessageDetailActivity d = Robolectric.buildActivity(SystemMessageDetailActivity.class, i).setup().get();
		WebView web = d.findViewById(R.id.web);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务器将于3月10日"));
		// Opening the detail marks that notice as read on the server.
		assertEquals("1", ApiServer.row("notices", "Id", i.getStringExtra("id")).getString("IsRead"));
	}

	@Test
	public void noticeDetailAnsweredWithAnErrorPageStaysOpen() throws Exception {
		// Reuses the test server's own HTTP server to answer the detail request with a plain HTML
		// page and status 200.
		HttpServer srv = ReflectionHelpers.getStaticField(ApiServer.class, "server");
		srv.createContext("/apiService.asmx/notice_detail", ex -> {
			byte[] page = "<html><body>Service unavailable</body></html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		try {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), SystemMessageDetailActivity.class).putExtra("id", "2");
			SystemMessageDetailActivity d = Robolectric.buildActivity(SystemMessageDetailActivity.class, i).setup().get();
			waitFor(() -> true);
			// The error reply must neither close the detail screen nor load anything into the web
			// view.
			assertFalse(d.isFinishing());
			assertNull(shadowOf((WebView) d.findViewById(R.id.web)).getLastLoadDataWithBaseURL());
		} finally {
			// Removing the handler in finally keeps the error page from affecting later tests.
			srv.removeContext("/apiService.asmx/notice_detail");
		}
	}

	@Test
	public void pushListPagesAndEmptiesOnRefresh() throws Exception {
		for (int n = 0; n < 35; n++) {
			// AddTime seconds run from 10 to 44, all valid, giving every added notice its own
			// time.
			ApiServer.table("notices").add(ApiServer.obj("Id", "" + (100 + n), "UserId", "0", "Type", "1", "Title", "t" + n,
					"Content", "", "AddTime", "2024-01-01 00:00:" + (10 + n), "IsRead", "0"));
		}
		Activity a = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
		// The first page holds 30 rows.
		waitFor(() -> rows(a) == 30);
		pull(a, false);
		// The next page brings the total to 37, the 35 added notices plus the list's existing
		// ones.
		waitFor(() -> rows(a) == 37);
		// Emptying the notices table makes the following pull-down find nothing.
		ApiServer.state.put("notices", new JSONArray());
		pull(a, true);
		waitFor(() -> "暂无推送消息".equals(ShadowToast.getTextOfLatestToast()));
		// The emptied reload clears the rows already shown.
		assertEquals(0, rows(a));
	}

	@Test
	public void reviewMessagesListTheAccountsResultsThenNone() throws Exception {
		// The list's labels turn English, while the notice text still comes from the server
		// unchanged.
		useLanguage("2");
		Activity a = Robolectric.buildActivity(SystemMsgListActivity.class).setup().get();
		waitFor(() -> rows(a) == 1);
		ListView lv = list(a);
		shadowOf(lv).populateItems();
		TextView content = lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.tv_content);
		assertEquals("您提交的企业认证已审核通过。", content.getText().toString());
		ApiServer.state.put("notices", new JSONArray());
		pull(a, true);
		waitFor(() -> "No system message".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(a));
	}
}
