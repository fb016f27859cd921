/*
 * Shows a customer service menu whose title follows the language id, where each of five tiles
 * opens one screen.
 */
package cn.melvirio.kaociji.activity;

import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

public class Customs_ServiceActivity extends KaociActivity implements View.OnClickListener{

	private String languageId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.acitivty_service);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		languageId=LanguageUtils.getLanguageId(mActivity);
		// The title is Chinese when the id is "1" and English otherwise; it is set directly
		// instead of through LanguageUtils.setText.
		tv_title.setText(languageId.equals("1")?"客户服务":"Customer service");
	}

	@Override
	public void initViews() {
		findViewById(R.id.iv_k1).setOnClickListener(this);
		findViewById(R.id.iv_k2).setOnClickListener(this);
		findViewById(R.id.iv_k3).setOnClickListener(this);
		findViewById(R.id.iv_k4).setOnClickListener(this);
		findViewById(R.id.iv_k5).setOnClickListener(this);
	}

	/**
	 * Nothing to load; all setup happens in the two earlier hooks.
	 */
	@Override
	public void initData() {
			
	}

	/**
	 * Tiles map by id, not by position: iv_k4 opens NewsListActivity and iv_k5 opens
	 * Apply4FixAListActivity.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_k1:
			startNewActivity(LeaveMessageActivity.class);
			break;
		case R.id.iv_k2:
			startNewActivity(ProductShoppingActivity.class);
			break;
		case R.id.iv_k3:
			startNewActivity(TechnicoTeachActivity.class);
			break;
		
		case R.id.iv_k5:
			startNewActivity(Apply4FixAListActivity.class);
			break;
		case R.id.iv_k4: 
			startNewActivity(NewsListActivity.class);
			break;
			
		default:
			break;
		}
	
	}

}
