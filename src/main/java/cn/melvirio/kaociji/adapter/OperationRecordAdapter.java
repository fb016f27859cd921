/*
 * Shows operation records as rows of three text fields, time, handlerecord and dNum, read by
 * position from each Record in datas.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.Record;

import java.util.List;

public class OperationRecordAdapter extends MyBaseAdapter<Record> {

	public OperationRecordAdapter(Context ctx, List<Record> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new OperationRecordViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		OperationRecordViewHolder ovh = (OperationRecordViewHolder) vh;
		ovh.tv_operationtime = (TextView) convertView.findViewById(R.id.tv_operationtime);
		ovh.tv_operationtype = (TextView) convertView.findViewById(R.id.tv_operationtype);
		ovh.tv_handletypename = (TextView) convertView.findViewById(R.id.tv_handletypename);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		OperationRecordViewHolder ovh = (OperationRecordViewHolder) vh;
		Record record = datas.get(position);
		// The fields do not map to views by matching names: handlerecord goes to tv_operationtype
		// and dNum goes to tv_handletypename. All three are set on every bind, so a recycled row
		// never keeps text from its previous record.
		ovh.tv_operationtime.setText(record.time);
		ovh.tv_operationtype.setText(record.handlerecord);
		ovh.tv_handletypename.setText(record.dNum);
	}

	class OperationRecordViewHolder extends BaseViewHolder{
		TextView tv_operationtime,tv_operationtype,tv_handletypename;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_operationrecord, null);
	}
}
