/*
 * Shows one system notification in a WebView. initViews reads the message id, title and time from
 * the launching Intent. initData requests the message body by id, Base64-decodes its Content field
 * as HTML and loads it under a header built from the title and time. getHtml and readInputStream
 * are static helpers for a blocking HTTP GET, and the rest of the class does not call them.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知消息详情查看界面
 */
public class SystemMessageDetailActivity extends KaociActivity {

	/**
	 * HTML header holding the bold title and the grey time, rebuilt for each successful response.
	 */
	private String start;// 开头
	private String msg_id;
	private String title;// 标题
	private String addTime;// 时间
	private WebView mWebView;
	private String languageId; //语言id

	@Override
	public void initViews() {
		Intent in = getIntent();
		msg_id = in.getStringExtra("id");
		title = in.getStringExtra("title");
		addTime = in.getStringExtra("time");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		languageId = LanguageUtils.getLanguageId(mActivity);
		tv_title.setText(languageId.equals("1") ? "消息详情" : "Message details");
		mWebView = (WebView) findViewById(R.id.web);
	}

	/**
	 * CSS placed ahead of the body so that images shrink to the WebView width and keep their
	 * aspect ratio.
	 */
	public static String add = "<style> img { max-width:100% ; height:auto;}  </style>";

	@Override
	public void initData() {

		Map<String, String> params = NetConstant.getMap(msg_id);
		params.put("id", msg_id);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.PUSHMSGDETAIL_URL, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();				
						MyHttpUtils.log(response);
						JSONObject json = null;
						try {
							// The response can be an array, in which case only its first element
							// is used, or an object. A response that is neither, such as an error
							// page, throws JSONException here.
							if (response.startsWith("[")) {
								json = new JSONArray(response).getJSONObject(0);
							} else {
								json = new JSONObject(response);
							}

							if (json.optInt("code") == 200) {
								JSONArray jsonArray = json.getJSONArray("data");

								JSONObject jsonObject = jsonArray
										.getJSONObject(0);
								// Content holds Base64 text. The decoded bytes are turned into a
								// String with the platform default charset.
								byte[] bytes = jsonObject.optString("Content")
										.getBytes();
								String content = new String(Base64.decode(
										bytes, Base64.DEFAULT));
								// Title and time are HTML-escaped before they go into the markup.
								// String.valueOf turns a missing extra into the literal text
								// "null".
								start = "<font color='#000000'><b>" + TextUtils.htmlEncode(String.valueOf(title))
										+ "</b></font><br/><span><font color='#999999'>"
										+ TextUtils.htmlEncode(String.valueOf(addTime)) + "</font></span><br/>";
								// Page order is style, then header, then body. A null base URL
								// means relative links in the body have no server to resolve
								// against.
								mWebView.loadDataWithBaseURL(null, add + start
										+ content, "text/html", "UTF-8", null);
							} else {
								// Non-200 codes show the server's message. If "message" is absent,
								// getString throws, and the catch below absorbs it.
								MyUtils.showToast(mActivity, json.getString("message"));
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
				}, mActivity);
	}

	/**
	 * Blocking GET with 5000 ms connect and read timeouts, decoded as UTF-8 whatever the response
	 * headers say. On Android it has to run off the main thread.
	 */
	public static String getHtml(String path) throws Exception {

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream inStream = conn.getInputStream();// 通过输入流获得html数据
		byte[] data = readInputStream(inStream);// 得到html的二进制数据
		String html = new String(data, "UTF-8");
		return html;
	}

	/**
	 * Description: 从输入流中获取数据
	 * @param inStream 输入流
	 * */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Reads until end of stream in chunks of up to 1024 bytes. The stream is closed even if
		// a read fails.
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		return outStream.toByteArray();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_msgcontetn);
	}
}
