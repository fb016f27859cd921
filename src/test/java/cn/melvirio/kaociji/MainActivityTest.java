/*
 * Opens the main screen for a seeded user after loading language 2 texts and saving the login,
 * then drives it through clicks, dialogs and returned results. Checks read the views, the screen
 * each click starts and the server tables the requests change. Server state is edited before
 * opening to set up a case, such as a removed user, a higher version or an unread notice.
 */
package cn.melvirio.kaociji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.activity.AddNewMachActivity;
import cn.melvirio.kaociji.activity.ChangePwdActivity;
import cn.melvirio.kaociji.activity.Customs_ServiceActivity;
import cn.melvirio.kaociji.activity.EmployeeManageActivity;
import cn.melvirio.kaociji.activity.EquipmentControlActivity;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.activity.MsgCenterListActivity;
import cn.melvirio.kaociji.activity.SettingActivity;
import cn.melvirio.kaociji.activity.UsrInfoActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.fragment.MainFragment;
import cn.melvirio.kaociji.scanner.MipcaActivityCapture;
import cn.melvirio.kaociji.utils.SpUtils;
import cn.melvirio.kaociji.utils.version.UpdateManager;
import cn.melvirio.kaociji.utils.version.VersupdateDialog;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

public class MainActivityTest extends AppTestSupport {

	private MainActivity a;
	private View v;

	/**
	 * Language and login are set before the activity is built, so its setup already sees the saved
	 * user and loaded texts.
	 */
	private void open(String phone) throws Exception {
		useLanguage("2");
		loginAs(phone);
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		v = a.getWindow().getDecorView();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the class name of the screen it starts. */
	private String click(View root, int id) {
		// getNextStartedActivity removes the intent it returns, so consecutive clicks each read
		// their own screen.
		root.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeShowsCurrentDeviceSwitchesItAndOpensEntries() throws Exception {
		open("13800000001");
		// The header shows the current device's name, number and state once the device list reply
		// is handled.
		waitFor(() -> text(v, R.id.tv_machnameandstate).equals("烤瓷炉 KC2001 online"));
		a.findViewById(R.id.tv_machnameandstate).performClick();
		// Item 1 is device KC1001; picking it must switch the current device, rewrite the header
		// and notify changeMachUri.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist)).performItemClick(1);
		assertEquals("KC1001", MyApplication.quip.DeviceNum);
		assertEquals("高温炉 KC1001 online", text(v, R.id.tv_machnameandstate));
		assertEquals(MainFragment.changeMachUri, shadowOf(a.getContentResolver()).getNotifiedUris().get(0).uri);
		// The pager's adapter arrives later, so the test waits for it before expecting 2 pages.
		waitFor(() -> ((ViewPager) a.findViewById(R.id.vp_imgs)).getAdapter() != null);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_imgs)).getAdapter().getCount());

		a.findViewById(R.id.iv_addmach).performClick();
		Dialog way = ShadowDialog.getLatestDialog();
		assertEquals("Scan QR code", text(way.getWindow().getDecorView(), R.id.tv_byscanner));
		assertEquals(AddNewMachActivity.class.getName(), click(way.getWindow().getDecorView(), R.id.tv_handle));
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertEquals(MipcaActivityCapture.class.getName(), click(way.getWindow().getDecorView(), R.id.tv_byscanner));
		// Returns a scan result with request code 23 whose content holds device number KC2002
		// before the comma; binding it must give user 1 a third device row on the server.
		shadowOf(a).receiveResult(new Intent(a, MipcaActivityCapture.class), 23, new Intent().putExtra("content", "KC2002,219756"));
		waitFor(() -> ApiServer.rows("devices", "UserId", "1").size() == 3);
		a.findViewById(R.id.tv_machnameandstate).performClick();
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist)).getCount());

		assertEquals(EquipmentManaActivity.class.getName(), click(v, R.id.ll_menu1));
		assertEquals(EquipmentControlActivity.class.getName(), click(v, R.id.ll_menu2));
		assertEquals(Customs_ServiceActivity.class.getName(), click(v, R.id.ll_menu3));
	}

	@Test
	public void drawerShowsUserAndUnreadAndLeadsToItsEntries() throws Exception {
		// A notices table holding one unread row for user 1 makes the drawer's badge read exactly
		// 1.
		ApiServer.state.put("notices", new JSONArray());
		ApiServer.table("notices").add(ApiServer.obj("Id", "9", "UserId", "1", "Type", "2", "IsRead", "0", "AddTime", "2024-01-01"));
		open("13800000001");
		// The nickname changes on the server after the screen opened, so seeing "Wang" shows the
		// drawer fetched the user again.
		ApiServer.row("users", "Id", "1").put("NickName", "Wang");
		a.findViewById(R.id.iv_back).performClick();
		waitFor(() -> text(v, R.id.tv_redponit).equals("1") && text(v, R.id.tv_name).equals("Wang"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_emmana).getVisibility());
		assertEquals(UsrInfoActivity.class.getName(), click(v, R.id.ll_personinfo));
		assertEquals(MsgCenterListActivity.class.getName(), click(v, R.id.ll_mymsg));
		assertEquals(EmployeeManageActivity.class.getName(), click(v, R.id.ll_employeemana));
		assertEquals(ChangePwdActivity.class.getName(), click(v, R.id.ll_changepwd));
		assertEquals(SettingActivity.class.getName(), click(v, R.id.ll_appsetting));
		// Returning from settings with request code 13 is expected to finish the main screen and
		// start the login screen.
		shadowOf(a).receiveResult(new Intent(a, SettingActivity.class), 13, new Intent());
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void staffSeesNoEmployeesAndNeedsControlAuthority() throws Exception {
		// loginAs copies the seed row, so clearing DeviceControl first puts it in the saved user
		// too.
		ApiServer.row("users", "Id", "2").put("DeviceControl", "False");
		open("13800000002");
		waitFor(() -> MyApplication.quip != null);
		assertEquals(View.GONE, a.findViewById(R.id.ll_emmana).getVisibility());
		a.findViewById(R.id.ll_menu1).performClick();
		assertEquals("This account has no device control authority", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownUserIsToldAndLoggedOut() throws Exception {
		useLanguage("2");
		loginAs("13800000002");
		// The saved login now names a user the server no longer has.
		ApiServer.table("users").remove(ApiServer.row("users", "Id", "2"));
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		View hint = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("This account no longer exists, please log in again", text(hint, R.id.tv_hint_message));
		// The confirm button exits the process; this manager lets every other check pass and turns
		// only the exit into a SecurityException, so the test JVM survives to check the state
		// after logout.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			hint.findViewById(R.id.tv_hint_confirm).performClick();
			fail();
		} catch (SecurityException e) {
			// the app ends its process here
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("0", MyApplication.mID);
		assertEquals("", SpUtils.getData(a, "user_id", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void newerServerVersionOffersUpdateAndDownloadsPackage() throws Exception {
		// Version 2 on the server is above the app's version code, so the update dialog must
		// appear.
		ApiServer.state.getJSONObject("version").put("version_number", "2");
		open("13800000001");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersupdateDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("A new version is available. Update now?", text(d.getWindow().getDecorView(), R.id.text_view));
		d.findViewById(R.id.btn_sureupda).performClick();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification is posted during the download and must be gone after the install intent
		// starts.
		assertEquals(1, shadowOf(nm).size());
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must equal, byte for byte, the package stored in the server's files
		// table.
		assertArrayEquals(Base64.getDecoder().decode(ApiServer.state.getJSONObject("files").getString("/apk/kcj.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void updateOnlyWhenServerVersionIsAboveVersionCode() {
		UpdateManager m = new UpdateManager(RuntimeEnvironment.getApplication());
		assertFalse(m.isUpdate("1"));
		assertFalse(m.isUpdate("0.5"));
		assertTrue(m.isUpdate("1.1"));
	}
}
