package cn.melvirio.kaociji.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Steps shared by the account tests. */
public abstract class AccountTestBase extends AppTestSupport {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The last code the server sent to the phone. */
	static String code(String phone) {
		return ApiServer.state.getJSONObject("codes").getString(phone);
	}

	static void grantCameraAndStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
	}

	/** Writes a small PNG where a camera, gallery or crop tool would leave its picture. */
	static File picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Base64.getDecoder().decode(ApiServer.state.getJSONObject("files").getString("/upload/licence1.png")));
		return f;
	}

	/** Hands the activity's last started-for-result activity (camera, gallery, crop…) its answer. */
	static void answer(Activity a, int resultCode, Intent data) {
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, resultCode, data);
	}

	/** Logs in on the login screen; true when it opens the main screen. */
	static boolean logsIn(String phone, String pwd) throws InterruptedException {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_phonenum, phone);
		type(a, R.id.et_pwd, pwd);
		ShadowToast.reset();
		a.findViewById(R.id.tv_login).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return a.isFinishing();
	}
}
