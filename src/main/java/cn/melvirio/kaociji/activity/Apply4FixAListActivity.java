/*
 * Paged list of repair requests with two tabs: all requests (page 0) and the user's own (page 1).
 * getLeaves fetches 20 items for pageIndex and appends them to repairMsgList, which is cleared
 * first whenever pageIndex is 1. initList then binds or refreshes a single adapter over that list.
 * The initial load, pull-to-refresh in both directions, tab switches and a successful return from
 * ApplyForFixActivity all set pageIndex and then call getLeaves. page and pageIndex are shared
 * state, read both when a request is built and when its reply arrives.
 */
package cn.melvirio.kaociji.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.Apply4FixAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.MyRecommend;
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

public class Apply4FixAListActivity extends KaociActivity implements View.OnClickListener {
	private WRefreshListView lv_recommendslist;
	private Apply4FixAdapter adapter;
	private TextView tv_allrecomend;
	private TextView tv_myrecomend;
	/**
	 * Holds every loaded page. The adapter is created over this same instance, so clearing or
	 * appending here changes what it shows once notified.
	 */
	private List<MyRecommend> repairMsgList = new ArrayList<>();

	/**
	 * Example: after two pull-ups it is 3; if that request fails, the error listener drops it back
	 * to 2, so the next pull-up asks for page 3 again.
	 */
	private int pageIndex = 1;// 请求的服务器页数
	/**
	 * Tab index, 0 for all and 1 for mine. It decides whether the user id is sent and which tab is
	 * highlighted.
	 */
	private int page = 0;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_app4fix);
	}

	@Override
	public void initViews() {
		lv_recommendslist = (WRefreshListView) findViewById(R.id.lv_recommendslist);
		lv_recommendslist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_recommendslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down (header shown) restarts at page 1, and pulling up asks for the next
				// page. The increment happens before the request and is undone if the request
				// fails.
				if (lv_recommendslist.isHeaderShown()) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				getLeaves();
			}
		});
		tv_allrecomend = (TextView) findViewById(R.id.tv_allrecomend);
		tv_myrecomend = (TextView) findViewById(R.id.tv_myrecomend);
		tv_allrecomend.setOnClickListener(this);
		tv_myrecomend.setOnClickListener(this);

		lv_recommendslist.setAdapter(null);
		findViewById(R.id.ll_apply4fix).setOnClickListener(this);

		LanguageUtils.setText(19, 4, R.id.tv_allrecomend, 1, mActivity);
		LanguageUtils.setText(19, 3, R.id.tv_myrecomend, 1, mActivity);
		LanguageUtils.setText(19, 2, R.id.tv_btext, 1, mActivity);

	}

	protected void getLeaves() {
		// getMap receives the same empty-or-id choice as the userid field below.
		Map<String, String> map = NetConstant.getMap(page == 0 ? "" : MyApplication.mID);
		map.put("userid", page == 0 ? "" : MyApplication.mID);// 只有“我的”页才传用户id
		map.put("pagesize", "20");
		map.put("pageindex", pageIndex + "");

		ShowDialog("");
		MyHttpUtils.request(NetConstant.APPLYREPAIRS_LIST, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				lv_recommendslist.onRefreshComplete();
				MyHttpUtils.log(response);
				dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The clear depends on pageIndex at reply time and runs before the code check,
					// so a non-200 reply to a first-page request leaves the list empty.
					if (pageIndex == 1) {
						repairMsgList.clear();// 如果为1即使第一页,清空集合
					}
					if (jsonObject.getInt("code") == 200) {
						JSONArray array = jsonObject.getJSONArray("data");
						List<MyRecommend> parseRepairMsgList = MyProtocol.parseRepairMsgList(array);
						repairMsgList.addAll(parseRepairMsgList);
					}
					initList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				lv_recommendslist.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
		});
	}

	/**
	 * The adapter is created once; later loads call setData with the current tab's user id, so a
	 * tab switch changes both the rows and the id the adapter holds.
	 */
	private void initList() {
		if (adapter == null) {
			adapter = new Apply4FixAdapter(mActivity, repairMsgList, page == 0 ? "" : MyApplication.mID);
			lv_recommendslist.setAdapter(adapter);
		} else {
			adapter.setData(repairMsgList, page == 0 ? "" : MyApplication.mID);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Highlights the selected tab (white text on the styled background, the other tab in the style
	 * colour on transparent) and reloads the new tab from page 1.
	 */
	private void setTilte() {
		tv_allrecomend.setTextColor(page == 0 ? Color.WHITE : ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		tv_myrecomend.setTextColor(page == 1 ? Color.WHITE : ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		if (page == 0) {
			tv_allrecomend.setBackgroundResource(R.drawable.rect_ra_style);
			tv_myrecomend.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
		} else if (page == 1) {
			tv_allrecomend.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
			tv_myrecomend.setBackgroundResource(R.drawable.rect_ra_style);
		}

		pageIndex = 1;
		getLeaves();
	}

	@Override
	public void initData() {
		pageIndex = 1;
		getLeaves();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_allrecomend:// 全部推荐
			if (page != 0) {
				page = 0;
				setTilte();
			}
			break;
		case R.id.tv_myrecomend:// 我的推荐
			if (page != 1) {
				page = 1;
				setTilte();
			}
			break;
		case R.id.ll_apply4fix:// 提交论文报修申请
			startActivityForResult(new Intent(mActivity, ApplyForFixActivity.class), 17);
			break;
		default:
			break;
		}
	}

	public int getScrollY() {
		View c = lv_recommendslist.getRefreshableView().getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = lv_recommendslist.getRefreshableView().getFirstVisiblePosition();
		int top = c.getTop();
		Log.i("TAG", -top + "<---c");
		Log.i("TAG", firstVisiblePosition + "<---count");
		// For the first two rows, the offset is how far the first child's top sits above the list
		// top; for example, a top of -40 gives 40.
		if (firstVisiblePosition <= 1) {
			return -top;
		}
		return topHeight;
	}

	private int topHeight;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17) {
			// A reload runs only for request 17 with result 17 and a non-null intent, restarting
			// at page 1.
			if (resultCode == 17) {
				if (data != null) {
					pageIndex = 1;
					getLeaves();
				}
			} 
		}
	}

}
