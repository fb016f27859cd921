/*
 * Drives the login screen by typing a phone and password and clicking, then checks the result
 * against the in-process server's seed users. A good login must finish the screen, start the main
 * screen and set the user id. Bad input must only raise a toast and leave the id at "0". Language
 * 2 is loaded first because the expected toasts are in that language.
 */
package cn.melvirio.kaociji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestSupport {

	private LoginActivity a;

	private void login(String phone, String pwd) {
		((EditText) a.findViewById(R.id.et_phonenum)).setText(phone);
		((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
		// Clearing the toast record first makes expectToast wait for the toast of this click, not
		// one left by an earlier attempt.
		ShadowToast.reset();
		a.findViewById(R.id.tv_login).performClick();
	}

	private void expectToast(String text) throws Exception {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodLoginOpensMain() throws Exception {
		useLanguage("2");
		a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login("13800000001", "123456");
		waitFor(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", MyApplication.mID);
		// After success the login cache must not keep the password.
		assertFalse(a.getSharedPreferences("JUSTLOGIN_CACHEDATA", 0).contains("login_pwd"));
	}

	@Test
	public void emptyFieldsWrongPasswordAndStaffWithoutAuthorityStay() throws Exception {
		useLanguage("2");
		a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login("", "");
		expectToast("Please enter your cell phone number");
		login("13800000001", "");
		expectToast("Please input a password");
		login("13800000001", "654321");
		expectToast("Wrong phone number or password");
		login("13800000003", "123456");
		expectToast("This account has no logon authority");
		assertFalse(a.isFinishing());
		assertEquals("0", MyApplication.mID);
	}
}
