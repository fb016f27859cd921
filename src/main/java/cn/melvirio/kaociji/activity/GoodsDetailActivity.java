/*
 * Shows one product: initData fetches its detail, Base64-decodes the description and three HTML
 * sections into goodsInfo, fills title, subtitle and price and loads the first section into the
 * WebView, then getImages fetches the picture list for the rolling pager. Three tabs pick which
 * HTML section the WebView shows, colouring the chosen tab and showing only its underline.
 * goodsInfo is the shared state between these steps: while it is null, a tab click retries
 * initData instead of switching.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.AdAdapter2;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.GoodsInfo;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.HomeRollViewPager11;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends KaociActivity implements View.OnClickListener {

	/**
	 * Underline views under the three tabs; exactly one is visible after a tab switch.
	 */
	private View line_goodsinfo, line_goodsunit, line_contact;

	private WebView webview1;

	private HomeRollViewPager11 pager_imgs;
	private LinearLayout ll_points;
	private TextView tv_goodsname, tv_goodsprice, tv_subtitle;

	private TextView tv_goodsinfotext, tv_goodsinfounittext, tv_contact;

	@Override
	public void onClick(View v) {
		// No product loaded yet (first request failed or still running), so any tab click retries
		// the whole load.
		if (goodsInfo == null) {
			initData();
		} else {
			switch (v.getId()) {
			case R.id.rl_goodsinfo:
				select(0);
				break;
			case R.id.rl_goodsunit:
				select(1);
				break;
			case R.id.rl_contact:
				select(2);
				break;
			}
		}
	}

	/**
	 * Starts at 0 to match the ConInfo page that updateUi(false) loads first, so a first click on
	 * the info tab does nothing.
	 */
	private int cacheIndex = 0;

	private void select(int index) {
		// Example: from 0, clicking contact sets cacheIndex to 2, colours tv_contact with the app
		// style colour and the other two #111111, shows only line_contact, and loads LinkInfo.
		if (cacheIndex != index) {
			cacheIndex = index;
			tv_goodsinfotext.setTextColor(index == 0 ? ContextCompat.getColor(mActivity, R.color.app_stylecolor)
					: Color.parseColor("#111111"));
			tv_goodsinfounittext.setTextColor(index == 1 ? ContextCompat.getColor(mActivity, R.color.app_stylecolor)
					: Color.parseColor("#111111"));
			tv_contact.setTextColor(index == 2 ? ContextCompat.getColor(mActivity, R.color.app_stylecolor)
					: Color.parseColor("#111111"));

			line_goodsinfo.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
			line_goodsunit.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
			line_contact.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
			// Each page wraps a section's HTML in an html element, with MyApplication.add placed
			// in a header element before the content.
			String url = "<html><header>" + MyApplication.add+"</header>"+goodsInfo.ConInfo + "</html>";
			
			if (index == 0) {
				url = "<html><header>" + MyApplication.add+"</header>"+goodsInfo.ConInfo + "</html>";
			} else if (index == 1) {
				url = "<html><header>" + MyApplication.add+"</header>"+goodsInfo.ProductParams + "</html>";
			} else if (index == 2) {
				url = "<html><header>" + MyApplication.add+"</header>"+goodsInfo.LinkInfo + "</html>";
			}
			webview1.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);

		}
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_commongoodsdetail);
	}

	@Override
	public void initViews() {
		findViewById(R.id.rl_goodsinfo).setOnClickListener(this);
		findViewById(R.id.rl_goodsunit).setOnClickListener(this);
		findViewById(R.id.rl_contact).setOnClickListener(this);
		tv_goodsinfotext = (TextView) findViewById(R.id.tv_goodsinfotext);
		tv_goodsinfounittext = (TextView) findViewById(R.id.tv_goodsinfounittext);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		line_goodsinfo = findViewById(R.id.line_goodsinfo);
		line_goodsunit = findViewById(R.id.line_goodsunit);
		line_contact = findViewById(R.id.line_contact);

		webview1 = (WebView) findViewById(R.id.webview1);
		pager_imgs = (HomeRollViewPager11) findViewById(R.id.pager_imgs);
		ll_points = (LinearLayout) findViewById(R.id.ll_points);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
		tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);

		LanguageUtils.setText(27, 4, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(27, 3, R.id.tv_goodsinfotext, 1, mActivity);
		LanguageUtils.setText(27, 2, R.id.tv_goodsinfounittext, 1, mActivity);
		LanguageUtils.setText(27, 1, R.id.tv_contact, 1, mActivity);

	}

	@Override
	public void initData() {
		// Kept in a field because getImages sends the same id.
		id = getIntent().getStringExtra("id");
		Map<String, String> params = NetConstant.getMap(MyApplication.mID);
		params.put("token", MD5.GetMD5Code("id"));
		params.put("id", id);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.PRODUCT_DETAIL, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				MyHttpUtils.log(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						// Only the first element of "data" is used; an empty array throws
						// JSONException and ends in the "no product" toast.
						JSONObject dataObj = json.getJSONArray("data").getJSONObject(0);
						goodsInfo = new GoodsInfo();
						goodsInfo.id = dataObj.optString("Id");
						// Description, ConInfo, ProductParams and LinkInfo arrive Base64 encoded;
						// the decoded bytes are turned into text with the platform default
						// charset.
						goodsInfo.desc = new String(Base64.decode(dataObj.optString("Desciption").getBytes(), Base64.DEFAULT));
						goodsInfo.title = dataObj.optString("Title");
						goodsInfo.price = dataObj.optString("Price");
						goodsInfo.ConInfo = new String(Base64.decode(dataObj.optString("ConInfo").getBytes(), Base64.DEFAULT));
						
						goodsInfo.ProductParams =new String(Base64.decode(dataObj.optString("ProductParams").getBytes(), Base64.DEFAULT));
						goodsInfo.LinkInfo =new String(Base64.decode(dataObj.optString("LinkInfo").getBytes(), Base64.DEFAULT));
						// Text is shown before the image request starts, and getImages writes into
						// goodsInfo, so it must only be called after goodsInfo has been created.
						updateUi(false);
						getImages();
					} else {
						MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")?"无产品信息":"No product information");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1")?"无产品信息":"No product information");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				try {
					// Volley leaves networkResponse null when there was no HTTP response, e.g. a
					// timeout; the resulting exception is swallowed, so no toast appears.
					MyUtils.showToast(mActivity, new String(error.networkResponse.data));
				} catch (Exception e) {
				}
			}
		});

	}

	protected void getImages() {
		// A separate request for the picture list, sharing the product id kept from initData.
		Map<String, String> params = NetConstant.getMap("product_image");
		params.put("id", id);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.PRODUCT_IMAGE, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				MyHttpUtils.log("商品的图片：："+response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						JSONArray jsonArray = json.getJSONArray("data");
						goodsInfo.imgList = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each image name is turned into a full address by prefixing
							// NetConstant.IMAGE_PATH.
							goodsInfo.imgList.add(NetConstant.IMAGE_PATH + jsonArray.getJSONObject(i).optString("Image"));
						}
						// A non-200 answer leaves imgList and the pager untouched, with no
						// message.
						updateUi(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				try {
					MyHttpUtils.log(new String(error.networkResponse.data));
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * isImgs true refreshes only the pager, with one indicator point per image; false fills the
	 * text fields and loads the ConInfo page, e.g. price "12.5" is shown as "￥12.5".
	 */
	protected void updateUi(boolean isImgs) {
		if (isImgs) {
			pager_imgs.initPointList(goodsInfo.imgList.size(), ll_points);
			pager_imgs.setMyAdapter(new AdAdapter2(mActivity, goodsInfo.imgList));
		} else {
			tv_goodsname.setText(goodsInfo.title);
			tv_subtitle.setText(goodsInfo.desc);
			tv_goodsprice.setText("￥" + goodsInfo.price);

			String url = "<html><header>" + MyApplication.add+"</header>"+goodsInfo.ConInfo + "</html>";
			webview1.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Null until initData's response succeeds; onClick relies on this to decide between reloading
	 * and switching tabs.
	 */
	private GoodsInfo goodsInfo;
	private String id = "";
}
