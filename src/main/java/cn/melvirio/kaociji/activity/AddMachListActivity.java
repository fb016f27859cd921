/*
 * Lists the user's devices and lets one be picked. initData requests DEVICE_LIST with the user id.
 * A 200 reply is parsed into equipmentList by MyProtocol.parseEquipment; other codes show the
 * server message. intiList then binds the list. Tapping a row returns result 27 with that device's
 * Name in the "name" extra and closes the screen.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.EquipmentAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMachListActivity extends KaociActivity implements View.OnClickListener {
	private ListView lv_goodslist;
	/**
	 * Devices from the last 200 reply; null until one arrives.
	 */
	private List<EquipmentB> equipmentList;
	private String languageId;

	@Override
	public void onCreateThisActivity() {
		// 添加新设备
		setContentView(R.layout.activity_addmach);
	}

	@Override
	public void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		languageId = LanguageUtils.getLanguageId(mActivity);
		// Language id "1" gives the Chinese title; any other value gives the English one.
		tv_title.setText(languageId.equals("1")?"添加新设备":"Add new device");

		String content = getIntent().getStringExtra("content");
		TextUtils.isEmpty(content);

		lv_goodslist = (ListView) findViewById(R.id.lv_goodslist);
	}

	@Override
	public void initData() {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		ShowDialog("");

		// The map is logged before sending, so the log shows the user id sent for this list.
		MyHttpUtils.log(map.toString());
		MyHttpUtils.request(NetConstant.DEVICE_LIST, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				MyHttpUtils.log("我的设备列表：\n" + response);

				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					// intiList runs for any code, so on a non-200 reply the adapter gets whatever
					// equipmentList held before, which is null on a first load.
					if (code == 200) {
						JSONArray datas = jsonObject.getJSONArray("data");
						equipmentList = MyProtocol.parseEquipment(datas);
					} else {
						MyUtils.showToast(mActivity, jsonObject.getString("message"));
					}
					intiList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// A network error only closes the dialog: no list is bound and no message is shown.
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		},mActivity);
	}

	private void intiList() {
		// A new adapter and listener are set on every load. The click handler reads equipmentList
		// when tapped, so position indexes the current list.
		EquipmentAdapter equipmentAdapter = new EquipmentAdapter(mActivity, equipmentList,false);
		lv_goodslist.setAdapter(equipmentAdapter);
		lv_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// AddNewMachActivity checks for result code 27 before reading the "name" extra.
				setResult(27, new Intent().putExtra("name", equipmentList.get(position).Name));
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
