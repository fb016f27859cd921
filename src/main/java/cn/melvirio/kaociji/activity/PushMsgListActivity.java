/*
 * Shows the user's push notices as a paged pull-to-refresh list. Pulling down reloads page 1 and
 * pulling up asks for the next page. getPushMsgs sends the current pageindex, and its callback
 * either replaces or extends the shared datas list before initList binds that list to the adapter.
 * A failed request steps the page back, so the next pull-up asks for the same page again. Going
 * back first starts MainActivity when MainActivity.main is null.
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
import cn.melvirio.kaociji.adapter.PushMsgAdapter;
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

public class PushMsgListActivity extends KaociActivity implements View.OnClickListener {

	private WRefreshListView lv_msglist;
	/**
	 * The response callback fills this list and the adapter shows it; it is cleared only when a
	 * page-1 response arrives.
	 */
	private List<Msg> datas = new ArrayList<Msg>();

	private PushMsgAdapter adapter;
	/**
	 * The page number is 1-based; after two pull-ups from a fresh load it is 3.
	 */
	private int pageindex = 1;// 页码

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comlistact);
	}

	@Override
	public void initViews() {
		
		LanguageUtils.setText(36,2, R.id.tv_title,1, mActivity);

		lv_msglist = (WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		lv_msglist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_msglist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// If the header is shown, the gesture was a pull-down, so the list restarts from
				// the first page.
				if (lv_msglist.isHeaderShown()) {// 下拉
					pageindex = 1;
				} else {
					pageindex += 1;
				}
				getPushMsgs();
			}
		});

	}

	@Override
	public void initData() {
		getPushMsgs();
	}

	private void getPushMsgs() {
		Map<String, String> map = NetConstant.getMap(BaseApplication.mID);
		map.put("userid", BaseApplication.mID);
		map.put("pageindex", "" + pageindex);
		// The page size is fixed at 30 items per request.
		map.put("pagesize", "30");
		map.put("type", "1");
		MyHttpUtils.request(NetConstant.USER_NOTICELIST, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The refresh indicator is stopped before parsing, so it ends even if the
						// body is not valid JSON.
						lv_msglist.onRefreshComplete();
						MyHttpUtils.log(response);
						// The list is cleared before parsing, so a page-1 response that fails to
						// parse still leaves an empty list on screen.
						if (pageindex == 1) {
							datas.clear();
						}
						JSONObject json;
						try {
							json = new JSONObject(response);
							int code = json.getInt("code");
							if (code == 200) {
								JSONArray array = json.getJSONArray("data");
								// Only an empty first page toasts and shows the now-empty list; an
								// empty later page adds nothing and falls through to initList.
								if (array.length() == 0 && pageindex == 1) {
									
									MyUtils.showToast(
											mActivity,
											LanguageUtils
													.getLanguageId(mActivity)
													.equals("1") ? "暂无推送消息"
													: "no push message");
									initList();
									return;
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsonObject = array
											.getJSONObject(i);
									Msg ms = new Msg();
									ms.id = jsonObject.optString("Id");
									ms.title = jsonObject.optString("Title");
									// Content arrives Base64-encoded; both getBytes and new String
									// use the platform default charset.
									byte[] b = jsonObject
											.optString("Content").getBytes();
									ms.content = new String(Base64
											.decode(b, Base64.DEFAULT));
									ms.date = jsonObject.optString("Addtime");
									datas.add(ms);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This also runs for codes other than 200, which add no items.
						initList();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						lv_msglist.onRefreshComplete();
						// This undoes the increment from the pull-up: a failed load of page 3
						// resets the counter to 2, so the next pull-up asks for 3 again. Page 1 is
						// never decremented.
						if (pageindex > 1) {
							pageindex--;
						}
						
						
						MyUtils.showToast(
								mActivity,
								LanguageUtils
										.getLanguageId(mActivity)
										.equals("1") ? "网络请求失败，请检查网络"
										: "The network request failed. Please check the network");
					}
				});
	}

	/**
	 * The first call creates the adapter over datas. Later calls hand over the same list and
	 * notify it of changes.
	 */
	protected void initList() {
		if (adapter == null) {
			adapter = new PushMsgAdapter(mActivity, datas);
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
	public void back(View v) {
		// When MainActivity.main is null, a MainActivity is started before the base back handling
		// closes this screen.
		if (MainActivity.main==null) {
			startActivity(new Intent(mActivity, MainActivity.class));			
		}
		super.back(v);
	}

	
}
