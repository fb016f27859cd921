/*
 * Tests the settings screens against the test API server: switching language, the about page, the
 * version check, and logging out. Before each test the settings screen is built and the test waits
 * until no dialog is showing. Screens it starts are opened from the intent it sends, after pausing
 * it so a later resume runs its reload. The logout test also checks the cleared push alias,
 * preferences and user id, and that the main screen hands over to login.
 */
package cn.melvirio.kaociji.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.AboutUsActivity;
import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.activity.SetLanguageActivity;
import cn.melvirio.kaociji.activity.SettingActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Language;

import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

public class SettingsTest extends AppTestSupport {

	/**
	 * Shared by the setup and the tests; newerVersionOffersTheDownload replaces it with a fresh
	 * screen.
	 */
	ActivityController<SettingActivity> settings;

	@Before
	public void start() throws Exception {
		useLanguage("1");
		loginAs("13800000001");
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		waitFor(SettingsTest::noDialog);
	}

	/**
	 * True when every dialog shown so far is closed, and also when none was ever shown.
	 */
	static boolean noDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the row's screen as SettingActivity starts it. */
	<T extends Activity> T open(int row, Class<T> c) {
		settings.get().findViewById(row).performClick();
		Intent i = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Pausing lets a test later resume the settings screen and see its texts reloaded.
		settings.pause();
		return Robolectric.buildActivity(c, i).setup().get();
	}

	SetLanguageActivity pick(SetLanguageActivity a, int position) throws Exception {
		a.findViewById(R.id.ll_setlanguage).performClick();
		// Waits for the language picker itself, since other dialogs may have been shown before it.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist) != null && ShadowDialog.getLatestDialog().isShowing());
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist);
		// The current language is the other one, and it is marked.
		assertTrue(((Language) lv.getAdapter().getItem(1 - position)).isSelect);
		shadowOf(lv).performItemClick(position);
		waitFor(SettingsTest::noDialog);
		return a;
	}

	@Test
	public void changeLanguageReloadsTextsEveryPick() throws Exception {
		assertEquals("设置", text(settings.get(), R.id.tv_title));
		SetLanguageActivity a = pick(open(R.id.ll_setlanguage, SetLanguageActivity.class), 1);
		assertEquals("Language", text(a, R.id.tv_title));
		assertEquals("English", text(a, R.id.tv_selectlanguage));
		// Resuming the settings screen shows its texts in the newly picked language.
		settings.resume();
		assertEquals("Settings", text(settings.get(), R.id.tv_title));
		// A second pick right after the first (within the texts' 5 s throttle) still reloads.
		pick(a, 0);
		assertEquals("语言设置", text(a, R.id.tv_title));
	}

	@Test
	public void noOtherLanguageSaysSo() throws Exception {
		// With no languages on the server, opening the picker gives only a toast.
		ApiServer.state.put("languages", new JSONArray());
		SetLanguageActivity a = open(R.id.ll_setlanguage, SetLanguageActivity.class);
		a.findViewById(R.id.ll_setlanguage).performClick();
		waitFor(() -> "无可选语言".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutUsShowsTheServersText() throws Exception {
		AboutUsActivity a = open(R.id.ll_aboutus, AboutUsActivity.class);
		WebView web = a.findViewById(R.id.web_content);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("烤瓷炉"));
		assertEquals("关于我们", text(a, R.id.tv_title));
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		// Raising the server's version before building a new settings screen makes the check find
		// a newer one.
		ApiServer.state.getJSONObject("version").put("version_number", "2");
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		waitFor(SettingsTest::noDialog);
		settings.get().findViewById(R.id.ll_versioncheck).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本，是否更新？", ((TextView) d.findViewById(R.id.text_view)).getText().toString());
		d.findViewById(R.id.btn_sureupda).performClick();
		// The download is started only after the dialog's confirm, so the test waits for it.
		waitFor(() -> shadowOf(settings.get()).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(settings.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void sameVersionIsUpToDate() {
		settings.get().findViewById(R.id.ll_versioncheck).performClick();
		// Asserted straight after the click with no wait, since the unchanged version leads to an
		// immediate toast.
		assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutReturnsToLogin() throws Exception {
		// Cleared first, so the assertion below sees only the alias logout sets.
		JPushInterface.alias = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_appsetting).performClick();
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, i).setup().get();
		s.findViewById(R.id.tv_logout).performClick();
		assertEquals("-1", JPushInterface.alias);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().isEmpty());
		assertEquals("0", MyApplication.mID);
		// Passing the settings result back makes the main screen finish and start the login
		// screen.
		shadowOf(main).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
