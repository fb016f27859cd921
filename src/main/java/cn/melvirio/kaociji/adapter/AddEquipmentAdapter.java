/*
 * Binds equipment beans to rows of the listitem_equipment layout, showing each name and an added
 * or not-added label. initItemView looks up the two text views once per inflated row, and
 * initItemData fills them for a position, so a holder must pass through initItemView before it is
 * filled.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.EquipmentB;

import java.util.List;

public class AddEquipmentAdapter extends MyBaseAdapter<EquipmentB> {

	public AddEquipmentAdapter(Context ctx, List<EquipmentB> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new EqViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		EqViewHolder evh = (EqViewHolder)vh;
		evh.tv_eqmentname = (TextView) convertView.findViewById(R.id.tv_eqmentname);
		evh.tv_isaddstate = (TextView) convertView.findViewById(R.id.tv_isaddstate);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		EqViewHolder evh = (EqViewHolder)vh;
		evh.tv_eqmentname.setText(datas.get(position).Name);
		// The label depends only on the row index: positions 0 and 2 show 已添加, position 1 shows
		// 未添加.
		evh.tv_isaddstate.setText(position % 2 == 0 ? "已添加" : "未添加");
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_equipment, null);
	}
	
	class EqViewHolder extends BaseViewHolder{
		
		TextView tv_eqmentname;
		TextView tv_isaddstate;
	}

}
