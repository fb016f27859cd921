/*
 * Lists the user's staff from the server and lets them be added or deleted. getEmployeeList fills
 * the shared employeeList, and initList binds it, creating the adapter on the first reply. The
 * header text toggles an edit mode in the adapter. The bottom button opens the add screen, or in
 * edit mode deletes the adapter's selected ids. A returned result code 19 or a successful delete
 * reloads the first page.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.EmployeeListAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Employee;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeManageActivity extends KaociActivity implements View.OnClickListener{

	private WRefreshListView lv_employeelist;
	private EmployeeListAdapter adapter;
	/**
	 * isEdit becomes true only inside the adapter check of the header toggle, so the bottom
	 * button's edit branch always has an adapter.
	 */
	private boolean isEdit;
	private  List<Employee>employeeList=new ArrayList<Employee>();
	/**
	 * Every call site resets pageIndex to 1 before loading, so each load replaces the list with
	 * the first page of at most 30 employees.
	 */
	private int pageIndex=1;
	private TextView tv_buttontext;
	private TextView tv_righttext;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comlistact);
		tv_righttext = (TextView) findViewById(R.id.tv_righttext);
		tv_righttext.setVisibility(View.VISIBLE);
		tv_righttext.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		lv_employeelist=(WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		tv_buttontext=(TextView) findViewById(R.id.tv_buttontext);
		tv_buttontext.setVisibility(View.VISIBLE);
		tv_buttontext.setOnClickListener(this);
		
		LanguageUtils.setText(37, 3, R.id.tv_title,1, mActivity);
		LanguageUtils.setText(37, 2, R.id.tv_righttext,1, mActivity);
		LanguageUtils.setText(37, 0, R.id.tv_buttontext,1, mActivity);
	}

	/**
	 * The first call creates the adapter over employeeList; later calls pass the same list back
	 * and refresh the view.
	 */
	private void initList(){
		if(adapter==null){
			adapter=new EmployeeListAdapter(mActivity, employeeList);
			lv_employeelist.setAdapter(adapter);
		}else{
			adapter.setData(employeeList);
			adapter.notifyDataSetChanged();
			
		}
	}
	
	@Override
	public void initData() {
		pageIndex=1;
		getEmployeeList();
	}

	private void getEmployeeList(){
		Map<String ,String>params=NetConstant.getMap(MyApplication.mID);
		params.put("userid", MyApplication.mID);
		params.put("pagesize", 30+"");
		params.put("pageindex", pageIndex+"");
		ShowDialog("");
		MyHttpUtils.log(params.toString());
		MyHttpUtils.request(NetConstant.STAFF_LIST, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				MyHttpUtils.log(response);
				try {
					JSONObject jsonObject = new JSONObject(response);

					// optInt gives 0 for a missing code, so such a reply changes nothing but still
					// reaches initList.
					if (jsonObject.optInt("code")==200) {
						
						// The list is cleared before the data array is read, so a 200 reply
						// without data throws below and leaves the list empty.
						if (pageIndex==1) {
							employeeList.clear();	
						}
						
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							Employee e = new Employee(1);
							
							e.id = object.optString("Id");
							e.userid=object.optString("UserId");
							e.name = object.optString("TrueNme");
							e.mobile = object.optString("Mobile");
							// A flag is true only for the exact string "True"; "true", "1" or a
							// missing key gives false.
							e.canLogin=object.optString("LandingAuthority").equals("True")?true:false;
							e.canControl=object.optString("DeviceControl").equals("True")?true:false;
							e.canOpen=object.optString("WhetherOpen").equals("True")?true:false;
							
							employeeList.add(e);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after parse errors too, but not after network errors, so a failed
				// first request leaves the adapter null and edit mode unreachable.
				initList();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the result code is checked, not the request code; 19 with non-null data reloads
		// from page 1.
		if (resultCode==19) {
			
			if (data!=null) {
				
				pageIndex=1;
				getEmployeeList();
				
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_buttontext:
		
			// In edit mode this button confirms deletion: edit mode ends and the normal labels
			// return before the selected ids are sent.
			if (isEdit) {
				isEdit=false;
				adapter.setEdit(isEdit);
				LanguageUtils.setText(37, 2, R.id.tv_righttext, 1, mActivity);
				LanguageUtils.setText(37, 0, R.id.tv_buttontext, 1, mActivity);
				String selectIds=adapter.getSelectIds();
				deletes(selectIds);
				
			}else{
				
				startActivityForResult(new Intent(mActivity, AddEmployeeActivity.class), 11);
			
			}
			
			break;

		case R.id.tv_righttext:
			
			if (adapter!=null) {
				
				isEdit=!isEdit;
				adapter.setEdit(isEdit);
				
				if (isEdit) {
					
					// Edit mode uses LanguageUtils entries with first argument 40, and normal mode
					// uses 37, for both the header and the button.
					LanguageUtils.setText(40, 2, R.id.tv_righttext, 1, mActivity);
					LanguageUtils.setText(40, 1, R.id.tv_buttontext, 1, mActivity);
					
				}else{
				
					LanguageUtils.setText(37, 2, R.id.tv_righttext, 1, mActivity);
					LanguageUtils.setText(37, 0, R.id.tv_buttontext, 1, mActivity);
				}
			}
			
			break;

		default:
			break;
		}
	}

	private void deletes(String selectIds){
		// The base map is built from the selected ids here. On code 200 the first page reloads,
		// but a reply without message throws before code is read and skips the reload.
		Map<String ,String>params=NetConstant.getMap(selectIds);
		params.put("userid", MyApplication.mID);
		params.put("idstr", selectIds);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.DELETE_MYSTAFF, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject jsonObject=new JSONObject(response);
					MyUtils.showToast(mActivity, jsonObject.getString("message"));
					if(jsonObject.getInt("code")==200){
						pageIndex=1;
						getEmployeeList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				// The failure text comes from a fresh language lookup, since this class keeps no
				// language field.
				MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")?
						"删除失败，请检查网络":"Delete failed, please check the netwok");
			}
		},mActivity);
	}
}
