/*
 * Side-menu fragment that shows the signed-in user from stored preferences and the unread message
 * count, and opens the account screens. Each resume calls refreshUInfo, which draws the stored
 * user at once and then asks the server for current user info and the unread count; the user reply
 * goes to MyProtocol.saveUserInfo and the views are drawn again. The unread count also drives the
 * red dot in the host activity's layout, and the settings screen is started from the activity so
 * that its result goes there.
 */
package cn.melvirio.kaociji.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.ChangePwdActivity;
import cn.melvirio.kaociji.activity.EmployeeManageActivity;
import cn.melvirio.kaociji.activity.MsgCenterListActivity;
import cn.melvirio.kaociji.activity.SettingActivity;
import cn.melvirio.kaociji.activity.UsrInfoActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧滑菜单：个人信息、我的消息、员工管理、修改密码、设置
 */
public class PersonInfoFragment extends TaociBaseFragmnet implements View.OnClickListener {

	/**
	 * Set in initViews; refreshUInfo treats null as no view to draw.
	 */
	private View rootView;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_userinfo, null);
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.ll_usrinfo).setOnClickListener(this);
		view.findViewById(R.id.ll_personinfo).setOnClickListener(this);
		view.findViewById(R.id.ll_mymsg).setOnClickListener(this);
		view.findViewById(R.id.ll_employeemana).setOnClickListener(this);
		view.findViewById(R.id.ll_changepwd).setOnClickListener(this);
		view.findViewById(R.id.ll_appsetting).setOnClickListener(this);
		rootView = view;
	}

	/**
	 * Nothing loads at creation; all loading happens in onResume through refreshUInfo.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUInfo();
	}

	/**
	 * Shows the saved user, then the server's current user info and the unread count. Does nothing
	 * before the view exists.
	 */
	public void refreshUInfo() {
		// Public, so it may be called before onCreateView has built the view.
		if (rootView == null) {
			return;
		}
		// Stored values first, so the menu is filled while both requests are pending.
		showUser();
		getUserInfo();
		getNoRead();
	}

	private void showUser() {
		LanguageUtils.setText(28, 6, R.id.tv_toptext, 1, rootView);
		LanguageUtils.setText(28, 5, R.id.tv_menutext1, 1, rootView);
		LanguageUtils.setText(28, 4, R.id.tv_mymsg, 1, rootView);
		LanguageUtils.setText(28, 3, R.id.tv_menutext3, 1, rootView);
		LanguageUtils.setText(28, 2, R.id.tv_menutext4, 1, rootView);
		LanguageUtils.setText(28, 1, R.id.tv_rexina, 1, rootView);

		ImageView iv_ava = (ImageView) rootView.findViewById(R.id.iv_ava);
		// An unset avatar is an empty string, which does not equal IMAGE_PATH and so goes to
		// Gimg.loadImg.
		String avater = (String) SpUtils.getData(context, "avatar", "");
		// The bare image path means no picture was uploaded.
		if (avater.equals(NetConstant.IMAGE_PATH)) {
			iv_ava.setImageResource(R.drawable.def_ava);
		} else {
			Gimg.loadImg(context, iv_ava, avater);
		}
		// An empty nickname falls back to the stored "trueth_name".
		String nickname = (String) SpUtils.getData(context, "nickname", "");
		((TextView) rootView.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(nickname) ? (String) SpUtils
				.getData(context, "trueth_name", "") : nickname);
		// 员工（角色 2）不能管理员工
		rootView.findViewById(R.id.ll_emmana).setVisibility(
				"2".equals(SpUtils.getData(context, "role", "")) ? View.GONE : View.VISIBLE);
	}

	// 个人基本信息：资料修改后保存的信息随之更新
	private void getUserInfo() {
		Map<String, String> params = NetConstant.getMap(MyApplication.mID);
		params.put("userid", MyApplication.mID);
		MyHttpUtils.request(NetConstant.USERINFO, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyHttpUtils.log("个人信息：" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						// Only the first object of data is used; showUser then draws the views
						// again.
						MyProtocol.saveUserInfo(json.getJSONArray("data").getJSONObject(0));
						showUser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	// 未读消息数
	private void getNoRead() {
		Map<String, String> params = NetConstant.getMap(MyApplication.mID);
		params.put("userid", MyApplication.mID);
		MyHttpUtils.request(NetConstant.NOREADMSGCOUNT_URL, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyHttpUtils.log("用户未读消息：：：" + response);
				// Starts at "0", so a parse failure or a code other than 200 still updates the
				// views and hides the badge.
				String count = "0";
				try {
					JSONObject json = new JSONObject(response);
					// optInt gives 0 for a missing code, so such a reply counts as no unread
					// messages rather than throwing.
					if (json.optInt("code") == 200) {
						count = json.getJSONArray("data").getJSONObject(0).optString("unreadmessage", "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TextView tv_redponit = (TextView) rootView.findViewById(R.id.tv_redponit);
				tv_redponit.setText(count);
				// "3" shows the badge with 3 and "0" hides it; any text other than exactly "0"
				// shows it.
				tv_redponit.setVisibility(count.equals("0") ? View.GONE : View.VISIBLE);
				// The home page's red dot (MainFragment, same activity) follows the count.
				View iv_redpoint = context.findViewById(R.id.iv_redpoint);
				// Null when the activity's layout has no view with that id; then only this menu's
				// badge changes.
				if (iv_redpoint != null) {
					iv_redpoint.setVisibility(tv_redponit.getVisibility());
				}
			}
		}, new Response.ErrorListener() {
			// After a failed request both badges keep their last state.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_usrinfo:
		// Both rows open the same screen.
		case R.id.ll_personinfo:
			startActivity(new Intent(context, UsrInfoActivity.class));
			break;
		case R.id.ll_mymsg:
			startActivity(new Intent(context, MsgCenterListActivity.class));
			break;
		case R.id.ll_employeemana:
			startActivity(new Intent(context, EmployeeManageActivity.class));
			break;
		case R.id.ll_changepwd:
			startActivity(new Intent(context, ChangePwdActivity.class));
			break;
		// Called on the activity rather than the fragment, so the answer goes to the activity's
		// onActivityResult and not to this fragment.
		case R.id.ll_appsetting:
			// MainActivity.onActivityResult returns to login on result 13 (logged out).
			context.startActivityForResult(new Intent(context, SettingActivity.class), 13);
			break;
		default:
			break;
		}
	}
}
