/*
 * Base class for the app's screens that re-checks the stored user id with the server every time a
 * screen resumes. Any non-200 answer shows an uncancelable dialog with the server message, and
 * confirming it resets the push alias, clears the default shared preferences, sets the user id to
 * "0", finishes every tracked activity and kills the process. Network errors and unparsable
 * responses are ignored, leaving the user logged in.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.SharedPreferences;

import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.ConfirmHintDialogListener;
import cn.melvirio.kaociji.dialog.DefaultHintDialog;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SpUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class KaociActivity extends BaseActivity {
    @Override
    protected void onResume() {
        // Each return to any subclass screen sends one verification request.
        super.onResume();
        //用户的id是否有效
        verifyUserId();
    }

    private void verifyUserId() {
        Map<String, String> params = NetConstant.getMap(MyApplication.mID);
        // The current user id both seeds the parameter map and is sent as userid.
        params.put("userid", MyApplication.mID);
        MyHttpUtils.request(NetConstant.VerifyUserId, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyHttpUtils.log(response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // A response without "message" throws here, so the catch skips the logout even
                    // when the code is not 200.
                    String message = json.getString("message");
                    if (code != 200) {
                        //提示用户，点击确定后清除登录信息、关闭所有Activity并杀死进程
                        DefaultHintDialog dialog = new DefaultHintDialog(KaociActivity.this);
                        // Not cancelable, so the only way out of the dialog is the confirm button
                        // and the logout it triggers.
                        dialog.dialog.setCancelable(false);
                        dialog.showHintDialog1("提示", message, new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // The alias is set to "-1" and the callback ignores the result.
                                JPushInterface.setAlias(mActivity, "-1", new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                                    }
                                });
                                SharedPreferences sp = SpUtils.getDefaultSharedPreferences(MyUtils.getContext());
                                // commit writes synchronously, so the saved login data is cleared
                                // before the process is killed below.
                                sp.edit().clear().commit();

                                BaseApplication.mID = "0";
                                // Finishes each tracked activity, skipping null entries, then
                                // empties the list.
                                for (int i = 0; i < myApp.list_activities.size(); i++) {
                                    if (myApp.list_activities.get(i) != null) {
                                        myApp.list_activities.get(i).finish();
                                    }
                                }
                                myApp.list_activities.clear();
                                //杀死该应用程序的进程
                                android.os.Process.killProcess(android.os.Process.myPid());
                                //垃圾回收
                                System.gc();
                                //正常退出
                                System.exit(0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },this);
    }
}
