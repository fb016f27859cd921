/*
 * Loads pages of news items of type "2" from NetConstant.NEWS_LIST into a pull-to-refresh list. A
 * pull from the top reloads page 1 and a pull from the bottom asks for the next page. Both go
 * through getNewsList, whose reply handler fills the shared newsList and then calls initList to
 * draw it. When there is no network or the request fails, pageIndex is stepped back so the next
 * pull asks for the same page again.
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

//技术教程
public class TechnicoTeachActivity extends KaociActivity {

	private WRefreshListView wrlv_somethinglist;
	private NewsAdapter adapter;
	/**
	 * 1-based number of the page last asked for. It is raised before a request and lowered again
	 * if that request cannot complete.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comlistact);
	}

	@Override
	public void initViews() {
		wrlv_somethinglist = (WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		// BOTH turns on the pull from the top and the pull from the bottom. onRefresh below tells
		// them apart.
		wrlv_somethinglist.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_somethinglist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The header shows only for a pull from the top, which starts over at page
						// 1. Any other pull moves on: after pages 1 and 2 have loaded, a pull from
						// the bottom asks for page 3.
						if (wrlv_somethinglist.isHeaderShown()) {
							pageIndex = 1;
						} else {
							pageIndex++;
						}
						getNewsList();
					}
				});
		LanguageUtils.setText(24, 1, R.id.tv_title, 1, mActivity);
	}

	/**
	 * Holds the items of every page loaded so far. The adapter is given this same list.
	 */
	private List<News> newsList = new ArrayList<News>();

	private void getNewsList() {
		if (!MyHttpUtils.isNetworkConnect(mActivity)) {
			MyHttpUtils.setNetworkConnect(mActivity);
			wrlv_somethinglist.onRefreshComplete();
			// Undoes the increment from a pull at the bottom, but never drops below page 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			return;
		}
		Map<String, String> map = NetConstant.getMap("news_list");
		// 2技术教程
		map.put("type", "2");
		map.put("pagesize", "30");
		map.put("pageindex", pageIndex + "");
		ShowDialog("");
		MyHttpUtils.request(NetConstant.NEWS_LIST, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						wrlv_somethinglist.onRefreshComplete();
						dismissDialog();

						// The list is cleared before the reply code is checked. So a page-1 reply
						// that is not 200, or that cannot be parsed, leaves the list empty.
						if (pageIndex == 1) {
							newsList.clear();
						}
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								JSONArray data = json.getJSONArray("data");
								List<News> news = MyProtocol
										.parseNewsList(data);
								newsList.addAll(news);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even after a parse error, so the list is always redrawn with
						// whatever newsList holds.
						initList();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						wrlv_somethinglist.onRefreshComplete();
						dismissDialog();
						if (pageIndex > 1) {
							pageIndex--;
						}
						MyUtils.showToast(
								mActivity,
								LanguageUtils.getLanguageId(mActivity).equals("1") ? "加载失败，请检查网络" : "The load failed. Please check the network");
					}
				});
	}

	/**
	 * The adapter is built once, on the first reply. Later pages pass it the same
	 * accumulated list and redraw.
	 */
	protected void initList() {
		if (adapter == null) {
			adapter = new NewsAdapter(mActivity, newsList, 1);
			wrlv_somethinglist.setAdapter(adapter);
		} else {
			adapter.setData(newsList);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void initData() {
		getNewsList();
	}

}
