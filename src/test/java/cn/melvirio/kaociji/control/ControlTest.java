/*
 * Robolectric tests drive the device screen for porcelain furnace KC2001 against rows that
 * ApiServer serves and that tests edit in place. Each test first calls open, which logs in, puts
 * the device into MyApplication.quip and builds the activity, and then waits for the first
 * replies. A test changes the furnace row from kcl(). It then advances the main looper through
 * poll so the control tab fetches again, and it reads views by id on the three pager pages.
 * Commands are grid taps, and their result is read back from the latest toast.
 */
package cn.melvirio.kaociji.control;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import an.melvirio.appoaframework.utils.MyUtils;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Record;
import cn.melvirio.kaociji.fragment.MainFragment;
import cn.melvirio.kaociji.weidgt.MelonView1;
import cn.melvirio.kaociji.weidgt.MelonView2;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

public class ControlTest extends AppTestSupport {

	/**
	 * Kept so a test can drive the activity's lifecycle itself, as the polling test does with
	 * pause, stop and destroy.
	 */
	private ActivityController<EquipmentManaActivity> c;
	private EquipmentManaActivity a;

	/**
	 * The language is set before login and before the activity is built, because every asserted
	 * label depends on it. The wait ends only when the countdown no longer shows "-" and the
	 * records adapter exists, so the first control and records replies have been shown.
	 */
	private void open(String lang) throws Exception {
		useLanguage(lang);
		loginAs("13800000001");
		// The fastjson rows are printed and re-read as an org.json JSONArray for parseEquipment,
		// and the first parsed device becomes the selected one.
		MyApplication.quip = MyProtocol.parseEquipment(new JSONArray(ApiServer.rows("devices", "DeviceNum", "KC2001").toString())).get(0);
		c = Robolectric.buildActivity(EquipmentManaActivity.class).setup();
		a = c.get();
		waitFor(() -> !text(page(0), R.id.tv_count_down).equals("-") && records() != null);
	}

	/**
	 * Pages are asked from the pager's adapter by index: 0 is Control, 1 is Information and 2 is
	 * Records, matching the tab labels checked in headerTabsAndSwitchingDevice.
	 */
	private Fragment fragment(int i) {
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_content)).getAdapter()).getItem(i);
	}

	private View page(int i) {
		return fragment(i).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the live furnace row, so a put on it is seen by the app's next request for KC2001.
	 */
	private static JSONObject kcl() {
		return ApiServer.row("kcl", "DeviceNum", "KC2001");
	}

	/** The furnace has run its program (Run "1" firing, "2" cleaning) for that many seconds. */
	private static void running(String run, double seconds) {
		// Run picks the program kind; "1" leads to Sintering or KeepWarm and "2" to Cleaning in
		// the tests below.
		kcl().put("Run", run);
		// Start is placed that many milliseconds in the past. For example, 640.2 s gives now −
		// 640200 ms, and the cast drops any fraction of a millisecond.
		kcl().put("Start", System.currentTimeMillis() - (long) (seconds * 1000));
	}

	/** Lets the next 10 s poll of the control tab run and waits until it shows the state. */
	private void poll(String state) throws Exception {
		// idleFor moves Robolectric's main-looper clock ahead 10 s, so the delayed poll message
		// comes due and runs. waitFor then waits for the reply to reach the status text.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> text(page(0), R.id.tv_workstatustext).equals(state));
	}

	private String command(int position) throws Exception {
		// Cleared first so a toast left from an earlier command is not mistaken for this one's
		// reply.
		ShadowToast.reset();
		((GridView) page(0).findViewById(R.id.gv_menu)).performItemClick(null, position, position);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private ListAdapter records() {
		// The pull-to-refresh list wraps its adapter in HeaderViewListAdapter when it has header
		// or footer views. Unwrapping it makes counts and items those of the record adapter alone.
		ListAdapter l = ((WRefreshListView) page(2).findViewById(R.id.wrlv_somethinglist)).getRefreshableView().getAdapter();
		return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
	}

	/** Draws a stage chart 1000 px wide, which places its stage points. */
	private static void draw(View chart) {
		// A height spec of 0 is UNSPECIFIED with size 0, so only the exact 1000 px width is fixed.
		// Drawing onto a 1000×600 bitmap fills the chart's pointX and pointY arrays, which
		// assertMarker reads.
		chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
		chart.draw(new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)));
	}

	private void assertMarker(View marker, int[] x, int[] y, int stage) throws Exception {
		// A stage point of 0 means the chart never placed it, so the margin checks below would be
		// meaningless.
		assertTrue(x[stage] > 0 && y[stage] > 0);
		// The marker must sit 14 dp left of and 4 dp above the stage point. dip2px converts those
		// offsets for the test display's density.
		waitFor(() -> marker.getVisibility() == View.VISIBLE
				&& ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin == x[stage] - MyUtils.dip2px(a, 14)
				&& ((RelativeLayout.LayoutParams) marker.getLayoutParams()).topMargin == y[stage] - MyUtils.dip2px(a, 4));
	}

	@Test
	public void headerTabsAndSwitchingDevice() throws Exception {
		// Language "2" gives the English tab and status texts asserted throughout this test.
		open("2");
		View top = a.getWindow().getDecorView();
		assertEquals("烤瓷炉 KC2001 Switch device", text(top, R.id.tv_machname));
		assertEquals("Control", text(top, R.id.tv_buttom1));
		assertEquals("Information", text(top, R.id.tv_buttom2));
		assertEquals("Records", text(top, R.id.tv_buttom3));
		a.findViewById(R.id.ll_3).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
		// The selected tab takes app_stylecolor while the others keep app_stylecolorlittle.
		assertEquals(a.getResources().getColor(R.color.app_stylecolor), ((ColorDrawable) a.findViewById(R.id.ll_3).getBackground()).getColor());
		assertEquals(a.getResources().getColor(R.color.app_stylecolorlittle), ((ColorDrawable) a.findViewById(R.id.ll_1).getBackground()).getColor());

		// KC1001 is marked offline first, so picking it must show a toast and leave quip on
		// KC2001.
		ApiServer.row("devices", "DeviceNum", "KC1001").put("is_onlink", "0");
		a.findViewById(R.id.ll_selectmach).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist) != null);
		Dialog list = ShadowDialog.getLatestDialog();
		// Row 1 of the device list is the one whose pick is checked to be KC1001.
		shadowOf((ListView) list.findViewById(R.id.lv_machlist)).performItemClick(1);
		waitFor(() -> "高温炉The device is offline".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("KC2001", MyApplication.quip.DeviceNum);

		ApiServer.row("devices", "DeviceNum", "KC1001").put("is_onlink", "1");
		shadowOf((ListView) list.findViewById(R.id.lv_machlist)).performItemClick(1);
		// An online device finishes this screen and starts a new EquipmentManaActivity with the
		// new quip.
		waitFor(a::isFinishing);
		assertEquals("KC1001", MyApplication.quip.DeviceNum);
		assertEquals(EquipmentManaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deviceChangedOnHomePageReloadsTabsAndProgram42SwitchesChart() throws Exception {
		open("2");
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.mv_machcontrol1).getVisibility());
		waitFor(() -> page(0).findViewById(R.id.iv_gif1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(1).findViewById(R.id.ll_19).getVisibility());

		// Program 45 is the case that swaps the first stage chart and its marker for
		// mv_machcontrol2 and iv_gif2.
		kcl().put("Cxh", "45");
		running("1", 1000);
		// The second chart is drawn before the change notice so its stage points exist when
		// assertMarker checks stage 6 at 1000 s of firing.
		draw(page(0).findViewById(R.id.mv_machcontrol2));
		// A notice on changeMachUri makes both the control and information tabs load the device
		// again. Both program numbers read 45 afterwards.
		a.getContentResolver().notifyChange(MainFragment.changeMachUri, null);
		waitFor(() -> text(page(0), R.id.tv_programnum).equals("45") && text(page(1), R.id.tv_programnum).equals("45")
				&& page(0).findViewById(R.id.iv_gif2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(0).findViewById(R.id.mv_machcontrol1).getVisibility());
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.mv_machcontrol2).getVisibility());
		assertEquals(View.GONE, page(0).findViewById(R.id.iv_gif1).getVisibility());
		MelonView2 chart = (MelonView2) page(0).findViewById(R.id.mv_machcontrol2);
		assertMarker(page(0).findViewById(R.id.iv_gif2), chart.pointX, chart.pointY, 6);
		// These information rows are hidden for program 12 (ll_19 checked above) and shown for 45.
		for (int id : new int[] { R.id.ll_19, R.id.ll_20, R.id.ll_21, R.id.ll_27, R.id.ll_28 }) {
			assertEquals(View.VISIBLE, page(1).findViewById(id).getVisibility());
		}
		assertEquals("960 ℃", text(page(1), R.id.tv_20_name));
	}

	@Test
	public void controlTabFollowsAFiringCycleAndEveryCommand() throws Exception {
		open("2");
		View c = page(0);
		// Before any command the stopped furnace shows program 12, 25 ℃, 0 KPa and an all-zero
		// countdown.
		assertEquals("12", text(c, R.id.tv_programnum));
		assertEquals("25℃", text(c, R.id.tv_temperature));
		assertEquals("0KPa", text(c, R.id.tv_no_air));
		assertEquals("Stoped", text(c, R.id.tv_workstatustext));
		assertEquals("00:00:00", text(c, R.id.tv_count_down));
		assertEquals("Program", text(c, R.id.tv_top1));
		assertEquals("Actual", text(c, R.id.tv_temptext1));
		GridView grid = (GridView) c.findViewById(R.id.gv_menu);
		assertEquals("Close door", text(grid.getChildAt(4), R.id.tv_menuname));
		assertEquals("DOWN", text(grid.getChildAt(4), R.id.tv_menunameenglish));

		assertEquals("Start firing", command(0));
		// At 640.2 s of program 12 the countdown starts with 00:05, the vacuum reads −98 KPa, the
		// temperature lies between 575 and 590 ℃, and the marker is on stage 3.
		running("1", 640.2);
		draw(c.findViewById(R.id.mv_machcontrol1));
		poll("Sintering");
		assertTrue(text(c, R.id.tv_count_down).startsWith("00:05:"));
		assertEquals("-98KPa", text(c, R.id.tv_no_air));
		// The degree sign is stripped so the reading can be parsed as an integer.
		int t = Integer.parseInt(text(c, R.id.tv_temperature).replace("℃", ""));
		assertTrue(t > 575 && t < 590);
		MelonView1 chart = (MelonView1) c.findViewById(R.id.mv_machcontrol1);
		assertMarker(c.findViewById(R.id.iv_gif1), chart.pointX, chart.pointY, 3);
		// The chart keeps its setpoint curve in a private field, which is read by reflection. It
		// holds 11 points, running from 500 to 560.
		List<Double> set = ReflectionHelpers.getField(c.findViewById(R.id.lgv_tempreture), "setting");
		assertEquals(11, set.size());
		assertEquals(500.0, set.get(0), 0);
		assertEquals(560.0, set.get(10), 0);

		// Opening the door is refused while the furnace runs, and the refusal comes back as a
		// toast.
		assertEquals("The furnace is running", command(3));
		assertEquals("Stop", command(2));
		poll("Stoped");
		assertEquals("Start cleaning", command(1));
		poll("Cleaning");
		assertEquals("Stop", command(2));
		assertEquals("Open door", command(3));
		assertEquals("Close door", command(4));
		assertEquals("Start firing", command(0));
		// At 1300 s the program is past its end. The tab shows KeepWarm at 500 ℃ with the
		// countdown at zero.
		running("1", 1300);
		poll("KeepWarm");
		assertEquals("500℃", text(c, R.id.tv_temperature));
		assertEquals("00:00:00", text(c, R.id.tv_count_down));
		// Eight command taps leave seven operation rows for user 1.
		assertEquals(7, ApiServer.rows("operations", "UserId", "1").size());
	}

	@Test
	public void informationTabShowsTheDeviceData() throws Exception {
		open("2");
		// The information tab fetches its data when its tab is tapped, so the tap is made before
		// waiting for the stopped state.
		a.findViewById(R.id.ll_2).performClick();
		View i = page(1);
		waitFor(() -> text(i, R.id.tv_machstate).equals("Stoped"));
		assertEquals("Device name", text(i, R.id.tv_f2top1));
		assertEquals("烤瓷炉", text(i, R.id.tv_machname));
		assertEquals("Porcelain furnace", text(i, R.id.tv_machtype));
		assertEquals("KC2001", text(i, R.id.tv_machnum));
		assertEquals("12", text(i, R.id.tv_programnum));
		assertEquals("电压异常报警；", text(i, R.id.tv_wrongnum));
		assertEquals("电压较高；", text(i, R.id.tv_wronginfo));
		assertEquals("25 ℃", text(i, R.id.tv_envtemp));
		assertEquals("235", text(i, R.id.tv_vote));
		assertEquals("500 ℃", text(i, R.id.tv_13_name));
		assertEquals("300 s", text(i, R.id.tv_14_name));
		assertEquals("60 ℃/min", text(i, R.id.tv_16_name));
		assertEquals("-98 KPa", text(i, R.id.tv_23_name));

		running("1", 640.2);
		// The tab is tapped again so it fetches the new running state.
		a.findViewById(R.id.ll_2).performClick();
		waitFor(() -> text(i, R.id.tv_machstate).equals("Sintering"));
		assertEquals("Heat-up", text(i, R.id.tv_runpart));
		assertEquals("-98 KPa", text(i, R.id.tv_noairnow));
		assertEquals("16", text(i, R.id.tv_anbei));
		// The total time is 00:20:10, which is 1210 s. With 640.2 s run the elapsed time reads
		// 00:10:40, and the remaining 1210 − 640 = 570 s reads 00:09:30.
		assertEquals("00:20:10", text(i, R.id.tv_totaltime));
		assertTrue(text(i, R.id.tv_runnedtime).startsWith("00:10:4"));
		assertTrue(text(i, R.id.tv_leasttime).startsWith("00:09:"));
	}

	@Test
	public void runRecordsArePagedNewestFirst() throws Exception {
		// 105 extra rows for KC2001 are seeded before the screen opens, so the first page is full.
		for (int n = 0; n < 105; n++) {
			ApiServer.table("kcl_records").add(ApiServer.obj("DeviceNum", "KC2001", "Operation", "Close door",
					"AddTime", "2024-06-01 10:00:00", "truename", "李强"));
		}
		open("2");
		assertEquals("Open door", command(3));
		a.findViewById(R.id.ll_3).performClick();
		WRefreshListView list = (WRefreshListView) page(2).findViewById(R.id.wrlv_somethinglist);
		// The record made by the Open door command has to come first, which shows the list is
		// newest first.
		waitFor(() -> records() != null && "Open door".equals(((Record) records().getItem(0)).handlerecord));
		// A page holds 100 rows even though more exist.
		assertEquals(100, records().getCount());
		assertEquals("Run records", text(page(2), R.id.tv_tite1));
		View first = records().getView(0, null, list);
		assertEquals("Open door", text(first, R.id.tv_handletype));
		assertEquals("王明", text(first, R.id.tv_handletypename));
		assertTrue(text(first, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// The refresh mode is set to PULL_FROM_END by reflection, and the listener is called
		// directly. The refresh therefore loads the next page without any gesture.
		ReflectionHelpers.setField(list, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
		PullToRefreshBase.OnRefreshListener<ListView> more = ReflectionHelpers.getField(list, "mOnRefreshListener");
		more.onRefresh(list);
		// 108 rows in all: the 105 seeded rows, the Open door row and two rows the table held
		// before. The last of these is 开始烧结.
		waitFor(() -> records().getCount() == 108);
		View last = records().getView(107, null, list);
		assertEquals("开始烧结", text(last, R.id.tv_handletype));
	}

	@Test
	public void failedRecordRepliesKeepTheRowsAndTheNextPage() throws Exception {
		for (int n = 0; n < 105; n++) {
			ApiServer.table("kcl_records").add(ApiServer.obj("DeviceNum", "KC2001", "Operation", "Close door"));
		}
		open("2");
		WRefreshListView list = (WRefreshListView) page(2).findViewById(R.id.wrlv_somethinglist);
		ReflectionHelpers.setField(list, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
		PullToRefreshBase.OnRefreshListener<ListView> more = ReflectionHelpers.getField(list, "mOnRefreshListener");
		// Every record request now fails with "busy". The old handler is kept and restored in
		// finally so the later calls and tests are answered normally.
		ApiServer.Handler h = ApiServer.api.put("kcl_runningrecord_list", f -> ApiServer.fail("busy"));
		try {
			a.findViewById(R.id.ll_3).performClick();
			// Used as a settle step, so the failed reply has been handled before the count is
			// checked.
			waitFor(() -> true);
			// The failed reload leaves the 100 rows already shown.
			assertEquals(100, records().getCount());
			more.onRefresh(list);
			waitFor(() -> true);
		} finally {
			ApiServer.api.put("kcl_runningrecord_list", h);
		}
		more.onRefresh(list);
		// After the failed next-page request, the next refresh still brings the 7 remaining rows
		// (100 + 7 = 107), so the page number did not advance.
		waitFor(() -> records().getCount() == 107);

		// After switching to a device with no records, the reload empties the list.
		MyApplication.quip.DeviceNum = "KC3001";
		a.getContentResolver().notifyChange(MainFragment.changeMachUri, null);
		waitFor(() -> records().getCount() == 0);
	}

	@Test
	public void informationTabStopsPollingWhenTheScreenCloses() throws Exception {
		open("2");
		// The information tab keeps its next poll in its handler as message 10.
		Handler poll = ReflectionHelpers.getField(fragment(1), "handler");
		assertTrue(poll.hasMessages(10));
		c.pause().stop().destroy();
		// Ten seconds are long enough for a pending poll to come due. None may be left queued
		// after destroy.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> true);
		assertFalse(poll.hasMessages(10));
	}

	@Test
	public void stateCodesShowChineseTexts() throws Exception {
		open("1");
		a.findViewById(R.id.ll_2).performClick();
		assertEquals("停止", text(page(0), R.id.tv_workstatustext));
		// Each entry holds the Run value, the seconds run and the Chinese status expected on both
		// tabs.
		String[][] states = { { "1", "100", "烧结中" }, { "2", "100", "清洁中" }, { "1", "1300", "保温中" } };
		for (String[] s : states) {
			running(s[0], Double.parseDouble(s[1]));
			poll(s[2]);
			waitFor(() -> text(page(1), R.id.tv_machstate).equals(s[2]));
		}
		assertEquals("烤瓷炉", text(page(1), R.id.tv_machtype));
	}

	@Test
	public void countdownTicksAndRefreshesWhenItEnds() throws Exception {
		open("2");
		// At 298.1 s the countdown shows 00:00:02, and each looper second takes one off it
		// locally.
		running("1", 298.1);
		poll("Sintering");
		assertEquals("00:00:02", text(page(0), R.id.tv_count_down));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:00:01", text(page(0), R.id.tv_count_down));
		// Start is moved 2 s further back before the next tick. When the count runs out, the tab
		// fetches again and shows a countdown of 3 or 4 minutes.
		kcl().put("Start", kcl().getLongValue("Start") - 2000);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> text(page(0), R.id.tv_count_down).matches("00:0[34]:\\d\\d"));
	}

	@Test
	public void alarmTableColoursAndClearsAlarms() throws Exception {
		// Of the three alarm entries, the screen shows two alarm names and two info texts.
		kcl().put("Bjxxbh", JSON.parseArray("[{'Bjh':'8','Bjxxbh':'3','Bjzt':'2'},{'Bjh':'13','Bjxxbh':'1','Bjzt':'0'},"
				+ "{'Bjh':'4','Bjxxbh':'0','Bjzt':'2'}]"));
		open("2");
		a.findViewById(R.id.ll_2).performClick();
		View i = page(1);
		waitFor(() -> text(i, R.id.tv_wrongnum).equals("棒断异常报警；可控硅报警；"));
		assertEquals("断棒；异常；", text(i, R.id.tv_wronginfo));
		Spanned info = (Spanned) ((TextView) i.findViewById(R.id.tv_wronginfo)).getText();
		ForegroundColorSpan[] colours = info.getSpans(0, info.length(), ForegroundColorSpan.class);
		// The info texts are coloured by spans, red for the first and green for the second.
		assertEquals(0xFFFF0000, colours[0].getForegroundColor());
		assertEquals(0xFF00FF00, colours[1].getForegroundColor());

		// With the alarm array emptied, both alarm fields read 正常.
		kcl().getJSONArray("Bjxxbh").clear();
		a.findViewById(R.id.ll_2).performClick();
		waitFor(() -> text(i, R.id.tv_wrongnum).equals("正常"));
		assertEquals("正常", text(i, R.id.tv_wronginfo));
	}
}
