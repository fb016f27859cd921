/*
 * Lists equipment as name plus device number in one of two modes, fixed when the adapter is built.
 * With canEdit, rows form a single-selection list: tapping an unselected row clears all flags
 * through restAll, marks that row and rebinds. The selected row gets a grey background and an
 * edit/delete strip. Confirming delete calls EquipmentControlActivity with the row position.
 * Without canEdit, no listeners are set, and the row matching MyApplication.quip is drawn in the
 * app style color.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.EquipmentControlActivity;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.EquipmentB;
import cn.melvirio.kaociji.dialog.Sure2DeleteDialog;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.util.List;

public class EquipmentAdapter extends MyBaseAdapter<EquipmentB> {

	/**
	 * Only the constructor sets this, so switching modes needs a new adapter.
	 */
	private boolean canEdit;
	
	public EquipmentAdapter(Context ctx, List<EquipmentB> datas,boolean canEdit) {
		super(ctx, datas);
		this.canEdit = canEdit;
	}
	@Override
	public BaseViewHolder createViewHolder() {
		return new EqViewHolder();
	}
	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		EqViewHolder evh = (EqViewHolder)vh;
		evh.tv_eqmentname = (TextView) convertView.findViewById(R.id.tv_eqmentname);
		evh.ll_isedit = (LinearLayout) convertView.findViewById(R.id.ll_isedit);
		evh.tv_editmach = (TextView) convertView.findViewById(R.id.tv_editmach);
		evh.tv_deletemach = (TextView) convertView.findViewById(R.id.tv_deletemach);
	}
	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		EqViewHolder evh = (EqViewHolder)vh;
		final EquipmentB equipmentB = datas.get(position);
		evh.tv_eqmentname.setText(datas.get(position).Name+" "+datas.get(position).DeviceNum);
		if (canEdit) {
			// Background and strip visibility are set in both cases, so a recycled row does not
			// keep another row's highlight.
			if (equipmentB.isSelect) {
				evh.ll_isedit.setVisibility(View.VISIBLE);
				evh.convertView.setBackgroundColor(Color.parseColor("#eaeaea"));
			}else {
				evh.convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				evh.ll_isedit.setVisibility(View.GONE);
			}
			// Only the two labels are set here, and no click listener is attached to tv_editmach
			// in this adapter.
			LanguageUtils.setText(16, 2, R.id.tv_editmach, 1, evh.convertView);
			LanguageUtils.setText(16, 1, R.id.tv_deletemach, 1, evh.convertView);
			evh.tv_deletemach.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new Sure2DeleteDialog(ctx, new Sure2DeleteDialog.SureDeleteOncilck() {
						
						@Override
						public void sure() {
							// The cast requires ctx to be EquipmentControlActivity, and position
							// is the value captured when this row was bound.
							EquipmentControlActivity eConte=(EquipmentControlActivity)ctx;
							eConte.deletMach(position);
						}
					}).showDialog();
				}
			});
			evh.convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the row that is already selected does nothing, so after the first
					// tap exactly one row stays selected.
					if (!datas.get(position).isSelect) {
						restAll();
						datas.get(position).isSelect=true;
						notifyDataSetChanged();
					}
				}
			});
		}else {
			// Every path sets a text color, so a recycled row never keeps the highlight, and with
			// no current device every name is grey.
			if (MyApplication.quip!=null) {
				if (MyApplication.quip.id.equals(equipmentB.id)) {
					evh.tv_eqmentname.setTextColor(ContextCompat.getColor(ctx, R.color.app_stylecolor));
				}else {
					evh.tv_eqmentname.setTextColor(Color.parseColor("#606060"));
				}
			}else {
				evh.tv_eqmentname.setTextColor(Color.parseColor("#606060"));
			}
		}
		
	}
	/**
	 * Only clears the flags. Callers must call notifyDataSetChanged themselves, as the row click
	 * does.
	 */
	protected void restAll() {
		for (int i = 0; i < datas.size(); i++) {
			datas.get(i).isSelect=false;
		}
	}
	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_equipment, null);
	}
	class EqViewHolder extends BaseViewHolder{
		TextView tv_eqmentname;
		LinearLayout ll_isedit;
		TextView tv_editmach;
		TextView tv_deletemach;
	}

}
