/*
 * Runs the control screen for the device held in MyApplication.quip, using three pages in a
 * ViewPager under three bottom tabs. The third character of DeviceNum picks the page set: "2"
 * selects fragments and "1" selects highTempFragments, and checkMachType attaches the matching
 * adapter. Tab clicks and swipes both set selectIndex and go through select, which highlights the
 * tab, moves the pager and reloads page 2 or 3. Choosing another device fetches the device list,
 * shows a picker and checks the device with GWL_CONTACT. On success it replaces MyApplication.quip
 * and restarts this activity, so the new instance builds pages for the new type. A content
 * observer on MainFragment.changeMachUri reloads all three pages of the active set when the device
 * changes elsewhere.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.ChangeSelectMachineDialog;
import cn.melvirio.kaociji.fragment.ControlFragment_1;
import cn.melvirio.kaociji.fragment.ControlFragment_2;
import cn.melvirio.kaociji.fragment.ControlFragment_3;
import cn.melvirio.kaociji.fragment.ControlFragment_HighTemp_1;
import cn.melvirio.kaociji.fragment.ControlFragment_HighTemp_2;
import cn.melvirio.kaociji.fragment.MainFragment;
import cn.melvirio.kaociji.fragment.TaociBaseFragmnet;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentManaActivity extends KaociActivity implements
		View.OnClickListener {
	private LinearLayout ll_1, ll_2, ll_3;
	private ViewPager vp_content;
	private TextView tv_machname;
	private LinearLayout ll_selectmach;
	/**
	 * The Handler is created while the activity is constructed, so onChange is delivered on that
	 * thread.
	 */
	private ContentObserver notifyobserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 切换了设备，子页面也要刷新数据
			if (MyApplication.quip.DeviceNum.substring(2, 3).equals("1")) {
				if (highTempFragments.size() == 3) {
					for (int i = 0; i < highTempFragments.size(); i++) {
						highTempFragments.get(i).initData();
					}
				}
			} else {
				if (fragments.size() == 3) {
					for (int i = 0; i < fragments.size(); i++) {
						fragments.get(i).initData();
					}
				}
			}
		}
	};

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_equipment);
	}

	/**
	 * Reports the pager's own current page, not selectIndex.
	 */
	public int getCurrentIndex() {
		return vp_content.getCurrentItem();
	}

	/**
	 * Tab index from 0 to 2, shared by onClick, the page listener and select.
	 */
	private int selectIndex = 0;
	// 普通机种使用的fragment
	private List<TaociBaseFragmnet> fragments = new ArrayList<TaociBaseFragmnet>();
	// 高温机种使用的fragment
	public List<TaociBaseFragmnet> highTempFragments = new ArrayList<TaociBaseFragmnet>();

	@Override
	public void initViews() {
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		// With a limit of 2, both neighbours of any page stay alive, so all three fragments exist
		// when select or the observer call initData on them directly.
		vp_content.setOffscreenPageLimit(2);// 三个页面都保留
		tv_machname = (TextView) findViewById(R.id.tv_machname);
		String newName = MyApplication.quip.Name + " " + MyApplication.quip.DeviceNum;
		tv_machname.setText(newName);
		ll_selectmach = (LinearLayout) findViewById(R.id.ll_selectmach);
		ll_selectmach.setOnClickListener(this);
		// notifyForDescendants is true, so changes to child URIs also fire; the observer is
		// unregistered in onDestroy.
		getContentResolver().registerContentObserver(MainFragment.changeMachUri, true, notifyobserver);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(notifyobserver);
		super.onDestroy();
	}

	@Override
	public void initData() {
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);

		// 普通机种页面
		fragments.add(new ControlFragment_1());
		fragments.add(new ControlFragment_2());
		fragments.add(new ControlFragment_3());
		// 高温机种页面
		highTempFragments.add(new ControlFragment_HighTemp_1());
		highTempFragments.add(new ControlFragment_HighTemp_2());
		highTempFragments.add(new ControlFragment_3());

		vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectIndex = position;
				select();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		LanguageUtils.setText(8, 3, R.id.tv_buttom1, 1, mActivity);
		LanguageUtils.setText(8, 2, R.id.tv_buttom2, 1, mActivity);
		LanguageUtils.setText(8, 1, R.id.tv_buttom3, 1, mActivity);

		// Must run after both lists are filled, because the adapters read them by position.
		checkMachType();
		String newName = MyApplication.quip.Name + " " + MyApplication.quip.DeviceNum;
		LanguageUtils.setText(7, 3, R.id.tv_machname, 1, mActivity, newName);
	}

	// 检查当前机种的机种类型，以加载相应页面
	private void checkMachType() {
		if (MyApplication.quip != null) {
			// If the character is neither "1" nor "2", no adapter is set and the pager stays
			// empty.
			String typeBit = MyApplication.quip.DeviceNum.substring(2, 3);
			MyHttpUtils.log("当前设备的设备号：：" + MyApplication.quip.DeviceNum);
			// On the first call from initData there is no adapter yet. After a switch from
			// isConnect one already exists, so the activity restarts instead of replacing the
			// adapter; for example, going from a "2" device to a "1" device reopens with the
			// high-temperature pages.
			if (hasPagerAdapter()) {
				startActivity(new Intent(mActivity,EquipmentManaActivity.class));
				finish();
			} else {// 判断机种类型，以加载对应页面
				if (typeBit.equals("2")) {
					vp_content.setAdapter(new InfoFragmentPage(
							getSupportFragmentManager()));
				} else if (typeBit.equals("1")) {
					vp_content.setAdapter(new HighInfoFragmentPage(
							getSupportFragmentManager()));
				}
			}
		}
	}

	// viewpager是否已设置过adapter
	private boolean hasPagerAdapter() {
		if (vp_content.getAdapter() != null) {
			return true;
		}
		return false;
	}

	class InfoFragmentPage extends FragmentPagerAdapter {

		public InfoFragmentPage(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at 3, so fragments must hold three pages before this adapter is set.
			return 3;
		}
	}

	class HighInfoFragmentPage extends FragmentPagerAdapter {

		public HighInfoFragmentPage(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return highTempFragments.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at 3, so highTempFragments must hold three pages before this adapter is set.
			return 3;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selectmach:
			getDevice();
			break;
		case R.id.ll_1:
			selectIndex = 0;
			select();
			break;
		case R.id.ll_2:
			selectIndex = 1;
			select();
			break;
		case R.id.ll_3:
			selectIndex = 2;
			select();
			break;

		default:
			break;
		}
	}

	/**
	 * Example: with selectIndex 1, ll_2 gets app_stylecolor, ll_1 and ll_3 get
	 * app_stylecolorlittle, the pager moves to page 1 and the second fragment reloads.
	 */
	private void select() {
		ll_1.setBackgroundResource(selectIndex == 0 ? R.color.app_stylecolor
				: R.color.app_stylecolorlittle);
		ll_2.setBackgroundResource(selectIndex == 1 ? R.color.app_stylecolor
				: R.color.app_stylecolorlittle);
		ll_3.setBackgroundResource(selectIndex == 2 ? R.color.app_stylecolor
				: R.color.app_stylecolorlittle);
		// When this changes the page, onPageSelected calls select again with the same index.
		// setCurrentItem on the page already shown does not fire it again, so the chain stops
		// after two passes, and the reload below runs twice.
		vp_content.setCurrentItem(selectIndex);
		// 刷新第二个页面的数据
		if (selectIndex == 1) {
			// The casts rely on list order: index 1 and index 2 of each list hold the classes
			// named here.
			String typeBit = MyApplication.quip.DeviceNum.substring(2, 3);
			if (typeBit.equals("2")) {
				((ControlFragment_2) fragments.get(1)).initData();
			} else if (typeBit.equals("1")) {
				((ControlFragment_HighTemp_2) highTempFragments.get(1)).initData();
			}
		}
		// 刷新第三个页面的数据
		if (selectIndex == 2) {
			String typeBit = MyApplication.quip.DeviceNum.substring(2, 3);
			if (typeBit.equals("2")) {
				((ControlFragment_3) fragments.get(2)).initData();
			} else if (typeBit.equals("1")) {
				((ControlFragment_3) highTempFragments.get(2)).initData();
			}
		}
	}

	/**
	 * Same request as the device list screen: page 1, up to 100 devices, shown in a picker dialog.
	 */
	private void getDevice() {
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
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
							if (json.getInt("code") == 200) {
								final List<EquipmentB> equipmentList = MyProtocol
										.parseEquipment(json
												.getJSONArray("data"));
								new ChangeSelectMachineDialog(mActivity,
										equipmentList)
										.showDialog(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												EquipmentB equipment = equipmentList
														.get(position);
												// Picking the device already in use does nothing.
												if (!MyApplication.quip.DeviceNum
														.equals(equipment.DeviceNum)) {
													// This is the only caller, and it passes true, so a
													// successful check always switches the device.
													isConnect(true, equipment);
												}
											}
										});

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
						MyUtils.showToast(
								mActivity,
								LanguageUtils.getLanguageId(mActivity).equals(
										"1") ? "请检查网络" : "Please check the network");
					}
				}, mActivity);
	}

	private void isConnect(final boolean isConn,
			final EquipmentB equipmentB) {
		// Unlike the other requests, this map is built from the device number, not the user id.
		Map<String, String> map = NetConstant.getMap(equipmentB.DeviceNum);
		map.put("devicenumber", equipmentB.DeviceNum);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.GWL_CONTACT, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log(response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							// optInt returns 0 when code is missing, so that case falls into the
							// failure toast.
							if (json.optInt("code") == 200) {
								if (isConn) {
									// The global device is replaced before checkMachType runs, so
									// the restarted activity reads the new device when it builds
									// its pages.
									MyApplication.quip = equipmentB;
									String newName = MyApplication.quip.Name + " " + MyApplication.quip.DeviceNum;
									LanguageUtils.setText(7, 3, R.id.tv_machname,
											1, mActivity, newName);
									checkMachType();
								}
							} else {
								// The toast is prefixed with the device name, and
								// MyApplication.quip stays as it was.
								MyUtils.showToast(mActivity,
										equipmentB.Name + json.getString("message"), Gravity.CENTER);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(mActivity,
								LanguageUtils.getLanguageId(mActivity).equals(
										"1") ? "服务器错误" : "Server Error");
					}
				}, mActivity);
	}
}
