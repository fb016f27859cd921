/*
 * Shows one image in a zoomable PhotoView, loaded through Gimg from the "url" extra; if the extra
 * is empty, the view is left blank.
 */
package cn.melvirio.kaociji.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.weidgt.photo.PhotoView;

/**
 * The click handler and the init hooks are empty, so this screen only displays the image.
 */
public class WatchPhotoActivityNet extends KaociActivity implements View.OnClickListener {
	
	private PhotoView pv_content;
	private String path;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_watchphoto);
		Intent intent = getIntent();
		path = intent.getStringExtra("url");
		pv_content = (PhotoView) findViewById(R.id.pv_content);
		if (!TextUtils.isEmpty(path)){
			Gimg.loadImg(mActivity, pv_content, path);
		}
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
