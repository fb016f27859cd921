/*
 * Drives a high-temperature furnace device: it shows the device's step table, live status, a
 * countdown and a temperature graph, and sends start, stop, step and setting commands. initData
 * fetches three things for MyApplication.quip: getInfo loads the step list into machStatus,
 * getOrtherInfo loads the status and the countdown value djs, and getTempretrue loads the
 * temperature series and then posts message 10, so handler repeats all three every 10 seconds
 * until onDestroy clears isRunning. Commands sent by changeStt and commit reload the step list on
 * success. The segment number shown in tv_duannum_sh is shared state: the +/- buttons change it,
 * and commit and getValueByStyle read it.
 */
package cn.melvirio.kaociji.fragment;

import an.melvirio.appoaframework.utils.MyUtils;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.adapter.HighTempControlAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.MachStatus;
import cn.melvirio.kaociji.bean.Temp;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.AdjustTemperatueDialog;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.HighTempView;
import cn.melvirio.kaociji.weidgt.LineGraphicView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlFragment_HighTemp_1 extends TaociBaseFragmnet implements View.OnClickListener{

	private GridView gv_menu;
	private HighTempView htv_machcontrol;
	private LineGraphicView lgv_tempreture;

	private TextView tv_programnum;
	private View tv_less;
	private View tv_add;
	private TextView tv_currenttemp;
	private TextView tv_no_air;
	private TextView tv_workstatustext;
	private TextView tv_duannum_sh;
	private Handler handler;
	private String langId;
	
	/**
	 * Highest segment number the add button can reach; the less button stops at 1.
	 */
	private int totalLevel = 6;
		
	public boolean justonce;
	



	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_control_higntemp_1, null);
	}

	@Override
	public void initViews(View views) {
		gv_menu = (GridView) views.findViewById(R.id.gv_menu);
		gv_menu.setFocusable(false);
		gv_menu.setAdapter(new HighTempControlAdapter(context, null));
		htv_machcontrol = (HighTempView) views.findViewById(R.id.htv_machcontrol);
		// Taps on the machine view need the step list; until it has loaded, a tap fetches it
		// instead of opening the dialog.
		htv_machcontrol.setOnitemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(machStatus==null){
					getInfo(true);
				}else{
					showAndSet(position);
				}
			}
		});

		lgv_tempreture = (LineGraphicView) views.findViewById(R.id.lgv_tempreture);
		tv_programnum = (TextView) views.findViewById(R.id.tv_programnum);
		tv_less = views.findViewById(R.id.tv_less);
		tv_less.setOnClickListener(this);
		tv_add = views.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		tv_currenttemp = (TextView) views.findViewById(R.id.tv_currenttemp);
		tv_no_air = (TextView) views.findViewById(R.id.tv_no_air);
		tv_workstatustext = (TextView) views.findViewById(R.id.tv_workstatustext);
		tv_duannum_sh = (TextView) views.findViewById(R.id.tv_duannum_sh);

		
		gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(machStatus==null){
					getInfo(true);
				}else{
					// Menu positions map to commands: 0 start, 1 up, 2 stop, 3 down; start and
					// stop pass keyType 1, up and down keyType 2.
					switch (position) {
					case 0:
						changeStt(NetConstant.GWL_STARTUP,1);
						break;
					case 1:
						changeStt(NetConstant.GWL_UP,2);
						break;
					case 2:
						changeStt(NetConstant.GWL_STOP,1);
						break;
					case 3:
						changeStt(NetConstant.GWL_DOWN,2);
						break;
					}
				}
			}
		});
		
		// reloads all device data on each message while the fragment is alive
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Clears any queued message 10 so that only one refresh round runs at a time.
				// getTempretrue posts 10 again when it finishes, so each round starts 10 s after the
				// previous temperature request ends.
				handler.removeMessages(10);
				if(isRunning){
					getInfo(false);
					getOrtherInfo();
					getTempretrue();
				}
			}
		};

		LanguageUtils.setText(51, 19,R.id.tv_top1, 1, views);
		LanguageUtils.setText(51, 18,R.id.tv_top2, 1, views);
		LanguageUtils.setText(51, 17,R.id.tv_top3, 1, views);
		LanguageUtils.setText(51, 16,R.id.tv_top4, 1, views);
		LanguageUtils.setText(51, 15,R.id.tv_top5, 1, views);
		LanguageUtils.setText(51,11,R.id.tv_temptext1,1,views);
		LanguageUtils.setText(51,10,R.id.tv_temptext2,1,views);
		// Kept for the status and toast texts set later: "1" selects Chinese text, any other value
		// English.
		langId = LanguageUtils.getLanguageId(context);
	}

	protected void getOrtherInfo() {
		Map<String, String> map = NetConstant.getMap(MyApplication.quip.DeviceNum);
		map.put("devicenumber", MyApplication.quip.DeviceNum);
		map.put("userid", MyApplication.mID);

		MyHttpUtils.request(NetConstant.GWL_DEVICEINFO, map
				, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyHttpUtils.log("高温炉其他信息：："+response);
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							if(code == 200){
								JSONArray jsonArray = json.getJSONArray("data");
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								tv_currenttemp.setText(jsonObject.optString("dqwd"));
								tv_workstatustext.setText(jsonObject.optString("yxzt"));
								// Status "1" (running) hides the segment buttons and shows the
								// device's current segment; "0" (stopped) shows them so a segment
								// can be picked; any other value hides them and leaves the raw
								// status text set above.
								if(jsonObject.optString("yxzt").equals("1")){
									tv_workstatustext.setText(langId.equals("1")?"运行中":"Running");
									tv_less.setVisibility(View.INVISIBLE);
									tv_add.setVisibility(View.INVISIBLE);
									tv_duannum_sh.setText(jsonObject.optString("sjjd"));
								}else if(jsonObject.optString("yxzt").equals("0")){
									tv_workstatustext.setText(langId.equals("1")?"停止":"Stoped");
									tv_less.setVisibility(View.VISIBLE);
									tv_add.setVisibility(View.VISIBLE);
								}else{
									tv_less.setVisibility(View.INVISIBLE);
									tv_add.setVisibility(View.INVISIBLE);
								}
								
								// Restarts the countdown from the received seconds; removing
								// pending ticks first keeps a single tick chain even though this
								// runs every 10 seconds.
								djs = jsonObject.optInt("djs");
								clockHandler.removeMessages(-1);
								clockHandler.sendEmptyMessage(-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							MyUtils.showToast(context, new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, context);
	}

	/**
	 * Seconds left on the countdown shown in tv_no_air; clockHandler lowers it by one per tick.
	 */
	private int djs;
	private Handler clockHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Formats djs as hh:mm:ss, e.g. 3725 gives 1 h, then 125 s left so 2 min, and 5 s,
			// shown as 01:02:05.
			int hour = djs / (60 * 60);
			int min = djs % (60 * 60) / 60;
			int sec = djs % 60;
			StringBuffer sb = new StringBuffer();
			sb.append(hour < 10 ? "0"+hour : hour);
			sb.append(":");
			sb.append(min < 10 ? "0"+min : min);
			sb.append(":");
			sb.append(sec < 10 ? "0"+sec : sec);
			tv_no_air.setText(sb.toString());
			clockHandler.removeMessages(-1);
			// Shows the value before lowering it, so 00:00:00 is shown once and the chain stops
			// when djs drops to -1.
			if(--djs>=0)clockHandler.sendEmptyMessageDelayed(-1, 1000);
		};
	};

	/**
	 * keyType 1 seeds the request map with the device id, any other value with the device number;
	 * both ids are sent in the body either way, with value fixed at "0".
	 */
	protected void changeStt(final String url,int keyType) {
		Map<String, String> map = NetConstant.getMap(keyType==1?MyApplication.quip.id:MyApplication.quip.DeviceNum);
		map.put("deviceid", MyApplication.quip.id);
		map.put("devicenumber", MyApplication.quip.DeviceNum);
		map.put("userid", MyApplication.mID);
		map.put("value", "0");
		ShowDialog("");
		MyHttpUtils.request(url
				, map, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject json = new JSONObject(response);
							MyUtils.showToast(context, json.getString("message"));
							int code = json.getInt("code");
							if(code == 200){
								getInfo(true);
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
							MyUtils.showToast(context, new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, context);
	}

	protected void showAndSet(final int position) {
		if(machStatus==null){
			MyUtils.showToast(context, langId.equals("1")?"暂无设备信息":"No Device information");
			return;
		}
		final AdjustTemperatueDialog atd=new AdjustTemperatueDialog(context);
		// The dialog gets the label from HighTempView.textLis at the tapped position and its start
		// value from the current segment's step; confirming sends position+1 as the setting type,
		// so position 0 becomes type 1.
		atd.show(HighTempView.textLis[position],getValueByStyle(position), new AdjustTemperatueDialog.MyClick() {
			@Override
			public void OnClick(String content) {
				commit(position+1,content);
			}
		});
	}

	/**
	 * Sends one setting for the segment in tv_duannum_sh; the program number comes from the step
	 * at index style-1, the entry matching the tapped position. On code 200 the step list is
	 * reloaded so the table shows the new value.
	 */
	protected void commit(int style, String value) {
		String duannum = tv_duannum_sh.getText().toString().trim();
		Map<String, String> map=NetConstant.getMap(MyApplication.quip.DeviceNum);
		map.put("devicenumber", MyApplication.quip.DeviceNum);
		map.put("userid", MyApplication.mID);
		map.put("part", duannum);
		map.put("type", style+"");
		map.put("value", value);
		map.put("cxh", machStatus.get(style-1).programNum);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.GWL_STEP, map,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject json=new JSONObject(response);
							MyUtils.showToast(context, json.getString("message"));
							int code = json.getInt("code");
							if(code == 200){
								getInfo(true);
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
							MyUtils.showToast(context, new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, context);
	}
	
	/**
	 * Looks for the step whose pNum equals the shown segment and returns its field for the
	 * position: 0 the temperature percent, 1 the temperature, 2 the hold time. No match, or
	 * another position, ends in "0".
	 */
	private String getValueByStyle(int position) {
		String duannum = tv_duannum_sh.getText().toString().trim();
		for (int i = 0; i < machStatus.size(); i++) {
			MachStatus step=machStatus.get(i);
			if(step .pNum.equals(duannum)){
				switch (position) {
				case 0:
					return step.tempPercent;
				case 1:
					return step.temprature;
				case 2:
					return step.keeyTempTime;
				}
			}
		}
		return "0";
	}

	@Override
	public void onClick(View view) {
		String duannum = tv_duannum_sh.getText().toString().trim();
		switch (view.getId()) {
		case R.id.ll_changeprogramformmat:
			showAndSet(-1);
			break;
		case R.id.tv_less:
			// "-" means no segment is known yet, so the buttons do nothing.
			if(duannum.equals("-"))return;
			int duan = Integer.parseInt(duannum);
			// Clamps to 1..totalLevel, e.g. 3 becomes 2 and 1 stays 1 on less; 6 stays 6 on add.
			if(duan <= 1){
				duan = 1;
			}else{
				duan--;
			}
			tv_duannum_sh.setText(""+duan);
			break;
		case R.id.tv_add:
			if(duannum.equals("-"))return;
			int duan2 = Integer.parseInt(duannum);
			if(duan2 >= totalLevel){
				duan2 = totalLevel;
			}else{
				duan2++;
			}
			tv_duannum_sh.setText(""+duan2);
			break;
		}
	}
	
	@Override
	public void initData() {
		// The refresh loop starts here: getTempretrue posts the first message 10 once it gets an
		// answer.
		if(MyApplication.quip!=null){
			getInfo(true);
			getOrtherInfo();
			getTempretrue();
		}
	}
	


	private Temp tempture=new Temp();
	private void getTempretrue(){
		Map<String, String> map = NetConstant.getMap(MyApplication.quip.DeviceNum);
		map.put("devicenumber", MyApplication.quip.DeviceNum);
		MyHttpUtils.log("高温炉温度参数："+map.toString());
		MyHttpUtils.log("地址："+NetConstant.GWLTEMPERATURE_VARIATION);
		MyHttpUtils.request(NetConstant.GWLTEMPERATURE_VARIATION, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyHttpUtils.log("高温炉温度变化数据：：：："+response);
					try {
						JSONObject json=new JSONObject(response);
						int code=json.getInt("code");
						if(code==200){
							// Each answer replaces the whole series; time, setting and actual stay
							// the same length because each entry adds to all three.
							tempture.cliear();
							JSONArray jsonarray=json.getJSONArray("data");
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jsonobject=jsonarray.getJSONObject(i);
								tempture.time.add(jsonobject.optString("Jsz"));
								tempture.setting.add(jsonobject.optDouble("Sdwd"));
								tempture.actul.add(jsonobject.optDouble("Sjwd"));
							}
							refreshData();
						}
						// Posts 10 for any code, which starts the next refresh round 10 s later. A
						// JSONException skips this post and so ends the loop.
						handler.sendEmptyMessageDelayed(10, 10 * 1000);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessageDelayed(10, 10 * 1000);
						try {
							MyHttpUtils.log(new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, context);
	}

	/**
	 * Scales the graph: the top is the next multiple of 10 above the largest value and the grid
	 * step is a tenth of it.
	 */
	protected void refreshData() {
		int max = giveMeMax();
		int divider = getSpace(max);
		lgv_tempreture.setData(tempture.actul,tempture.setting,tempture.time,max,divider);
	}

	private int getSpace(int max) {
		// giveMeMax starts from 0 and returns a multiple of 10 of at least 10, so space is at
		// least 1; e.g. 90 gives 9.
		int space=max/10;
		if(max%space==0){

		}
		return space;
	}

	private int giveMeMax() {
		int max=0;
		// Indexes actul with setting's size, relying on both lists being filled together in
		// getTempretrue.
		for (int i = 0; i < tempture.setting.size(); i++) {
			double actual=tempture.actul.get(i);
			double setting=tempture.setting.get(i);
			if(actual>max){
				max=(int)actual;
			}
			if(setting>max){
				max=(int)setting;
			}
		}
		// Rounds up past the largest truncated value, e.g. 87.5 gives 87 and then 90, while
		// exactly 90 gives 100; an empty series gives 10.
		return (max/10+1)*10;
	}


	/**
	 * Step list of the furnace, null until the first successful getInfo; item clicks and commit
	 * read it.
	 */
	public List<MachStatus> machStatus;
	/**
	 * isshows asks for the loading dialog, which only appears while the activity's first tab is
	 * current; the periodic refresh passes false so it runs without the dialog.
	 */
	private void getInfo(final boolean isshows) {
		EquipmentManaActivity eAct=(EquipmentManaActivity)context;
		if(eAct.getCurrentIndex()==0&&isshows){
			ShowDialog("");
		}
		Map<String, String> map = NetConstant.getMap(MyApplication.quip.DeviceNum);
		map.put("devicenumber", MyApplication.quip.DeviceNum);
		map.put("userid", MyApplication.mID);
		MyHttpUtils.log("8参数："+map.toString());
		MyHttpUtils.request(NetConstant.GWL_STEPLIST, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log("高温炉的8段信息：："+response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							if(code == 200){
								JSONArray data = jsonObject.getJSONArray("data");
								machStatus=MyProtocol.parseHighMachStatus(data);
								if(machStatus!=null&&machStatus.size()>0){
									// The first step's program number is shown as the device's
									// program number.
									tv_programnum.setText(machStatus.get(0).programNum);
								}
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
							MyHttpUtils.log(new String(error.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}, context);

	}

	/**
	 * Read by handler before each refresh round; onDestroy clears it.
	 */
	private boolean isRunning=true;
	
	@Override
	public void onDestroy() {
		// Stops the message-10 loop from starting new requests after the fragment is destroyed,
		// and the countdown ticks from touching its views.
		isRunning=false;
		clockHandler.removeMessages(-1);
		super.onDestroy();
	}
}
