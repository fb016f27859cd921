/*
 * A menu of system and push messages that shows a red dot on each entry while the server reports
 * unread items of that kind. The unread query runs on every resume and again whenever a broadcast
 * with the registered action arrives, and both paths update the same two ImageViews. The receiver
 * is registered in initViews and unregistered in onDestroy, so the two calls stay paired over the
 * activity's life.
 */
package cn.melvirio.kaociji.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterListActivity extends KaociActivity implements
		View.OnClickListener {

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_msgcenter2);
	}

	private ImageView iv_redp;
	private ImageView iv_redp2;

	@Override
	public void initViews() {
		findViewById(R.id.ll_sysmsg).setOnClickListener(this);
		findViewById(R.id.ll_psuhmsgs).setOnClickListener(this);
		findViewById(R.id.ll_feedbackmsg).setOnClickListener(this);

		// Registered here rather than in onResume, so broadcasts are still handled while the
		// screen is in the background, until onDestroy.
		registerReceiver(msgReceiver, new IntentFilter(
				"cn.melvirio.arriveontimedriver.aboutorder"));

		LanguageUtils.setText(36, 4, R.id.tv_title,
				1, mActivity);
		LanguageUtils.setText(36, 3, R.id.tv_msgtitle1,
				1, mActivity);
		LanguageUtils.setText(36, 2, R.id.tv_msgtitle2,
				1, mActivity);
		LanguageUtils.setText(36, 1, R.id.tv_msgtitle3,
				1, mActivity);

		iv_redp = (ImageView) findViewById(R.id.iv_redp);
		iv_redp2 = (ImageView) findViewById(R.id.iv_redp2);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
	}

	/**
	 * A field initializer, so the receiver already exists when initViews registers it.
	 */
	BroadcastReceiver msgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			getNoRead();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 是否有新的消息
		getNoRead();
	}

	/**
	 * 查询是否有新的消息
	 */
	private void getNoRead() {
		// The current MyApplication.mID both seeds the parameter map and is sent as userid.
		Map<String, String> params = NetConstant
				.getMap(MyApplication.mID);
		params.put("userid", MyApplication.mID);
		MyHttpUtils.request(NetConstant.NOREADMSGCOUNT_URL, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyHttpUtils.log("用户未读消息：：：" + response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.optInt("code") == 200) {
								JSONObject jsonObj = json.getJSONArray("data")
										.getJSONObject(0);
								String unreadmessage = jsonObj
										.optString("unreadmessage");
								// A missing count defaults to "0" and hides its dot; any other
								// string, even a non-numeric one, shows it. For example
								// unreadsystemmessage "3" with unreadpushmessage "0" shows only
								// iv_redp.
								String sMsg = jsonObj.optString(
										"unreadsystemmessage", "0");
								String pMsg = jsonObj.optString(
										"unreadpushmessage", "0");
								// 系统消息
								if (sMsg.equals("0")) {
									iv_redp.setVisibility(View.GONE);
								} else {
									iv_redp.setVisibility(View.VISIBLE);
								}
								// 推送消息
								if (pMsg.equals("0")) {
									iv_redp2.setVisibility(View.GONE);
								} else {
									iv_redp2.setVisibility(View.VISIBLE);
								}
							} else {
								// A reply that is not 200 hides both dots, while a network error
								// leaves them as they were.
								iv_redp.setVisibility(View.GONE);
								iv_redp2.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, mActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sysmsg: // 系统消息
			startActivity(new Intent(mActivity, SystemMsgListActivity.class));
			break;
		case R.id.ll_psuhmsgs: // 我的消息
			startActivity(new Intent(mActivity, PushMsgListActivity.class));
			break;
		default:
			break;
		}
	}
}
