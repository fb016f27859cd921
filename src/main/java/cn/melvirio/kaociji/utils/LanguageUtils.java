/*
 * Loads per-screen UI text from the server and fills TextViews from it. getLanguageText posts the
 * language id saved in shared preferences and replaces the static allLanguages map with the parsed
 * reply; that map is keyed first by an outer id and then by an inner id. setText and getMeText
 * read that map, and a lookup made before any reply arrives starts a fetch and yields blank text.
 * currentTimeMillis is shared static state that throttles fetches to one per five seconds.
 */
package cn.melvirio.kaociji.utils;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.bean.LanguageText;
import cn.melvirio.kaociji.constant.NetConstant;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtils {

	/**
	 * Zero until the first fetch; it is set on each request attempt and again on a successful
	 * reply, but not on a network error.
	 */
	public static long currentTimeMillis;
	public static Map<Integer, Map<Integer, LanguageText>> allLanguages;

	public static synchronized void getLanguageText(final DialogInterface.OnClickListener listener) {
		MyHttpUtils.log("当前时间：：：" + currentTimeMillis);
		// The first call goes through; later calls less than 5000 ms after the stored time return
		// without a request, e.g. a call 3 s after the last gives 3000 < 5000 and is skipped.
		if (currentTimeMillis == 0) {
			currentTimeMillis = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - currentTimeMillis < 1000 * 5) {
				// 未超过5s，忽略本次请求
				return;
			}
			currentTimeMillis = System.currentTimeMillis();
		}
		SharedPreferences sp = MyUtils.getContext().getSharedPreferences("language_id" + "lnaguage_name",
				Context.MODE_PRIVATE);
		String lid = sp.getString("language_id", "");
		// Without a saved language id nothing is requested and the listener is never called.
		if (!TextUtils.isEmpty(lid)) {
			Map<String, String> map = NetConstant.getMap(lid);
			map.put("langeage_id", lid);
			MyHttpUtils.log("语言参数：\n" + map.toString());
			MyHttpUtils.log("语言请求地址：\n" + NetConstant.LANGUAGEPAGE_LIST);
			MyHttpUtils.request(NetConstant.LANGUAGEPAGE_LIST, map, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						// Only a reply with code 200 replaces the map; any other code or a JSON
						// error leaves the old map in place, yet the listener still runs.
						if (obj.getInt("code") == 200) {
							MyHttpUtils.log(response);
							JSONArray json = obj.getJSONArray("data");
							allLanguages = MyProtocol.parseLangTextList(json);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (listener != null) {
						listener.onClick(null, 0);
					}
					// Restarting the five-second window here measures it from when the reply
					// arrived, not from when the request left.
					currentTimeMillis = System.currentTimeMillis();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (listener != null) {
						listener.onClick(null, 0);
					}
					try {
						// networkResponse is null when no reply came back at all; the empty catch
						// keeps that from breaking the error path.
						MyHttpUtils.log(new String(error.networkResponse.data));
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Type 1 sets the view's text and any other type sets its hint; the view with this id must be
	 * a TextView.
	 */
	public static void setText(int aid, int vid, int id, int type, Activity mActivity) {
		String text = getMeText(aid, vid);
		MyHttpUtils.log("-----" + text);
		TextView tv_text = (TextView) mActivity.findViewById(id);
		if (type == 1) {
			tv_text.setText(text);
		} else {
			tv_text.setHint(text);
		}
	}

	public static void setText(int aid, int vid, int id, int type, View rootView) {
		String text = getMeText(aid, vid);
		MyHttpUtils.log("-----" + text);
		TextView tv_text = (TextView) rootView.findViewById(id);
		if (type == 1) {
			tv_text.setText(text);
		} else {
			tv_text.setHint(text);
		}
	}

	/**
	 * The prefix is joined with a space for text but with none for a hint, e.g. add "A" and text
	 * "B" give "A B" or "AB".
	 */
	public static void setText(int aid, int vid, int id, int type, Activity mActivity, String add) {
		String text = getMeText(aid, vid);
		MyHttpUtils.log("-----" + text);
		TextView tv_text = (TextView) mActivity.findViewById(id);
		if (type == 1) {
			tv_text.setText(add + " " + text);
		} else {
			tv_text.setHint(add + text);
		}
	}

	public static void setText(int aid, int vid, int id, int type, View rootView, String add) {
		String text = getMeText(aid, vid);
		MyHttpUtils.log("-----" + text);
		TextView tv_text = (TextView) rootView.findViewById(id);
		if (type == 1) {
			tv_text.setText(add + " " + text);
		} else {
			tv_text.setHint(add + text);
		}
	}

	/**
	 * Blank results come from a missing map (which also starts a throttled fetch), a missing outer
	 * or inner key, or a null name, so callers never get null.
	 */
	public static String getMeText(int aid, int vid) {
		String destination = "";
		if (allLanguages == null) {
			getLanguageText(null);
		} else {
			Map<Integer, LanguageText> lists = allLanguages.get(aid);
			if (lists == null) {
				destination = "";
				return destination;
			}
			LanguageText languageText = lists.get(vid);
			if (languageText == null) {
				destination = "";
				return destination;
			}
			if (languageText.name == null) {
				destination = "";
				return destination;
			}
			destination = languageText.name;
		}
		return destination;
	}

	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("language_id" + "lnaguage_name",
				context.MODE_PRIVATE);
	}

	/**
	 * Falls back to "1" when no id is stored, unlike getLanguageText, which skips the request in
	 * that case.
	 */
	public static String getLanguageId(Context context) {
		return getSp(context).getString("language_id", "1");
	}
}
