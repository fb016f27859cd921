/*
 * Shows a paged list of running records for the device held in MyApplication.quip, fetched over
 * HTTP. initData and each pull on the list call getRunningList with pageIndex, and the response
 * listener turns each JSON entry into a Record in recordList, which initList hands to a single
 * RecordListAdapter. pageIndex is the shared paging state: a pull-down resets it to 1, a pull-up
 * advances it, and a failed page steps it back.
 */
package cn.melvirio.kaociji.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.EquipmentManaActivity;
import cn.melvirio.kaociji.adapter.RecordListAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Record;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlFragment_3 extends TaociBaseFragmnet{

	private WRefreshListView wrlv_somethinglist;
	/**
	 * Page to request next, starting at 1; each page holds up to 100 records.
	 */
	private int pageIndex = 1;
	/**
	 * Accumulates every page loaded since the last page-1 load; the adapter is given this same
	 * list.
	 */
	private List<Record> recordList = new ArrayList<Record>();

	private RecordListAdapter adapter;
	
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_control_3, null);
	}

	@Override
	public void initViews(View view) {

		wrlv_somethinglist = (WRefreshListView) view.findViewById(R.id.wrlv_somethinglist);
		wrlv_somethinglist.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_somethinglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down shows the header and reloads from page 1; a pull-up shows the footer
				// and asks for the next page, e.g. 2 after page 1.
				if(wrlv_somethinglist.isHeaderShown()){
					pageIndex = 1;
				}else{
					pageIndex++;
				}
				getRunningList();
			}
		});
		
		LanguageUtils.setText(11, 1,R.id.tv_tite1, 1, view);
		
	}


	@Override
	public void initData() {
		pageIndex = 1;
		getRunningList();
	}
	
	private void getRunningList(){
		// Nothing is requested until a device has been chosen.
		if(MyApplication.quip==null)return;
		// The third character of the device number chooses the endpoint below: "2" selects the kcl
		// list, any other value the GWL list.
		String typeBit = MyApplication.quip.DeviceNum.substring(2, 3);
		String deviceid = null;
		Map<String, String> map = null;
		if(typeBit.equals("1")){
			map = NetConstant.getMap(MyApplication.quip.DeviceNum);
			deviceid =MyApplication.quip.DeviceNum;
			map.put("devicenumber", deviceid);
		}else{
			map = NetConstant.getMap(MyApplication.quip.DeviceNum);
			deviceid =MyApplication.quip.DeviceNum;
			map.put("devicenumber", deviceid);
		}
		
		map.put("pagesize", "100");
		map.put("pageindex", pageIndex+"");
		EquipmentManaActivity eAct=(EquipmentManaActivity)context;
		// The loading dialog only shows while the activity's first tab is the current one.
		if(eAct.getCurrentIndex()==0){
			ShowDialog("");
		}
		
		MyHttpUtils.request(typeBit.equals("2")?NetConstant.kcl_runningrecord_list:NetConstant.GWL_RUNNINGRECORD_LIST
				, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				// Ends the pull animation whatever the result, so the list can be pulled again.
				wrlv_somethinglist.onRefreshComplete();
				MyHttpUtils.log("运行记录::\n"+response);
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if(code == 200){
						// Page 1 replaces the list; later pages append to it.
						if(pageIndex == 1){
							recordList.clear();
						}
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Record record=new Record();
							record.handlerecord=jsonObject.optString("Operation");
							record.time=jsonObject.optString("AddTime");
							record.optype=jsonObject.optString("truename");
							recordList.add(record);
						}
						initList();
					}else if(pageIndex > 1){
						// The page did not come, so the next pull-up asks for it again.
						pageIndex--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				wrlv_somethinglist.onRefreshComplete();
				// Undoes the pull-up increment so the same page is asked for again on the next
				// pull.
				if(pageIndex > 1){
					pageIndex--;
				}
				try {
					MyHttpUtils.log("runningrecord:::"+new String(error.networkResponse.data));
				} catch (Exception e) {
				}
			}
		}, context);
	}

	protected void initList(){
		// The adapter is built on the first result; later results update it in place.
		if(adapter == null){
			adapter = new RecordListAdapter(context, recordList);
			wrlv_somethinglist.setAdapter(adapter);
		}else{
			adapter.setData(recordList);
			adapter.notifyDataSetChanged();
		}
	}
}
