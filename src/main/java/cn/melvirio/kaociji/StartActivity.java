/*
 * Splash screen that fades in an image and then routes the user onward. When the fade ends, a
 * saved language id leads straight to loading that language's texts. Without one, the language
 * list is fetched, the first entry is saved as the default, and a picker dialog is shown; picking
 * an entry saves it and loads its texts. Any request or parse failure skips to startNext.
 * startNext picks login or the main screen from a first-run preference flag and MyApplication.mID,
 * then finishes this activity.
 */
package cn.melvirio.kaociji;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.melvirio.kaociji.activity.LoginActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Language;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.SelectLanguageDialog;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {
	 private ImageView view ;
	 /**
	  * Guards the language-text request so repeated taps in the picker start it only once.
	  */
	 private boolean get=false;
	 private SharedPreferences sp;
	 /**
	  * Filled by selectLanguge and indexed by the picker's click position.
	  */
	 private List<Language> langeuageList = new ArrayList<Language>();
	 SelectLanguageDialog dialog;
	 @Override
	public void onCreateThisActivity() {
	
		 // The layout is a single image built in code, and the fade animation runs on it.
		 view = new ImageView(this);
		 view.setImageResource(R.drawable.spa);
		 view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		 view.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_white));
		 setContentView(view);
	 		
	 }
	 @Override
	 protected void onDestroy() {
	 	super.onDestroy();
	 	
	 }
	 
	@Override
	public void initViews() {
		 // sp is read when the animation ends, so it must be assigned before then.
		 sp=getSharedPreferences("language_idlnaguage_name",MODE_PRIVATE);
	}

	@Override
	public void initData() {
		initAnimation(view);	
	}
	private void initAnimation(View view) {
		if(view!=null){
			 // Fades from 10% to full opacity over 2000 ms. Routing starts only in onAnimationEnd.
			 AlphaAnimation aa=new AlphaAnimation(0.1f, 1.0f);  
			 aa.setDuration(2000);  
		     view.startAnimation(aa);  
		     aa.setAnimationListener(new Animation.AnimationListener() {
			
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
			
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
			
				@Override
				public void onAnimationEnd(Animation animation) {
					//启动首界面  
					LanguageUtils.allLanguages=null;
					// Clears LanguageUtils' cached languages and timestamp before any language
					// lookup.
					LanguageUtils.currentTimeMillis=0;
					// An empty value means no language has been chosen yet, which sends the user
					// to selectLanguge.
					String languageid = sp.getString("language_id","");
					if(!TextUtils.isEmpty(languageid)){
						//请求网络获取语言字段
						LanguageUtils.getLanguageText(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismissDialog();
								startNext();
							}
						});
								
					}else{
						selectLanguge();
					}
				}
			});
		}
	}
	protected void selectLanguge() {
		Map<String, String> params = NetConstant.getMap("language_list");
		
		MyHttpUtils.request(NetConstant.LANGUAGE_LIST,params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissDialog();
				MyHttpUtils.log(response);
				try {
					JSONObject json = new JSONObject(response);
					// Any code other than 200 goes straight to the next screen without a picker.
					if(json.getInt("code")==200){
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Language langbean = new Language();
							langbean.id=jsonObject.getString("Id");
							// Marks the first language as selected by default in the list.
							if(i==0){
								langbean.isSelect=true;
							}
							langbean.name=jsonObject.getString("Name");
							langeuageList.add(langbean);
						}
						// The first language is saved right away, so a stored choice exists even
						// if the dialog is never used.
						if(!langeuageList.isEmpty()){
							sp.edit().putString("lnaguage_name", langeuageList.get(0).name).putString("language_id",langeuageList.get(0).id).commit();
						}
					}else{
						startNext();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					startNext();
					return;
				}
				// Also catches a 200 reply with an empty data array.
				if(langeuageList.size()==0){
					startNext();
					return;
				}
				dialog = new SelectLanguageDialog(mActivity);
				dialog.show(langeuageList, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A -1 position skips saving the choice but still loads texts for the
						// language already stored.
						if(position!=-1){
							dialog.dismissDialog();
							sp.edit().putString("lnaguage_name", langeuageList.get(position).name).putString("language_id",langeuageList.get(position).id).commit();	
						}
							if(!get){
								get=true;
								ShowDialog("");
								LanguageUtils.getLanguageText(new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dismissDialog();
										startNext();
									}
								});
							}
					
					}
				});
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				// Only logging is wrapped, so a missing networkResponse or unreadable data can't
				// stop startNext from running.
				try {
				MyHttpUtils.log(""+ error.toString());
				MyHttpUtils.log(""+ error.networkResponse.statusCode);
				String content = new String(error.networkResponse.data);
				MyHttpUtils.log(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startNext();
			}
		});
	}
	private void startNext() {
		//根据第一次，是否登录过，判断启动界面是否可以直接进入主界面
		String isfrist=getSharedPreferences("789456123_arriveontiem",
				MODE_PRIVATE)
				.getString("isfrist","");
		// An empty first-run flag always leads to login, whatever mID holds.
		if(TextUtils.isEmpty(isfrist)){
			startActivity(new Intent(this, LoginActivity.class));
		}else{
		// A user id that is empty or "0" is treated as not logged in.
		if (TextUtils.isEmpty(MyApplication.mID)||MyApplication.mID.equals("0")) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		}
		// finish() removes the splash from the back stack, so Back from the next screen doesn't
		// return here.
		finish();
		overridePendingTransition(R.anim.start_alpha,
				R.anim.end_alpha);
	}
	 @Override
	 protected void onResume() {
	 	super.onResume();
	 }
	  
	 @Override
	 protected void onPause() {
	 	super.onPause();
	 	
	 }
}
