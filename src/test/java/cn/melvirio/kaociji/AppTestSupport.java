package cn.melvirio.kaociji;

import android.content.Context;

import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.utils.LanguageUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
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
	}

	/** Runs the main looper until cond holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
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
