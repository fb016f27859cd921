/*
 * Displays one local image file, named by the "path" extra, in a zoomable PhotoView, decoded
 * scaled to within 1000×1000. A non-empty "type" extra reveals a delete button, which returns
 * result 33 with the path so the caller can drop the image. The decoded bitmap is released in
 * onDestroy.
 */
package cn.melvirio.kaociji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.ImageSizeUtil;
import cn.melvirio.kaociji.weidgt.photo.PhotoView;

public class WatchPhotoActivityNative extends KaociActivity implements View.OnClickListener {
	
	private PhotoView pv_content;
	
	private String path;
	
	private Bitmap bitmap;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_watchphoto);
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		pv_content = (PhotoView) findViewById(R.id.pv_content);
		// With an empty or missing path, nothing is decoded, bitmap stays null and onDestroy skips
		// recycling.
		if (!TextUtils.isEmpty(path)){
			bitmap = ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
			pv_content.setImageBitmap(bitmap);
		}
		String type = intent.getStringExtra("type");
		if(!TextUtils.isEmpty(type)){
			View tv_delete = findViewById(R.id.tv_delete);
			tv_delete.setVisibility(View.VISIBLE);
			tv_delete.setOnClickListener(this);
		}
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		
	}
	@Override
	protected void onDestroy() {
		if (bitmap!=null) {
			// The view is detached from the bitmap before recycle, so it never draws a recycled
			// bitmap.
			pv_content.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only tv_delete registers this listener, so any click here means delete.
		setResult(33, new Intent().putExtra("path", path));
		finish();
	}
	
}
