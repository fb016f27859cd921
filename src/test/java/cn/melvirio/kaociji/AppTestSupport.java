package cn.melvirio.kaociji;

import android.content.Context;
import android.view.View;
import android.view.WindowManagerGlobal;

import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import server.StartApi;

/**
 * Base of the app tests: the stand-in server runs in-process and the app is pointed at it; each
 * test starts from the seed state.
 */
@RunWith(AppTestSupport.Runner.class)
public abstract class AppTestSupport {

	public static final String ROOT;

	static {
		try {
			ROOT = "http://127.0.0.1:" + ApiServer.start(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.setProperty("kaociji.root_url", ROOT);
	}

	/** Loads AppTestSupport in the sandbox before the application starts, so NetConstant reads ROOT. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
			Class.forName(AppTestSupport.class.getName(), true, sandbox.getRobolectricClassLoader());
			super.beforeTest(sandbox, method, bootstrappedMethod);
		}
	}

	@Before
	public void resetState() {
		ApiServer.reset();
		LanguageUtils.allLanguages = null;
		ReflectionHelpers.setStaticField(LanguageUtils.class, "currentTimeMillis", 0L);
		MyApplication.quip = null;
		MainActivity.main = null;
	}

	/**
	 * Closes what a test leaves open, as the system does when its screens go: the windows still
	 * shown are removed, so timers of their views (the code countdowns run 60 s) post to nothing;
	 * the requests of the app's static queue (some screens poll without end) are cancelled and
	 * drained before the next test reseeds the server, and that test gets a new queue.
	 */
	@After
	public void closeLeftovers() throws InterruptedException {
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (View v : new ArrayList<View>(ReflectionHelpers.<List<View>>getField(wm, "mViews"))) {
			wm.removeView(v, true);
		}
		RequestQueue q = ReflectionHelpers.getStaticField(MyHttpUtils.class, "queue");
		if (q != null) {
			long end = System.nanoTime() + 10_000_000_000L;
			while (!inFlight().isEmpty() && System.nanoTime() < end) {
				q.cancelAll(r -> true);
				ShadowLooper.idleMainLooper();
				Thread.sleep(1);
			}
			q.stop();
			ReflectionHelpers.setStaticField(MyHttpUtils.class, "queue", null);
		}
	}

	/** The app's requests sent and not yet answered on the main thread. */
	private static Set<Request<?>> inFlight() {
		RequestQueue q = ReflectionHelpers.getStaticField(MyHttpUtils.class, "queue");
		if (q == null) {
			return new HashSet<Request<?>>();
		}
		Set<Request<?>> s = ReflectionHelpers.getField(q, "mCurrentRequests");
		synchronized (s) {
			return new HashSet<Request<?>>(s);
		}
	}

	/**
	 * Runs the main looper until cond holds once the replies in flight, and those they set off, are
	 * handled (at most 4 rounds, as some screens poll without pause); fails after about 10 s.
	 */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.nanoTime() + 10_000_000_000L;
		do {
			ShadowLooper.idleMainLooper();
			for (int round = 0; round < 4; round++) {
				Set<Request<?>> pending = inFlight();
				if (pending.isEmpty()) {
					break;
				}
				while (!Collections.disjoint(pending, inFlight()) && System.nanoTime() < end) {
					Thread.sleep(1);
					ShadowLooper.idleMainLooper();
				}
			}
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		} while (System.nanoTime() < end);
		throw new AssertionError("condition not met");
	}

	/** Saves the seeded user with this phone as a login does. */
	public static void loginAs(String phone) throws Exception {
		MyProtocol.saveUserInfo(new JSONObject(StartApi.user(ApiServer.row("users", "Mobile", phone)).toJSONString()));
	}

	/** Stores the language id as the start screen does and loads its texts from the server state. */
	public static void useLanguage(String lid) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("language_idlnaguage_name", Context.MODE_PRIVATE)
				.edit().putString("language_id", lid).commit();
		Map<String, String> f = new HashMap<String, String>();
		f.put("language_id", lid);
		f.put("token", ApiServer.md5(lid));
		LanguageUtils.allLanguages = MyProtocol.parseLangTextList(
				new JSONArray(JSON.toJSONString(ApiServer.api.get("languagepage_list").handle(f).data)));
	}
}
