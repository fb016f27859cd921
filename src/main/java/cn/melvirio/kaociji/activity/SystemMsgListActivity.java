/*
 * Paged list of system messages with pull-to-refresh at both ends. Pulling down reloads page 1 and
 * pulling up asks for the next page. Both go through getSystemMsgs, which requests 30 items of
 * type "2" for the current user. pageindex is shared between the refresh listener and the response
 * callbacks, and a page-1 response replaces datas while later pages append to it. initList binds
 * datas to a single adapter created on first use.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import cn.melvirio.kaociji.MainActivity;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.SysMsgAdapter;
import cn.melvirio.kaociji.bean.Msg;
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

/**
 * 系统消息列表
 */
public class SystemMsgListActivity extends KaociActivity implements View.OnClickListener {
	private WRefreshListView lv_msglist;
	private String languageId; //语言id 1中文
	/**
	 * 1-based index of the page to request next, or of the page just requested.
	 */
	private int pageindex = 1;
	/**
	 * Every page loaded so far. It is passed to the adapter and refreshed through setData.
	 */
	List<Msg> datas = new ArrayList<Msg>();
	SysMsgAdapter adapter;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comlistact);

	}

	@Override
	public void initViews() {
		LanguageUtils.setText(36, 3, R.id.tv_title, 1, mActivity);
		// 中间列表
		lv_msglist = (WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		lv_msglist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_msglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header shows on pull-down, which restarts at page 1. Otherwise this is the
				// next page. The index is advanced before the request and is rolled back if the
				// request fails.
				if (lv_msglist.isHeaderShown()) {
					pageindex = 1;
				} else {
					pageindex++;
				}
				getSystemMsgs();
			}
		});
	}

	@Override
	public void initData() {
		languageId = LanguageUtils.getLanguageId(mActivity);//语言id  1中文
		getSystemMsgs();
	}

	private void getSystemMsgs() {
		Map<String, String> params = NetConstant.getMap(BaseApplication.mID);
		params.put("userid", BaseApplication.mID);
		// Pages hold 30 items each, so page 3 asks for items 61 to 90.
		params.put("pageindex", pageindex + "");
		params.put("pagesize", "30");
		params.put("type", "2");
		MyHttpUtils.request(NetConstant.USER_AUDIT_LIST, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						lv_msglist.onRefreshComplete();
						MyHttpUtils.log("系统消息：" + response);
						// The list is cleared before parsing, so a failed page-1 response leaves
						// it empty.
						if (pageindex == 1) {
							datas.clear();
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getInt("code") == 200) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								// Only an empty first page gives the "no system message" toast. An
								// empty later page adds nothing and pageindex stays advanced.
								if (jsonArray.length() == 0
										&& pageindex == 1) {
									MyUtils.showToast(mActivity, languageId.equals("1") ? "暂无系统消息" : "No system message");
									initList();
									return;
								}
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject msgObject = jsonArray
											.getJSONObject(i);
									Msg ms = new Msg();
									// Each Content field is Base64 text, decoded with the platform
									// default charset. Addtime is kept as the raw string.
									byte[] bytes = msgObject.optString("Content").getBytes();
									ms.content = new String(Base64.decode(bytes, Base64.DEFAULT));
									ms.date = msgObject.optString("Addtime");
									datas.add(ms);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						initList();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						lv_msglist.onRefreshComplete();
						// Undoes the increment made for a failed next-page request; page 1 is
						// never moved below 1.
						if (pageindex > 1) {
							pageindex--;
						}
						MyHttpUtils.log(error);
						MyUtils.showToast(mActivity, languageId.equals("1") ? "网络请求失败，请检查网络" : "The network request failed. Please check the network");
					}
				});

	}

	protected void initList() {
		// The adapter is created once. Later calls hand it the same list and notify it, so the
		// scroll position is kept.
		if (adapter == null) {
			adapter = new SysMsgAdapter(mActivity, datas);
			lv_msglist.setAdapter(adapter);
		} else {
			adapter.setData(datas);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {

	}



	@Override
	public void back(View view) {
		// When MainActivity.main is null, MainActivity is started first so that going back leaves
		// the user on the main screen.
		if(MainActivity.main == null){
			startActivity(new Intent(mActivity,MainActivity.class));
		}
		super.back(view);
	}
}
