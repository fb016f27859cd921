package cn.melvirio.kaociji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.kaociji.utils.Gimg;

import java.util.List;

/**
 * One image per page, loaded from its URL.
 */
public class AdAdapter2 extends PagerAdapter {
	private Context ctx;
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
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(iv);
		Gimg.loadImg(ctx, iv, imgs.get(position));
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
