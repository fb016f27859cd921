/*
 * Checks the old, new and confirmation password fields in order, stopping at the first problem,
 * then sends the change request and closes the screen when the server answers code 200. The
 * language id read in initData chooses between Chinese and English hints and error text.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePwdActivity extends KaociActivity implements View.OnClickListener {

	private EditText et_oldpwd;		//旧密码
	private EditText et_newpwd;		//新密码
	private EditText et_confirmpwd;	//确认密码
	
	/**
	 * Set in initData; onClick and the error callback call equals on it, so they depend on
	 * initData having run first.
	 */
	private String languageId;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_changepwd);
	}
	
	@Override
	public void initViews() {
		et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		
		LanguageUtils.setText(42, 8, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(42, 7, R.id.tv_le_1, 1, mActivity);
		LanguageUtils.setText(42, 6, R.id.et_oldpwd, 2, mActivity);
		LanguageUtils.setText(42, 5, R.id.tv_le_2, 1, mActivity);
		LanguageUtils.setText(42, 4, R.id.et_newpwd, 2, mActivity);
		LanguageUtils.setText(42, 3, R.id.tv_le_3, 1, mActivity);
		LanguageUtils.setText(42, 2, R.id.et_confirmpwd, 2, mActivity);
		LanguageUtils.setText(42, 1, R.id.tv_commit, 1, mActivity);
	}

	@Override
	public void initData() {
		languageId = LanguageUtils.getLanguageId(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// Input is trimmed, so a field holding only spaces counts as empty and is rejected.
			String oldPwd = et_oldpwd.getText().toString().trim();
			if (TextUtils.isEmpty(oldPwd)) {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "请输入旧密码" : "Please enter an old password");
				return;
			}
			String newPwd = et_newpwd.getText().toString().trim();
			if (TextUtils.isEmpty(newPwd)) {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "请输入新密码" : "Please enter a new password");
				return;
			}
			String confirmPwd = et_confirmpwd.getText().toString().trim();
			if (TextUtils.isEmpty(confirmPwd)) {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "请确认新密码" : "Please confirm the new password");
				return;
			}
			// The two entries are compared after trimming, so "abc " and "abc" count as the same.
			if (!newPwd.equals(confirmPwd)) {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "两次密码输入不一致" : "The two password input is inconsistent");
				return;
			}
			commit(oldPwd, newPwd);
			break;
		}
	}
	// 修改密码
	private void commit(String oldPwd, String newPwd) {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		map.put("newpassword", newPwd);
		map.put("oldpassword", oldPwd);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.PASSWORD_MODIFICATION, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject json = new JSONObject(response);
					MyUtils.showToast(mActivity, json.getString("message"));
					// The server message is always shown; only code 200 closes the screen, and a
					// response that is not valid JSON is just printed.
					if (json.getInt("code") == 200) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				// Any transport error shows a fixed network message in the chosen language.
				MyUtils.showToast(mActivity, languageId.equals("1") ? "网络异常" : "Network anomaly");
			}
		}, mActivity);
	}

}
