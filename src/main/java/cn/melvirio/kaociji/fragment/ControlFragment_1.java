/*
 * Drives a furnace control panel: it polls the device's program number, readings and temperature
 * curve over HTTP through MyHttpUtils and shows them, and sends start, clean, stop, open and close
 * commands from a grid menu. initData makes the first three requests. When the temperature request
 * answers or fails, it posts message 10 to handler ten seconds later, and handler repeats all
 * three requests; this forms a polling loop that isRunning ends. The program-number reply picks
 * one of two furnace views and then requests the operation stage to place an animated marker on
 * it. The device-info reply restarts clockHandler, which counts djs down once a second and forces
 * an immediate refresh once it drops below zero.
 */
package cn.melvirio.kaociji.fragment;

import an.melvirio.appoaframework.utils.MyUtils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.ControlAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.KclCxhlist;
import cn.melvirio.kaociji.bean.KclDeviceinfo;
import cn.melvirio.kaociji.bean.KclOperationstage;
import cn.melvirio.kaociji.bean.Temp;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.JsonUtils;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.LineGraphicView;
import cn.melvirio.kaociji.weidgt.MelonView1;
import cn.melvirio.kaociji.weidgt.MelonView2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制面板
 */
public class ControlFragment_1 extends TaociBaseFragmnet implements View.OnClickListener {

	private View rootView;
	private TextView tv_programnum;// 程序号
	private TextView tv_temperature;// 温度
	private TextView tv_no_air;// 炉胆压力
	private TextView tv_count_down;
	private TextView tv_workstatustext;// 工作状态
	private MelonView1 mv_machcontrol1;
	private MelonView2 mv_machcontrol2;
	private ImageView iv_gif1, iv_gif2;
	private LineGraphicView lgv_tempreture;

	private GridView gv_menu;

	/**
	 * Created in initViews. clockHandler also posts to it, so initViews must run before a
	 * countdown can finish.
	 */
	private Handler handler;

	// 本地数据
	private KclCxhlist dataCxh;
	private KclDeviceinfo dataDeviceinfo;

	private int djs;// 倒计时，单位为秒

	private String langId;// 语言（"1" 为中文，其余为英文）

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		return View.inflate(context, R.layout.fragment_control_1, null);
	}

	@Override
	public void initViews(View view) {
		rootView = view;

		view.findViewById(R.id.ll_changeprogramformmat).setOnClickListener(this);
		view.findViewById(R.id.ll_changetemperature).setOnClickListener(this);
		view.findViewById(R.id.ll_noair_set).setOnClickListener(this);

		tv_programnum = (TextView) view.findViewById(R.id.tv_programnum);
		tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
		tv_no_air = (TextView) view.findViewById(R.id.tv_no_air);
		tv_workstatustext = (TextView) view.findViewById(R.id.tv_workstatustext);
		tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);

		mv_machcontrol1 = (MelonView1) view.findViewById(R.id.mv_machcontrol1);
		mv_machcontrol2 = (MelonView2) view.findViewById(R.id.mv_machcontrol2);
		iv_gif1 = (ImageView) view.findViewById(R.id.iv_gif1);
		iv_gif2 = (ImageView) view.findViewById(R.id.iv_gif2);
		Glide.with(this).load(R.drawable.hu_xi).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gif1);
		Glide.with(this).load(R.drawable.hu_xi).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gif2);

		lgv_tempreture = (LineGraphicView) view.findViewById(R.id.lgv_tempreture);

		gv_menu = (GridView) view.findViewById(R.id.gv_menu);
		gv_menu.setFocusable(false);
		// The menu positions map to commands by index: 0 start, 1 clean, 2 stop, 3 open, 4 close.
		// Any other position sends nothing.
		gv_menu.setAdapter(new ControlAdapter(context, null));

		gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
					case 0://启动
						changeStt(NetConstant.KCL_STARTUP);
						break;
					case 1://清洁
						changeStt(NetConstant.KCL_STARTCLEAN);
						break;
					case 2://停止
						changeStt(NetConstant.KCL_STOP);
						break;
					case 3://开门
						changeStt(NetConstant.KCL_OPEN);
						break;
					case 4://关门
						changeStt(NetConstant.KCL_CLOSE);
						break;
				}
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Drops any other pending refresh first, so a countdown-triggered refresh and the
				// ten-second poll collapse into a single round of requests.
				handler.removeMessages(10);
				// Cleared in onDestroy, so the loop stops here and no new requests or reschedules
				// happen after the fragment is gone.
				if (!isRunning) {
					return;
				}
				getKclCxhlist();
				getKclDeviceinfo();
				getTempretrue();
			}
		};

		LanguageUtils.setText(8, 15, R.id.tv_top1, 1, view);
		LanguageUtils.setText(8, 14, R.id.tv_top2, 1, view);
		LanguageUtils.setText(8, 13, R.id.tv_top3, 1, view);
		LanguageUtils.setText(8, 11, R.id.tv_top4, 1, view);
		LanguageUtils.setText(8, 10, R.id.tv_top5, 1, view);
		LanguageUtils.setText(51, 11, R.id.tv_temptext1, 1, view);
		LanguageUtils.setText(51, 10, R.id.tv_temptext2, 1, view);

		// Read once here. Every later language choice in the status and error texts compares it
		// with "1".
		langId = LanguageUtils.getLanguageId(context);

	}

	/**
	 * Sends one command endpoint with the device id, user id and device number. The progress
	 * dialog is dismissed in both the success and the error callbacks, so it never stays open
	 * after a reply or a failure.
	 */
	protected void changeStt(String url) {
		Map<String, String> params = NetConstant.getMap(MyApplication.quip.id);
		params.put("deviceid", MyApplication.quip.id); // 设备id
		params.put("userid", MyApplication.mID); // 用户id
		params.put("devicenumber", MyApplication.quip.DeviceNum); // 设备编号

		ShowDialog("");
		MyHttpUtils.request(url, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject json = new JSONObject(response);
							MyUtils.showToast(context, json.getString("message"));
							json.getInt("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				try {
					// networkResponse is null when Volley got no HTTP response, for example on a
					// timeout. The catch then asks the user to check the network.
					MyUtils.showToast(context, new String(error.networkResponse.data));
				} catch (Exception e) {
					// Reached when the error has no response body to show, which gives the user a
					// language-dependent hint instead.
					MyUtils.showToast(context, langId.equals("1") ? "请检查网络" : "Please check the network");
				}
			}
		}, context);
	}

	@Override
	public void initData() {
		// Each fetch below reads MyApplication.quip without a check, so the first round runs only
		// after this test passes, and the polling loop starts only from it.
		if (MyApplication.quip != null) {
			getKclCxhlist();
			getKclDeviceinfo();
			getTempretrue();
		}
	}

	private void getKclCxhlist() {
		// Cleared before the request, so an error or an empty list leaves null here rather than
		// the previous device's value.
		dataCxh = null;

		Map<String, String> params = NetConstant.getMap(MyApplication.quip.DeviceNum);
		params.put("devicenumber", MyApplication.quip.DeviceNum);

		MyHttpUtils.request(NetConstant.kcl_cxhlist, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyHttpUtils.log("烤瓷机程序号数据：：：："
								+ response);
						if (JsonUtils.filterJson(response)) {
							List<KclCxhlist> datas = JsonUtils.parseJson(
									response, KclCxhlist.class);
							if (datas.size() > 0) {
								dataCxh = datas.get(0);

								setCxh(dataCxh.Cxh);
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	/**
	 * The program number decides the layout. For example, "41" shows the first view and requests
	 * stage type 1, while "42" or above shows the second view with type 2. An empty string counts
	 * as 0, and a non-numeric string makes parseInt throw.
	 */
	private void setCxh(String CxhStr) {
		tv_programnum.setText(CxhStr);

		int Cxh = 0;
		if (TextUtils.isEmpty(CxhStr)) {
			Cxh = 0;
		} else {
			Cxh = Integer.parseInt(CxhStr);
		}

		// 程序号小于42显示第一种炉腔视图，否则显示第二种
		if (Cxh < 42) {
			mv_machcontrol1.setVisibility(View.VISIBLE);
			mv_machcontrol2.setVisibility(View.GONE);
			getKclOperationstage(1);
		} else {
			mv_machcontrol1.setVisibility(View.GONE);
			mv_machcontrol2.setVisibility(View.VISIBLE);
			getKclOperationstage(2);
		}
	}

	/**
	 * 获取运行阶段，并在对应炉腔视图上标出当前位置
	 *
	 * @param type 炉腔视图 1 或 2
	 */
	private void getKclOperationstage(final int type) {
		// The marker of the view not in use is hidden before the request, so only one marker can
		// remain visible.
		if (type == 1) {
			iv_gif2.setVisibility(View.GONE);
		} else if (type == 2) {
			iv_gif1.setVisibility(View.GONE);
		}

		Map<String, String> params = NetConstant.getMap(MyApplication.quip.DeviceNum);
		params.put("devicenumber", MyApplication.quip.DeviceNum);

		MyHttpUtils.request(NetConstant.kcl_operationstage, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyHttpUtils.log("烤瓷炉_控制面板_运行阶段数据：：：："
								+ response);
						if (JsonUtils.filterJson(response)) {
							List<KclOperationstage> datas = JsonUtils.parseJson(
									response, KclOperationstage.class);
							if (datas.size() > 0) {
								KclOperationstage dataBean = datas.get(0);
								// Sjjd is used as an index into the chosen view's pointX and
								// pointY, so the server value must fall within those arrays.
								int Sjjd = 0;// 实际阶段
								if (TextUtils.isEmpty(dataBean.Sjjd)) {
									Sjjd = 0;
								} else {
									Sjjd = Integer.parseInt(dataBean.Sjjd);
								}

								if (type == 1) {
									// In the first view, stages 5 and 6 get no marker. Any other
									// stage moves the marker to that stage's point, shifted 14dp
									// left and 4dp up.
									if (Sjjd == 5 || Sjjd == 6) {
										iv_gif1.setVisibility(View.GONE);
									} else {
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_gif1.getLayoutParams();
										params.setMargins(mv_machcontrol1.pointX[Sjjd] - MyUtils.dip2px(context, 14), mv_machcontrol1.pointY[Sjjd] - MyUtils.dip2px(context, 4), 0, 0);
										iv_gif1.setLayoutParams(params);
										iv_gif1.setVisibility(View.VISIBLE);
									}
								} else if (type == 2) {
									// In the second view, only stage 1 hides the marker.
									if (Sjjd == 1) {
										iv_gif2.setVisibility(View.GONE);
									} else {
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_gif2.getLayoutParams();
										params.setMargins(mv_machcontrol2.pointX[Sjjd] - MyUtils.dip2px(context, 14), mv_machcontrol2.pointY[Sjjd] - MyUtils.dip2px(context, 4), 0, 0);
										iv_gif2.setLayoutParams(params);
										iv_gif2.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	private void getKclDeviceinfo() {

		dataDeviceinfo = null;

		Map<String, String> params = NetConstant.getMap(MyApplication.quip.DeviceNum);
		params.put("devicenumber", MyApplication.quip.DeviceNum);

		MyHttpUtils.request(NetConstant.kcl_deviceinfo, params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyHttpUtils.log("烤瓷机程序号数据：：：："
								+ response);
						if (JsonUtils.filterJson(response)) {
							List<KclDeviceinfo> datas = JsonUtils.parseJson(
									response, KclDeviceinfo.class);
							if (datas.size() > 0) {
								dataDeviceinfo = datas.get(0);

								tv_temperature.setText(dataDeviceinfo.dqwd
										+ "℃");

								// A pressure of "0" is shown as is, and any other value is shown
								// with a minus sign, e.g. "35" becomes "-35KPa".
								if (TextUtils.equals(dataDeviceinfo.Sszk, "0")) {
									tv_no_air.setText(dataDeviceinfo.Sszk + "KPa");
								} else {
									tv_no_air.setText("-" + dataDeviceinfo.Sszk + "KPa");
								}

								// 运行状态（0，停止；1，烧结中；2，清洁中；3，保温中；4，校温中）
								String Sbyxz = dataDeviceinfo.Sbyxzt;
								if (TextUtils.equals(Sbyxz, "0")) {
									tv_workstatustext.setText(langId.equals("1") ? "停止" : "Stoped");
									// A stopped device overwrites the pressure text just set above
									// with 0KPa. A status outside 0–4 leaves the previous status
									// text unchanged.
									tv_no_air.setText("0KPa");
								} else if (TextUtils.equals(Sbyxz, "1")) {
									tv_workstatustext.setText(langId.equals("1") ? "烧结中" : "Sintering");
								} else if (TextUtils.equals(Sbyxz, "2")) {
									tv_workstatustext.setText(langId.equals("1") ? "清洁中" : "Cleaning");
								} else if (TextUtils.equals(Sbyxz, "3")) {
									tv_workstatustext.setText(langId.equals("1") ? "保温中" : "KeepWarm");
								} else if (TextUtils.equals(Sbyxz, "4")) {
									tv_workstatustext.setText(langId.equals("1") ? "校温中" : "ProofreadTemp");
								}

								djs = TextUtils.isEmpty(dataDeviceinfo.djs) ? 0 : Integer.parseInt(dataDeviceinfo.djs);
								// Any pending tick is removed before a new one starts, so only one
								// countdown chain runs. Without this, every ten-second refresh
								// would add another chain and the clock would drop several seconds
								// per second.
								if (clockHandler.hasMessages(-1)) {
									clockHandler.removeMessages(-1);
								}
								// A 0 (idle furnace) is shown without ticking, so it does not refetch in a loop.
								if (djs > 0) {
									clockHandler.sendEmptyMessage(-1);
								} else {
									tv_count_down.setText("00:00:00");
								}
							}
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	private Handler clockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Formats djs as hh:mm:ss with two-digit padding below ten. For example, 3725 gives 1
			// hour, 2 minutes and 5 seconds, shown as "01:02:05".
			int hours = djs / 3600;
			int mins = djs % 3600 / 60;
			int secs = djs % 60;
			StringBuffer sb = new StringBuffer();
			sb.append(hours < 10 ? "0" + hours : hours).append(":");
			sb.append(mins < 10 ? "0" + mins : mins).append(":");
			sb.append(secs < 10 ? "0" + secs : secs);
			tv_count_down.setText(sb.toString());
			djs--;
			// The value is shown before it is decremented. For example, djs = 2 shows 00:00:02,
			// then 00:00:01, then 00:00:00, and only when djs reaches −1 does the refresh below
			// fire.
			if (djs >= 0) {
				clockHandler.sendEmptyMessageDelayed(-1, 1000);
			} else {
				// 倒计时结束后立即刷新数据
				if (handler.hasMessages(10)) {
					handler.removeMessages(10);
				}
				// Asks for fresh data right away instead of waiting for the next ten-second poll.
				// handler drops its own pending message 10 when it runs.
				handler.sendEmptyMessage(10);
			}
		}
	};

	/**
	 * Holds three lists filled in step by one index per data point: time labels, set temperatures
	 * and actual temperatures. giveMeMax reads them by the same index.
	 */
	private Temp tempture = new Temp();
	private boolean isRunning = true;

	private void getTempretrue() {
		Map<String, String> params = NetConstant.getMap(MyApplication.quip.DeviceNum);
		params.put("devicenumber", MyApplication.quip.DeviceNum);

		MyHttpUtils.request(NetConstant.kcl_temperature_variation, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == 200) {
								// The lists are emptied only on code 200. On any other code, the
								// chart is redrawn from the data already held.
								tempture.cliear();
								JSONArray jsonArray = json.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									tempture.time.add(jsonObject
											.optString("Jsz"));
									tempture.setting.add(jsonObject
											.optDouble("Sdwd"));
									tempture.actul
											.add(jsonObject.optDouble("Sjwd"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whether or not parsing succeeded, so the chart is always redrawn
						// from whatever tempture holds at this point.
						refreshData();
						// Scheduling the next poll only after this reply keeps a single request
						// chain alive, ten seconds after each answer.
						handler.sendEmptyMessageDelayed(10, 10 * 1000);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request still schedules the next poll, so the loop survives
						// network errors.
						handler.sendEmptyMessageDelayed(10, 10 * 1000);
					}
				}, context);
	}

	protected void refreshData() {
		// The axis top comes from the data, and the tick step is a tenth of it. For example, a top
		// of 240 gives a step of 24.
		int top = giveMeMax();
		int interval = getSpace(top);
		lgv_tempreture.setData(tempture.actul, tempture.setting, tempture.time,
				top, interval);
	}

	private int getSpace(int max) {
		// max always comes from giveMeMax, which returns at least 10, so the step is at least 1
		// and the modulo never divides by zero.
		int space = max / 10;
		if (max % space == 0) {

		}
		return space;
	}

	private int giveMeMax() {
		// Starts from 0 and keeps the larger of the actual and set values at each index. optDouble
		// gives NaN for a missing or non-numeric field, and NaN never compares greater, so such
		// points are ignored.
		int max = 0;
		for (int i = 0; i < tempture.setting.size(); i++) {
			double actul = tempture.actul.get(i);
			double setting = tempture.setting.get(i);
			if (actul > max) {
				max = (int) actul;
			}
			if (setting > max) {
				max = (int) setting;
			}
		}
		// Rounds up to the next multiple of ten, strictly above the peak. For example, 237 gives
		// 240, 240 gives 250, and empty lists give 10.
		max = (max / 10 + 1) * 10;
		return max;
	}

	@SuppressWarnings("unused")
	private int giveMeMin() {
		// Mirrors giveMeMax for the floor. For example, a lowest value of 37 gives (3 − 1) × 10 =
		// 20, and a value of 5 gives −10, which is clamped to 0.
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < tempture.setting.size(); i++) {
			double actul = tempture.actul.get(i);
			double setting = tempture.setting.get(i);
			if (actul < min) {
				min = (int) actul;
			}
			if (setting < min) {
				min = (int) setting;
			}
		}
		min = (min / 10 - 1) * 10;
		if (min < 0) {
			min = 0;
		}
		return min;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onDestroy() {
		// Stops the polling loop and removes any pending tick, so no further countdown ticks reach
		// the view after destruction.
		isRunning = false;
		if (clockHandler.hasMessages(-1)) {
			clockHandler.removeMessages(-1);
		}
		super.onDestroy();
	}
}
