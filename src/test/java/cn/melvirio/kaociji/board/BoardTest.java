/*
 * Exercises the message board against the in-process ApiServer: paging by pull-to-refresh, the all
 * and mine tabs, posting with a camera or gallery photo, deleting, and replying. The @Before hook
 * runs signIn, so each test starts as the owner with English texts and permissions granted. The
 * public static helpers are shared with RepairTest through a static import. They find the list by
 * R.id.lv_recommendslist, so any screen using them needs that id. Pulls are simulated by setting
 * the list's private mode and calling its refresh listener, and each wait for network work polls
 * with waitFor.
 */
package cn.melvirio.kaociji.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.LeaveMessageActivity;
import cn.melvirio.kaociji.activity.WatchPhotoActivityNative;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ApiServer;

public class BoardTest extends AppTestSupport {

	@Before
	public void english() throws Exception {
		signIn();
	}

	/** English texts, the owner logged in, and the camera, storage and microphone permissions given. */
	public static void signIn() throws Exception {
		useLanguage("2");
		loginAs("13800000001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.RECORD_AUDIO");
	}

	/** The adapter of the rows of a pull-to-refresh list (without its headers). */
	public static ListAdapter rows(Activity a) {
		ListAdapter ad = ((WRefreshListView) a.findViewById(R.id.lv_recommendslist)).getRefreshableView().getAdapter();
		// Once the list has header or footer views, its adapter is wrapped in a
		// HeaderViewListAdapter. Unwrapping keeps row indexes free of those views.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	public static int count(Activity a) {
		// Returns -1 while no adapter is set, so a wait for zero rows cannot pass before the first
		// load.
		return rows(a) == null ? -1 : rows(a).getCount();
	}

	public static View row(Activity a, int i) {
		// Builds a fresh row view with no parent on every call, so it always shows the adapter's
		// current data.
		return rows(a).getView(i, null, null);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	public static void pull(Activity a, boolean fromEnd) {
		WRefreshListView w = (WRefreshListView) a.findViewById(R.id.lv_recommendslist);
		// The library chooses between load-more and reload from mCurrentMode. The field is set
		// first, and the private listener is then called by reflection, with no touch gesture.
		ReflectionHelpers.setField(w, "mCurrentMode", fromEnd ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(w, "mOnRefreshListener")).onRefresh(w);
	}

	/** A photo file as the camera or the gallery leaves it. */
	public static File photo(File f) throws Exception {
		f.getParentFile().mkdirs();
		// Writes a small 40x30 bitmap as JPEG at quality 90. The file starts with the JPEG marker
		// byte 0xFF, which postWithCameraPhoto looks for in the served upload.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	static LeaveMessageActivity open(int rows) throws Exception {
		LeaveMessageActivity a = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
		// Waits until the first load shows exactly rows rows, so callers pass the count the server
		// should return.
		waitFor(() -> count(a) == rows);
		return a;
	}

	static GridView grid(Activity a) {
		// The picture grid sits inside the view held in the private recomendView field, not in the
		// activity's own layout, so reflection is needed to reach it.
		return (GridView) ReflectionHelpers.<View>getField(a, "recomendView").findViewById(R.id.gv_selectimgs);
	}

	/** Taps the grid's cell i; the last cell is the "+" that opens the camera/gallery dialog. */
	static IntentForResult tapCell(Activity a, int i, int way) {
		grid(a).getAdapter().getView(i, null, grid(a)).performClick();
		// way 0 skips the dialog; tapCell uses it for taps on a filled cell, which start the
		// viewer directly.
		if (way != 0) {
			ShadowDialog.getLatestDialog().findViewById(way).performClick();
		}
		// get removes the intent, so each call returns the request that this tap started.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Adds 30 messages of another user, m0 to m29, after the seeded three. */
	static void addMessages() {
		for (int i = 0; i < 30; i++) {
			// Ids 10 to 39 stay clear of the seeded ids 2 and 3 that later tests look up.
			ApiServer.table("messages").add(ApiServer.obj("Id", "" + (10 + i), "UserId", "3", "Content", "m" + i,
					"Addtime", "2024-04-01 08:00:00", "image_list", new JSONArray(), "reply", new JSONArray()));
		}
	}

	@Test
	public void tabsAndPaging() throws Exception {
		addMessages();
		LeaveMessageActivity a = open(30);
		assertEquals("Message board", text(a.getWindow().getDecorView(), R.id.tv_title));
		// m29, the last one added, heads the first page of 30.
		assertEquals("m29", text(row(a, 0), R.id.tv_content));
		pull(a, true);
		// A pull from the end appends the next page, the three seeded rows, giving 33. A second
		// pull finds nothing more and only shows a toast.
		waitFor(() -> count(a) == 33);
		assertEquals("李强", text(row(a, 32), R.id.tv_nickname));
		assertEquals(View.GONE, row(a, 32).findViewById(R.id.tv_delete).getVisibility());
		pull(a, true);
		waitFor(() -> "Loaded all".equals(ShadowToast.getTextOfLatestToast()));
		// The mine tab shows just the owner's one message, with a Delete button. The all tab
		// brings back the first page of 30.
		a.findViewById(R.id.tv_hidemyrecomend).performClick();
		waitFor(() -> count(a) == 1);
		assertEquals("烧结程序最多可以保存几组？", text(row(a, 0), R.id.tv_content));
		assertEquals("Delete", text(row(a, 0), R.id.tv_delete));
		a.findViewById(R.id.tv_hideallrecomend).performClick();
		waitFor(() -> count(a) == 30);
	}

	@Test
	public void failedPullUpIsAskedForAgainAndFailedReloadEmptiesTheView() throws Exception {
		addMessages();
		LeaveMessageActivity a = open(30);
		ListView lv = ((WRefreshListView) a.findViewById(R.id.lv_recommendslist)).getRefreshableView();
		// Removing the handler makes message_list fail. The finally puts it back so other tests
		// see the normal server.
		ApiServer.Handler h = ApiServer.api.remove("message_list");
		try {
			// A failed load-more keeps the 30 rows. The next pull asks for the same page again, so
			// it still reaches 33.
			pull(a, true);
			waitFor(() -> "Failed to load message. Please check the network".equals(ShadowToast.getTextOfLatestToast()));
			ApiServer.api.put("message_list", h);
			pull(a, true);
			waitFor(() -> count(a) == 33);
			ApiServer.api.remove("message_list");
			// A failed reload from the start empties the list instead of keeping the old rows. The
			// final assert checks the ListView itself, minus headers and footers, not just the
			// adapter.
			pull(a, false);
			waitFor(() -> count(a) == 0);
		} finally {
			ApiServer.api.put("message_list", h);
		}
		assertEquals(0, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void postWithCameraPhoto() throws Exception {
		LeaveMessageActivity a = open(3);
		// In an empty grid, cell 0 is the "+" cell. The camera is started with request code 8.
		IntentForResult cam = tapCell(a, 0, R.id.tv_upload_from_camera);
		assertEquals(8, cam.requestCode);
		photo(AtyUtils.tempFile);
		// The camera result carries no data, so the screen reads AtyUtils.tempFile. The grid then
		// counts the photo plus the "+" cell.
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
		assertEquals(2, grid(a).getAdapter().getCount());
		((EditText) a.findViewById(R.id.et_leavemsg)).setText("The door seal is worn");
		a.findViewById(R.id.tv_commit).performClick();
		waitFor(() -> "Message posted".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> count(a) == 4);
		assertEquals("The door seal is worn", text(row(a, 0), R.id.tv_content));
		// After posting, the text box is cleared and the grid drops back to the "+" cell alone.
		assertEquals("", ((EditText) a.findViewById(R.id.et_leavemsg)).getText().toString());
		assertEquals(1, grid(a).getAdapter().getCount());
		GridView photos = (GridView) row(a, 0).findViewById(R.id.gv_selectimgs);
		assertEquals(1, photos.getAdapter().getCount());
		// The new row's picture URL is fetched from the server to check that the uploaded bytes
		// are the JPEG written here.
		byte[] served = new URL((String) photos.getAdapter().getItem(0)).openStream().readAllBytes();
		assertEquals((byte) 0xFF, served[0]);
	}

	@Test
	public void photoViewedAndRemovedLeavesEmptyPost() throws Exception {
		LeaveMessageActivity a = open(3);
		IntentForResult pick = tapCell(a, 0, R.id.tv_upload_from_gallery);
		// The gallery is started with request code 4, and its result carries the file's Uri.
		assertEquals(4, pick.requestCode);
		File f = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Tapping a filled cell starts the viewer with no dialog.
		IntentForResult view = tapCell(a, 0, 0);
		assertEquals(WatchPhotoActivityNative.class.getName(), view.intent.getComponent().getClassName());
		WatchPhotoActivityNative w = Robolectric.buildActivity(WatchPhotoActivityNative.class, view.intent).setup().get();
		w.findViewById(R.id.tv_delete).performClick();
		// The viewer's result after a delete is passed back unchanged, which leaves only the "+"
		// cell. Committing with no text and no picture is then refused on the device, so the
		// messages table keeps its three rows.
		shadowOf(a).receiveResult(view.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		assertEquals(1, grid(a).getAdapter().getCount());
		a.findViewById(R.id.tv_commit).performClick();
		assertEquals("Please enter a message or choose a picture", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ApiServer.table("messages").size());
	}

	@Test
	public void deleteOwnMessage() throws Exception {
		LeaveMessageActivity a = open(3);
		// Delete asks for confirmation first. After the sure tap the list shrinks to two rows and
		// the server row with Id 2 is gone.
		row(a, 1).findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitFor(() -> count(a) == 2);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertNull(ApiServer.row("messages", "Id", "2"));
	}

	@Test
	public void deletingAnothersMessageIsRefused() throws Exception {
		LeaveMessageActivity a = open(3);
		// Calls the private deleteRecommend for row 0 by reflection. The server refuses it, so the
		// list keeps three rows and message Id 3 remains.
		ReflectionHelpers.callInstanceMethod(a, "deleteRecommend", ClassParameter.from(int.class, 0));
		waitFor(() -> "You can only delete your own messages".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, count(a));
		assertNotNull(ApiServer.row("messages", "Id", "3"));
	}

	@Test
	public void answerToOfficialReplyShowsInThread() throws Exception {
		LeaveMessageActivity a = open(3);
		ListView thread = (ListView) row(a, 1).findViewById(R.id.nsclv_reply);
		// The first reply under row 1 shows with the official prefix and a reply button. Replies
		// under row 2 have that button hidden.
		View official = thread.getAdapter().getView(0, null, thread);
		assertEquals("APP official：每台设备可保存二十组程序。", text(official, R.id.tv_replytext));
		assertEquals(View.GONE, ((ListView) row(a, 2).findViewById(R.id.nsclv_reply)).getAdapter().getView(0, null, null)
				.findViewById(R.id.tv_replybutton).getVisibility());
		// Replying opens a dialog. On success the thread under row 1 grows to two entries at once,
		// and a reload from the start must show the same reply from the server.
		official.findViewById(R.id.tv_replybutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_leavemsg)).setText("Thank you");
		d.findViewById(R.id.tv_commit).performClick();
		waitFor(() -> thread.getAdapter().getCount() == 2);
		assertEquals("Reply sent", ShadowToast.getTextOfLatestToast());
		pull(a, false);
		waitFor(() -> count(a) == 3 && ((ListView) row(a, 1).findViewById(R.id.nsclv_reply)).getAdapter().getCount() == 2);
		ListView reloaded = (ListView) row(a, 1).findViewById(R.id.nsclv_reply);
		assertEquals("我 回复：Thank you", text(reloaded.getAdapter().getView(1, null, reloaded), R.id.tv_replytext));
	}
}
