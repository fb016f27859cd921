/*
 * Polls the server for the status of the furnace in MyApplication.quip and shows it as header text
 * plus a list of values. initViews builds a Handler whose message 9 calls initData. initData sends
 * the request, and a good reply goes through updateUI, which fills the header views, rebuilds
 * infoText and schedules message 9 again, so the screen keeps refreshing until the activity is
 * gone. Alarm entries become text through getDetailInfo and getInf, and second counts become clock
 * text through getTimeStr. initViews must run before initData, since the callbacks and updateUI
 * use the handler, rootView and list view it sets.
 */
package cn.melvirio.kaociji.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.GwlInfoAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlFragment_HighTemp_2 extends TaociBaseFragmnet {

	private View rootView;
	private Handler handler;
	private GwlInfoAdapter adapter; 
	private ListView lv_infolist;
	/**
	 * Ordered values for GwlInfoAdapter; the same list object is cleared and refilled on each
	 * update, so an entry's position is all that ties it to a row.
	 */
	private List<String> infoText = new ArrayList<String>();
	/**
	 * Colour strings for alarm states: index 0 is used for every normal state, 1 for the milder
	 * levels and 2 for the most serious ones.
	 */
	private String[] colorStrs = new String[]{"#00FF00","#FFFF00","#FF0000"};
	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		// Inflated with no parent, so the container argument is not used.
		return View.inflate(context, R.layout.fragment_control_hightemp_2, null);
	}

	@Override
	public void initViews(View view) {
		rootView = view;
	// The numeric arguments go to LanguageUtils as they stand; these five calls fill the header
	// labels tv_f2top1 to tv_f2top5.
	LanguageUtils.setText(52, 45, R.id.tv_f2top1, 1, rootView);
	LanguageUtils.setText(52, 44, R.id.tv_f2top2, 1, rootView);
	LanguageUtils.setText(52, 43, R.id.tv_f2top3, 1, rootView);
	LanguageUtils.setText(52, 42, R.id.tv_f2top4, 1, rootView);
	LanguageUtils.setText(52, 41, R.id.tv_f2top5, 1, rootView);
		lv_infolist = (ListView) view.findViewById(R.id.lv_infolist);
		lv_infolist.setFocusable(false);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Clears any other pending message of the same kind, so the 10-second retry from
				// onResponse and the 2-second one from updateUI never both fire. Whichever runs
				// first cancels the other, so after a good reply the next poll comes about two
				// seconds later.
				removeMessages(msg.what);
				// Once the screen is gone the fragment has no activity, and the polling ends here.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case 9:
					initData();
					break;
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		// Drops the queued refresh with the screen; a reply still on its way queues one more,
		// which then ends at the check above.
		handler.removeMessages(9);
		super.onDestroy();
	}

	@Override
	public void initData() {
		// The device number is read from the shared MyApplication.quip on every poll, so a change
		// there takes effect with the next request.
		Map<String, String> params = NetConstant.getMap(MyApplication.quip.DeviceNum);
		params.put("devicenumber", MyApplication.quip.DeviceNum);
		MyHttpUtils.log("参数：:" + params.toString());
		MyHttpUtils.request(
				NetConstant.GWL_DEVICEDATA, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Any other code, or a missing field or empty data array (which throws
							// JSONException), skips updateUI; the reschedule below still runs, so
							// polling carries on every ten seconds.
							if (json.getInt("code") == 200) {
								JSONArray array = json.getJSONArray("data");
								JSONObject dataObj = array.getJSONObject(0);
								//数据都拿到，进行解析
								updateUI(dataObj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						handler.sendEmptyMessageDelayed(9, 10*1000);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessageDelayed(9, 10*1000);
					}
				}, 
				context);
	}
	
	/**
	 * 查询到的数据更新到UI
	 * @param dataObj
	 */
	protected void updateUI(JSONObject dataObj) {
		// A reply that lands after the fragment has left its activity is dropped here, before any
		// view is touched and before the two-second reschedule at the end.
		if (getActivity() == null) {
			return;
		}
		setViewData(R.id.tv_machname, MyApplication.quip.Name);
		// Language id "1" selects the Chinese text; any other id gives English.
		setViewData(R.id.tv_machtype, LanguageUtils.getLanguageId(context).equals("1")?"高温炉":"High temperature furnace");
		setViewData(R.id.tv_machnum, MyApplication.quip.DeviceNum);
		String state = dataObj.optString("yxzt");
		// Only "1" and "0" are translated; any other yxzt value, including the empty string that
		// optString gives for a missing key, is shown as it came.
		if (state.equals("1")) {
			if (LanguageUtils.getLanguageId(context).equals("1"))
				state = "运行中";
			else
				state = "Running";
		}
		else if (state.equals("0")) {
			if (LanguageUtils.getLanguageId(context).equals("1"))
				state = "停止";
			else
				state = "Stoped";
		}
		setViewData(R.id.tv_machstate, state);
		
		// The list is rebuilt in a fixed order: Cxh, alarm summary, alarm details, svhjwd, sswd,
		// dy, dl, three durations, cxyxjd, then three values for each of six segments, 29 entries
		// in all.
		infoText.clear();
		infoText.add(dataObj.optString("Cxh"));
		StringBuffer troubleCode = new StringBuffer();
		StringBuffer troubleInfo = new StringBuffer();
		
		//报警_故障处理
		try {
			//获取故障信息
			JSONArray jsonArray = dataObj.getJSONArray("Bjxxbh");
			// Entries whose Bjxxbh is "0" are skipped, so the "0" branches of getDetailInfo are
			// not reached from here. For {Bjh:"1", Bjxxbh:"4"} the summary gets 烧结温度报警； and the
			// details get 烧结温度报警：<font color='#FF0000' >热电偶断</font>；.
			for(int i = 0 ; i < jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String alarmCode = jsonObject.getString("Bjxxbh");
				if(!alarmCode.equals("0")){
					String alarmType = jsonObject.getString("Bjh");
					String[] detailInfo = getDetailInfo(alarmType,alarmCode);
					troubleCode.append(detailInfo[0]);
					troubleCode.append("；");
					troubleInfo.append(detailInfo[0]);
					troubleInfo.append("：");
					troubleInfo.append(getInf(detailInfo));
					troubleInfo.append("；");
				}
			}
		} catch (JSONException e) {
			// A missing Bjxxbh array or a bad entry ends the loop early; text appended before the
			// failure is kept.
			e.printStackTrace();
		}
		// When no active alarm was added, both texts fall back to 正常.
		if(troubleCode.length()==0){
			troubleCode.append("正常");
		}
		if(troubleInfo.length() == 0){
			troubleInfo.append("正常");
		}
		
		infoText.add(troubleCode.toString());
		infoText.add(troubleInfo.toString());
		infoText.add(dataObj.optString("svhjwd")+" ℃");
		infoText.add(dataObj.optString("sswd")+" ℃");
		infoText.add(dataObj.optString("dy"));
		infoText.add(dataObj.optString("dl"));
		// These three fields carry second counts and are shown as hh:mm:ss.
		infoText.add(getTimeStr(dataObj.optString("sjzsj"), false));
		infoText.add(getTimeStr(dataObj.optString("yyxsj"), false));
		infoText.add(getTimeStr(dataObj.optString("syyxsj"), false));
 		infoText.add(dataObj.optString("cxyxjd"));
 		for (int i = 1; i <= 6; i++) {
 			infoText.add(dataObj.optString("Swsl"+i)+" ℃/min");
 			infoText.add(dataObj.optString("Sjwd"+i)+" ℃");
 			infoText.add(dataObj.optString("Sjsj"+i)+" min");
 		}
 		
 		// The adapter is created on the first update only; later updates hand it the same list and
 		// ask it to redraw.
 		if (adapter == null) {
 			adapter = new GwlInfoAdapter(context, infoText);
 			lv_infolist.setAdapter(adapter);
 		}else {
 			adapter.setData(infoText);
 			adapter.notifyDataSetChanged();
 		}
 		
		handler.sendEmptyMessageDelayed(9, 2*1000);
	}
	/**
	 * Wraps the state text in a font tag coloured by the third entry; for an unknown type or code
	 * both parts are null and come out as the literal text null.
	 */
	private String getInf(String[] detailInfo){
		return "<font color='"+detailInfo[2]+"' >"+detailInfo[1]+"</font>";
	}
	/**
	 * 根据传进来的秒数，返回时分秒
	 * @param timeStr 秒数
	 * @param justMin true代表只需要分，false则需要时分秒
	 * @return
	 */
	public String getTimeStr(String timeStr,boolean justMin){
		// Example: 3725 gives 01:02:05, or 62:05 when justMin is true. Hours are not capped, so
		// 360000 gives 100:00:00. Zero or below gives 00:00:00 even when justMin is true, and text
		// that is not an integer comes back unchanged because the parse exception is caught and
		// ignored.
		try {
			StringBuffer sb = new StringBuffer();
			int totalSecond = Integer.parseInt(timeStr);
			if (totalSecond <= 0) {
				timeStr = "00:00:00";
			}else {
				
				if (!justMin) {
					int hour = totalSecond / 3600;
					int min = totalSecond % 3600 / 60;
					int sec = totalSecond % 60;
					sb.append(hour<10 ? "0"+hour : hour);
					sb.append(":");
					sb.append(min<10 ? "0"+min : min);
					sb.append(":");
					sb.append(sec<10 ? "0"+sec : sec);
				}else {
					int min = totalSecond / 60;
					int sec = totalSecond % 60;
					sb.append(min<10 ? "0"+min : min);
					sb.append(":");
					sb.append(sec<10 ? "0"+sec : sec);
				}
				
				
				timeStr = sb.toString();
			}
		} catch (Exception e) {
		}
		return timeStr;
	}
	private void setViewData(int tvId, String data) {
		// Looks the view up in rootView on every call, so initViews must have run first.
		TextView tv_text = (TextView) rootView.findViewById(tvId);
		tv_text.setText(data);
	}
	/**
	 * 报警_故障处理
	 * @param alarmType
	 * @param alarmCode
	 * @return
	 */
	private String[] getDetailInfo(String alarmType,String alarmCode){
		// Returns {alarm name, state text, colour}. An unknown Bjh leaves all three null, and a
		// known Bjh with an unknown code sets only the name.
		String[] infos = new String[3];
		switch (alarmType) {
		case "1":
			infos[0] = "烧结温度报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "超过低设定";
				infos[2] = this.colorStrs[1];
				break;
			case "2":
				infos[1] = "超过高设定";
				infos[2] = this.colorStrs[2];
				break;
			case "3":
				infos[1] = "超过最高温";
				infos[2] = this.colorStrs[2];
				break;
			case "4":
				infos[1] = "热电偶断";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "2":
			infos[0] = "环境温度报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "温度较高";
				infos[2] = this.colorStrs[1];
				break;
			case "2":
				infos[1] = "温度过高";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "3":
			infos[0] = "功率异常报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "功耗较小";
				infos[2] = this.colorStrs[1];
				break;
			case "2":
				infos[1] = "功耗太小";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "4":
			infos[0] = "电机异常报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "上限位异常";
				infos[2] = this.colorStrs[2];
				break;
			case "2":
				infos[1] = "下限位异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "5":
			infos[0] = "晶振故障报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "6":
			infos[0] = "网络异常";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "网络异常";
				infos[2] = this.colorStrs[1];
				break;
			case "2":
				infos[1] = "路由器异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "7":
			infos[0] = "电压异常报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "电压过高";
				infos[2] = this.colorStrs[2];
				break;
			case "2":
				infos[1] = "电压较高";
				infos[2] = this.colorStrs[1];
				break;
			case "3":
				infos[1] = "电压较低";
				infos[2] = this.colorStrs[1];
				break;
			case "4":
				infos[1] = "电压过低";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "8":
			infos[0] = "棒断异常报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "电流段异常";
				infos[2] = this.colorStrs[1];
				break;
			case "2":
				infos[1] = "电压段异常";
				infos[2] = this.colorStrs[1];
				break;
			case "3":
				infos[1] = "断棒";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "9":
			infos[0] = "显屏通信报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "10":
			infos[0] = "主板坏报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		case "11":
			infos[0] = "变压器坏报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;

		case "12":
			infos[0] = "触发板报警";
			switch (alarmCode) {
			case "0":
				infos[1] = "正常";
				infos[2] = this.colorStrs[0];
				break;
			case "1":
				infos[1] = "异常";
				infos[2] = this.colorStrs[2];
				break;
			}
			break;
		default:
			break;
		}
		return infos;
	}
}
