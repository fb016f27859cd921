/*
 * Home fragment that shows the current device held in MyApplication.quip, loads the banner once
 * per view and reloads the device list on every resume. The list reply decides the current device
 * and the label is redrawn from it; choosing another device in ChangeSelectMachineDialog stores it
 * and notifies changeMachUri. The add-device dialog answers through onCallback, which either asks
 * for camera and storage permissions and starts the scanner, or opens the manual add screen. The
 * first menu entry needs a current device, and for role "2" also device control.
 */
package cn.melvirio.kaociji.fragment;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.AddNewMachActivity;
import cn.melvirio.kaociji.activity.Customs_ServiceActivity;
import cn.melvirio.kaociji.activity.EquipmentControlActivity;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.adapter.AdAdapter2;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.ChangeSelectMachineDialog;
import cn.melvirio.kaociji.dialog.SelectAddWayDialog;
import cn.melvirio.kaociji.listener.OnCallbackListener;
import cn.melvirio.kaociji.scanner.MipcaActivityCapture;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：当前设备、切换设备、添加设备、轮播图和三个菜单
 */
public class MainFragment extends TaociBaseFragmnet implements View.OnClickListener, OnCallbackListener {
	/**
	 * Notified after the user picks another device; EquipmentManaActivity reloads its pages then.
	 */
	public static Uri changeMachUri = Uri.parse("content://cn.melvirio.kaociji/changemach");

	private View rootView;
	private ViewPager vp_imgs;
	/**
	 * Last list from the server; null until the first reply, and left as it was when a reply
	 * cannot be parsed.
	 */
	private List<EquipmentB> machList;
	private SelectAddWayDialog selectAddDialog;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_main_1, null);
	}

	@Override
	public void initViews(View view) {
		rootView = view;
		view.findViewById(R.id.iv_back).setOnClickListener(this);
		view.findViewById(R.id.tv_machnameandstate).setOnClickListener(this);
		view.findViewById(R.id.iv_addmach).setOnClickListener(this);
		view.findViewById(R.id.ll_menu1).setOnClickListener(this);
		view.findViewById(R.id.ll_menu2).setOnClickListener(this);
		view.findViewById(R.id.ll_menu3).setOnClickListener(this);
		vp_imgs = (ViewPager) view.findViewById(R.id.vp_imgs);
		// Built once per view; this fragment is its listener, so the dialog's choices arrive in
		// onCallback.
		selectAddDialog = new SelectAddWayDialog(context);
		selectAddDialog.setOnCallbackListener(this);
	}

	@Override
	public void initData() {
		// The banner loads only when the view is built, while the device list reloads on each
		// resume.
		getBanner();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Texts follow a language change; the list follows devices added or deleted elsewhere.
		LanguageUtils.setText(6, 3, R.id.tv_fun1, 1, rootView);
		LanguageUtils.setText(6, 2, R.id.tv_fun2, 1, rootView);
		LanguageUtils.setText(6, 1, R.id.tv_fun3, 1, rootView);
		// The stored device shows at once and is replaced when the reloaded list arrives.
		showMach();
		getMachList();
	}

	// 当前设备：名称 编号 在线状态
	private void showMach() {
		EquipmentB quip = MyApplication.quip;
		if (quip == null) {
			// No current device: the same text the toasts use when there is no device.
			LanguageUtils.setText(6, 4, R.id.tv_machnameandstate, 1, rootView);
		} else {
			// Text 6 when online, 5 when offline, with name and device number joined by a space.
			LanguageUtils.setText(6, quip.is_onlink ? 6 : 5, R.id.tv_machnameandstate, 1, rootView,
					quip.Name + " " + quip.DeviceNum);
		}
	}

	// 我的设备列表
	public void getMachList() {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		map.put("pageindex", "1");
		// Only page 1 with a page size of 100 is requested.
		map.put("pagesize", "100");
		MyHttpUtils.request(NetConstant.MYDEVICE_LIST, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyHttpUtils.log("我的设备列表：\n" + response);
				try {
					JSONObject json = new JSONObject(response);
					// Any code other than 200 gives an empty list, which clears the current device
					// below.
					machList = json.getInt("code") == 200 ? MyProtocol.parseEquipment(json.getJSONArray("data"))
							: new ArrayList<EquipmentB>();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure leaves machList and the current device as they were and
					// skips the redraw.
					return;
				}
				// The current device stays current (with its fresh state) while it is listed;
				// otherwise the first device takes its place, or none when the list is empty.
				EquipmentB current = machList.isEmpty() ? null : machList.get(0);
				// Every entry is checked, so with repeated ids the last match wins; stored device
				// B in list A, B, C gives the new B.
				for (EquipmentB e : machList) {
					if (MyApplication.quip != null && e.id.equals(MyApplication.quip.id)) {
						current = e;
					}
				}
				// An empty list sets quip to null, and showMach then shows the no-device text.
				MyApplication.quip = current;
				showMach();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	// 轮播图
	private void getBanner() {
		MyHttpUtils.request(NetConstant.BANNER_LIST, NetConstant.getMap("banner_list"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyHttpUtils.log(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						JSONArray data = json.getJSONArray("data");
						List<String> imgs = new ArrayList<String>();
						for (int i = 0; i < data.length(); i++) {
							// A missing img_url gives an empty string, so that entry is the bare
							// IMAGE_PATH.
							imgs.add(NetConstant.IMAGE_PATH + data.getJSONObject(i).optString("img_url"));
						}
						// A new adapter replaces any earlier one; with a code other than 200 the
						// pager keeps what it had.
						vp_imgs.setAdapter(new AdAdapter2(context, imgs));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			((MainActivity) context).openDrawerLayout();
			// The back icon assumes the host activity is MainActivity.
			break;
		case R.id.tv_machnameandstate:
			// Captured in a final local so the dialog picks from the list it was opened with, even
			// if a reload replaces machList meanwhile.
			final List<EquipmentB> list = machList;
			if (list == null || list.isEmpty()) {
				MyUtils.showToast(context, LanguageUtils.getMeText(6, 4));
				break;
			}
			new ChangeSelectMachineDialog(context, list).showDialog(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MyApplication.quip = list.get(position);
					showMach();
					// Every observer of changeMachUri is notified; none is excluded.
					context.getContentResolver().notifyChange(changeMachUri, null);
				}
			});
			break;
		case R.id.iv_addmach:
			selectAddDialog.show();
			break;
		case R.id.ll_menu1:
			// Checked before the role, so a missing device is reported first.
			if (MyApplication.quip == null) {
				MyUtils.showToast(context, LanguageUtils.getMeText(6, 4));
				break;
			}
			// 员工需有设备控制权限
			if ("2".equals(SpUtils.getData(context, "role", "")) && !"1".equals(SpUtils.getData(context, "DeviceControl", ""))) {
				// Role "2" with DeviceControl "0" or unset stops here; any other role passes
				// without the DeviceControl check.
				MyUtils.showToast(context, LanguageUtils.getMeText(6, 7));
				break;
			}
			startActivity(new Intent(context, EquipmentManaActivity.class));
			break;
		case R.id.ll_menu2:
			// Unlike the first entry, these open with no device or role check.
			startActivity(new Intent(context, EquipmentControlActivity.class));
			break;
		case R.id.ll_menu3:
			startActivity(new Intent(context, Customs_ServiceActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// The clicked view id arrives as the first extra argument; type is not read.
		switch ((int) obj[0]) {
		case R.id.tv_byscanner:
			// Asked for together; onDenied gets whichever one the result lists first as refused.
			String[] permisions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
			((BaseActivity) context).requestPermissions(permisions, new PermissionsResultAction() {

				@Override
				public void onGranted() {
					// MainActivity takes the scan result (23), adds the device and then reloads the
					// list.
					context.startActivityForResult(new Intent(context, MipcaActivityCapture.class), 29);
				}

				@Override
				public void onDenied(String permission) {
					// The same message shows whichever permission was refused.
					AtyUtils.showShort(context, "请先允许拍照权限", false);
				}
			});
			break;
		case R.id.tv_handle:
			// The manual path needs no permission.
			startActivity(new Intent(context, AddNewMachActivity.class));
			break;
		default:
			break;
		}
	}
}
