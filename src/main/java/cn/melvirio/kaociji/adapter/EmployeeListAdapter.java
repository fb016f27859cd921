/*
 * Lists employees with name, phone and permission state, and switches between a browse mode and a
 * multi-select edit mode. setEdit stores the mode and rebinds every row. initItemData then shows
 * either a record link with a row tap that opens AddEmployeeActivity, or a check icon with a row
 * tap that toggles the bean's isSelect flag. getSelectIds reads those flags back as a
 * comma-separated id string. Selection lives on the Employee beans, so it survives mode switches.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.AddEmployeeActivity;
import cn.melvirio.kaociji.activity.OperationRecord;
import cn.melvirio.kaociji.bean.Employee;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.util.List;

public class EmployeeListAdapter extends MyBaseAdapter<Employee> {

	/**
	 * False until setEdit is called, so a new adapter starts in browse mode.
	 */
	private boolean isEdit;
	
	public EmployeeListAdapter(Context ctx, List<Employee> datas) {
		super(ctx, datas);
		// Read once here, and every label in initItemData uses this cached value: "1" gives
		// Chinese and any other id gives English.
		languageId = LanguageUtils.getLanguageId(ctx);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new EmployeeViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		EmployeeViewHolder evh = (EmployeeViewHolder)vh;
		evh.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
		evh.tv_employeename = (TextView) convertView.findViewById(R.id.tv_employeename);
		evh.tv_employeetele = (TextView) convertView.findViewById(R.id.tv_employeetele);
		evh.tv_employeelock = (TextView) convertView.findViewById(R.id.tv_employeelock);
		evh.tv_employerecord = (TextView) convertView.findViewById(R.id.tv_employerecord);
	}

	private String languageId;
	
	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		final EmployeeViewHolder evh = (EmployeeViewHolder)vh;
		final Employee employee = datas.get(position);
		evh.tv_employeename.setText(employee.name);
		evh.tv_employeetele.setText(employee.mobile);
		evh.tv_employeelock.setText(employee.canControl ? 
				(languageId.equals("1") ? "权限已开启" : "Permission open")
				: (languageId.equals("1") ? "权限已锁定" : "Permissions locked"));
		evh.tv_employerecord.setText((languageId.equals("1") ? "操作记录" : "Operation record"));
		// Each branch sets both views' visibility and the row listener, so a recycled row never
		// keeps the other mode's state.
		if (isEdit) {
			evh.tv_employerecord.setVisibility(View.GONE);
			evh.iv_ischecked.setVisibility(View.VISIBLE);
			if (employee.isSelect) {
				evh.iv_ischecked.setImageResource(R.drawable.checked);
			} else {
				evh.iv_ischecked.setImageResource(R.drawable.nochecked);
			}
			evh.convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the flag on the shared bean and redraws only this row's icon, without
					// rebinding the list.
					employee.isSelect = !employee.isSelect;
					evh.iv_ischecked.setImageResource(employee.isSelect ? 
							R.drawable.checked : R.drawable.nochecked);
				}
			});
		} else {
			evh.tv_employerecord.setVisibility(View.VISIBLE);
			evh.iv_ischecked.setVisibility(View.GONE);
			evh.convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((Activity)ctx).startActivityForResult(new Intent(ctx, AddEmployeeActivity.class)
					.putExtra("data", employee), 0x11);
				}
			});
		}
		// Set in both modes, though the link is hidden while editing.
		evh.tv_employerecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx,OperationRecord.class).
				putExtra("data", employee));
			}
		});
	}

	
	
	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_employee, null);
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	public String getSelectIds() {
		// Joins the ids of selected rows in list order, putting a comma before the second and
		// later ids. Selected ids 4 and 9 give "4,9", and no selection gives an empty string.
		StringBuffer sb_ab = new StringBuffer();
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).isSelect) {
				if (sb_ab.length() > 0) {
					sb_ab.append(",");
				}
				sb_ab.append(datas.get(i).id);
			}
		}
		return sb_ab.toString();
	}
	
	class EmployeeViewHolder extends BaseViewHolder{
		
		ImageView iv_ischecked;
		TextView tv_employeename;
		TextView tv_employeetele;
		TextView tv_employeelock;
		TextView tv_employerecord;
	}
	
}
