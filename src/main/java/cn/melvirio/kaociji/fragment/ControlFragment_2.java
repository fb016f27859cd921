/*
 * Shows one device's live status and refreshes it by polling a server every ten seconds. initViews
 * caches the root view and five optional rows, fills the static labels through LanguageUtils and
 * builds a Handler. initData posts the device number through MyHttpUtils with Volley callbacks,
 * and both the success and the error callback queue message 10 on that handler, whose handling
 * calls initData again. A successful reply goes to updateUI, which writes the state, program
 * values and formatted times into TextViews. It also goes to setWrongInfo, which turns fault
 * entries into coloured text using the Bjlx, Bjxx and Bjys tables. initViews must run before the
 * other methods, since they read rootView and handler.
 */
package cn.melvirio.kaociji.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SpannableStringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlFragment_2 extends TaociBaseFragmnet {

	/**
	 * Root of the inflated layout, set in initViews; updateUI, setWrongInfo and setViewData look
	 * up every TextView under it.
	 */
	private View rootView;
	/**
	 * Read once in initViews; "1" picks the Chinese state texts in updateUI, and any other value
	 * picks the English ones.
	 */
	private String langId;
	/**
	 * Drives the poll loop: each message with what 10 calls initData, and each reply queues the
	 * next such message.
	 */
	private Handler handler;
	/**
	 * Five rows that are shown only while the program number Cxh is above 41 and hidden otherwise.
	 */
	private View ll_19, ll_21, ll_20, ll_27, ll_28;

	// 报警类型
	private String[] Bjlx = new String[] { "", "烧结温度报警", "环境温度报警", "功率异常报警",
			"电机异常报警", "晶振故障报警", "网络异常", "电压异常报警", "棒断异常报警", "显屏通信报警",
			"主板坏报警", "变压器坏报警", "触发板报警", "可控硅报警", "电热丝断报警", "真空抽报警", "真空放报警" };
	// 报警信息
	private String[] Bjxx = new String[] { "正常", "超过低设定", "超过高设定", "超过最高温",
			"热电偶断", "温度较高", "温度过高", "功耗较小", "功耗太小", "上限位异常", "下限位异常",
			"异常", "网络异常", "路由器异常", "电压过高", "电压较高", "电压较低", "电压过低",
			"电流段异常", "电压段异常", "断棒" };
	/**
	 * Hex colours indexed by an alarm's Bjzt value, so Bjzt must be 0, 1 or 2; Color.parseColor in
	 * setWrongInfo reads them.
	 */
	private String[] Bjys = new String[] { "#00FF00", "#FFFF00", "#FF0000" };

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// Inflates with a null parent, so the layout is built without the container's layout
		// parameters.
		return View.inflate(context, R.layout.fragment_control_2, null);
	}

	@Override
	public void initViews(View view) {
		rootView = view;

		// Looked up once here because updateUI toggles them on every reply.
		ll_19 = view.findViewById(R.id.ll_19);
		ll_20 = view.findViewById(R.id.ll_20);
		ll_21 = view.findViewById(R.id.ll_21);
		ll_27 = view.findViewById(R.id.ll_27);
		ll_28 = view.findViewById(R.id.ll_28);

		langId = LanguageUtils.getLanguageId(context);
		// Fills the static labels; the arguments go to LanguageUtils as they stand, with the
		// second one counting down from 40 to 8 down the list.
		LanguageUtils.setText(10, 40, R.id.tv_f2top1, 1, rootView);
		LanguageUtils.setText(10, 39, R.id.tv_f2top2, 1, rootView);
		LanguageUtils.setText(10, 38, R.id.tv_f2top3, 1, rootView);
		LanguageUtils.setText(10, 37, R.id.tv_f2top4, 1, rootView);
		LanguageUtils.setText(10, 36, R.id.tv_f2top5, 1, rootView);
		LanguageUtils.setText(10, 35, R.id.tv_1, 1, rootView);
		LanguageUtils.setText(10, 34, R.id.tv_2, 1, rootView);
		LanguageUtils.setText(10, 33, R.id.tv_3, 1, rootView);
		LanguageUtils.setText(10, 32, R.id.tv_4, 1, rootView);
		LanguageUtils.setText(10, 31, R.id.tv_5, 1, rootView);
		LanguageUtils.setText(10, 30, R.id.tv_6, 1, rootView);
		LanguageUtils.setText(10, 29, R.id.tv_7, 1, rootView);
		LanguageUtils.setText(10, 28, R.id.tv_8, 1, rootView);
		LanguageUtils.setText(10, 27, R.id.tv_9, 1, rootView);
		LanguageUtils.setText(10, 26, R.id.tv_10, 1, rootView);
		LanguageUtils.setText(10, 25, R.id.tv_11, 1, rootView);
		LanguageUtils.setText(10, 24, R.id.tv_12, 1, rootView);
		LanguageUtils.setText(10, 23, R.id.tv_13, 1, rootView);
		LanguageUtils.setText(10, 22, R.id.tv_14, 1, rootView);
		LanguageUtils.setText(10, 21, R.id.tv_15, 1, rootView);
		LanguageUtils.setText(10, 20, R.id.tv_16, 1, rootView);
		LanguageUtils.setText(10, 19, R.id.tv_17, 1, rootView);
		LanguageUtils.setText(10, 18, R.id.tv_18, 1, rootView);
		LanguageUtils.setText(10, 17, R.id.tv_19, 1, rootView);
		LanguageUtils.setText(10, 16, R.id.tv_20, 1, rootView);
		LanguageUtils.setText(10, 15, R.id.tv_21, 1, rootView);
		LanguageUtils.setText(10, 14, R.id.tv_22, 1, rootView);
		LanguageUtils.setText(10, 13, R.id.tv_23, 1, rootView);
		LanguageUtils.setText(10, 12, R.id.tv_24, 1, rootView);
		LanguageUtils.setText(10, 11, R.id.tv_25, 1, rootView);
		LanguageUtils.setText(10, 10, R.id.tv_26, 1, rootView);
		LanguageUtils.setText(10, 9, R.id.tv_27, 1, rootView);
		LanguageUtils.setText(10, 8, R.id.tv_28, 1, rootView);

		// new Handler() with no looper binds to the looper of the calling thread, so
		// handleMessage, and through it initData, run on that thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Clears any other pending poll, so that replies arriving close together collapse
				// into one chain of requests; the message being handled is already out of the
				// queue.
				handler.removeMessages(10);
				// Once the screen is gone the fragment has no activity, and the polling ends here.
				if (getActivity() == null)
					return;

				// Starts the next request; the reply, not this call, queues the following message.
				initData();
			}
		};
	}

	@Override
	public void onDestroy() {
		// Drops the queued poll with the screen; a reply still on its way queues one more, which
		// then ends at the check above.
		handler.removeMessages(10);
		super.onDestroy();
	}

	@Override
	public void initData() {
		// Base parameters come from NetConstant for the kcl_devicedata action, and the device
		// number from the shared MyApplication.quip selects the device.
		Map<String, String> params = NetConstant.getMap("kcl_devicedata");
		params.put("devicenumber", MyApplication.quip.DeviceNum);
		MyHttpUtils.log("信息面板：：" + params.toString());
		MyHttpUtils.request(NetConstant.kcl_devicedata, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyHttpUtils.log(response);

				try {
					JSONObject json = new JSONObject(response);
					// Any code other than 200 leaves the screen as it was; only the first element
					// of the data array is used.
					if (json.getInt("code") == 200) {
						JSONObject dataObj = json.getJSONArray("data").getJSONObject(0);

						updateUI(dataObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Sits after the try block so that a malformed or rejected reply still schedules
				// the next poll, 10 * 1000 ms, which is ten seconds, later.
				handler.sendEmptyMessageDelayed(10, 10 * 1000);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure reschedules as well, so polling only stops with the screen.
				handler.sendEmptyMessageDelayed(10, 10 * 1000);
			}
		}, context);

	}

	protected void updateUI(JSONObject dataObj) {
		// A reply can arrive after the fragment has left its activity, and the views are then left
		// alone.
		if (getActivity() == null)
			return;

		setViewData(R.id.tv_machname, MyApplication.quip.Name);
		// Reads the language id again here instead of using the cached langId.
		setViewData(R.id.tv_machtype, LanguageUtils.getLanguageId(context).equals("1") ? "烤瓷炉" : "Porcelain furnace");
		setViewData(R.id.tv_machnum, MyApplication.quip.DeviceNum);

		// yxzt values "0" to "4" map to a state text; any other value, or a missing key (optString
		// gives ""), leaves the previous text in place.
		String Sbyxz = dataObj.optString("yxzt");
		if (TextUtils.equals(Sbyxz, "0")) {
			setViewData(R.id.tv_machstate, langId.equals("1") ? "停止" : "Stoped");
		} else if (TextUtils.equals(Sbyxz, "1")) {
			setViewData(R.id.tv_machstate, langId.equals("1") ? "烧结中" : "Sintering");
		} else if (TextUtils.equals(Sbyxz, "2")) {
			setViewData(R.id.tv_machstate, langId.equals("1") ? "清洁中" : "Cleaning");
		} else if (TextUtils.equals(Sbyxz, "3")) {
			setViewData(R.id.tv_machstate, langId.equals("1") ? "保温中" : "KeepWarm");
		} else if (TextUtils.equals(Sbyxz, "4")) {
			setViewData(R.id.tv_machstate, langId.equals("1") ? "校温中" : "ProofreadTemp");
		}
		setViewData(R.id.tv_programnum, dataObj.optString("Cxh"));
		try {
			// setWrongInfo runs inside this try: if the Bjxxbh array is missing, getJSONArray
			// throws and the row visibility step below is skipped too.
			setWrongInfo(dataObj.getJSONArray("Bjxxbh"));
			String Cxh = dataObj.optString("Cxh");
			// Example: Cxh "42" shows the five rows, while "41" or less hides them; a non-numeric
			// Cxh throws NumberFormatException, which is caught below and leaves the rows as they
			// were.
			if (Integer.parseInt(Cxh) > 41) {
				ll_19.setVisibility(View.VISIBLE);
				ll_20.setVisibility(View.VISIBLE);
				ll_21.setVisibility(View.VISIBLE);
				ll_27.setVisibility(View.VISIBLE);
				ll_28.setVisibility(View.VISIBLE);
			} else {
				ll_19.setVisibility(View.GONE);
				ll_20.setVisibility(View.GONE);
				ll_21.setVisibility(View.GONE);
				ll_27.setVisibility(View.GONE);
				ll_28.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// optString returns "" for a missing key, so a missing value shows only its unit, such as
		// " ℃".
		setViewData(R.id.tv_envtemp, new StringBuilder(dataObj.optString("svhjwd")).append(" ℃").toString());
		setViewData(R.id.tv_acttemp, new StringBuilder(dataObj.optString("sswd")).append(" ℃").toString());
		// The vacuum reading is shown with a leading minus, so sszk "50" becomes "-50 KPa";
		// tv_23_name below does the same with Sdzk.
		setViewData(R.id.tv_noairnow, new StringBuilder("-").append(dataObj.optString("sszk")).append(" KPa").toString());
		setViewData(R.id.tv_vote, dataObj.optString("dy"));
		setViewData(R.id.tv_anbei, dataObj.optString("dl"));
		// These three times arrive as seconds and pass through formatTime.
		setViewData(R.id.tv_totaltime, formatTime(dataObj.optString("sjzsj")));
		setViewData(R.id.tv_runnedtime, formatTime(dataObj.optString("yyxsj")));
		setViewData(R.id.tv_leasttime, formatTime(dataObj.optString("syyxsj")));
		setViewData(R.id.tv_runpart, dataObj.optString("cxyxjd"));

		// Program parameters, each shown with its unit: ℃ for temperatures, s for times and ℃/min
		// for rates.
		setViewData(R.id.tv_13_name, new StringBuilder(dataObj.optString("Yrwd")).append(" ℃").toString());
		setViewData(R.id.tv_14_name, new StringBuilder(dataObj.optString("Gzsj")).append(" s").toString());
		setViewData(R.id.tv_15_name, new StringBuilder(dataObj.optString("Yrsj")).append(" s").toString());
		setViewData(R.id.tv_16_name, new StringBuilder(dataObj.optString("Swsl1")).append(" ℃/min").toString());
		setViewData(R.id.tv_17_name, new StringBuilder(dataObj.optString("Scwd1")).append(" ℃").toString());
		setViewData(R.id.tv_18_name, new StringBuilder(dataObj.optString("Scsj1")).append(" s").toString());
		setViewData(R.id.tv_19_name, new StringBuilder(dataObj.optString("Swsl2")).append(" ℃/min").toString());
		setViewData(R.id.tv_20_name, new StringBuilder(dataObj.optString("Scwd2")).append(" ℃").toString());
		setViewData(R.id.tv_21_name, new StringBuilder(dataObj.optString("Scsj2")).append(" s").toString());
		setViewData(R.id.tv_22_name, new StringBuilder(dataObj.optString("Lqsj")).append(" s").toString());
		setViewData(R.id.tv_23_name, new StringBuilder("-").append(dataObj.optString("Sdzk")).append(" KPa").toString());
		setViewData(R.id.tv_24_name, new StringBuilder(dataObj.optString("Zksj")).append(" s").toString());
		setViewData(R.id.tv_25_name, new StringBuilder(dataObj.optString("Zkkswd1")).append(" ℃").toString());
		setViewData(R.id.tv_26_name, new StringBuilder(dataObj.optString("Zkjcwd1")).append(" ℃").toString());
		setViewData(R.id.tv_27_name, new StringBuilder(dataObj.optString("Zkkswd2")).append(" ℃").toString());
		setViewData(R.id.tv_28_name, new StringBuilder(dataObj.optString("Zkjcwd2")).append(" ℃").toString());

	}

	// 格式化时间（将秒数转为时：分：秒时间格式）
	private String formatTime(String second) {
		// Returned unchanged when the input is empty, missing or not an integer, because
		// parseInt's exception is caught below.
		String time = "00:00:00";

		try {
			int djs = Integer.parseInt(second);
			// Example: "3725" gives hour 3725 / 3600 = 1, min 125 / 60 = 2 and sec 5, so
			// "01:02:05"; hours of 100 or more print in full, as in "100:00:00".
			int hour = djs / 3600;
			int min = (djs % 3600) / 60;
			int sec = djs % 60;

			StringBuffer sb = new StringBuffer();
			// Values under 10 get a leading zero to keep two digits.
			sb.append(hour < 10 ? "0" + hour : hour).append(":");
			sb.append(min < 10 ? "0" + min : min).append(":");
			sb.append(sec < 10 ? "0" + sec : sec);
			time = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * 设置故障信息
	 */
	private void setWrongInfo(JSONArray jsonArray) {
		// Each entry holds the type text, the message text and the colour, in that order.
		List<String[]> list = new ArrayList<String[]>();
		try {
			// An exception on any entry ends the loop; entries collected before it are still
			// shown.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String Bjxxbh = jsonObject.getString("Bjxxbh");
				// Entries whose Bjxxbh is "0" are skipped.
				if (!TextUtils.equals(Bjxxbh, "0")) {
					String Bjh = jsonObject.getString("Bjh");
					String Bjzt = jsonObject.getString("Bjzt");

					String[] infos = new String[3];
					// Bjh indexes Bjlx directly, so "1" to "16" select a type text; every text
					// gets a full-width semicolon as its separator.
					infos[0] = new StringBuilder(Bjlx[Integer.parseInt(Bjh)]).append("；").toString();
					// Bjh picks which slice of Bjxx the Bjxxbh code maps to: for Bjh "1", codes
					// "1" to "4" map to Bjxx[1] to Bjxx[4], and for "2", codes "1" and "2" map to
					// Bjxx[5] and Bjxx[6].
					if (TextUtils.equals(Bjh, "1")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[1]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[2]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "3"))
							infos[1] = new StringBuilder(Bjxx[3]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "4"))
							infos[1] = new StringBuilder(Bjxx[4]).append("；").toString();
						// The colour comes from Bjzt in the same way in every branch.
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "2")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[5]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[6]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "3")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[7]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[8]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "4")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[9]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[10]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "5")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "6")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[12]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[13]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "7")) {
						// Bjh "7" takes four codes, mapped to Bjxx[14] to Bjxx[17]; Bjh "8" below
						// takes three, mapped to Bjxx[18] to Bjxx[20].
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[14]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[15]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "3"))
							infos[1] = new StringBuilder(Bjxx[16]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "4"))
							infos[1] = new StringBuilder(Bjxx[17]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					} else if (TextUtils.equals(Bjh, "8")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[18]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "2"))
							infos[1] = new StringBuilder(Bjxx[19]).append("；").toString();
						else if (TextUtils.equals(Bjxxbh, "3"))
							infos[1] = new StringBuilder(Bjxx[20]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "9")) {
						// Bjh "9" through "16" each accept only code "1", and all of them map to
						// Bjxx[11], the same text used for Bjh "5".
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "10")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "11")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "12")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "13")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "14")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}

					else if (TextUtils.equals(Bjh, "15")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}
					
					else if (TextUtils.equals(Bjh, "16")) {
						if (TextUtils.equals(Bjxxbh, "1"))
							infos[1] = new StringBuilder(Bjxx[11]).append("；").toString();
						infos[2] = Bjys[Integer.parseInt(Bjzt)];
					}
					list.add(infos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no active faults the two views show the normal text.
		if (list.size() > 0) {
			SpannableStringUtils.Builder builder1 = SpannableStringUtils.getBuilder("");
			SpannableStringUtils.Builder builder2 = SpannableStringUtils.getBuilder("");
			// The two builders run in step, so the n-th type text and the n-th message text get
			// entry n's colour; setForegroundColor is called right after each append.
			for (int i = 0; i < list.size(); i++) {
				String[] strings = list.get(i);
				builder1.append(strings[0]).setForegroundColor(Color.parseColor(strings[2]));
				builder2.append(strings[1]).setForegroundColor(Color.parseColor(strings[2]));
			}
			// Looked up on each call rather than cached, as in setViewData.
			TextView tv_wrongnum = (TextView) rootView.findViewById(R.id.tv_wrongnum);
			TextView tv_wronginfo = (TextView) rootView.findViewById(R.id.tv_wronginfo);
			tv_wrongnum.setText(builder1.create());
			tv_wronginfo.setText(builder2.create());
		} else {
			// Replaces any coloured text from an earlier reply with plain Bjxx[0].
			setViewData(R.id.tv_wrongnum, Bjxx[0]);
			setViewData(R.id.tv_wronginfo, Bjxx[0]);
		}
	}

	private void setViewData(int tvId, String data) {
		// Every id passed here must exist under rootView; otherwise findViewById yields null and
		// setText throws NullPointerException.
		TextView tv_text = (TextView) rootView.findViewById(tvId);
		tv_text.setText(data);
	}
}
