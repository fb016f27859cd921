/*
 * Settings screen that opens the language, newcomer-teacher and about pages, clears cached files,
 * checks for a newer APK and logs the user out. initViews wires the rows and shows the installed
 * version name. initData shows the cache size and fetches the server's latest version number into
 * version and url, which the version row later compares against. onResume reads languageId, which
 * every toast uses to choose Chinese ("1") or English text. Logging out, here or through
 * onActivityResult, clears the default preferences, sets BaseApplication.mID to "0" and finishes
 * with result code 13.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.utils.AppConfig;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.DataCleanManager;
import cn.melvirio.kaociji.utils.FileUtil;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MethodsCompat;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.SafeUtils;
import cn.melvirio.kaociji.utils.SpUtils;
import cn.melvirio.kaociji.utils.version.VersupdateDialog;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
@SuppressWarnings("deprecation")
public class SettingActivity extends KaociActivity implements View.OnClickListener {
	public static final int CLEAN_SUC = 4;//清除缓存成功
	public static final int CLEAN_FAIL = 5;//清除不成功

	private TextView tvCache, tv_newversion;
	private String languageId; //语言id
	private String version,url;

	// 清除缓存结果提示，之后重新计算缓存大小
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {
			case CLEAN_SUC:
				MyUtils.showToast(mActivity, languageId.equals("1") ? "可清除缓存，清理完毕" : "To clear the cache and cleaned up");
				break;
			case CLEAN_FAIL:
				MyUtils.showToast(mActivity, languageId.equals("1") ? "缓存清除失败" : "Cache cleanup failed");
				break;
			default:
				break;
			}
			caculateCacheSize();
		}
	};

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_personinfo);
		setStatusBearColor(ContextCompat.getColor(mActivity, R.color.app_stylecolor));
	}

	@Override
	public void initViews() {
		findViewById(R.id.ll_setlanguage).setOnClickListener(this);//语言设置
		findViewById(R.id.ll_newuserteacher).setOnClickListener(this);//新手老师
		findViewById(R.id.ll_clearcache).setOnClickListener(this);//清除缓存
		findViewById(R.id.ll_versioncheck).setOnClickListener(this);//版本更新	
		findViewById(R.id.ll_aboutus).setOnClickListener(this);//关于我们
		findViewById(R.id.tv_logout).setOnClickListener(this);//退出登录
		tvCache = (TextView) findViewById(R.id.tv_cache);

		tv_newversion = (TextView) findViewById(R.id.tv_newversion);
		// The first argument appears to select a text group and the second an entry in it. The
		// same calls are repeated in onResume so the labels follow a language change made on the
		// language screen.
		LanguageUtils.setText(43, 7, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(43, 6, R.id.tv_l_1, 1, mActivity);
		LanguageUtils.setText(43, 5, R.id.tv_l_2, 1, mActivity);
		LanguageUtils.setText(43, 4, R.id.tv_l_3, 1, mActivity);
		LanguageUtils.setText(43, 3, R.id.tv_l_4, 1, mActivity);
		LanguageUtils.setText(43, 2, R.id.tv_l_5, 1, mActivity);
		LanguageUtils.setText(43, 1, R.id.tv_logout, 1, mActivity);

		// Shows the installed versionName with a "V" prefix, for example "V1.2". If the package
		// lookup fails, the label keeps its layout text.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

			// 当前应用的版本名称
			tv_newversion.setText("V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LanguageUtils.setText(43, 7, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(43, 6, R.id.tv_l_1, 1, mActivity);
		LanguageUtils.setText(43, 5, R.id.tv_l_2, 1, mActivity);
		LanguageUtils.setText(43, 4, R.id.tv_l_3, 1, mActivity);
		LanguageUtils.setText(43, 3, R.id.tv_l_4, 1, mActivity);
		LanguageUtils.setText(43, 2, R.id.tv_l_5, 1, mActivity);
		LanguageUtils.setText(43, 1, R.id.tv_logout, 1, mActivity);
		languageId = LanguageUtils.getLanguageId(mActivity);//语言id  1中文
	}

	

	@Override
	public void initData() {
		try {
			// AtyUtils returns a formatted size string. A failure here only skips the label; the
			// version request below still runs.
			tvCache.setText(AtyUtils.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//获取APK版本信息
		Map<String, String> params = NetConstant.getMap("version_number");
		params.put("uID", BaseApplication.mID);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.GETVERSIONINFO_URL, params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log("版本更新信息：" + response);
						try {
							JSONObject json = new JSONObject(response);
							// Only a code of 200 stores a version, taken from the first element of
							// data. On any other code, a parse error or a network error, version
							// stays null and the version row shows the "no update information"
							// toast.
							if (json.getInt("code") == 200) {
								JSONArray jsonArray = json.getJSONArray("data");
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								version = jsonObject.optString("version_number");
								// The download URL is fixed under ROOT_URL and does not come from
								// the response.
								url = NetConstant.ROOT_URL + "/apk/kcj.apk";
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setlanguage://语言设置
			startActivity(new Intent(mActivity, SetLanguageActivity.class));
			break;
		case R.id.ll_newuserteacher://新手老师
			startActivity(new Intent(mActivity, NewerTeacherActivity.class));
			break;
		case R.id.ll_clearcache://清除缓存
			clearCache();
			break;
		case R.id.ll_versioncheck://版本更新
			if (!TextUtils.isEmpty(version)) {
				// The local version code is compared with the server string parsed as a float. For
				// example, server "5" gives 5.0, and a local code of 4 opens the update dialog,
				// while 5 or more shows "latest version".
				if (SafeUtils.getVersionCode(mActivity) < Float.parseFloat(version)) {
					// 服务器的版本高于本应用的版本,需要更新
					new  VersupdateDialog(mActivity, version,url).show();
				} else {
					// 不需要更新
					MyUtils.showToast(mActivity, languageId.equals("1") ? "已经是最新版本！" : "It's the latest version!");
				}
			} else {
				MyUtils.showToast(mActivity, languageId.equals("1") ? "暂无版本更新信息" : "Version update information");
			}
			break;
		case R.id.ll_aboutus://关于我们
			startActivity(new Intent(mActivity, AboutUsActivity.class));
			break;
		case R.id.tv_logout://退出登录
			// Sets the push alias to "-1" and ignores the result.
			JPushInterface.setAlias(mActivity, "-1", new TagAliasCallback() {

				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {
				}
			});
			SharedPreferences sp = SpUtils.getDefaultSharedPreferences(MyUtils
					.getContext());
			// commit() writes synchronously, so the preferences are already empty when the caller
			// receives result 13.
			sp.edit().clear().commit();
			BaseApplication.mID = "0";

			setResult(13, new Intent());
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent, whatever requestCode or resultCode, triggers the same logout as the
		// logout row.
		if (data != null) {
			SharedPreferences sp = SpUtils.getDefaultSharedPreferences(MyUtils
					.getContext());
			sp.edit().clear().commit();
			BaseApplication.mID = "0";

			setResult(13, new Intent());
			finish();
		}
	}

	// 获取应用程序缓存文件夹下的所有文件大小
	private void caculateCacheSize() {
		long cacheSize = 0;
		String caches = "0KB";
		final File filesDir = getFilesDir();
		final File cacheDir = getCacheDir();

		cacheSize += FileUtil.getDirSize(filesDir);
		cacheSize += FileUtil.getDirSize(cacheDir);

		if (cacheSize > 0) {
			caches = FileUtil.formatFileSize(cacheSize);
		}
		tvCache.setText(caches);
	}



	//清除缓存
	public void clearCache(){
		try {
			// Whether the cache is empty is decided by matching the formatted string "0.0Byte"
			// exactly. A cache that is already empty only gives the "cleared" toast.
			if(TextUtils.equals(AtyUtils.getTotalCacheSize(this), "0.0Byte")){
				AtyUtils.showShort(mActivity, languageId.equals("1") ? "已清除全部缓存!" : "All cache cleared!", true);
			}else{
				AtyUtils.clearAllCache(mActivity);//一键清理
				//再次检测一下清理后大小
				if(TextUtils.equals(AtyUtils.getTotalCacheSize(this), "0.0Byte")){
					tvCache.setText(AtyUtils.getTotalCacheSize(this));
					Toast toast = Toast.makeText(mActivity, LanguageUtils.getMeText(47, 1), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					ImageView view = new ImageView(mActivity);
					view.setImageResource(R.drawable.delete_cache);
					toast.setView(view);
					toast.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearAppCache() {
		DataCleanManager.cleanDatabases(mActivity);
		DataCleanManager.cleanInternalCache(mActivity);
		// External cache is cleaned only when the SDK level is exactly FROYO (API 8).
		if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
			DataCleanManager.cleanCustomCache(MethodsCompat
					.getExternalCacheDir(mActivity));
		}
		// 清除以temp开头的临时属性
		Properties props = getProperties();
		// Removes every stored property whose key starts with "temp"; other keys are left in
		// place.
		for (Object key : props.keySet()) {
			String _key = key.toString();
			if (_key.startsWith("temp"))
				removeProperty(_key);
		}
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(mActivity).get();
	}

	public void removeProperty(String... key) {
		AppConfig.getAppConfig(mActivity).remove(key);
	}
}
