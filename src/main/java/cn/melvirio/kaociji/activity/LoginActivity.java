/*
 * Shows a phone-and-password login form, prefilled from the JUSTLOGIN_CACHEDATA preferences, and
 * posts both values to the login endpoint. On a 200 reply it caches the phone, drops any cached
 * password and stores the user record through MyProtocol. It then opens MainActivity or refuses
 * entry, depending on the saved role and LandingAuthority values. The register and forgot-password
 * links both open RegistActivity, and the form is refilled from the same preferences when that
 * screen returns.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phonenum;
	private EditText et_pwd;
	private SharedPreferences sp;
	/**
	 * Read once in initViews; "1" selects the Chinese toasts, and any other value the English
	 * ones.
	 */
	private String langId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.tv_login).setOnClickListener(this);

		sp = getSharedPreferences("JUSTLOGIN_CACHEDATA", MODE_PRIVATE);
		String phone = sp.getString("login_phone", "");
		String pwd = sp.getString("login_pwd", "");
		et_phonenum.setText(phone);
		et_pwd.setText(pwd);

		langId = LanguageUtils.getLanguageId(mActivity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the labels follow the current language; the fourth argument is 2
		// for the two input fields and 1 for the other views.
		LanguageUtils.setText(1, 8, R.id.tv_title,
				1, mActivity);
		LanguageUtils.setText(1, 7, R.id.et_phonenum,
				2, mActivity);
		LanguageUtils.setText(1, 6, R.id.et_pwd,
				2, mActivity);
		LanguageUtils.setText(1, 3, R.id.tv_login,
				1, mActivity);
		LanguageUtils.setText(1, 2, R.id.tv_forget_pwd,
				1, mActivity);
		LanguageUtils.setText(1, 1, R.id.tv_regist,
				1, mActivity);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_login:
			// Both fields are trimmed, so input made only of spaces counts as empty and stops with
			// a toast before any request is sent.
			String tele = et_phonenum.getText().toString().trim();
			if (TextUtils.isEmpty(tele)) {
				MyUtils.showToast(mActivity,
						langId.equals("1") ? "请输入手机号"
								: "Please enter your cell phone number");
				return;
			}
			String pwd = et_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				MyUtils.showToast(mActivity,
						langId.equals("1") ? "请输入密码"
								: "Please input a password");
				return;
			}
			login(tele, pwd);
			break;

		case R.id.tv_regist:
			// Both links open RegistActivity and are told apart only by the type extra ("1" here,
			// "2" for forgot password); they share request code 11, so onActivityResult handles
			// them alike.
			startActivityForResult(new Intent(mActivity, RegistActivity.class)
					.putExtra("type", "1"), 11);
			break;
		case R.id.tv_forget_pwd:
			startActivityForResult(new Intent(mActivity, RegistActivity.class)
					.putExtra("type", "2"), 11);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries an Intent for request code 11 refills the form; a missing key
		// gives an empty field.
		if (data != null && requestCode == 11) {
			String phone = sp.getString("login_phone", "");
			String pwd = sp.getString("login_pwd", "");
			et_phonenum.setText(phone);
			et_pwd.setText(pwd);
		}
	}

	/**
	 * 登录
	 */
	private void login(final String tele, final String pwd) {
		Map<String, String> params = NetConstant.getMap(tele);
		params.put("phone", tele);
		params.put("password", pwd);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.LOGIN_URL, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log("登录信息：\n" + response);
						try {
							JSONObject json = new JSONObject(response);
							// getInt throws if code is missing or not a number; the catch only
							// prints the trace, so the dialog is gone and no toast appears.
							if (json.getInt("code") == 200) {
								MyApplication.quip = null;
								// 缓存登录账号（密码不缓存）
								sp.edit().putString("login_phone", tele)
										.remove("login_pwd").commit();
								// The first element of the data array is stored; role and
								// LandingAuthority are read only after this call.
								MyProtocol.saveUserInfo(json.getJSONArray(
										"data").getJSONObject(0));

								String login = (String) SpUtils
										.getData(mActivity,
												"LandingAuthority", "");
								String role = (String) SpUtils.getData(
										mActivity, "role", "");
								// Role "2" may enter only with LandingAuthority "1"; for example
								// role "2" with LandingAuthority "0" clears the default
								// preferences, sets mID to "0" and stays here. Any other role,
								// even an empty one, goes straight to MainActivity.
								if (role.equals("2")) {
									if (login.equals("1")) {
										MyUtils.showToast(mActivity,
												json.getString("message"));
										startActivity(new Intent(mActivity,
												MainActivity.class));
										finish();
									} else {
										SpUtils.getDefaultSharedPreferences(mActivity).edit().clear().commit();
										MyApplication.mID = "0";
										MyUtils.showToast(
												mActivity,
												LanguageUtils.getLanguageId(mActivity).equals("1") ? "该帐号无登录权限"
														: "This account has no logon authority",
												Gravity.CENTER);
									}
								} else {
									MyUtils.showToast(mActivity,
											json.getString("message"));
									startActivity(new Intent(mActivity,
											MainActivity.class));
									finish();
								}
							} else {
								MyUtils.showToast(mActivity,
										json.getString("message"));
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
							// If no HTTP response arrived, networkResponse is null, so this line
							// throws and the catch shows the plain server-error toast without a
							// body.
							MyHttpUtils.log(new String(
									error.networkResponse.data));
							MyUtils.showToast(mActivity,
									(langId.equals("1") ? "服务器异常："
											: "Server exception")
											+ new String(
													error.networkResponse.data));
						} catch (Exception e) {
							MyUtils.showToast(mActivity, langId.equals("1") ? "服务器异常" : "Server exception");
						}
					}
				});
	}
}
