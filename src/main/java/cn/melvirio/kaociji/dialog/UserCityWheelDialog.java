/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, a city and an
 * area, and reports the picked ids and names to a listener on confirm. The whole area tree is
 * fetched once and cached in commonCityList. The city and area levels are then cut from that cache
 * by the current wheel positions. initAdapter fills one wheel, selects its first entry and asks
 * getCityList for the next level, so filling the first wheel cascades through all three, and
 * onChanged restarts the cascade below any wheel the user turns.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.CommonCityList;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.date.ArrayWheelAdapter;
import cn.melvirio.kaociji.weidgt.date.OnWheelChangedListener;
import cn.melvirio.kaociji.weidgt.date.WheelView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCityWheelDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;

	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	/**
	 * Whole province-city-area tree from the last parsed response; while it is null, getCityList
	 * starts a fetch instead of slicing.
	 */
	private CommonCityList commonCityList;

	//省市县ID
	private int id1, id2, id3;
	//省市县名字
	private String name1, name2, name3;

	/**
	 * Selected index of each wheel; getCityList uses position1 and position2 to pick the city and
	 * area lists out of commonCityList.
	 */
	private int position1, position2, position3;

	/**
	 * Maps wheel level 1, 2 or 3 to the beans that wheel shows, in label order, so a wheel
	 * position is also an index into that level's list.
	 */
	private Map<Integer, List> map;

	public UserCityWheelDialog(Context context) {
		super(context);
	}

	private OnGetCommonCityListener listener;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_city_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		tv_dialog_cancel.setText(LanguageUtils.getLanguageId(context).equals("1") ?
				"取消" : "Cancel");
		tv_dialog_confirm.setText(LanguageUtils.getLanguageId(context).equals("1") ?
				"确定" : "Confirm");

		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		map = new HashMap<Integer, List>();
		// map must already exist here, because initAdapter writes into it at once; with no cached
		// tree this clears the first wheel and requests the whole list.
		getCityList(1, "0");
		return initMatchDialog(view, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm has no break, so after reporting the current selection it falls through to the
		// cancel case and the dialog is dismissed either way.
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				listener.onGetCommonCity(id1, id2, id3, name1, name2, name3);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	/**
	 * Records the new position of the wheel that moved and finds its bean in map. The province and
	 * city wheels store that bean's id and name and rebuild the wheels below through getCityList.
	 * The area wheel only stores its id and name.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			if (map.get(1) != null && map.get(1).get(position1) != null) {
				Object bean = map.get(1).get(position1);
				if (bean instanceof CommonCityList.DataBean) {
					CommonCityList.DataBean provinceBean = (CommonCityList.DataBean) bean;
					this.id1 = provinceBean.Id;
					this.name1 = provinceBean.AreaName;
					getCityList(2, provinceBean.Id + "");
				} else if (bean instanceof CommonCityList.CityBean) {
					CommonCityList.CityBean cityBean = (CommonCityList.CityBean) bean;
				} else if (bean instanceof CommonCityList.CityBean.AreaBean) {
					CommonCityList.CityBean.AreaBean areaBean = (CommonCityList.CityBean.AreaBean) bean;
				}
			}
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			if (map.get(2) != null && map.get(2).get(position2) != null) {
				Object bean = map.get(2).get(position2);
				if (bean instanceof CommonCityList.DataBean) {
					CommonCityList.DataBean provinceBean = (CommonCityList.DataBean) bean;
				} else if (bean instanceof CommonCityList.CityBean) {
					CommonCityList.CityBean cityBean = (CommonCityList.CityBean) bean;
					this.id2 = cityBean.Id;
					this.name2 = cityBean.AreaName;
					getCityList(3, cityBean.Id + "");
				} else if (bean instanceof CommonCityList.CityBean.AreaBean) {
					CommonCityList.CityBean.AreaBean areaBean = (CommonCityList.CityBean.AreaBean) bean;
				}
			}
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			if (map.get(3) != null && map.get(3).get(position3) != null) {
				Object bean = map.get(3).get(position3);
				if (bean instanceof CommonCityList.DataBean) {
					CommonCityList.DataBean provinceBean = (CommonCityList.DataBean) bean;
				} else if (bean instanceof CommonCityList.CityBean) {
					CommonCityList.CityBean cityBean = (CommonCityList.CityBean) bean;
				} else if (bean instanceof CommonCityList.CityBean.AreaBean) {
					CommonCityList.CityBean.AreaBean areaBean = (CommonCityList.CityBean.AreaBean) bean;
					this.id3 = areaBean.Id;
					this.name3 = areaBean.AreaName;
				}
			}
			break;
		}
	}

	/**
	 * With no cached tree, it clears that level's wheel and, if the network is up, requests the
	 * whole area list; the response fills level 1, which cascades. With a cached tree, level 2
	 * comes from the province at position1 and level 3 from the city at position2.
	 */
	private synchronized void getCityList(final int index, String parent_id) {
		if (commonCityList == null) {
			initAdapter(index, null);
			if (MyHttpUtils.isNetworkConnect(context)) {
				Map<String, String> params = NetConstant.getMap("area");
				params.put("token", MD5.GetMD5Code("area"));
				MyHttpUtils.request(NetConstant.AREA_LIST,
						params, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								MyHttpUtils.log(response);
								commonCityList = JSON.parseObject(response,
										CommonCityList.class);
								// Only code 200 with a non-empty data list fills the first wheel;
								// the parsed object is kept either way, so later calls slice it
								// rather than fetch again.
								if (commonCityList.code == 200) {
									if (commonCityList.data != null
											&& commonCityList.data.size() > 0) {
										initAdapter(index,
												commonCityList.data);
									}
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								try {
									MyHttpUtils.log(new String(
											error.networkResponse.data));
								} catch (Exception e) {
								}
							}
						});
			}
		} else {
			if (index == 2) {
				initAdapter(index, commonCityList.data.get(position1).city);
			} else if (index == 3) {
				// A missing city list or a position2 past its end throws here, and the catch shows
				// an empty third wheel instead.
				try {
					initAdapter(index, commonCityList.data.get(position1).city
							.get(position2).area);
				} catch (Exception e) {
					initAdapter(index, null);
				}
			}
		}
	}

	/**
	 * First installs an empty adapter and resets that level's position, id and name to 0 and "",
	 * so a null or empty list leaves the level blank. Otherwise it labels each bean by its
	 * AreaName, selects item 0, copies that bean's id and name, and for levels 1 and 2 calls
	 * getCityList for the next level.
	 */
	private void initAdapter(int index, List data) {
		map.put(index, data);
		String[] des = {};
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, des);
		switch (index) {
		case 1:
			mWheelView1.setAdapter(adapter);
			position1 = 0;
			this.id1 = 0;
			this.name1 = "";
			break;
		case 2:
			mWheelView2.setAdapter(adapter);
			position2 = 0;
			this.id2 = 0;
			this.name2 = "";
			break;
		case 3:
			mWheelView3.setAdapter(adapter);
			position3 = 0;
			this.id3 = 0;
			this.name3 = "";
			break;
		}
		if (data != null && data.size() > 0) {
			List<String> text = new ArrayList<String>();
			for (int i = 0; i < data.size(); i++) {
				Object bean = data.get(i);
				if (bean instanceof CommonCityList.DataBean) {
					CommonCityList.DataBean provinceBean = (CommonCityList.DataBean) bean;
					text.add(provinceBean.AreaName);
				} else if (bean instanceof CommonCityList.CityBean) {
					CommonCityList.CityBean cityBean = (CommonCityList.CityBean) bean;
					text.add(cityBean.AreaName);
				} else if (bean instanceof CommonCityList.CityBean.AreaBean) {
					CommonCityList.CityBean.AreaBean areaBean = (CommonCityList.CityBean.AreaBean) bean;
					text.add(areaBean.AreaName);
				}
			}
			des = new String[text.size()];
			text.toArray(des);
			adapter = new ArrayWheelAdapter<String>(context,
					des);
			switch (index) {
			case 1:
				mWheelView1.setAdapter(adapter);
				position1 = 0;
				// Example: with three provinces the wheel shows three names, id1 and name1 take
				// the first one's values, and getCityList(2, ...) slices that province's cities
				// from the cached tree.
				Object bean = data.get(0);
				if (bean instanceof CommonCityList.DataBean) {
					CommonCityList.DataBean provinceBean = (CommonCityList.DataBean) bean;
					this.id1 = provinceBean.Id;
					this.name1 = provinceBean.AreaName;
					mWheelView1.setCurrentItem(0);
					getCityList(2, provinceBean.Id + "");
				}
				break;
			case 2:
				mWheelView2.setAdapter(adapter);
				Object bean2 = data.get(0);
				if (bean2 instanceof CommonCityList.CityBean) {
					CommonCityList.CityBean cityBean = (CommonCityList.CityBean) bean2;
					position2 = 0;
					this.id2 = cityBean.Id;
					this.name2 = cityBean.AreaName;
					mWheelView2.setCurrentItem(0);
					getCityList(3, cityBean.Id + "");
				}
				break;
			case 3:
				mWheelView3.setAdapter(adapter);
				Object bean3 = data.get(0);
				if (bean3 instanceof CommonCityList.CityBean.AreaBean) {
					CommonCityList.CityBean.AreaBean areaBean = (CommonCityList.CityBean.AreaBean) bean3;
					position3 = 0;
					this.id3 = areaBean.Id;
					this.name3 = areaBean.AreaName;
					mWheelView3.setCurrentItem(0);
				}
				break;
			}
		}
	}

	/**
	 * Only one listener is kept; a later call replaces it, and with none set, confirm just
	 * dismisses.
	 */
	public void setOnGetCommonCityListener(OnGetCommonCityListener listener) {
		this.listener = listener;
	}

	/**
	 * A level left blank arrives as id 0 and an empty name.
	 */
	public interface OnGetCommonCityListener {
		public void onGetCommonCity(int provinceID, int cityID, int areaID,
				String provinceName, String cityName, String areaName);
	}
}
