/*
 * Shows products as rows with image, title, subtitle and price, and opens GoodsDetailActivity for
 * a tapped product. initItemView caches the four views in a GoodsViewHolder. initItemData fills
 * them from the GoodsInfo at the row's position and sets the row click listener, so a holder must
 * pass through initItemView before it is filled.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.GoodsDetailActivity;
import cn.melvirio.kaociji.bean.GoodsInfo;
import cn.melvirio.kaociji.utils.Gimg;

import java.util.List;

public class GoodsAdapter extends MyBaseAdapter<GoodsInfo> {

	
	public GoodsAdapter(Context ctx, List<GoodsInfo> datas) {
		super(ctx, datas);
	}
	@Override
	public BaseViewHolder createViewHolder() {
		return new GoodsViewHolder();
	}
	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		GoodsViewHolder gvh=(GoodsViewHolder)vh;
		gvh.iv_goodsimg=(ImageView) convertView.findViewById(R.id.iv_goodsimg);
		gvh.tv_goodsname=(TextView) convertView.findViewById(R.id.tv_goodsname);
		gvh.tv_secondtitle=(TextView) convertView.findViewById(R.id.tv_secondtitle);
		gvh.tv_goodsprice=(TextView) convertView.findViewById(R.id.tv_goodsprice);
	}
	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		GoodsViewHolder gvh=(GoodsViewHolder)vh;
		GoodsInfo goodsInfo= datas.get(position);
		Gimg.loadImg(ctx, gvh.iv_goodsimg, goodsInfo.image);
		gvh.tv_goodsname.setText(goodsInfo.title);
		gvh.tv_secondtitle.setText(goodsInfo.desc);
		gvh.tv_goodsprice.setText(goodsInfo.price);
		// The listener is replaced on every bind, and it reads the list through the captured
		// position when tapped. It therefore sends the id of whatever item sits at that position
		// at click time.
		gvh.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx,GoodsDetailActivity.class).
						putExtra("id",datas.get(position).id));
			}
		});
	}
	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_goodsitem, null);
	}
	
	class GoodsViewHolder extends BaseViewHolder{
		ImageView iv_goodsimg;
		TextView tv_goodsname;
		TextView tv_secondtitle;
		TextView tv_goodsprice;
	}
}
