/*
 * Lets the user browse products by category tabs in a horizontal strip, search by keyword, and
 * page through results 30 at a time. initData fetches the categories, and the reply rebuilds the
 * tabs with an "all" entry (id "-1") first. select(0) then highlights that tab, scrolls the strip
 * and loads page 1 of its products. A search asks for category "-1" with the typed keyword and
 * hides the strip. The clear button empties the keyword and selects the first tab again.
 * Pull-to-refresh reuses currentCateId, searchText and pageIndex, which these paths share.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.GoodsAdapter;
import cn.melvirio.kaociji.bean.GoodsCategory;
import cn.melvirio.kaociji.bean.GoodsInfo;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductShoppingActivity extends KaociActivity implements TextView.OnEditorActionListener, View.OnClickListener {

	private WRefreshListView wrlv_somethinglist;
	/**
	 * The tab index last selected, or -1 for none. select ignores a repeated index, so setting
	 * this to -1 makes the next select(0) reload.
	 */
	private int currentSelect = -1;
	private LinearLayout ll_categorylist;
	private List<GoodsCategory> cateList = new ArrayList<GoodsCategory>();
	private HorizontalScrollView hsv_title;
	private GoodsAdapter adapter;
	private int pageIndex = 1;
	private String searchText = "";
	private EditText et_search;
	private ImageView iv_cleartext;
	/**
	 * The category id last requested; pull-to-refresh asks for it again.
	 */
	private String currentCateId = "-1";
	private String languageId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_goodslist);
	}

	@Override
	public void initViews() {
		wrlv_somethinglist = (WRefreshListView) findViewById(R.id.wrlv_somethinglist);
		wrlv_somethinglist.setMode(PullToRefreshBase.Mode.BOTH);
		wrlv_somethinglist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads page 1 and pull-up fetches the next page. Both keep
						// the current category and the current keyword.
						if (wrlv_somethinglist.isHeaderShown()) {
							pageIndex = 1;
						} else {
							pageIndex++;
						}
						getGoodsList(currentCateId);
					}
				});
		ll_categorylist = (LinearLayout) findViewById(R.id.ll_categorylist);
		hsv_title = (HorizontalScrollView) findViewById(R.id.hsv_title);

		iv_cleartext = (ImageView) findViewById(R.id.iv_cleartext);
		iv_cleartext.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		// The keyboard shows a search key, and pressing it reaches onEditorAction.
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				// The clear icon is shown only while the box holds text.
				if (TextUtils.isEmpty(text)) {
					iv_cleartext.setVisibility(View.GONE);
				} else {
					iv_cleartext.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		LanguageUtils.setText(26, 1, R.id.et_search, 2, mActivity);

	}

	@Override
	public void initData() {
		// Set here because the category error toast reads it.
		languageId = LanguageUtils.getLanguageId(mActivity);
		getCate();
	}

	private void getCate() {
		// This request is built by hand with a token and the saved language id, instead of through
		// NetConstant.getMap.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("0"));
		// If no language has been saved, an empty string is sent.
		String savedLanguageId = MyUtils.getContext().getSharedPreferences("language_idlnaguage_name", MyUtils.getContext().MODE_PRIVATE).getString("language_id", "");
		params.put("languageid",savedLanguageId);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.PRODUCT_TYPE, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						dismissDialog();
						Log.e("TAG", "商品分类"+result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							int code = jsonObj.getInt("code");
							if (code == 200) {
								JSONArray jsonArray = jsonObj
										.getJSONArray("data");
								// currentSelect is reset along with the list, so the select(0) in
								// addViews is not skipped when categories load again.
								cateList.clear();
								currentSelect = -1;
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									GoodsCategory category = new GoodsCategory();
									category.id = jsonObject.optString("Id");
									category.title = jsonObject
											.optString("Title");
									cateList.add(category);
								}
								// Put at index 0 so that tab positions match cateList positions,
								// with "all" first.
								GoodsCategory gc = new GoodsCategory();
								gc.id = "-1";
								gc.title = "全部";
								cateList.add(0, gc);
								initCateList();
							} else {
								// getString throws if "message" is missing; the catch below
								// handles that.
								MyUtils.showToast(mActivity,
										jsonObj.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(mActivity, languageId.equals("1")? "获取推荐分类失败，请检查网络":"Failed to get the recommended category. Please check the network");
					}
				});
	}

	protected void initCateList() {
		addViews();
	}

	private void addViews() {
		// Old tabs are removed first, so a reload does not double them.
		ll_categorylist.removeAllViews();
		for (int i = 0; i < cateList.size(); i++) {
			View item = getView(cateList.get(i));
			ll_categorylist.addView(item);
			// The layout params are read after addView. The view was inflated with no parent, and
			// the LinearLayout gives it LinearLayout params when it is added.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item
					.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			item.setLayoutParams(layoutParams);
			// The tab's position is stored here and read back on click to choose the category.
			item.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = Integer.parseInt(v.getTag().toString());
					select(i);
				}
			});
		}
		// The first tab ("all") loads as soon as the tabs are built.
		select(0);
	}

	private void select(int i) {
		// Tapping the tab that is already selected does nothing.
		if (currentSelect != i) {
			currentSelect = i;
			for (int j = 0; j < ll_categorylist.getChildCount(); j++) {
				View child = ll_categorylist.getChildAt(j);
				TextView tv_titletext = (TextView) child
						.findViewById(R.id.tv_catename1);
				View v_titleline = child.findViewById(R.id.v_v1);
				// Only the chosen tab gets the underline and the app colour; all others go black
				// with no underline.
				if (i == j) {
					v_titleline.setVisibility(View.VISIBLE);
					tv_titletext.setTextColor(ContextCompat.getColor(mActivity, R.color.app_stylecolor));
				} else {
					v_titleline.setVisibility(View.INVISIBLE);
					tv_titletext.setTextColor(Color.BLACK);
				}
			}
			if(ll_categorylist.getWidth() == 0){
				// 布局尚未完成时，等布局完成后再滚动
				ViewTreeObserver mViewTreeObserver = ll_categorylist.getViewTreeObserver();
				mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so the scroll and the load happen only
						// once.
						ll_categorylist.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// The offset is (i - 2) times a fifth of the window width, counted in
						// integers. With a 1080-pixel window and i = 4, it is 2 * 1080 / 5 = 432.
						// Small indexes give a negative offset, which the scroll view clamps to
						// its start.
						int leftSX = (i - 2) * MyUtils.getWindowWidth(mActivity) / 5;
						hsv_title.smoothScrollTo(leftSX, 0);
						selectCateI(i);
					}
				});
			}else{
				int leftSX = (i - 2) * MyUtils.getWindowWidth(mActivity) / 5;
				hsv_title.smoothScrollTo(leftSX, 0);
				selectCateI(i);
			}
		}
	}

	/**
	 * Choosing a category always starts again at page 1.
	 */
	private void selectCateI(int i) {
		GoodsCategory goodsCategory = cateList.get(i);
		pageIndex = 1;
		getGoodsList(goodsCategory.id);
	}

	private void getGoodsList(String id) {
		// The id is remembered so that a later pull-to-refresh asks for the same category.
		currentCateId = id;
		// The tab strip is hidden while a search keyword is active and shown again when the
		// keyword is empty.
		if (TextUtils.isEmpty(searchText)) {
			hsv_title.setVisibility(View.VISIBLE);
		} else {
			hsv_title.setVisibility(View.GONE);
		}

		Map<String, String> params = NetConstant.getMap("product_list");
		// The category id goes out as "type", where "-1" means all. The keyword is empty unless a
		// search is active.
		params.put("type", id);
		params.put("keyword", searchText);
		params.put("pagesize", "30");
		params.put("pageindex", pageIndex + "");
		String savedLanguageId = MyUtils.getContext().getSharedPreferences("language_idlnaguage_name", MyUtils.getContext().MODE_PRIVATE).getString("language_id", "");
		params.put("languageid",savedLanguageId);
		ShowDialog("");
		MyHttpUtils.log(params.toString());
		MyHttpUtils.request(NetConstant.PRODUCT_LIST, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						dismissDialog();
						// Clearing only for page 1 makes a new category, a new search or a
						// pull-down replace the list, while a pull-up appends to it.
						if (pageIndex == 1) {
							goodsList.clear();
						}
						wrlv_somethinglist.onRefreshComplete();
						MyHttpUtils.log(result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							if(jsonObj.getInt("code")== 200){
								goodsList.addAll(MyProtocol.parGoodsList(jsonObj.getJSONArray("data")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even for a non-200 code, so a cleared page 1 is redrawn as empty.
						initList();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						wrlv_somethinglist.onRefreshComplete();
						dismissDialog();
						// The failed page is given back, so the next pull-up asks for it again.
						if (pageIndex > 1) {
							pageIndex--;
						}
					}
				});
	}

	/**
	 * The adapter shares this list with the activity, and initList hands it back to the adapter on
	 * every reply.
	 */
	List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
	public void initList() {
		if (adapter == null) {
			adapter = new GoodsAdapter(mActivity, goodsList);
			wrlv_somethinglist.setAdapter(adapter);
		} else {
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
		}
	}

	private View getView(GoodsCategory category) {
		View itemV = View.inflate(mActivity, R.layout.cateitem_scroll, null);
		TextView tv_titletext = (TextView) itemV.findViewById(R.id.tv_catename1);
		tv_titletext.setText(category.title);
		tv_titletext.setTextColor(Color.BLACK);
		View v_titleline = itemV.findViewById(R.id.v_v1);
		v_titleline.setVisibility(View.GONE);
		return itemV;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other action returns false, so the editor handles it as usual.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// A search starts at page 1 with the trimmed text.
			pageIndex = 1;
			searchText = et_search.getText().toString().trim();
			// Dropping the selection lets the clear button's select(0) reload instead of being
			// skipped.
			currentSelect = -1;			
			// A search always covers all categories.
			getGoodsList("-1");
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cleartext:
			et_search.setText("");
			iv_cleartext.setVisibility(View.GONE);
			searchText = "";
			// Reselects the first tab only when categories have loaded. After a search this
			// reloads "all" with no keyword. If tab 0 was already selected and no search was made,
			// select skips the reload.
			if (cateList != null && cateList.size() > 0) {
				select(0);
			}
			break;
		}
	}
}
