/*
 * Binds system Msg items to rows showing title, content and date. A tap opens
 * SystemMessageDetailActivity with the message's id, title and date.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.SystemMessageDetailActivity;
import cn.melvirio.kaociji.bean.Msg;

import java.util.List;

/**
 * 系统消息
 */
public class PushMsgAdapter extends MyBaseAdapter<Msg> {

	public PushMsgAdapter(Context ctx, List<Msg> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new SysViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		SysViewHolder svh = (SysViewHolder) vh;
		svh.tv_messagetitle = (TextView) convertView.findViewById(R.id.tv_messagetitle);
		svh.tv_message_system_content = (TextView) convertView.findViewById(R.id.tv_message_system_content);
		svh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		SysViewHolder svh = (SysViewHolder) vh;
		// Declared final so the click listener captures this exact Msg at bind time.
		final Msg msg = datas.get(position);
		svh.tv_messagetitle.setText(msg.title);
		svh.tv_message_system_content.setText(msg.content);
		svh.tv_time.setText(msg.date);
		svh.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The date is sent under the key "time", not "date", so the detail screen must
				// read it by that name.
				ctx.startActivity(new Intent(ctx, SystemMessageDetailActivity.class).putExtra("id",msg.id).putExtra("title",msg.title).putExtra("time",msg.date));
			}
		});
	}

	class SysViewHolder extends BaseViewHolder{
		TextView tv_messagetitle,tv_message_system_content,tv_time;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_msg2, null);
	}
}
