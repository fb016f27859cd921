/*
 * Tests the owner's employee screens against the test API server: the staff list, adding and
 * editing an employee, deleting selected staff, login rights, and paging through an employee's
 * operation records. Lists are read through the pull-to-refresh widget's wrapped adapter so header
 * and footer views do not count. Login is checked by running the real login screen and seeing
 * whether it starts the main screen. Paging is driven by setting the widget's mode by reflection
 * and calling its refresh listener directly.
 */
package cn.melvirio.kaociji.employee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.AddEmployeeActivity;
import cn.melvirio.kaociji.activity.EmployeeManageActivity;
import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.activity.OperationRecord;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Employee;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

public class EmployeeTest extends AppTestSupport {

	@Before
	public void owner() throws Exception {
		// Language "1" gives the Chinese texts most assertions compare against.
		useLanguage("1");
		loginAs("13800000001");
	}

	static ListAdapter items(Activity a, int id) {
		// The refresh widget wraps its ListView's adapter in a HeaderViewListAdapter; unwrapping
		// it gives counts and items without the header and footer rows.
		ListView lv = ((WRefreshListView) a.findViewById(id)).getRefreshableView();
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static EmployeeManageActivity list(ActivityController<EmployeeManageActivity> c) throws Exception {
		EmployeeManageActivity a = c.setup().get();
		// The owner has two staff, so the list is loaded once the wrapped adapter holds 2 items.
		waitFor(() -> items(a, R.id.wrlv_somethinglist).getCount() == 2);
		return a;
	}

	static void save(AddEmployeeActivity a, String name, String phone) {
		((EditText) a.findViewById(R.id.et_employeename)).setText(name);
		((EditText) a.findViewById(R.id.et_employeetele)).setText(phone);
		a.findViewById(R.id.tv_save).performClick();
	}

	static void toast(String t) throws Exception {
		// Passes only when the newest toast has this exact text, so an older toast with a
		// different text cannot end the wait.
		waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in on the login screen; true when it opens the main screen. */
	static boolean logsIn(String phone) throws Exception {
		// Every login here uses the same password, so the result turns on the account's rights
		// rather than the password typed.
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.et_phonenum)).setText(phone);
		((EditText) l.findViewById(R.id.et_pwd)).setText("123456");
		l.findViewById(R.id.tv_login).performClick();
		// The wait ends either when login finishes the screen or when the no-login-right toast
		// appears; the returned value then tells the two apart.
		waitFor(() -> l.isFinishing() || "该帐号无登录权限".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(l).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
	}

	@Test
	public void listShowsTheOwnersStaff() throws Exception {
		EmployeeManageActivity a = list(Robolectric.buildActivity(EmployeeManageActivity.class));
		assertEquals("员工管理", text(a, R.id.tv_title));
		assertEquals("李强", ((Employee) items(a, R.id.wrlv_somethinglist).getItem(0)).name);
		a.findViewById(R.id.tv_buttontext).performClick();
		assertEquals(AddEmployeeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addedEmployeeWithBlankPasswordLogsIn() throws Exception {
		AddEmployeeActivity a = Robolectric.buildActivity(AddEmployeeActivity.class).setup().get();
		assertEquals("添加员工", text(a, R.id.tv_title));
		// The form sets no password, yet the new employee can log in with the one logsIn types.
		save(a, "赵六", "13900000009");
		waitFor(a::isFinishing);
		// Result code 19 is what the list screen expects back from the form; the edit test feeds
		// the same code to trigger a reload.
		assertEquals(19, shadowOf(a).getResultCode());
		// The new user is stored under UserId 1, the value the other tests count the owner's staff
		// by.
		assertEquals("1", ApiServer.row("users", "Mobile", "13900000009").getString("UserId"));
		assertTrue(logsIn("13900000009"));
	}

	@Test
	public void addedEmployeeWithoutLoginAuthorityIsRefused() throws Exception {
		AddEmployeeActivity a = Robolectric.buildActivity(AddEmployeeActivity.class).setup().get();
		// Toggles the login right off before saving, so the later login attempt is refused.
		a.findViewById(R.id.iv_iscanlogin).performClick();
		save(a, "赵六", "13900000009");
		waitFor(a::isFinishing);
		assertFalse(logsIn("13900000009"));
	}

	@Test
	public void addRefusesEmptyFieldsAndAPhoneInUse() throws Exception {
		// Switching to English before building the form makes all its texts English.
		useLanguage("2");
		AddEmployeeActivity a = Robolectric.buildActivity(AddEmployeeActivity.class).setup().get();
		assertEquals("Add employee", text(a, R.id.tv_title));
		save(a, "", "13900000009");
		toast("Please input the employee name");
		save(a, "Zhao", "");
		toast("Please enter your employee mobile number to use as your logon account");
		// This number already belongs to an existing account, so saving is refused.
		save(a, "Zhao", "13800000003");
		toast("This phone number is already in use");
		assertFalse(a.isFinishing());
	}

	@Test
	public void editSavesTheChangesAndTheListReloads() throws Exception {
		// Sets a password before editing so the test can show that saving the form leaves it
		// untouched.
		ApiServer.row("users", "Id", "2").put("Password", "li7788");
		EmployeeManageActivity m = list(Robolectric.buildActivity(EmployeeManageActivity.class));
		items(m, R.id.wrlv_somethinglist).getView(0, null, null).performClick();
		Intent edit = shadowOf(m).getNextStartedActivity();
		AddEmployeeActivity a = Robolectric.buildActivity(AddEmployeeActivity.class, edit).setup().get();
		assertEquals("编辑员工", text(a, R.id.tv_title));
		assertEquals("13800000002", text(a, R.id.et_employeetele));
		// Toggles the device-control right, which the server then stores as "False".
		a.findViewById(R.id.iv_iscancontrol).performClick();
		save(a, "李强强", "13800000002");
		waitFor(a::isFinishing);
		assertEquals("False", ApiServer.row("users", "Id", "2").getString("DeviceControl"));
		assertEquals("li7788", ApiServer.row("users", "Id", "2").getString("Password"));
		// Returning code 19 to the list screen makes it reload and show the new name.
		shadowOf(m).receiveResult(edit, 19, new Intent());
		waitFor(() -> "李强强".equals(((Employee) items(m, R.id.wrlv_somethinglist).getItem(0)).name));
	}

	@Test
	public void deleteRemovesTheSelectedAndLogsThemOutOnResume() throws Exception {
		ActivityController<EmployeeManageActivity> c = Robolectric.buildActivity(EmployeeManageActivity.class);
		EmployeeManageActivity m = list(c);
		// The right-hand text switches the list into delete mode and relabels the bottom button.
		m.findViewById(R.id.tv_righttext).performClick();
		assertEquals("删除", text(m, R.id.tv_buttontext));
		items(m, R.id.wrlv_somethinglist).getView(0, null, null).performClick();
		m.findViewById(R.id.tv_buttontext).performClick();
		waitFor(() -> items(m, R.id.wrlv_somethinglist).getCount() == 1);
		assertNull(ApiServer.row("users", "Id", "2"));
		// Pretends the deleted employee is the signed-in user, so resuming the screen finds the
		// account gone and shows the re-login dialog.
		MyApplication.mID = "2";
		c.pause().resume();
		waitFor(() -> "该帐号已不存在，请重新登录".equals(((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_hint_message)).getText().toString()));
	}

	@Test
	public void deleteWithNothingSelectedIsRefused() throws Exception {
		EmployeeManageActivity m = list(Robolectric.buildActivity(EmployeeManageActivity.class));
		m.findViewById(R.id.tv_righttext).performClick();
		m.findViewById(R.id.tv_buttontext).performClick();
		toast("请选择要删除的员工");
		assertEquals(2, ApiServer.rows("users", "UserId", "1").size());
	}

	@Test
	public void operationRecordPagesAndStopsRefreshing() throws Exception {
		// Adds 52 records for employee 2 on top of any seeded ones.
		for (int i = 0; i < 52; i++) {
			ApiServer.table("operations").add(ApiServer.obj("UserId", "2", "DeviceNum", "KC2001", "Operation", "停止", "Time", "2024-06-01 10:00:00"));
		}
		// The screen reads the employee from the "data" extra; only the id is set, since records
		// are fetched by it.
		Employee e = new Employee(1);
		e.id = "2";
		OperationRecord a = Robolectric.buildActivity(OperationRecord.class,
				new Intent().putExtra("data", e)).setup().get();
		assertEquals("操作记录", text(a, R.id.tv_title));
		// The first page stops at 50 rows.
		waitFor(() -> items(a, R.id.lv_operationrecordlist).getCount() == 50);
		WRefreshListView w = (WRefreshListView) a.findViewById(R.id.lv_operationrecordlist);
		pullUp(w);
		// The second page brings the total to 55, and the refresh state set by pullUp must be
		// cleared once it loads.
		waitFor(() -> items(a, R.id.lv_operationrecordlist).getCount() == 55 && !w.isRefreshing());
		pullUp(w);
		// A further pull with nothing left only shows the all-loaded toast.
		toast("已加载全部");
	}

	@SuppressWarnings("unchecked")
	static void pullUp(WRefreshListView w) {
		// Setting the mode to pull-from-end makes the listener treat the call as a request for the
		// next page.
		ReflectionHelpers.setField(w, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
		// Puts the widget into the refreshing state without scrolling, as a real pull would before
		// the listener runs.
		w.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(w, "mOnRefreshListener")).onRefresh(w);
	}
}
