/*
 * Shows up to nine picked images plus a trailing add cell while fewer than nine exist, and reports
 * taps to a ClickImageListener. getCount appends the add cell, and getItemViewType gives the last
 * position its own type. initItemData draws either the plus icon or the bitmap at that position.
 * Tapping an image also opens WatchPhotoActivityNative directly.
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

public class GridImgAdapter2 extends MyBaseAdapter<ImageBean> {

	/**
	 * May be null, and both click handlers check for that before calling it.
	 */
	private ClickImageListener listener;
	
	public GridImgAdapter2(Context ctx, List<ImageBean> datas, ClickImageListener listener) {
		super(ctx, datas);
		this.listener = listener;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ImageViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ImageViewHolder ivh = (ImageViewHolder)vh;
		ivh.iv_img = (ImageView) convertView;
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ImageViewHolder ivh = (ImageViewHolder)vh;
		// the trailing extra cell is the "add" button while fewer than 9 images exist
		if (position == getCount() - 1 && datas.size() < getCount()) {
			ivh.iv_img.setImageResource(R.drawable.greybgplus);
			ivh.iv_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.clickAdd();
					}
				}
			});
		} else {
			final ImageBean imageBean = datas.get(position);
			ivh.iv_img.setImageBitmap(imageBean.bitmap);
			ivh.iv_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener is told first, then the viewer opens with request code 21,
						// so ctx must be an Activity.
						listener.clickImg();
					}
					Activity fillAct = (Activity) ctx;
					fillAct.startActivityForResult(new Intent(fillAct, WatchPhotoActivityNative.class)
							.putExtra("path", imageBean.path).putExtra("type", "1"), 21);
				}
			});
		}
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.justimg11, null);
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType only returns 0 and 1, and both stay below this count.
		return 6;
	}
	
	@Override
	public int getCount() {
		// Three images give four cells with the add cell at position 3, and nine images give nine
		// cells with no add cell.
		return super.getCount() < 9 ? super.getCount() + 1 : super.getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		// With nine images the last position is still type 1 though it shows an image, because
		// initItemData chooses by list size, not by this type.
		return position == getCount() - 1 ? 1 : 0;
	}
	
	class ImageViewHolder extends BaseViewHolder{
		
		ImageView iv_img;
	}
	
	public interface ClickImageListener {
		void clickAdd();
		void clickImg();
	}
}
