/*
 * Drives sign-up and password reset end to end under Robolectric against the in-process ApiServer,
 * then checks the stored rows. A flow starts either at the login screen or at a code screen built
 * directly. codeStep fills the phone, asks for a code and types code(phone). confirmStep fills the
 * second form, and pick opens that form's photo-source dialog. Screens are chained by building
 * each activity from the intent its predecessor started for a result, and results travel back
 * through receiveResult or answer, because Robolectric does not start or return activities by
 * itself.
 */
package cn.melvirio.kaociji.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.ConfirmInfoActivity;
import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.activity.RegistActivity;
import cn.melvirio.kaociji.activity.WatchPhotoActivityNative;
import cn.melvirio.kaociji.utils.AtyUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

public class RegistTest extends AccountTestBase {

	/** From the login screen to the code step; returns the code screen. */
	static RegistActivity codeStep(LoginActivity login, int link, String phone) throws Exception {
		login.findViewById(link).performClick();
		RegistActivity r = Robolectric.buildActivity(RegistActivity.class,
				shadowOf(login).peekNextStartedActivityForResult().intent).setup().get();
		type(r, R.id.et_phonenum, phone);
		ShadowToast.reset();
		r.findViewById(R.id.tv_getcode).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		type(r, R.id.et_code, code(phone));
		return r;
	}

	/**
	 * The form reuses the password screen's ids. The text typed into et_pwd is what
	 * registersCompanyAccount later finds stored as CorporateName. grantCameraAndStorage runs
	 * before returning so that later picks can reach the camera or the gallery.
	 */
	static ConfirmInfoActivity confirmStep(Intent intent) {
		ConfirmInfoActivity c = Robolectric.buildActivity(ConfirmInfoActivity.class, intent).setup().get();
		type(c, R.id.et_phonenum, "赵六");
		type(c, R.id.et_pwd, "六合义齿");
		type(c, R.id.et_confirmpwd, "南京路8号");
		grantCameraAndStorage();
		return c;
	}

	/**
	 * Taps the picture slot, then the entry with id source in the dialog that tap opened.
	 * getLatestDialog must therefore be that dialog.
	 */
	static void pick(Activity a, int source) {
		a.findViewById(R.id.iv_selectoccupation).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
	}

	@Test
	public void registersCompanyAccount() throws Exception {
		useLanguage("1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegistActivity r = codeStep(login, R.id.tv_regist, "13900000009");
		type(r, R.id.et_pwd, "abc123");
		type(r, R.id.et_confirmpwd, "abc123");
		r.findViewById(R.id.tv_regist_reset).performClick();
		// get consumes the intent. The same object is later handed to receiveResult so r gets the
		// reply to its own request.
		Intent next = shadowOf(r).getNextStartedActivityForResult().intent;
		ConfirmInfoActivity c = confirmStep(next);
		// camera, then view and delete the shot, then the gallery
		pick(c, R.id.tv_upload_from_camera);
		// The camera is answered with RESULT_OK and no data, so the form has to read
		// AtyUtils.tempFile, which picture filled first.
		picture(AtyUtils.tempFile);
		answer(c, Activity.RESULT_OK, null);
		// With a photo in the slot, tapping it starts the viewer with the photo's path instead of
		// the source dialog.
		c.findViewById(R.id.iv_selectoccupation).performClick();
		Intent view = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(AtyUtils.tempFile.getAbsolutePath(), view.getStringExtra("path"));
		WatchPhotoActivityNative w = Robolectric.buildActivity(WatchPhotoActivityNative.class, view).setup().get();
		w.findViewById(R.id.tv_delete).performClick();
		// Deleting in the viewer ends it with result code 33. That code and the viewer's intent
		// are fed back, and the following pick expects the source dialog again.
		assertEquals(33, shadowOf(w).getResultCode());
		shadowOf(c).receiveResult(view, 33, shadowOf(w).getResultIntent());
		pick(c, R.id.tv_upload_from_gallery);
		answer(c, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(c.getCacheDir(), "l.png")))));
		c.findViewById(R.id.tv_commit).performClick();
		// Commit waits on the server, so the test polls until the confirmation dialog has its sure
		// button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// Result 13 passes back through both screens. The form returns it to the code screen,
		// which finishes, and the code screen's result intent then goes to the login screen.
		assertEquals(13, shadowOf(c).getResultCode());
		shadowOf(r).receiveResult(next, 13, new Intent());
		assertTrue(r.isFinishing());
		answer(login, 13, shadowOf(r).getResultIntent());
		// The login form gets the phone back but an empty password. No log line may contain the
		// password typed during sign-up.
		assertEquals("13900000009", ((TextView) login.findViewById(R.id.et_phonenum)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.et_pwd)).getText().toString());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("abc123")));
		type(login, R.id.et_pwd, "abc123");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The stored user holds the form's values: the licence picture path lies under /upload/,
		// and a notice of type 2 exists for the new user's Id.
		JSONObject u = ApiServer.row("users", "Mobile", "13900000009");
		assertEquals("六合义齿", u.getString("CorporateName"));
		assertTrue(u.getString("BusinessLicenseImage").startsWith("/upload/"));
		assertEquals("2", ApiServer.row("notices", "UserId", u.getString("Id")).getString("Type"));
	}

	@Test
	public void codeStepChecksInOrder() throws Exception {
		useLanguage("1");
		// Built directly with a type extra of "1", without passing through the login screen.
		RegistActivity r = Robolectric.buildActivity(RegistActivity.class, new Intent().putExtra("type", "1")).setup().get();
		r.findViewById(R.id.tv_regist_reset).performClick();
		// Submitting before any code was requested is refused first. Asking for a code without a
		// phone is refused next.
		toast("请获取验证码");
		r.findViewById(R.id.tv_getcode).performClick();
		toast("请输入手机号");
		type(r, R.id.et_phonenum, "13900000009");
		r.findViewById(R.id.tv_getcode).performClick();
		toast("验证码已发送");
		// Each row holds phone, code, password, confirmation and the expected toast, and every
		// field is retyped before submitting. A row's toast therefore shows its check runs before
		// all later ones. The first row changes the phone after the code went to the other number,
		// so the mismatch is reported before the empty code.
		String[][] steps = { { "13900000008", "", "", "", "手机号与验证码不匹配" },
				{ "13900000009", "", "", "", "请输入验证码" },
				{ "13900000009", code("13900000009"), "", "", "请输入密码" }, { "13900000009", code("13900000009"), "a", "", "请确认密码" },
				{ "13900000009", code("13900000009"), "a", "b", "两次密码不一致" } };
		for (String[] s : steps) {
			type(r, R.id.et_phonenum, s[0]);
			type(r, R.id.et_code, s[1]);
			type(r, R.id.et_pwd, s[2]);
			type(r, R.id.et_confirmpwd, s[3]);
			r.findViewById(R.id.tv_regist_reset).performClick();
			toast(s[4]);
		}
		// None of the refusals may close the screen.
		assertFalse(r.isFinishing());
	}

	@Test
	public void registeredPhoneAndWrongCodeAreRefused() throws Exception {
		useLanguage("2");
		String[][] cases = { { "13800000001", "This phone number is already registered" },
				{ "13900000009", "Wrong verification code" } };
		for (String[] s : cases) {
			// The form is opened straight from an intent with the fixed code "000000". It is tried
			// for a phone already in the users table, which is refused for the phone, and for a
			// new phone, which is refused for the code.
			ConfirmInfoActivity c = confirmStep(new Intent().putExtra("phone", s[0]).putExtra("pwd", "x").putExtra("code", "000000"));
			pick(c, R.id.tv_upload_from_gallery);
			answer(c, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(c.getCacheDir(), "l.png")))));
			c.findViewById(R.id.tv_commit).performClick();
			toast(s[1]);
			assertFalse(c.isFinishing());
		}
		// Neither attempt adds a user, so the table stays at three rows.
		assertEquals(3, ApiServer.table("users").size());
	}

	@Test
	public void forgotPasswordSetsNewOne() throws Exception {
		useLanguage("2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegistActivity r = codeStep(login, R.id.tv_forget_pwd, "13800000002");
		TextView getcode = r.findViewById(R.id.tv_getcode);
		// Once a code is sent, the button text becomes a countdown ending in "s Send code". The
		// test waits for it before reading the code.
		waitFor(() -> getcode.getText().toString().endsWith("s Send code"));
		String code = code("13800000002");
		// A wrong code is refused first, with the passwords already filled. Retyping only the code
		// then lets the same click finish the screen with result 13.
		type(r, R.id.et_code, "000000");
		type(r, R.id.et_pwd, "newpass");
		type(r, R.id.et_confirmpwd, "newpass");
		r.findViewById(R.id.tv_regist_reset).performClick();
		toast("Wrong verification code");
		type(r, R.id.et_code, code);
		r.findViewById(R.id.tv_regist_reset).performClick();
		waitFor(r::isFinishing);
		assertEquals(13, shadowOf(r).getResultCode());
		// Afterwards only the new password logs in.
		assertTrue(logsIn("13800000002", "newpass"));
		assertFalse(logsIn("13800000002", "123456"));
	}
}
