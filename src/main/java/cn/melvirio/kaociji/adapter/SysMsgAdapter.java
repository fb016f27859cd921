/*
 * Binds a list of system messages to rows that show each Msg's content and date as plain text. The
 * base adapter creates a SysViewHolder per row, initItemView finds its two TextViews in the
 * inflated listitem_sysmsg layout, and initItemData fills them from the Msg at that position.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.Msg;

import java.util.List;

public class SysMsgAdapter extends MyBaseAdapter<Msg> {

	public SysMsgAdapter(Context ctx, List<Msg> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new SysViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		SysViewHolder svh = (SysViewHolder) vh;
		svh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		svh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		SysViewHolder svh = (SysViewHolder) vh;
		Msg msg = datas.get(position);
		// Values are set unchanged, so any date formatting must already be in msg.date.
		svh.tv_content.setText(msg.content);
		svh.tv_date.setText(msg.date);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_sysmsg, null);
	}

	class SysViewHolder extends BaseViewHolder {

		TextView tv_content, tv_date;
	}

}
