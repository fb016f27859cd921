/*
 * Shows the user's devices in a list fetched from the server, and lets the user add a device by
 * scanning or by manual entry, or remove one by its position. initData asks for the first page of
 * up to 100 devices and parses them into equipmentList. intiList then binds that list to the
 * ListView, building the adapter once and afterwards only swapping its data. The add button opens
 * a dialog, which reports the tapped option through onCallback, and both add paths start a screen
 * for a result with request code 29. onActivityResult reloads the list on result code 25 and
 * passes scanned content (result code 23) to addDevice. A successful add or delete also reloads
 * through initData.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.EquipmentAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.SelectAddWayDialog;
import cn.melvirio.kaociji.listener.OnCallbackListener;
import cn.melvirio.kaociji.scanner.MipcaActivityCapture;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//设备管理
public class EquipmentControlActivity extends KaociActivity implements View.OnClickListener, OnCallbackListener {
	private ListView lv_goodslist;
	/**
	 * Replaced by a new list on every load response and null until the first one, so deletMach
	 * needs a finished load before it runs.
	 */
	private List<EquipmentB> equipmentList;
	private EquipmentAdapter adapter;
	private SelectAddWayDialog selectAddDialog;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.acitivty_equipment_control);
		ImageView iv_rightImage = (ImageView) findViewById(R.id.iv_rightimg);
		iv_rightImage.setImageResource(R.drawable.add);
		iv_rightImage.setVisibility(View.VISIBLE);
		iv_rightImage.setOnClickListener(this);
		int pad10 = MyUtils.dip2px(mActivity, 10);
		iv_rightImage.setPadding(pad10, pad10, pad10, pad10);
		// Built once and reused for every tap on the add button; its choice comes back through
		// onCallback.
		selectAddDialog = new SelectAddWayDialog(mActivity);
		selectAddDialog.setOnCallbackListener(this);
	}

	@Override
	public void initViews() {
		lv_goodslist = (ListView) findViewById(R.id.lv_goodslist);
		LanguageUtils.setText(12, 2, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(12, 1, R.id.tv_allmach, 1, mActivity);
	}

	@Override
	public void initData() {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		// Only page 1 with a page size of 100 is requested, so a user with more devices sees the
		// first 100 only.
		map.put("pageindex", "1");
		map.put("pagesize", "100");
		ShowDialog("");
		MyHttpUtils.log(map.toString());
		MyHttpUtils.request(NetConstant.MYDEVICE_LIST, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log("我的设备列表：\n" + response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							// On a non-200 code an empty list is still passed to intiList, so the
							// ListView is cleared while the server message is shown.
							if (json.getInt("code") == 200) {
								equipmentList = MyProtocol.parseEquipment(json
										.getJSONArray("data"));
							} else {
								equipmentList = new ArrayList<EquipmentB>();
								MyUtils.showToast(mActivity,
										json.getString("message"));
							}
							// Kept inside the try, so a malformed response leaves the current list
							// and adapter untouched.
							intiList();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						// networkResponse is null when no response arrived, for example on a
						// timeout; the empty catch swallows that, so only the dialog is closed.
						try {
							MyHttpUtils.log(new String(
									error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, mActivity);
	}

	protected void intiList() {
		// The first load creates the adapter; later loads hand it the new list and ask it to
		// redraw.
		if (adapter == null) {
			adapter = new EquipmentAdapter(mActivity, equipmentList, true);
			lv_goodslist.setAdapter(adapter);
		} else {
			adapter.setData(equipmentList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rightimg:
			selectAddDialog.show("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// obj[0] must be the clicked view id boxed as an Integer; the type argument is not used.
		switch ((int) obj[0]) {
		case R.id.tv_byscanner:
			String[] permisions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA };
			// The capture screen starts only in onGranted, after both storage and camera
			// permissions are granted.
			requestPermissions(permisions, new PermissionsResultAction() {

				@Override
				public void onGranted() {
					startActivityForResult(new Intent(mActivity,
							MipcaActivityCapture.class), 29);
				}

				@Override
				public void onDenied(String permission) {
					AtyUtils.showShort(mActivity, "请先允许拍照权限", false);
				}
			});
			break;
		case R.id.tv_handle:
			startActivityForResult(new Intent(mActivity,
					AddNewMachActivity.class), 29);
			break;
		default:
			break;
		}
	}

	public void deletMach(int position) {
		// position indexes equipmentList as it stood after the last load.
		final EquipmentB equipmentB = equipmentList.get(position);
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		map.put("deviceid", equipmentB.id);
		MyHttpUtils.log(map.toString());
		ShowDialog("");
		MyHttpUtils.request(NetConstant.DELETE_MYDEVICE, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log(response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							MyUtils.showToast(mActivity,
									json.getString("message"));
							// The server message is shown whatever the code; only a 200 reloads
							// the list through initData and intiList.
							if (json.getInt("code") == 200) {
								equipmentList.clear();
								initData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(
								mActivity,
								LanguageUtils.getLanguageId(mActivity).equals(
										"1") ? "请求失败，请检查网络" : "Server Error");
					}
				}, mActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need a non-null Intent, and requestCode is not checked, so any started
		// screen returning 25 or 23 takes these paths.
		if (data != null && resultCode == 25) {
			initData();// 手输设备
		}
		if (data != null && resultCode == 23) {
			// 处理扫描结果
			String result = data.getStringExtra("content");
			// The scanned text is posted unchanged as encryption_str.
			addDevice(result);
		}
	}

	private void addDevice(String result) {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		map.put("encryption_str", result);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.SAIYISAO_ADDDEVICE, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject json;
						try {
							json = new JSONObject(response);
							MyUtils.showToast(mActivity,
									json.getString("message"));
							// Only a 200 reloads the list; the message toast is shown in every
							// case.
							if (json.getInt("code") == 200) {
								initData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						// Shows the raw server body; a missing networkResponse is swallowed by the
						// empty catch.
						try {
							MyUtils.showToast(mActivity, new String(
									error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, mActivity);
	}
}
