/*
 * Edits user 1's profile on the profile screen and checks the server's users row: name, sex,
 * birthday, area and an uploaded avatar; a phone change confirmed by codes to the old and new
 * numbers; and company verification with a licence picture. Pictures from gallery and crop are
 * written as files and returned as activity results, and codes are read from the server's codes
 * table.
 */
package cn.melvirio.kaociji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.UsrInfoActivity;
import cn.melvirio.kaociji.activity.ValidateCompanyInfoActivity;
import cn.melvirio.kaociji.activity.WatchPhotoActivityNative;
import cn.melvirio.kaociji.utils.SpUtils;
import cn.melvirio.kaociji.weidgt.date.WheelView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

public class ProfileTest extends AccountTestBase {

	/**
	 * Returns the controller so verifiesCompany can pause and resume the screen.
	 */
	static ActivityController<UsrInfoActivity> profile() throws Exception {
		useLanguage("1");
		loginAs("13800000001");
		return Robolectric.buildActivity(UsrInfoActivity.class).setup();
	}

	/** Asks the phone dialog for a code and types it; returns the code. */
	static String codeFor(Dialog d, String phone) throws InterruptedException {
		((EditText) d.findViewById(R.id.et_phonenum)).setText(phone);
		// toast waits for an exact text, so clearing first stops an earlier toast from passing the
		// wait.
		ShadowToast.reset();
		d.findViewById(R.id.tv_getcode).performClick();
		toast("验证码已发送");
		return code(phone);
	}

	/**
	 * The wheel may refuse a position until its data load, so setting item 1 is retried inside
	 * waitFor.
	 */
	static void select(Dialog d, int wheel) throws InterruptedException {
		WheelView w = d.findViewById(wheel);
		waitFor(() -> {
			w.setCurrentItem(1);
			return w.getCurrentItem() == 1;
		});
	}

	@Test
	public void editsProfile() throws Exception {
		UsrInfoActivity a = profile().get();
		assertEquals("老王", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
		grantCameraAndStorage();
		a.findViewById(R.id.iv_user_info_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
		answer(a, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(a.getCacheDir(), "a.png")))));
		// The crop result is read from this file, so it is written before the crop request is
		// answered.
		picture(new File(Environment.getExternalStorageDirectory(), "kaociji_crop.jpg"));
		// Request code 9989 shows the gallery answer led on to the crop step.
		assertEquals(9989, shadowOf(a).peekNextStartedActivityForResult().requestCode);
		answer(a, Activity.RESULT_OK, new Intent());
		type(a, R.id.et_name, "小王");
		a.findViewById(R.id.ll_female).performClick();
		a.findViewById(R.id.ll_selectdate).performClick();
		// Confirming the date dialog unchanged gives today's date, checked on the server below.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		a.findViewById(R.id.ll_selectarea).performClick();
		Dialog city = ShadowDialog.getLatestDialog();
		select(city, R.id.mWheelView1);
		select(city, R.id.mWheelView2);
		select(city, R.id.mWheelView3);
		city.findViewById(R.id.tv_dialog_confirm).performClick();
		// Item 1 on each wheel gives province, city and district, shown joined by tabs.
		assertEquals("广东\t深圳市\t南山区", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());
		a.findViewById(R.id.tv_commit).performClick();
		waitFor(a::isFinishing);
		JSONObject u = ApiServer.row("users", "Id", "1");
		assertEquals("小王", u.getString("NickName"));
		assertEquals("0", u.getString("Sex"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), u.getString("Birthday"));
		assertEquals("广东深圳市南山区", u.getString("ProvinceName") + u.getString("CityName") + u.getString("AreaName"));
		assertTrue(u.getString("Image").startsWith("/upload/"));
		// A fresh main screen must fetch the new name and save ROOT plus the uploaded path as the
		// avatar.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "小王".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
		assertEquals(ROOT + u.getString("Image"), SpUtils.getData(main, "avatar", ""));
	}

	@Test
	public void changesPhoneNumber() throws Exception {
		UsrInfoActivity a = profile().get();
		a.findViewById(R.id.ll_contact).performClick();
		Dialog old = ShadowDialog.getLatestDialog();
		((EditText) old.findViewById(R.id.et_code)).setText(codeFor(old, "13800000001"));
		old.findViewById(R.id.tv_commit).performClick();
		Dialog fresh = ShadowDialog.getLatestDialog();
		((EditText) fresh.findViewById(R.id.et_code)).setText(codeFor(fresh, "13900000005"));
		fresh.findViewById(R.id.tv_commit).performClick();
		TextView contact = a.findViewById(R.id.tv_contact);
		waitFor(() -> contact.getText().toString().equals("13900000005"));
		assertTrue(logsIn("13900000005", "123456"));
		assertFalse(logsIn("13800000001", "123456"));
	}

	@Test
	public void serverRefusesWrongOldCodeAndOfflineRequestCanBeRetried() throws Exception {
		UsrInfoActivity a = profile().get();
		a.findViewById(R.id.ll_contact).performClick();
		Dialog old = ShadowDialog.getLatestDialog();
		codeFor(old, "13800000001");
		((EditText) old.findViewById(R.id.et_code)).setText("000000");
		old.findViewById(R.id.tv_commit).performClick();
		Dialog fresh = ShadowDialog.getLatestDialog();
		((EditText) fresh.findViewById(R.id.et_code)).setText(codeFor(fresh, "13900000005"));
		fresh.findViewById(R.id.tv_commit).performClick();
		toast("验证码错误");
		assertEquals("13800000001", ApiServer.row("users", "Id", "1").getString("Mobile"));
		a.findViewById(R.id.ll_contact).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// Without an active network the get-code button must stay enabled so the request can be
		// retried.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		again.findViewById(R.id.tv_getcode).performClick();
		assertTrue(again.findViewById(R.id.tv_getcode).isEnabled());
	}

	@Test
	public void verifiesCompany() throws Exception {
		// A seeded licence path makes the verification screen load an existing picture.
		ApiServer.row("users", "Id", "1").put("BusinessLicenseImage", "/upload/licence1.png");
		ActivityController<UsrInfoActivity> c = profile();
		c.get().findViewById(R.id.ll_idyanzheng).performClick();
		ValidateCompanyInfoActivity v = Robolectric.buildActivity(ValidateCompanyInfoActivity.class,
				shadowOf(c.get()).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("明华义齿加工厂", ((EditText) v.findViewById(R.id.et_companyname)).getText().toString());
		ImageView licence = v.findViewById(R.id.iv_selectoccupation);
		// A drawable not created from a resource (-1) means the loaded licence replaced the
		// placeholder.
		waitFor(() -> shadowOf(licence.getDrawable()).getCreatedFromResId() == -1);
		licence.performClick();
		Intent view = shadowOf(v).getNextStartedActivity();
		assertTrue(new File(view.getStringExtra("path")).isFile());
		WatchPhotoActivityNative w = Robolectric.buildActivity(WatchPhotoActivityNative.class, view).setup().get();
		assertNotNull(((ImageView) w.findViewById(R.id.pv_content)).getDrawable());
		v.findViewById(R.id.tv_righttext).performClick();
		type(v, R.id.et_companyname, "明华新材料");
		v.findViewById(R.id.tv_commit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertTrue(v.isFinishing());
		JSONObject u = ApiServer.row("users", "Id", "1");
		assertEquals("明华新材料", u.getString("CorporateName"));
		// Submitting resets Authentication to "0" and leaves 2 notices for user 1.
		assertEquals("0", u.getString("Authentication"));
		assertEquals(2, ApiServer.rows("notices", "UserId", "1").size());
		// Pausing and resuming reloads the screen, now showing the pending state; another tap only
		// gives the wait toast.
		c.pause().resume();
		assertEquals("待审核", ((TextView) c.get().findViewById(R.id.tv_idyanzheng)).getText().toString());
		c.get().findViewById(R.id.ll_idyanzheng).performClick();
		toast("请耐心等待审核通过");
	}
}
