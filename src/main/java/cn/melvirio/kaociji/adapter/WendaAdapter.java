/*
 * Drives a grid of picked images capped at nine, with a trailing add tile while there is room.
 * getCount reports one extra slot under nine images, and initItemData draws that slot as a plus
 * button routed to listener.clickAdd. Each real image is drawn as its bitmap and, on tap, calls
 * listener.clickImg and opens a full-view screen for its path.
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

public class WendaAdapter extends MyBaseAdapter<ImageBean> {
	private ClickImageListener listener;

	public WendaAdapter(Context ctx, List<ImageBean> datas,
			ClickImageListener listener) {
		super(ctx, datas);
		this.listener = listener;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ImageViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ImageViewHolder ivh = (ImageViewHolder) vh;
		// The inflated layout's root is used directly as the ImageView, so justimg11 must have an
		// ImageView at its root.
		ivh.iv_img = (ImageView) convertView;
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ImageViewHolder ivh = (ImageViewHolder) vh;
		// With 3 images getCount is 4, so position 3 is the add tile; with 9 images getCount is 9,
		// equal to datas.size(), so the last slot is an image.
		if (position == getCount() - 1 && datas.size() < getCount()) {
			ivh.iv_img.setImageResource(R.drawable.greybgplus);
			ivh.iv_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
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
				public void onClick(View arg0) {
					if (listener != null) {
						listener.clickImg();
					}

					Activity fillAct = (Activity) ctx;
					// ctx must be an Activity; the result comes back to its onActivityResult with
					// request code 21.
					fillAct.startActivityForResult(new Intent(fillAct,
							WatchPhotoActivityNative.class).putExtra("path",
							imageBean.path).putExtra("type", "1"), 21);
				}
			});
		}
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getCount() {
		return super.getCount() < 9 ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is type 1 even when it holds a ninth image.
		return position == getCount() - 1 ? 1 : 0;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.justimg11, null);
	}

	public interface ClickImageListener {
		public void clickAdd();

		public void clickImg();
	}

	class ImageViewHolder extends BaseViewHolder {

		ImageView iv_img;
	}

}
