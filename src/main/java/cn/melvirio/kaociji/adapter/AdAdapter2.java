/*
 * Pager adapter that builds one centre-cropped ImageView per page, loads its URL through Gimg, and
 * removes the view when the pager drops the page.
 */
package cn.melvirio.kaociji.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.kaociji.activity.WatchPhotoListActivityNet;
import cn.melvirio.kaociji.utils.Gimg;

import java.io.Serializable;
import java.util.List;

/**
 * One image per page, loaded from its URL; a tap opens the viewer at that image.
 */
public class AdAdapter2 extends PagerAdapter {
	private Context ctx;
	/**
	 * Must not be null, since getCount reads its size directly; it also goes out as a Serializable
	 * extra, so its class must be serializable, as ArrayList is.
	 */
	private List<String> imgs;

	public AdAdapter2(Context ctx, List<String> imgs) {
		this.ctx = ctx;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The view itself is the page key: added here, returned, matched in isViewFromObject and
		// removed in destroyItem.
		container.addView(iv);
		Gimg.loadImg(ctx, iv, imgs.get(position));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole list and the tapped index go to the viewer; a tap on the third page
				// sends position 2.
				ctx.startActivity(new Intent(ctx, WatchPhotoListActivityNet.class).putExtra("path", (Serializable) imgs).putExtra("position", position));
			}
		});
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
