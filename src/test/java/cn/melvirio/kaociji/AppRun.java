/*
 * Robolectric test that walks the app's start path and prints each screen's visible texts. After
 * the splash, it answers the language dialog, builds LoginActivity from the Intent that
 * StartActivity launched, then fills and submits the login form. It then builds MainActivity from
 * the next Intent and opens the drawer. Before each screen is read, waitFor holds until the
 * previous one finishes or the awaited value appears.
 */
package cn.melvirio.kaociji;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.application.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start command: launches StartActivity against the server stand-in, follows the start
 * path as a user would and prints what each screen shows.
 */
public class AppRun extends AppTestSupport {

	/** Prints the visible texts (hints in brackets) under root; root itself may still be sliding in. */
	static void show(String screen, ViewGroup root) {
		System.out.println("== " + screen);
		for (int i = 0; i < root.getChildCount(); i++) {
			print(root.getChildAt(i));
		}
	}

	static void print(View v) {
		// Hidden views and everything under them are skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Text wins over hint; an empty field shows its hint in brackets, and a view with
			// neither prints nothing.
			String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
			if (!s.isEmpty()) {
				System.out.println("   " + s);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		System.out.println("Server stand-in at " + ROOT);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		System.out.println("== Splash (fading in)");
		// Advances the main looper's clock by two seconds so posted work due by then runs.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		show("Language picker", (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
		System.out.println("-> picks English");
		// Clicks list position 1, which the line above calls English.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_machlist)).performItemClick(1);

		waitFor(start::isFinishing);
		// Robolectric records the started Intent without launching it, so the next activity is
		// built from that Intent by hand.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
		show("Login", (ViewGroup) login.getWindow().getDecorView());
		System.out.println("-> logs in as 13800000001 / 123456");
		((EditText) login.findViewById(R.id.et_phonenum)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		// Both fields are filled before the click so the login handler reads the typed values.
		login.findViewById(R.id.tv_login).performClick();

		waitFor(login::isFinishing);
		// Prints whichever toast was shown last, before MainActivity is built.
		System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		// Holds until the static MyApplication.quip is set before printing the main screen.
		waitFor(() -> MyApplication.quip != null);
		show("Main screen", (ViewGroup) main.findViewById(R.id.fl_mainmap));
		System.out.println("-> opens the drawer");
		main.findViewById(R.id.iv_back).performClick();
		// Holds until the drawer's text view has text, so the printout shows it filled.
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_redponit)).getText().length() > 0);
		show("Drawer", (ViewGroup) main.findViewById(R.id.fl_rightmenu));
	}
}
