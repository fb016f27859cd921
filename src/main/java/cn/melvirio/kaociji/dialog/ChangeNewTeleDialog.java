/*
 * Lets the user request an SMS verification code for a new phone number and then submit it.
 * Requesting a code posts the number to the server; a 200 reply records that number, clears
 * isEdptyCode and starts a 60-second countdown on the button. Submitting requires that a code was
 * fetched, that the code field is filled and that the number field still equals the number the
 * code went to; only then are the code, new number and old number passed to the listener and the
 * dialog closed. A language id of "1" selects the Chinese messages, and any other id selects
 * English.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机号码dialog
 */
public class ChangeNewTeleDialog extends BaseDialog implements OnClickListener{
	private TextView tv_title;
	private EditText et_phonenum;
	private EditText et_code;
	private TextView tv_getcode;
	private TextView tv_commit;
	/**
	 * Number the code was last sent to; it is set only after a successful request and is compared
	 * on submit.
	 */
	private String mobile;
	/**
	 * Seconds left in the countdown, decremented on the UI thread once per tick.
	 */
	private int time;
	private ChangeNewTeleListener listener;
	private String oldMobile;//旧的手机号
	/**
	 * Stays true until a code request succeeds; submit is refused while it is true.
	 */
	private boolean isEdptyCode = true;
	/**
	 * Kept so the countdown can restore the button label through LanguageUtils when it ends.
	 */
	private View view;
	private String langId;
	
	public ChangeNewTeleDialog(Context context,ChangeNewTeleListener changeListener,String oldMobile) {
		super(context);
		listener = changeListener;
		this.oldMobile = oldMobile;
		langId = LanguageUtils.getLanguageId(context);
	}
	
	@Override
	public Dialog initDialog(Context context) {

		view = View.inflate(context, R.layout.dialog_validateandchangetele, null);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		
		et_phonenum = (EditText) view.findViewById(R.id.et_phonenum);
		
		et_code = (EditText) view.findViewById(R.id.et_code);
		
		tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
		tv_commit = (TextView) view.findViewById(R.id.tv_commit);

		tv_getcode.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		
		//多语言
		LanguageUtils.setText(32, 5, R.id.tv_title, 1, view);
		LanguageUtils.setText(32, 4, R.id.et_phonenum, 2, view);
		LanguageUtils.setText(32, 3, R.id.et_code, 2, view);
		LanguageUtils.setText(32, 2, R.id.tv_getcode, 1, view);
		LanguageUtils.setText(32, 1, R.id.tv_commit, 1, view);
		
		
		return initMatchDialog(view, context, 
				Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			String mobile = et_phonenum.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				MyUtils.showToast(context, langId.equals("1")?
						"请输入手机号":"Please enter your cell phone number");
				return;
			}
			// The button is disabled before the request to block repeated sends; every failure
			// path in getCode enables it again.
			tv_getcode.setEnabled(false);
			getCode(mobile);
			break;
		case R.id.tv_commit://提交
			String fillCode = et_code.getText().toString().trim();
			
			// This check runs first and also ensures this.mobile has been set before it is
			// compared below.
			if (isEdptyCode) {
				MyUtils.showToast(context, langId.equals("1")?
						"请先获取验证码":"Please get the verification code first");
				return;
			}
			if (TextUtils.isEmpty(fillCode)) {
				MyUtils.showToast(context, langId.equals("1")?
						"请输入验证码":"Please enter a verification code");
				return;
			}
			
			String fillmobile = et_phonenum.getText().toString().trim();
			
			// If the number is edited after fetching a code, say the code went to one number and
			// another is now typed, submission is refused.
			if (!this.mobile.equals(fillmobile)) {
				MyUtils.showToast(context, langId.equals("1")?
						"手机号与验证码不匹配":"The phone number does not match the verification code");
				return;
			}
			
			// the server checks the code with the new number
			if (listener!=null) {
				listener.validate(fillCode,this.mobile,oldMobile);
			}
			
			dismissDialog();
			
			break;
		}
	}

	//获取验证码
	private void getCode(final String mobile) {
		// When offline, the button is enabled again at once and no request is sent.
		if (MyHttpUtils.isNetworkConnect(context)) {
			Map<String, String> param = NetConstant.getMap(mobile);
			param.put("tel", mobile);
			param.put("typs", "2");
			MyHttpUtils.log(param.toString());
			showLoading("获取验证码");
			MyHttpUtils.request(NetConstant.GETCODE, param, new Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					try {
						JSONObject json = new JSONObject(response);
						MyUtils.showToast(context, json.getString("message"));
						// Only code 200 counts as success; the server message is toasted either
						// way, and a reply that is not valid JSON enables the button again.
						if (json.getInt("code") == 200) {
							countDown(tv_getcode);
							// 记录获取验证码的手机号，供提交时校验
							ChangeNewTeleDialog.this.mobile = mobile;
							isEdptyCode = false;
						} else {
							tv_getcode.setEnabled(true);
						}
					} catch (JSONException e) {
						tv_getcode.setEnabled(true);
						e.printStackTrace();
					}

				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					tv_getcode.setEnabled(true);
					MyUtils.showToast(context, 
							langId.equals("1")?
							"发送验证码失败，请稍后再试！":"Failed to send verification code. Please try again later!");
				}
			});

		} else {
			tv_getcode.setEnabled(true);
			MyHttpUtils.setNetworkConnect(context);
		}
	}

	/**
	 * 设置验证码倒计时
	 * 
	 * @param textView
	 */
	private void countDown(final TextView textView) {
		// A Timer runs on a background thread, so each tick posts to the view to touch it on the
		// UI thread. The first tick comes after 1 s: the ticks show "60s" down to "1s", and the
		// 61st tick finds time at 0, restores the button and cancels the timer.
		time = 60;
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				textView.post(new Runnable() {

					@Override
					public void run() {
						if (time <= 0) {
							// The button stays disabled from the tap until this point, so it
							// cannot be pressed during the countdown.
							textView.setEnabled(true);
							textView.setClickable(true);
							textView.setBackgroundResource(R.drawable.rect_ra_style);
							LanguageUtils.setText(32, 2, R.id.tv_getcode, 1, view);
							timer.cancel();
						} else {
							textView.setClickable(false);
							String sends = LanguageUtils.getMeText(32, 2);
							textView.setText(String.valueOf((time--)) + "s "
									+ sends);
							textView.setBackgroundResource(R.drawable.rect_round_aaaaaa);
						}

					}
				});
			}

		};

		timer.schedule(task, 1000, 1000);

	}

	/**
	 * The arguments are ignored; this only shows the dialog.
	 */
	public void show(String... mobile) {
		showDialog();
	}

	
	
	public interface ChangeNewTeleListener {
		public void validate(String verifyCode,String mobile,String oldMobile);
	}
	
}
