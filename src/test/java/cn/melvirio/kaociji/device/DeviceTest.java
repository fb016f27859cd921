/*
 * Drives the device screens end to end against the test API server: listing the account's devices,
 * tapping and deleting rows, and adding devices by QR scan or by typed number and random code.
 * Each test logs in with English texts, opens a screen through Robolectric, and waits for
 * asynchronous list loads before asserting. Where one screen starts another for a result, the test
 * builds the second activity from the captured intent and feeds its result code and intent back by
 * hand. The helpers read rows through the list adapter so each check sees the adapter's current
 * state.
 */
package cn.melvirio.kaociji.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.AddMachListActivity;
import cn.melvirio.kaociji.activity.AddNewMachActivity;
import cn.melvirio.kaociji.activity.EquipmentControlActivity;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.scanner.MipcaActivityCapture;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

public class DeviceTest extends AppTestSupport {

	@Before
	public void english() throws Exception {
		// Language "2" gives the English texts the assertions below expect.
		useLanguage("2");
		loginAs("13800000001");
	}

	static EquipmentControlActivity open() throws Exception {
		// Every device test starts from the owner's two devices, so the screen is ready only once
		// the list shows exactly 2 rows.
		EquipmentControlActivity a = Robolectric.buildActivity(EquipmentControlActivity.class).setup().get();
		waitFor(() -> count(a) == 2);
		return a;
	}

	/**
	 * Returns -1 while the list has no adapter, so a wait on an exact count cannot pass before the
	 * first load sets one.
	 */
	static int count(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_goodslist);
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/**
	 * Builds a fresh row view from the adapter each time rather than reusing one, so a row fetched
	 * after a click shows the state the click left in the adapter.
	 */
	static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv_goodslist);
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A camera preview frame (NV21) showing the QR code of text. */
	static byte[] frame(String text, int size) throws Exception {
		// The code fills a (size − 40) pixel square, leaving a 20 pixel white border; for size 240
		// that is a 200 × 200 code.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size - 40, size - 40);
		// NV21 holds a full luma plane of size × size bytes followed by half as many chroma bytes:
		// for 240 that is 57600 + 28800 = 86400.
		byte[] f = new byte[size * size * 3 / 2];
		// All 255 makes the whole frame white; only the luma bytes set to 0 below form the dark
		// modules.
		Arrays.fill(f, (byte) 255);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					// The pixel (x, y) of the code lands at row y + 20, column x + 20 of the luma
					// plane.
					f[(y + 20) * size + x + 20] = 0;
				}
			}
		}
		return f;
	}

	@Test
	public void staffSeesOwnersDevicesAndTapMarksOne() throws Exception {
		// Logging in again as the second account switches from the owner to a staff member, yet
		// the list still holds the owner's two devices.
		loginAs("13800000002");
		EquipmentControlActivity a = open();
		assertEquals("My devices", text(a.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("高温炉 KC1001", text(row(a, 1), R.id.tv_eqmentname));
		assertEquals(View.GONE, row(a, 1).findViewById(R.id.ll_isedit).getVisibility());
		// The tap must open the edit bar on the tapped row only; row 0 is checked to stay closed.
		row(a, 1).performClick();
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.ll_isedit).getVisibility());
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.ll_isedit).getVisibility());
	}

	@Test
	public void deleteRemovesDeviceFromListAndHomePage() throws Exception {
		// Marks the device in row 0 as the current one, so the deletion also affects which device
		// the home page shows.
		MyApplication.quip = new EquipmentB("1", "烤瓷炉", "KC2001", "2", "");
		EquipmentControlActivity a = open();
		row(a, 0).findViewById(R.id.tv_deletemach).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// Once the list drops to one row, the remaining device moves to row 0.
		waitFor(() -> count(a) == 1);
		assertEquals("高温炉 KC1001", text(row(a, 0), R.id.tv_eqmentname));
		Robolectric.buildActivity(MainActivity.class).setup();
		// The home page replaces the deleted current device with the one that is left.
		waitFor(() -> "KC1001".equals(MyApplication.quip.DeviceNum));
	}

	@Test
	public void scanAddsDevice() throws Exception {
		EquipmentControlActivity a = open();
		a.findViewById(R.id.iv_rightimg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_byscanner).performClick();
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
		// Request code 1 with both results 0 (PERMISSION_GRANTED) answers the permission request
		// the scanner option made, which lets it start the scan.
		a.onRequestPermissionsResult(1, perms, new int[] { 0, 0 });
		IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(29, scan.requestCode);
		// Only create() is run on the capture screen, which is enough to call decode on it
		// directly with a drawn frame.
		MipcaActivityCapture c = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).create().get();
		// The text holds a device number and its random code separated by a comma, the same pair
		// the number form takes in two fields.
		assertTrue(c.decode(frame("KC1002,407381", 240), 240, 240));
		assertEquals(23, shadowOf(c).getResultCode());
		// Hands the scanner's result to the device list as the framework would on its return.
		shadowOf(a).receiveResult(scan.intent, 23, shadowOf(c).getResultIntent());
		waitFor(() -> count(a) == 3);
		assertEquals("高温炉 KC1002", text(row(a, 2), R.id.tv_eqmentname));

		// the home page's add button: MainActivity takes the scanner's result
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.iv_addmach).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_byscanner).performClick();
		scan = shadowOf(m).getNextStartedActivityForResult();
		// Clearing old toasts keeps an earlier message from satisfying the wait below.
		ShadowToast.reset();
		// Skips the capture screen and returns the scanner's result code with the scanned text put
		// into the launching intent itself.
		shadowOf(m).receiveResult(scan.intent, 23, scan.intent.putExtra("content", "KC2002,219756"));
		waitFor(() -> "Device added".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(ApiServer.row("devices", "DeviceNum", "KC2002"));
	}

	@Test
	public void addByNumberWithModelFromList() throws Exception {
		EquipmentControlActivity a = open();
		a.findViewById(R.id.iv_rightimg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_handle).performClick();
		IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		AddNewMachActivity n = Robolectric.buildActivity(AddNewMachActivity.class, add.intent).setup().get();
		n.findViewById(R.id.ll_selectmach).performClick();
		IntentForResult models = shadowOf(n).getNextStartedActivityForResult();
		AddMachListActivity l = Robolectric.buildActivity(AddMachListActivity.class, models.intent).setup().get();
		// The model picker lists two models; position 0 is chosen and its name must show on the
		// form.
		waitFor(() -> count(l) == 2);
		ListView lv = (ListView) l.findViewById(R.id.lv_goodslist);
		lv.performItemClick(null, 0, 0);
		shadowOf(n).receiveResult(models.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		assertEquals("烤瓷炉", text(n.getWindow().getDecorView(), R.id.tv_machname));
		((EditText) n.findViewById(R.id.et_machnum)).setText("KC2002");
		((EditText) n.findViewById(R.id.et_randomcode)).setText("219756");
		n.findViewById(R.id.tv_sure).performClick();
		waitFor(n::isFinishing);
		// The form's own result goes back to the device list, which then reloads to three rows.
		shadowOf(a).receiveResult(add.intent, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		waitFor(() -> count(a) == 3);
		assertEquals("烤瓷炉 KC2002", text(row(a, 2), R.id.tv_eqmentname));
	}

	@Test
	public void furnacesAddedLaterAreControlled() throws Exception {
		// Each entry is device number, random code, and the program number the control page must
		// show for that device.
		String[][] added = { { "KC2002", "219756", "45" }, { "KC1002", "407381", "3" } };
		for (String[] d : added) {
			AddNewMachActivity n = Robolectric.buildActivity(AddNewMachActivity.class).setup().get();
			((EditText) n.findViewById(R.id.et_machnum)).setText(d[0]);
			((EditText) n.findViewById(R.id.et_randomcode)).setText(d[1]);
			n.findViewById(R.id.tv_sure).performClick();
			waitFor(n::isFinishing);
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> MyApplication.quip != null);
			m.findViewById(R.id.tv_machnameandstate).performClick();
			ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist);
			// The newly added device is picked as the last entry of the home page's device picker.
			shadowOf(picker).performItemClick(picker.getCount() - 1);
			assertEquals(d[0], MyApplication.quip.DeviceNum);
			ActivityController<EquipmentManaActivity> c = Robolectric.buildActivity(EquipmentManaActivity.class).setup();
			// The control view is the first page of the management screen's pager.
			View control = ((FragmentPagerAdapter) ((ViewPager) c.get().findViewById(R.id.vp_content)).getAdapter()).getItem(0).getView();
			waitFor(() -> text(control, R.id.tv_programnum).equals(d[2]));
			// Shuts the management screen down before the next device's run builds a new one.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void addByNumberRefusals() throws Exception {
		AddNewMachActivity n = Robolectric.buildActivity(AddNewMachActivity.class).setup().get();
		EditText num = (EditText) n.findViewById(R.id.et_machnum);
		EditText code = (EditText) n.findViewById(R.id.et_randomcode);
		// Each case sets both fields and expects its own toast; consecutive cases give different
		// messages, so each wait passes only on the new toast.
		String[][] cases = { { "", "", "Please enter the device number" }, { "KC2002", "", "Please enter the random code" },
				{ "KC2002", "000000", "Wrong device number or random code" },
				{ "KC2001", "530127", "This device is already bound" } };
		for (String[] c : cases) {
			num.setText(c[0]);
			code.setText(c[1]);
			n.findViewById(R.id.tv_sure).performClick();
			waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(n.isFinishing());
		// After all refusals the form is still open and the owner still has exactly the two seeded
		// devices.
		assertEquals(2, ApiServer.rows("devices", "UserId", "1").size());
	}
}
