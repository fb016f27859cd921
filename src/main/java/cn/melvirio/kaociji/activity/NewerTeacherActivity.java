/*
 * Pages through the type 3 news list, 30 items at a time, in a pull-to-refresh list that works in
 * both directions. A pull-down resets pageIndex to 1 and replaces the list, and a pull-up asks for
 * the next page and appends it. A failed or offline request steps pageIndex back, so the same page
 * is asked for again. Results collect in newsList, which one NewsAdapter, made on the first reply,
 * displays.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.widget.ListView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.NewsAdapter;
import cn.melvirio.kaociji.bean.News;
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
 *  新手入门列表，type=3
 */
public class NewerTeacherActivity extends KaociActivity {

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comlistact);
		LanguageUtils.setText(45, 1, R.id.tv_title,
				1, mActivity);
	}

	private WRefreshListView wrlv_somethinglist;
	private NewsAdapter adapter;
	private int pageIndex = 1; // pageindex

	@Override
	public void initViews() {
		wrlv_somethinglist = (WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		wrlv_somethinglist.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_somethinglist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// isHeaderShown tells a pull-down from a pull-up; after pages 1 and 2 have
						// loaded, a pull-up sets pageIndex to 3.
						if (wrlv_somethinglist.isHeaderShown()) {
							pageIndex = 1;
						} else {
							pageIndex++;
						}
						getNewsList();
					}
				});
	}

	/**
	 * type=3:新手入门列表
	 */
	private void getNewsList() {
		if (MyHttpUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = NetConstant
					.getMap("news_list");
			params.put("type", "3");
			params.put("pagesize", "30");
			params.put("pageindex", pageIndex + "");

			ShowDialog("");
			MyHttpUtils.request(NetConstant.NEWS_LIST, params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							wrlv_somethinglist.onRefreshComplete();
							dismissDialog();
							// Page 1 clears the list even when the reply below is not 200 or not
							// JSON, so initList then shows an empty list.
							if (pageIndex == 1) {
								newsList.clear();
							}
							try {
								JSONObject json = new JSONObject(response);
								int code = json.getInt("code");
								if (code == 200) {
									JSONArray array = json.getJSONArray("data");
									newsList.addAll(MyProtocol
											.parseNewsList(array));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							initList();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							wrlv_somethinglist.onRefreshComplete();
							dismissDialog();
							// Rolling back keeps pageIndex at the last page that loaded: a failed
							// request for page 3 returns it to 2, so the next pull-up asks for 3
							// again, and page 1 is never lowered.
							if (pageIndex > 1) {
								pageIndex--;
							}
							MyUtils.showToast(
									mActivity,
									LanguageUtils.getLanguageId(mActivity)
											.equals("1") ? "加载失败，请检查网络"
											: "The load failed. Please check the network");
						}
					});
		} else {
			// Offline, no request is sent; the refresh indicator is stopped and pageIndex is
			// rolled back in the same way.
			MyHttpUtils.setNetworkConnect(mActivity);
			wrlv_somethinglist.onRefreshComplete();
			if (pageIndex > 1) {
				pageIndex--;
			}
		}

	}

	private List<News> newsList = new ArrayList<News>();

	protected void initList() {
		// The adapter is built only once with newsList; later calls hand it the same list again
		// and tell it the data changed.
		if (adapter == null) {
			adapter = new NewsAdapter(mActivity, newsList, 2);
			wrlv_somethinglist.setAdapter(adapter);
		} else {
			adapter.setData(newsList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initData() {
		// The first load uses the starting pageIndex of 1.
		getNewsList();
	}
}
