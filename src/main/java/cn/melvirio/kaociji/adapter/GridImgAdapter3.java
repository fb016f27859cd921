/*
 * Shows a grid of image URLs, one ImageView per entry, loading each through Gimg and opening
 * WatchPhotoListActivityNet on tap with the whole list and the tapped index. The base adapter
 * receives the context and the list, and this class supplies the layout, the holder, the view
 * lookup and the per-row binding.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.WatchPhotoListActivityNet;
import cn.melvirio.kaociji.utils.Gimg;

import java.io.Serializable;
import java.util.List;

public class GridImgAdapter3 extends MyBaseAdapter<String> {

	public GridImgAdapter3(Context ctx, List<String> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ImageViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ImageViewHolder ivh = (ImageViewHolder) vh;
		ivh.iv_img = (ImageView) convertView.findViewById(R.id.ic_idcardnege);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ImageViewHolder ivh = (ImageViewHolder) vh;
		String imageUrl = datas.get(position);
		Gimg.loadImg(ctx,ivh.iv_img,imageUrl);
		// The listener is attached again on every bind because rows are recycled, so the closure
		// carries this row's position rather than the one the view was first built for.
		ivh.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The list itself goes into the Intent, so it must be a Serializable List such as
				// ArrayList or the cast throws.
				ctx.startActivity(new Intent(ctx, WatchPhotoListActivityNet.class).putExtra("path", (Serializable) datas).putExtra("position", position));
			}
		});
	}

	class ImageViewHolder extends BaseViewHolder{
		ImageView iv_img;
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// For a list of 3 URLs, position 2 returns type 1 and positions 0 and 1 return 0. Both
		// types inflate the same layout.
		if (position == getCount() - 1) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.justimg12, null);
	}
}
