/*
 * Sends form POSTs through one Volley queue that is created on the first request and kept in a
 * static field from then on. It also checks connectivity, opens the wireless settings, and writes
 * log lines only in debug builds.
 */
package cn.melvirio.kaociji.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import cn.melvirio.kaociji.application.MyApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Volley请求：以表单参数POST到url，返回的正文字符串在主线程交给listener
 */
public class MyHttpUtils {

	/**
	 * Null until the first request; after that, the same started queue serves every call.
	 */
	private static RequestQueue queue;

	public static void request(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Leaves the Volley tag null.
		request(url, params, listener, errorListener, null);
	}

	/**
	 * tag is the owner (Activity or Context) of the request; it becomes the Volley request tag.
	 */
	public static void request(String url, final Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Object tag) {
		StringRequest request = new StringRequest(StringRequest.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map as the request body; a null or empty map sends no
				// body.
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// 未声明编码时按UTF-8解码
				String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// 上传图片、视频时请求较大，不重试
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		request.setTag(tag);
		if (queue == null) {
			// 不用磁盘缓存，网络层为HttpURLConnection
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			// start launches the dispatcher threads; without it, added requests would never run.
			queue.start();
		}
		queue.add(request);
	}

	/** 网络是否可用 */
	public static boolean isNetworkConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False both when there is no active network and when one exists but is not yet connected.
		return info != null && info.isConnected();
	}

	/** 打开网络设置 */
	public static void setNetworkConnect(Context context) {
		// NEW_TASK lets this start from a non-Activity context such as the Application.
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void log(Object msg) {
		// Messages reach Logcat only when MyApplication.isdebug is true; String.valueOf turns null
		// into the text null.
		if (MyApplication.isdebug) {
			Log.i(MyApplication.TAG, String.valueOf(msg));
		}
	}
}
