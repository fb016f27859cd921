/*
 * Lists News titles. Tapping a row opens MsgContentActivity with that item's id and the type given
 * at construction, so the same adapter can be built with different type values, which it forwards
 * unchanged.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.MsgContentActivity;
import cn.melvirio.kaociji.bean.News;

import java.util.List;

public class NewerTeacherAdapter extends MyBaseAdapter<News> {

	/**
	 * Forwarded as the "type" extra on every click and never used for display.
	 */
	private int type;

	public NewerTeacherAdapter(Context ctx, List<News> datas, int type) {
		super(ctx, datas);
		this.type = type;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new NewsViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		NewsViewHolder nvh = (NewsViewHolder) vh;
		nvh.tv_newstitle = (TextView)convertView.findViewById(R.id.tv_newstitle);
	}

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		NewsViewHolder nvh = (NewsViewHolder) vh;
		nvh.tv_newstitle.setText(datas.get(position).title);
		// Set on every bind because row views are recycled. The listener reads datas.get(position)
		// when tapped rather than when bound, so it sends the id of whatever item is at that index
		// at click time.
		nvh.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ctx.startActivity(new Intent(ctx, MsgContentActivity.class).putExtra("id",datas.get(position).id).putExtra("type",type));
			}
		});
	}

	class NewsViewHolder extends BaseViewHolder{
		TextView tv_newstitle;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_news, null);
	}
}
