/*
 * Form for creating or editing one employee: name, mobile, an optional password and three on/off
 * permissions. An Employee passed as the "data" extra is edited in place; without it a fresh one
 * is built. Each toggle tap flips a flag on that object and redraws all three icons through
 * checkImage, so the Employee alone holds the switch state. Save checks name and mobile, then
 * commitAddEmployee posts every field to the add or edit endpoint chosen by addType. On code 200
 * it returns result 19 and closes.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Employee;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEmployeeActivity extends KaociActivity implements View.OnClickListener {

	private EditText et_employeename;
	private EditText et_employeetele;
	private EditText et_employeepwd;
	
	private ImageView iv_iscanlogin;
	private ImageView iv_iscancontrol;
	private ImageView iv_isopen;
	/**
	 * Employee on screen, set in onCreateThisActivity and read by initData, onClick and
	 * commitAddEmployee, so it must be non-null once the activity is created.
	 */
	private Employee data;
	/**
	 * Read in initViews; "1" selects the Chinese toast texts, any other value the English ones.
	 */
	private String languageId;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_addemployee);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		
		// Without a "data" extra the screen adds a new employee under the add title; otherwise it
		// edits the passed employee under the edit title.
		data = (Employee) getIntent().getSerializableExtra("data");
		if (data == null) {
			data = new Employee(0);
			LanguageUtils.setText(38, 12, R.id.tv_title, 1, mActivity);
		} else {
			LanguageUtils.setText(39, 10, R.id.tv_title, 1, mActivity);
		}
	}

	@Override
	public void initViews() {
		et_employeename = (EditText) findViewById(R.id.et_employeename);
		et_employeetele = (EditText) findViewById(R.id.et_employeetele);
		et_employeepwd = (EditText) findViewById(R.id.et_employeepwd);
		iv_iscanlogin = (ImageView) findViewById(R.id.iv_iscanlogin);
		iv_iscancontrol = (ImageView) findViewById(R.id.iv_iscancontrol);
		iv_isopen = (ImageView) findViewById(R.id.iv_isopen);
		iv_iscanlogin.setOnClickListener(this);
		iv_iscancontrol.setOnClickListener(this);
		iv_isopen.setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		
		LanguageUtils.setText(38, 11, R.id.tv_left_1, 1, mActivity);
		LanguageUtils.setText(38, 10, R.id.et_employeename, 2, mActivity);
		LanguageUtils.setText(38, 9, R.id.tv_left_2, 1, mActivity);
		LanguageUtils.setText(38, 8, R.id.et_employeetele, 2, mActivity);
		LanguageUtils.setText(38, 7, R.id.tv_left_3, 1, mActivity);
		LanguageUtils.setText(38, 5, R.id.tv_left_4, 1, mActivity);
		LanguageUtils.setText(38, 4, R.id.tv_left_5, 1, mActivity);
		LanguageUtils.setText(38, 3, R.id.tv_left_6, 1, mActivity);
		LanguageUtils.setText(39, 2, R.id.tv_save, 1, mActivity);
		
		languageId = LanguageUtils.getLanguageId(mActivity);
	}

	@Override
	public void initData() {
		checkImage();
		et_employeename.setText(data.name);
		et_employeetele.setText(data.mobile);
	}
	
	/**
	 * Redraws all three switches from the flags in data. Login and control use check icons; open
	 * uses open and closed icons.
	 */
	private void checkImage() {
		iv_iscanlogin.setImageResource(data.canLogin?R.drawable.checked:R.drawable.nochecked);
		iv_iscancontrol.setImageResource(data.canControl?R.drawable.checked:R.drawable.nochecked);
		iv_isopen.setImageResource(data.canOpen?R.drawable.opened:R.drawable.closed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_iscanlogin:
			data.canLogin = !data.canLogin;
			checkImage();
			break;
		case R.id.iv_iscancontrol:
			data.canControl = !data.canControl;
			checkImage();
			break;
		case R.id.iv_isopen:
			data.canOpen = !data.canOpen;
			checkImage();
			break;
		case R.id.tv_save:
			// Name and mobile are trimmed and must be non-empty; an empty one shows a toast and
			// returns before any request is made.
			String employeename = et_employeename.getText().toString().trim();
			if (TextUtils.isEmpty(employeename)) {
				MyUtils.showToast(mActivity, languageId.equals("1")?"请输入员工姓名":"Please input the employee name");
				return;
			}
			String employeetele = et_employeetele.getText().toString().trim();
			if (TextUtils.isEmpty(employeetele)) {
				MyUtils.showToast(mActivity, languageId.equals("1")?"请输入员工手机号，作为登录帐号使用":"Please enter your employee mobile number to use as your logon account");
				return;
			}
			// The password may be left blank: a new employee gets a default, an edited one keeps theirs.
			String pwd = et_employeepwd.getText().toString().trim();
			commitAddEmployee(employeename, employeetele, pwd);
			break;
		}
	}
	private void commitAddEmployee(String name, String tele, String psd) {
		// A blank password is replaced with a fixed default when adding; when editing it is sent
		// blank and the server keeps the employee's password.
		if (TextUtils.isEmpty(psd) && data.addType == 0) {
			psd = "123456";
		}
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("staffid", data.id);
		map.put("userid", MyApplication.mID);
		map.put("name", name);
		map.put("mobile", tele);
		// Logged before the password and flags are put, so this log line carries only the ids,
		// name and mobile.
		MyHttpUtils.log(map.toString());
		map.put("password", psd);
		// Each boolean goes to the server as "1" for true and "0" for false.
		map.put("landing", data.canLogin?"1":"0");
		map.put("devicecontrol", data.canControl?"1":"0");
		map.put("whetheropen", data.canOpen?"1":"0");
		ShowDialog("");
		// addType 0 posts to ADD_STAFF; any other value posts to EDIT_STAFF.
		MyHttpUtils.request(data.addType == 0 ? NetConstant.ADD_STAFF : NetConstant.EDIT_STAFF, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The server's message is shown whether or not the save succeeded. Only code
					// 200 sets result 19 and finishes, so a rejected save keeps the form open for
					// correction.
					MyUtils.showToast(mActivity, jsonObject.optString("message"));
					if (jsonObject.getInt("code") == 200) {
						setResult(19, new Intent());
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
				try {
					// A failure while logging is swallowed so the network toast still appears.
					MyHttpUtils.log(error);
				} catch (Exception e) {
				}
				MyUtils.showToast(mActivity, languageId.equals("1")?"请检查网络":"Please check the network");
			}
		});
	}
}
