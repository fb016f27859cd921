/*
 * Hosts the main screen: a drawer layout with a main fragment and a right-side personal info panel
 * that takes two thirds of the window width. Setup writes a preference flag, tints the status bar,
 * installs both fragments and, one second later, asks for runtime permissions. initData asks the
 * server for the latest version and offers an update dialog. The static `main` reference lets the
 * static handler finish the live instance from outside. A scan result returned to onActivityResult
 * is posted to add a device. Two back presses within 2.5 s end every tracked activity and the
 * process.
 */
package cn.melvirio.kaociji;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.utils.StatusBarUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.melvirio.kaociji.activity.KaociActivity;
import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.fragment.MainFragment;
import cn.melvirio.kaociji.fragment.PersonInfoFragment;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SafeUtils;
import cn.melvirio.kaociji.utils.version.VersupdateDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends KaociActivity {
	public static MainActivity main;
	
	/**
	 * Any message finishes the current instance; the message's contents are ignored.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// `main` is cleared in onDestroy, so a message that arrives after destruction does
			// nothing.
			if (main != null) {
				main.finish();
			}
		}
	};
	DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerbar;

	@Override
	public void onCreateThisActivity() {
		main = this;
		setContentView(R.layout.activity_mainframe);
	}

	@Override
	public void initViews() {
		 // The "isfrist" key is rewritten on every initViews call.
		 SharedPreferences sha = getSharedPreferences("789456123_arriveontiem", MODE_PRIVATE);
		
		 sha.edit().putString("isfrist", "123").commit();
		
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		initRightLayout();

		// The requests run one second after setup, on the application's handler, with request
		// codes 100 to 104.
		MyApplication.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AtyUtils.requestPermission(mActivity, "android.permission.READ_PHONE_STATE", 100);
				AtyUtils.requestPermission(mActivity, "android.permission.ACCESS_FINE_LOCATION", 101);
				AtyUtils.requestPermission(mActivity, "android.permission.ACCESS_COARSE_LOCATION", 102);
				AtyUtils.requestPermission(mActivity, "android.permission.READ_EXTERNAL_STORAGE", 103);
				AtyUtils.requestPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE", 104);
			}
		}, 1000);
	}
	private FrameLayout fl_mainmap;
	private FrameLayout fl_rightmenu;

	public void initRightLayout() {
		MainFragment mainFragment = new MainFragment();
		fl_mainmap = (FrameLayout) findViewById(R.id.fl_mainmap);
		fl_rightmenu = (FrameLayout) findViewById(R.id.fl_rightmenu);
		DrawerLayout.LayoutParams opLayoutParams = (DrawerLayout.LayoutParams) fl_rightmenu.getLayoutParams();
		// For example, a 1080-pixel-wide window gives a 720-pixel panel.
		opLayoutParams.width = MyUtils.getWindowWidth(mActivity) * 2 / 3;
		fl_rightmenu.setLayoutParams(opLayoutParams);
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_mainmap, mainFragment).commitAllowingStateLoss();
		infoFragment = new PersonInfoFragment();
		// infoFragment is only assigned here, so openDrawerLayout needs initViews to have run
		// first.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_rightmenu, infoFragment).commitAllowingStateLoss();
		drawerbar = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_launcher, R.string.open, R.string.close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

		};
		drawerLayout.setDrawerListener(drawerbar);
	}

	public void openDrawerLayout() {
		// Toggles the panel. User info is refreshed before opening so the panel shows current
		// data.
		if (drawerLayout.isDrawerOpen(fl_rightmenu)) {
			drawerLayout.closeDrawer(fl_rightmenu);
		} else {
			infoFragment.refreshUInfo();
			drawerLayout.openDrawer(fl_rightmenu);
		}
	}

	@Override
	public void initData() {
		getVerisionInfo();
	}

	private PersonInfoFragment infoFragment;

	// 获取版本信息
	private void getVerisionInfo() {
		Map<String, String> params = NetConstant.getMap("version_number");
		params.put("uID", BaseApplication.mID);
		MyHttpUtils.request(NetConstant.GETVERSIONINFO_URL, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyHttpUtils.log("版本更新信息：" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code ==200) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Only the first entry of the data array is read, and only when code is
						// 200.
						jsonObject = jsonArray.getJSONObject(0);
						String version_number = jsonObject.optString("version_number");

						String apkurl = NetConstant.ROOT_URL + "/apk/kcj.apk";

						// Example: a server version of "2.1" parses to 2.1; a local version code
						// of 2 is lower, so the dialog is shown. An empty version shows nothing.
						if (!TextUtils.isEmpty(version_number)
								&& SafeUtils.getVersionCode(mActivity) < Float.parseFloat(version_number)) {
							VersupdateDialog versupdateDialog = new VersupdateDialog(mActivity, version_number, apkurl);
							versupdateDialog.show();
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the static handler from finishing an instance that is already destroyed.
		main = null;
		super.onDestroy();
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast. A second press 2000
			// ms later exits; one 3000 ms later shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2500) {
				String lid = LanguageUtils.getLanguageId(mActivity);
				// Language id "1" picks the Chinese text; any other id gets English.
				MyUtils.showToast(mActivity, lid.equals("1") ? "再次点击退出程序" : "Click the exit program again");
				exitTime = System.currentTimeMillis();
			} else {
				exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// Finishes each activity the application tracks, empties the list, then ends the process.
		for (Activity ac : myApp.list_activities) {
			ac.finish();
		}
		myApp.list_activities.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();// 回收
		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 23 carries the scanned content, which is sent to the server as a device to
		// add.
		if (data != null && resultCode == 23) {
			String result = data.getStringExtra("content");
			 addDevice(result);
		}
		// Result code 13 opens the login screen and closes this one.
		if (data != null && resultCode == 13) {
			startActivity(new Intent(mActivity, LoginActivity.class));
			finish();
		}
	}

	private void addDevice(String result) {

		Map<String, String> parmas = NetConstant.getMap(MyApplication.mID);
		parmas.put("userid", MyApplication.mID);
		parmas.put("encryption_str", result);
		// The progress dialog is dismissed by both the success and the error listener.
		ShowDialog("");
		MyHttpUtils.request(NetConstant.SAIYISAO_ADDDEVICE, parmas, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					MyUtils.showToast(mActivity, jsonObject.getString("message"));
					// A success code reloads the device list. The cast relies on fl_mainmap
					// holding the MainFragment that initRightLayout placed there.
					if (jsonObject.getInt("code") == 200) {
						((MainFragment) getSupportFragmentManager().findFragmentById(R.id.fl_mainmap)).getMachList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				try {
					// networkResponse is null when no response arrived; the user is then asked to
					// check the network.
					String jsonData = new String(error.networkResponse.data);
					// When the server sent a body, it is shown to the user as is.
					MyUtils.showToast(mActivity, jsonData);
				} catch (Exception e) {
					MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1") ? "请检查网络" : "Please check the network");
				}

			}
		}, mActivity);
	}

}
