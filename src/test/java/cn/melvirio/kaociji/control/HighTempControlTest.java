/*
 * Robolectric tests drive the same device screen for high-temperature furnace KC1001, whose
 * control tab has a step chart, a four-command grid and a countdown shown in tv_no_air. open waits
 * until program 5 and a countdown are shown. close, run after each test, destroys the activity so
 * its pollers stop. running moves the gwl row's Start back and advances the looper one poll. edit
 * taps the chart at computed points to open the value dialog, and sure enters a value, confirms it
 * and returns the resulting toast.
 */
package cn.melvirio.kaociji.control;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Record;
import cn.melvirio.kaociji.fragment.ControlFragment_HighTemp_1;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalTime;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

public class HighTempControlTest extends AppTestSupport {

	/**
	 * Set to null by a test that closes the activity itself, so close does not destroy it twice.
	 */
	private ActivityController<EquipmentManaActivity> c;
	private EquipmentManaActivity a;

	private void open(String lang) throws Exception {
		useLanguage(lang);
		loginAs("13800000001");
		MyApplication.quip = MyProtocol.parseEquipment(new JSONArray(ApiServer.rows("devices", "DeviceNum", "KC1001").toString())).get(0);
		c = Robolectric.buildActivity(EquipmentManaActivity.class).setup();
		a = c.get();
		// The wait needs both program 5 and a countdown value in place of "-", so the first
		// replies have been shown.
		waitFor(() -> text(page(0), R.id.tv_programnum).equals("5") && !text(page(0), R.id.tv_no_air).equals("-"));
	}

	/** The app's pages poll the furnace while the screen lives. */
	@After
	public void close() {
		// Null when a test ended the screen itself or never opened it.
		if (c != null) {
			c.pause().stop().destroy();
		}
	}

	private View page(int i) {
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_content)).getAdapter()).getItem(i).getView();
	}

	private static String text(Object root, int id) {
		// Dialog is not a View, so its findViewById is called through a cast. Any other root is
		// taken to be a View.
		View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static JSONObject gwl() {
		return ApiServer.row("gwl", "DeviceNum", "KC1001");
	}

	/** The furnace has run its program for that many minutes; the screen's next refresh comes. */
	private static void running(int minutes) throws Exception {
		// The long literal keeps minutes × 60000 from overflowing int. Clearing End together with
		// a past Start makes the tab show Running.
		gwl().put("Start", System.currentTimeMillis() - minutes * 60000L);
		gwl().put("End", 0);
		nextRound();
	}

	/** The control tab refreshes 10 s after its last temperature reply. */
	private static void nextRound() throws Exception {
		// Pending replies are let through first, so the 10 s advance starts after the last
		// temperature reply.
		waitFor(() -> true);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	private List<Double> curve(String field) {
		// The chart keeps its curves in private fields, such as "setting" and "actual", which are
		// read by reflection.
		return ReflectionHelpers.getField(page(0).findViewById(R.id.lgv_tempreture), field);
	}

	private String command(int position) throws Exception {
		ShadowToast.reset();
		((GridView) page(0).findViewById(R.id.gv_menu)).performItemClick(null, position, position);
		return toast();
	}

	private static String toast() throws Exception {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps label 0 (rate), 1 (temperature) or 2 (hold time) of the step chart: the dialog opens. */
	private Dialog edit(int label) {
		View v = page(0).findViewById(R.id.htv_machcontrol);
		float w = v.getWidth(), h = v.getHeight(), dp = a.getResources().getDisplayMetrics().density;
		// The tap points scale with the view. For w = 1000 px at density 1, the rate label is at x
		// = 330 − 25 = 305, temperature at 400 and hold time at 590.
		float x = new float[] { 0.33f * w - 25 * dp, 0.4f * w, 0.59f * w }[label];
		// The rate label sits lower than the other two. With w = 1000 and dp = 1 it is at h − 112,
		// while the others are at h − 190.
		float y = label == 0 ? h - 32 * dp - 0.08f * w : h - 40 * dp - 0.15f * w;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Whatever dialog opened last is returned, so a missed tap gives an earlier dialog or
		// none.
		return ShadowDialog.getLatestDialog();
	}

	private static String sure(Dialog d, String value) throws Exception {
		((EditText) d.findViewById(R.id.et_temperature)).setText(value);
		ShadowToast.reset();
		d.findViewById(R.id.tv_sure).performClick();
		// Confirming closes the dialog even when the value is refused. The refusal is reported
		// only by toast.
		assertFalse(d.isShowing());
		return toast();
	}

	@Test
	public void controlTabFollowsARunAndTheFourCommands() throws Exception {
		open("2");
		View p = page(0);
		assertEquals("25", text(p, R.id.tv_currenttemp));
		assertEquals("Stoped", text(p, R.id.tv_workstatustext));
		assertEquals("00:00:00", text(p, R.id.tv_no_air));
		assertEquals("Step", text(p, R.id.tv_top5));
		assertEquals("Actual", text(p, R.id.tv_temptext1));
		GridView grid = (GridView) p.findViewById(R.id.gv_menu);
		assertEquals(4, grid.getChildCount());
		assertEquals("Down", text(grid.getChildAt(3), R.id.tv_menuname));
		assertEquals("DOWN", text(grid.getChildAt(3), R.id.tv_menunameenglish));

		// Start is refused until the lift is up, and command 1 raises it.
		assertEquals("Raise the lift first", command(0));
		assertEquals("Up", command(1));
		assertEquals("Start", command(0));
		running(50);
		// At 50 min the tab shows Running at 900 ℃, and the setpoint curve holds six points.
		waitFor(() -> text(p, R.id.tv_workstatustext).equals("Running") && text(p, R.id.tv_currenttemp).equals("900")
				&& curve("setting").size() == 6);
		assertEquals("1", text(p, R.id.tv_duannum_sh));
		assertTrue(text(p, R.id.tv_no_air).startsWith("00:23:"));
		// While running, the add-step button is hidden. After the stop the remove-step button is
		// visible again.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.tv_add).getVisibility());
		assertEquals(900.0, curve("setting").get(5), 0);
		assertEquals(205.0, curve("actual").get(1), 0);

		assertEquals("The furnace is running", command(3));
		assertEquals("Stop", command(2));
		nextRound();
		waitFor(() -> text(p, R.id.tv_workstatustext).equals("Stoped"));
		assertEquals(View.VISIBLE, p.findViewById(R.id.tv_less).getVisibility());
		assertEquals("Down", command(3));
		// Six command taps leave four operation rows for user 1.
		assertEquals(4, ApiServer.rows("operations", "UserId", "1").size());
	}

	@Test
	public void countdownTicksOnceASecond() throws Exception {
		open("2");
		running(50);
		waitFor(() -> text(page(0), R.id.tv_no_air).startsWith("00:23:"));
		// The row no longer matches KC1001, so later polls cannot reset the time. The 300 ms
		// wall-clock wait lets any reply in flight land first.
		gwl().put("DeviceNum", "KC1009");
		long settle = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > settle);
		int n = LocalTime.parse(text(page(0), R.id.tv_no_air)).toSecondOfDay();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With no fresh data, one looper second lowers the shown count by exactly one second.
		assertEquals(n - 1, LocalTime.parse(text(page(0), R.id.tv_no_air)).toSecondOfDay());
	}

	@Test
	public void pollingAndCountdownEndWithTheScreen() throws Exception {
		open("2");
		running(50);
		waitFor(() -> text(page(0), R.id.tv_no_air).startsWith("00:23:"));
		// The information fragment polls with message 9, and the control fragment ticks with
		// message −1 on its clock handler.
		Handler info = ReflectionHelpers.getField(a.highTempFragments.get(1), "handler");
		Handler clock = ReflectionHelpers.getField(a.highTempFragments.get(0), "clockHandler");
		assertTrue(info.hasMessages(9) && clock.hasMessages(-1));
		close();
		// The activity is already destroyed here, so the @After close skips it.
		c = null;
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> true);
		assertFalse(info.hasMessages(9) || clock.hasMessages(-1));
	}

	@Test
	public void stepIsEditedThroughTheChartAndDialog() throws Exception {
		open("1");
		View p = page(0);
		Dialog d = edit(0);
		assertEquals("升/降温速率", text(d, R.id.tv_tem_title));
		// Language "1" shows the Chinese dialog titles, and the rate of step 1 reads 20.
		assertEquals("20", text(d, R.id.et_temperature));
		d.findViewById(R.id.tv_cancel).performClick();
		assertFalse(d.isShowing());
		// Adding a step moves to step 2, whose hold time is 30 and temperature 1200.
		p.findViewById(R.id.tv_add).performClick();
		assertEquals("30", text(edit(2), R.id.et_temperature));
		d = edit(1);
		assertEquals("温度", text(d, R.id.tv_tem_title));
		assertEquals("1200", text(d, R.id.et_temperature));
		assertEquals("第2段温度：1250", sure(d, "1250"));
		assertEquals("1250", gwl().getJSONObject("Program").getString("Sjwd2"));
		ControlFragment_HighTemp_1 f = (ControlFragment_HighTemp_1) a.highTempFragments.get(0);
		// After the save, the fragment's status list for step 2 is refreshed to 1250, and the
		// dialog reopens showing it.
		waitFor(() -> f.machStatus.get(1).temprature.equals("1250"));
		assertEquals("1250", text(edit(1), R.id.et_temperature));
	}

	@Test
	public void stepChoiceAndValuesKeepTheirLimits() throws Exception {
		open("2");
		View p = page(0);
		// Steps stay between 1 and 6: removing at step 1 keeps 1, and six adds stop at 6.
		p.findViewById(R.id.tv_less).performClick();
		assertEquals("1", text(p, R.id.tv_duannum_sh));
		for (int i = 0; i < 6; i++) {
			p.findViewById(R.id.tv_add).performClick();
		}
		assertEquals("6", text(p, R.id.tv_duannum_sh));

		Dialog d = edit(2);
		((EditText) d.findViewById(R.id.et_temperature)).setText("abc");
		// The minus button on unparsable text gives −1, which is then refused as a hold time.
		d.findViewById(R.id.iv_jian).performClick();
		assertEquals("-1", text(d, R.id.et_temperature));
		assertEquals("The hold time must be 0 to 600", sure(d, "-1"));
		d = edit(0);
		((EditText) d.findViewById(R.id.et_temperature)).setText("");
		// The plus button on empty text gives 1, which is accepted as the step 6 rate and saved as
		// Swsl6.
		d.findViewById(R.id.iv_jia).performClick();
		assertEquals("Step 6 rate: 1", sure(d, text(d, R.id.et_temperature)));
		assertEquals("The temperature must be 0 to 1650", sure(edit(1), "1651"));

		running(50);
		waitFor(() -> text(p, R.id.tv_workstatustext).equals("Running"));
		// Edits are refused while the furnace runs, so Sjwd1 keeps its 900.
		assertEquals("The furnace is running", sure(edit(1), "1000"));
		assertEquals("1", gwl().getJSONObject("Program").getString("Swsl6"));
		assertEquals("900", gwl().getJSONObject("Program").getString("Sjwd1"));
	}

	@Test
	public void informationTabShowsTheDeviceData() throws Exception {
		open("2");
		running(50);
		a.findViewById(R.id.ll_2).performClick();
		View i = page(1);
		waitFor(() -> text(i, R.id.tv_machstate).equals("Running"));
		assertEquals("Device name", text(i, R.id.tv_f2top1));
		assertEquals("高温炉", text(i, R.id.tv_machname));
		assertEquals("High temperature furnace", text(i, R.id.tv_machtype));
		assertEquals("KC1001", text(i, R.id.tv_machnum));
		ListView l = (ListView) i.findViewById(R.id.lv_infolist);
		// The information tab is a 29-row list rather than fixed views. Each checked entry gives
		// the row index, its label and its value.
		assertEquals(29, l.getAdapter().getCount());
		String[][] rows = { { "0", "Program", "5" }, { "1", "Alarm code", "环境温度报警；" }, { "2", "Alarm info", "环境温度报警：温度较高；" },
				{ "4", "Actual temperature", "900 ℃" }, { "6", "Current", "18" }, { "7", "Total time", "07:02:45" },
				{ "10", "Stage", "Step 1 holding" }, { "13", "Step 1 hold time", "30 min" }, { "26", "Step 6 rate", "0 ℃/min" } };
		for (String[] r : rows) {
			View row = l.getAdapter().getView(Integer.parseInt(r[0]), null, l);
			assertEquals(r[1], text(row, R.id.tv_textname));
			assertEquals(r[2], text(row, R.id.tv_infovalue));
		}
		Spanned info = (Spanned) ((TextView) l.getAdapter().getView(2, null, l).findViewById(R.id.tv_infovalue)).getText();
		// The alarm info text is coloured yellow by a span.
		assertEquals(0xFFFFFF00, info.getSpans(0, info.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}

	@Test
	public void runRecordsListTheCommands() throws Exception {
		open("2");
		assertEquals("Up", command(1));
		a.findViewById(R.id.ll_3).performClick();
		WRefreshListView list = (WRefreshListView) page(2).findViewById(R.id.wrlv_somethinglist);
		// Three records in all: the Up command's row first, then older rows, the last being 启动.
		waitFor(() -> records(list) != null && records(list).getCount() == 3);
		View first = records(list).getView(0, null, list);
		assertEquals("Up", text(first, R.id.tv_handletype));
		assertEquals("王明", text(first, R.id.tv_handletypename));
		assertEquals("启动", ((Record) records(list).getItem(2)).handlerecord);
	}

	private static ListAdapter records(WRefreshListView list) {
		// The list adapter is unwrapped from HeaderViewListAdapter, when wrapped, so items and
		// counts are the record adapter's own.
		ListAdapter l = list.getRefreshableView().getAdapter();
		return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
	}
}
