/*
 * Screen for binding a new device by its number and random code. A row opens AddMachListActivity
 * for a result; when that returns with code 27, the chosen name fills a label. Confirm checks that
 * both text fields are non-empty and calls commit, which posts them to ADD_DEVICE. On code 200 it
 * returns result 25 and closes. The server's message is toasted on every parsed reply. Network
 * failures show either the error body or a check-network hint.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class AddNewMachActivity extends KaociActivity implements View.OnClickListener {
	/**
	 * Set in initData and read by the validation and error toasts; "1" picks the Chinese text.
	 */
	private String languageId;
	private EditText et_machnum;
	private TextView tv_l3;
	private EditText et_randomcode;
	private TextView tv_machname;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_addmach);
	}

	@Override
	public void initViews() {
		et_machnum = (EditText) findViewById(R.id.et_machnum);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.ll_selectmach).setOnClickListener(this);
		tv_machname = (TextView) findViewById(R.id.tv_machname);
		et_randomcode = (EditText) findViewById(R.id.et_randomcode);

		LanguageUtils.setText(15, 7, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(15, 4, R.id.tv_l1, 1, mActivity);
		LanguageUtils.setText(15, 3, R.id.tv_l3, 1, mActivity);
		LanguageUtils.setText(15, 1, R.id.tv_sure, 1, mActivity);
	}

	@Override
	public void initData() {
		languageId = LanguageUtils.getLanguageId(mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selectmach:
			// Request code 23 is sent, but onActivityResult checks only the result code, not the
			// request code.
			startActivityForResult(new Intent(mActivity, AddMachListActivity.class), 23);
			break;
		case R.id.tv_sure:
			String machnum = et_machnum.getText().toString().trim();
			if (TextUtils.isEmpty(machnum)) {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "请输入设备编号" : "Please enter the device number");
				return;
			}
			String randomcode = et_randomcode.getText().toString().trim();
			if (TextUtils.isEmpty(randomcode)) {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "请输入随机码" : "Please enter the random code");
				return;
			}

			commit(machnum, randomcode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only result code 27 with a non-null intent updates the name label; any other result
			// is ignored.
			if (resultCode == 27) {
				String name = data.getStringExtra("name");
				// The name is only displayed; commit sends the typed device number and random
				// code, not this name.
				tv_machname.setText(name);
			}
		}
	}

	/**
	 * Both arguments arrive trimmed and non-empty from onClick.
	 */
	private void commit(String devicenumber, String randomcode) {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		map.put("devicenumber", devicenumber);
		// The remark is always sent empty from this screen.
		map.put("remark", "");// 备注名称
		map.put("randomcode", randomcode);// 随机码
		ShowDialog("");

		MyHttpUtils.request(NetConstant.ADD_DEVICE, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					MyUtils.showToast(mActivity, jsonObject.getString("message"));
					// Only code 200 ends the screen; other codes leave the typed values in place
					// for another try.
					if (jsonObject.getInt("code") == 200) {
						setResult(25, new Intent());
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
					// For timeouts or no connection, Volley leaves networkResponse null, and the
					// catch asks the user to check the network.
					MyUtils.showToast(mActivity, new String(error.networkResponse.data));
				} catch (Exception e) {
					// This branch also runs when the error body is present but building or showing
					// it throws.
					MyUtils.showToast(mActivity, languageId.equals("1") ? "请检查网络" : "Please check the network");
				}
			}
		},mActivity);

	}
}
