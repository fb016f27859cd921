/*
 * Lists one employee's operation records, 50 per page, in a list that can be pulled from both
 * ends. The employee arrives as the Serializable intent extra "data", and the header line is built
 * from its name, mobile number and permission state. The adapter is made once in initViews over
 * recordList, and every reply fills that same list, hands it to the adapter again and notifies it.
 * pageIndex is shared by the refresh listener, the request builder and the reply handler.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.OperationRecordAdapter;
import cn.melvirio.kaociji.bean.Employee;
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

public class OperationRecord extends KaociActivity {

	private WRefreshListView lv_operationrecordlist;
	OperationRecordAdapter adapter;
	private List<Record> recordList = new ArrayList<Record>();
	private TextView tv_operater;
	private Employee data;
	private int pageIndex = 1;
	private String languageId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_operationrecord);
		// Read once here and used for the header text and the reply toasts; the error toast reads
		// the language again.
		languageId = LanguageUtils.getLanguageId(mActivity);

	}

	@Override
	public void initViews() {
		lv_operationrecordlist = (WRefreshListView) findViewById(R.id.lv_operationrecordlist);
		lv_operationrecordlist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_operationrecordlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (lv_operationrecordlist.isHeaderShown()) {
							pageIndex = 1;
							// The list is emptied as soon as the user pulls down, but the list is
							// only redrawn when the reply arrives.
							recordList.clear();
						} else {
							pageIndex++;
						}
						initData();
					}
				});
		// The extra must be present. The text line below and every request read fields from it.
		data = (Employee) getIntent().getSerializableExtra("data");
		adapter = new OperationRecordAdapter(mActivity, recordList);
		lv_operationrecordlist.setAdapter(adapter);
		LanguageUtils.setText(41, 2, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(41, 1, R.id.tv_allmach, 1, mActivity);
		tv_operater = (TextView) findViewById(R.id.tv_operater);
		// canControl chooses between the "open" and "locked" permission wording, in Chinese for
		// language "1" and in English otherwise.
		tv_operater.setText(data.name + "  " + data.mobile + "  "
				+ (data.canControl ? (languageId.equals("1")? "权限已开启":"Permission open") : (languageId.equals("1")? "权限已锁定":"Permissions locked")));
	}

	@Override
	public void initData() {
		getRecordList();
	}

	private void getRecordList() {
		// The employee id goes to NetConstant.getMap and is also sent as userid.
		Map<String, String> params = NetConstant.getMap(data.id);
		params.put("userid", data.id);
		params.put("deviceid", "0");
		params.put("pagesize", "50");
		params.put("pageindex", pageIndex + "");
		ShowDialog("");
		// The first page starts from an empty list, so a reload never keeps old rows.
		if (pageIndex == 1) {
			recordList.clear();
		}
		MyHttpUtils.log(params.toString());
		MyHttpUtils.request(NetConstant.STAFFRECORD_LIST, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						dismissDialog();
						lv_operationrecordlist.onRefreshComplete();
						MyHttpUtils.log("操作记录：" + result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							int code = jsonObj.getInt("code");
							if (code == 200) {
								JSONArray jsonArray = jsonObj.getJSONArray("data");
								// Each array entry becomes one Record. optString gives an empty
								// string for a missing key, so a partial entry is still added.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Record record = new Record();
									record.dNum = jsonObject
											.optString("DeviceNumber");
									record.time = jsonObject.optString("AddTime");
									record.handlerecord = jsonObject
											.optString("Operation");
									recordList.add(record);
								}
							} else {
								// Any code other than 200 counts as no data. On the first page
								// with nothing held, it says there are no records. On a later page
								// with rows already held, it says everything has been loaded. For
								// example, page 3 failing while 100 rows are held shows "all
								// loaded".
								if (pageIndex == 1 && recordList.size() == 0) {
									MyUtils.showToast(mActivity, languageId.equals("1")? "暂无操作记录":"No Record.");
								} else if (pageIndex != 1 && recordList.size() > 0) {
									MyUtils.showToast(mActivity, languageId.equals("1")? "已加载全部":"N0 More datas.");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Done after every reply, even when nothing was added, so rows cleared for
						// page 1 disappear.
						adapter.setData(recordList);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog and the spinner both end on failure. pageIndex is left as it
						// is.
						dismissDialog();
						lv_operationrecordlist.onRefreshComplete();
						MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")? "服务器异常":"Sever Error.");
					}
				}, mActivity);
	}

}
