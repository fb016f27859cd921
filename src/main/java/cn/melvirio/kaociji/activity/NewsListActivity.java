/*
 * Shows a paged news list fetched from the server, 30 items per page, in a list that can be pulled
 * from both ends. A pull-down sets pageIndex back to 1 and a pull-up moves it one page on, then
 * getNewsList sends that page number. Its reply callback clears newsList for page 1, appends the
 * parsed items and redraws through initList. A failure steps the page back, so pageIndex stays the
 * last page that actually loaded.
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

public class NewsListActivity extends KaociActivity {

	private WRefreshListView wrlv_somethinglist;
	private NewsAdapter adapter;

	private int pageIndex = 1;

	private List<News> newsList = new ArrayList<News>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_comlistact);
	}

	@Override
	public void initViews() {
		wrlv_somethinglist = (WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		// BOTH turns on pull-down and pull-up, and isHeaderShown below tells the two apart.
		wrlv_somethinglist.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_somethinglist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// With the header showing, the user pulled down, so the list reloads from
						// page 1; otherwise it was a pull-up. For example, with pages 1 and 2
						// loaded, a pull-up asks for page 3.
						if (wrlv_somethinglist.isHeaderShown()) {
							pageIndex = 1;
						} else {
							pageIndex++;
						}
						getNewsList();
					}
				});
		LanguageUtils.setText(22, 2, R.id.tv_title, 1, mActivity);
	}

	private void getNewsList() {
		// With no connection, no request is sent: the refresh ends and a pull-up's page is given
		// back, so the next pull-up asks for it again.
		if (!MyHttpUtils.isNetworkConnect(mActivity)) {
			MyHttpUtils.setNetworkConnect(mActivity);
			wrlv_somethinglist.onRefreshComplete();
			if (pageIndex > 1) {
				pageIndex--;
			}
		} else {
			Map<String, String> params = NetConstant.getMap("news_list");
			params.put("type", "1");
			params.put("pagesize", "30");
			params.put("pageindex", pageIndex + "");
			// The dialog is dismissed in both the success and the error callback.
			ShowDialog("");
			MyHttpUtils.request(NetConstant.NEWS_LIST, params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							// The spinner is stopped before parsing, so it ends even when the JSON
							// is bad.
							wrlv_somethinglist.onRefreshComplete();
							dismissDialog();
							// Clearing only for page 1 makes a pull-down replace the list and a
							// pull-up add to it. The old items stay on screen until the reply
							// comes back.
							if (pageIndex == 1) {
								newsList.clear();
							}
							try {
								JSONObject jsonObj = new JSONObject(result);
								int code = jsonObj.getInt("code");
								if (code == 200) {
									JSONArray data = jsonObj.getJSONArray("data");
									List<News> parseNewsList = MyProtocol
											.parseNewsList(data);
									newsList.addAll(parseNewsList);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs even when parsing failed or the code was not 200, so a cleared
							// page 1 is still redrawn.
							initList();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							wrlv_somethinglist.onRefreshComplete();
							dismissDialog();
							// The failed page is given back, so a pull-up from 2 to 3 that fails
							// returns to 2, and the next pull-up asks for 3 again.
							if (pageIndex > 1) {
								pageIndex--;
							}
							// Language id "1" picks the Chinese message; any other id picks
							// English.
							MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")? "加载失败，请检查网络":"The load failed. Please check the network");
						}
					});
		}
	}

	/**
	 * The adapter is built on the first reply. Later replies hand it the same list and
	 * notify it.
	 */
	protected void initList() {
		if (adapter == null) {
			adapter = new NewsAdapter(mActivity, newsList, 0);
			wrlv_somethinglist.setAdapter(adapter);
		} else {
			adapter.setData(newsList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initData() {
		// pageIndex starts at 1, so the first load is page 1.
		getNewsList();
	}

}
