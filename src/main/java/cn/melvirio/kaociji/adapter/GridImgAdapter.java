/*
 * Shows picked images as a grid of cropped thumbnails and opens WatchPhotoActivityNative to view
 * one. Each cell's inflated root serves directly as its ImageView, and initItemData draws the
 * bean's stored bitmap and attaches the click.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.WatchPhotoActivityNative;
import cn.melvirio.kaociji.bean.ImageBean;

import java.util.List;

public class GridImgAdapter extends MyBaseAdapter<ImageBean> {

	public GridImgAdapter(Context ctx, List<ImageBean> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ImageViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ImageViewHolder ivh = (ImageViewHolder)vh;
		// The cast requires the root of justimg11 to be an ImageView. The scale type is set once
		// when the cell is created and stays through recycling.
		ivh.iv_img = (ImageView) convertView;
		ivh.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ImageViewHolder ivh = (ImageViewHolder)vh;
		final ImageBean imageBean = datas.get(position);
		ivh.iv_img.setImageBitmap(imageBean.bitmap);
		ivh.iv_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ctx must be an Activity. The viewer gets the image path and type "1", and its
				// result returns with request code 21.
				Activity fillAct = (Activity) ctx;
				fillAct.startActivityForResult(new Intent(fillAct, WatchPhotoActivityNative.class)
						.putExtra("path", imageBean.path).putExtra("type", "1"), 21);
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.justimg11, null);
	}
	
	class ImageViewHolder extends BaseViewHolder{
		
		ImageView iv_img;
	}

}
