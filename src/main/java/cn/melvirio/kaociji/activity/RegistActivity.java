/*
 * Serves two flows on one screen, chosen by the "type" extra: "1" registers a new account and any
 * other value resets a password. The user first requests an SMS code. getCode records the number
 * in the phone field, and on a successful send countDown locks the button for about a minute. On
 * submit, onClick checks that a code was requested, that the typed number matches the recorded
 * one, and that the code and both password fields are filled and the passwords equal. Registration
 * then continues in ConfirmInfoActivity, while a reset is posted directly. Both success paths go
 * through success(), which saves the number, drops any saved password, returns result 13 and
 * finishes.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phonenum, et_pwd, et_confirmpwd, et_code;
    /**
     * Holds the code typed at submit time; resetPwd sends it and the registration intent carries
     * it.
     */
    private String code = "";
    /**
     * Seconds left on the resend countdown. It is changed only inside runnables posted to the
     * button's UI thread.
     */
    private int time;
    private TextView tv_getcode;
    /**
     * initData and countDown treat every value other than "1" as the reset flow.
     */
    private String type;// 1-->注册,2-->忘记密码
    /**
     * The number the code was requested for. It is set as soon as a send is attempted, before the
     * server answers, and the submit checks compare against it.
     */
    private String phone;
    private String langId;
    /**
     * A new timer is created for each successful send. It is cancelled when the countdown reaches
     * zero or in onDestroy.
     */
    private Timer timer;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    public void initViews() {
        // The extra must be present, because initData and countDown call equals on it.
        type = getIntent().getStringExtra("type");
        TextView tv_regitst_reset = (TextView) findViewById(R.id.tv_regist_reset);
        tv_regitst_reset.setOnClickListener(this);
        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        // The language id is read once. "1" selects the Chinese toast texts and anything else
        // selects English.
        langId = LanguageUtils.getLanguageId(mActivity);
    }

    @Override
    public void initData() {
        // Both branches set the same views in the same order; only the first argument differs (2
        // or 5). countDown chooses between the same two values.
        if (type.equals("1")) {
        	
            LanguageUtils.setText(2,7, R.id.tv_title,1, mActivity);
            
            LanguageUtils.setText(2,6, R.id.et_phonenum,2, mActivity);
            LanguageUtils.setText(2,5, R.id.et_code,2, mActivity);
            LanguageUtils.setText(2,4, R.id.tv_getcode,1, mActivity);
            LanguageUtils.setText(2,3, R.id.et_pwd,2, mActivity);
            LanguageUtils.setText(2,2, R.id.et_confirmpwd,2, mActivity);
            LanguageUtils.setText(2,1, R.id.tv_regist_reset,1, mActivity);
            
        } else {
        	
        	LanguageUtils.setText(5,7, R.id.tv_title,1, mActivity);
            
            LanguageUtils.setText(5,6, R.id.et_phonenum,2, mActivity);
            LanguageUtils.setText(5,5, R.id.et_code,2, mActivity);
            LanguageUtils.setText(5,4, R.id.tv_getcode,1, mActivity);
            LanguageUtils.setText(5,3, R.id.et_pwd,2, mActivity);
            LanguageUtils.setText(5,2, R.id.et_confirmpwd,2, mActivity);
            LanguageUtils.setText(5,1, R.id.tv_regist_reset,1, mActivity);
		}
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // The button is disabled before sending so repeated taps cannot start parallel
                // requests. Every failure path in getCode enables it again.
                tv_getcode.setEnabled(false);
                getCode();
                break;
            case R.id.tv_regist_reset:
                // This checks the field this.phone, which getCode sets, not the local phone
                // declared below.
                if (TextUtils.isEmpty(this.phone)) {
                    MyUtils.showToast(mActivity, langId.equals("1") ? "请获取验证码" : "Please get verification code");
                    return;
                }
                String phone = et_phonenum.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MyUtils.showToast(mActivity, langId.equals("1") ? "请输入手机号" : "Please enter your cell phone number");
                    return;
                }
                // If the code was sent to one number and the field was then edited to another,
                // submission is refused.
                if (!phone.equals(this.phone)) {
                    AtyUtils.showShort(mActivity, langId.equals("1") ? "手机号与验证码不匹配" : "The phone number does not match the verification code", false);
                    return;
                }
                String fillcode = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(fillcode)) {
                    MyUtils.showToast(mActivity, langId.equals("1") ? "请输入验证码" : "Please enter a verification code");
                    return;
                }
                // the server checks the code with the request it goes with
                code = fillcode;
                String pwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    MyUtils.showToast(mActivity, langId.equals("1") ?"请输入密码" : "Please input a password");
                    return;
                }
                String firmpwd = et_confirmpwd.getText().toString().trim();
                if (TextUtils.isEmpty(firmpwd)) {
                    MyUtils.showToast(mActivity, langId.equals("1") ? "请确认密码" : "Please confirm the password");
                    return;
                }

                if (!pwd.equals(firmpwd)) {
                    MyUtils.showToast(mActivity, langId.equals("1") ? "两次密码不一致" : "The two password is inconsistent");
                    return;
                }
                // Registration sends nothing to the server here. It passes phone, password and
                // code to ConfirmInfoActivity under request code 11, and onActivityResult finishes
                // the flow.
                if (type.equals("1")) {
                    startActivityForResult(new Intent(mActivity, ConfirmInfoActivity.class).putExtra("phone", phone).putExtra("pwd", pwd).putExtra("code", code), 11);
                } else {
                    resetPwd(phone, pwd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the reset using the stored code, with the same password in both oldPwd and newPwd. The
     * server's message is toasted either way. A non-200 code re-enables the get-code button so a
     * new code can be requested.
     */
    private void resetPwd(String phone, String pwd) {
        Map<String, String> map = NetConstant.getMap(phone);
        map.put("mobile", phone);
        map.put("code", code);
        map.put("oldPwd", pwd);
        map.put("newPwd", pwd);
        // The progress dialog is dismissed in both callbacks; a JSON parse failure leaves the
        // get-code button disabled.
        ShowDialog("");
        MyHttpUtils.request(NetConstant.RESETPWD_URL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                MyHttpUtils.log("登录信息：\n" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    MyUtils.showToast(mActivity, json.getString("message"));
                    if (json.getInt("code") == 200) {
                        success();

                    } else {
                        tv_getcode.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                tv_getcode.setEnabled(true);
                MyUtils.showToast(mActivity, langId.equals("1") ? "提交失败，请检查网络" : "Submission failed. Please check the network");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent under request code 11 counts as a completed registration,
        // whatever the resultCode is.
        if (requestCode == 11 && data != null) {
            success();
        }
    }

    /**
     * Saves the phone number for the login screen and removes any stored password, then returns
     * result code 13 to the caller and closes.
     */
    private void success() {
        Intent intent = new Intent();
        String phone = et_phonenum.getText().toString().trim();
        SharedPreferences sp = getSharedPreferences("JUSTLOGIN_CACHEDATA", Context.MODE_PRIVATE);
        sp.edit().putString("login_phone", phone).remove("login_pwd").commit();
        setResult(13, intent);
        finish();
    }

    private void getCode() {
        // An empty number re-enables the button at once, because no request is made.
        if (AtyUtils.isTextEmpty(et_phonenum)) {
            tv_getcode.setEnabled(true);
            AtyUtils.showShort(mActivity, langId.equals("1") ? "请输入手机号" : "Please enter your cell phone number", false);
        } else {
            if (MyHttpUtils.isNetworkConnect(mActivity)) {
                phone = AtyUtils.getText(et_phonenum);
                ShowDialog("正在发送验证码，请稍后...");
                Map<String, String> map = NetConstant.getMap(phone);
                map.put("tel", phone);
                // The key "typs" carries the flow type, so the server can tell a registration code
                // from a reset code.
                map.put("typs", type + "");
                MyHttpUtils.log(map.toString());
                MyHttpUtils.request(NetConstant.GETCODE, map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            MyUtils.showToast(mActivity, json.getString("message"));
                            // The countdown starts only on code 200. Until it ends, the button
                            // stays disabled.
                            if (json.getInt("code") == 200) {
                                countDown(tv_getcode);
                            } else {
                                tv_getcode.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON also frees the button, so the user
                            // can retry.
                            tv_getcode.setEnabled(true);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        tv_getcode.setEnabled(true);
                        MyUtils.showToast(mActivity, langId.equals("1") ? "发送验证码失败，请稍后再试！" : "Failed to send verification code. Please try again later!");
                    }
                });
            } else {
                tv_getcode.setEnabled(true);
                // With no connection the button is freed and MyHttpUtils.setNetworkConnect is
                // called instead of sending.
                MyHttpUtils.setNetworkConnect(mActivity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent successfully.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The timer first fires after one second and then every second on its own thread. Each tick
     * posts to the button's UI thread, so time and the view change only there. Trace: the ticks
     * show 60s down to 1s, and the 61st tick finds time at 0, restores the label and cancels,
     * about 61 seconds after the send.
     */
    private void countDown(final TextView textView) {
        time = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // At zero the button is re-enabled, its localized label restored and its
                        // normal background set back.
                        if (time <= 0) {
                            textView.setEnabled(true);
                            textView.setClickable(true);
                            LanguageUtils.setText(type.equals("1") ? 2 : 5,4, R.id.tv_getcode,1, mActivity);
                            textView.setBackgroundResource(R.drawable.rect_ra_style);
                            timer.cancel();
                        } else {
                            textView.setClickable(false);
                            // Post-decrement: the label shows the current value, and the next tick
                            // shows one less.
                            String s = Integer.toString(time--);
                            
                            LanguageUtils.setText(type.equals("1") ? 2 : 5,4, R.id.tv_getcode,1, mActivity,s+"s");
                            textView.setBackgroundResource(R.drawable.rect_round_aaaaaa);// 灰色
                        }
                    }

                });
            }
        }, 1000, 1000);
    }
}
