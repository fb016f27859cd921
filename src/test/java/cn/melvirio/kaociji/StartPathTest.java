/*
 * Runs the splash screen and checks where it leads: on first launch a language list, then the
 * login screen in the picked language; later launches go straight to login, or to the main screen
 * once a user is saved. It also checks that text lookups fall back to "" and that fetching texts
 * is limited to once per 5 seconds.
 */
package cn.melvirio.kaociji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.bean.Language;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class StartPathTest extends AppTestSupport {

	/** Runs the splash to its end and returns the screen it opens. */
	static String launch() throws Exception {
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The looper clock is moved 2 s ahead so the splash's delay passes before waiting for it
		// to finish.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(a::isFinishing);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchPicksEnglishAndOpensLoginInEnglish() throws Exception {
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist);
		assertEquals("English", ((Language) lv.getItemAtPosition(1)).name);
		shadowOf(lv).performItemClick(1);
		waitFor(a::isFinishing);
		// The login screen is built from the intent the splash started, so it shows the texts of
		// the pick.
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("Log in", ((TextView) l.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Phone number", ((EditText) l.findViewById(R.id.et_phonenum)).getHint().toString());
	}

	@Test
	public void laterLaunchSkipsPickerAndAfterLoginOpensMain() throws Exception {
		useLanguage("2");
		assertEquals(LoginActivity.class.getName(), launch());
		assertNull(ShadowDialog.getLatestDialog());
		loginAs("13800000001");
		// Besides the saved user, this preference entry is set before the second launch, which
		// must then open the main screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("789456123_arriveontiem", 0).edit()
				.putString("isfrist", "123").commit();
		assertEquals(MainActivity.class.getName(), launch());
	}

	@Test
	public void textLookupFallsBackToEmptyAndFetchesAtMostEvery5s() throws Exception {
		useLanguage("2");
		assertEquals("Log in", LanguageUtils.getMeText(1, 8));
		assertEquals("", LanguageUtils.getMeText(1, 99));
		assertEquals("", LanguageUtils.getMeText(99, 1));
		LanguageUtils.allLanguages.get(1).get(8).name = null;
		assertEquals("", LanguageUtils.getMeText(1, 8));
		// An empty cache gives "" at once and starts a fetch that fills it again.
		LanguageUtils.allLanguages = null;
		assertEquals("", LanguageUtils.getMeText(1, 8));
		waitFor(() -> LanguageUtils.allLanguages != null);
		assertEquals("Log in", LanguageUtils.getMeText(1, 8));
		int[] calls = new int[2];
		LanguageUtils.getLanguageText((d, w) -> calls[0]++);
		// The first call comes within 5 s of the last fetch and must never call back; moving the
		// stored time 5 s back lets the second call fetch and answer once.
		ReflectionHelpers.setStaticField(LanguageUtils.class, "currentTimeMillis", System.currentTimeMillis() - 5000);
		LanguageUtils.getLanguageText((d, w) -> calls[1]++);
		waitFor(() -> calls[1] == 1);
		assertEquals(0, calls[0]);
	}
}
