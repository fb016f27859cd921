/*
 * Changes the password on its screen and proves it by logging in again: the new password must work
 * and the old one fail. A confirmation that differs and a wrong old password must each raise their
 * toast and leave the screen open.
 */
package cn.melvirio.kaociji.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AccountTestBase {

	/**
	 * Each call builds a new screen, so earlier input never carries over.
	 */
	static ChangePwdActivity submit(String old, String pwd, String confirm) throws Exception {
		ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(a, R.id.et_oldpwd, old);
		type(a, R.id.et_newpwd, pwd);
		type(a, R.id.et_confirmpwd, confirm);
		a.findViewById(R.id.tv_commit).performClick();
		return a;
	}

	@Test
	public void changesPassword() throws Exception {
		useLanguage("1");
		loginAs("13800000001");
		ChangePwdActivity a = submit("123456", "654321", "654321");
		waitFor(a::isFinishing);
		assertTrue(logsIn("13800000001", "654321"));
		assertFalse(logsIn("13800000001", "123456"));
	}

	@Test
	public void refusesUnequalAndWrongOldPassword() throws Exception {
		useLanguage("2");
		loginAs("13800000001");
		submit("123456", "654321", "654322");
		toast("The two password input is inconsistent");
		ChangePwdActivity a = submit("111111", "654321", "654321");
		toast("The old password is wrong");
		assertFalse(a.isFinishing());
	}
}
