/*
 * Dialog for proving the user holds the current phone number: the user enters the number, requests
 * a verification code for it, then submits the code. A successful request starts a 60-second
 * countdown on the code button and stores the number in mobile, and only after that does commit
 * accept input. Commit checks that a code was requested, that one was typed and that the typed
 * number still equals the stored one. It then hands the number and code to the ValidateOldMoble
 * listener and dismisses.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateOldTeleDialog extends BaseDialog implements View.OnClickListener {
	private EditText et_phonenum, et_code;
	private TextView tv_getcode, tv_commit,tv_title;
	/**
	 * Stays true until a code request returns code 200; while true, commit only shows a hint.
	 */
	private boolean isEdptyCode = true;
	/**
	 * Seconds left on the countdown, read and decremented on the UI thread.
	 */
	private int time;
	private View view;
	private String langId;

	public ValidateOldTeleDialog(Context context, ValidateOldMoble listener) {
		super(context);
		this.listener = listener;
		langId = LanguageUtils.getLanguageId(context);
	}

	private ValidateOldMoble listener;

	@Override
	public Dialog initDialog(final Context context) {
		view = View.inflate(context, R.layout.dialog_validateandchangetele, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		et_phonenum = (EditText) view.findViewById(R.id.et_phonenum);
		et_code = (EditText) view.findViewById(R.id.et_code);
		tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
		tv_commit = (TextView) view.findViewById(R.id.tv_commit);
		tv_getcode.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		LanguageUtils.setText(31, 5, R.id.tv_title,1,view);
		LanguageUtils.setText(31, 4, R.id.et_phonenum,2,view);
		LanguageUtils.setText(31, 3, R.id.et_code,2,view);
		LanguageUtils.setText(31, 2, R.id.tv_getcode,1,view);
		LanguageUtils.setText(31, 1, R.id.tv_commit,1,view);
		return initMatchDialog(view, context, Gravity.CENTER,
				android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_commit:
				String fillCode = et_code.getText().toString().trim();
				if (isEdptyCode) {
					MyUtils.showToast(context, langId.equals("1") ? "请先获取验证码" : "Please get the verification code first");
				} else {
					if (TextUtils.isEmpty(fillCode)) {
						MyUtils.showToast(context, langId.equals("1") ? "请输入验证码" : "Please enter a verification code");
					} else {
						String fillmobile = et_phonenum.getText().toString().trim();
						// Compares against the number the code was sent to, so editing the number
						// after requesting a code blocks the commit.
						if (!this.mobile.equals(fillmobile)) {
							MyUtils.showToast(context, langId.equals("1") ? "手机号与验证码不匹配" : "The phone number does not match the verification code");
						} else {
							// the server checks the code when the new number is submitted
							if (listener != null) {
								listener.validate(this.mobile, fillCode);
							}
							dismissDialog();
						}

					}
				}
				break;
			case R.id.tv_getcode:
				String mobile = et_phonenum.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					MyUtils.showToast(context, LanguageUtils.getLanguageId(context).equals("1") ? "请输入手机号" : "Please enter the phone number");
				} else {
					// Only the length is checked: any 11-character entry disables the button and
					// sends the request, and getCode re-enables it on each failure path.
					if (mobile.length() == 11) {
						tv_getcode.setEnabled(false);
						getCode(mobile);
					} else {
						MyUtils.showToast(
								context,
								LanguageUtils.getLanguageId(context).equals("1") ? "请输入正确的手机号" :
										"Please enter a correct phone number");
					}
				}
				break;
		}
	}

	/**
	 * Requests a code for mobile with a tel parameter and typs set to "2", and shows the
	 * response's message field as a toast. On code 200 it starts the countdown and records the
	 * number. On another code, a JSON error, a network error or no connection, it re-enables the
	 * button so the user can retry.
	 */
	private void getCode(final String mobile) {
		if (MyHttpUtils.isNetworkConnect(context)) {
			Map<String, String> params = NetConstant.getMap(mobile);
			params.put("tel", mobile);
			params.put("typs", "2");
			MyHttpUtils.log(params.toString());
			showLoading("获取验证码");
			MyHttpUtils.request(NetConstant.GETCODE, params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					dismissDialog();
					MyHttpUtils.log("验证码" + response);
					try {
						JSONObject json = new JSONObject(response);
						MyUtils.showToast(context, json.getString("message"));
						if (json.getInt("code") == 200) {
							countDown(tv_getcode);
							// remember the number the code was sent to
							isEdptyCode = false;
							// Qualified with the class name because the parameter mobile hides the
							// field.
							ValidateOldTeleDialog.this.mobile = mobile;
						} else {
							tv_getcode.setEnabled(true);
						}
					} catch (JSONException e) {
						tv_getcode.setEnabled(true);
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					tv_getcode.setEnabled(true);
					MyUtils.showToast(context, langId.equals("1") ? "发送验证码失败，请稍后再试！" : "Failed to send verification code. Please try again later!");
				}

			});
		} else {
			tv_getcode.setEnabled(true);
			MyHttpUtils.setNetworkConnect(context);
		}
	}

	/**
	 * Runs a Timer that ticks every second after a one-second delay, and each tick posts to the
	 * view so the update runs on the UI thread. Example: time starts at 60, and the first tick
	 * shows "60s" and sets it to 59. The sixtieth tick shows "1s" and leaves 0, and the next tick
	 * restores the button's label, background and state and cancels the timer.
	 */
	private void countDown(final TextView textView) {

		time = 60;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				textView.post(new Runnable() {

					@Override
					public void run() {
						if (time <= 0) {
							textView.setEnabled(true);
							textView.setClickable(true);
							textView.setBackgroundResource(R.drawable.rect_ra_style);
							LanguageUtils.setText(31, 2, R.id.tv_getcode,1,view);
							timer.cancel();
						} else {
							textView.setClickable(false);
							String end = LanguageUtils.getMeText(31, 2);
							textView.setText(Integer.toString(time--) + "s " + end);
							textView.setBackgroundResource(R.drawable.rect_round_aaaaaa);
						}
					}
				});
			}
		}, 1000, 1000);
	}

	public void show(String... args) {
		showDialog();
	}

	public interface ValidateOldMoble {
		public void validate(String mobile, String code);
	}
	private String mobile;
}
