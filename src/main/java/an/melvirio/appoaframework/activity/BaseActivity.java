/*
 * Base activity that keeps each screen in the BaseApplication activity list while it lives, and
 * offers a reused loading dialog, a permission request that reports one result through
 * PermissionsResultAction, and small navigation and status-bar helpers. The pending action waits
 * in permissionsAction between requestPermissions and onRequestPermissionsResult, so a second
 * request made before the answer replaces the first action.
 */
package an.melvirio.appoaframework.activity;

import an.melvirio.appoaframework.R;
import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.StatusBarUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: onCreate sets mActivity and myApp, then calls onCreateThisActivity,
 * initViews and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Request code that onRequestPermissionsResult checks, so results for requests made with any
	 * other code are ignored here.
	 */
	private static final int PERMISSIONS_REQUEST = 1;

	/**
	 * Always this activity; lets anonymous listeners in subclasses reach it without qualifying
	 * this.
	 */
	protected Activity mActivity;

	protected BaseApplication myApp;

	/** 加载框，ShowDialog重复使用同一个 */
	private Dialog loadingDialog;

	private PermissionsResultAction permissionsAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		myApp = (BaseApplication) getApplication();
		// Registered before the subclass hooks run and removed in onDestroy, so the list holds the
		// activity between those two calls.
		myApp.list_activities.add(this);
		onCreateThisActivity();
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		myApp.list_activities.remove(this);
		// Closing the dialog before super.onDestroy keeps a showing dialog from outliving its
		// window.
		dismissDialog();
		super.onDestroy();
	}

	public abstract void onCreateThisActivity();

	public abstract void initViews();

	public abstract void initData();

	/** 显示加载框，msg为空时只显示进度 */
	public void ShowDialog(String msg) {
		// Built once and reused, so later calls only change the text and show it again.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.MyDialog);
			loadingDialog.setContentView(R.layout.dialog_network);
		}
		TextView tv = (TextView) loadingDialog.findViewById(R.id.tv_title);
		tv.setText(msg);
		// A null or empty msg hides the title, leaving only the progress part visible.
		tv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		loadingDialog.show();
	}

	public void dismissDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Asks for the permissions not yet granted, then calls onGranted, or onDenied with the first
	 * permission the user refused.
	 */
	public void requestPermissions(String[] permissions, PermissionsResultAction action) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// With every permission already granted, onGranted runs at once, with no system prompt and
		// no stored action.
		if (missing.isEmpty()) {
			action.onGranted();
			return;
		}
		// Kept until the answer arrives; a second call before then replaces it, and the first
		// action is never called.
		permissionsAction = action;
		// Only missing permissions are asked for: with storage granted and camera not, the prompt
		// covers camera alone and the result arrays hold just that entry.
		ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, which the platform sends when the request is interrupted, returns
		// early and keeps the stored action.
		if (requestCode != PERMISSIONS_REQUEST || permissionsAction == null || grantResults.length == 0) {
			return;
		}
		PermissionsResultAction action = permissionsAction;
		// Cleared before the callback runs, so a callback that starts another request keeps its
		// new action.
		permissionsAction = null;
		for (int i = 0; i < grantResults.length; i++) {
			// The first refused permission ends the loop; any later refusals are not reported.
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				action.onDenied(permissions[i]);
				return;
			}
		}
		action.onGranted();
	}

	/** 标题栏返回键 */
	public void back(View v) {
		// The View parameter lets layouts bind this through android:onClick.
		finish();
	}

	public void startNewActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 设置状态栏颜色 */
	public void setStatusBearColor(int color) {
		// Has no effect below Android 5.0.
		StatusBarUtils.setWindowStatusBarColor(this, color);
	}
}
