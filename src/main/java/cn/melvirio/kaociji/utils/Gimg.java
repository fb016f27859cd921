package cn.melvirio.kaociji.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.kaociji.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.GlideModule;

public class Gimg {

	public static synchronized void loadImg(Context context, ImageView iv_img, String imgUrl) {
		loadImg(context, iv_img, imgUrl, R.drawable.default_img);
	}

	public static synchronized void loadImg(Context context, ImageView iv_img, String imgUrl, int defaultResource) {
		// DiskCacheStrategy.ALL keeps both the source and the resized image in the disk cache; the
		// default resource shows while loading and when loading fails.
		Glide.with(context).load(imgUrl).placeholder(defaultResource).error(defaultResource).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_img);
	}

	public class GlideConfiguration implements GlideModule {
		@Override
		public void applyOptions(Context context, GlideBuilder builder) {
			// ARGB_8888 decodes with alpha at 4 bytes per pixel.
			builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		}

		@Override
		public void registerComponents(Context context, Glide glide) {
		}
	}
}
