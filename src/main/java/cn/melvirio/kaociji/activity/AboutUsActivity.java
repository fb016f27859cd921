/*
 * Shows an about-us page fetched from the server in a WebView. initData starts one request. On a
 * 200 reply, the first element of "data" supplies a Base64 field, which decodeBase64 turns into
 * HTML, prefixed with imageStyle before loading. A progress dialog is shown before the request and
 * dismissed in both the success and error listeners. Non-200 codes, JSON errors and network errors
 * all leave the page blank.
 */
package cn.melvirio.kaociji.activity;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends KaociActivity{
	/**
	 * CSS prepended to the loaded HTML so images shrink to the WebView width and keep their aspect
	 * ratio.
	 */
	public static String imageStyle = "<style> img { max-width:100% ; height:auto;}  </style>";

	private WebView mWebView;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_msgcontent);
	}

	@Override
	public void initViews() {
		mWebView = (WebView) findViewById(R.id.web_content);
		findViewById(R.id.tv_titleanddate).setVisibility(View.GONE);
		LanguageUtils.setText(50, 1, R.id.tv_title, 1, mActivity);
	}
	
	@Override
	public void initData() {
		getDeatils();
	}

	private void getDeatils() {
		ShowDialog("");
		Map<String, String> map = NetConstant.getMap("aboutus");
		MyHttpUtils.request(NetConstant.ABOUTUS, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				MyHttpUtils.log(response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getInt("code") == 200) {
						JSONArray datas = jsonObject.getJSONArray("data");
						// optString yields an empty string when the field is absent, which
						// decodeBase64 turns into an empty page instead of an exception.
						String conent = datas.getJSONObject(0).optString("aboutus");
						mWebView.loadDataWithBaseURL(null, imageStyle + decodeBase64(conent), "text/html", "utf-8", null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});
	}

	/**
	 * Returns "" for null or empty input instead of throwing. Otherwise it decodes with
	 * Base64.DEFAULT, which accepts line breaks in the input, and builds the String with the
	 * platform default charset.
	 */
	public static String decodeBase64(String base64) {
		String result = "";
		if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(base64)) {
			return result;
		}
		result = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
		return result;
	}
}
